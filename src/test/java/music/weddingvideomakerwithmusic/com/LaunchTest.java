/*
 * Starts the app from its LAUNCHER intent, follows the splash screen to FirstSplashActivity, and
 * checks the storage permission outcome, the app grid and the flags kept in preferences. Online,
 * the grid and the secondary list come from the link service, the JSON is cached under
 * splash_json, and "gm" becomes "1". If the service call fails, the old cache is kept untouched.
 * Offline, the cached JSON fills the grid and "gm" stays "0".
 */
package music.weddingvideomakerwithmusic.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import music.weddingvideomakerwithmusic.com.Movie_Maker.helper.MyApplication;
import music.weddingvideomakerwithmusic.com.aaaaaa.activities.FirstSplashActivity;
import music.weddingvideomakerwithmusic.com.aaaaaa.activities.SplashScreen;
import music.weddingvideomakerwithmusic.com.splash.config.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 1: from the launcher to the first splash screen, its permissions, its one registration
 * with the link service and its app grid, online and from the cache.
 */
@RunWith(AppTestRunner.class)
public class LaunchTest {

    @Before
    public void boot() throws Exception {
        Device.boot(Device.MEDIA);
    }

    /**
     * Finds a cell by adapter position, so it works whatever order the RecyclerView lays out its
     * children in.
     */
    private static String name(RecyclerView grid, int position) {
        return ((TextView) Device.item(grid, position).findViewById(R.id.txtName)).getText().toString();
    }

    @Test
    public void launcherReachesTheSplashGridAndRegistersOnce() throws Exception {
        SplashScreen splash = (SplashScreen) Device.launch();
        // The launcher screen finishes itself once it has started the first splash screen, which
        // open() then builds from the queued intent.
        assertTrue(splash.isFinishing());
        final FirstSplashActivity first = Device.open(splash);
        Device.grantRequestedPermissions(first);
        // Granting storage loads the photo folders, and the shared media folder yields two of
        // them.
        assertEquals(2, MyApplication.allFolders.size());

        final RecyclerView grid = (RecyclerView) first.findViewById(R.id.rvApplist);
        // All three signals arrive asynchronously: four grid cells, three secondary items, and the
        // "token" flag in the preferences file named after app_name.
        Device.waitFor(() -> grid.getChildCount() == 4 && AppUtils.secondaryItemList.size() == 3
                && first.getSharedPreferences(first.getString(R.string.app_name), Context.MODE_PRIVATE).getBoolean("token", false));
        assertEquals("Photo Collage", name(grid, 0));
        assertEquals("1", first.getSharedPreferences(first.getPackageName(), Context.MODE_PRIVATE).getString("gm", ""));
        assertTrue(AppUtils.getPreference(first, "splash_json").contains("Music Cutter"));

        Device.item(grid, 1).findViewById(R.id.card_view).performClick();
        assertEquals("market://details?id=com.example.cutter", shadowOf(first).getNextStartedActivity().getDataString());
    }

    @Test
    public void refusedStorageClosesTheAppAndAnUnreachableServiceLeavesTheGridEmptyAndTheCacheKept() throws Exception {
        // Points the service calls at port 9 on the loopback address, where this test expects them
        // to fail.
        AppUtils.serviceBaseUrl = "http://127.0.0.1:9/dj/service/";
        AppUtils.savePreference(org.robolectric.RuntimeEnvironment.getApplication(), "splash_json", "{\"status\":false}");
        final FirstSplashActivity first = Device.open(Device.launch());
        final RecyclerView grid = (RecyclerView) first.findViewById(R.id.rvApplist);
        // The adapter is set even when the fetch fails. The grid then has no rows, and the stale
        // cache is left as it was.
        Device.waitFor(() -> grid.getAdapter() != null);
        assertEquals(0, grid.getChildCount());
        assertEquals("{\"status\":false}", AppUtils.getPreference(first, "splash_json"));

        // Read is refused (-1) and write is granted (0). The refused read alone closes the app, so
        // no folders are loaded.
        first.onRequestPermissionsResult(111, new String[]{"android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE"}, new int[]{-1, 0});
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("My App cannot run without Storage"));
        assertTrue(first.isFinishing());
        assertEquals(0, MyApplication.allFolders.size());
    }

    @Test
    public void offlineSplashShowsTheCachedAppsAndKeepsTheRegistrationPending() throws Exception {
        Device.setOnline(false);
        AppUtils.savePreference(org.robolectric.RuntimeEnvironment.getApplication(), "splash_json",
                "{\"status\":true,\"data\":[{\"app_name\":\"Cached One\",\"app_icon\":\"\",\"app_link\":\"market://details?id=a\"}]}");
        FirstSplashActivity first = Device.open(Device.launch());
        RecyclerView grid = (RecyclerView) first.findViewById(R.id.rvApplist);
        assertEquals(1, grid.getChildCount());
        assertEquals("Cached One", name(grid, 0));
        // Offline, the registration stays pending, so "gm" keeps its "0".
        assertEquals("0", first.getSharedPreferences(first.getPackageName(), Context.MODE_PRIVATE).getString("gm", ""));
    }
}
