// A small stand-in written for this app, not the image-loading library it replaces.
package com.bumptech.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;

/**
 * One request: a model (file path, drawable id or http(s) URL), its options and its destination.
 * Files and drawables are decoded at once on the calling thread, so an adapter sees the result
 * right after binding; URLs are fetched on a background thread and delivered on the main looper.
 */
public class RequestBuilder {

    private static final String TAG = "ImageRequest";

    private final Glide loader;
    private Object model;
    private RequestOptions options = new RequestOptions();

    RequestBuilder(Glide loader) {
        this.loader = loader;
    }

    /** Sets the model; a File counts as its path. */
    public RequestBuilder load(Object model) {
        this.model = model instanceof File ? ((File) model).getPath() : model;
        return this;
    }

    /** Applies the options. */
    public RequestBuilder apply(RequestOptions options) {
        this.options = options;
        return this;
    }

    /**
     * Shows the image in the view, downsampled to about the view's size. Without an image the
     * view shows the placeholder, or nothing when none was asked for.
     */
    public void into(final ImageView view) {
        if (options.centerCrop) {
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        Glide.latest.put(view, this);
        int size = Math.max(view.getWidth(), view.getHeight());
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (size <= 0 && params != null) {
            size = Math.max(params.width, params.height);
        }
        final int targetSize = size > 0 ? size : 400;
        if (!isUrl()) {
            show(view, load(targetSize));
            return;
        }
        show(view, null);
        new Thread() {
            @Override
            public void run() {
                final Bitmap bitmap = load(targetSize);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // A rebound view (recycled row) has a newer request; this one is stale.
                        if (Glide.latest.get(view) == RequestBuilder.this) {
                            show(view, bitmap);
                        }
                    }
                });
            }
        }.start();
    }

    /** Hands the full-size decoded bitmap to the target; nothing is delivered if it cannot load. */
    public void into(final SimpleTarget<Bitmap> target) {
        if (!isUrl()) {
            Bitmap bitmap = load(0);
            if (bitmap != null) {
                target.onResourceReady(bitmap, null);
            }
            return;
        }
        new Thread() {
            @Override
            public void run() {
                final Bitmap bitmap = load(0);
                if (bitmap != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            target.onResourceReady(bitmap, null);
                        }
                    });
                }
            }
        }.start();
    }

    private boolean isUrl() {
        return model instanceof String && ((String) model).matches("(?i)https?://.*");
    }

    private void show(ImageView view, Bitmap bitmap) {
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        } else if (model instanceof Integer) {
            // Not a bitmap resource (an XML drawable, say): let the view inflate it.
            view.setImageResource((Integer) model);
        } else if (options.placeholder != 0) {
            view.setImageResource(options.placeholder);
        } else {
            view.setImageDrawable(null);
        }
    }

    /**
     * Decodes the model through the memory cache (unless the options turn caching off), sampled
     * down by powers of two while both sides stay at least {@code size} (0 keeps the full size).
     */
    private Bitmap load(int size) {
        String key = model + "|" + options.signature + "|" + size;
        Bitmap bitmap = options.cache ? Glide.memoryCache.get(key) : null;
        if (bitmap != null || model == null) {
            return bitmap;
        }
        try {
            byte[] data = isUrl() ? download((String) model) : null;
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            decode(data, o);
            if (o.outWidth > 0 && o.outHeight > 0) {
                o.inSampleSize = 1;
                while (size > 0 && o.outWidth / (o.inSampleSize * 2) >= size && o.outHeight / (o.inSampleSize * 2) >= size) {
                    o.inSampleSize *= 2;
                }
                o.inJustDecodeBounds = false;
                bitmap = decode(data, o);
            } else if (model instanceof String && !isUrl()) {
                bitmap = videoFrame((String) model);
            }
        } catch (Exception e) {
            Log.w(TAG, "cannot load " + model + ": " + e);
        }
        if (bitmap != null && options.cache) {
            Glide.memoryCache.put(key, bitmap);
        }
        return bitmap;
    }

    private Bitmap decode(byte[] data, BitmapFactory.Options o) {
        if (data != null) {
            return BitmapFactory.decodeByteArray(data, 0, data.length, o);
        }
        if (model instanceof Integer) {
            return BitmapFactory.decodeResource(loader.context.getResources(), (Integer) model, o);
        }
        return BitmapFactory.decodeFile(model.toString(), o);
    }

    /** A file BitmapFactory cannot read may be a video (My Creations): its first frame, or null. */
    private static Bitmap videoFrame(String path) {
        if (!new File(path).isFile()) {
            return null;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return retriever.getFrameAtTime();
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    private static byte[] download(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
