// Plain stand-in for the Audience Network ad choices view (com.facebook.ads.AdOptionsView): a
// plain view the app adds to its ad choices container. No ad is filled, so it stays empty.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/** The ad choices mark of one native ad. */
public class AdOptionsView extends View {
    public AdOptionsView(Context context, NativeAdBase nativeAd, NativeAdLayout nativeAdLayout) {
        super(context);
    }
}
