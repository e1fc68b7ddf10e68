// A stand-in written for this app, not the ad SDK: it never fills (every load says "no fill").
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.k;

/** The native ad options under their short name. */
public class c extends NativeAdOptions {

    public static class a_2 extends NativeAdOptions.Builder {

        public a_2 a(k videoOptions) {
            setVideoOptions(videoOptions);
            return this;
        }

        @Override
        public c a() {
            return new c();
        }
    }
}
