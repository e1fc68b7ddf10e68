// A stand-in written for this app, not the ad SDK: it never fills (every load says "no fill").
package com.facebook.ads;

/** Interstitial listener: the ad listener plus e(ad), dismissed. */
public interface k extends p {

    void e(a_2 ad);
}
