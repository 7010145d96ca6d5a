// Plain stand-in for the Audience Network native ad (com.facebook.ads.NativeAd). No ad is ever
// filled, so it has no texts and no call to action; views registered for clicks are only kept.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** A native ad for one placement; see NativeAdBase for loading. */
public class NativeAd extends NativeAdBase {

    private final List<View> registeredViews = new ArrayList<>();

    /** No service is asked, so the context and placement are not kept. */
    public NativeAd(Context context, String placementId) {
    }

    /** The texts of a filled ad; none is filled, so they are null. */
    public String getAdvertiserName() {
        return null;
    }

    public String getAdBodyText() {
        return null;
    }

    public String getAdCallToAction() {
        return null;
    }

    public String getSponsoredTranslation() {
        return null;
    }

    public String getAdSocialContext() {
        return null;
    }

    public boolean hasCallToAction() {
        return getAdCallToAction() != null;
    }

    /** Keeps the ad's view, its media, its icon and the views that take clicks. */
    public void registerViewForInteraction(View view, MediaView mediaView, MediaView iconView,
            List<View> clickableViews) {
        unregisterView();
        registeredViews.add(view);
        registeredViews.add(mediaView);
        registeredViews.add(iconView);
        if (clickableViews != null) {
            registeredViews.addAll(clickableViews);
        }
    }

    /** Forgets the views of the last registerViewForInteraction. */
    public void unregisterView() {
        registeredViews.clear();
    }
}
