// A small stand-in written for this app, not the image-loading library it replaces.
package com.b.a.g.a;

/** A target that receives the decoded resource on the main thread. */
public interface f<T> {

    void a(T resource, com.b.a.g.b.b<? super T> transition);
}
