/*
 * Forwards each broadcast it receives to the activity it was built with, calling a different
 * method for each of four activity classes. Only the context given to the constructor matters; the
 * no-argument constructor leaves it null, and then onReceive does nothing.
 */
package music.weddingvideomakerwithmusic.com.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import music.weddingvideomakerwithmusic.com.aaaaaa.activities.ExitActivity;
import music.weddingvideomakerwithmusic.com.aaaaaa.activities.FirstSplashActivity;
import music.weddingvideomakerwithmusic.com.aaaaaa.activities.SecondSplashActivity;
import music.weddingvideomakerwithmusic.com.aaaaaa.activities.SplashScreen;

public class SplashReceiver extends BroadcastReceiver {

    Context context;

    public SplashReceiver() {

    }

    public SplashReceiver(Context context) {
        this.context = context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The stored context is tested, not the one passed in; only the first matching class gets
        // its method called, and a context matching none is ignored.
        if (this.context instanceof SplashScreen) {
            ((SplashScreen) this.context).onBroadcastReceived();
        } else if (this.context instanceof FirstSplashActivity) {
            ((FirstSplashActivity) this.context).loadAds();
        } else if (this.context instanceof SecondSplashActivity) {
            ((SecondSplashActivity) this.context).startAdFlow();
        } else if (this.context instanceof ExitActivity) {
            ((ExitActivity) this.context).refreshApps();
        }
    }
}
