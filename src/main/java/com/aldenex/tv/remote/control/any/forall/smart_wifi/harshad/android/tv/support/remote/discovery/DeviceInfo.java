/*
 * Holds one discovered TV as an immutable name and URI pair, compared by both, so Discoverer can
 * tell a renamed TV from the same one.
 */
package com.aldenex.tv.remote.control.any.forall.smart_wifi.harshad.android.tv.support.remote.discovery;

import android.net.Uri;

/**
 * A TV as discovery finds it: the name it gives and where it listens, tcp://host:port.
 */
public class DeviceInfo {
    private final String mName;
    private final Uri mUri;

    public DeviceInfo(String name, Uri uri) {
        mName = name;
        mUri = uri;
    }

    public String getName() {
        return mName;
    }

    public Uri getUri() {
        return mUri;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof DeviceInfo)) {
            return false;
        }
        DeviceInfo other = (DeviceInfo) o;
        // Both fields must be non-null: a null mName throws here, and a null mUri throws once the
        // names match.
        return mName.equals(other.mName) && mUri.equals(other.mUri);
    }

    @Override
    public int hashCode() {
        // Built from the same two fields as equals, so equal infos share a hash.
        return 31 * mName.hashCode() + mUri.hashCode();
    }

    @Override
    public String toString() {
        return mName + " (" + mUri + ")";
    }
}
