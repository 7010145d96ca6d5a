package com.aldenex.tv.remote.control.any.forall.smart_wifi.harshad.android.tv.remote;

/**
 * What a TV offers beyond keys and text. The TV protocol (see Device) reports none of these, so
 * the service never sends one to its listener.
 */
public class Capabilities {

    /**
     * Whether the TV can be set up from the phone.
     */
    public boolean secondScreenSetup() {
        return false;
    }
}
