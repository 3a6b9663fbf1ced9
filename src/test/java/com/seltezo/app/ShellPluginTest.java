package com.seltezo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.WindowManager;
import android.webkit.WebView;

import com.getcapacitor.Bridge;
import com.getcapacitor.MessageHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.function.Supplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ShellPluginTest {
    private MainActivity activity;
    private Bridge bridge;
    private WebView webView;
    private MessageHandler handler;
    private int ids;

    @Before
    public void start() {
        PackageInfo webViewPackage = new PackageInfo();
        webViewPackage.packageName = "com.google.android.webview";
        webViewPackage.versionName = "130.0.0.0";
        ShadowWebView.setCurrentWebViewPackage(webViewPackage);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        bridge = activity.getBridge();
        webView = bridge.getWebView();
        handler = new MessageHandler(bridge, webView);
    }

    /** Posts a page call through the bridge's message entry and returns the script sent back. */
    private String call(String method, String options) throws InterruptedException {
        String id = String.valueOf(++ids);
        handler.postMessage("{\"callbackId\":\"" + id + "\",\"pluginId\":\"Shell\",\"methodName\":\"" + method
                + "\",\"options\":" + options + "}");
        return answer(id);
    }

    private String answer(String id) throws InterruptedException {
        return waitFor("an answer to call " + id, () -> {
            String script = shadowOf(webView).getLastEvaluatedJavascript();
            return script != null && script.contains("\"callbackId\":\"" + id + "\"") ? script : null;
        });
    }

    /** Runs the main looper until found gives a value, for up to five seconds. */
    private static <T> T waitFor(String what, Supplier<T> found) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper();
            T value = found.get();
            if (value != null) {
                return value;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no " + what);
    }

    @Test
    public void storeAnswersANullCountry() throws Exception {
        String answer = call("store", "{}");
        assertTrue(answer, answer.contains("\"success\":true") && answer.contains("\"country\":null"));
    }

    @Test
    public void saveWritesTextOrEnqueuesAUrlAndRefusesAMissingName() throws Exception {
        assertTrue(call("save", "{\"text\":\"x\"}").contains("\"success\":false"));
        ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        resolver.registerOutputStream(Uri.withAppendedPath(MediaStore.Downloads.EXTERNAL_CONTENT_URI, "1"), written);
        assertTrue(call("save", "{\"name\":\"notes.txt\",\"text\":\"hello\",\"type\":\"text/plain\"}").contains("\"success\":true"));
        ContentValues values = resolver.getInsertStatements().get(0).getContentValues();
        assertEquals("notes.txt", values.getAsString("_display_name"));
        assertEquals("text/plain", values.getAsString("mime_type"));
        assertEquals("hello", written.toString());
        ShadowLooper.idleMainLooper();
        assertEquals("Saved.", ShadowToast.getTextOfLatestToast());

        assertTrue(call("save", "{\"name\":\"a b.pdf\",\"url\":\"https://example.test/a.pdf\"}").contains("\"success\":true"));
        DownloadManager.Request request = shadowOf(activity.getSystemService(DownloadManager.class)).getRequest(0);
        assertEquals(Uri.parse("https://example.test/a.pdf"), shadowOf(request).getUri());
        assertEquals("a b.pdf", shadowOf(request).getTitle());
        ShadowLooper.idleMainLooper();
        assertEquals("Saving…", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void visitOpensTheUrlAndStayOnKeepsTheScreenOn() throws Exception {
        assertTrue(call("visit", "{\"url\":\"https://example.test/class\"}").contains("\"success\":true"));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse("https://example.test/class"), opened.getData());

        int keepOn = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        call("stayOn", "{\"on\":true}");
        assertEquals(keepOn, activity.getWindow().getAttributes().flags & keepOn);
        call("stayOn", "{}");
        assertEquals(0, activity.getWindow().getAttributes().flags & keepOn);
    }

    @Test
    public void screenRecordingWaitsForConsentAndARefusalRejects() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.POST_NOTIFICATIONS);
        handler.postMessage("{\"callbackId\":\"v\",\"pluginId\":\"Shell\",\"methodName\":\"record\",\"options\":{\"id\":\"s\",\"mode\":\"screen\"}}");
        ShadowActivity.IntentForResult consent = waitFor("consent activity", () -> shadowOf(activity).getNextStartedActivityForResult());
        shadowOf(activity).receiveResult(consent.intent, Activity.RESULT_CANCELED, null);
        String answer = answer("v");
        assertTrue(answer, answer.contains("\"success\":false") && answer.contains("DENIED"));
        assertEquals(null, Recorder.pending);
    }

    @Test
    public void dropRefusesAMissingIdOrAPathOutsideTheSpool() throws Exception {
        assertTrue(call("drop", "{}").contains("\"success\":false"));
        assertTrue(call("drop", "{\"id\":\"../x\"}").contains("\"success\":false"));
        assertTrue(call("drop", "{\"id\":\"../x\",\"chunk\":0}").contains("\"success\":false"));
    }

    @Test
    public void recordWritesChunksThatSpoolListsAndDropDeletes() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.POST_NOTIFICATIONS);
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++) {
                    data[offset + i] = (byte) i;
                }
                return size;
            }
        });
        handler.postMessage("{\"callbackId\":\"r\",\"pluginId\":\"Shell\",\"methodName\":\"record\",\"options\":{\"id\":\"a\",\"mode\":\"mic\"}}");
        Intent started = waitFor("started service", () -> shadowOf(application).getNextStartedService());
        assertEquals(Recorder.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(Recorder.class, started).create().startCommand(0, 1);
        assertTrue(answer("r").contains("\"success\":true"));
        assertTrue("a second start is refused", call("record", "{\"id\":\"b\"}").contains("\"success\":false"));

        call("pauseRecord", "{}");
        assertTrue(Recorder.running.paused);
        call("pauseRecord", "{\"on\":false}");
        assertTrue(!Recorder.running.paused);
        Thread.sleep(200);
        // Recorder events reach the page after these answers, so the test waits for their effect.
        handler.postMessage("{\"callbackId\":\"c\",\"pluginId\":\"Shell\",\"methodName\":\"cutRecord\",\"options\":{}}");
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        handler.postMessage("{\"callbackId\":\"s\",\"pluginId\":\"Shell\",\"methodName\":\"stopRecord\",\"options\":{}}");
        for (int i = 0; i < 500 && (Recorder.running != null || i < 20); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertEquals(null, Recorder.running);
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().contains("seltezoRecording?.({\"id\":\"a\",\"ended\":true})"));
        File folder = new File(application.getFilesDir(), "spool/a");
        assertTrue(new File(folder, "0.m4s").length() > 0);
        assertTrue(new File(folder, "1.m4s").length() > 0);

        String spool = call("spool", "{}");
        assertTrue(spool, spool.contains("\"running\":null") && spool.contains("{\"id\":\"a\",\"chunks\":[0,1]}"));
        assertTrue(call("drop", "{\"id\":\"a\",\"chunk\":0}").contains("\"success\":true"));
        assertTrue(call("spool", "{}").contains("{\"id\":\"a\",\"chunks\":[1]}"));
        assertTrue(call("drop", "{\"id\":\"a\"}").contains("\"success\":true"));
        assertTrue(!folder.exists());
    }
}
