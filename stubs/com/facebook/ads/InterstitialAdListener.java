// A stand-in written for this app, not the ad SDK: it never fills (every load says "no fill").
package com.facebook.ads;

/** Interstitial listener: the ad listener plus e(ad). */
public interface InterstitialAdListener extends NativeAdListener {

    void e(Ad ad);
}
