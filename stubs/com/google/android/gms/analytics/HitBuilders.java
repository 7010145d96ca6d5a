// Plain stand-in for Google Play services analytics (com.google.android.gms.analytics.HitBuilders),
// which no registry here serves: each builder makes the map of one hit for Tracker.send.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/** Builders of the hits the app sends: events, screen views and exceptions. */
public class HitBuilders {

    private HitBuilders() {
    }

    /** An event hit: category, action and an optional label. */
    public static class EventBuilder {
        private final Map<String, String> hit = hit("event");

        public EventBuilder setCategory(String category) {
            hit.put("category", category);
            return this;
        }

        public EventBuilder setAction(String action) {
            hit.put("action", action);
            return this;
        }

        public EventBuilder setLabel(String label) {
            hit.put("label", label);
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<>(hit);
        }
    }

    /** A screen view hit; the tracker adds its screen name when it is sent. */
    public static class ScreenViewBuilder {
        public Map<String, String> build() {
            return hit("screenview");
        }
    }

    /** An exception hit with its description. */
    public static class ExceptionBuilder {
        private final Map<String, String> hit = hit("exception");

        public ExceptionBuilder setDescription(String description) {
            hit.put("description", description);
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<>(hit);
        }
    }

    private static Map<String, String> hit(String type) {
        Map<String, String> hit = new HashMap<>();
        hit.put("hitType", type);
        return hit;
    }
}
