/*
 * Shows a menu as a list: the menu, the inflater for its rows, the adapter once made, and the
 * callback told when the menu closes.
 */
package unnamed;

import android.view.LayoutInflater;

public final class MenuListPresenter {
    public final MenuModel menu;
    public final LayoutInflater inflater;
    public MenuListAdapter adapter;
    public MenuCallback callback;

    public MenuListPresenter(MenuModel menu, LayoutInflater inflater) {
        this.menu = menu;
        this.inflater = inflater;
    }

    public void onCloseMenu(MenuModel menu, boolean allMenusAreClosing) {
        if (callback != null) {
            callback.onCloseMenu(menu, allMenusAreClosing);
        }
    }
}
