/*
 * Robolectric tests for ImageEditActivity under AppTestRunner, each after Device.boot with MEDIA.
 * One test selects three photos and drives the grid with synthetic touches and clicks. It then
 * checks the shared selected-image list in MyApplication and the activity started by done. The
 * other opens the screen with nothing selected.
 */
package music.weddingvideomakerwithmusic.com;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.time.Duration;
import java.util.ArrayList;

import music.weddingvideomakerwithmusic.com.Movie_Maker.activities.ImageEditActivity;
import music.weddingvideomakerwithmusic.com.Movie_Maker.activities.PreviewActivity;
import music.weddingvideomakerwithmusic.com.Movie_Maker.helper.MyApplication;
import music.weddingvideomakerwithmusic.com.Movie_Maker.model.ImageData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * Job 4: a long press and drag reorders the selected photos, a remove drops one, done opens the
 * preview; with no photos the empty view shows.
 */
@RunWith(AppTestRunner.class)
public class ArrangeTest {

    @Before
    public void boot() throws Exception {
        Device.boot(Device.MEDIA);
    }

    /**
     * Sends one touch at the centre of the given item. The item's left and top are relative to its
     * parent, so the point is in the grid's coordinates.
     */
    private static void touch(View view, int action, View at) {
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action,
                at.getLeft() + at.getWidth() / 2f, at.getTop() + at.getHeight() / 2f, 0);
        view.dispatchTouchEvent(event);
    }

    @Test
    public void dragReordersRemoveDropsAndDoneOpensThePreview() throws Exception {
        Device.selectPhotos(3);
        // This copy is taken before the drag because the list read later is the live one that the
        // screen reorders and shrinks.
        ArrayList<ImageData> before = new ArrayList<>(MyApplication.getInstance().getSelectedImages());
        ImageEditActivity screen = Robolectric.buildActivity(ImageEditActivity.class).setup().get();
        Device.idle();
        RecyclerView grid = (RecyclerView) screen.findViewById(R.id.rvVideoAlbum);
        assertEquals(3, grid.getChildCount());

        touch(grid, MotionEvent.ACTION_DOWN, Device.item(grid, 0));
        // Advancing the main looper past the long-press timeout makes the press a long one, so the
        // following move drags the item.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        touch(grid, MotionEvent.ACTION_MOVE, Device.item(grid, 1));
        touch(grid, MotionEvent.ACTION_UP, Device.item(grid, 1));
        ArrayList<ImageData> after = MyApplication.getInstance().getSelectedImages();
        assertEquals(before.get(1), after.get(0));
        assertEquals(before.get(0), after.get(1));
        // Swapping items 0 and 1 makes 0 the earliest changed position.
        assertEquals(0, MyApplication.firstChangedIndex);

        // Removing the third item shrinks the same live list to 2. The test then expects the first
        // remaining item's remove icon to be hidden.
        Device.item(grid, 2).findViewById(R.id.ivRemove).performClick();
        assertEquals(2, after.size());
        assertEquals(View.GONE, Device.item(grid, 0).findViewById(R.id.ivRemove).getVisibility());

        shadowOf(screen).clickMenuItem(R.id.menu_done);
        assertEquals(PreviewActivity.class.getName(), shadowOf(screen).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    /**
     * Nothing is selected here, so the empty view is expected to show in place of the grid.
     */
    @Test
    public void withoutPhotosTheEmptyViewShows() throws Exception {
        ImageEditActivity screen = Robolectric.buildActivity(ImageEditActivity.class).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.list_empty).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.rvVideoAlbum).getVisibility());
    }
}
