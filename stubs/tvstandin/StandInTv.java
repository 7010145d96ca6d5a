/*
 * A stand-in TV for the Wi-Fi remote (smart_wifi/.../support/remote/core/Device and Discoverer):
 * a TV is a device and is not rebuilt, so this small plain Java program plays its part on this
 * machine. It listens on 127.0.0.1 only and speaks the line protocol documented at the top of
 * Device: it answers discovery with its name, shows (prints) a pairing code and checks the code
 * the phone sends, reports itself configured, prints every key and text edit it receives and
 * applies the edits to its one text field, and asks the phone to show or hide the keyboard when
 * told so on its standard input.
 *
 *   java -cp target/classes tvstandin.StandInTv [--port 6466] [--name "Stand-in TV"] [--code 123456]
 *
 * Commands on standard input:
 *   keyboard [hint]   ask the phone to show its keyboard for the text field
 *   hide              ask the phone to hide it
 *   clear             empty the text field
 *   quit
 *
 * Tests start it in-process on a free port (port 0), read getPairingCode(), getReceived() and
 * getFieldText(), and stop and start it again to play a TV that goes away and comes back.
 */
package tvstandin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Runs a loopback TCP server on which an acceptor thread hands each connection to its own session
 * thread, and each session reads lines and splits them on spaces into fields for handle. Handle
 * always answers the discovery and pairing lines; any other line only takes effect once the
 * session is configured, which happens after a correct code or at once for a client id that paired
 * before. Paired ids outlive stop() and start(), so a phone that returns skips pairing. The one
 * text field and keyboard state are shared by all sessions and the console, guarded by this
 * object's monitor, and every change is broadcast as IME_TEXT to the configured sessions.
 */
public class StandInTv {
    public static final int DEFAULT_PORT = 6466;

    private static final int SDK = 30;
    private static final String BUILD_ID = "STANDIN.1";
    private static final String MANUFACTURER = "stand-in";
    private static final int TYPE_CLASS_TEXT = 1;
    private static final int IME_ACTION_SEARCH = 3;
    private static final int KEYCODE_DEL = 67;
    private static final Map<Integer, String> KEY_NAMES = new HashMap<>();

    static {
        String[] names = {"3 HOME", "4 BACK", "19 DPAD_UP", "20 DPAD_DOWN", "21 DPAD_LEFT",
                "22 DPAD_RIGHT", "23 DPAD_CENTER", "24 VOLUME_UP", "25 VOLUME_DOWN", "26 POWER",
                "66 ENTER", "67 DEL", "87 MEDIA_NEXT", "88 MEDIA_PREVIOUS", "91 MUTE",
                "126 MEDIA_PLAY", "127 MEDIA_PAUSE", "164 VOLUME_MUTE", "284 ALL_APPS"};
        for (String name : names) {
            String[] parts = name.split(" ");
            KEY_NAMES.put(Integer.parseInt(parts[0]), parts[1]);
        }
    }

    private final String mName;
    private final PrintStream mLog;
    private final SecureRandom mRandom = new SecureRandom();
    private final Set<String> mPairedClients = Collections.synchronizedSet(new HashSet<String>());
    private final List<String> mReceived = Collections.synchronizedList(new ArrayList<String>());
    private final List<Session> mSessions = Collections.synchronizedList(new ArrayList<Session>());
    private int mPort;
    private ServerSocket mServer;
    private volatile String mPairingCode;
    // The code every pairing shows when set (--code), else a new random one each time.
    private String mFixedCode;

    // The TV's one text field.
    private final StringBuilder mText = new StringBuilder();
    private int mSelStart = 0;
    private int mSelEnd = 0;
    private int mComposeStart = -1;
    private int mComposeEnd = -1;
    private boolean mKeyboardShown = false;
    private String mHint = "";

    /**
     * @param port the port on 127.0.0.1; 0 takes a free one (see getPort)
     */
    public StandInTv(String name, int port, PrintStream log) {
        mName = name;
        mPort = port;
        mLog = log;
    }

