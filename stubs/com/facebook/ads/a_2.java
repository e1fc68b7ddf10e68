// A stand-in written for this app, not the ad SDK: it never fills (every load says "no fill").
package com.facebook.ads;

/** An ad: the native ad {@link n} or the interstitial {@link h}. */
public interface a_2 {
}
