// A small stand-in written for this app, not the image-loading library it replaces.
package com.bumptech.glide;

/** The request manager: starts requests on the loader. */
public class RequestManager {

    private final Glide loader;

    RequestManager(Glide loader) {
        this.loader = loader;
    }

    /** Starts a request for a model: a file path, a drawable resource id or an http(s) URL. */
    public RequestBuilder load(Object model) {
        return new RequestBuilder(loader).load(model);
    }

    /** Starts a request that delivers a Bitmap; its model is given next with {@code load(model)}. */
    public RequestBuilder asBitmap() {
        return new RequestBuilder(loader);
    }
}
