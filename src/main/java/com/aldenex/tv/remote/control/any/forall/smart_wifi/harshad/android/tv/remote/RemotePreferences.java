package com.aldenex.tv.remote.control.any.forall.smart_wifi.harshad.android.tv.remote;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.aldenex.tv.remote.control.any.forall.R;
import com.aldenex.tv.remote.control.any.forall.smart_wifi.harshad.android.tv.support.remote.discovery.DeviceInfo;

import java.util.UUID;

/**
 * The Wi-Fi remote's saved settings.
 */
public class RemotePreferences {
    /**
     * True, so CoreRemoteActivity.onPause keeps the service and its TV session running and shows
     * its notification. It never calls stopService(mServiceIntent): that intent is null until a TV
     * has been chosen.
     */
    public static final boolean RETAIN_SERVICE_INSTANCE = true;

    static final String PREFS_NAME = "remote_preferences";
    private static final String KEY_TOS_ACKED = "tos_acked";
    private static final String KEY_CONTROL_MODE = "control_mode";
    private static final String KEY_DEVICE_NAME = "device_name";
    private static final String KEY_DEVICE_URI = "device_uri";
    private static final String KEY_CLIENT_ID = "client_id";
    /**
     * Overrides the candidate TV addresses of R.string.tv_discovery_addresses.
     */
    static final String KEY_DISCOVERY_ADDRESSES = "discovery_addresses";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getIsTOSAcked(Context context) {
        return prefs(context).getBoolean(KEY_TOS_ACKED, false);
    }

    public static void setIsTOSAcked(Context context, boolean acked) {
        prefs(context).edit().putBoolean(KEY_TOS_ACKED, acked).apply();
    }

    /**
     * @return 0 d-pad, 1 trackpad or 2 gamepad
     */
    public static int getControlMode(Context context) {
        return prefs(context).getInt(KEY_CONTROL_MODE, 0);
    }

    public static void setControlMode(Context context, int mode) {
        prefs(context).edit().putInt(KEY_CONTROL_MODE, mode).apply();
    }

    /**
     * @return the chosen TV, or null when none is saved
     */
    public static DeviceInfo getDeviceInfo(Context context) {
        SharedPreferences prefs = prefs(context);
        String uri = prefs.getString(KEY_DEVICE_URI, null);
        if (uri == null) {
            return null;
        }
        return new DeviceInfo(prefs.getString(KEY_DEVICE_NAME, ""), Uri.parse(uri));
    }

    /**
     * @param deviceInfo the chosen TV; null forgets it
     */
    public static void saveDeviceInfo(Context context, DeviceInfo deviceInfo) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (deviceInfo == null) {
            editor.remove(KEY_DEVICE_NAME).remove(KEY_DEVICE_URI);
        } else {
            editor.putString(KEY_DEVICE_NAME, deviceInfo.getName())
                    .putString(KEY_DEVICE_URI, deviceInfo.getUri().toString());
        }
        editor.apply();
    }

    /**
     * @return the addresses discovery asks for a TV, "host:port" separated by commas
     */
    public static String getDiscoveryAddresses(Context context) {
        return prefs(context).getString(KEY_DISCOVERY_ADDRESSES,
                context.getString(R.string.tv_discovery_addresses));
    }

    /**
     * @return this phone's id, by which a TV knows it has been paired before; made on first use
     */
    public static String getClientId(Context context) {
        SharedPreferences prefs = prefs(context);
        String id = prefs.getString(KEY_CLIENT_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_CLIENT_ID, id).apply();
        }
        return id;
    }
}
