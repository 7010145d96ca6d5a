package com.aldenex.tv.remote.control.any.forall.smart_wifi.harshad.android.tv.remote;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;

import androidx.core.app.NotificationCompat;

import com.aldenex.tv.remote.control.any.forall.R;
import com.aldenex.tv.remote.control.any.forall.smart_wifi.harshad.android.tv.support.remote.core.Device;
import com.aldenex.tv.remote.control.any.forall.smart_wifi.harshad.android.tv.support.remote.discovery.DeviceInfo;

import java.io.IOException;
import java.security.InvalidParameterException;
import java.util.Map;

/**
 * Holds the session with the TV saved in RemotePreferences. CoreRemoteActivity starts and binds
 * it; every start (and the bind) connects to the saved TV unless the service is connecting or
 * connected to it already, and does nothing when no TV is saved.
 *
 * <p>Everything here runs on the main thread: the Device posts the TV's messages to it, and the
 * status is set before each Listener call. A session ends in one of three ways:
 * <ul>
 * <li>the TV cannot be reached: NO_CONNECTION and onDisconnected; the TV stays saved, so the
 * connection screen can retry it;</li>
 * <li>the TV ends the session before it is configured: NO_CONNECTION and onConnectFailed, after
 * which the activity forgets the TV;</li>
 * <li>the TV ends a configured session, or it breaks: DISCONNECTED and onDisconnected.</li>
 * </ul>
 * disconnect() and cancelPairing() end it quietly, with NO_CONNECTION.
 */
public class ClientListenerService extends Service implements RemoteInterface {
    private static final String TAG = "AtvRemote.ClntLstnrSrvc";

    /**
     * CoreRemoteActivity.onDisconnected asks to reconnect at once. A start this soon after an
     * attempt to the same TV failed is ignored, so an unreachable TV leaves the connection screen
     * and its retry up instead of retrying in a tight loop.
     */
    private static final long RECONNECT_GAP_MS = 2000;
    private static final int NOTIFICATION_ID = 1;
    private static final String NOTIFICATION_CHANNEL = "tv_connection";
    private static final int VOICE_SAMPLE_RATE = 16000;
    /** 100 ms of 16-bit mono audio at 16 kHz. */
    private static final int VOICE_CHUNK_BYTES = 3200;

    public enum Status {
        /** Paired and configured: keys and text reach the TV. */
        CONNECTED,
        /** Connecting or pairing. */
        CONNECTING,
        /** The TV ended a configured session, or it broke. */
        DISCONNECTED,
        /** No session: none asked for, given up, or the TV cannot be reached. */
        NO_CONNECTION
    }

    /**
     * The service's events, on the main thread.
     */
    public interface Listener {
        void onConnecting(Device device);

        void onConnected(Device device);

        void onConnectFailed(Device device);

        void onDisconnected(Device device);

        void onPairingRequired(Device device);

        void onShowIme(Device device, EditorInfo editorInfo, boolean fullscreen,
                       ExtractedText extractedText);

        void onHideIme(Device device);

        void onStartVoice(Device device);

        void onVoiceSoundLevel(Device device, int soundLevel);

        void onStopVoice(Device device);

        void onCompletionInfo(Device device, CompletionInfo[] infos);

        void onConfigureSuccess(Device device);

        void onConfigureFailure(Device device, int errorCode);

        void onException(Device device, Exception exception);

        void onServiceDeath();

        void onDeveloperStatus(Device device, boolean isDeveloper);

        void onCapabilities(Device device, Capabilities caps);

        void onAsset(Device device, String mimeType, Map<String, String> headers, byte[] data);

        void onBugReportStatus(Device device, int status);

        void onBundle(Device device, int bundleRequest, Bundle bundle);
    }

    /**
     * Binding works only in this process: the activity takes the service itself from it.
     */
    public static class LocalBinder extends Binder {
        private final ClientListenerService mService;

        LocalBinder(ClientListenerService service) {
            mService = service;
        }

        public ClientListenerService getService() {
            return mService;
        }
    }

    private final IBinder mBinder = new LocalBinder(this);
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Listener mListener = null;
    private Status mStatus = Status.NO_CONNECTION;
    /**
     * The session; set exactly while the status is CONNECTING or CONNECTED.
     */
    private Device mDevice = null;
    private DeviceInfo mFailedDeviceInfo = null;
    private long mFailedAt = 0;
    /**
     * The TV's text field as it last reported it, for the keyboard's getters.
     */
    private CharSequence mImeText = "";
    private int mImeSelectionStart = 0;
    private int mImeSelectionEnd = 0;
    private Thread mVoiceThread = null;

