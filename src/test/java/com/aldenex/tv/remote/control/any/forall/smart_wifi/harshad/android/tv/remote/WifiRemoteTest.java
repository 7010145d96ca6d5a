/*
 * Drives RemoteActivity under Robolectric against a StandInTv server on the loopback address,
 * checking discovery, pairing, key sending, pausing, voice, keyboard text and reconnecting. setUp
 * starts the TV, writes its address into the discovery preferences, grants permissions and ties
 * one ClientListenerService instance to both bindService and every startService. Every wait goes
 * through waitUntil, which keeps calling idle to run the main looper and feed recorded starts to
 * that service while the TV's network threads catch up in real time. The lines the TV reports in
 * getReceived are the evidence of what the remote sent.
 */
package com.aldenex.tv.remote.control.any.forall.smart_wifi.harshad.android.tv.remote;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioRecord;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.aldenex.tv.remote.control.any.forall.R;
import com.aldenex.tv.remote.control.any.forall.remote_mydb.app_dbShared;
import com.aldenex.tv.remote.control.any.forall.smart_wifi.harshad.android.tv.support.remote.widget.DeviceListFragment;
import com.aldenex.tv.remote.control.any.forall.smart_wifi.harshad.android.tv.support.remote.widget.PairingFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import tvstandin.StandInTv;

