// A stand-in written for this app, not the ad SDK: it never fills (every load says "no fill").
package com.google.android.gms.ads;

/** A native ad's video controller; there is no ad, so no video. */
public class VideoController {

    public static abstract class VideoLifecycleCallbacks {

        /** The video ended. */
        public void d() {
        }
    }

    /** No video ever plays, so the callbacks are never called. */
    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
    }

    public boolean hasVideoContent() {
        return false;
    }
}
