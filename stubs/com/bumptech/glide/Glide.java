// A small stand-in written for this app, not the image-loading library it replaces: it decodes
// with BitmapFactory and keeps a memory cache; it serves only the members the app calls.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * The image loader for a context; all share one memory cache of decoded bitmaps. The adapters ask
 * for a request manager ({@link #with(Context)}); PreviewActivity asks for the loader itself
 * ({@link #get(Context)}) to clear the caches when the frames are redrawn.
 */
public class Glide {

    final Context context;

    /** Decoded bitmaps by model + signature + size, bounded to an eighth of the heap. */
    static final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>((int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    /** The latest request made for each view, so a late download does not overwrite a newer one. */
    static final Map<ImageView, RequestBuilder> latest = new WeakHashMap<>();

    private Glide(Context context) {
        this.context = context;
    }

    /** The loader itself. */
    public static Glide get(Context context) {
        return new Glide(context);
    }

    /** A request manager for a context's (or an activity's) views. */
    public static RequestManager with(Context context) {
        return new RequestManager(get(context));
    }

    /** Clears the memory cache (PreviewActivity, when the frames are rendered anew). */
    public void clearMemory() {
        memoryCache.evictAll();
    }

    /** Clears the disk cache. This stand-in keeps none, so there is nothing to delete. */
    public void clearDiskCache() {
    }
}
