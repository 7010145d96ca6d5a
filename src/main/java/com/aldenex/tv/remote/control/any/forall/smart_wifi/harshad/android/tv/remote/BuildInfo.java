package com.aldenex.tv.remote.control.any.forall.smart_wifi.harshad.android.tv.remote;

/**
 * The TV's build, as it reports it once the session is configured.
 */
public class BuildInfo {
    public final String id;
    public final String manufacturer;
    public final String model;
    public final int sdk;

    public BuildInfo(String id, String manufacturer, String model, int sdk) {
        this.id = id;
        this.manufacturer = manufacturer;
        this.model = model;
        this.sdk = sdk;
    }
}
