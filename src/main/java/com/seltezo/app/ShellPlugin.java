/*
 * Connects the web page to a background class recorder held in Recorder's static fields.
 * JavaScript calls start, pause, cut and stop a recording, list and delete the chunk files kept by
 * a lazily built ChunkWriter spool, open links, save files and keep the screen on. Most calls move
 * to the main thread before they touch Recorder or the web view. The plugin registers as
 * Recorder.listener in load and unregisters on destroy. Recorder events come back through the
 * listener methods and reach the page as calls to window.seltezoRecording, while raw audio goes
 * out as "sound" plugin events only while the activity is resumed.
 */
package com.seltezo.app;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.browser.customtabs.CustomTabsIntent;

import com.getcapacitor.FileUtils;
import com.getcapacitor.JSArray;
import com.getcapacitor.JSObject;
import com.getcapacitor.PermissionState;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.ActivityCallback;
import com.getcapacitor.annotation.CapacitorPlugin;
import com.getcapacitor.annotation.Permission;
import com.getcapacitor.annotation.PermissionCallback;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.io.FilesKt;
import kotlin.text.StringsKt;

import org.json.JSONObject;

import unnamed.ChunkWriter;
import unnamed.PendingSwitch;
import unnamed.RecorderListener;
import unnamed.RecorderState;
import unnamed.RecordingThread;

@CapacitorPlugin(
        name = "Shell",
        permissions = {@Permission(strings = Manifest.permission.RECORD_AUDIO, alias = "microphone"), @Permission(strings = Manifest.permission.POST_NOTIFICATIONS, alias = "notice")}
)
public final class ShellPlugin extends Plugin implements RecorderListener {
    // Set true by handleOnResume and false by handleOnPause, and read by sound; volatile so a
    // lifecycle change is seen by whichever thread delivers audio.
    private volatile boolean looked;
    // The lambda builds the ChunkWriter from the plugin's context, and requireNonNull makes that
    // build fail at once if there is no context; getSpool builds it on first use.
    private final Lazy<ChunkWriter> spoolDelegate = LazyKt.lazy(() -> new ChunkWriter(Objects.requireNonNull(getContext())));

    private final ChunkWriter getSpool() {
        return this.spoolDelegate.getValue();
    }

    @Override
    public void heard(boolean on) {
        tell(new JSObject().put("heard", on));
    }

    @Override
    public void held(boolean on) {
        tell(new JSObject().put("held", on));
    }

    @Override
    public void sound(byte[] samples, double at) {
        // A null buffer fails here rather than inside encoding.
        Objects.requireNonNull(samples);
        // Samples are only forwarded while the app is in the foreground.
        if (this.looked) {
            // NO_WRAP makes the whole buffer one line-free string; 3 bytes, for example, encode to
            // 4 characters.
            notifyListeners("sound", new JSObject().put("samples", Base64.encodeToString(samples, Base64.NO_WRAP)).put("at", at));
        }
    }

    @Override
    public void chunk(String id, int index) {
        Objects.requireNonNull(id);
        tell(new JSObject().put("id", id).put("chunk", index));
    }

    @Override
    public void over(String id, boolean ended) {
        Objects.requireNonNull(id);
        if (ended) {
            tell(new JSObject().put("id", id).put("ended", true));
        }
        // This step runs whether or not ended is true, while the page is only told about the end
        // when ended is set.
        this.bridge.executeOnMainThread(() -> {
            // Re-sends the current window visibility to the web view.
            View webView = this.bridge.getWebView();
            webView.dispatchWindowVisibilityChanged(webView.getWindowVisibility());
        });
    }

    public void begun() {
    }

    @Override
    public void load() {
        // The field is static, so the most recently loaded plugin instance receives all recorder
        // events.
        Recorder.listener = this;
    }

    @Override
    public void handleOnResume() {
        this.looked = true;
    }

    @Override
    public void handleOnPause() {
        this.looked = false;
    }

    @Override
    public void handleOnDestroy() {
        // Clears the field only if it still points here, so a newer instance that has since
        // registered keeps its registration.
        if (Recorder.listener == this) {
            Recorder.listener = null;
        }
    }

    private final void tell(final JSObject message) {
        // The message is inserted as its JSON text, so the page gets an object literal; the
        // optional call does nothing if the page has not defined the handler.
        this.bridge.executeOnMainThread(() ->
                this.bridge.getWebView().evaluateJavascript("window.seltezoRecording?.(" + message + ")", null));
    }

    @PluginMethod
    public final void visit(PluginCall pluginCall) {
        this.bridge.executeOnMainThread(() -> {
            // The call resolves right after the tab is launched, not when the user closes it.
            new CustomTabsIntent.Builder().build().launchUrl(getActivity(), Uri.parse(pluginCall.getString("url")));
            pluginCall.resolve();
        });
    }

