// A stand-in written for this app, not the ad SDK: it never fills (every load says "no fill").
package com.google.android.gms.ads;

/** An ad request (it carries nothing here). */
public class AdRequest {

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
