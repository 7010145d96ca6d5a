/*
 * Shows the connection state of the saved TV and offers a retry or a switch to another TV, all
 * through the hosting CoreRemoteActivity that getActivity() is cast to. onCreateView caches the
 * status text, spinner and retry button. updateUIState then maps a status code from the activity
 * to a message, a colour, the spinner's visibility and whether retry is enabled. The state is
 * pulled on each onResume and after a retry. The host may also call updateUIState at any time,
 * because calls made before the views exist or after detaching do nothing.
 */
package com.aldenex.tv.remote.control.any.forall.smart_wifi.harshad.android.tv.remote;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.aldenex.tv.remote.control.any.forall.R;
import com.aldenex.tv.remote.control.any.forall.smart_wifi.harshad.android.tv.support.remote.discovery.DeviceInfo;

/**
 * Shows the state of the connection to the chosen TV, with a retry and a way to pick another TV.
 */
public class ConnectionFragment extends Fragment {
    private TextView mStatusText;
    private ProgressBar mProgress;
    private Button mRetryButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_connection, container, false);
        mStatusText = (TextView) root.findViewById(R.id.connection_status);
        mProgress = (ProgressBar) root.findViewById(R.id.connection_progress);
        mRetryButton = (Button) root.findViewById(R.id.connection_retry);
        mRetryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CoreRemoteActivity activity = (CoreRemoteActivity) getActivity();
                // With no saved TV there is nothing to retry: go back to the list.
                if (activity.reconnect()) {
                    // When reconnect() returns true, the new status is shown at once instead of
                    // waiting for the host to push it.
                    updateUIState(activity.getStatus());
                } else {
                    activity.cancelOrDisconnect();
                }
            }
        });
        root.findViewById(R.id.connection_other_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CoreRemoteActivity activity = (CoreRemoteActivity) getActivity();
                // The saved TV is dropped first, and only then does the activity cancel or
                // disconnect, as it does when retry finds no saved TV.
                activity.forgetDevice();
                activity.cancelOrDisconnect();
            }
        });
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The status may have changed while the fragment was paused, so it is read again on every
        // resume.
        updateUIState(((CoreRemoteActivity) getActivity()).getStatus());
    }

    /**
     * @param status one of CoreRemoteActivity's status values
     */
    public void updateUIState(int status) {
        // Guards against calls made before onCreateView has run or after the fragment is detached,
        // when there are no views or no context.
        if (mStatusText == null || getActivity() == null) {
            return;
        }
        DeviceInfo deviceInfo = RemotePreferences.getDeviceInfo(getActivity());
        // Without saved device info, the message names an unknown TV instead.
        String name = deviceInfo != null ? deviceInfo.getName()
                : getString(R.string.connection_unknown_tv);
        int textId;
        int colorId;
        boolean busy;
        switch (status) {
            case CoreRemoteActivity.DEVICE_CONNECTED:
                textId = R.string.connection_status_connected;
                colorId = R.color.wifi_status_connected;
                busy = false;
                break;
            case CoreRemoteActivity.DEVICE_CONNECTING:
            // Both client-service stages count as still connecting: the spinner runs and retry
            // stays disabled until the host reports some other status.
            case CoreRemoteActivity.CLIENT_SERVICE_CONNECTING:
            case CoreRemoteActivity.CLIENT_SERVICE_CONNECTED:
                textId = R.string.connection_status_connecting;
                colorId = R.color.wifi_status_connecting;
                busy = true;
                break;
            // Every other code, including any unknown one, shows as not connected, with retry
            // enabled.
            default:
                textId = R.string.connection_status_not_connected;
                colorId = R.color.wifi_status_not_connected;
                busy = false;
                break;
        }
        // The chosen string is formatted with the TV name as its argument.
        mStatusText.setText(getString(textId, name));
        mStatusText.setTextColor(ContextCompat.getColor(getActivity(), colorId));
        mProgress.setVisibility(busy ? View.VISIBLE : View.INVISIBLE);
        // Retry is off while busy, so the button cannot start a second reconnect during an
        // attempt.
        mRetryButton.setEnabled(!busy);
    }
}
