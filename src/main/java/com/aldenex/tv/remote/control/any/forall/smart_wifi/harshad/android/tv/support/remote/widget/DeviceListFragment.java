/*
 * Shows the devices found by a Discoverer as a sorted list, and swaps in an error overlay when
 * discovery is impossible or has found nothing yet. Discovery callbacks add, remove or replace
 * entries in mHubList, which backs mHubAdapter, so the ListView and the host activity's Listener
 * both see each change. The lifecycle sets the call order: onAttach builds the adapter,
 * onCreateView binds the views, onStart creates the Discoverer, and onResume registers a
 * connectivity receiver and restarts discovery. onPause and onStop undo these steps in reverse.
 * updateErrorStates picks the visible screen from connectivity and the adapter count, and it is
 * also run by a short timer after each restart.
 */
package com.aldenex.tv.remote.control.any.forall.smart_wifi.harshad.android.tv.support.remote.widget;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.aldenex.tv.remote.control.any.forall.R;
import com.aldenex.tv.remote.control.any.forall.remote_mydb.app_dbShared;
import com.aldenex.tv.remote.control.any.forall.smart_wifi.harshad.android.tv.support.remote.core.NetworkHelper;
import com.aldenex.tv.remote.control.any.forall.smart_wifi.harshad.android.tv.support.remote.discovery.DeviceInfo;
import com.aldenex.tv.remote.control.any.forall.smart_wifi.harshad.android.tv.support.remote.discovery.Discoverer;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;

/**
 * Fragment displaying the discovered devices as a list.
 */
public class DeviceListFragment extends Fragment {

    public interface Listener {

        /**
         * Called when user taps the device list item.
         *
         * @param hub Related entry of the pressed item.
         */
        void onDeviceSelected(DeviceInfo hub);

        /** Called whenever list of found TVs has been updated. */
        void onDevicesUpdated();

        /** Called when the error screen is displayed due to no wifi/bluetooth connections. */
        void onNoConnectivity();

        /** Called when the error screen is displayed because no devices were found. */
        void onNoDevices();
    }

    private static final boolean DEBUG = false;

    private static final String TAG = "AtvRemote.DevcLstFrgmnt";

    /**
     * Exists only between onStart and onStop, so restartDiscovery, onPause and the discovery
     * callbacks rely on being called inside that window.
     */
    private Discoverer mDiscoverer;

    /**
     * Built in onAttach around mHubList, so adding, sorting and removing through either object
     * changes the same backing list.
     */
    public ArrayAdapter<DeviceInfo> mHubAdapter;

    public Listener mListener;

    private ListView mHubListView;

    private View mNoWifiErrorOverlay;

    private View mNoDevicesErrorOverlay;

    private Button mWifiSettingsButton;

    private TextView mNoWifiHint;

    private TextView mNoDevicesHint;

    private Button mbtnRefresh;

    private TextView mNoDevicesStatus;

    private WifiManager mWifiManager;

    private Context mContext;

    /**
     * Grace period after each restart before the error state is checked, so discovery has a moment
     * to find devices before the "no devices" overlay appears.
     */
    private static final long ERROR_DELAY = 250 /* ms */;

    /**
     * Connectivity broadcasts that arrive within this window after onResume still restart
     * discovery but do not update the error screen; for example, an intent at resume plus 50 ms is
     * skipped, while one at plus 300 ms updates it.
     */
    private static final long IGNORE_INTENT_DELAY = 200 /* ms */;

    /**
     * A {@link Comparator} that uses the {@link Collator} to compare two {@link DeviceInfo}s'
     * names (represented in String).
     */
    public final Comparator<DeviceInfo> mComparator = new Comparator<DeviceInfo>() {
        // The Collator uses the default locale, so names sort in the user's language order rather
        // than by raw character codes.
        final Collator mCollator = Collator.getInstance();

        @Override
        public int compare(DeviceInfo hubEntry, DeviceInfo hubEntry2) {
            return mCollator.compare(hubEntry.getName(), hubEntry2.getName());
        }
    };

    private final DeviceListFragment.HubDiscoveryListener mDiscoveryListener =
            new HubDiscoveryListener();

