/*
 * A loader run by AsyncLoaderTask: finish hands the result to the target on the main thread,
 * as cancelled when the work failed.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import java.util.concurrent.atomic.AtomicBoolean;

public final class AsyncLoader {
    public final AtomicBoolean started = new AtomicBoolean();
    public final AtomicBoolean cancelled = new AtomicBoolean();
    public final Target target;

    public AsyncLoader(Target target) {
        this.target = target;
    }

    public void finish(Object result) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (cancelled.get()) {
                target.onCanceled(result);
            } else {
                target.onLoadComplete(result);
            }
        });
    }

    public interface Target {
        Object onLoadInBackground();

        void onLoadComplete(Object result);

        void onCanceled(Object result);
    }
}
