/*
 * On API 30 or newer, queries SDK extension versions 30, 31, 33 and 1000000. On older releases it
 * queries none. FLAGS is 0 on every path, since nothing is added to flags.
 */
package unnamed;

import android.os.Build;

/** Queries SDK extension versions on API 30 and above. */
public abstract class BuildFlags {
    public static final int FLAGS;

    static {
        int flags = 0;
        boolean flag = true;

        // ExtensionVersions is only queried from API 30 on; the first check uses the flag and the
        // later ones test SDK_INT again.
        if (Build.VERSION.SDK_INT < 30) {
            flag = false;
        }
        if (flag) {
            ExtensionVersions.get(30);
        }
        if (Build.VERSION.SDK_INT >= 30) {
            ExtensionVersions.get(31);
        }
        if (Build.VERSION.SDK_INT >= 30) {
            ExtensionVersions.get(33);
        }
        if (Build.VERSION.SDK_INT >= 30) {
            ExtensionVersions.get(1000000);
        }
        FLAGS = flags;
    }
}
