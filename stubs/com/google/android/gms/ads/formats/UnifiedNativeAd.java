// A stand-in written for this app, not the ad SDK: it never fills (every load says "no fill").
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoController;

import java.util.List;

/** A loaded native ad (never made here): short getters, and the long names forwarding to them. */
public abstract class UnifiedNativeAd {

    public interface OnUnifiedNativeAdLoadedListener {

        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }

    /** Headline. */
    public abstract String a();

    /** Images. */
    public abstract List<NativeAd.Image> b();

    /** Body. */
    public abstract String c();

    /** Icon. */
    public abstract NativeAd.Image d();

    /** Call to action. */
    public abstract String e();

    /** Advertiser. */
    public abstract String f();

    /** Star rating. */
    public abstract Double g();

    /** Store. */
    public abstract String h();

    /** Price. */
    public abstract String i();

    /** Video controller. */
    public abstract VideoController j();

    public String getHeadline() {
        return a();
    }

    public List<NativeAd.Image> getImages() {
        return b();
    }

    public String getBody() {
        return c();
    }

    public NativeAd.Image getIcon() {
        return d();
    }

    public String getCallToAction() {
        return e();
    }

    public String getAdvertiser() {
        return f();
    }

    public Double getStarRating() {
        return g();
    }

    public String getStore() {
        return h();
    }

    public String getPrice() {
        return i();
    }

    public VideoController getVideoController() {
        return j();
    }
}
