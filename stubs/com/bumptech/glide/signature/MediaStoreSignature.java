// A small stand-in written for this app, not the image-loading library it replaces.
package com.bumptech.glide.signature;

/** A signature: part of the cache key, so a changed file (new date) is decoded again. */
public class MediaStoreSignature {

    private final String key;

    public MediaStoreSignature(String mimeType, long dateModified, int orientation) {
        key = mimeType + "/" + dateModified + "/" + orientation;
    }

    @Override
    public String toString() {
        return key;
    }
}