    public static void main(String[] args) throws IOException {
        int port = DEFAULT_PORT;
        String name = "Stand-in TV";
        String code = null;
        for (int i = 0; i + 1 < args.length; i += 2) {
            if ("--port".equals(args[i])) {
                port = Integer.parseInt(args[i + 1]);
            } else if ("--name".equals(args[i])) {
                name = args[i + 1];
            } else if ("--code".equals(args[i])) {
                code = args[i + 1];
            }
        }
        StandInTv tv = new StandInTv(name, port, System.out);
        tv.mFixedCode = code;
        tv.start();
        System.out.println("Stand-in TV \"" + name + "\" listening on 127.0.0.1:" + tv.getPort()
                + ". Commands: keyboard [hint], hide, clear, quit");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in,
                StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.equals("quit")) {
                break;
            } else if (line.equals("keyboard") || line.startsWith("keyboard ")) {
                tv.showKeyboard(line.substring("keyboard".length()).trim());
            } else if (line.equals("hide")) {
                tv.hideKeyboard();
            } else if (line.equals("clear")) {
                tv.clearField();
            } else if (!line.isEmpty()) {
                System.out.println("Commands: keyboard [hint], hide, clear, quit");
            }
        }
        tv.stop();
    }

    /**
     * Listens on 127.0.0.1; after stop() it listens again on the same port.
     */
    public synchronized void start() throws IOException {
        ServerSocket server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), mPort));
        mPort = server.getLocalPort();
        mServer = server;
        Thread acceptor = new Thread(() -> accept(server), "standin-tv-accept");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /**
     * Stops listening and drops every session, as a TV that is switched off.
     */
    public synchronized void stop() {
        try {
            mServer.close();
        } catch (IOException e) {
            // Closed already.
        }
        synchronized (mSessions) {
            for (Session session : mSessions) {
                session.close();
            }
            mSessions.clear();
        }
        log("switched off");
    }

    public int getPort() {
        return mPort;
    }

    /**
     * @return the code the TV shows for the pairing in progress, or null
     */
    public String getPairingCode() {
        return mPairingCode;
    }

    /**
     * @return every line received so far, in order
     */
    public List<String> getReceived() {
        synchronized (mReceived) {
            return new ArrayList<>(mReceived);
        }
    }

    public synchronized String getFieldText() {
        return mText.toString();
    }

    /**
     * Gives the text field focus: asks every paired phone to show its keyboard for it.
     */
    public synchronized void showKeyboard(String hint) {
        mKeyboardShown = true;
        mHint = hint;
        log("asks for the keyboard" + (hint.isEmpty() ? "" : " (hint \"" + hint + "\")"));
        broadcast("SHOW_IME " + TYPE_CLASS_TEXT + " " + IME_ACTION_SEARCH + " " + mSelStart + " "
                + mSelEnd + " " + encode(hint) + " " + encode(mText.toString()));
    }

    public synchronized void hideKeyboard() {
        mKeyboardShown = false;
        log("hides the keyboard");
        broadcast("HIDE_IME");
    }

    public synchronized void clearField() {
        mText.setLength(0);
        mSelStart = mSelEnd = 0;
        mComposeStart = mComposeEnd = -1;
        fieldChanged();
    }

    private void broadcast(String line) {
        synchronized (mSessions) {
            for (Session session : mSessions) {
                if (session.configured) {
                    session.send(line);
                }
            }
        }
    }

    private void accept(ServerSocket server) {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                Session session = new Session(socket);
                mSessions.add(session);
                Thread thread = new Thread(() -> serve(session), "standin-tv-session");
                thread.setDaemon(true);
                thread.start();
            } catch (IOException e) {
                // Closed by stop().
            }
        }
    }

    private void serve(Session s) {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(
                    s.socket.getInputStream(), StandardCharsets.UTF_8));
            String line;
            while ((line = in.readLine()) != null) {
                mReceived.add(line);
                if (!handle(s, line.split(" ", -1))) {
                    break;
                }
            }
        } catch (IOException | RuntimeException e) {
            log("session ends: " + e);
        }
        s.close();
        mSessions.remove(s);
    }

    /**
     * @return false when the session ends
     */
    private boolean handle(Session s, String[] f) {
        switch (f[0]) {
            case "HELLO":
                s.send("NAME " + encode(mName));
                return false;
            case "CONNECT":
                s.clientId = decode(f[1]);
                if (mPairedClients.contains(s.clientId)) {
                    log("phone " + s.clientId + " connects, paired before");
                    configure(s);
                } else {
                    s.pairingCode = mFixedCode != null ? mFixedCode
                            : String.format("%06d", mRandom.nextInt(1000000));
                    mPairingCode = s.pairingCode;
                    log("phone " + s.clientId + " asks to pair. PAIRING CODE: " + s.pairingCode);
                    s.send("PAIRING_REQUIRED");
                }
                return true;
            case "PAIR":
                String code = decode(f[1]);
                if (s.pairingCode != null && s.pairingCode.equals(code)) {
                    log("pairing code " + code + " accepted");
                    mPairedClients.add(s.clientId);
                    s.pairingCode = null;
                    mPairingCode = null;
                    configure(s);
                } else {
                    log("wrong pairing code " + code + ", still showing " + s.pairingCode);
                    s.send("PAIRING_REQUIRED");
                }
                return true;
            case "PAIR_CANCEL":
                log("pairing cancelled");
                mPairingCode = null;
                return false;
            case "BYE":
                log("phone leaves");
                return false;
            default:
                break;
        }
        if (!s.configured) {
            log("ignored before pairing: " + String.join(" ", f));
            return true;
        }
        switch (f[0]) {
            case "KEY":
                int keyCode = Integer.parseInt(f[1]);
                String name = KEY_NAMES.getOrDefault(keyCode, "KEYCODE " + keyCode);
                log("key " + name + ("0".equals(f[2]) ? " down" : " up"));
                if (keyCode == KEYCODE_DEL && "0".equals(f[2])) {
                    synchronized (this) {
                        if (mKeyboardShown) {
                            if (mSelStart == mSelEnd) {
                                delete(1, 0);
                            } else {
                                replace(mSelStart, mSelEnd, "", 1, false);
                            }
                            fieldChanged();
                        }
                    }
                }
                break;
            case "INTERACTIVE":
                log("1".equals(f[1]) ? "remote in front" : "remote left");
                break;
            case "IME_ACTION":
                log("editor action " + f[1] + " on \"" + getFieldText() + "\"");
                break;
            case "VOICE_START":
                s.voiceBytes = 0;
                log("voice starts");
                s.send("VOICE_STARTED");
                break;
            case "VOICE_AUDIO":
                byte[] audio = Base64.getDecoder().decode(f[1]);
                s.voiceBytes += audio.length;
                s.send("VOICE_LEVEL " + level(audio));
                break;
            case "VOICE_STOP":
                log("voice stops after " + s.voiceBytes + " bytes of audio");
                s.send("VOICE_STOPPED");
                break;
            case "BUGREPORT":
                s.send("BUGREPORT_STATUS 0");
                log("bug report: " + mReceived.size() + " lines received, field \""
                        + getFieldText() + "\"");
                s.send("BUGREPORT_STATUS 1");
                break;
            default:
                if (f[0].startsWith("IME_")) {
                    synchronized (this) {
                        edit(f);
                    }
                } else {
                    log("unknown: " + String.join(" ", f));
                }
                break;
        }
        return true;
    }

    private void configure(Session s) {
        s.configured = true;
        s.send("CONFIGURED " + SDK + " " + encode(BUILD_ID) + " " + encode(MANUFACTURER) + " "
                + encode(mName));
        s.send("DEVELOPER 1");
        synchronized (this) {
            if (mKeyboardShown) {
                s.send("SHOW_IME " + TYPE_CLASS_TEXT + " " + IME_ACTION_SEARCH + " " + mSelStart
                        + " " + mSelEnd + " " + encode(mHint) + " " + encode(mText.toString()));
            }
        }
    }

    /**
     * Applies one IME_ line to the field, as an InputConnection edit would.
     */
    private void edit(String[] f) {
        switch (f[0]) {
            case "IME_COMMIT":
            case "IME_COMPOSE": {
                int start = mComposeStart >= 0 ? mComposeStart : mSelStart;
                int end = mComposeStart >= 0 ? mComposeEnd : mSelEnd;
                replace(start, end, decode(f[2]), Integer.parseInt(f[1]),
                        f[0].equals("IME_COMPOSE"));
                break;
            }
            case "IME_COMPLETION":
                replace(mSelStart, mSelEnd, decode(f[2]), 1, false);
                break;
            case "IME_DELETE":
                delete(Integer.parseInt(f[1]), Integer.parseInt(f[2]));
                break;
            case "IME_REGION": {
                int start = clamp(Integer.parseInt(f[1]));
                int end = clamp(Integer.parseInt(f[2]));
                mComposeStart = start == end ? -1 : Math.min(start, end);
                mComposeEnd = start == end ? -1 : Math.max(start, end);
                break;
            }
            case "IME_FINISH":
                mComposeStart = mComposeEnd = -1;
                break;
            case "IME_SELECT":
                mSelStart = clamp(Integer.parseInt(f[1]));
                mSelEnd = clamp(Integer.parseInt(f[2]));
                break;
            case "IME_BATCH":
                return;
            default:
                log("unknown: " + String.join(" ", f));
                return;
        }
        log("edit: " + String.join(" ", decodeAll(f)));
        fieldChanged();
    }

    /**
     * Replaces [start, end) with text and places the cursor as InputConnection does: after the
     * text plus newCursor - 1 when newCursor > 0, else newCursor before its start.
     */
    private void replace(int start, int end, String text, int newCursor, boolean composing) {
        mText.replace(start, end, text);
        if (composing && !text.isEmpty()) {
            mComposeStart = start;
            mComposeEnd = start + text.length();
        } else {
            mComposeStart = mComposeEnd = -1;
        }
        int cursor = newCursor > 0 ? start + text.length() + newCursor - 1 : start + newCursor;
        mSelStart = mSelEnd = clamp(cursor);
    }

    private void delete(int before, int after) {
        int end = Math.min(mText.length(), mSelEnd + after);
        mText.delete(mSelEnd, end);
        int start = Math.max(0, mSelStart - before);
        mText.delete(start, mSelStart);
        mSelStart = mSelEnd = start;
        mComposeStart = mComposeEnd = -1;
    }

    private int clamp(int index) {
        return Math.max(0, Math.min(mText.length(), index));
    }

    /**
     * Prints the field and sends it to every paired phone, whose keyboard reads it back.
     */
    private void fieldChanged() {
        log("text field: \"" + mText + "\"");
        broadcast("IME_TEXT " + mSelStart + " " + mSelEnd + " " + encode(mText.toString()));
    }

    private static String[] decodeAll(String[] f) {
        String[] out = new String[f.length];
        out[0] = f[0].substring("IME_".length()).toLowerCase();
        for (int i = 1; i < f.length; i++) {
            out[i] = decode(f[i]);
        }
        return out;
    }

    /**
     * @return 0 to 100: the root mean square of the 16-bit little-endian samples, against full
     *     scale
     */
    private static int level(byte[] audio) {
        long sum = 0;
        int samples = audio.length / 2;
        for (int i = 0; i < samples; i++) {
            int sample = (short) ((audio[2 * i] & 0xff) | (audio[2 * i + 1] << 8));
            sum += (long) sample * sample;
        }
        double rms = samples == 0 ? 0 : Math.sqrt((double) sum / samples);
        return (int) Math.min(100, Math.round(rms * 100 / 32768));
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8").replace("+", "%20");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String decode(String field) {
        try {
            return URLDecoder.decode(field, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private void log(String message) {
        mLog.println("[" + mName + "] " + message);
    }

    private static class Session {
        final Socket socket;
        final Writer out;
        String clientId;
        String pairingCode;
        volatile boolean configured = false;
        long voiceBytes = 0;

        Session(Socket socket) throws IOException {
            this.socket = socket;
            out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
        }

        synchronized void send(String line) {
            try {
                out.write(line + "\n");
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            try {
                socket.close();
            } catch (IOException e) {
                // Closed already.
            }
        }
    }
}
