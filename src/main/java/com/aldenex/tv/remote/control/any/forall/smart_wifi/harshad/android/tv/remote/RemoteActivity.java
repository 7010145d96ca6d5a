package com.aldenex.tv.remote.control.any.forall.smart_wifi.harshad.android.tv.remote;

import android.content.Intent;
import android.os.Bundle;

/**
 * Entry point of the Wi-Fi remote, started by the main screen and the IR-not-found screen.
 */
public class RemoteActivity extends CoreRemoteActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // CoreRemoteActivity finishes itself when the terms have not been accepted; the first-run
        // screen takes the user through them and comes back here.
        if (!RemotePreferences.getIsTOSAcked(this)) {
            startActivity(new Intent(this, FirstRunActivity.class));
        }
    }
}