    private final Device.Listener mDeviceListener = new Device.Listener() {
        @Override
        public void onConnectFailed(Device device, IOException e) {
            if (device != mDevice) {
                return;
            }
            Log.w(TAG, "Cannot reach " + device + ": " + e.getMessage());
            mDevice = null;
            mFailedDeviceInfo = device.getDeviceInfo();
            mFailedAt = SystemClock.uptimeMillis();
            // The TV stays saved, so the connection screen can retry it.
            mStatus = Status.NO_CONNECTION;
            if (mListener != null) {
                mListener.onDisconnected(device);
            }
        }

        @Override
        public void onPairingRequired(Device device) {
            if (device != mDevice) {
                return;
            }
            if (mListener != null) {
                mListener.onPairingRequired(device);
            }
        }

        @Override
        public void onConfigured(Device device) {
            if (device != mDevice) {
                return;
            }
            mStatus = Status.CONNECTED;
            if (mListener != null) {
                mListener.onConnected(device);
            }
            if (mListener != null && device == mDevice) {
                mListener.onConfigureSuccess(device);
            }
        }

        @Override
        public void onDeveloperStatus(Device device, boolean isDeveloper) {
            if (device == mDevice && mListener != null) {
                mListener.onDeveloperStatus(device, isDeveloper);
            }
        }

        @Override
        public void onShowIme(Device device, EditorInfo editorInfo, ExtractedText extractedText) {
            if (device != mDevice) {
                return;
            }
            setImeText(extractedText);
            if (mListener != null) {
                mListener.onShowIme(device, editorInfo, false, extractedText);
            }
        }

        @Override
        public void onImeText(Device device, ExtractedText extractedText) {
            if (device == mDevice) {
                setImeText(extractedText);
            }
        }

        @Override
        public void onHideIme(Device device) {
            if (device == mDevice && mListener != null) {
                mListener.onHideIme(device);
            }
        }

        @Override
        public void onVoiceStarted(Device device) {
            if (device == mDevice && mListener != null) {
                mListener.onStartVoice(device);
            }
        }

        @Override
        public void onVoiceLevel(Device device, int level) {
            if (device == mDevice && mListener != null) {
                mListener.onVoiceSoundLevel(device, level);
            }
        }

        @Override
        public void onVoiceStopped(Device device) {
            if (device != mDevice) {
                return;
            }
            stopRecording();
            if (mListener != null) {
                mListener.onStopVoice(device);
            }
        }

        @Override
        public void onBugReportStatus(Device device, int status) {
            if (device == mDevice && mListener != null) {
                mListener.onBugReportStatus(device, status);
            }
        }

        @Override
        public void onClosed(Device device) {
            if (device != mDevice) {
                return;
            }
            stopRecording();
            mDevice = null;
            setImeText(null);
            if (mStatus == Status.CONNECTED) {
                mStatus = Status.DISCONNECTED;
                if (mListener != null) {
                    mListener.onDisconnected(device);
                }
            } else {
                // Ended before it was configured: not a TV that takes this phone.
                mStatus = Status.NO_CONNECTION;
                if (mListener != null) {
                    mListener.onConnectFailed(device);
                }
            }
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        connectToSavedDevice();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Also here, so the status is CONNECTING before the activity gets the binder.
        connectToSavedDevice();
        return mBinder;
    }

    @Override
    public void onDestroy() {
        disconnect();
        dismissNotification();
        mHandler.removeCallbacksAndMessages(null);
        // After unbinding, the activity still holds this instance until it is told.
        Listener listener = mListener;
        mListener = null;
        if (listener != null) {
            listener.onServiceDeath();
        }
        super.onDestroy();
    }

    public void setRemoteListener(Listener listener) {
        mListener = listener;
    }

    public Status getStatus() {
        return mStatus;
    }

    private void connectToSavedDevice() {
        DeviceInfo deviceInfo = RemotePreferences.getDeviceInfo(this);
        if (deviceInfo == null) {
            return;
        }
        if (mDevice != null && deviceInfo.equals(mDevice.getDeviceInfo())) {
            return;
        }
        if (deviceInfo.equals(mFailedDeviceInfo)
                && SystemClock.uptimeMillis() - mFailedAt < RECONNECT_GAP_MS) {
            return;
        }
        disconnect();
        mDevice = new Device(deviceInfo, mDeviceListener, mHandler);
        mStatus = Status.CONNECTING;
        mDevice.connect(RemotePreferences.getClientId(this));
        if (mListener != null) {
            mListener.onConnecting(mDevice);
        }
    }

    private boolean isConfigured() {
        return mDevice != null && mStatus == Status.CONNECTED;
    }

    /**
     * Ends the session, if any. No listener call follows.
     */
    public void disconnect() {
        stopVoice();
        if (mDevice != null) {
            mDevice.disconnect();
            mDevice = null;
        }
        mStatus = Status.NO_CONNECTION;
        setImeText(null);
    }

    /**
     * @param secret the code the user read off the TV
     */
    public void setPairingSecret(String secret) {
        if (mDevice != null && mStatus == Status.CONNECTING) {
            mDevice.pair(secret);
        }
    }

    public void cancelPairing() {
        if (mDevice != null && mStatus == Status.CONNECTING) {
            mDevice.cancelPairing();
            mDevice = null;
            mStatus = Status.NO_CONNECTION;
        }
    }

    public void interactive(boolean interactive) {
        if (isConfigured()) {
            mDevice.interactive(interactive);
        }
    }

    public void takeBugReport() {
        if (isConfigured()) {
            mDevice.takeBugReport();
        }
    }

    /**
     * Shows which TV the remote is connected to; tapping it opens the remote.
     */
    public void displayNotification() {
        if (!isConfigured()) {
            return;
        }
        NotificationManager manager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(NOTIFICATION_CHANNEL,
                    getString(R.string.tv_notification_channel),
                    NotificationManager.IMPORTANCE_LOW));
        }
        PendingIntent open = PendingIntent.getActivity(this, 0,
                new Intent(this, RemoteActivity.class), PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL)
                .setSmallIcon(android.R.drawable.ic_media_play)
                .setContentTitle(getString(R.string.tv_notification_connected,
                        mDevice.getDeviceInfo().getName()))
                .setContentIntent(open)
                .setOngoing(true)
                .build();
        manager.notify(NOTIFICATION_ID, notification);
    }

    public void dismissNotification() {
        NotificationManager manager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(NOTIFICATION_ID);
    }

    @Override
    public void sendKeyEvent(int keyCode, int action) {
        if (isConfigured()) {
            mDevice.sendKeyEvent(keyCode, action);
        }
    }

    @Override
    public void performEditorAction(int editorAction) {
        if (isConfigured()) {
            mDevice.performEditorAction(editorAction);
        }
    }

    @Override
    public void setComposingText(CharSequence text, int newCursorPosition) {
        if (isConfigured()) {
            mDevice.setComposingText(text, newCursorPosition);
        }
    }

    @Override
    public void commitText(CharSequence text, int newCursorPosition) {
        if (isConfigured()) {
            mDevice.commitText(text, newCursorPosition);
        }
    }

    @Override
    public void deleteSurroundingText(int beforeLength, int afterLength) {
        if (isConfigured()) {
            mDevice.deleteSurroundingText(beforeLength, afterLength);
        }
    }

    @Override
    public void setComposingRegion(int start, int end) {
        if (isConfigured()) {
            mDevice.setComposingRegion(start, end);
        }
    }

    @Override
    public void finishComposingText() {
        if (isConfigured()) {
            mDevice.finishComposingText();
        }
    }

    @Override
    public void commitCompletion(CompletionInfo text) {
        if (isConfigured()) {
            mDevice.commitCompletion(text);
        }
    }

    @Override
    public void setSelection(int start, int end) {
        if (isConfigured()) {
            mDevice.setSelection(start, end);
        }
    }

    @Override
    public void beginBatchEdit() {
        if (isConfigured()) {
            mDevice.batchEdit(true);
        }
    }

    @Override
    public void endBatchEdit() {
        if (isConfigured()) {
            mDevice.batchEdit(false);
        }
    }

    /**
     * The TV reports no cursor positions beyond IME_TEXT, so there is nothing to ask for.
     */
    @Override
    public void requestCursorUpdates(int cursorUpdateMode) {
    }

    /**
     * @throws InvalidParameterException always: the TV protocol carries no bundles
     */
    @Override
    public void sendBundle(int bundleRequest, Bundle bundle) {
        throw new InvalidParameterException("The TV protocol carries no bundles");
    }

    private void setImeText(ExtractedText extractedText) {
        if (extractedText == null || extractedText.text == null) {
            mImeText = "";
            mImeSelectionStart = 0;
            mImeSelectionEnd = 0;
        } else {
            mImeText = extractedText.text;
            int length = mImeText.length();
            mImeSelectionStart = Math.max(0, Math.min(length, extractedText.selectionStart));
            mImeSelectionEnd = Math.max(0, Math.min(length, extractedText.selectionEnd));
        }
    }

    @Override
    public CharSequence getTextBeforeCursor(int n, int flags) {
        int start = Math.min(mImeSelectionStart, mImeSelectionEnd);
        return mImeText.subSequence(Math.max(0, start - n), start);
    }

    @Override
    public CharSequence getTextAfterCursor(int n, int flags) {
        int end = Math.max(mImeSelectionStart, mImeSelectionEnd);
        return mImeText.subSequence(end, Math.min(mImeText.length(), end + n));
    }

    @Override
    public CharSequence getSelectedText(int flags) {
        if (mImeSelectionStart == mImeSelectionEnd) {
            return null;
        }
        return mImeText.subSequence(Math.min(mImeSelectionStart, mImeSelectionEnd),
                Math.max(mImeSelectionStart, mImeSelectionEnd));
    }

    @Override
    public int getCursorCapsMode(int reqModes) {
        return TextUtils.getCapsMode(mImeText, Math.min(mImeSelectionStart, mImeSelectionEnd),
                reqModes);
    }

    @Override
    public ExtractedText getExtractedText(ExtractedTextRequest request, int flags) {
        ExtractedText extractedText = new ExtractedText();
        extractedText.text = mImeText;
        extractedText.startOffset = 0;
        extractedText.partialStartOffset = -1;
        extractedText.partialEndOffset = -1;
        extractedText.selectionStart = mImeSelectionStart;
        extractedText.selectionEnd = mImeSelectionEnd;
        return extractedText;
    }

    @Override
    public boolean isRecording() {
        return mVoiceThread != null;
    }

    /**
     * Records from the microphone (RECORD_AUDIO must be granted) and streams it to the TV, which
     * answers with the voice level.
     */
    @Override
    public void startVoice() {
        if (!isConfigured() || mVoiceThread != null) {
            return;
        }
        final AudioRecord recorder;
        try {
            recorder = new AudioRecord(MediaRecorder.AudioSource.VOICE_RECOGNITION,
                    VOICE_SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
                    Math.max(VOICE_CHUNK_BYTES, AudioRecord.getMinBufferSize(VOICE_SAMPLE_RATE,
                            AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)));
        } catch (RuntimeException e) {
            reportException(e);
            return;
        }
        if (recorder.getState() != AudioRecord.STATE_INITIALIZED) {
            recorder.release();
            reportException(new IOException("The microphone cannot be opened"));
            return;
        }
        final Device device = mDevice;
        device.startVoice();
        mVoiceThread = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] chunk = new byte[VOICE_CHUNK_BYTES];
                boolean failed = false;
                recorder.startRecording();
                while (!Thread.currentThread().isInterrupted()) {
                    int read = recorder.read(chunk, 0, chunk.length);
                    if (read < 0) {
                        failed = true;
                        break;
                    }
                    if (read > 0) {
                        device.sendVoiceAudio(chunk, read);
                    }
                }
                recorder.stop();
                recorder.release();
                if (failed) {
                    final Thread self = Thread.currentThread();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mVoiceThread == self) {
                                stopVoice();
                                reportException(new IOException("The microphone read failed"));
                            }
                        }
                    });
                }
            }
        }, "tv-voice");
        mVoiceThread.start();
    }

    @Override
    public void stopVoice() {
        if (mVoiceThread == null) {
            return;
        }
        stopRecording();
        if (mDevice != null) {
            mDevice.stopVoice();
        }
    }

    private void stopRecording() {
        if (mVoiceThread != null) {
            mVoiceThread.interrupt();
            mVoiceThread = null;
        }
    }

    private void reportException(Exception e) {
        if (mListener != null) {
            mListener.onException(mDevice, e);
        }
    }
}
