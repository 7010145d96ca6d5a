// Plain stand-in for the Audience Network media view (com.facebook.ads.MediaView): a plain view
// the ad layouts declare for the ad's image and icon. No ad is filled, so it stays empty.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** Where a native ad's image or icon would show. */
public class MediaView extends View {
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
