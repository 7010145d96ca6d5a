// Plain stand-in for the Audience Network interstitial (com.facebook.ads.InterstitialAd). No ad
// service is rebuilt: every load is answered with a no-fill error on the main looper, so no ad
// is ever loaded or shown.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** A full-screen ad request for one placement. */
public class InterstitialAd implements Ad {

    private boolean destroyed;

    /** The settings of one load: the listener that hears the outcome. */
    public static final class InterstitialLoadAdConfig {
        private final InterstitialAdListener listener;

        private InterstitialLoadAdConfig(InterstitialAdListener listener) {
            this.listener = listener;
        }
    }

    /** Collects the settings of a load; withAdListener returns the same builder. */
    public static final class InterstitialAdLoadConfigBuilder {
        private InterstitialAdListener listener;

        private InterstitialAdLoadConfigBuilder() {
        }

        public InterstitialAdLoadConfigBuilder withAdListener(InterstitialAdListener listener) {
            this.listener = listener;
            return this;
        }

        public InterstitialLoadAdConfig build() {
            return new InterstitialLoadAdConfig(listener);
        }
    }

    /** No service is asked, so the context and placement are not kept. */
    public InterstitialAd(Context context, String placementId) {
    }

    public InterstitialAdLoadConfigBuilder buildLoadAdConfig() {
        return new InterstitialAdLoadConfigBuilder();
    }

    /** Asks for an ad; the stand-in service has none, so the listener hears onError (no fill). */
    public void loadAd(InterstitialLoadAdConfig config) {
        if (config == null || config.listener == null) {
            return;
        }
        final InterstitialAdListener listener = config.listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!destroyed) {
                listener.onError(this, AdError.NO_FILL);
            }
        });
    }

    /** Ends the request: a load still pending no longer reaches its listener. */
    public void destroy() {
        destroyed = true;
    }

    /** False: no load ever succeeds. */
    public boolean isAdLoaded() {
        return false;
    }

    /** Shows nothing, as no ad is loaded; returns whether an ad was shown. */
    public boolean show() {
        return isAdLoaded();
    }
}
