/*
 * LocaleManager calls from API 33.
 */
package unnamed;

import android.app.LocaleManager;
import android.os.LocaleList;

public final class LocaleManagerApi33 {
    /**
     * Takes Object so callers need not reference LocaleManager, which needs API 33. Any other
     * argument throws ClassCastException.
     */
    public static void setApplicationLocales(Object localeManager, LocaleList locales) {
        ((LocaleManager) localeManager).setApplicationLocales(locales);
    }
}
