// A small stand-in written for this app, not the image-loading library it replaces.
package com.bumptech.glide.load.engine;

/** A cache strategy. Only {@link #NONE} is used: it keeps the result out of the cache. */
public class DiskCacheStrategy {

    /** No caching: every load decodes the model again. */
    public static final DiskCacheStrategy NONE = new DiskCacheStrategy(false);

    public final boolean cache;

    private DiskCacheStrategy(boolean cache) {
        this.cache = cache;
    }
}
