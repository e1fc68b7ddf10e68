// A small stand-in written for this app under the short name it calls; universal-image-loader's
// fade-in displayer.
package com.c.a.b.c;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

/** Shows the image fading in over the given milliseconds. */
public class b extends FadeInBitmapDisplayer {

    public b(int durationMillis) {
        super(durationMillis);
    }
}
