/*
 * Shows a static licence screen by inflating one layout, with no state or behaviour of its own.
 */
package com.aldenex.tv.remote.control.any.forall.smart_wifi.harshad.android.tv.remote;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.aldenex.tv.remote.control.any.forall.R;

/**
 * The licences of the libraries the app is built with.
 */
public class LicenseFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The fragment manager adds the returned view to container itself, so it is not attached
        // here.
        return inflater.inflate(R.layout.fragment_license, container, false);
    }
}