    @PluginMethod
    public final void spool(PluginCall pluginCall) {
        this.bridge.executeOnMainThread(() -> {
            // Builds a snapshot: the running recording's state or JSON null, the spool folder as a
            // web-view path, and one entry per recording subfolder.
            RecordingThread running = Recorder.running;
            Object current = JSONObject.NULL;
            if (running != null) {
                current = new JSObject().put("id", running.id).put("mode", running.mode).put("seconds", running.seconds)
                        .put("paused", running.paused).put("held", running.held);
            }
            ChunkWriter spool = getSpool();
            JSObject result = new JSObject().put("running", current)
                    .put("folder", FileUtils.getPortablePath(getContext(), this.bridge.getLocalUrl(), Uri.fromFile(spool.directory)));
            File[] folders = spool.directory.listFiles(File::isDirectory);
            // listFiles returns null when the directory is missing or unreadable, and that case is
            // treated as having no recordings.
            if (folders == null) {
                folders = new File[0];
            }
            List<JSObject> recordings = new ArrayList<>(folders.length);
            for (File folder : folders) {
                String id = folder.getName();
                String[] names = new File(spool.directory, id).list();
                if (names == null) {
                    names = new String[0];
                }
                // Chunk files are named by their number with an ".m4s" ending.
                List<Integer> chunks = new ArrayList<>();
                for (String name : names) {
                    // Names that yield no number are left out, so stray files in a folder do not
                    // appear as chunks.
                    Integer chunk = StringsKt.toIntOrNull(StringsKt.removeSuffix(name, ".m4s"));
                    if (chunk != null) {
                        chunks.add(chunk);
                    }
                }
                // Sorting as integers puts chunk 10 after chunk 2, and list() gives no order of
                // its own.
                Collections.sort(chunks);
                recordings.add(new JSObject().put("id", id).put("chunks", new JSArray(chunks)));
            }
            pluginCall.resolve(result.put("recordings", new JSArray(recordings)));
        });
    }

    @PluginMethod
    public final void drop(PluginCall pluginCall) {
        String id = pluginCall.getString("id");
        if (id == null) {
            pluginCall.reject("id");
            return;
        }
        // With a chunk number only that chunk file is removed; without one the whole recording
        // folder goes.
        Number chunk = pluginCall.getInt("chunk");
        if (chunk != null) {
            int intValue = chunk.intValue();
            ChunkWriter chunkWriter = getSpool();
            File chunkFile = chunkWriter.chunkFile(intValue, id);
            // Rejects ids such as "../other" whose file resolves outside the spool directory.
            if (!isInside(chunkWriter.directory, chunkFile)) {
                pluginCall.reject("id");
                return;
            }
            // The call resolves whether or not a file was there to delete.
            chunkFile.delete();
        } else {
            ChunkWriter chunkWriter = getSpool();
            File folder = new File(chunkWriter.directory, id);
            if (!isInside(chunkWriter.directory, folder)) {
                pluginCall.reject("id");
                return;
            }
            FilesKt.deleteRecursively(folder);
        }
        pluginCall.resolve();
    }

    // Compares canonical paths, so ".." segments and symbolic links are resolved first. The
    // separator is appended so that a base of "/spool" does not accept "/spool2/x". The base
    // itself fails the check because "/spool" does not start with "/spool/". As a result an id of
    // "" or "." is rejected. Any IOException while resolving also counts as outside.
    private static boolean isInside(File base, File file) {
        try {
            String root = base.getCanonicalPath();
            if (!root.endsWith(File.separator)) {
                root = root + File.separator;
            }
            return file.getCanonicalPath().startsWith(root);
        } catch (IOException error) {
            return false;
        }
    }

    @PluginMethod
    public final void store(PluginCall pluginCall) {
        // Always answers with a null country.
        pluginCall.resolve(new JSObject().put("country", JSONObject.NULL));
    }

