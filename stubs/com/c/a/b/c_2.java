// A small stand-in written for this app under the short names it calls; the options are
// universal-image-loader's.
package com.c.a.b;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;

/** Display options for one image. */
public class c_2 {

    final DisplayImageOptions options;

    c_2(DisplayImageOptions options) {
        this.options = options;
    }

    /** Its builder, named as the app calls it. */
    public static class a_2 extends DisplayImageOptions.Builder {

        /** Image shown while loading. */
        public a_2 a(int resId) {
            showImageOnLoading(resId);
            return this;
        }

        /** Image shown for an empty URI. */
        public a_2 b(int resId) {
            showImageForEmptyUri(resId);
            return this;
        }

        /** Image shown when the URI cannot be read or decoded. */
        public a_2 c(int resId) {
            showImageOnFail(resId);
            return this;
        }

        public a_2 a(boolean inMemory) {
            cacheInMemory(inMemory);
            return this;
        }

        public a_2 b(boolean onDisk) {
            cacheOnDisk(onDisk);
            return this;
        }

        public a_2 a() {
            return a(true);
        }

        public a_2 b() {
            return b(true);
        }

        public a_2 a(com.c.a.b.a.d scaleType) {
            imageScaleType(ImageScaleType.valueOf(scaleType.name()));
            return this;
        }

        public a_2 a(Bitmap.Config config) {
            bitmapConfig(config);
            return this;
        }

        /** Delay in milliseconds before loading starts. */
        public a_2 d(int delayMillis) {
            delayBeforeLoading(delayMillis);
            return this;
        }

        public a_2 a(BitmapDisplayer displayer) {
            displayer(displayer);
            return this;
        }

        /** Processes each decoded bitmap before it is cached and shown. */
        public a_2 a(com.c.a.b.g.a_2 processor) {
            preProcessor(processor);
            return this;
        }

        public c_2 c() {
            return new c_2(build());
        }
    }
}
