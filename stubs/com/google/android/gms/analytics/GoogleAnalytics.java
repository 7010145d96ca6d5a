// Plain stand-in for Google Play services analytics (com.google.android.gms.analytics.GoogleAnalytics),
// which no registry here serves. Nothing is sent anywhere: trackers only keep their hits.
package com.google.android.gms.analytics;

import android.content.Context;

/** The app-wide analytics entry that hands out trackers. */
public final class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /** A new tracker; its configuration resource is not read, as nothing is sent. */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
