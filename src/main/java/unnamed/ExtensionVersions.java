/*
 * SDK extension versions, read from the platform (API 30 and later).
 */
package unnamed;

import android.os.ext.SdkExtensions;

public final class ExtensionVersions {
    public static int get(int extension) {
        return SdkExtensions.getExtensionVersion(extension);
    }
}
