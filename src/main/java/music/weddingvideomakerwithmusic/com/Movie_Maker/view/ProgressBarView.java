/*
 * Draws the current percentage as a pink fill over a dark track, with white centred text.
 * updateProgress clamps the value and invalidates, and the next onDraw reads it; the constructor
 * sets up the paints once for every draw.
 */
package music.weddingvideomakerwithmusic.com.Movie_Maker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A horizontal bar filled to the current percentage, with the number drawn on it.
 */
public class ProgressBarView extends View {
    private int progress;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ProgressBarView(Context context) {
        this(context, null);
    }

    public ProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(Color.DKGRAY);
        fillPaint.setColor(Color.rgb(233, 30, 99));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // The text is 14 scaled pixels, so it follows the device's font-size setting.
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * Stores the percentage (kept within 0..100) and redraws.
     */
    public void updateProgress(int percent) {
        progress = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        canvas.drawRect(0, 0, w, h, trackPaint);
        // The fill is that share of the width: w 400 and progress 25 give 100. The 100f keeps the
        // division in float, so small widths are not truncated to zero.
        canvas.drawRect(0, 0, w * progress / 100f, h, fillPaint);
        // Moving the baseline by half of ascent plus descent centres the glyphs vertically instead
        // of drawing them above the middle.
        float baseline = h / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(progress + "%", w / 2f, baseline, textPaint);
    }
}
