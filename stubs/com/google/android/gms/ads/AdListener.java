// A stand-in written for this app, not the ad SDK: it never fills (every load says "no fill").
package com.google.android.gms.ads;

/** Ad events the app overrides; here only onAdFailedToLoad is ever called. */
public abstract class AdListener {

    public void a() {
    }

    public void b() {
    }

    /** The ad was closed. */
    public void onAdClosed() {
    }

    public void d() {
    }

    /** The load failed with an error code (3: no fill). */
    public void onAdFailedToLoad(int errorCode) {
    }
}
