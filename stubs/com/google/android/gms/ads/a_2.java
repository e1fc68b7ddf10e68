// A stand-in written for this app, not the ad SDK: it never fills (every load says "no fill").
package com.google.android.gms.ads;

/** The ad listener under its short name: a(int) is the failure. */
public abstract class a_2 extends AdListener {

    public abstract void a(int errorCode);

    @Override
    public void onAdFailedToLoad(int errorCode) {
        a(errorCode);
    }
}
