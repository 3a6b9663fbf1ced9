/*
 * Tests a list menu shown in a dialog. MenuListAdapter lists the MenuModel's visible entries
 * except the expanded one. DialogKeyHandler is wired as the dialog's dismiss listener and the
 * menu's callback; it performs clicked rows, handles back and shortcut keys, and closes the
 * dialog. Each entry's action records its name in done, so a test can see which items ran, and the
 * last test covers AutoSizeHelper defaults and how it cleans preset text sizes.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MenusTest {
    private final List<String> done = new ArrayList<>();
    private Activity activity;
    private MenuModel menu;
    private MenuListPresenter presenter;
    private MenuEntry open;
    private MenuEntry share;
    private MenuEntry hidden;
    private MenuEntry rename;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        menu = new MenuModel();
        // The hidden entry is made invisible so the adapter has to skip it, which makes rename the
        // fourth item but the third visible one.
        open = new MenuEntry("Open", 'o', () -> done.add("open"));
        share = new MenuEntry("Share", 's', () -> done.add("share"));
        hidden = new MenuEntry("Hidden", 'h', () -> done.add("hidden"));
        hidden.visible = false;
        rename = new MenuEntry("Rename", 'r', () -> done.add("rename"));
        menu.items.add(open);
        menu.items.add(share);
        menu.items.add(hidden);
        menu.items.add(rename);
        presenter = new MenuListPresenter(menu, LayoutInflater.from(activity));
    }

    @Test
    public void adapterListsVisibleItemsLeavingOutTheExpandedOne() {
        MenuListAdapter adapter = new MenuListAdapter(presenter);
        // Three items are visible with the hidden one skipped, so position 2 is rename.
        assertEquals(3, adapter.getCount());
        assertSame(rename, adapter.getItem(2));

        // With share as the expanded item and the data refreshed, the list shrinks to open and
        // rename.
        menu.expandedItem = share;
        adapter.notifyDataSetChanged();
        assertEquals(2, adapter.getCount());
        assertSame(open, adapter.getItem(0));
        assertSame(rename, adapter.getItem(1));

        FrameLayout parent = new FrameLayout(activity);
        // A null convertView builds a new row showing the title; passing that row back reuses the
        // same view and rebinds its text.
        View row = adapter.getView(1, null, parent);
        assertEquals("Rename", ((TextView) row).getText().toString());
        assertSame(row, adapter.getView(0, row, parent));
        assertEquals("Open", ((TextView) row).getText().toString());
    }

    /**
     * Shows the dialog and idles the looper so it is up before a test acts on it.
     */
    private DialogKeyHandler shownDialog() {
        DialogKeyHandler handler = new DialogKeyHandler();
        handler.ctx = presenter;
        handler.menu = menu;
        handler.alertDialog = new AppDialog(activity);
        handler.alertDialog.setOnDismissListener(handler);
        menu.callback = handler;
        handler.alertDialog.show();
        ShadowLooper.idleMainLooper();
        return handler;
    }

    @Test
    public void clickPerformsTheRowsItemAndClosesTheDialog() {
        List<Boolean> closed = new ArrayList<>();
        presenter.callback = new MenuCallback() {
            @Override
            public void onCloseMenu(MenuModel closedMenu, boolean allMenusAreClosing) {
                closed.add(allMenusAreClosing);
            }

            @Override
            public boolean onOpenSubMenu(MenuModel subMenu) {
                return false;
            }
        };
        DialogKeyHandler handler = shownDialog();
        // Position 2 is rename, the third visible row. The click performs it and dismisses the
        // dialog, and the presenter's callback is told that all menus are closing.
        handler.onClick(handler.alertDialog, 2);
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("rename"), done);
        assertFalse(handler.alertDialog.isShowing());
        assertEquals(List.of(true), closed);
        assertTrue(presenter.adapter != null);

        handler.alertDialog.show();
        // A close for a different menu with false leaves this dialog showing.
        handler.onCloseMenu(new MenuModel(), false);
        assertTrue(handler.alertDialog.isShowing());
    }

    @Test
    public void backClosesOnTrackedReleaseAndOtherKeysGoToShortcuts() {
        DialogKeyHandler handler = shownDialog();
        KeyEvent down = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0);
        // The back press is consumed on key down but closes nothing until the matching release.
        assertTrue(handler.onKey(handler.alertDialog, KeyEvent.KEYCODE_BACK, down));
        assertTrue(handler.alertDialog.isShowing());
        // The up event is derived from the same down event, so it counts as the release of the
        // tracked press and dismisses the dialog without running any item.
        KeyEvent up = KeyEvent.changeAction(down, KeyEvent.ACTION_UP);
        assertTrue(handler.onKey(handler.alertDialog, KeyEvent.KEYCODE_BACK, up));
        assertFalse(handler.alertDialog.isShowing());
        assertTrue(done.isEmpty());

        handler.alertDialog.show();
        // A menu key up with no preceding down is not consumed, and the dialog stays open.
        KeyEvent untracked = new KeyEvent(0, 0, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU, 0);
        assertFalse(handler.onKey(handler.alertDialog, KeyEvent.KEYCODE_MENU, untracked));
        assertTrue(handler.alertDialog.isShowing());

        // The shortcut s performs share. The shortcut h belongs to the invisible entry, so nothing
        // runs and the key is not consumed.
        assertTrue(handler.onKey(handler.alertDialog, KeyEvent.KEYCODE_S, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_S)));
        assertFalse(handler.onKey(handler.alertDialog, KeyEvent.KEYCODE_H, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_H)));
        assertEquals(List.of("share"), done);
    }

    @Test
    public void autoSizeHelperStartsOffAndCleansPresetSizes() {
        // Auto-size starts disabled, with -1 as the unset minimum; a plain TextView allows
        // auto-size and an EditableTextView does not.
        AutoSizeHelper helper = new AutoSizeHelper(new TextView(activity));
        assertFalse(helper.autoSizeEnabled);
        assertEquals(-1f, helper.minTextSize, 0f);
        assertTrue(helper.isAutoSizeAllowed());
        assertFalse(new AutoSizeHelper(new EditableTextView(activity)).isAutoSizeAllowed());

        // The input is sorted in place to {-2, 0, 3, 5, 5}. Values below 1 and the repeated 5 are
        // dropped, giving a new array {3, 5}.
        int[] sizes = {5, 0, 3, 5, -2};
        assertArrayEquals(new int[] {3, 5}, AutoSizeHelper.cleanupPresetSizes(sizes));
        assertArrayEquals(new int[] {-2, 0, 3, 5, 5}, sizes);
        int[] clean = {9, 4};
        // An array with nothing to drop comes back as the same instance, still sorted in place.
        assertSame(clean, AutoSizeHelper.cleanupPresetSizes(clean));
        assertArrayEquals(new int[] {4, 9}, clean);
    }
}
