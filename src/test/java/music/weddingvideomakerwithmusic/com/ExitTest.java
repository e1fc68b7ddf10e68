/*
 * Drives the exit screen under Robolectric. Each test starts from the fresh device state that
 * boot() sets up, and then runs either online with the link service reachable or offline with or
 * without a cached app list in preferences. The tests check the grid, whether the exit_dialog
 * prompt is visible, the thanks dialog's result code, and what the rate and no buttons start or
 * finish.
 */
package music.weddingvideomakerwithmusic.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import music.weddingvideomakerwithmusic.com.aaaaaa.activities.ExitActivity;
import music.weddingvideomakerwithmusic.com.splash.config.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 15: the exit screen's app grid (online and cached), "yes" through the thanks dialog, "no"
 * and "rate us".
 */
@RunWith(AppTestRunner.class)
public class ExitTest {

    /**
     * Runs before every test, so each test starts with a connected network, empty selections and
     * the link service address stored in AppUtils.
     */
    @Before
    public void boot() throws Exception {
        Device.boot(Device.MEDIA);
    }

    @Test
    public void yesShowsTheThanksDialogWhoseExitFinishesWithOk() throws Exception {
        final ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        final RecyclerView apps = (RecyclerView) exit.findViewById(R.id.rvApplist);
        // The grid is filled from the link service asynchronously, so the test idles the main
        // looper until three rows are laid out.
        Device.waitFor(() -> apps.getChildCount() == 3);
        // A successful fetch is also stored under exit_json, the cache that an offline start
        // reads.
        assertTrue(AppUtils.getPreference(exit, "exit_json").contains("Video Editor"));

        exit.findViewById(R.id.txtYes).performClick();
        // Runs pending main-thread work before the latest dialog is looked up.
        Device.idle();
        Dialog thanks = ShadowDialog.getLatestDialog();
        assertTrue(thanks.isShowing());
        thanks.findViewById(R.id.tvExit).performClick();
        assertTrue(exit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(exit).getResultCode());
    }

    @Test
    public void offlineUsesTheCachedListOrRevealsTheExitPrompt() throws Exception {
        Device.setOnline(false);
        ExitActivity withoutCache = Robolectric.buildActivity(ExitActivity.class).setup().get();
        // With no network and nothing cached, the grid stays empty and the exit prompt is shown
        // instead.
        assertEquals(View.VISIBLE, withoutCache.findViewById(R.id.exit_dialog).getVisibility());

        // One cached entry is enough. Offline, the screen builds its grid from this JSON during
        // setup, so the test needs no wait.
        AppUtils.savePreference(RuntimeEnvironment.getApplication(), "exit_json",
                "{\"status\":true,\"data\":[{\"app_name\":\"Cached\",\"app_icon\":\"\",\"app_link\":\"market://details?id=a\"}]}");
        ExitActivity cached = Robolectric.buildActivity(ExitActivity.class).setup().get();
        assertEquals(1, ((RecyclerView) cached.findViewById(R.id.rvApplist)).getChildCount());
        assertEquals(View.GONE, cached.findViewById(R.id.exit_dialog).getVisibility());
    }

    @Test
    public void rateUsOpensTheStorePageOrToastsAndNoCloses() throws Exception {
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        exit.findViewById(R.id.rate_us).performClick();
        Intent store = shadowOf(exit).getNextStartedActivity();
        assertEquals("market://details?id=" + exit.getPackageName(), store.getDataString());

        // From here on, Robolectric only starts an activity that some installed activity resolves.
        // Nothing handles the market URI, so the second click takes the app's failure path and
        // shows the toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        exit.findViewById(R.id.rate_us).performClick();
        assertEquals("Network Not Available", ShadowToast.getTextOfLatestToast());

        assertFalse(exit.isFinishing());
        exit.findViewById(R.id.txtNo).performClick();
        assertTrue(exit.isFinishing());
    }
}
