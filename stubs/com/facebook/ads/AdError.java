// A stand-in written for this app, not the ad SDK: it never fills (every load says "no fill").
package com.facebook.ads;

/** An ad error: code and message. */
public class AdError {

    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getErrorCode() {
        return code;
    }

    public String getErrorMessage() {
        return message;
    }
}
