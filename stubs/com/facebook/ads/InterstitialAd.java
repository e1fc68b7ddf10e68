// A stand-in written for this app, not the ad SDK: it never fills (every load says "no fill").
package com.facebook.ads;

import android.content.Context;

/** An interstitial that never loads: loadAd() reports "no fill"; isAdLoaded() is false. */
public class InterstitialAd implements Ad {

    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /** Loads: fails with no fill, reported on the main looper as a native ad does. */
    public void loadAd() {
        NativeAd.reportNoFill(this, listener);
    }

    public boolean isAdLoaded() {
        return false;
    }

    /** Shows the ad; there is never one to show. */
    public boolean show() {
        return false;
    }
}
