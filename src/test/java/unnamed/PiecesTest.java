/*
 * Robolectric tests that each drive one small piece of the app and read its effect back, either
 * through Android's shadows or through the piece's own public fields. Several pieces keep static
 * state that these tests set directly and never reset: ScheduledTimeout.head, Recorder.pending,
 * PooledObject.sPool and LocaleDelegate.frameworkSyncChecked. A test that reads them should
 * therefore set its own starting value rather than rely on test order. Log output is read from
 * ShadowLog by tag, and locale results from the application's LocaleManager and package manager.
 * Binder and parcel results come from real in-process Binder and Parcel objects.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.LocaleManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Binder;
import android.os.LocaleList;
import android.os.Parcel;
import android.util.Log;

import com.seltezo.app.Recorder;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PiecesTest {
    /**
     * The Robolectric application, used for private file storage, the LocaleManager service and
     * component state in the locale tests.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Expects the handler to tag each record with its logger name cut to 23 characters, split the
     * message at line breaks, and split each line into pieces of at most 4000 characters.
     */
    @Test
    public void logcatHandlerWritesRecordsInPiecesOf4000() {
        String name = "com.seltezo.app.logging.Records";
        // The 31-character logger name gives the tag "com.seltezo.app.logging".
        String tag = name.substring(0, 23);
        // 9000 characters and then "second" give four entries: 4000, 4000 and 1000 characters,
        // then "second" alone, all at Log.WARN.
        LogRecord record = new LogRecord(Level.WARNING, "x".repeat(9000) + "\nsecond");
        record.setLoggerName(name);
        LogcatHandler.INSTANCE.publish(record);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        assertEquals(4, logs.size());
        assertEquals(4000, logs.get(1).msg.length());
        assertEquals(1000, logs.get(2).msg.length());
        assertEquals("second", logs.get(3).msg);
        assertEquals(Log.WARN, logs.get(3).type);

        // A FINE record writes nothing while the tag is not loggable at DEBUG, so the count stays
        // 4; after setLoggable it goes out at Log.DEBUG.
        record = new LogRecord(Level.FINE, "quiet");
        record.setLoggerName(name);
        LogcatHandler.INSTANCE.publish(record);
        assertEquals(4, ShadowLog.getLogsForTag(tag).size());
        ShadowLog.setLoggable(tag, Log.DEBUG);
        // With a throwable attached, the message comes first and the stack trace follows, split at
        // line breaks, so entry 5 is the trace's first line.
        record.setThrown(new IllegalStateException("broke"));
        LogcatHandler.INSTANCE.publish(record);
        assertEquals(Log.DEBUG, ShadowLog.getLogsForTag(tag).get(4).type);
        assertEquals("java.lang.IllegalStateException: broke", ShadowLog.getLogsForTag(tag).get(5).msg);
    }

    @Test
    public void pooledObjectIsScheduledUntilReleased() {
        // An object without a timeout is never placed in the pool, so poolIndex stays -1.
        PooledObject untimed = new PooledObject();
        untimed.acquire();
        assertEquals(-1, untimed.poolIndex);

        PooledObject object = new PooledObject();
        // With the shared sTimeout set, acquire stores the object in sPool at its poolIndex and
        // sets an expiry ahead of System.nanoTime.
        object.timeout = PooledObject.sTimeout;
        object.acquire();
        assertSame(object, PooledObject.sPool.entries[object.poolIndex]);
        assertTrue(object.expiry > System.nanoTime());
        // A second acquire without a release is refused.
        IllegalStateException thrown = assertThrows(IllegalStateException.class, object::acquire);
        assertEquals("Unbalanced enter/exit", thrown.getMessage());
        // Release gives false here and takes the object out of the pool, resetting poolIndex to
        // -1.
        assertFalse(object.release());
        assertEquals(-1, object.poolIndex);
        // Forcing state 2 makes the next release give true; the call after it gives false, so that
        // release uses the state up.
        object.state = 2;
        assertTrue(object.release());
        assertFalse(object.release());
    }

    @Test
    public void threadsRunAtBackgroundPriorityOrFireTimeouts() throws Exception {
        int[] priority = {0};
        // getThreadPriority(0) reads the calling thread, so this records the priority the runnable
        // runs at; 10 is THREAD_PRIORITY_BACKGROUND.
        PriorityThread worker = new PriorityThread(() -> priority[0] = android.os.Process.getThreadPriority(0), "worker");
        worker.start();
        worker.join();
        assertEquals(10, priority[0]);

        CountDownLatch fired = new CountDownLatch(1);
        ScheduledTimeout expired = new ScheduledTimeout() {
            @Override
            public void onTimedOut() {
                fired.countDown();
            }
        };
        // One nanosecond in the past, so the entry is overdue on the watchdog's first look.
        expired.timeoutAt = System.nanoTime() - 1;
        // A fresh sentinel with the overdue entry as its only follower; this replaces the shared
        // static list for every later test.
        ScheduledTimeout.head = new ScheduledTimeout();
        ScheduledTimeout.head.next = expired;
        // A PriorityThread built from a name alone runs the timeout loop; as a daemon it cannot
        // keep the JVM alive if that loop never ends.
        PriorityThread watchdog = new PriorityThread("watchdog");
        watchdog.setDaemon(true);
        watchdog.start();
        // The wait is capped at 5 seconds, and the fired entry must also be unlinked from head.
        assertTrue(fired.await(5, TimeUnit.SECONDS));
        assertNull(ScheduledTimeout.head.next);
    }

    @Test
    public void nodeFieldUpdaterSetsFieldsAtomically() {
        // newUpdater throws unless the named field exists with the given type and is volatile, so
        // building these also checks the fields of Waiter and ResolvableFuture.
        NodeFieldUpdater updater = new NodeFieldUpdater(
                AtomicReferenceFieldUpdater.newUpdater(Waiter.class, Thread.class, "thread"),
                AtomicReferenceFieldUpdater.newUpdater(Waiter.class, Waiter.class, "next"),
                AtomicReferenceFieldUpdater.newUpdater(ResolvableFuture.class, Waiter.class, "head"),
                AtomicReferenceFieldUpdater.newUpdater(ResolvableFuture.class, FutureState.class, "state"),
                AtomicReferenceFieldUpdater.newUpdater(ResolvableFuture.class, Object.class, "value"));
        Waiter waiter = new Waiter();
        Waiter next = new Waiter();
        updater.setNext(waiter, next);
        updater.setThread(waiter, Thread.currentThread());
        assertSame(next, waiter.next);
        assertSame(Thread.currentThread(), waiter.thread);

        ResolvableFuture future = new ResolvableFuture();
        // From a null state the swap succeeds and leaves TOMBSTONE; the next try fails because the
        // state is no longer the FutureState passed in.
        assertTrue(updater.casState(future, null));
        assertSame(FutureState.TOMBSTONE, future.state);
        assertFalse(updater.casState(future, new FutureState()));
        // The swaps compare by reference: the second casValue fails because value is now "done",
        // and casHead from next fails because head is waiter.
        assertTrue(updater.casValue(future, null, "done"));
        assertFalse(updater.casValue(future, null, "again"));
        assertEquals("done", future.value);
        assertTrue(updater.casHead(future, null, waiter));
        assertFalse(updater.casHead(future, next, null));
        assertSame(waiter, future.head);
    }

    @Test
    public void localeTaskHandsStoredLocalesToTheSystemOnce() throws Exception {
        // The storage file as the task reads it: a locales element whose application_locales
        // attribute holds language tags.
        try (FileOutputStream out = context.openFileOutput(LocaleStorage.FILE, Context.MODE_PRIVATE)) {
            out.write("<?xml version='1.0' encoding='utf-8'?><locales application_locales=\"fr-FR\" />".getBytes(StandardCharsets.UTF_8));
        }
        new LocaleSetupTask(context, (byte) 0).run();
        LocaleManager manager = context.getSystemService(LocaleManager.class);
        assertEquals(LocaleList.forLanguageTags("fr-FR"), manager.getApplicationLocales());
        ComponentName holder = new ComponentName(context, "androidx.appcompat.app.AppLocalesMetadataHolderService");
        // 1 is COMPONENT_ENABLED_STATE_ENABLED, so the run also enables the appcompat locale
        // holder service.
        assertEquals(1, context.getPackageManager().getComponentEnabledSetting(holder));
        assertTrue(LocaleDelegate.frameworkSyncChecked);

        // Once the system holds "de", another run leaves it in place instead of applying the
        // stored fr-FR again.
        manager.setApplicationLocales(LocaleList.forLanguageTags("de"));
        new LocaleSetupTask(context, (byte) 0).run();
        assertEquals(LocaleList.forLanguageTags("de"), manager.getApplicationLocales());
    }

    @Test
    public void localeTaskInstallsTheProfileOnAPoolThread() throws Exception {
        // Variant 1 returns before the profile work ends, so the test polls the ProfileInstaller
        // tag every 50 ms, up to 100 times (about 5 seconds), until the last entry starts with
        // "result ".
        new LocaleSetupTask(context, (byte) 1).run();
        String last = "";
        for (int i = 0; i < 100 && !last.startsWith("result "); i++) {
            Thread.sleep(50);
            List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ProfileInstaller");
            last = logs.isEmpty() ? "" : logs.get(logs.size() - 1).msg;
        }
        assertTrue(last.startsWith("result "));
    }

    @Test
    public void windowExtensionsLoaderVariantsDoTheirOwnWork() {
        // Variant 0 is expected to give an Integer of at least 65536.
        assertTrue((Integer) new WindowExtensionsLoader((byte) 0).invoke() >= 65536);
        List<Object> settled = new ArrayList<>();
        // The callback is a Kotlin function, hence the Unit return; it records whether
        // Recorder.pending was still set when it ran.
        Recorder.pending = new RecorderState("class", null, error -> {
            settled.add(Recorder.pending == null ? "cleared" : "kept");
            return Unit.INSTANCE;
        });
        // Variant 3 clears Recorder.pending before it calls the callback, which therefore sees
        // "cleared", and then returns Unit.
        assertSame(Unit.INSTANCE, new WindowExtensionsLoader((byte) 3).invoke());
        assertEquals(List.of("cleared"), settled);
        assertNull(Recorder.pending);
        // With nothing pending, a second call does not run the callback again.
        new WindowExtensionsLoader((byte) 3).invoke();
        assertEquals(1, settled.size());
        assertNull(new WindowExtensionsLoader((byte) 4).invoke());
    }

    @Test
    public void proxyCallsItsBinderAndRaisesTheRemoteException() {
        List<String> received = new ArrayList<>();
        Binder binder = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                // enforceInterface throws unless the parcel starts with this interface token, so
                // createRequestParcel must write it before the caller adds arguments.
                data.enforceInterface("com.google.android.gms.auth.api.phone.internal.ISmsRetrieverApiService");
                received.add(code + " " + data.readString());
                if (code == 2) {
                    // Code 2 puts an exception in the reply, which transactAndRead rethrows as
                    // SecurityException; other codes get a plain success header.
                    reply.writeException(new SecurityException("refused"));
                } else {
                    reply.writeNoException();
                }
                return true;
            }
        };
        SmsRetrieverServiceProxy proxy = new SmsRetrieverServiceProxy(binder);
        Parcel request = proxy.createRequestParcel();
        request.writeString("start");
        proxy.transactAndRead(1, request);
        Parcel refused = proxy.createRequestParcel();
        refused.writeString("again");
        assertThrows(SecurityException.class, () -> proxy.transactAndRead(2, refused));
        // Both calls reached the binder in order, the refused one included.
        assertEquals(List.of("1 start", "2 again"), received);
    }

    @Test
    public void parcelableStateWritesAndReadsItsEmptyBlock() {
        Parcel parcel = Parcel.obtain();
        new ParcelableState().writeToParcel(parcel, 0);
        // The 7 written after the block is read right after createFromParcel, which shows the
        // reader consumes exactly what writeToParcel wrote.
        parcel.writeInt(7);
        parcel.setDataPosition(0);
        assertTrue(ParcelableState.CREATOR.createFromParcel(parcel) instanceof ParcelableState);
        assertEquals(7, parcel.readInt());

        parcel.setDataPosition(0);
        // With 20293 as the first int, the creator rejects the parcel with
        // IllegalArgumentException.
        parcel.writeInt(20293);
        parcel.setDataPosition(0);
        assertThrows(IllegalArgumentException.class, () -> ParcelableState.CREATOR.createFromParcel(parcel));
        parcel.recycle();
    }

    @Test
    public void staticHoldersAreSet() {
        assertArrayEquals("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".getBytes(StandardCharsets.US_ASCII), Base64Alphabets.STANDARD_ALPHABET);
        assertEquals(0, BuildFlags.FLAGS);
        assertEquals(0, Constants.VALUE);
        assertEquals(0, EmptyLongArrays.EMPTY_LONG_ARRAY.length);
        assertTrue(ServiceLocator.INSTANCE.dispatcher != null);
    }
}
