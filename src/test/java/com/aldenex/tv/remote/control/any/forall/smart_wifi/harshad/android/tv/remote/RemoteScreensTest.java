/*
 * Checks the Wi-Fi remote's screens under Robolectric, with one ClientListenerService instance
 * bound in for the activity and discovery pointed, through shared preferences, at a single
 * loopback port. setUp must run before any activity is built: it clears the database singleton,
 * writes the discovery address and registers the service binder. idle runs the main looper and
 * passes each service start on to that same service. waitUntil repeats idle until a condition
 * holds, for steps that depend on real network traffic with the StandInTv. tearDown disconnects
 * the service and stops the TV if a test started one.
 */
package com.aldenex.tv.remote.control.any.forall.smart_wifi.harshad.android.tv.remote;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.aldenex.tv.remote.control.any.forall.R;
import com.aldenex.tv.remote.control.any.forall.myviewmodel.DatabseDbMain;
import com.aldenex.tv.remote.control.any.forall.smart_wifi.harshad.android.tv.support.remote.widget.DeviceListFragment;
import com.aldenex.tv.remote.control.any.forall.smart_wifi.harshad.android.tv.support.remote.widget.PairingFragment;
import com.aldenex.tv.remote.control.any.forall.ui.Codemindz_MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import tvstandin.StandInTv;

