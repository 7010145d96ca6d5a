// Plain stand-in for the Audience Network interstitial listener
// (com.facebook.ads.InterstitialAdListener).
package com.facebook.ads;

/** Callbacks of an interstitial load and display. The stand-in service only ever calls onError. */
public interface InterstitialAdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
