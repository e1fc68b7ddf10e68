// A stand-in written for this app, not the ad SDK: it never fills (every load says "no fill").
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

/** A native ad; only its image type is used. */
public abstract class NativeAd {

    /** An ad image. */
    public static abstract class Image {

        public abstract Drawable getDrawable();
    }
}
