/*
 * The foreground service that records a class. ShellPlugin leaves the start in pending and starts
 * the service; onStartCommand moves it into a running RecordingThread (screen mode with the
 * MediaProjection that the consent gave) and settles the start through the state's onStop, with
 * the error when it could not begin. When the thread ends, running is cleared, the stopCallbacks
 * run and the service stops. All of these statics are read and written on the main thread, except
 * listener, which the recording thread reads.
 */
package com.seltezo.app;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import unnamed.RecorderListener;
import unnamed.RecorderState;
import unnamed.RecordingThread;

public final class Recorder extends Service {
    public static volatile RecordingThread running;
    public static volatile RecorderState pending;
    public static final List<Function0<Unit>> stopCallbacks = new ArrayList<>();
    public static volatile RecorderListener listener;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        RecorderState state = pending;
        if (state == null || running != null) {
            if (running == null) {
                stopSelf();
            }
            return START_NOT_STICKY;
        }
        pending = null;
        try {
            boolean screen = state.intent != null;
            getSystemService(NotificationManager.class).createNotificationChannel(
                    new NotificationChannel("recording", "Recording", NotificationManager.IMPORTANCE_LOW));
            Notification notice = new Notification.Builder(this, "recording")
                    .setSmallIcon(android.R.drawable.ic_btn_speak_now)
                    .setContentTitle(getApplicationInfo().loadLabel(getPackageManager())).setOngoing(true).build();
            startForeground(1, notice, screen ? ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION
                    : ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE);
            MediaProjection projection = screen ? getSystemService(MediaProjectionManager.class)
                    .getMediaProjection(Activity.RESULT_OK, state.intent) : null;
            if (screen && projection == null) {
                throw new IllegalStateException("The screen cannot be captured.");
            }
            RecordingThread thread = new RecordingThread(this, state.id, screen ? "screen" : "mic", projection, this::finished);
            running = thread;
            thread.start();
            state.onStop.invoke(null);
        } catch (Exception error) {
            stopForeground(STOP_FOREGROUND_REMOVE);
            stopSelf();
            state.onStop.invoke(error);
        }
        return START_NOT_STICKY;
    }

    private void finished() {
        running = null;
        List<Function0<Unit>> callbacks = new ArrayList<>(stopCallbacks);
        stopCallbacks.clear();
        for (Function0<Unit> callback : callbacks) {
            callback.invoke();
        }
        stopForeground(STOP_FOREGROUND_REMOVE);
        stopSelf();
    }
}
