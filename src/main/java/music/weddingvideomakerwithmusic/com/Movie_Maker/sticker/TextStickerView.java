package music.weddingvideomakerwithmusic.com.Movie_Maker.sticker;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * A movable sticker holding the typed text's bitmap, drawn at its own size (narrowed to fit the
 * layer). Selecting and deleting go to its TextStickerListener; each move is reported to the
 * TextStickerCallback.
 */
public class TextStickerView extends StickerView {
    private final TextStickerCallback callback;
    private TextStickerListener listener;

    /**
     * Told after the sticker has moved.
     */
    public interface TextStickerCallback {
        void onUpdate();
    }

    /**
     * Receives the sticker's delete corner, selection and bring-to-top touches.
     */
    public interface TextStickerListener {
        void onDeleteClick();

        void onEdit(TextStickerView view);

        void onTop(TextStickerView view);
    }

    public TextStickerView(Context context, TextStickerCallback callback) {
        super(context);
        this.callback = callback;
    }

    public void setBitmap(Bitmap bitmap) {
        setStickerBitmap(bitmap);
    }

    public void setOperationListener(TextStickerListener listener) {
        this.listener = listener;
    }

    @Override
    protected float drawnWidth(Bitmap bitmap, int viewWidth) {
        return Math.min(bitmap.getWidth(), viewWidth * 0.9f);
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

    @Override
    protected void onMoved() {
        if (callback != null) {
            callback.onUpdate();
        }
    }
}
