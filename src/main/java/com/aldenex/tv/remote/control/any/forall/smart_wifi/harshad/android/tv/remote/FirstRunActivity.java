/*
 * Keeps the user from reaching the remote until the terms are accepted and coarse location
 * permission is held. The accept button stores the acknowledgement, then either opens
 * RemoteActivity at once or asks for the permission. The answer arrives in
 * onRequestPermissionsResult, which opens the remote when the permission is granted, or shows a
 * message and stays on this screen when it is denied. The button stays active, so pressing it
 * again asks again.
 */
package com.aldenex.tv.remote.control.any.forall.smart_wifi.harshad.android.tv.remote;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.aldenex.tv.remote.control.any.forall.R;

/**
 * Shown before the remote until the terms are accepted and the location permission (needed to
 * find TVs on the network) is granted. Then it opens the remote again.
 */
public class FirstRunActivity extends AppCompatActivity {
    /**
     * Request code that ties the permission result back to this screen's request.
     */
    private static final int REQUEST_LOCATION = 1;

    private TextView mStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_run);
        mStatus = (TextView) findViewById(R.id.first_run_status);
        Button accept = (Button) findViewById(R.id.first_run_accept);
        accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The acknowledgement is stored before the permission check, so it is kept even if
                // the permission is then denied.
                RemotePreferences.setIsTOSAcked(FirstRunActivity.this, true);
                if (ContextCompat.checkSelfPermission(FirstRunActivity.this,
                        Manifest.permission.ACCESS_COARSE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED) {
                    openRemote();
                } else {
                    ActivityCompat.requestPermissions(FirstRunActivity.this,
                            new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                            REQUEST_LOCATION);
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_LOCATION) {
            return;
        }
        // An empty result, as when the request is interrupted, counts as a denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openRemote();
        } else {
            // The remote sends the user back here without it, so stay and say why.
            mStatus.setText(R.string.first_run_location_denied);
            mStatus.setVisibility(View.VISIBLE);
        }
    }

    private void openRemote() {
        startActivity(new Intent(this, RemoteActivity.class));
        // Finishing removes this screen from the back stack, so Back from the remote does not
        // return here.
        finish();
    }
}
