/*
 * Keeps an observer in a dispatcher's list only while the lifecycle is at or past a target state.
 * The observer is added on the event that reaches that state and removed on its opposite event.
 * The dispatcher's runnable runs after each add or remove. ON_DESTROY unregisters the observer
 * through the dispatcher's removeObserver instead.
 */
package unnamed;

import java.util.concurrent.CopyOnWriteArrayList;

public final class LifecycleObserverAdapter implements LifecycleEventListener {
    public final LifecycleDispatcher dispatcher;

    public final LifecycleState targetEvent;

    public final LifecycleCallback observer;

    public LifecycleObserverAdapter(LifecycleDispatcher dispatcher, LifecycleState targetEvent, LifecycleCallback observer) {
        super();
        this.dispatcher = dispatcher;
        this.targetEvent = targetEvent;
        this.observer = observer;
    }

    @Override
    public final void onStateChanged(LifecycleHost source, LifecycleEvent incoming) {

        LifecycleDispatcher lifecycleDispatcher = this.dispatcher;

        Runnable runnable = lifecycleDispatcher.runnable;

        CopyOnWriteArrayList observers = lifecycleDispatcher.observers;

        LifecycleState targetEvent = this.targetEvent;
        LifecycleEvent event;
        // LifecycleState ordinals 2, 3 and 4 map to the up events ON_CREATE, ON_START and
        // ON_RESUME. Any other state gives null, so no non-null incoming event matches.
        switch(targetEvent.ordinal()) {
            case 2:
                event = LifecycleEvent.ON_CREATE;
                break;
            case 3:
                event = LifecycleEvent.ON_START;
                break;
            case 4:
                event = LifecycleEvent.ON_RESUME;
                break;
            default:
                event = null;
        }

        LifecycleCallback observer = this.observer;
        // Example: for ordinal 3, ON_START adds the observer and runs the runnable, ON_STOP
        // removes it and runs it, and ON_DESTROY goes to removeObserver.
        if (incoming == event) {
            observers.add(observer);
            runnable.run();
        } else if (incoming == LifecycleEvent.ON_DESTROY) {
            // This branch does not run the runnable itself; any follow-up is left to
            // removeObserver.
            lifecycleDispatcher.removeObserver(observer);
        } else {
            // Down events that pair with the same ordinals: ON_DESTROY, ON_STOP and ON_PAUSE.
            switch(targetEvent.ordinal()) {
                case 2:
                    event = LifecycleEvent.ON_DESTROY;
                    break;
                case 3:
                    event = LifecycleEvent.ON_STOP;
                    break;
                case 4:
                    event = LifecycleEvent.ON_PAUSE;
                    break;
                default:
                    event = null;
            }

            if (incoming == event) {
                // The runnable runs even when the observer was not in the list and nothing was
                // removed.
                observers.remove(observer);
                runnable.run();
            }
        }
    }
}
