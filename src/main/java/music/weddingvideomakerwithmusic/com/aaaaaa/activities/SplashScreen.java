package music.weddingvideomakerwithmusic.com.aaaaaa.activities;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import music.weddingvideomakerwithmusic.com.R;
import music.weddingvideomakerwithmusic.com.receivers.SplashReceiver;

/**
 * Launcher screen. It waits for the connectivity broadcast, which a device delivers (sticky) as
 * soon as the receiver is registered, and then hands over to FirstSplashActivity.
 */
public class SplashScreen extends AppCompatActivity {
    private SplashReceiver connectivityReceiver;

    /**
     * Called by SplashReceiver. Opens the first splash and closes this screen, so back from there
     * does not return here.
     */
    public void onBroadcastReceived() {
        Log.i("hr", "onBroadcastReceived: opening first splash");
        startActivity(new Intent(SplashScreen.this, FirstSplashActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title and full screen, as on the other splash screens.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(connectivityReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new receiver per resume, unregistered in onPause, so the two calls always pair.
        connectivityReceiver = new SplashReceiver(this);
        registerReceiver(connectivityReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }
}
