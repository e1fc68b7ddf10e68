// A small stand-in written for this app under the short name it calls; universal-image-loader's
// bitmap processor.
package com.c.a.b.g;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.process.BitmapProcessor;

/** A bitmap processor the app implements as {@code a(Bitmap)}. */
public abstract class a_2 implements BitmapProcessor {

    public abstract Bitmap a(Bitmap bitmap);

    @Override
    public Bitmap process(Bitmap bitmap) {
        return a(bitmap);
    }
}
