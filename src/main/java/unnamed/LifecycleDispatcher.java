/*
 * The observers that are currently in; runnable runs whenever that list changes.
 */
package unnamed;

import java.util.concurrent.CopyOnWriteArrayList;

public final class LifecycleDispatcher {
    public final Runnable runnable;
    public final CopyOnWriteArrayList observers = new CopyOnWriteArrayList();

    public LifecycleDispatcher(Runnable runnable) {
        this.runnable = runnable;
    }

    public void removeObserver(LifecycleCallback observer) {
        observers.remove(observer);
        runnable.run();
    }
}