    @PluginMethod
    public final void save(PluginCall pluginCall) throws IOException {
        String name = pluginCall.getString("name");
        if (name == null) {
            pluginCall.reject("name");
            return;
        }
        String url = pluginCall.getString("url");
        // With a url the system download manager fetches it into the public Downloads folder;
        // otherwise the text is written into a new MediaStore download entry.
        if (url != null) {
            DownloadManager downloadManager = getContext().getSystemService(DownloadManager.class);
            Uri uri = Uri.parse(url);
            downloadManager.enqueue(new DownloadManager.Request(uri).setTitle(name)
                    .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, Uri.encode(name))
                    .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED));
        } else {
            ContentResolver contentResolver = getContext().getContentResolver();
            Uri contentUri = MediaStore.Downloads.EXTERNAL_CONTENT_URI;
            ContentValues contentValues = new ContentValues();
            // A missing type is stored as null.
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, pluginCall.getString("type"));
            Uri uri = contentResolver.insert(contentUri, contentValues);
            if (uri == null) {
                pluginCall.reject("The file could not be saved.");
                return;
            }
            try (OutputStream stream = contentResolver.openOutputStream(uri)) {
                // A missing text gives an empty file.
                String text = pluginCall.getString("text", "");
                byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
                stream.write(bytes);
            }
        }
        // A download still runs in the background; a written file is already saved.
        this.bridge.executeOnMainThread(() ->
                Toast.makeText(getContext(), url != null ? R.string.saving : R.string.saved, Toast.LENGTH_SHORT).show());
        pluginCall.resolve();
    }

    @PermissionCallback
    public final void allowed(PluginCall pluginCall) {
        if (getPermissionState("microphone") == PermissionState.GRANTED) {
            ask(pluginCall);
        } else {
            pluginCall.reject("Not allowed.", "DENIED");
        }
    }

    @PluginMethod
    public final void record(PluginCall pluginCall) {
        if (getPermissionState("microphone") == PermissionState.GRANTED) {
            ask(pluginCall);
            return;
        }
        // Requests both permissions at once; the result comes back through the method named
        // "allowed".
        requestPermissionForAliases(new String[]{"microphone", "notice"}, pluginCall, "allowed");
    }

    private final void ask(PluginCall pluginCall) {
        // Unless the mode is "screen", recording begins with no capture intent.
        if (!Objects.equals(pluginCall.getString("mode"), "screen")) {
            begin(pluginCall, null);
            return;
        }
        MediaProjectionManager projectionManager = getContext().getSystemService(MediaProjectionManager.class);
        Intent createScreenCaptureIntent = projectionManager.createScreenCaptureIntent();
        // Screen mode first shows the system screen-capture consent, and its result arrives in the
        // method named "agreed".
        startActivityForResult(pluginCall, createScreenCaptureIntent, "agreed");
    }

    @ActivityCallback
    public final void agreed(PluginCall pluginCall, ActivityResult result) {
        if (result.getResultCode() != Activity.RESULT_OK) {
            if (pluginCall != null) {
                pluginCall.reject("Not started.", "DENIED");
            }
        } else if (pluginCall != null) {
            begin(pluginCall, result.getData());
        }
    }

    private final void begin(final PluginCall pluginCall, final Intent intent) {
        this.bridge.executeOnMainThread(() -> {
            Context context = getContext();
            String id = pluginCall.getString("id");
            // Only one recording may exist: a start is refused while one runs or while an earlier
            // start is still pending. The pending state carries the id, the capture intent and a
            // callback that settles this call.
            if (Recorder.running == null && Recorder.pending == null) {
                Recorder.pending = new RecorderState(id, intent, error -> started(pluginCall, error));
                context.startForegroundService(new Intent(context, Recorder.class));
                return;
            }
            started(pluginCall, new IllegalStateException("A class is being recorded."));
        });
    }

    private static Unit started(PluginCall pluginCall, Exception error) {
        // A null error resolves the call, and any other error rejects it with that error attached.
        if (error == null) {
            pluginCall.resolve();
        } else {
            pluginCall.reject("The class cannot be recorded now.", null, error);
        }
        return Unit.INSTANCE;
    }

    @PluginMethod
    public final void stopRecord(PluginCall pluginCall) {
        this.bridge.executeOnMainThread(() -> {
            RecordingThread running = Recorder.running;
            // With nothing running the call resolves at once.
            if (running == null) {
                pluginCall.resolve();
                return;
            }
            // Resolved by the recorder once it has stopped.
            Recorder.stopCallbacks.add(() -> {
                pluginCall.resolve();
                return Unit.INSTANCE;
            });
            // Setting the flag only asks the recording thread to stop; the queued callback
            // resolves the call later.
            running.stopping = true;
        });
    }

    @PluginMethod
    public final void pauseRecord(PluginCall pluginCall) {
        this.bridge.executeOnMainThread(() -> {
            RecordingThread running = Recorder.running;
            if (running != null) {
                // Pauses unless "on" is explicitly false, so a call with no "on" pauses the
                // recording.
                running.paused = !Objects.equals(pluginCall.getBoolean("on"), Boolean.FALSE);
            }
            pluginCall.resolve();
        });
    }

    @PluginMethod
    public final void cutRecord(PluginCall pluginCall) {
        this.bridge.executeOnMainThread(() -> {
            RecordingThread running = Recorder.running;
            if (running != null) {
                // The switch to the new id is left for the recording thread to pick up, and the
                // call resolves when it runs the callback; a later cut takes the place of one not
                // yet picked up, keeps its id when it names none, and resolves its call too.
                PendingSwitch earlier = running.pendingSwitch;
                running.pendingSwitch = new PendingSwitch(pluginCall.getString("id", earlier != null ? earlier.id : null), () -> {
                    if (earlier != null) {
                        earlier.done.invoke();
                    }
                    pluginCall.resolve();
                    return Unit.INSTANCE;
                });
                return;
            }
            // With nothing running there is nothing to cut, so the call resolves at once.
            pluginCall.resolve();
        });
    }

    @PluginMethod
    public final void stayOn(PluginCall pluginCall) {
        this.bridge.executeOnMainThread(() -> {
            // Only an explicit true keeps the screen on; false or a missing value clears the flag.
            if (Objects.equals(pluginCall.getBoolean("on"), Boolean.TRUE)) {
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
            pluginCall.resolve();
        });
    }
}
