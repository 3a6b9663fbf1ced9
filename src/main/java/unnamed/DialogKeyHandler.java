/*
 * Links a dialog listing menu items to the menu model. A click performs the item at the clicked
 * row, and a dismissal reports the menu closed to the presenter. A menu-close callback for this
 * menu dismisses the dialog. Menu and back keys are tracked from press to release through the
 * dialog window's dispatcher state, and other keys go to the menu's shortcuts.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

public final class DialogKeyHandler implements DialogInterface.OnKeyListener, DialogInterface.OnClickListener, DialogInterface.OnDismissListener, MenuCallback {
    /**
     * ctx, menu and alertDialog are assigned by the caller. onClick and onDismiss use ctx and menu
     * without null checks, and onKey also uses alertDialog, so all must be set before the dialog
     * delivers events.
     */
    public MenuListPresenter ctx;
    public MenuModel menu;
    public AppDialog alertDialog;

    /**
     * Dismisses when every menu is closing or when the closed menu is this one; a closing submenu
     * alone leaves the dialog open.
     */
    @Override
    public final void onCloseMenu(MenuModel closedMenu, boolean allMenusAreClosing) {
        if (allMenusAreClosing || closedMenu == this.menu) {
            AppDialog dialog = this.alertDialog;
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Maps the clicked row index to an item through the presenter's adapter, creating and caching
     * that adapter on first use so later clicks reuse it.
     */
    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        MenuModel menu = this.menu;
        MenuListPresenter presenter = this.ctx;
        MenuListAdapter adapter = presenter.adapter;
        if (adapter == null) {
            adapter = new MenuListAdapter(presenter);
            presenter.adapter = adapter;
        }
        menu.performItemAction(adapter.getItem(which), null, 0);
    }

    /**
     * Reports the menu closed with allMenusAreClosing true, whatever caused the dismissal.
     */
    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        this.ctx.onCloseMenu(this.menu, true);
    }

    @Override // android.content.DialogInterface.OnKeyListener
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        Window window;
        View decorView;
        KeyEvent.DispatcherState keyDispatcherState;
        Window releaseWindow;
        View releaseDecorView;
        KeyEvent.DispatcherState releaseDispatcherState;
        MenuModel menu = this.menu;
        // Menu and back keys close the menu once a tracked press is released.
        if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK) {
            // Only a down event with repeat count 0 goes on to start tracking; any other event for
            // these keys is checked as a possible tracked release.
            if (keyEvent.getAction() != KeyEvent.ACTION_DOWN || keyEvent.getRepeatCount() != 0) {
                // An up event closes the menu and dismisses the dialog only if it is not cancelled
                // and its press was tracked by this window's dispatcher state; otherwise the
                // menu's shortcuts get it.
                if (keyEvent.getAction() == KeyEvent.ACTION_UP && !keyEvent.isCanceled() && (releaseWindow = this.alertDialog.getWindow()) != null && (releaseDecorView = releaseWindow.getDecorView()) != null && (releaseDispatcherState = releaseDecorView.getKeyDispatcherState()) != null && releaseDispatcherState.isTracking(keyEvent)) {
                    menu.close(true);
                    dialogInterface.dismiss();
                    return true;
                }
                return menu.performShortcut(keyCode, keyEvent, 0);
            }
            Window pressWindow = this.alertDialog.getWindow();
            if (pressWindow != null && (decorView = pressWindow.getDecorView()) != null && (keyDispatcherState = decorView.getKeyDispatcherState()) != null) {
                // Tracking the first press consumes it, so only the matching release acts.
                keyDispatcherState.startTracking(keyEvent, this);
                return true;
            }
            // Without a window, decor view or dispatcher state, the press is offered to the menu's
            // shortcuts instead.
            return menu.performShortcut(keyCode, keyEvent, 0);
        }
        return menu.performShortcut(keyCode, keyEvent, 0);
    }

    @Override
    public final boolean onOpenSubMenu(MenuModel subMenu) {
        return false;
    }
}