/**
 * The Wi-Fi remote from RemoteActivity against the stand-in TV on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiRemoteTest {
    /**
     * Name the TV goes by; the list row, the saved device info and the action bar title are each
     * compared against it.
     */
    private static final String TV_NAME = "Living room TV";
    /**
     * Wall-clock limit for each waitUntil, since the TV answers on real threads that the looper's
     * simulated clock cannot advance.
     */
    private static final long TIMEOUT_MS = 10000;

    private Application app;
    private StandInTv tv;
    /**
     * The single service that both the bind and each start command reach, so its state
     * (isRecording, getTextBeforeCursor) can be read straight from it.
     */
    private ServiceController<ClientListenerService> service;
    private ActivityController<RemoteActivity> controller;
    private RemoteActivity activity;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        tv = new StandInTv(TV_NAME, 0, System.out);
        tv.start();
        // getPort is read after start, and commit writes synchronously, so the activity built
        // below finds this address on its first search.
        app.getSharedPreferences(RemotePreferences.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(RemotePreferences.KEY_DISCOVERY_ADDRESSES, "127.0.0.1:" + tv.getPort())
                .commit();
        // Set before the activity is built, so it reads the terms as accepted from its first
        // onCreate.
        RemotePreferences.setIsTOSAcked(app, true);
        // Both are granted for every test; aDeniedMicrophoneIsNotAskedForAgainByItsOwnAnswer takes
        // the microphone back with denyPermissions before it connects.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.RECORD_AUDIO);
        // Robolectric records startService and answers bindService with the binder given here;
        // idle() hands each start to this one service instance, as Android would.
        service = Robolectric.buildService(ClientListenerService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, ClientListenerService.class),
                service.get().onBind(new Intent()));
        controller = Robolectric.buildActivity(RemoteActivity.class).setup();
        activity = controller.get();
        // setup may call startService during create, start and resume; idle hands those to the
        // service before any test begins.
        idle();
    }

    @After
    public void tearDown() {
        // As on a phone: the pause unbinds, the service then dies, the activity stops later.
        controller.pause();
        service.destroy();
        controller.stop().destroy();
        // Runs what the pause and destroy calls posted while the TV still listens; only then does
        // the server stop.
        shadowOf(getMainLooper()).idle();
        tv.stop();
    }

    @Test
    public void discoveryListsTheStandInTvByName() throws Exception {
        // Returns only once the list holds exactly one entry, the TV found at the loopback
        // address.
        DeviceListFragment list = waitForTvInList();
        assertEquals(TV_NAME, list.mHubAdapter.getItem(0).getName());
        ListView hubs = list.getView().findViewById(R.id.hubs);
        // Builds the row the adapter would show, so the name is checked as displayed and not only
        // as stored.
        View row = list.mHubAdapter.getView(0, null, hubs);
        assertEquals(TV_NAME, ((TextView) row.findViewById(R.id.list_item_hub)).getText().toString());
        // The error check after the search leaves the list up: a network is there.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(View.VISIBLE, hubs.getVisibility());
    }

    @Test
    public void wrongPairingCodeIsRefusedAndTheRightOneConnects() throws Exception {
        ListView hubs = waitForTvInList().getView().findViewById(R.id.hubs);
        // Position 0 is the only entry, so this picks the TV and starts pairing.
        hubs.performItemClick(null, 0, 0);
        // Both conditions are needed: the code exists only on the TV side, and entering it needs
        // the pairing view.
        waitUntil("the pairing screen", () -> pairingScreenShown() && tv.getPairingCode() != null);
        String code = tv.getPairingCode();
        // Always differs from the real code: "111111" if the TV happened to pick "000000", else
        // "000000".
        String wrong = code.equals("000000") ? "111111" : "000000";

        enterPairingCode(wrong);
        // The refusal shows as the TV having received PAIR with the wrong code while the pairing
        // screen stays up and the status stays DEVICE_CONNECTING.
        waitUntil("the TV to refuse " + wrong, () -> tv.getReceived().contains("PAIR " + wrong)
                && pairingScreenShown());
        assertEquals(CoreRemoteActivity.DEVICE_CONNECTING, activity.getStatus());

        enterPairingCode(code);
        waitUntil("the remote screen", this::remoteShown);
        // A successful pairing saves the TV's device info, name included, in RemotePreferences.
        assertEquals(TV_NAME, RemotePreferences.getDeviceInfo(app).getName());
        assertTrue(activity.getSupportActionBar().getTitle().toString().contains(TV_NAME));
        waitUntil("interactive mode", () -> tv.getReceived().contains("INTERACTIVE 1"));
    }

    @Test
    public void dpadHomeVolumeAndMuteArriveAsKeyEvents() throws Exception {
        // tap sends raw touch events, so buttons that act on touch down and up are reached as a
        // user would reach them.
        connect();
        View remote = activity.mRemoteInputFragment.getView();
        tap(remote.findViewById(R.id.dpad_menu_up));
        tap(remote.findViewById(R.id.dpad_menu_ok));
        tap(remote.findViewById(R.id.home_btn));
        tap(remote.findViewById(R.id.mute_btn_smart));
        tap(remote.findViewById(R.id.volume_up_smart));
        tap(remote.findViewById(R.id.volume_down_smart));
        // The volume buttons send 150 ms after the touch.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));

        // Android key codes: 19 D-pad up, 23 centre, 3 home, 91 mute, 24 and 25 volume up and
        // down. Each ordinary key arrives as a 0 line then a 1 line; volume arrives only as 0.
        // Each is awaited on its own with contains, so only presence is checked here and order in
        // the next test.
        String[] expected = {"KEY 19 0", "KEY 19 1", "KEY 23 0", "KEY 23 1", "KEY 3 0",
                "KEY 3 1", "KEY 91 0", "KEY 91 1", "KEY 24 0", "KEY 25 0"};
        for (String key : expected) {
            waitUntil(key, () -> tv.getReceived().contains(key));
        }
    }

    @Test
    public void aTapSendsOneKeyDownThenOneKeyUpAndOneVolumeStep() throws Exception {
        connect();
        View remote = activity.mRemoteInputFragment.getView();
        // Index into the TV's log, so only lines caused by these taps are counted.
        int before = tv.getReceived().size();
        tap(remote.findViewById(R.id.dpad_menu_left));
        tap(remote.findViewById(R.id.forward_btn));
        tap(remote.findViewById(R.id.mute_btn_smart));
        tap(remote.findViewById(R.id.volume_up_smart));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        // Volume up is the last key sent, after its 150 ms delay, so once it is in, the rest
        // should be too.
        waitUntil("the volume key", () -> tv.getReceived().contains("KEY 24 0"));
        // Time for any further key to arrive.
        Thread.sleep(300);

        List<String> keys = new ArrayList<>();
        for (String line : tv.getReceived().subList(before, tv.getReceived().size())) {
            // Other lines such as INTERACTIVE are dropped; only keys are compared.
            if (line.startsWith("KEY ")) {
                keys.add(line);
            }
        }
        // An exact list, so a doubled key or a second volume step fails it; forward_btn arrives as
        // 22, the D-pad right code, after left's 21.
        assertEquals(Arrays.asList("KEY 21 0", "KEY 21 1", "KEY 22 0", "KEY 22 1", "KEY 91 0",
                "KEY 91 1", "KEY 24 0"), keys);
    }

    @Test
    public void pausingWhileConnectedKeepsTheTvSessionUntilTheRemoteIsBack() throws Exception {
        connect();
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // Pausing while connected stops no service and posts one notification.
        controller.pause();
        assertNull(shadowOf(app).getNextStoppedService());
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());

        // Back on resume, the remote screen returns and the notification is removed.
        controller.resume();
        waitUntil("the remote screen again", this::remoteShown);
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
    }

    @Test
    public void aFailedMicrophoneReadEndsTheVoiceSession() throws Exception {
        // Every microphone read now returns ERROR_DEAD_OBJECT, so the first read after the mic
        // button fails.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                return AudioRecord.ERROR_DEAD_OBJECT;
            }
        });
        connect();
        activity.mRemoteInputFragment.getView().findViewById(R.id.mic_btn).performClick();
        // The session must still have been opened (VOICE_START) and then closed (VOICE_STOP), with
        // the service no longer recording.
        waitUntil("the voice session to end", () -> tv.getReceived().contains("VOICE_STOP"));
        assertTrue(tv.getReceived().contains("VOICE_START"));
        assertFalse(service.get().isRecording());
    }

    @Test
    public void aDeniedMicrophoneIsNotAskedForAgainByItsOwnAnswer() throws Exception {
        // As after the remote asked for the microphone on an earlier start and the user said no.
        new app_dbShared(app).setAudioPermission(true);
        // Set after the earlier-asked flag, so the mic button meets a denied permission it has
        // already asked for once.
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        connect();
        RemoteInputFragment remote = activity.mRemoteInputFragment;
        remote.getView().findViewById(R.id.mic_btn).performClick();
        // The mic click leads to a RECORD_AUDIO request, recorded by the shadow activity.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.RECORD_AUDIO, asked.requestedPermissions[0]);

        // Robolectric records permission requests without answering them, so the denial is handed
        // to the fragment by hand.
        remote.onRequestPermissionsResult(1, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        // The same request object is still the last one, so handling the denial made no new
        // request.
        assertSame(asked, shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void textTypedIntoTheKeyboardOverlayArrives() throws Exception {
        connect();
        RemoteInputFragment remote = activity.mRemoteInputFragment;
        // The TV asks the remote for its keyboard with "Search" as the hint.
        tv.showKeyboard("Search");
        // mTextCapture stays null until the overlay is built, which is why it is polled.
        waitUntil("the keyboard overlay", () -> remote.mTextCapture != null);
        assertEquals("Search", remote.mHint.getText().toString());

        // The same connection a soft keyboard would receive from the capture view.
        InputConnection input = remote.mTextCapture.onCreateInputConnection(new EditorInfo());
        input.commitText("helo", 1);
        // Worked edits: "helo" minus the one character before the cursor is "hel", and committing
        // "lo" gives "hello".
        input.deleteSurroundingText(1, 0);
        input.commitText("lo", 1);
        waitUntil("the TV's text field", () -> tv.getFieldText().equals("hello"));
        assertEquals("hello", remote.mTextCapture.getText().toString());
        // The keyboard's reads are answered from the field as the TV last reported it.
        waitUntil("the TV's report", () -> "hello".equals(
                service.get().getTextBeforeCursor(10, 0).toString()));
    }

    @Test
    public void retryOnTheConnectionScreenReconnectsAfterTheTvGoesAway() throws Exception {
        connect();
        // Stopping the server drops the connection; the activity is expected to fall back to
        // ConnectionFragment with DEVICE_NO_CONNECTION.
        tv.stop();
        waitUntil("the connection screen", () -> activity.mCurrentFragment instanceof ConnectionFragment
                && activity.getStatus() == CoreRemoteActivity.DEVICE_NO_CONNECTION
                && activity.mCurrentFragment.getView() != null);
        View retry = activity.mCurrentFragment.getView().findViewById(R.id.connection_retry);
        assertTrue(retry.isEnabled());

        tv.start();
        // Advances the looper three seconds of simulated time after the restart, so delayed work
        // posted after the drop runs before the retry.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        retry.performClick();
        waitUntil("the remote screen again", this::remoteShown);
        // Counts only lines after the reconnect, so HOME must come through the new session.
        int before = tv.getReceived().size();
        tap(activity.mRemoteInputFragment.getView().findViewById(R.id.home_btn));
        waitUntil("HOME after the reconnect", () -> tv.getReceived().subList(before,
                tv.getReceived().size()).contains("KEY 3 0"));
    }

    /**
     * Discovers the TV, picks it and pairs with the code it shows.
     */
    private void connect() throws Exception {
        ListView hubs = waitForTvInList().getView().findViewById(R.id.hubs);
        hubs.performItemClick(null, 0, 0);
        waitUntil("the pairing screen", () -> pairingScreenShown() && tv.getPairingCode() != null);
        enterPairingCode(tv.getPairingCode());
        waitUntil("the remote screen", this::remoteShown);
    }

    /**
     * Waits first for the fragment, then for exactly one hub in it; a second discovered device
     * would keep it waiting until timeout.
     */
    private DeviceListFragment waitForTvInList() throws Exception {
        waitUntil("the device list", () -> activity.mCurrentFragment instanceof DeviceListFragment);
        DeviceListFragment list = (DeviceListFragment) activity.mCurrentFragment;
        waitUntil("the TV in the list", () -> list.mHubAdapter.getCount() == 1);
        return list;
    }

    /**
     * The fragment can be current before its view exists, and entering a code needs the view.
     */
    private boolean pairingScreenShown() {
        return activity.mCurrentFragment instanceof PairingFragment
                && activity.mCurrentFragment.getView() != null;
    }

    /**
     * The status check keeps a remote screen that is shown but not yet connected from counting.
     */
    private boolean remoteShown() {
        return activity.mCurrentFragment instanceof RemoteInputFragment
                && activity.mCurrentFragment.getView() != null
                && activity.getStatus() == CoreRemoteActivity.DEVICE_CONNECTED;
    }

    /**
     * Reads the current fragment's view, so callers must first have waited for pairingScreenShown.
     */
    private void enterPairingCode(String code) {
        View pairing = activity.mCurrentFragment.getView();
        ((EditText) pairing.findViewById(R.id.pairing_code)).setText(code);
        pairing.findViewById(R.id.pairing_ok).performClick();
    }

    /**
     * Down then up 50 ms later in event time, both at (1,1) inside the view; unlike performClick
     * this passes through touch listeners.
     */
    private static void tap(View button) {
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /**
     * Runs the main looper and hands every startService of the activity to the service.
     */
    private void idle() {
        shadowOf(getMainLooper()).idle();
        // Each recorded startService is taken off the queue and delivered by one startCommand; the
        // looper runs again because that work may post more or start the service again. The loop
        // ends once no start is left.
        while (shadowOf(app).getNextStartedService() != null) {
            service.startCommand(0, 0);
            shadowOf(getMainLooper()).idle();
        }
    }

    /**
     * Checks the condition after each idle and fails only once the wall-clock deadline has passed;
     * the 20 ms sleep gives the TV's threads real time to deliver.
     */
    private void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + TIMEOUT_MS;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                fail("Timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }
}
