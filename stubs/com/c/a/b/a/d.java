// A small stand-in written for this app under the short name it calls; it names
// universal-image-loader's ImageScaleType constant of the same name.
package com.c.a.b.a;

/** How a decoded image is scaled down: by a power of two. */
public enum d {
    IN_SAMPLE_POWER_OF_2
}
