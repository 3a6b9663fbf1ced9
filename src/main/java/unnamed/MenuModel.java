/*
 * A menu: its items, the visible ones in j after i(), and the expanded item v that a list leaves
 * out. Performing an item runs it and closes the menu, telling the callback.
 */
package unnamed;

import android.view.KeyEvent;
import java.util.ArrayList;

public class MenuModel {
    public final ArrayList<j60> items = new ArrayList<>();
    public final ArrayList<j60> j = new ArrayList<>();
    public j60 v;
    public MenuCallback callback;

    /** Refreshes j with the visible items. */
    public void i() {
        j.clear();
        for (j60 item : items) {
            if (item.visible) {
                j.add(item);
            }
        }
    }

    public boolean performItemAction(j60 item, MenuListPresenter presenter, int flags) {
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
        for (j60 item : items) {
            if (item.visible && item.shortcut != 0 && Character.toLowerCase(item.shortcut) == key) {
                return performItemAction(item, null, flags);
            }
        }
        return false;
    }
}
