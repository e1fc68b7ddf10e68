// A stand-in written for this app, not the ad SDK: it never fills (every load says "no fill").
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.List;

/** A native ad that never loads: loadAd() reports "no fill" to the listener on the main thread. */
public class NativeAd implements Ad {

    private NativeAdListener listener;

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    /** Loads: fails with no fill, reported on the main looper as the SDK does. */
    public void loadAd() {
        reportNoFill(this, listener);
    }

    /** Tells the listener, if any, on the main looper that the ad got no fill. */
    static void reportNoFill(final Ad ad, final NativeAdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(ad, new AdError(1001, "No fill"));
                }
            }
        });
    }

    /** Has a call to action. */
    public boolean hasCallToAction() {
        return false;
    }

    /** Title, body, call to action, social context, sponsored label: none without an ad. */
    public String getAdvertiserName() {
        return null;
    }

    public String getAdBodyText() {
        return null;
    }

    public String getAdCallToAction() {
        return null;
    }

    public String getAdSocialContext() {
        return null;
    }

    public String getSponsoredTranslation() {
        return null;
    }

    /** Registers the ad's views for clicks; nothing to register without an ad. */
    public void registerViewForInteraction(View view, MediaView media, AdIconView icon, List<View> clickable) {
    }
}
