// A stand-in written for this app, not the ad SDK: it never fills (every load says "no fill").
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/** The native ad's layout root: it keeps the asset views the app registers. */
public class UnifiedNativeAdView extends FrameLayout {

    private View headline, body, callToAction, icon, price, starRating, store, advertiser, media, image;
    private UnifiedNativeAd ad;

    public UnifiedNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeadlineView(View view) { headline = view; }

    public View getHeadlineView() { return headline; }

    public void setBodyView(View view) { body = view; }

    public View getBodyView() { return body; }

    public void setCallToActionView(View view) { callToAction = view; }

    public View getCallToActionView() { return callToAction; }

    public void setIconView(View view) { icon = view; }

    public View getIconView() { return icon; }

    public void setPriceView(View view) { price = view; }

    public View getPriceView() { return price; }

    public void setStarRatingView(View view) { starRating = view; }

    public View getStarRatingView() { return starRating; }

    public void setStoreView(View view) { store = view; }

    public View getStoreView() { return store; }

    public void setAdvertiserView(View view) { advertiser = view; }

    public View getAdvertiserView() { return advertiser; }

    public void setMediaView(MediaView view) { media = view; }

    public void setImageView(View view) { image = view; }

    /**
     * This only stores the ad, unlike the SDK, where setNativeAd also registers the asset views
     * for click and impression tracking and fills the media view with the ad's content.
     */
    public void setNativeAd(UnifiedNativeAd ad) { this.ad = ad; }
}
