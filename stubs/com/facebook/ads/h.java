// A stand-in written for this app, not the ad SDK: it never fills (every load says "no fill").
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** An interstitial that never loads: a() reports "no fill"; b() (loaded) is false. */
public class h implements a_2 {

    private k listener;

    public h(Context context, String placementId) {
    }

    public void a(k listener) {
        this.listener = listener;
    }

    /** Loads: fails with no fill, reported on the main looper. */
    public void a() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.a(h.this, new c(1001, "No fill"));
                }
            }
        });
    }

    public boolean b() {
        return false;
    }

    /** Shows the ad; there is never one to show. */
    public boolean c() {
        return false;
    }
}
