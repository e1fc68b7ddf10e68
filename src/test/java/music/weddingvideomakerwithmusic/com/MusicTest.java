/*
 * Tests the song picker that the preview screen opens. The picker lists the songs in the boot
 * folder's Music directory, each with its embedded album art or a placeholder icon. A picked song
 * is handed to MyApplication and back to the preview, and a song whose length cannot be read is
 * refused. Deleting the song in the preview writes the default_music raw resource to temp.mp3 in
 * the music folder and makes it the selection. The last test covers the size formatter's decimal
 * and binary units.
 */
package music.weddingvideomakerwithmusic.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import music.weddingvideomakerwithmusic.com.Movie_Maker.activities.PreviewActivity;
import music.weddingvideomakerwithmusic.com.Movie_Maker.activities.SelectAudio;
import music.weddingvideomakerwithmusic.com.Movie_Maker.helper.MyApplication;
import music.weddingvideomakerwithmusic.com.Movie_Maker.model.SongInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * Job 9: the device's songs with their album art, a pick that plays in the preview under its
 * name, and delete back to the theme's default track.
 */
@RunWith(AppTestRunner.class)
public class MusicTest {

    /**
     * Draws the drawable into a 150 by 150 bitmap and samples the pixel at (75, 75), so the art's
     * colour can be checked whatever the drawable's own size.
     */
    private static int centre(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, 150, 150);
        drawable.draw(new Canvas(bitmap));
        return bitmap.getPixel(75, 75);
    }

    @Test
    public void songsWithArtAPickPlaysUnderItsNameAndDeleteRestoresTheDefault() throws Exception {
        Device.boot(Device.MEDIA);
        Device.selectPhotos(2);
        final PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class).setup().get();
        preview.findViewById(R.id.llAddMusic).performClick();
        // Peeking keeps the intent queued for Device.open and keeps a copy for delivering the
        // picker's result back to the preview later.
        Intent toPicker = shadowOf(preview).peekNextStartedActivityForResult().intent;
        final SelectAudio picker = Device.open(preview);
        final ListView songs = (ListView) picker.findViewById(R.id.listview);
        Device.waitFor(() -> songs.getAdapter() != null && songs.getChildCount() == 2);
        final ImageView art = (ImageView) Device.row(songs, "love_song.mp3").findViewById(R.id.img_thumbnail);
        final ImageView noArt = (ImageView) Device.row(songs, "plain_tune.mp3").findViewById(R.id.img_thumbnail);
        // The thumbnail starts as the music_icon placeholder and is replaced once the art has
        // loaded, so the test waits for the swap.
        Device.waitFor(() -> shadowOf(art.getDrawable()).getCreatedFromResId() != R.drawable.music_icon);
        int colour = centre(art.getDrawable());
        // Each channel may differ from the expected colour by up to 8.
        assertEquals(0xad, Color.red(colour), 8);
        assertEquals(0x14, Color.green(colour), 8);
        assertEquals(0x57, Color.blue(colour), 8);
        assertEquals(R.drawable.music_icon, shadowOf(noArt.getDrawable()).getCreatedFromResId());

        Device.row(songs, "love_song.mp3").performClick();
        assertTrue(picker.isFinishing());
        SongInfo song = MyApplication.getInstance().getMusicData();
        // The duration comes from the metadata that boot() registered with ffprobe: seconds times
        // 1000, rounded. About 3.03 s therefore gives 3030 ms, and the check allows 50 ms either
        // way.
        assertEquals(3030, song.duration, 50);
        // The result carries no data; the preview reads the pick from MyApplication, which the
        // picker set before finishing.
        shadowOf(preview).receiveResult(toPicker, Activity.RESULT_OK, null);
        assertEquals("love_song.mp3", ((TextView) preview.findViewById(R.id.txtSongName)).getText().toString());
        MediaPlayer player = ReflectionHelpers.getField(preview, "mediaPlayer");
        // The song's artist field holds what the player is given as its data source.
        assertEquals(DataSource.toDataSource(song.artist), shadowOf(player).getDataSource());

        preview.findViewById(R.id.ivDelete).performClick();
        assertEquals(preview.getString(R.string.tap_to_music), ((TextView) preview.findViewById(R.id.txtSongName)).getText().toString());
        // The default track is written asynchronously, so the test waits until the selection
        // points at temp.mp3.
        Device.waitFor(() -> MyApplication.getInstance().getMusicData().artist.endsWith("temp.mp3"));
        assertEquals(new File(com.github.hiteshsondhi88.libffmpeg.FileUtils.musicDir, "temp.mp3").length(),
                preview.getResources().openRawResource(R.raw.default_music).available());
    }

    @Test
    public void aSongWhoseLengthCannotBeReadIsRefusedWithAMessage() throws Exception {
        File media = Files.createTempDirectory("media").toFile();
        new File(media, "Music").mkdir();
        // An empty file gives a song whose duration cannot be read.
        new FileOutputStream(new File(media, "Music/broken.mp3")).close();
        Device.boot(media);
        SelectAudio picker = Robolectric.buildActivity(SelectAudio.class).setup().get();
        final ListView songs = (ListView) picker.findViewById(R.id.listview);
        Device.waitFor(() -> songs.getAdapter() != null && songs.getChildCount() == 1);
        Device.row(songs, "broken.mp3").performClick();
        assertFalse(picker.isFinishing());
        assertEquals("This song can't be read, please choose another", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sizesPrintAsBytesUnderOneUnitAndWithTheUnitsPrefixAbove() {
        // 999 is below the first unit, so it prints as bytes. With the decimal base, 1500 gives
        // 1500 / 1000 = 1.5 kB. With the binary base, 2,097,152 gives 2097152 / 1024 / 1024 = 2.0
        // MiB.
        assertEquals("999 B", SelectAudio.formatSize(999, true));
        assertEquals("1.5 kB", SelectAudio.formatSize(1500, true));
        assertEquals("2.0 MiB", SelectAudio.formatSize(2 * 1024 * 1024, false));
    }
}
