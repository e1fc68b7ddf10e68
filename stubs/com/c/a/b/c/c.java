// A small stand-in written for this app under the short name it calls; universal-image-loader's
// rounded-corner displayer.
package com.c.a.b.c;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/** Shows the image with corners rounded by the given radius in pixels. */
public class c extends RoundedBitmapDisplayer {

    public c(int cornerRadiusPixels) {
        super(cornerRadiusPixels);
    }
}
