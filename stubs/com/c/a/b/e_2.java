// A small stand-in written for this app under the short names it calls; the configuration is
// universal-image-loader's.
package com.c.a.b;

import android.content.Context;

import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/** The loader configuration. */
public class e_2 {

    final ImageLoaderConfiguration configuration;

    e_2(ImageLoaderConfiguration configuration) {
        this.configuration = configuration;
    }

    /** Its builder: memory cache, default display options, build. */
    public static class a_2 extends ImageLoaderConfiguration.Builder {

        public a_2(Context context) {
            super(context);
        }

        public a_2 a(MemoryCache memoryCache) {
            memoryCache(memoryCache);
            return this;
        }

        public a_2 a(c_2 defaultOptions) {
            defaultDisplayImageOptions(defaultOptions.options);
            return this;
        }

        public e_2 a() {
            return new e_2(build());
        }
    }
}
