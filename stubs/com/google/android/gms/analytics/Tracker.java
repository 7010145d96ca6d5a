// Plain stand-in for Google Play services analytics (com.google.android.gms.analytics.Tracker),
// which no registry here serves. It sends nothing: it keeps every hit it is given, stamped with
// the screen name and IP setting in force when it was sent.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Collects the hits of one part of the app. */
public class Tracker {

    private final List<Map<String, String>> hits = new ArrayList<>();
    private boolean anonymizeIp;
    private String screenName;

    Tracker() {
    }

    public synchronized void setAnonymizeIp(boolean anonymize) {
        anonymizeIp = anonymize;
    }

    public synchronized void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    /** Keeps a copy of the hit with the current screen name and IP setting added. */
    public synchronized void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(params);
        if (screenName != null) {
            hit.put("screenName", screenName);
        }
        hit.put("anonymizeIp", String.valueOf(anonymizeIp));
        hits.add(hit);
    }

    /** The hits sent so far, oldest first. */
    public synchronized List<Map<String, String>> getHits() {
        return Collections.unmodifiableList(new ArrayList<>(hits));
    }
}
