/*
 * Holds app-wide static state and helpers: service address strings, two shared AppItem lists,
 * cached title strings, SharedPreferences access, a network check and font loading from assets.
 * All three preference methods use the private preferences file named by the app_name string, so
 * values saved by one are read by the others. Nothing here is synchronized, so the static fields
 * are plain shared state across the app.
 */
package music.weddingvideomakerwithmusic.com.splash.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;

import music.weddingvideomakerwithmusic.com.R;
import music.weddingvideomakerwithmusic.com.splash.model.AppItem;

public class AppUtils {

    public static String appName;
    private static AppUtils instance;
    public static String serviceBaseUrl = "http://apps.example/dj/service/";
    public static String appId = "YOUR_APP_ID";
    /**
     * This is built from serviceBaseUrl once, when the class initializes, so changing
     * serviceBaseUrl later does not change it.
     */
    public static String musicCallerTuneUrl = serviceBaseUrl+"GS/music_caller_tune";

    /**
     * These static lists are shared across screens, and their contents stay in memory until the
     * process ends.
     */
    public static ArrayList<AppItem> itemList = new ArrayList<>();
    public static ArrayList<AppItem> secondaryItemList = new ArrayList<>();

    public static String cachedTitle = null;
    public static String cachedSubtitle = null;

    /**
     * appName is refreshed from resources on every call, while the instance is created lazily only
     * once.
     */
    public static AppUtils getInstance(Context context) {
        appName = context.getString(R.string.app_name);
        if (instance == null) {
            instance = new AppUtils();
        }

        return instance;
    }

    public static void savePreference(Context context, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        // commit writes synchronously and blocks the caller until the value is stored.
        editor.commit();
    }

    public static String getPreference(Context context, String key) {
        // A null context, or a key that has never been saved, both give the empty string.
        String value = "";
        if (context != null) {
            SharedPreferences prefs = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
            value = prefs.getString(key, "");
        }
        return value;
    }

    public static void saveBooleanPreference(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static Boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Returns false when there is no active network, and true only when the active one reports
        // a connection.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public static Typeface loadJosefinRegular(Context context) {
        // Each call creates a new Typeface from the asset file with no caching, so every adapter
        // holder built loads the font again.
        return Typeface.createFromAsset(context.getAssets(), "JosefinSans-Regular.ttf");
    }

    public static Typeface loadJosefinBold(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "JosefinSans-Bold.ttf");
    }

    public static Typeface loadJosefinThin(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "JosefinSans-Thin.ttf");
    }
}
