package music.weddingvideomakerwithmusic.com.Movie_Maker.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

/**
 * A movable emoji or shape sticker on the preview's sticker layer, drawn a third of the layer's
 * width wide. Selecting, moving and deleting are reported to its StickerImageListener.
 */
public class Effect extends StickerView {
    private StickerImageListener listener;

    /**
     * Receives the sticker's delete corner, selection and bring-to-top touches.
     */
    public interface StickerImageListener {
        void onDeleteClick();

        void onEdit(Effect effect);

        void onTop(Effect effect);
    }

    public Effect(Context context) {
        super(context);
    }

    /**
     * Decodes the drawable into the sticker's bitmap.
     */
    public void setImageResource(int resId) {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);
        if (bitmap == null) {
            Log.w("Effect", "setImageResource: cannot decode " + resId);
        }
        setStickerBitmap(bitmap);
    }

    public void setOperationListener(StickerImageListener listener) {
        this.listener = listener;
    }

    @Override
    protected float drawnWidth(Bitmap bitmap, int viewWidth) {
        return viewWidth / 3f;
    }

    @Override
    protected void onDeleteTouched() {
        if (listener != null) {
            listener.onDeleteClick();
        }
    }

    @Override
    protected void onStickerTouched() {
        if (listener != null) {
            listener.onEdit(this);
            listener.onTop(this);
        }
    }
}
