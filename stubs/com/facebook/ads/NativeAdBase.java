// Plain stand-in for the Audience Network native ad base (com.facebook.ads.NativeAdBase). No ad
// service is rebuilt: every load is answered with a no-fill error on the main looper.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

/** A native ad request for one placement. */
public abstract class NativeAdBase implements Ad {

    private boolean destroyed;

    /** The settings of one load: the listener that hears the outcome. */
    public static final class NativeLoadAdConfig {
        private final NativeAdListener listener;

        private NativeLoadAdConfig(NativeAdListener listener) {
            this.listener = listener;
        }
    }

    /** Collects the settings of a load; withAdListener returns the same builder. */
    public static final class NativeAdLoadConfigBuilder {
        private NativeAdListener listener;

        private NativeAdLoadConfigBuilder() {
        }

        public NativeAdLoadConfigBuilder withAdListener(NativeAdListener listener) {
            this.listener = listener;
            return this;
        }

        public NativeLoadAdConfig build() {
            return new NativeLoadAdConfig(listener);
        }
    }

    public NativeAdLoadConfigBuilder buildLoadAdConfig() {
        return new NativeAdLoadConfigBuilder();
    }

    /** Asks for an ad; the stand-in service has none, so the listener hears onError (no fill). */
    public void loadAd(NativeLoadAdConfig config) {
        if (config == null || config.listener == null) {
            return;
        }
        final NativeAdListener listener = config.listener;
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
}
