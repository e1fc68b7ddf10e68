package music.weddingvideomakerwithmusic.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;

import java.io.File;

import music.weddingvideomakerwithmusic.com.Movie_Maker.activities.PreviewActivity;
import music.weddingvideomakerwithmusic.com.Movie_Maker.helper.MyApplication;
import music.weddingvideomakerwithmusic.com.Movie_Maker.service.ImageCreatorService;
import music.weddingvideomakerwithmusic.com.aaaaaa.activities.ShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import device.MediaStoreProvider;

/**
 * Job 12: done flattens the sticker layer and ffmpeg makes the MP4 with the frames, the overlay
 * frame, the stickers and the track, then the notification and the share screen follow.
 */
@RunWith(AppTestRunner.class)
public class VideoTest {

    private static void assertNear(int expected, int actual) {
        assertEquals(Color.red(expected), Color.red(actual), 24);
        assertEquals(Color.green(expected), Color.green(actual), 24);
        assertEquals(Color.blue(expected), Color.blue(actual), 24);
    }

    @Test
    public void doneMakesTheVideoWithFrameStickersAndTrack() throws Exception {
        Device.boot(Device.MEDIA);
        Device.selectPhotos(2);
        final PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class).setup().get();
        Device.runStartedServices();
        Device.waitFor(() -> ImageCreatorService.isImageComplete && ReflectionHelpers.getField(preview, "mediaPlayer") != null);
        Device.item((RecyclerView) preview.findViewById(R.id.rvTheme), 2).findViewById(R.id.ivThumb1).performClick();
        preview.addSticker(R.drawable.e1);
        Device.idle();

        preview.findViewById(R.id.icDone).performClick();
        Bitmap layer = BitmapFactory.decodeFile(new File(com.github.hiteshsondhi88.libffmpeg.f.b, "stickerimage.png").getPath());
        assertEquals(MyApplication.videoWidth, layer.getWidth());
        Device.runStartedServices();
        Device.waitFor(() -> shadowOf(preview).peekNextStartedActivityForResult() != null);

        Intent share = shadowOf(preview).getNextStartedActivityForResult().intent;
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        File video = new File(share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(com.github.hiteshsondhi88.libffmpeg.f.b, video.getParentFile());
        assertEquals(3000, MediaStoreProvider.durationMillis(video), 150);
        File still = new File(video.getParent(), "still.png");
        new ProcessBuilder("ffmpeg", "-v", "error", "-y", "-ss", "1", "-i", video.getPath(), "-frames:v", "1", still.getPath())
                .redirectInput(new File("/dev/null")).start().waitFor();
        Bitmap picture = BitmapFactory.decodeFile(still.getPath());
        Bitmap frame = BitmapFactory.decodeResource(preview.getResources(), R.drawable.frame_2);
        assertNear(frame.getPixel(2, 2), picture.getPixel(2, 2));
        assertNear(layer.getPixel(360, 360), picture.getPixel(360, 360));
        Process audio = new ProcessBuilder("ffprobe", "-v", "error", "-select_streams", "a", "-show_entries", "stream=codec_type", "-of", "csv=p=0", video.getPath()).start();
        assertEquals("audio", new java.util.Scanner(audio.getInputStream()).next());

        Notification notification = shadowOf((NotificationManager) preview.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("Video Created", shadowOf(notification).getContentText());
        assertTrue(MyApplication.getInstance().getSelectedImages().isEmpty());
        assertEquals(-1, MyApplication.getInstance().getFrameResourceId());
    }
}
