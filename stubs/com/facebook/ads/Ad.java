// Plain stand-in for the Audience Network ad type (com.facebook.ads.Ad) that the app's ad
// callbacks receive. No ad service is rebuilt here.
package com.facebook.ads;

/** What every listener callback is given: the ad object the request was made on. */
public interface Ad {
}
