// A stand-in written for this app, not the ad SDK: it never fills (every load says "no fill").
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.List;

/** A native ad that never loads: i() reports "no fill" to the listener on the main thread. */
public class n implements a_2 {

    private p listener;

    public n(Context context, String placementId) {
    }

    public void a(p listener) {
        this.listener = listener;
    }

    /** Loads: fails with no fill, reported on the main looper as the SDK does. */
    public void i() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.a(n.this, new c(1001, "No fill"));
                }
            }
        });
    }

    /** Has a call to action. */
    public boolean k() {
        return false;
    }

    /** Title, body, call to action, social context, sponsored label: none without an ad. */
    public String m() {
        return null;
    }

    public String n() {
        return null;
    }

    public String o() {
        return null;
    }

    public String p() {
        return null;
    }

    public String q() {
        return null;
    }

    /** Registers the ad's views for clicks; nothing to register without an ad. */
    public void a(View view, MediaView media, AdIconView icon, List<View> clickable) {
    }
}
