package music.weddingvideomakerwithmusic.com.Movie_Maker.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shared base of the image and text stickers: a full-size view over the preview that draws one
 * bitmap at its own position and lets it be dragged. In edit mode a frame with a delete corner
 * (top-left) is drawn around it; out of edit mode only the bitmap is drawn, so the layer can be
 * flattened into the video as it is. Touches outside the sticker are not consumed, so they reach
 * the stickers below and the sticker frame itself.
 */
public abstract class StickerView extends View {
    private Bitmap bitmap;
    private boolean inEdit;
    private boolean dragging;
    // Offset of the sticker's centre from the view's centre, changed by dragging.
    private float offsetX;
    private float offsetY;
    private float lastX;
    private float lastY;
    private final float deleteRadius;
    private final RectF bounds = new RectF();
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public StickerView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        deleteRadius = 12 * density;
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
        deletePaint.setColor(Color.RED);
        deletePaint.setStrokeWidth(2 * density);
    }

    /**
     * Switches the edit frame on or off and redraws.
     */
    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    protected void setStickerBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    /**
     * Width the bitmap is drawn at inside a view of the given width.
     */
    protected abstract float drawnWidth(Bitmap bitmap, int viewWidth);

    /** A touch down on the delete corner in edit mode. */
    protected abstract void onDeleteTouched();

    /** A touch down on the sticker itself, before it is dragged. */
    protected abstract void onStickerTouched();

    /** Called after each drag step. */
    protected void onMoved() {
    }

    /**
     * Places the sticker's rectangle: the drawn size, centred on the view's centre plus the
     * dragged offset.
     */
    private void updateBounds() {
        float w = drawnWidth(bitmap, getWidth());
        float h = w * bitmap.getHeight() / bitmap.getWidth();
        float cx = getWidth() / 2f + offsetX;
        float cy = getHeight() / 2f + offsetY;
        bounds.set(cx - w / 2, cy - h / 2, cx + w / 2, cy + h / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        updateBounds();
        canvas.drawBitmap(bitmap, null, bounds, bitmapPaint);
        if (inEdit) {
            canvas.drawRect(bounds, framePaint);
            deletePaint.setColor(Color.RED);
            deletePaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(bounds.left, bounds.top, deleteRadius, deletePaint);
            // The cross inside the delete circle.
            float d = deleteRadius / 2;
            deletePaint.setColor(Color.WHITE);
            canvas.drawLine(bounds.left - d, bounds.top - d, bounds.left + d, bounds.top + d, deletePaint);
            canvas.drawLine(bounds.left - d, bounds.top + d, bounds.left + d, bounds.top - d, deletePaint);
        }
    }

    /**
     * Down on the delete corner deletes, down on the sticker selects it and starts a drag, and a
     * drag moves it. Anything else returns false and falls through to the views below.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (bitmap == null) {
                    return false;
                }
                updateBounds();
                if (inEdit && Math.hypot(x - bounds.left, y - bounds.top) <= deleteRadius) {
                    onDeleteTouched();
                    return true;
                }
                if (!bounds.contains(x, y)) {
                    return false;
                }
                onStickerTouched();
                dragging = true;
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    return false;
                }
                offsetX += x - lastX;
                offsetY += y - lastY;
                lastX = x;
                lastY = y;
                invalidate();
                onMoved();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean wasDragging = dragging;
                dragging = false;
                return wasDragging;
            default:
                return dragging;
        }
    }
}
