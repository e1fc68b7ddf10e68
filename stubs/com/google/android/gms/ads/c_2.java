// A stand-in written for this app, not the ad SDK: it never fills (every load says "no fill").
package com.google.android.gms.ads;

/** The ad request under its short name. */
public class c_2 extends AdRequest {

    public static class a_2 extends AdRequest.Builder {

        @Override
        public c_2 a() {
            return new c_2();
        }
    }
}
