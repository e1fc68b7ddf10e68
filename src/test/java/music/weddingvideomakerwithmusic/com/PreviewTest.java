/*
 * Checks the preview screen: frames rendered for each pair of photos, playback against the music,
 * a theme tap that renders again, photos added or removed through the picker, the renderer's frame
 * limit and its imagesChanged stop, the overlay frame and the seconds-per-photo control.
 * openPreview selects three photos, opens PreviewActivity, runs the services it started and waits
 * for ImageCreatorService.isImageComplete, so each test starts with frames on disk. The renderer
 * and the screen share static fields of MyApplication (frameImages, frameLimit, imagesChanged,
 * selectedTheme) and the service's isStopped and isImageComplete flags.
 */
package music.weddingvideomakerwithmusic.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.time.Duration;

import music.weddingvideomakerwithmusic.com.Movie_Maker.activities.ImageSelectionActivity;
import music.weddingvideomakerwithmusic.com.Movie_Maker.activities.PreviewActivity;
import music.weddingvideomakerwithmusic.com.Movie_Maker.helper.DefaultAudioSource;
import music.weddingvideomakerwithmusic.com.Movie_Maker.helper.MyApplication;
import music.weddingvideomakerwithmusic.com.Movie_Maker.service.ImageCreatorService;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Jobs 5 to 8 on the preview: rendered frames played with the music, photos added from the
 * preview, the renderer's stops, a theme tap, an overlay frame and the seconds per photo.
 */
@RunWith(AppTestRunner.class)
public class PreviewTest {
    /**
     * Built fresh in openPreview for each test.
     */
    private PreviewActivity preview;

    @Before
    public void openPreview() throws Exception {
        Device.boot(Device.MEDIA);
        Device.selectPhotos(3);
        // The activity is built before the services are run, because building it starts the
        // renderer.
        preview = Robolectric.buildActivity(PreviewActivity.class).setup().get();
        Device.runStartedServices();
        Device.waitFor(() -> ImageCreatorService.isImageComplete);
    }

    @Test
    public void framesOfEveryPairPlayInOrderWithTheMusic() throws Exception {
        // Three photos make 2 transitions of 30 frames each, so 60 frame files.
        assertEquals(2 * 30, MyApplication.frameImages.size());
        // Index 59 is the last frame, and it is rendered at the video's width.
        Bitmap frame = BitmapFactory.decodeFile(MyApplication.frameImages.get(59));
        assertEquals(MyApplication.videoWidth, frame.getWidth());
        SeekBar bar = (SeekBar) preview.findViewById(R.id.sbPlayTime);
        // The bar counts frames, so its maximum is 60; at 30 frames per 2 seconds those 60 frames
        // last 4 seconds, shown as "00:04".
        assertEquals(60, bar.getMax());
        assertEquals("00:04", ((TextView) preview.findViewById(R.id.tvEndTime)).getText().toString());

        // mediaPlayer is private and is read by reflection; once it is set, the music has started.
        Device.waitFor(() -> ReflectionHelpers.getField(preview, "mediaPlayer") != null);
        int start = bar.getProgress();
        // Screen frames take no time off the clock, as on a device.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // 30 frames take the 2 seconds of a photo, as in the video.
        assertEquals(15, bar.getProgress() - start, 1);
        assertTrue(((MediaPlayer) ReflectionHelpers.getField(preview, "mediaPlayer")).isPlaying());

        // The tap pauses playback; the 300 ms let the pause take hold before the frozen position
        // is read.
        preview.findViewById(R.id.video_clicker).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        int paused = bar.getProgress();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(paused, bar.getProgress());
        // The clock shows frames turned to whole seconds: paused frame 22 gives 22 / 30 × 2 =
        // 1.47, shown as "00:01".
        assertEquals(String.format("00:%02d", (int) (paused / 30f * 2)), ((TextView) preview.findViewById(R.id.tvTime)).getText().toString());
    }

    @Test
    public void aThemeTapStoresItAndRendersTheFramesAgainInIt() throws Exception {
        // Frame 10 is kept so it can be compared after the theme changes.
        Bitmap before = BitmapFactory.decodeFile(MyApplication.frameImages.get(10));
        RecyclerView themes = (RecyclerView) preview.findViewById(R.id.rvAnimation);
        // The third item of the theme list is CIRCLE_IN; it is stored in the static field and, by
        // name, as the current theme.
        Device.item(themes, 2).findViewById(R.id.clickableView).performClick();
        assertEquals(DefaultAudioSource.CIRCLE_IN, MyApplication.selectedTheme);
        assertEquals("CIRCLE_IN", MyApplication.getInstance().getCurrentTheme(preview));

        // The tap starts the renderer again; the wait is for a full 60 frames and the completion
        // flag.
        Device.runStartedServices();
        Device.waitFor(() -> MyApplication.frameImages.size() == 60 && ImageCreatorService.isImageComplete);
        // The new frame's path carries the theme's name, and its pixels differ from the old frame.
        assertTrue(MyApplication.frameImages.get(10).contains("CIRCLE_IN"));
        assertFalse(before.sameAs(BitmapFactory.decodeFile(MyApplication.frameImages.get(10))));
    }

