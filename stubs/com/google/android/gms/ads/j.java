// A stand-in written for this app, not the ad SDK: it never fills (every load says "no fill").
package com.google.android.gms.ads;

/** The video controller under its short name. */
public class j extends VideoController {

    public static abstract class a_2 extends VideoLifecycleCallbacks {
    }

    public void a(a_2 callbacks) {
        setVideoLifecycleCallbacks(callbacks);
    }
}
