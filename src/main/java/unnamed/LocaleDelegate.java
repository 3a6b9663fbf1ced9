/*
 * The app's own locales (as appcompat keeps them), and whether the framework sync was checked.
 */
package unnamed;

import android.os.LocaleList;
import androidx.appcompat.app.AppCompatDelegate;

public final class LocaleDelegate {
    public static boolean frameworkSyncChecked;
    public final Impl impl;

    public LocaleDelegate(LocaleList locales) {
        this.impl = new Impl(locales);
    }

    public static LocaleDelegate getApplicationLocales() {
        return new LocaleDelegate(LocaleList.forLanguageTags(AppCompatDelegate.getApplicationLocales().toLanguageTags()));
    }

    public static final class Impl {
        public final LocaleList locales;

        public Impl(LocaleList locales) {
            this.locales = locales;
        }
    }
}