    /**
     * Opens the photo picker from the preview, taps the button of one item of a list there, and
     * comes back with done.
     */
    private void changeInPicker(int list, int button) throws Exception {
        // peek leaves the started intent in place, so Device.open can open the picker from it. The
        // picker's result code is handed back through receiveResult, because Robolectric does not
        // deliver it to the preview by itself.
        preview.findViewById(R.id.ivAddImages).performClick();
        Intent toPicker = shadowOf(preview).peekNextStartedActivityForResult().intent;
        ImageSelectionActivity picker = Device.open(preview);
        Device.item((RecyclerView) picker.findViewById(list), 0).findViewById(button).performClick();
        shadowOf(picker).clickMenuItem(R.id.menu_done);
        shadowOf(preview).receiveResult(toPicker, shadowOf(picker).getResultCode(), null);
    }

    @Test
    public void photosAddedOrRemovedFromThePreviewAreRenderedAgain() throws Exception {
        // Adding the picker's first photo makes 4 photos, so 3 transitions × 30 = 90 frames on the
        // bar.
        changeInPicker(R.id.rvPhotos, R.id.clickableView);
        assertEquals(90, ((SeekBar) preview.findViewById(R.id.sbPlayTime)).getMax());
        Device.runStartedServices();
        Device.waitFor(() -> MyApplication.frameImages.size() == 90 && ImageCreatorService.isImageComplete);

        Bitmap before = BitmapFactory.decodeFile(MyApplication.frameImages.get(0));
        // Removing the first selected photo returns to 3 photos and 60 frames; the first pair is
        // now different, so frame 0 changes.
        changeInPicker(R.id.rvSelected, R.id.ivRemove);
        assertEquals(60, ((SeekBar) preview.findViewById(R.id.sbPlayTime)).getMax());
        // Queued main-thread work is run before the renderer starts again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Device.runStartedServices();
        Device.waitFor(() -> MyApplication.frameImages.size() == 60 && ImageCreatorService.isImageComplete);
        assertFalse(before.sameAs(BitmapFactory.decodeFile(MyApplication.frameImages.get(0))));
    }

    @Test
    public void theRendererStopsAtTheFrameLimitAndOnChangedImages() throws Exception {
        // With the frames cleared and the limit at 10, a start with the LOVE theme must stop at
        // exactly 10 frames and never report completion.
        MyApplication.frameImages.clear();
        MyApplication.frameLimit = 10;
        Intent render = new Intent(preview, ImageCreatorService.class).putExtra("selected_theme", "LOVE");
        // Flags 0 and start id 2; the second start below uses id 3.
        Robolectric.buildService(ImageCreatorService.class, render).create().startCommand(0, 2);
        Device.waitFor(() -> ImageCreatorService.isStopped && MyApplication.frameImages.size() == 10);
        assertFalse(ImageCreatorService.isImageComplete);

        // With the limit lifted but imagesChanged set, the run empties videoImages and stops
        // without adding frames, so 10 remain.
        MyApplication.frameLimit = Integer.MAX_VALUE;
        MyApplication.imagesChanged = true;
        Robolectric.buildService(ImageCreatorService.class, render).create().startCommand(0, 3);
        Device.waitFor(() -> MyApplication.videoImages.isEmpty() && ImageCreatorService.isStopped);
        assertEquals(10, MyApplication.frameImages.size());
        assertFalse(ImageCreatorService.isImageComplete);
    }

    @Test
    public void aFrameTapShowsTheOverlayAndNoneClearsIt() {
        RecyclerView frames = (RecyclerView) preview.findViewById(R.id.rvTheme);
        ImageView overlay = (ImageView) preview.findViewById(R.id.ivFrame);
        // The fourth frame item sets frame_3 as the overlay resource and draws it on ivFrame.
        Device.item(frames, 3).findViewById(R.id.ivThumb1).performClick();
        assertEquals(R.drawable.frame_3, MyApplication.getInstance().getFrameResourceId());
        assertEquals(R.drawable.frame_3, shadowOf(overlay.getDrawable()).getCreatedFromResId());

        // The first item means no frame: the resource id goes back to -1 and the overlay drawable
        // is cleared.
        Device.item(frames, 0).findViewById(R.id.ivThumb1).performClick();
        assertEquals(-1, MyApplication.getInstance().getFrameResourceId());
        assertNull(overlay.getDrawable());
    }

    @Test
    public void theBarSetsOneToFiveAndSixAsksForUpToTen() {
        DiscreteSeekBar seconds = (DiscreteSeekBar) preview.findViewById(R.id.durSeekBar);
        // Bar values 1 to 5 set the seconds per photo directly.
        seconds.setProgress(3);
        assertEquals(3f, MyApplication.getInstance().getSecondsPerImage(), 0);

        // Value 6 opens a dialog for a typed number of seconds.
        seconds.setProgress(6);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = (EditText) dialog.findViewById(R.id.edSecond);
        // Both an empty entry and 12 are refused with a toast and the seconds stay at 3.
        input.setText("");
        dialog.findViewById(R.id.txtOk).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Duration must be"));
        input.setText("12");
        dialog.findViewById(R.id.txtOk).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Duration must be"));
        assertEquals(3f, MyApplication.getInstance().getSecondsPerImage(), 0);

        // 8 is within range, so it is stored and the dialog closes.
        input.setText("8");
        dialog.findViewById(R.id.txtOk).performClick();
        assertEquals(8f, MyApplication.getInstance().getSecondsPerImage(), 0);
        assertFalse(dialog.isShowing());
    }
}
