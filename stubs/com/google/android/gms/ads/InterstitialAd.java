// A stand-in written for this app, not the ad SDK: it never fills (every load says "no fill").
package com.google.android.gms.ads;

import android.content.Context;

/** An interstitial that never loads: loadAd fails with no fill (code 3), on the main looper. */
public class InterstitialAd {

    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Loads as a native ad loader does: no fill. */
    public void loadAd(AdRequest request) {
        new AdLoader(listener).loadAd(request);
    }

    public boolean isLoaded() {
        return false;
    }

    /** Shows the ad; there is never one to show. */
    public void show() {
    }
}