    /**
     * Strips one pair of surrounding quotes, as Wi-Fi SSIDs are often reported quoted; for example
     * "\"Home\"" becomes "Home". A single quote character (length 1) or a string quoted on only
     * one side is returned unchanged, and null stays null.
     */
    private static String removeDoubleQuotes(String string) {
        if (string == null) {
            return null;
        }
        final int length = string.length();
        if ((length > 1) && (string.charAt(0) == '"') && (string.charAt(length - 1) == '"')) {
            return string.substring(1, length - 1);
        }
        return string;
    }



    /**
     * Bound to the main looper, so mErrorTimer and the handler passed to startDiscovery run on the
     * UI thread that owns the list views.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    ArrayList<String> namesList;
    ArrayList<String> packageNameList;
    ArrayList<String> iconsList;
    ArrayList<String> descriptionList;
    public app_dbShared tinyDB;
    /**
     * Backing store of mHubAdapter; restartDiscovery clears it, and the discovery listener mutates
     * it directly or through the adapter.
     */
    public ArrayList<DeviceInfo> mHubList = new ArrayList<>();
    /**
     * Reset in onResume and compared by the connectivity receiver against IGNORE_INTENT_DELAY.
     */
    public long mStartTime = System.currentTimeMillis();
    private View inflate;
    /**
     * Filled in onCreateView from app_dbShared.getproductBought().
     */
    public Boolean paid = false;

    /**
     * Keeps the adapter in sync with discovery events; after each real change it re-sorts when
     * needed, refreshes the error overlay and notifies the Listener.
     */
    private class HubDiscoveryListener extends Discoverer.DiscoveryListener {

        HubDiscoveryListener() {
            super();
        }

        @Override
        public void onDiscoveryStarted() {
        }

        @Override
        public void onDiscoveryStopped() {
        }

        @Override
        public void onStartDiscoveryFailed(int errorCode) {
        }

        @Override
        public void onDeviceFound(DeviceInfo hub) {
            // Duplicates are judged by DeviceInfo equality through List.contains, so a device
            // reported twice is listed once; the adapter add puts it into mHubList.
            if (!mHubList.contains(hub)) {
                mHubAdapter.add(hub);
                // Sorting after every insert keeps the list in name order, so a newly found device
                // does not simply appear at the end.
                mHubAdapter.sort(mComparator);
                mHubAdapter.notifyDataSetChanged();
                updateErrorStates();
                if (mListener != null) {
                    mListener.onDevicesUpdated();
                }
            }
        }

        @Override
        public void onDeviceLost(DeviceInfo hub) {
            // Removes straight from the backing list and proceeds only if the device was present;
            // an unknown lost device is ignored and no update is sent.
            if (mHubList.remove(hub)) {
                mHubAdapter.notifyDataSetChanged();
                updateErrorStates();
                if (mListener != null) {
                    mListener.onDevicesUpdated();
                }
            }
        }

        @Override
        public void onDeviceReplace(DeviceInfo oldHub, DeviceInfo newHub) {
            // The new entry is added only when the old one was listed, so a replace for an unknown
            // device is dropped rather than treated as a find.
            if (mHubList.remove(oldHub)) {
                mHubAdapter.add(newHub);
                mHubAdapter.sort(mComparator);
                mHubAdapter.notifyDataSetChanged();
                updateErrorStates();
                if (mListener != null) {
                    mListener.onDevicesUpdated();
                }
            }
        }
    }

    private final Runnable mErrorTimer = new Runnable() {

        @Override
        public void run() {
            updateErrorStates();
        }
    };