/**
 * The Wi-Fi remote's own screens: the way in from the main screen, the first run, the drawer with
 * About and licences, and leaving a TV from the connection screen. WifiRemoteTest covers
 * discovery, pairing, keys, typing and retry against the stand-in TV.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteScreensTest {
    private Application app;
    /**
     * Null unless a test starts one; tearDown stops it only in that case.
     */
    private StandInTv tv;
    /**
     * Created but never started; idle passes start requests to it by hand through startCommand.
     */
    private ServiceController<ClientListenerService> service;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Clears the static instance through reflection, so the database is built again for this
        // test's application instead of reusing one left by an earlier test in the same JVM.
        ReflectionHelpers.setStaticField(DatabseDbMain.class, "INSTANCE", null);
        // Discovery asks only a port of this machine where nothing listens, unless a test starts
        // the stand-in TV there.
        int closedPort;
        // Binding port 0 on loopback lets the system pick a free port. Closing the socket at the
        // end of the try leaves that port with nothing listening on it.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        pointDiscoveryAt(closedPort);
        // The service is created once per test. The binder registered next makes every bindService
        // for ClientListenerService reach this instance, so the test and the activity share it.
        service = Robolectric.buildService(ClientListenerService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, ClientListenerService.class),
                service.get().onBind(new Intent()));
    }

    @After
    public void tearDown() {
        // Disconnects the shared service first, then stops the TV only if this test created one.
        service.get().disconnect();
        if (tv != null) {
            tv.stop();
        }
    }

    @Test
    public void smartTvTileOpensTheRemoteOnTheDeviceList() throws Exception {
        acceptTermsAndGrantPermissions();
        Codemindz_MainActivity main =
                Robolectric.buildActivity(Codemindz_MainActivity.class).setup().get();
        main.findViewById(R.id.iv_SmartTv).performClick();
        // The tile only starts an intent. It is taken off the queue here and used to build
        // RemoteActivity, so any extras it carries arrive.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(RemoteActivity.class.getName(), started.getComponent().getClassName());

        RemoteActivity remote = Robolectric.buildActivity(RemoteActivity.class, started).setup().get();
        idle();
        // Terms and permissions are already set, so the remote opens straight on the device list.
        assertTrue(remote.mCurrentFragment instanceof DeviceListFragment);
        View list = remote.mCurrentFragment.getView();
        assertEquals(View.VISIBLE, list.findViewById(R.id.refresh_button).getVisibility());

        // No TV answers: after the search the list makes way for the no-devices screen.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(View.VISIBLE, list.findViewById(R.id.no_devices_error_overlay).getVisibility());
        // Checks only that some status text is shown, not its wording.
        assertTrue(((TextView) list.findViewById(R.id.no_devices_error_status)).getText().length() > 0);
        assertEquals(app.getString(R.string.action_bar_title_no_devices),
                remote.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void firstRunTakesTheTermsAndLocationThenOpensTheRemote() {
        // create alone: with no terms accepted, the remote finishes at once and starts
        // FirstRunActivity.
        Activity remote = Robolectric.buildActivity(RemoteActivity.class).create().get();
        assertTrue(remote.isFinishing());
        assertEquals(FirstRunActivity.class.getName(),
                shadowOf(remote).getNextStartedActivity().getComponent().getClassName());

        FirstRunActivity firstRun = Robolectric.buildActivity(FirstRunActivity.class).setup().get();
        firstRun.findViewById(R.id.first_run_accept).performClick();
        // Accepting stores the terms flag, and then the location prompt is requested.
        assertTrue(RemotePreferences.getIsTOSAcked(app));
        ShadowActivity.PermissionsRequest request = shadowOf(firstRun).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, request.requestedPermissions[0]);

        // Refused: the screen stays and says why.
        firstRun.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        // A denial leaves the screen open and shows first_run_status.
        assertFalse(firstRun.isFinishing());
        assertEquals(View.VISIBLE, firstRun.findViewById(R.id.first_run_status).getVisibility());

        // Granted in the shadow application first, so a permission check made while the result is
        // handled also sees the grant.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        firstRun.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        // With location granted, the first run finishes and hands back to RemoteActivity.
        assertTrue(firstRun.isFinishing());
        assertEquals(RemoteActivity.class.getName(),
                shadowOf(firstRun).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutLocationTheRemoteGoesBackToTheFirstRun() {
        // Terms are accepted but location is never granted, and that alone sends the remote back
        // to the first run.
        RemotePreferences.setIsTOSAcked(app, true);
        Activity remote = Robolectric.buildActivity(RemoteActivity.class).setup().get();
        assertTrue(remote.isFinishing());
        assertEquals(FirstRunActivity.class.getName(),
                shadowOf(remote).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void drawerOpensAboutAndItsLicencesAndBackReturns() throws Exception {
        acceptTermsAndGrantPermissions();
        RemoteActivity remote = Robolectric.buildActivity(RemoteActivity.class).setup().get();
        idle();
        ListView drawer = (ListView) remote.findViewById(R.id.navigation_drawer);
        // No TV is connected: the three remote modes cannot be chosen.
        assertFalse(drawer.getAdapter().isEnabled(0));
        // Drawer positions 0 and 5: position 0 is disabled while no TV is connected, and position
        // 5 leads to About.
        assertTrue(drawer.getAdapter().isEnabled(5));

        // Item 5 is clicked with no row view; its position and id are both 5.
        drawer.performItemClick(null, 5, 5);
        idle();
        assertTrue(remote.mCurrentFragment instanceof AboutFragment);
        assertEquals(app.getString(R.string.action_bar_title_about), title(remote));
        TextView version = remote.mCurrentFragment.getView().findViewById(R.id.about_version);
        assertTrue(version.getText().toString().contains("3.4"));

        remote.mCurrentFragment.getView().findViewById(R.id.about_licenses).performClick();
        idle();
        assertTrue(remote.mCurrentFragment instanceof LicenseFragment);
        assertEquals(app.getString(R.string.open_source_licenses), title(remote));

        // Each back press pops one screen: Licences back to About, then About back to the device
        // list.
        remote.onBackPressed();
        idle();
        assertTrue(remote.mCurrentFragment instanceof AboutFragment);
        remote.onBackPressed();
        idle();
        assertTrue(remote.mCurrentFragment instanceof DeviceListFragment);
    }

    @Test
    public void otherTvOnTheConnectionScreenForgetsTheTvAndListsTvsAgain() throws Exception {
        // Port 0 lets the TV take any free port. getPort gives the one it got, which is written as
        // the discovery address before the activity is built, so discovery finds this TV.
        tv = new StandInTv("Bedroom TV", 0, System.out);
        tv.start();
        pointDiscoveryAt(tv.getPort());
        acceptTermsAndGrantPermissions();
        RemoteActivity remote = Robolectric.buildActivity(RemoteActivity.class).setup().get();
        // Discovery runs over real sockets, so the test polls until exactly one TV is listed.
        waitUntil("the TV in the list", () -> remote.mCurrentFragment instanceof DeviceListFragment
                && ((DeviceListFragment) remote.mCurrentFragment).mHubAdapter.getCount() == 1);
        ListView hubs = remote.mCurrentFragment.getView().findViewById(R.id.hubs);
        // Choosing the only TV in the list opens pairing.
        hubs.performItemClick(null, 0, 0);
        waitUntil("the pairing screen", () -> remote.mCurrentFragment instanceof PairingFragment
                && remote.mCurrentFragment.getView() != null);

        // Back from pairing shows the connection screen for the chosen TV.
        remote.onBackPressed();
        idle();
        assertTrue(remote.mCurrentFragment instanceof ConnectionFragment);
        View connection = remote.mCurrentFragment.getView();
        String status = ((TextView) connection.findViewById(R.id.connection_status)).getText().toString();
        // The status text must name the chosen TV.
        assertTrue(status, status.contains("Bedroom TV"));

        connection.findViewById(R.id.connection_other_tv).performClick();
        idle();
        // Other TV clears the stored device info and returns to the list.
        assertNull(RemotePreferences.getDeviceInfo(app));
        assertTrue(remote.mCurrentFragment instanceof DeviceListFragment);
    }

    private void pointDiscoveryAt(int port) {
        // commit, unlike apply, writes at once, so the address is stored before any screen reads
        // it.
        app.getSharedPreferences(RemotePreferences.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(RemotePreferences.KEY_DISCOVERY_ADDRESSES, "127.0.0.1:" + port)
                .commit();
    }

    private void acceptTermsAndGrantPermissions() {
        // Accepts the terms and grants location and microphone, so RemoteActivity does not send
        // the test back to the first run.
        RemotePreferences.setIsTOSAcked(app, true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.RECORD_AUDIO);
    }

    private static String title(RemoteActivity remote) {
        return remote.getSupportActionBar().getTitle().toString();
    }

    /**
     * Runs the main looper and hands every startService of the activity to the service.
     */
    private void idle() {
        // getNextStartedService removes each request from the shadow's queue, so the loop ends
        // once no start is pending. Only the fact that a start happened is passed on, not the
        // polled intent. startCommand may post more work or start more services, which is why the
        // looper is idled after it.
        shadowOf(getMainLooper()).idle();
        while (shadowOf(app).getNextStartedService() != null) {
            service.startCommand(0, 0);
            shadowOf(getMainLooper()).idle();
        }
    }

    private void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
        // The deadline is 10 s of wall-clock time, because the condition waits on real network
        // work.
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            // The condition is checked before the deadline, so a condition that turns true on the
            // last pass still succeeds.
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                // fail throws, which ends the loop.
                fail("Timed out waiting for " + what);
            }
            // Sleeps 20 ms between passes so other threads can make progress.
            Thread.sleep(20);
        }
    }
}
