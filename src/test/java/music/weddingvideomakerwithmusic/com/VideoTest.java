/*
 * Checks video making from the preview: done flattens the sticker layer, the services encode the
 * MP4, and the preview then starts ShareActivity for result. preview(n) selects n photos, opens
 * the preview and waits for frames and music. make taps done and follows the result to the share
 * screen. streams reads the codecs and durations through the ffprobe program on the path. The
 * first test adds a song, an overlay frame and a sticker, then compares a decoded still against
 * the overlay and the layer; the second removes the music and expects a single video stream.
 */
package music.weddingvideomakerwithmusic.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import java.io.File;
import java.util.Scanner;

import music.weddingvideomakerwithmusic.com.Movie_Maker.activities.PreviewActivity;
import music.weddingvideomakerwithmusic.com.Movie_Maker.helper.MyApplication;
import music.weddingvideomakerwithmusic.com.Movie_Maker.service.ImageCreatorService;
import music.weddingvideomakerwithmusic.com.aaaaaa.activities.ShareActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Job 12: done flattens the sticker layer and ffmpeg makes the MP4 with the frames, the overlay
 * frame, the stickers and the picked song, then the notification and the share screen follow;
 * without music the MP4 has no audio.
 */
@RunWith(AppTestRunner.class)
public class VideoTest {
    @Before
    public void boot() throws Exception {
        Device.boot(Device.MEDIA);
    }

    /**
     * Red, green and blue are each compared within 24 and alpha is ignored, since H.264 encoding
     * shifts colours slightly.
     */
    private static void assertNear(int expected, int actual) {
        assertEquals(Color.red(expected), Color.red(actual), 24);
        assertEquals(Color.green(expected), Color.green(actual), 24);
        assertEquals(Color.blue(expected), Color.blue(actual), 24);
    }

    /**
     * Opens the preview over the photos and waits for its frames and its music.
     */
    private static PreviewActivity preview(int photos) throws Exception {
        Device.selectPhotos(photos);
        final PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class).setup().get();
        Device.runStartedServices();
        // Both the renderer's completion flag and the private mediaPlayer field must be set.
        Device.waitFor(() -> ImageCreatorService.isImageComplete && ReflectionHelpers.getField(preview, "mediaPlayer") != null);
        return preview;
    }

    /**
     * Taps done and returns the video that reaches the share screen, which opens on it at its size.
     */
    private static File make(final PreviewActivity preview) throws Exception {
        preview.findViewById(R.id.icDone).performClick();
        Device.runStartedServices();
        // The done tap posts work, so the test polls until the share screen's intent has been
        // started, then takes it.
        Device.waitFor(() -> shadowOf(preview).peekNextStartedActivityForResult() != null);
        Intent share = shadowOf(preview).getNextStartedActivityForResult().intent;
        // The progress dialog must already be closed when the share screen opens.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        File video = new File(share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(com.github.hiteshsondhi88.libffmpeg.FileUtils.creationsDir, video.getParentFile());
        MyVideoView player = (MyVideoView) Robolectric.buildActivity(ShareActivity.class, share).setup().get().findViewById(R.id.videoView);
        // width × videoHeight must equal height × videoWidth within videoWidth, that is, the view
        // keeps the video's aspect within one pixel of height.
        assertEquals(player.getMeasuredWidth() * MyApplication.videoHeight, player.getMeasuredHeight() * MyApplication.videoWidth, MyApplication.videoWidth);
        return video;
    }

    /**
     * Each stream of the file as "codec,type,seconds", from ffprobe.
     */
    private static String streams(File video) throws Exception {
        // Error-only logging, and one CSV line per stream without section names, such as
        // "h264,video,4.000000".
        Process probe = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "stream=codec_type,codec_name,duration",
                "-of", "csv=p=0", video.getPath()).start();
        // The \A delimiter reads the whole output as one token; trim drops the trailing newline.
        // Empty output makes next() throw NoSuchElementException.
        return new Scanner(probe.getInputStream()).useDelimiter("\\A").next().trim();
    }

    @Test
    public void doneMakesTheVideoWithFrameStickersAndThePickedSong() throws Exception {
        PreviewActivity preview = preview(3);
        // Opens the song list, waits for its two rows to load, taps love_song.mp3 and returns
        // RESULT_OK to the preview.
        preview.findViewById(R.id.llAddMusic).performClick();
        Intent toPicker = shadowOf(preview).getNextStartedActivityForResult().intent;
        final ListView songs = (ListView) ((Activity) Device.open(preview)).findViewById(R.id.listview);
        Device.waitFor(() -> songs.getAdapter() != null && songs.getChildCount() == 2);
        Device.row(songs, "love_song.mp3").performClick();
        shadowOf(preview).receiveResult(toPicker, Activity.RESULT_OK, null);
        // The third frame item sets frame_2 as the overlay.
        Device.item((RecyclerView) preview.findViewById(R.id.rvTheme), 2).findViewById(R.id.ivThumb1).performClick();
        preview.addSticker(R.drawable.e1);
        Device.idle();

        File video = make(preview);
        // The flattened sticker layer is saved as stickerimage.png beside the video, at the
        // video's width.
        Bitmap layer = BitmapFactory.decodeFile(new File(video.getParent(), "stickerimage.png").getPath());
        assertEquals(MyApplication.videoWidth, layer.getWidth());
        String[] streams = streams(video).split("\n");
        assertTrue(streams[0].startsWith("h264,video,"));
        // Three photos give 2 transitions of 2 seconds, so about 4 seconds of video.
        assertEquals(2 * 2f, Float.parseFloat(streams[0].split(",")[2]), 0.2f);
        assertTrue(streams[1].startsWith("aac,audio,"));
        // The song is repeated until it covers the photos' seconds less one, the length it is cut to.
        assertEquals(3 * 2f - 1, Float.parseFloat(streams[1].split(",")[2]), 0.2f);

        // The frame 1 second in is written to still.png; stdin comes from /dev/null so ffmpeg
        // cannot wait on input, and waitFor makes sure the file exists before it is read.
        File still = new File(video.getParent(), "still.png");
        new ProcessBuilder("ffmpeg", "-v", "error", "-y", "-ss", "1", "-i", video.getPath(), "-frames:v", "1", still.getPath())
                .redirectInput(new File("/dev/null")).start().waitFor();
        Bitmap picture = BitmapFactory.decodeFile(still.getPath());
        Bitmap frame = BitmapFactory.decodeResource(preview.getResources(), R.drawable.frame_2);
        // The corner pixel (2, 2) must match the overlay frame and the centre pixel (360, 360)
        // must match the sticker layer.
        assertNear(frame.getPixel(2, 2), picture.getPixel(2, 2));
        assertNear(layer.getPixel(360, 360), picture.getPixel(360, 360));

        // After the video is made, the notification is posted, the selection is emptied and the
        // frame resets to -1.
        Notification notification = shadowOf((NotificationManager) preview.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("Video Created", shadowOf(notification).getContentText());
        assertTrue(MyApplication.getInstance().getSelectedImages().isEmpty());
        assertEquals(-1, MyApplication.getInstance().getFrameResourceId());
    }

    @Test
    public void withoutMusicTheVideoHasNoAudio() throws Exception {
        PreviewActivity preview = preview(2);
        // The music is cleared after the preview is ready and before done; two photos give 1
        // transition of 2 seconds.
        MyApplication.getInstance().setMusicData(null);
        String[] streams = streams(make(preview)).split("\n");
        assertEquals(1, streams.length);
        assertEquals(2f, Float.parseFloat(streams[0].split(",")[2]), 0.2f);
    }
}
