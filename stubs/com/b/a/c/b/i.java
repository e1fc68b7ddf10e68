// A small stand-in written for this app, not the image-loading library it replaces.
package com.b.a.c.b;

/** A cache strategy. Only {@link #d} is used: it keeps the result out of the cache. */
public class i {

    /** No caching: every load decodes the model again. */
    public static final i d = new i(false);

    public final boolean cache;

    private i(boolean cache) {
        this.cache = cache;
    }
}
