// A stand-in written for this app, not the ad SDK: it never fills (every load says "no fill").
package com.google.android.gms.ads;

/** The video options under their short name. */
public class k extends VideoOptions {

    public static class a_2 extends VideoOptions.Builder {

        @Override
        public k a() {
            return new k();
        }
    }
}
