// Plain stand-in for the Audience Network native ad listener (com.facebook.ads.NativeAdListener).
package com.facebook.ads;

/** Callbacks of a native ad load. The stand-in service only ever calls onError. */
public interface NativeAdListener {
    void onMediaDownloaded(Ad ad);

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
