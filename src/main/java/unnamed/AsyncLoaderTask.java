/*
 * Runs a loader's background work on the calling thread at background priority and first marks the
 * loader as started. The result is always passed to finish. If the work throws, the loader is also
 * flagged cancelled, and the error is rethrown after finish.
 */
package unnamed;

import android.os.Binder;

import java.util.concurrent.Callable;

public final class AsyncLoaderTask implements Callable {
    public final AsyncLoader loader;

    public AsyncLoaderTask(AsyncLoader loader) {
        super();
        this.loader = loader;
    }

    @Override
    public final Object call() {

        AsyncLoader asyncLoader = this.loader;
        asyncLoader.started.set(true);
        Object result = null;
        try {
            // 10 is the platform's background thread priority.
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

            result = asyncLoader.target.onLoadInBackground();

            Binder.flushPendingCommands();
        } catch (Throwable th) {
            try {
                asyncLoader.cancelled.set(true);
                // Rethrowing inside try lets the finally call finish before the error leaves call.
                throw th;
            } finally {
                // result is still null here if onLoadInBackground threw. It holds the loaded value
                // if flushPendingCommands threw.
                asyncLoader.finish(result);
            }
        }
        asyncLoader.finish(result);
        return result;
    }
}
