/*
 * Exercises the sticker layer on the preview: stickers picked from each of the three pages, only
 * the newest selected, a drag, a tap that selects another, a tap on a delete corner, and the text
 * dialog. openPreview selects two photos, opens the preview and keeps its frmSticker layer.
 * Touches are dispatched to that layer, and inEdit reads each sticker's private selection flag by
 * reflection.
 */
package music.weddingvideomakerwithmusic.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;

import music.weddingvideomakerwithmusic.com.Movie_Maker.activities.PreviewActivity;
import music.weddingvideomakerwithmusic.com.Movie_Maker.helper.MyApplication;
import music.weddingvideomakerwithmusic.com.Movie_Maker.sticker.Effect;
import music.weddingvideomakerwithmusic.com.Movie_Maker.sticker.TextStickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Jobs 10 and 11: stickers from the three sticker pages and typed text on the sticker layer,
 * selected one at a time, moved and deleted.
 */
@RunWith(AppTestRunner.class)
public class StickerTest {
    private PreviewActivity preview;
    private FrameLayout layer;

    @Before
    public void openPreview() throws Exception {
        Device.boot(Device.MEDIA);
        Device.selectPhotos(2);
        preview = Robolectric.buildActivity(PreviewActivity.class).setup().get();
        layer = (FrameLayout) preview.findViewById(R.id.frmSticker);
    }

    /**
     * Reads the private boolean that marks the sticker currently being edited.
     */
    private static boolean inEdit(View sticker) {
        return ReflectionHelpers.getField(sticker, "inEdit");
    }

    /**
     * Down time and event time are both now, and meta state is 0; sending the event to the layer
     * lets it reach the sticker under the point.
     */
    private void touch(int action, float x, float y) {
        layer.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0));
    }

    /**
     * The TabLayout's children are its tab icons; clicking one selects that tab and turns the
     * pager to its page.
     */
    private void pickFromPage(int page) {
        ((TabLayout) preview.findViewById(R.id.tabLayout)).getChildAt(page).performClick();
        ViewPager pager = (ViewPager) preview.findViewById(R.id.pager);
        // The pager may keep neighbouring pages as children, so only the visible page's grid gets
        // the click on item 1.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getVisibility() == View.VISIBLE) {
                ((GridView) pager.getChildAt(i).findViewById(R.id.gdSticker)).performItemClick(null, 1, 1);
            }
        }
    }

    @Test
    public void stickersOfEachPageAreAddedSelectedMovedAndDeleted() {
        pickFromPage(0);
        pickFromPage(1);
        pickFromPage(2);
        // Posted work is run so that all three stickers are attached before counting.
        Device.idle();
        assertEquals(3, layer.getChildCount());
        Effect first = (Effect) layer.getChildAt(0);
        Effect last = (Effect) layer.getChildAt(2);
        // Adding a sticker selects it, so only the last one added is in edit.
        assertFalse(inEdit(first));
        assertTrue(inEdit(last));

        // A drag from the centre by (40, 30) moves the selected last sticker 40 pixels right,
        // within 0.5.
        float cx = layer.getWidth() / 2f;
        float cy = layer.getHeight() / 2f;
        touch(MotionEvent.ACTION_DOWN, cx, cy);
        touch(MotionEvent.ACTION_MOVE, cx + 40, cy + 30);
        touch(MotionEvent.ACTION_UP, cx + 40, cy + 30);
        assertEquals(40f, (float) ReflectionHelpers.getField(last, "offsetX"), 0.5f);

        // A tap 30 pixels up and left of the centre is expected to select the middle sticker and
        // deselect the last.
        touch(MotionEvent.ACTION_DOWN, cx - 30, cy - 30);
        touch(MotionEvent.ACTION_UP, cx - 30, cy - 30);
        Effect middle = (Effect) layer.getChildAt(1);
        assertTrue(inEdit(middle));
        assertFalse(inEdit(last));

        // The point is a sixth of the width up and left of the centre; a 600-wide layer puts it
        // 100 pixels each way. A press there, on the middle sticker's delete corner, removes it
        // from the layer.
        float half = layer.getWidth() / 6f;
        touch(MotionEvent.ACTION_DOWN, cx - half, cy - half);
        assertEquals(2, layer.getChildCount());
        assertFalse(layer.indexOfChild(middle) >= 0);
    }

    @Test
    public void typedTextBecomesAStickerAndEmptyTextIsRefused() {
        // OK with no text shows the toast and keeps the dialog open.
        preview.findViewById(R.id.ivAddText).performClick();
        Device.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.txtOk).performClick();
        assertEquals("Please enter text First", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.edText)).setText("Hello");
        dialog.findViewById(R.id.txtOk).performClick();
        assertFalse(dialog.isShowing());
        TextStickerView text = (TextStickerView) layer.getChildAt(layer.getChildCount() - 1);
        assertTrue(inEdit(text));
        assertTrue(MyApplication.textBitmap.getWidth() < dialog.findViewById(R.id.txtEnteredText).getWidth());
    }
}
