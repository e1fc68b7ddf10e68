// A small stand-in written for this app, not the image-loading library it replaces.
package com.bumptech.glide.request.target;

/** A target that receives the decoded resource on the main thread. */
public interface SimpleTarget<T> {

    void onResourceReady(T resource, com.bumptech.glide.request.transition.Transition<? super T> transition);
}
