package com.aldenex.tv.remote.control.any.forall.smart_wifi.harshad.android.tv.support.remote.core;

import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;

import com.aldenex.tv.remote.control.any.forall.smart_wifi.harshad.android.tv.remote.BuildInfo;
import com.aldenex.tv.remote.control.any.forall.smart_wifi.harshad.android.tv.support.remote.discovery.DeviceInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One session with a TV: a TCP connection to the host and port of its DeviceInfo's Uri
 * (tcp://host:port), one line per message.
 *
 * <p>Wire format: UTF-8 lines ending in '\n'. Fields are separated by one space. Text fields
 * are percent-encoded UTF-8 (a space is %20), so they hold no space or line break, and an empty
 * text is an empty field. Numbers are decimal. A side ignores lines it does not know; a known
 * line that does not parse ends the session.
 *
 * <pre>
 * Phone to TV
 *   HELLO                            what is your name? The TV answers NAME and closes (discovery).
 *   CONNECT client-id                opens a session. A client the TV has paired with gets
 *                                    CONFIGURED; any other gets PAIRING_REQUIRED while the TV
 *                                    shows a pairing code on its screen.
 *   PAIR code                        the code the user read off the TV: CONFIGURED if it is
 *                                    right, PAIRING_REQUIRED again if not.
 *   PAIR_CANCEL                      the user gave up pairing; the session ends.
 *   KEY key-code action              an android.view.KeyEvent key code; action 0 down, 1 up.
 *   INTERACTIVE 1|0                  the remote screen came to the front / was left.
 *   IME_ACTION editor-action         the InputConnection edits of the TV's focused text field:
 *   IME_COMPOSE new-cursor text        performEditorAction, setComposingText, commitText,
 *   IME_COMMIT new-cursor text         deleteSurroundingText, setComposingRegion,
 *   IME_DELETE before after            finishComposingText, commitCompletion (the completion's
 *   IME_REGION start end               position and text), setSelection, and
 *   IME_FINISH                         beginBatchEdit (1) / endBatchEdit (0).
 *   IME_COMPLETION position text
 *   IME_SELECT start end
 *   IME_BATCH 1|0
 *   VOICE_START                      the phone records; audio follows as
 *   VOICE_AUDIO base64               16 kHz mono 16-bit little-endian PCM, until
 *   VOICE_STOP
 *   BUGREPORT                        asks the TV to take a bug report.
 *   BYE                              the phone ends the session.
 *
 * TV to phone
 *   NAME name
 *   PAIRING_REQUIRED
 *   CONFIGURED sdk build-id manufacturer model    paired and ready; the TV's build.
 *   DEVELOPER 1|0                    whether the TV takes bug reports.
 *   SHOW_IME input-type ime-options sel-start sel-end hint text
 *                                    a text field got focus: show the keyboard with its text.
 *   IME_TEXT sel-start sel-end text  the field after each edit.
 *   HIDE_IME
 *   VOICE_STARTED
 *   VOICE_LEVEL level                0 to 100, from the audio received.
 *   VOICE_STOPPED
 *   BUGREPORT_STATUS status          0 started, 1 done, 2 refused, 3 failed.
 * </pre>
 *
 * <p>The public methods may be called on any thread; they queue their line and never block.
 * Listener calls are posted to the Handler given to the constructor.
 */
public class Device {
    private static final int CONNECT_TIMEOUT_MS = 3000;

    /**
     * What the TV says, and what becomes of the connection. Called on the Device's Handler.
     */
    public interface Listener {
        /** The TV could not be reached. */
        void onConnectFailed(Device device, IOException e);

        void onPairingRequired(Device device);

        /** Paired and ready; getBuildInfo() is set. */
        void onConfigured(Device device);

        void onDeveloperStatus(Device device, boolean isDeveloper);

        void onShowIme(Device device, EditorInfo editorInfo, ExtractedText extractedText);

        void onImeText(Device device, ExtractedText extractedText);

        void onHideIme(Device device);

        void onVoiceStarted(Device device);

        void onVoiceLevel(Device device, int level);

        void onVoiceStopped(Device device);

        void onBugReportStatus(Device device, int status);

        /** The TV ended the connection, or it broke. Not called after disconnect(). */
        void onClosed(Device device);
    }

    private final DeviceInfo mDeviceInfo;
    private final Listener mListener;
    private final Handler mHandler;
    /**
     * Connects and writes, one line after another, off the caller's thread.
     */
    private final ExecutorService mWriter = Executors.newSingleThreadExecutor();
    private Socket mSocket;
    private Writer mOut;
    private volatile boolean mClosed = false;
    private volatile BuildInfo mBuildInfo;

    public Device(DeviceInfo deviceInfo, Listener listener, Handler handler) {
        mDeviceInfo = deviceInfo;
        mListener = listener;
        mHandler = handler;
    }

    public DeviceInfo getDeviceInfo() {
        return mDeviceInfo;
    }

    /**
     * @return the TV's build, or null before it has reported CONFIGURED
     */
    public BuildInfo getBuildInfo() {
        return mBuildInfo;
    }

    @Override
    public String toString() {
        return "Device{" + mDeviceInfo + "}";
    }

    /**
     * Asks the TV at uri for its name. Blocks, so it must not run on the main thread.
     */
    public static String requestName(Uri uri, int timeoutMs) throws IOException {
        try (Socket socket = open(uri, timeoutMs)) {
            socket.setSoTimeout(timeoutMs);
            Writer out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
            out.write("HELLO\n");
            out.flush();
            String line = new BufferedReader(new InputStreamReader(socket.getInputStream(),
                    StandardCharsets.UTF_8)).readLine();
            if (line == null || !line.startsWith("NAME ")) {
                throw new IOException("No TV at " + uri + ": " + line);
            }
            return Uri.decode(line.substring("NAME ".length()));
        }
    }

    private static Socket open(Uri uri, int timeoutMs) throws IOException {
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(uri.getHost(), uri.getPort()), timeoutMs);
        } catch (IOException e) {
            socket.close();
            throw e;
        }
        return socket;
    }

    /**
     * Opens the connection and the session; the answer comes as onPairingRequired or
     * onConfigured, or as onConnectFailed.
     */
    public void connect(final String clientId) {
        mWriter.execute(new Runnable() {
            @Override
            public void run() {
                Socket socket;
                try {
                    socket = open(mDeviceInfo.getUri(), CONNECT_TIMEOUT_MS);
                } catch (final IOException e) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            mListener.onConnectFailed(Device.this, e);
                        }
                    });
                    return;
                }
                mSocket = socket;
                try {
                    mOut = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
                    startReader(new BufferedReader(new InputStreamReader(socket.getInputStream(),
                            StandardCharsets.UTF_8)));
                } catch (IOException e) {
                    closeSocket();
                    post(closedEvent());
                    return;
                }
                write("CONNECT " + Uri.encode(clientId));
            }
        });
    }

    public void pair(String code) {
        send("PAIR " + Uri.encode(code));
    }

    /**
     * Tells the TV that pairing was given up, and ends the session.
     */
    public void cancelPairing() {
        send("PAIR_CANCEL");
        close();
    }

    public void sendKeyEvent(int keyCode, int action) {
        send("KEY " + keyCode + " " + action);
    }

    public void interactive(boolean interactive) {
        send("INTERACTIVE " + (interactive ? 1 : 0));
    }

    public void performEditorAction(int editorAction) {
        send("IME_ACTION " + editorAction);
    }

    public void setComposingText(CharSequence text, int newCursorPosition) {
        send("IME_COMPOSE " + newCursorPosition + " " + encode(text));
    }

    public void commitText(CharSequence text, int newCursorPosition) {
        send("IME_COMMIT " + newCursorPosition + " " + encode(text));
    }

    public void deleteSurroundingText(int beforeLength, int afterLength) {
        send("IME_DELETE " + beforeLength + " " + afterLength);
    }

    public void setComposingRegion(int start, int end) {
        send("IME_REGION " + start + " " + end);
    }

    public void finishComposingText() {
        send("IME_FINISH");
    }

    public void commitCompletion(CompletionInfo completion) {
        send("IME_COMPLETION " + completion.getPosition() + " " + encode(completion.getText()));
    }

    public void setSelection(int start, int end) {
        send("IME_SELECT " + start + " " + end);
    }

    public void batchEdit(boolean begin) {
        send("IME_BATCH " + (begin ? 1 : 0));
    }

    public void startVoice() {
        send("VOICE_START");
    }

    public void sendVoiceAudio(byte[] data, int length) {
        send("VOICE_AUDIO " + Base64.encodeToString(data, 0, length, Base64.NO_WRAP));
    }

    public void stopVoice() {
        send("VOICE_STOP");
    }

    public void takeBugReport() {
        send("BUGREPORT");
    }

    /**
     * Ends the session. No listener call follows.
     */
    public void disconnect() {
        send("BYE");
        close();
    }

    private static String encode(CharSequence text) {
        return text == null ? "" : Uri.encode(text.toString());
    }

    private synchronized void send(final String line) {
        if (mClosed) {
            return;
        }
        mWriter.execute(new Runnable() {
            @Override
            public void run() {
                write(line);
            }
        });
    }

    private synchronized void close() {
        if (mClosed) {
            return;
        }
        mClosed = true;
        mWriter.execute(new Runnable() {
            @Override
            public void run() {
                closeSocket();
            }
        });
        mWriter.shutdown();
    }

    /**
     * On the writer thread. A failed write closes the socket, and the reader reports it.
     */
    private void write(String line) {
        if (mOut == null) {
            return;
        }
        try {
            mOut.write(line + "\n");
            mOut.flush();
        } catch (IOException e) {
            closeSocket();
        }
    }

    private void closeSocket() {
        if (mSocket != null) {
            try {
                mSocket.close();
            } catch (IOException e) {
                // Closed already.
            }
        }
    }

    private void post(Runnable event) {
        mHandler.post(event);
    }

    private Runnable closedEvent() {
        return new Runnable() {
            @Override
            public void run() {
                if (!mClosed) {
                    mListener.onClosed(Device.this);
                }
            }
        };
    }

    private void startReader(final BufferedReader in) {
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String line;
                    while ((line = in.readLine()) != null) {
                        handleLine(line.split(" ", -1));
                    }
                } catch (IOException | RuntimeException e) {
                    // A broken connection, or a line that does not parse: the session ends.
                }
                closeSocket();
                post(closedEvent());
            }
        }, "tv-reader");
        reader.setDaemon(true);
        reader.start();
    }

    /**
     * On the reader thread.
     */
    private void handleLine(final String[] f) {
        switch (f[0]) {
            case "PAIRING_REQUIRED":
                post(new Runnable() {
                    @Override
                    public void run() {
                        mListener.onPairingRequired(Device.this);
                    }
                });
                break;
            case "CONFIGURED":
                mBuildInfo = new BuildInfo(Uri.decode(f[2]), Uri.decode(f[3]), Uri.decode(f[4]),
                        Integer.parseInt(f[1]));
                post(new Runnable() {
                    @Override
                    public void run() {
                        mListener.onConfigured(Device.this);
                    }
                });
                break;
            case "DEVELOPER":
                final boolean isDeveloper = "1".equals(f[1]);
                post(new Runnable() {
                    @Override
                    public void run() {
                        mListener.onDeveloperStatus(Device.this, isDeveloper);
                    }
                });
                break;
            case "SHOW_IME":
                final EditorInfo editorInfo = new EditorInfo();
                editorInfo.inputType = Integer.parseInt(f[1]);
                editorInfo.imeOptions = Integer.parseInt(f[2]);
                editorInfo.initialSelStart = Integer.parseInt(f[3]);
                editorInfo.initialSelEnd = Integer.parseInt(f[4]);
                String hint = Uri.decode(f[5]);
                editorInfo.hintText = TextUtils.isEmpty(hint) ? null : hint;
                final ExtractedText shown = extractedText(f[3], f[4], f[6]);
                post(new Runnable() {
                    @Override
                    public void run() {
                        mListener.onShowIme(Device.this, editorInfo, shown);
                    }
                });
                break;
            case "IME_TEXT":
                final ExtractedText edited = extractedText(f[1], f[2], f[3]);
                post(new Runnable() {
                    @Override
                    public void run() {
                        mListener.onImeText(Device.this, edited);
                    }
                });
                break;
            case "HIDE_IME":
                post(new Runnable() {
                    @Override
                    public void run() {
                        mListener.onHideIme(Device.this);
                    }
                });
                break;
            case "VOICE_STARTED":
                post(new Runnable() {
                    @Override
                    public void run() {
                        mListener.onVoiceStarted(Device.this);
                    }
                });
                break;
            case "VOICE_LEVEL":
                final int level = Integer.parseInt(f[1]);
                post(new Runnable() {
                    @Override
                    public void run() {
                        mListener.onVoiceLevel(Device.this, level);
                    }
                });
                break;
            case "VOICE_STOPPED":
                post(new Runnable() {
                    @Override
                    public void run() {
                        mListener.onVoiceStopped(Device.this);
                    }
                });
                break;
            case "BUGREPORT_STATUS":
                final int status = Integer.parseInt(f[1]);
                post(new Runnable() {
                    @Override
                    public void run() {
                        mListener.onBugReportStatus(Device.this, status);
                    }
                });
                break;
            default:
                break;
        }
    }

    private static ExtractedText extractedText(String selStart, String selEnd, String text) {
        ExtractedText extractedText = new ExtractedText();
        extractedText.text = Uri.decode(text);
        extractedText.startOffset = 0;
        extractedText.partialStartOffset = -1;
        extractedText.partialEndOffset = -1;
        extractedText.selectionStart = Integer.parseInt(selStart);
        extractedText.selectionEnd = Integer.parseInt(selEnd);
        return extractedText;
    }
}
