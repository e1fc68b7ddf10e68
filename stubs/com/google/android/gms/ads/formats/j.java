// A stand-in written for this app, not the ad SDK: it never fills (every load says "no fill").
package com.google.android.gms.ads.formats;

/** The native ad under its short name; a_2 is its loaded listener. */
public abstract class j extends UnifiedNativeAd {

    public interface a_2 extends OnUnifiedNativeAdLoadedListener {

        void a(j ad);

        @Override
        default void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
            a((j) ad);
        }
    }

    @Override
    public abstract com.google.android.gms.ads.j j();
}
