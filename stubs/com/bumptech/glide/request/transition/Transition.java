// A small stand-in written for this app, not the image-loading library it replaces.
package com.bumptech.glide.request.transition;

/** A transition for a delivered resource; this stand-in delivers without one (null). */
public interface Transition<T> {
}
