// A stand-in written for this app, not the ad SDK: it never fills (every load says "no fill").
package com.facebook.ads;

/** An ad: the native ad {@link NativeAd} or the interstitial {@link InterstitialAd}. */
public interface Ad {
}
