/*
 * Walks the home screen as a user reaches it from the first splash screen and checks the chain of
 * results back out. The first splash screen starts home for result with code 1020, and home starts
 * exit for result. Each RESULT_OK handed back finishes the screen that receives it. A second test
 * shows the home grid built from a cached splash_json when the device is offline.
 */
package music.weddingvideomakerwithmusic.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import music.weddingvideomakerwithmusic.com.Movie_Maker.activities.ImageSelectionActivity;
import music.weddingvideomakerwithmusic.com.aaaaaa.activities.ExitActivity;
import music.weddingvideomakerwithmusic.com.aaaaaa.activities.FirstSplashActivity;
import music.weddingvideomakerwithmusic.com.aaaaaa.activities.MyCreationActivity;
import music.weddingvideomakerwithmusic.com.aaaaaa.activities.SecondSplashActivity;
import music.weddingvideomakerwithmusic.com.splash.config.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Job 2: "get started" opens the home screen, which lists the apps (offline from the cache) and
 * leads to a new video, to My Creations and, on back, to the exit screen, whose exit unwinds both
 * splash screens.
 */
@RunWith(AppTestRunner.class)
public class HomeTest {

    @Test
    public void homeLeadsOnAndAnExitUnwinds() throws Exception {
        Device.boot(Device.MEDIA);
        FirstSplashActivity first = Robolectric.buildActivity(FirstSplashActivity.class).setup().get();
        first.findViewById(R.id.ll_getstart).performClick();
        // Peeking leaves the intent queued, so Device.open can still take it. toHome keeps the
        // same intent, which is needed to deliver home's result back later.
        ShadowActivity.IntentForResult toHome = shadowOf(first).peekNextStartedActivityForResult();
        assertEquals(1020, toHome.requestCode);
        final SecondSplashActivity home = Device.open(first);
        final RecyclerView apps = (RecyclerView) home.findViewById(R.id.rvApplist);
        // Waits for the online list to arrive from the link service; the served list gives four
        // cells here.
        Device.waitFor(() -> apps.getChildCount() == 4);

        home.findViewById(R.id.btnCreateVideo).performClick();
        assertEquals(ImageSelectionActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.btnMyCreation).performClick();
        assertEquals(MyCreationActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        home.onBackPressed();
        ShadowActivity.IntentForResult toExit = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(ExitActivity.class.getName(), toExit.intent.getComponent().getClassName());
        // Delivering OK from exit to home makes home finish with OK. That OK is then handed to the
        // first splash screen, so it finishes too.
        shadowOf(home).receiveResult(toExit.intent, Activity.RESULT_OK, new Intent());
        assertTrue(home.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(home).getResultCode());
        shadowOf(first).receiveResult(toHome.intent, Activity.RESULT_OK, new Intent());
        assertTrue(first.isFinishing());
    }

    @Test
    public void offlineHomeShowsTheCachedApps() throws Exception {
        Device.boot(Device.MEDIA);
        // Going offline must come after boot(), which turns the network on. The cached JSON then
        // supplies the single row without any wait.
        Device.setOnline(false);
        AppUtils.savePreference(RuntimeEnvironment.getApplication(), "splash_json",
                "{\"status\":true,\"data\":[{\"app_name\":\"Cached\",\"app_icon\":\"\",\"app_link\":\"market://details?id=a\"}]}");
        SecondSplashActivity home = Robolectric.buildActivity(SecondSplashActivity.class).setup().get();
        assertEquals(1, ((RecyclerView) home.findViewById(R.id.rvApplist)).getChildCount());
    }
}
