// Plain stand-in for the Audience Network native ad container (com.facebook.ads.NativeAdLayout):
// a FrameLayout the layouts declare and the app adds the inflated ad view to.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The container of a native ad's views. */
public class NativeAdLayout extends FrameLayout {
    public NativeAdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
