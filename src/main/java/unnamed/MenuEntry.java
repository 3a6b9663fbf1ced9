/*
 * A menu item: its title, whether it shows, its shortcut key and what it does.
 */
package unnamed;

public final class MenuEntry {
    public final CharSequence title;
    public final char shortcut;
    public final Runnable action;
    public boolean visible = true;

    public MenuEntry(CharSequence title, char shortcut, Runnable action) {
        this.title = title;
        this.shortcut = shortcut;
        this.action = action;
    }
}
