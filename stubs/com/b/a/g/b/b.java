// A small stand-in written for this app, not the image-loading library it replaces.
package com.b.a.g.b;

/** A transition for a delivered resource; this stand-in delivers without one (null). */
public interface b<T> {
}
