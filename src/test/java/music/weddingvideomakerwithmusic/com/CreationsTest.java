/*
 * Robolectric tests for MyCreationActivity against FileUtils.creationsDir, which is emptied before
 * each test after Device.boot with MEDIA. One test writes two real videos, an empty .mp4 and a
 * text file. It then checks the listing and thumbnail, and the share, play, wallpaper and delete
 * buttons of the items. The other checks the empty state and its create-new link.
 */
package music.weddingvideomakerwithmusic.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import music.weddingvideomakerwithmusic.com.Movie_Maker.activities.ImageSelectionActivity;
import music.weddingvideomakerwithmusic.com.aaaaaa.activities.MyCreationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 14: My Creations lists the saved videos, newest name first, and deletes (confirmed),
 * shares, sets as wallpaper and plays them; with none the empty state leads to a new video.
 */
@RunWith(AppTestRunner.class)
public class CreationsTest {
    private final File folder = com.github.hiteshsondhi88.libffmpeg.FileUtils.creationsDir;

    @Before
    public void boot() throws Exception {
        Device.boot(Device.MEDIA);
        // Clearing the folder keeps files from an earlier test out of the listing. This needs the
        // folder to exist, because listFiles would otherwise give null.
        for (File old : folder.listFiles()) {
            old.delete();
        }
    }

    @Test
    public void listsAndActsOnTheSavedVideos() throws Exception {
        File older = Device.makeVideo(new File(folder, "video_2026_Jan_01_10_00_00.mp4"), 1);
        File newer = Device.makeVideo(new File(folder, "video_2026_Jan_02_10_00_00.mp4"), 1);
        // An empty .mp4 and a 2048-byte non-video sit beside the two videos, but only 2 items are
        // expected, so neither is listed.
        new FileOutputStream(new File(folder, "broken.mp4")).close();
        FileOutputStream notes = new FileOutputStream(new File(folder, "notes.txt"));
        notes.write(new byte[2048]);
        notes.close();
        MyCreationActivity screen = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        // Three seconds of main-looper time let the loading finish and the progress dialog close.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(loading.isShowing());
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.rv_mycreation);
        assertEquals(2, list.getChildCount());
        assertEquals(View.GONE, screen.findViewById(R.id.noimage).getVisibility());
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(newer.getPath());
        Bitmap frame = retriever.getFrameAtTime();
        Bitmap picture = ((BitmapDrawable) ((ImageView) Device.item(list, 0).findViewById(R.id.iv_creationimage)).getDrawable()).getBitmap();
        // Cross-multiplying the sizes checks that the aspect ratios match without float division.
        // The bottom-left pixel then ties item 0's picture to the newer video's frame.
        assertEquals(frame.getWidth() * picture.getHeight(), frame.getHeight() * picture.getWidth());
        assertEquals(frame.getPixel(0, frame.getHeight() - 1), picture.getPixel(0, picture.getHeight() - 1));

        Device.item(list, 0).findViewById(R.id.ic_share).performClick();
        // Sharing goes through a chooser, whose EXTRA_INTENT holds the send intent with the file
        // as its stream.
        Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(newer), send.getParcelableExtra(Intent.EXTRA_STREAM));
        Device.item(list, 0).findViewById(R.id.iv_play).performClick();
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(Uri.fromFile(newer), play.getData());
        // On a device without a video player.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With checkActivities on, starting an activity that no installed app resolves fails, and
        // the screen reports it with this toast.
        Device.item(list, 0).findViewById(R.id.iv_play).performClick();
        assertEquals("No app found to play this video", ShadowToast.getTextOfLatestToast());
        Device.item(list, 0).findViewById(R.id.ic_set).performClick();
        // Confirming runs the wallpaper work, and Device.idle lets it finish before the toast is
        // read.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Device.idle();
        assertEquals("Wallpaper Set", ShadowToast.getTextOfLatestToast());
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(screen)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        // sameAs requires equal size and pixels, so the wallpaper is the video's frame at its full
        // 320 width.
        assertEquals(320, wallpaper.getWidth());
        assertTrue(frame.sameAs(wallpaper));

        Device.item(list, 1).findViewById(R.id.ic_delete).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Cancelling the confirmation must leave both items listed.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Device.idle();
        assertEquals(2, list.getChildCount());
        Device.item(list, 1).findViewById(R.id.ic_delete).performClick();
        // Item 1 is the older video, and confirming deletes its file and removes it from the list.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Device.idle();
        assertFalse(older.exists());
        assertEquals(1, list.getChildCount());
    }

    @Test
    public void withoutVideosTheEmptyStateLeadsToANewOne() {
        // With the folder emptied, the no-image view shows and its create-new text opens photo
        // selection.
        MyCreationActivity screen = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.noimage).getVisibility());
        screen.findViewById(R.id.txtcreatenew).performClick();
        assertEquals(ImageSelectionActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
