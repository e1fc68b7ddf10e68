// A stand-in written for this app, not the ad SDK: it never fills (every load says "no fill").
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.c;
import com.google.android.gms.ads.formats.j;

/** The native ad loader under its short name: a(request) loads. */
public class b_2 extends AdLoader {

    b_2(AdListener listener) {
        super(listener);
    }

    public void a(c_2 request) {
        loadAd(request);
    }

    public static class a_2 extends AdLoader.Builder {

        public a_2(Context context, String adUnitId) {
            super(context, adUnitId);
        }

        public a_2 a(j.a_2 listener) {
            forUnifiedNativeAd(listener);
            return this;
        }

        public a_2 a(c options) {
            withNativeAdOptions(options);
            return this;
        }

        public a_2 a(com.google.android.gms.ads.a_2 listener) {
            withAdListener(listener);
            return this;
        }

        @Override
        public b_2 a() {
            return new b_2(listener);
        }
    }
}
