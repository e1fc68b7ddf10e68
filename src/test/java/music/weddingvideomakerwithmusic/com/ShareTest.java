/*
 * Checks the share screen on a made video: the video view loads the file's URI, starts playing and
 * is sized to the video's aspect. The share button launches a chooser that wraps an ACTION_SEND of
 * the file, and a song path still loads into the view. Pressing back finishes the screen with
 * RESULT_OK.
 */
package music.weddingvideomakerwithmusic.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

import music.weddingvideomakerwithmusic.com.aaaaaa.activities.ShareActivity;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * Job 13: the share screen shows the new video at its own aspect, sends it, and leaves with
 * RESULT_OK.
 */
@RunWith(AppTestRunner.class)
public class ShareTest {

    @Test
    public void showsSharesAndReturnsOk() throws Exception {
        Device.boot(Device.MEDIA);
        File video = Device.makeVideo(new File(com.github.hiteshsondhi88.libffmpeg.FileUtils.creationsDir, "video_new.mp4"), 1);
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class,
                new Intent().putExtra(Intent.EXTRA_TEXT, video.getPath())).setup().get();
        MyVideoView player = (MyVideoView) share.findViewById(R.id.videoView);
        assertEquals(Uri.fromFile(video).toString(), shadowOf(player).getVideoURIString());
        assertEquals(org.robolectric.shadows.ShadowVideoView.START, shadowOf(player).getCurrentVideoState());
        // Width:height must be 320:240 within one pixel of height: a 640-wide view must be 480
        // tall, and the tolerance of 320 is one pixel × 320.
        assertEquals(player.getMeasuredWidth() * 240, player.getMeasuredHeight() * 320, 320);

        share.findViewById(R.id.btnShare).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        // The chooser carries the real send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(video), send.getParcelableExtra(Intent.EXTRA_STREAM));

        // A file without a picture, such as a song, keeps the view's own size.
        File song = new File(Device.MEDIA, "Music/plain_tune.mp3");
        // A second share screen opened on the song; only its URI is checked.
        MyVideoView songView = (MyVideoView) Robolectric.buildActivity(ShareActivity.class,
                new Intent().putExtra(Intent.EXTRA_TEXT, song.getPath())).setup().get().findViewById(R.id.videoView);
        assertEquals(Uri.fromFile(song).toString(), shadowOf(songView).getVideoURIString());

        // Back is pressed on the first screen, the one on the video.
        share.onBackPressed();
        assertTrue(share.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(share).getResultCode());
    }
}
