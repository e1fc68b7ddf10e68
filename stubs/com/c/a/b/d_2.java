// A small stand-in written for this app under the short names it calls: it hands the work to
// universal-image-loader 1.9.5 (on the class path), which loads on its own threads and displays
// through a main-looper Handler.
package com.c.a.b;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/** The album-art loader of SelectAudio and AudioAdapter: one per process. */
public class d_2 extends ImageLoader {

    private static d_2 instance;

    public static synchronized d_2 a() {
        if (instance == null) {
            instance = new d_2();
        }
        return instance;
    }

    /** Initialises the loader once; later calls are ignored (with a warning) as in the library. */
    public void a(e_2 configuration) {
        init(configuration.configuration);
    }

    /** Loads the image at the URI (e.g. content://media/external/audio/albumart/7) into the view. */
    public void a(String uri, ImageView view, c_2 options) {
        displayImage(uri, view, options.options);
    }
}
