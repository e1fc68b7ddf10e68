/*
 * Drives the photo picker screen under Robolectric: the folder list with its counts, switching
 * folders, tapping photos into the selection, removing one entry, and the done and clear menu
 * items. boot() runs before each test and sets up the device over the MEDIA folder. The taps and
 * the assertions share one selection list, read through MyApplication's instance. The second test
 * selects three photos first and opens the picker with extra_from_preview, where done finishes the
 * screen instead of starting the next one.
 */
package music.weddingvideomakerwithmusic.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import music.weddingvideomakerwithmusic.com.Movie_Maker.activities.ImageEditActivity;
import music.weddingvideomakerwithmusic.com.Movie_Maker.activities.ImageSelectionActivity;
import music.weddingvideomakerwithmusic.com.Movie_Maker.helper.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 3: the device's photo folders, a folder's photos, adding, removing and clearing the
 * selection, and done.
 */
@RunWith(AppTestRunner.class)
public class PickPhotosTest {

    @Before
    public void boot() throws Exception {
        Device.boot(Device.MEDIA);
    }

    /**
     * Text of the view with this id inside the item at this position; the id must name a TextView
     * or the cast fails.
     */
    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) Device.item(list, position).findViewById(id)).getText().toString();
    }

    @Test
    public void foldersPhotosSelectionAndDone() throws Exception {
        ImageSelectionActivity screen = Robolectric.buildActivity(ImageSelectionActivity.class).setup().get();
        MyApplication app = MyApplication.getInstance();
        RecyclerView folders = (RecyclerView) screen.findViewById(R.id.rvFolders);
        RecyclerView photos = (RecyclerView) screen.findViewById(R.id.rvPhotos);
        RecyclerView selection = (RecyclerView) screen.findViewById(R.id.rvSelected);
        // The first folder is "Family" with 3 photos and the second holds 2; at start the grid
        // shows the first folder's 3 photos.
        assertEquals("Family", text(folders, 0, R.id.textView1));
        assertEquals("3", text(folders, 0, R.id.textCount));
        assertEquals("2", text(folders, 1, R.id.textCount));
        assertEquals(3, photos.getChildCount());

        // Tapping the second folder's row swaps the grid to that folder's 2 photos.
        Device.item(folders, 1).findViewById(R.id.clickableView).performClick();
        assertEquals(2, photos.getChildCount());
        // The same photo is tapped twice and lands in the selection twice, so its label reads "02"
        // and the selection size is 2.
        Device.item(photos, 0).findViewById(R.id.clickableView).performClick();
        Device.item(photos, 0).findViewById(R.id.clickableView).performClick();
        assertEquals("02", text(photos, 0, R.id.textView1));
        assertEquals(2, app.getSelectedImages().size());

        // Removing the second selected entry leaves one copy, so the photo's label drops to "01".
        Device.item(selection, 1).findViewById(R.id.ivRemove).performClick();
        assertEquals("01", text(photos, 0, R.id.textView1));
        // With only one photo selected, done shows the toast and opens no screen.
        shadowOf(screen).clickMenuItem(R.id.menu_done);
        assertEquals("Select at least 2 photos to make a video", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        // A second photo makes the count 2, enough for done to start ImageEditActivity.
        Device.item(photos, 1).findViewById(R.id.clickableView).performClick();
        shadowOf(screen).clickMenuItem(R.id.menu_done);
        assertEquals(ImageEditActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // Clear empties the selection, and the photo tapped last loses its label.
        shadowOf(screen).clickMenuItem(R.id.menu_clear);
        assertEquals(0, app.getSelectedImages().size());
        assertEquals("", text(photos, 1, R.id.textView1));
    }

    @Test
    public void fromThePreviewThreePhotosStayAndDoneReturnsOk() throws Exception {
        // Three photos are chosen before the picker opens, so its selection list already has
        // items; opened from the preview, those items hide their remove buttons and done finishes
        // with RESULT_OK.
        Device.selectPhotos(3);
        ImageSelectionActivity screen = Robolectric.buildActivity(ImageSelectionActivity.class,
                new Intent().putExtra("extra_from_preview", true)).setup().get();
        RecyclerView selection = (RecyclerView) screen.findViewById(R.id.rvSelected);
        assertEquals(View.GONE, Device.item(selection, 0).findViewById(R.id.ivRemove).getVisibility());
        shadowOf(screen).clickMenuItem(R.id.menu_done);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }
}
