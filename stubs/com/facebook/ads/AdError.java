// Plain stand-in for the Audience Network error (com.facebook.ads.AdError). The stand-in ad
// service fills nothing, so the only error it hands out is "no fill".
package com.facebook.ads;

/** The reason a load failed, passed to a listener's onError. */
public final class AdError {

    static final AdError NO_FILL = new AdError("No fill");

    private final String message;

    private AdError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
