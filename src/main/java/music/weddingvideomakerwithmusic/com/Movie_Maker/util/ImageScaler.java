package music.weddingvideomakerwithmusic.com.Movie_Maker.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Resizes pictures to the video size: scale keeps the aspect ratio (photos, sticker layer),
 * scaleBitmap stretches (the overlay frame, whose border must reach every edge).
 */
public class ImageScaler {

    /**
     * Fits the bitmap into width x height without distorting it, centred on a transparent canvas
     * of exactly that size, so every frame has the video's dimensions.
     */
    public static Bitmap scale(Bitmap bitmap, int width, int height) {
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        float ratio = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        float w = bitmap.getWidth() * ratio;
        float h = bitmap.getHeight() * ratio;
        float left = (width - w) / 2f;
        float top = (height - h) / 2f;
        new Canvas(result).drawBitmap(bitmap, null, new RectF(left, top, left + w, top + h),
                new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    /** Stretches the bitmap to exactly width x height. */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
