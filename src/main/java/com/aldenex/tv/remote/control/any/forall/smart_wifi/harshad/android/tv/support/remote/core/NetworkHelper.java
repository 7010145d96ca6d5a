/*
 * Reads the phone's connectivity from the system's ConnectivityManager and BluetoothManager, fresh
 * on each call, with no state kept between calls. The network checks look only at the active
 * network, so a connected Wi-Fi that is not the active one counts as not on Wi-Fi. canDiscover is
 * the plain network check under another name.
 */
package com.aldenex.tv.remote.control.any.forall.smart_wifi.harshad.android.tv.support.remote.core;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The phone's connectivity, as the device list and the remote screen ask for it.
 */
public class NetworkHelper {

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and a missing active network both come back as null, and
        // every network check reads null as false.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    private static BluetoothAdapter getBluetoothAdapter(Context context) {
        BluetoothManager manager =
                (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        // Likewise null when the phone has no Bluetooth service or no adapter, and both Bluetooth
        // checks read that as false.
        return manager == null ? null : manager.getAdapter();
    }

    public static boolean isConnectedToNetwork(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isConnectedToWifi(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // The connected test comes first, so a Wi-Fi network that is still connecting answers
        // false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isConnectedToEthernet(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected()
                && info.getType() == ConnectivityManager.TYPE_ETHERNET;
    }

    /**
     * Whether Bluetooth is on.
     */
    public static boolean isBluetoothAvailable(Context context) {
        BluetoothAdapter adapter = getBluetoothAdapter(context);
        return adapter != null && adapter.isEnabled();
    }

    /**
     * Whether the phone has Bluetooth at all.
     */
    public static boolean isBluetoothPossible(Context context) {
        // True even when Bluetooth is switched off, which is where it differs from
        // isBluetoothAvailable.
        return getBluetoothAdapter(context) != null;
    }

    /**
     * Discovery asks TVs over the network (see Discoverer), so it needs a network that is up.
     */
    public static boolean canDiscover(Context context) {
        return isConnectedToNetwork(context);
    }
}
