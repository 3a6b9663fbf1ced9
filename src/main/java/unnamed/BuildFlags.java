/*
 * On API 30 or newer, queries SDK extension versions 30, 31, 33 and 1000000. On older releases it
 * queries none. FLAGS is 0 on every path, since nothing is added to flags.
 */
package unnamed;

import android.os.Build;
import android.os.ext.SdkExtensions;

/** Queries SDK extension versions on API 30 and above. */
public abstract class BuildFlags {
    public static final int FLAGS;

    static {
        int flags = 0;
        boolean flag = true;

        // Extension versions are only queried from API 30 on; the first check uses the flag and the
        // later ones test SDK_INT again.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            flag = false;
        }
        if (flag) {
            SdkExtensions.getExtensionVersion(Build.VERSION_CODES.R);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            SdkExtensions.getExtensionVersion(Build.VERSION_CODES.S);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            SdkExtensions.getExtensionVersion(Build.VERSION_CODES.TIRAMISU);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            SdkExtensions.getExtensionVersion(SdkExtensions.AD_SERVICES);
        }
        FLAGS = flags;
    }
}
