/*
 * Builds the About screen: it shows the app's version name and passes a tap on the licences entry
 * to the hosting activity, which opens the open source licences.
 */
package com.aldenex.tv.remote.control.any.forall.smart_wifi.harshad.android.tv.remote;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.aldenex.tv.remote.control.any.forall.BuildConfig;
import com.aldenex.tv.remote.control.any.forall.R;

/**
 * The app's version and the way to the open source licences.
 */
public class AboutFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is inflated with attachToRoot false, because the fragment manager adds the
        // returned view to the container itself.
        View root = inflater.inflate(R.layout.fragment_about, container, false);
        TextView version = (TextView) root.findViewById(R.id.about_version);
        version.setText(getString(R.string.about_version, BuildConfig.VERSION_NAME));
        // The click handler casts the host to CoreRemoteActivity, so this fragment must only be
        // shown inside that activity.
        root.findViewById(R.id.about_licenses).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((CoreRemoteActivity) getActivity()).onOpenSourceLicenses();
            }
        });
        return root;
    }
}
