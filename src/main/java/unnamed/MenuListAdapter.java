/*
 * Adapts the items of menuHost's menu to a list view, leaving out the menu's expanded item.
 * The index of that item is cached in checkedPosition, which is recomputed on construction and on
 * each notifyDataSetChanged. getCount and getItem shift around that index.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.seltezo.app.R;

import java.util.ArrayList;

public final class MenuListAdapter extends BaseAdapter {
    /**
     * -1 when no item is hidden; otherwise the index in menu.visibleItems of the hidden item.
     */
    public int checkedPosition;
    public final MenuListPresenter menuHost;

    public MenuListAdapter(MenuListPresenter menuHost) {
        this.checkedPosition = -1;
        this.menuHost = menuHost;
        updateCheckedPosition();
    }

    public void updateCheckedPosition() {
        MenuModel menu = this.menuHost.menu;
        MenuEntry expandedItem = menu.expandedItem;
        if (expandedItem != null) {
            // Every read of menu.visibleItems in this class is preceded by a call to
            // menu.updateVisibleItems().
            menu.updateVisibleItems();
            ArrayList<MenuEntry> items = menu.visibleItems;
            int size = items.size();
            for (int i = 0; i < size; i++) {
                if (items.get(i) == expandedItem) {
                    this.checkedPosition = i;
                    return;
                }
            }
        }
        this.checkedPosition = -1;
    }

    @Override
    public MenuEntry getItem(int i) {
        MenuModel menu = this.menuHost.menu;
        menu.updateVisibleItems();
        ArrayList<MenuEntry> items = menu.visibleItems;
        int position = this.checkedPosition;
        // Example: with five items and the hidden one at 2, the count is 4 and getItem(2) returns
        // items.get(3).
        if (position >= 0 && i >= position) {
            i++;
        }
        return items.get(i);
    }

    @Override
    public int getCount() {
        MenuModel menu = this.menuHost.menu;
        menu.updateVisibleItems();
        int size = menu.visibleItems.size();
        if (this.checkedPosition < 0) {
            return size;
        }
        return size - 1;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A layout is inflated only when there is no recycled view to reuse.
            convertView = this.menuHost.inflater.inflate(R.layout.abc_list_menu_item_layout, parent, false);
        }
        ((MenuRowView) convertView).initialize(getItem(i));
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        // The hidden index must be refreshed before the list rebinds, or getItem and getCount
        // would skip the wrong item.
        updateCheckedPosition();
        super.notifyDataSetChanged();
    }
}
