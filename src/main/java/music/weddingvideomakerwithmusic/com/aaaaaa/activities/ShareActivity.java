package music.weddingvideomakerwithmusic.com.aaaaaa.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import java.io.File;

import music.weddingvideomakerwithmusic.com.MyVideoView;
import music.weddingvideomakerwithmusic.com.R;

/**
 * Plays the video just made (its path arrives as EXTRA_TEXT) and shares it. Leaving returns
 * RESULT_OK, so PreviewActivity (request 112) and the screens before it close too.
 */
public class ShareActivity extends AppCompatActivity {
    private MyVideoView videoView;
    private String videoPath;

    /**
     * Sends the file the way My Creations does: ACTION_SEND of video/* with the file as stream,
     * through a chooser.
     */
    private void shareVideo() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/*");
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + " Create By : https://play.google.com/store/apps/details?id=" + getPackageName());
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(videoPath)));
        // From Android 7 a file:// URI may leave the app only under a VM policy without that check.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        startActivity(Intent.createChooser(intent, "Share Video using"));
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        videoPath = getIntent().getStringExtra(Intent.EXTRA_TEXT);
        Log.i("jj", "ShareActivity: " + videoPath);

        videoView = (MyVideoView) findViewById(R.id.videoView);
        videoView.setVideoURI(Uri.fromFile(new File(videoPath)));
        videoView.start();

        ((Button) findViewById(R.id.btnShare)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareVideo();
            }
        });
        ((Button) findViewById(R.id.btnBack)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }
}
