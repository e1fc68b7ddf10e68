// A small stand-in written for this app, not the image-loading library it replaces: it decodes
// with BitmapFactory and keeps a memory cache; it serves only the members the app calls.
package com.b.a;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * The image loader for a context; all share one memory cache of decoded bitmaps. The adapters ask
 * for a request manager ({@link #a(Activity)}, {@link #b(Context)}); PreviewActivity asks for the
 * loader itself ({@link #a(Context)}) to clear the caches when the frames are redrawn.
 */
public class c_2 {

    final Context context;

    /** Decoded bitmaps by model + signature + size, bounded to an eighth of the heap. */
    static final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>((int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    /** The latest request made for each view, so a late download does not overwrite a newer one. */
    static final Map<ImageView, i> latest = new WeakHashMap<>();

    private c_2(Context context) {
        this.context = context;
    }

    /** The loader itself (PreviewActivity casts to Context to pick this one). */
    public static c_2 a(Context context) {
        return new c_2(context);
    }

    /** A request manager for an activity's views. */
    public static j a(Activity activity) {
        return new j(a((Context) activity));
    }

    /** A request manager for any context. */
    public static j b(Context context) {
        return new j(a(context));
    }

    /** Clears the memory cache (PreviewActivity, when the frames are rendered anew). */
    public void f() {
        memoryCache.evictAll();
    }

    /** Clears the disk cache. This stand-in keeps none, so there is nothing to delete. */
    public void g() {
    }
}
