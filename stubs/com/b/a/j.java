// A small stand-in written for this app, not the image-loading library it replaces.
package com.b.a;

/** The request manager: starts requests on the loader. */
public class j {

    private final c_2 loader;

    j(c_2 loader) {
        this.loader = loader;
    }

    /** Starts a request for a model: a file path, a drawable resource id or an http(s) URL. */
    public i a(Object model) {
        return new i(loader).a(model);
    }

    /** Starts a request that delivers a Bitmap; its model is given next with {@code a(model)}. */
    public i f() {
        return new i(loader);
    }
}
