/*
 * Exercises lifecycle and loader pieces directly, without an activity. It covers an adapter that
 * adds and removes an observer on a dispatcher as events arrive, and a registry that groups
 * reflective observer methods by event and calls them. It also covers a loader task with its
 * main-thread delivery, and a flow collector. The public methods none, source, both and fails are
 * the reflective targets invoked on this instance, and they record into the shared calls list that
 * several tests assert on. Loader results reach calls only after the main looper is idled.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {
    private final List<String> calls = new ArrayList<>();
    private final LifecycleHost host = new LifecycleHost() {};

    @Test
    public void adapterKeepsTheObserverInWhileStarted() {
        // A one-element array lets the lambda count runs of the dispatcher's Runnable.
        int[] runs = {0};
        LifecycleDispatcher dispatcher = new LifecycleDispatcher(() -> runs[0]++);
        LifecycleCallback observer = new LifecycleCallback() {};
        LifecycleObserverAdapter adapter = new LifecycleObserverAdapter(dispatcher, LifecycleState.STARTED, observer);

        // Below the STARTED threshold, ON_CREATE adds nothing and runs nothing. ON_START adds the
        // observer, ON_STOP removes it, and ON_DESTROY removes it again after a restart; the four
        // events after ON_CREATE give four runs.
        adapter.onStateChanged(host, LifecycleEvent.ON_CREATE);
        assertEquals(0, runs[0]);
        adapter.onStateChanged(host, LifecycleEvent.ON_START);
        assertEquals(Arrays.asList(observer), dispatcher.observers);
        adapter.onStateChanged(host, LifecycleEvent.ON_STOP);
        assertTrue(dispatcher.observers.isEmpty());
        adapter.onStateChanged(host, LifecycleEvent.ON_START);
        adapter.onStateChanged(host, LifecycleEvent.ON_DESTROY);
        assertTrue(dispatcher.observers.isEmpty());
        assertEquals(4, runs[0]);

        // With INITIALIZED as the threshold, ON_CREATE leaves the run count unchanged.
        LifecycleObserverAdapter never = new LifecycleObserverAdapter(dispatcher, LifecycleState.INITIALIZED, observer);
        never.onStateChanged(host, LifecycleEvent.ON_CREATE);
        assertEquals(4, runs[0]);
    }

    /**
     * These targets must be public, since getMethod finds only public methods.
     */
    public void none() {
        calls.add("none");
    }

    public void source(LifecycleHost source) {
        calls.add("source " + (source == host));
    }

    public void both(LifecycleHost source, LifecycleEvent event) {
        calls.add("both " + event);
    }

    public void fails() {
        throw new IllegalStateException("observer broke");
    }

    /**
     * callType picks the arguments passed: 0 passes none, 1 passes the host, and 2 passes the host
     * and the event. Type 3 is registered under ON_STOP and records nothing.
     */
    private ObserverMethod method(int callType, String name, Class<?>... types) throws NoSuchMethodException {
        return new ObserverMethod(callType, LifecycleTest.class.getMethod(name, types));
    }

    @Test
    public void registryGroupsMethodsByEventAndCallsThemInReverse() throws Exception {
        ObserverMethod none = method(0, "none");
        ObserverMethod source = method(1, "source", LifecycleHost.class);
        ObserverMethod both = method(2, "both", LifecycleHost.class, LifecycleEvent.class);
        ObserverMethod skipped = method(3, "none");
        LinkedHashMap<ObserverMethod, LifecycleEvent> map = new LinkedHashMap<>();
        map.put(none, LifecycleEvent.ON_START);
        map.put(source, LifecycleEvent.ON_START);
        map.put(both, LifecycleEvent.ON_START);
        map.put(skipped, LifecycleEvent.ON_STOP);
        // Methods are grouped by their event, keeping insertion order within the ON_START group.
        ObserverRegistry registry = new ObserverRegistry(map);
        assertEquals(Arrays.asList(none, source, both), registry.eventToObservers.get(LifecycleEvent.ON_START));

        // The group runs from last to first, so both precedes source and none; "source true" shows
        // that the host itself is passed.
        ObserverRegistry.invokeCallbacks((List) registry.eventToObservers.get(LifecycleEvent.ON_START), host, LifecycleEvent.ON_START, this);
        assertEquals(Arrays.asList("both ON_START", "source true", "none"), calls);
        calls.clear();
        ObserverRegistry.invokeCallbacks((List) registry.eventToObservers.get(LifecycleEvent.ON_STOP), host, LifecycleEvent.ON_STOP, this);
        // A null group is accepted and does nothing.
        ObserverRegistry.invokeCallbacks(null, host, LifecycleEvent.ON_STOP, this);
        assertTrue(calls.isEmpty());

        // Running in reverse, fails goes first; its exception comes back wrapped with the message
        // below, and none never runs.
        List<ObserverMethod> failing = Arrays.asList(none, method(0, "fails"));
        RuntimeException thrown = assertThrows(RuntimeException.class, () -> ObserverRegistry.invokeCallbacks(failing, host, LifecycleEvent.ON_ANY, this));
        assertEquals("Failed to call observer method", thrown.getMessage());
        assertEquals("observer broke", thrown.getCause().getMessage());
        assertTrue(calls.isEmpty());
    }

    private AsyncLoader loader(Runnable work) {
        return new AsyncLoader(new AsyncLoader.Target() {
            @Override
            public Object onLoadInBackground() {
                work.run();
                return "loaded";
            }

            @Override
            public void onLoadComplete(Object result) {
                calls.add("complete " + result);
            }

            @Override
            public void onCanceled(Object result) {
                calls.add("canceled " + result);
            }
        });
    }

    @Test
    public void loaderTaskLoadsAtBackgroundPriorityAndDelivers() {
        // Records the loading thread's priority, where 10 is Process.THREAD_PRIORITY_BACKGROUND;
        // the task runs on the test thread and returns its result directly.
        AsyncLoader loader = loader(() -> calls.add("priority " + android.os.Process.getThreadPriority(0)));
        assertEquals("loaded", new AsyncLoaderTask(loader).call());
        assertTrue(loader.started.get());
        // Delivery to onLoadComplete is posted to the main looper, so it appears only after
        // idling.
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("priority 10", "complete loaded"), calls);
    }

    @Test
    public void failedLoadIsCancelledAndRethrown() {
        AsyncLoader loader = loader(() -> {
            throw new IllegalStateException("no data");
        });
        // The original exception is rethrown, the loader is marked cancelled, and onCanceled later
        // receives null as its result.
        assertThrows(IllegalStateException.class, () -> new AsyncLoaderTask(loader).call());
        assertTrue(loader.cancelled.get());
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("canceled null"), calls);
    }

    @Test
    public void collectorSendsEachValueAndStaysSuspended() {
        List<Object> sent = new ArrayList<>();
        ChannelFlowCollector collector = new ChannelFlowCollector((value, continuation) -> {
            sent.add(value);
            sent.add(continuation);
            return null;
        });
        FlowValue value = new FlowValue() {};
        ResumeHandle resume = new ResumeHandle() {};
        // emit passes the value and continuation to the send function unchanged and reports
        // COROUTINE_SUSPENDED, even though that function returned null.
        assertSame(IntrinsicsKt.getCOROUTINE_SUSPENDED(), collector.emit(value, resume));
        assertEquals(Arrays.asList(value, resume), sent);

        ContextPart other = new ContextPart() {};
        // With a combining function that keeps the element only for other, plus returns the
        // collector itself.
        assertSame(collector, collector.plus(other, (element, part) -> part == other ? element : null));
    }
}
