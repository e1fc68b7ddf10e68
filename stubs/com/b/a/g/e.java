// A small stand-in written for this app, not the image-loading library it replaces.
package com.b.a.g;

import com.b.a.c.b.i;
import com.b.a.h.c;

/** Request options: centre crop, placeholder, signature and cache strategy. */
public class e {

    public boolean centerCrop;
    public int placeholder;
    public c signature;
    public boolean cache = true;

    /** Crops the image to fill the view (sets the view's scale type). */
    public e e() {
        centerCrop = true;
        return this;
    }

    /** The drawable shown while loading and when nothing can be loaded. */
    public e a(int placeholderResId) {
        placeholder = placeholderResId;
        return this;
    }

    public e b(c signature) {
        this.signature = signature;
        return this;
    }

    public e b(i strategy) {
        cache = strategy.cache;
        return this;
    }
}
