// A small stand-in written for this app, not the image-loading library it replaces.
package com.b.a.h;

/** A signature: part of the cache key, so a changed file (new date) is decoded again. */
public class c {

    private final String key;

    public c(String mimeType, long dateModified, int orientation) {
        key = mimeType + "/" + dateModified + "/" + orientation;
    }

    @Override
    public String toString() {
        return key;
    }
}