    /**
     * Any change in Wi-Fi, connectivity or Bluetooth state restarts discovery, since devices
     * reachable on the previous network may no longer be valid.
     */
    private final BroadcastReceiver mConnectionChangeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            restartDiscovery();
            if (System.currentTimeMillis() - mStartTime > IGNORE_INTENT_DELAY) {
                updateErrorStates();
            }
        }
    };



    /**
     * Shows the device list and hides both overlays; onResume calls this so a stale error screen
     * is not shown while the first restart runs.
     */
    private void dismissErrorScreen() {
        mHubListView.setVisibility(View.VISIBLE);
        mNoDevicesErrorOverlay.setVisibility(View.GONE);
        mNoWifiErrorOverlay.setVisibility(View.GONE);
    }

    /**
     * Chooses the status and hint text from what is connected: a network plus Bluetooth, a network
     * only, Bluetooth only, or neither. With neither, it hands off to the no-Wi-Fi overlay.
     */
    private void showNoDevicesErrorOverlay(@Nullable Context context) {
        if (context == null) {
            return;
        }
        mHubListView.setVisibility(View.GONE);
        mNoDevicesErrorOverlay.setVisibility(View.VISIBLE);
        mNoWifiErrorOverlay.setVisibility(View.GONE);
        String statusText;
        String hintText;
        if (NetworkHelper.isConnectedToNetwork(context)) {
            // Holds the network label shown in the status text: the unquoted SSID on Wi-Fi, an
            // Ethernet label on Ethernet, and otherwise the unknown-Wi-Fi label.
            String ssid = null;
            if (NetworkHelper.isConnectedToWifi(context)) {
                if (mWifiManager != null) {
                    final WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
                    if (wifiInfo != null) {
                        ssid = removeDoubleQuotes(wifiInfo.getSSID());
                    }
                }
            } else if (NetworkHelper.isConnectedToEthernet(context)) {
                ssid = context.getResources().getString(R.string.searching_for_devices_ethernet);
            }
            // Also covers a Wi-Fi connection whose SSID could not be read, so the status text
            // always has a label.
            if (TextUtils.isEmpty(ssid)) {
                ssid = context.getResources().getString(R.string.searching_for_devices_unknown_wifi);
            }
            if (NetworkHelper.isBluetoothAvailable(context)) {
                statusText = context.getResources().getString(
                        R.string.searching_for_devices_on_network_and_bluetooth, ssid);
                hintText = context.getResources().getString(
                        R.string.searching_for_devices_hint);
            } else {
                statusText = context.getResources().getString(
                        R.string.searching_for_devices_on_network, ssid);
                hintText = context.getResources().getString(
                        R.string.searching_for_devices_bluetooth_off_hint);
            }
        } else if (NetworkHelper.isBluetoothAvailable(context)){
            statusText = context.getResources().getString(
                    R.string.searching_for_devices_on_bluetooth);
            hintText = context.getResources().getString(
                    R.string.searching_for_devices_wifi_off_hint);
        } else {
            showNoWifiErrorOverlay(context);
            return;
        }
        mNoDevicesStatus.setText(statusText);
        mNoDevicesHint.setText(hintText);
    }

    private void showNoWifiErrorOverlay(@Nullable Context context) {
        if (context == null) {
            return;
        }
        mHubListView.setVisibility(View.GONE);
        mNoDevicesErrorOverlay.setVisibility(View.GONE);
        mNoWifiErrorOverlay.setVisibility(View.VISIBLE);
        // The hint stays empty unless the device supports Bluetooth but Bluetooth is currently
        // off; only then is the user prompted to turn it on.
        String hintText = "";
        if (NetworkHelper.isBluetoothPossible(context) && !NetworkHelper.isBluetoothAvailable(context)) {
            hintText = context.getResources().getString(
                    R.string.searching_for_devices_bluetooth_off_hint);
        }
        mNoWifiHint.setText(hintText);
        int stringId;
        // The button label follows the radio state: "connect" when Wi-Fi is on but discovery still
        // cannot run, "enable" when Wi-Fi is off or the manager is missing.
        if (mWifiManager != null && mWifiManager.isWifiEnabled()) {
            stringId = R.string.action_connect_wifi;
        } else {
            stringId = R.string.action_enable_wifi;
        }
        mWifiSettingsButton.setText(context.getResources().getString(stringId));
    }

    /**
     * Three outcomes, checked in order: no way to discover shows the no-Wi-Fi overlay, any listed
     * device shows the list, and otherwise the no-devices overlay is shown. It returns early when
     * the fragment has no activity.
     */
    public void updateErrorStates() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (!NetworkHelper.canDiscover(activity)) {
            showNoWifiErrorOverlay(activity);
            if (mListener != null) {
                mListener.onNoConnectivity();
            }
        } else if (mHubAdapter != null && mHubAdapter.getCount() > 0) {
            dismissErrorScreen();
        } else {
            showNoDevicesErrorOverlay(activity);
            if (mListener != null) {
                mListener.onNoDevices();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // This makes sure that the container activity has implemented listener.
        if (!(context instanceof Listener)) {
            throw new ClassCastException(
                    context.toString() + " must implement OnSelectListener");
        }
        mListener = (Listener) context;
        // A resource id of -1 is passed because getView inflates its own row layout and never uses
        // the adapter's default resource.
        mHubAdapter = new ArrayAdapter<DeviceInfo>(context, -1 , mHubList) {

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_hub,
                            parent, false);
                }
                TextView titleView = convertView.findViewById(R.id.list_item_hub);
                titleView.setText(getItem(position).getName());
                View separator = convertView.findViewById(R.id.separator);
                // Shows the separator on every row except the last, so no divider hangs below the
                // final device.
                if (position != getCount() - 1) {
                    separator.setVisibility(View.VISIBLE);
                } else {
                    separator.setVisibility(View.GONE);
                }
                return convertView;
            }
        };
        mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle bundle) {
        // Inflate the layout for this fragment
        inflate = inflater.inflate(R.layout.fragment_hub_list, container, false);
        // Reads the stored purchase flag into paid when the view is created.
        tinyDB= new app_dbShared(mContext);
        paid=tinyDB.getproductBought();
        mHubListView = inflate.findViewById(R.id.hubs);
        mbtnRefresh = inflate.findViewById(R.id.refresh_button);

        mHubListView.setAdapter(mHubAdapter);
        mHubListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The clicked position indexes the adapter directly, which matches the sorted
                // order shown on screen.
                DeviceInfo hub = mHubAdapter.getItem(i);
                if (mListener != null) {
                    mListener.onDeviceSelected(hub);
                }
            }
        });


        mNoWifiErrorOverlay = inflate.findViewById(R.id.no_wifi_error_overlay);
        mNoDevicesErrorOverlay = inflate.findViewById(R.id.no_devices_error_overlay);
        mWifiSettingsButton = inflate.findViewById(R.id.no_wifi_error_button);
        mWifiSettingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            }
        });
        mNoWifiHint = inflate.findViewById(R.id.no_wifi_error_hint);
        mNoDevicesHint = inflate.findViewById(R.id.no_devices_error_hint);
        mNoDevicesStatus = inflate.findViewById(R.id.no_devices_error_status);

        mbtnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                restartDiscovery();
            }
        });
        return inflate;
    }

    @Override
    public void onDetach() {
        // Clearing the listener makes later discovery callbacks and error updates skip notifying a
        // host that has gone away.
        mListener = null;
        super.onDetach();
    }

    @Override
    public void onPause() {
        // Unregisters the receiver and cancels the pending error check so neither touches the
        // views while the fragment is paused; this mirrors the registration in onResume.
        mDiscoverer.stopDiscovery();
        getActivity().unregisterReceiver(mConnectionChangeReceiver);
        mHandler.removeCallbacks(mErrorTimer);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the ignore window for broadcasts that come in right after the receiver is
        // registered.
        mStartTime = System.currentTimeMillis();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);
        intentFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        getActivity().registerReceiver(mConnectionChangeReceiver, intentFilter);
        dismissErrorScreen();
        restartDiscovery();
    }

    @Override
    public void onStart() {
        super.onStart();
        mDiscoverer = new Discoverer(getActivity());
    }

    @Override
    public void onStop() {
        // Destroyed and nulled here and rebuilt in onStart, so each visible period uses a fresh
        // Discoverer.
        mDiscoverer.destroy();
        mDiscoverer = null;
        super.onStop();
    }

    public void restartDiscovery() {
        // Clears old results first so devices from an earlier network or scan do not stay listed
        // while the new scan runs.
        mHubList.clear();
        mHubAdapter.notifyDataSetChanged();
        if (mListener != null) {
            mListener.onDevicesUpdated();
        }
        // Stops any scan in progress before starting again, so repeated refresh clicks or
        // broadcasts do not stack scans.
        mDiscoverer.stopDiscovery();
        mDiscoverer.startDiscovery(mDiscoveryListener, mHandler);
        // Cancelling before posting keeps only one pending error check, which always fires
        // ERROR_DELAY after the latest restart.
        mHandler.removeCallbacks(mErrorTimer);
        mHandler.postDelayed(mErrorTimer, ERROR_DELAY);
    }
}
