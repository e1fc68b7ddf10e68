// A small stand-in written for this app under the short name it calls; universal-image-loader's
// memory cache of weakly held bitmaps.
package com.c.a.a.b.a;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;

/** A memory cache that holds bitmaps weakly. */
public class c extends WeakMemoryCache {
}
