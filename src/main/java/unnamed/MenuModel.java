/*
 * A menu: its items, the visible ones in visibleItems after updateVisibleItems(), and the expanded
 * item that a list leaves out. Performing an item runs it and closes the menu, telling the
 * callback.
 */
package unnamed;

import android.view.KeyEvent;
import java.util.ArrayList;

public class MenuModel {
    public final ArrayList<MenuEntry> items = new ArrayList<>();
    public final ArrayList<MenuEntry> visibleItems = new ArrayList<>();
    public MenuEntry expandedItem;
    public MenuCallback callback;

    /** Refreshes visibleItems with the visible items. */
    public void updateVisibleItems() {
        visibleItems.clear();
        for (MenuEntry item : items) {
            if (item.visible) {
                visibleItems.add(item);
            }
        }
    }

    public boolean performItemAction(MenuEntry item, MenuListPresenter presenter, int flags) {
        if (item == null || !item.visible) {
            return false;
        }
        item.action.run();
        close(true);
        return true;
    }

    public void close(boolean allMenusAreClosing) {
        if (callback != null) {
            callback.onCloseMenu(this, allMenusAreClosing);
        }
    }

    /** Performs the visible item whose shortcut is the key's character. */
    public boolean performShortcut(int keyCode, KeyEvent event, int flags) {
        char key = Character.toLowerCase((char) event.getUnicodeChar());
        for (MenuEntry item : items) {
            if (item.visible && item.shortcut != 0 && Character.toLowerCase(item.shortcut) == key) {
                return performItemAction(item, null, flags);
            }
        }
        return false;
    }
}
