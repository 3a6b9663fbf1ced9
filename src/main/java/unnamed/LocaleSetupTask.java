/*
 * Runs one of three start-up jobs, picked by a variant byte. Variant 0 hands app-stored locales to
 * the system locale service on API 33 and later, then records that the sync was checked. Variant 1
 * queues a variant-2 task on a new executor with at most one thread. Any other value calls
 * InstallTask.install directly with a DirectRunner and the default listener.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.LocaleList;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class LocaleSetupTask implements Runnable {
    public final byte variant;
    public final Context context;

    public LocaleSetupTask(Context context, byte variant) {
        this.variant = variant;
        this.context = context;
    }

    @Override // java.lang.Runnable
    public final void run() {
        byte variant = this.variant;
        Context context = this.context;
        switch (variant) {
            case 0:
                // State 1 is COMPONENT_ENABLED_STATE_ENABLED; because the holder service is
                // enabled at the end of this block, later runs skip it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    ComponentName componentName = new ComponentName(context, "androidx.appcompat.app.AppLocalesMetadataHolderService");
                    if (context.getPackageManager().getComponentEnabledSetting(componentName) != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                        // Hand the locales stored by the app over to the system locale service.
                        if (LocaleDelegate.getApplicationLocales().impl.locales.isEmpty()) {
                            // Reached only when the app has no locales set yet, so locales already
                            // present are not replaced by the stored ones.
                            String storedLocales = LocaleStorage.readStoredLocales(context);
                            Object localeManager = context.getSystemService(Context.LOCALE_SERVICE);
                            if (localeManager != null) {
                                LocaleManagerApi33.setApplicationLocales(localeManager, LocaleList.forLanguageTags(storedLocales));
                            }
                        }
                        // Enabled with flag DONT_KILL_APP whether or not any locales were handed
                        // over.
                        context.getPackageManager().setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                    }
                }
                // Set on every variant-0 run, including below API 33.
                LocaleDelegate.frameworkSyncChecked = true;
                return;
            case 1:
                // Core size 0 and maximum 1, so the variant-2 install runs on a pool thread rather
                // than the caller's.
                new ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>()).execute(new LocaleSetupTask(context, (byte) 2));
                return;
            default:
                InstallTask.install(context, new DirectRunner(), InstallTask.DEFAULT_LISTENER, false);
                return;
        }
    }
}
