// A stand-in written for this app, not the ad SDK: it never fills (every load says "no fill").
package com.google.android.gms.ads.formats;

/** The native ad under its short name; b_2 is its image. */
public abstract class b extends NativeAd {

    public static abstract class b_2 extends NativeAd.Image {
    }
}
