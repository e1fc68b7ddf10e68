// A small stand-in written for this app, not the image-loading library it replaces.
package com.bumptech.glide.request;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.MediaStoreSignature;

/** Request options: centre crop, placeholder, signature and cache strategy. */
public class RequestOptions {

    public boolean centerCrop;
    public int placeholder;
    public MediaStoreSignature signature;
    public boolean cache = true;

    /** Crops the image to fill the view (sets the view's scale type). */
    public RequestOptions centerCrop() {
        centerCrop = true;
        return this;
    }

    /** The drawable shown while loading and when nothing can be loaded. */
    public RequestOptions placeholder(int placeholderResId) {
        placeholder = placeholderResId;
        return this;
    }

    public RequestOptions signature(MediaStoreSignature signature) {
        this.signature = signature;
        return this;
    }

    public RequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        cache = strategy.cache;
        return this;
    }
}
