/*
 * Runs a full-screen start screen that asks for storage permissions, sends a one-time request
 * through TokenFetcher, and fills a four-column grid of app entries. Entries come either from
 * AppLinkLoader, which answers through onDataLoaded with a flag separating the splash list from
 * the exit list, or, when offline, from JSON cached under the preference key splash_json. The
 * lists are kept in static fields of AppUtils, so loadAds can reuse a list already stored instead
 * of requesting it again. Tapping the get-started view opens SecondSplashActivity for a result,
 * and a RESULT_OK reply closes this screen. A connectivity receiver is registered in onResume and
 * unregistered in onPause.
 */
package music.weddingvideomakerwithmusic.com.aaaaaa.activities;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import music.weddingvideomakerwithmusic.com.Movie_Maker.helper.MyApplication;
import music.weddingvideomakerwithmusic.com.R;
import music.weddingvideomakerwithmusic.com.splash.model.AppItem;
import music.weddingvideomakerwithmusic.com.aaaaaa.loader.AppLinkLoader;
import music.weddingvideomakerwithmusic.com.aaaaaa.loader.AppLinkLoader.AppLinkListener;
import music.weddingvideomakerwithmusic.com.aaaaaa.network.TokenFetcher;
import music.weddingvideomakerwithmusic.com.adapters.FirstSplashListAdapter;
import music.weddingvideomakerwithmusic.com.receivers.SplashReceiver;
import music.weddingvideomakerwithmusic.com.splash.config.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FirstSplashActivity extends AppCompatActivity implements View.OnClickListener, AppLinkListener {
    /**
     * Assigned in fetchData from the preferences file named after the package; being static, it is
     * shared by every instance of this activity.
     */
    static SharedPreferences prefs;
    static SharedPreferences.Editor prefsEditor;
    /**
     * Value of the "gm" preference as read in fetchData: empty on the very first launch, "0" once
     * initialised, "1" after the TokenFetcher request has been started.
     */
    String mode;
    private RecyclerView appList;
    private SplashReceiver connectivityReceiver;
    private FirstSplashListAdapter appsAdapter;
    private MyApplication app = MyApplication.getInstance();
    private AppLinkLoader helper;
    private int launchCount;
    private NativeAd fbNativeAd;

    /**
     * Starts the TokenFetcher request once: "gm" moves from empty to "0" on first launch and from
     * "0" to "1" right after the request starts, so later calls send nothing. An offline call
     * returns before the send and leaves "0", so the next online call still sends it.
     */
    private void fetchData(String appName) {
        prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        mode = prefs.getString("gm", "");

        // launchCount is not assigned in this class and keeps Java's default of 0, so this branch
        // depends only on the stored value being empty.
        if (launchCount == 0 && mode.equals("")) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("gm", "0");
            editor.commit();
            // Re-read after commit so mode holds "0" for the check below.
            mode = prefs.getString("gm", "");
        }

        if (!AppUtils.isNetworkAvailable(this)) {
            return;
        }
        try {
            if (mode.equals("0")) {
                new TokenFetcher(getApplicationContext()).execute(new String[]{appName});

                // The flag is written only after execute returns without throwing; if it throws,
                // the catch leaves "0" in place and a later launch tries again.
                prefsEditor = prefs.edit();
                prefsEditor.putString("gm", "1");
                prefsEditor.commit();
            }
        } catch (Exception ex) {
            // ignored; the request is retried on a later launch
        }
    }

    /**
     * Builds a new adapter over apps on every call and replaces the grid's current one, so calling
     * it again with a newer list simply swaps the contents.
     */
    private void showApps(ArrayList<AppItem> apps) {
        appList.setVisibility(View.VISIBLE);
        appsAdapter = new FirstSplashListAdapter(this, apps);
        appList.setAdapter(appsAdapter);
    }

    @Override
    public void onClick(View view) {
        // Only the get-started view reacts; clicks from any other view are ignored.
        if (view.getId() != R.id.ll_getstart) {
            return;
        }
        Intent intent = new Intent(FirstSplashActivity.this, SecondSplashActivity.class);
        // Request code 1020 is matched in onActivityResult, which closes this screen when the
        // second screen returns RESULT_OK.
        startActivityForResult(intent, 1020);
    }

    /**
     * Returns true when the permission is already granted or the SDK is below 23 (list untouched),
     * or when it is missing but the system advises showing a rationale. Returns false only when it
     * is missing and no rationale is advised. In both missing cases the permission is appended to
     * permissionsList.
     */
    private boolean addMissingPermission(List<String> permissionsList, String permission) {
        if (Build.VERSION.SDK_INT < 23 || checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        permissionsList.add(permission);
        if (shouldShowRequestPermissionRationale(permission)) {
            return true;
        }
        return false;
    }

    @Override
    @TargetApi(23)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 111 is the request code used by requestStoragePermissions.
        if (requestCode == 111) {
            // Both storage permissions start at 0, the value of PackageManager.PERMISSION_GRANTED,
            // so one that was already granted and therefore not asked for counts as granted.
            // Example: only WRITE was requested and granted, so READ keeps its seeded 0 and the
            // granted branch runs.
            Map<String, Integer> perms = new HashMap<>();
            perms.put("android.permission.WRITE_EXTERNAL_STORAGE", Integer.valueOf(0));
            perms.put("android.permission.READ_EXTERNAL_STORAGE", Integer.valueOf(0));

            for (int i = 0; i < permissions.length; i++) {
                perms.put(permissions[i], Integer.valueOf(grantResults[i]));
            }
            // Both granted hands off to the application object; any denial shows a long toast and
            // closes the activity.
            if (((Integer) perms.get("android.permission.READ_EXTERNAL_STORAGE")).intValue() == 0 && ((Integer) perms.get("android.permission.WRITE_EXTERNAL_STORAGE")).intValue() == 0) {
                app = MyApplication.getInstance();
                app.onPermissionsGranted();
            } else if (Build.VERSION.SDK_INT >= 23) {
                Toast.makeText(getApplicationContext(), "My App cannot run without Storage, Contacts, Microphone & Phone Permissions.\nRelaunch My App or allow permissions in Applications Settings", Toast.LENGTH_LONG).show();
                finish();
                return;
            }
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void requestStoragePermissions() {
        if (Build.VERSION.SDK_INT >= 23) {
            List<String> permissionNeeded = new ArrayList<>();
            List<String> permissionList = new ArrayList<>();
            if (!addMissingPermission(permissionList, "android.permission.READ_EXTERNAL_STORAGE")) {
                permissionNeeded.add("Read Storage");
            }
            if (!addMissingPermission(permissionList, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                permissionNeeded.add("Write Storage");
            }

            // The system dialog is opened only if at least one permission is missing; its answer
            // arrives in onRequestPermissionsResult with code 111.
            if (permissionList.size() > 0) {
                requestPermissions((String[]) permissionList.toArray(new String[permissionList.size()]), 111);
            }
        }
    }

    private void loadSplashAdLink() {
        // Passes false as the last argument, the same value onDataLoaded treats as the splash
        // list.
        this.helper.loadAppLinks(this, "/app_link/music_caller_tune_splash/", false);
    }

    private void loadExitAdLink() {
        // Passes true, the value onDataLoaded treats as the exit list stored in
        // AppUtils.secondaryItemList.
        this.helper.loadAppLinks(this, "/app_link/music_caller_tune_exit/", true);
    }

    /**
     * Offline fallback that reads the JSON saved under splash_json. Only when its status is true
     * does it copy a non-empty ac_link into AppUtils.cachedSubtitle and a non-empty privacy_link
     * into AppUtils.cachedTitle, then show the data array. An empty string, a false status or an
     * empty array leaves the grid as it was. Malformed JSON, or a missing status or data key,
     * throws JSONException and is only printed.
     */
    private void loadCachedJsonData() {
        String jsonString = AppUtils.getPreference(this, "splash_json");

        if (!TextUtils.isEmpty(jsonString)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);

                if (jsonObject.getBoolean("status")) {
                    if (!(jsonObject.optString("ac_link") == null || TextUtils.isEmpty(jsonObject.optString("ac_link")))) {
                        AppUtils.cachedSubtitle = jsonObject.optString("ac_link");
                    }
                    if (!(jsonObject.optString("privacy_link") == null || TextUtils.isEmpty(jsonObject.optString("privacy_link")))) {
                        AppUtils.cachedTitle = jsonObject.optString("privacy_link");
                    }
                    JSONArray jsonArray = jsonObject.getJSONArray("data");

                    if (jsonArray.length() != 0) {
                        new ArrayList<AppItem>();
                        // AppLinkLoader turns the JSON array into AppItem objects for the grid.
                        showApps(this.helper.parseAppList(jsonArray));
                        return;
                    } else {
                        return;
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The container is made visible and refilled only in onAdLoaded. On error
     * it keeps its previous state and only a log line is written.
     */
    public void loadFbNativeAd(final Context context, final LinearLayout adContainer) {
        // Kept in a field so the listener can read the loaded ad's texts; each call replaces the
        // previous ad object.
        fbNativeAd = new NativeAd(context, getString(R.string.fb_native));
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {

                adContainer.setVisibility(View.VISIBLE);
                // Inflated with attachToRoot false, then added by hand after any earlier ad unit
                // is removed, so the container holds one unit.
                LinearLayout adUnit = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.ad_unit_fb_second_splash, adContainer, false);
                if (adContainer != null) {
                    adContainer.removeAllViews();
                }
                adContainer.addView(adUnit);

                AdIconView nativeAdIcon = adUnit.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = adUnit.findViewById(R.id.native_ad_title);
                TextView sponsoredLabel = adUnit.findViewById(R.id.sponsored_label);
                MediaView nativeAdMedia = adUnit.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = adUnit.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = adUnit.findViewById(R.id.native_ad_body);
                Button nativeAdCallToAction = adUnit.findViewById(R.id.native_ad_call_to_action);
                nativeAdTitle.setText(fbNativeAd.getAdvertiserName());
                nativeAdSocialContext.setText(fbNativeAd.getAdSocialContext());
                nativeAdBody.setText(fbNativeAd.getAdBodyText());
                // INVISIBLE rather than GONE keeps the button's space in the layout when there is
                // no call to action.
                nativeAdCallToAction.setVisibility(fbNativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                nativeAdCallToAction.setText(fbNativeAd.getAdCallToAction());
                sponsoredLabel.setText(fbNativeAd.getSponsoredTranslation());
                AdChoicesView adOptionsView = new AdChoicesView(context, fbNativeAd, true);
                LinearLayout adChoicesContainer = adUnit.findViewById(R.id.ad_choices_container);
                adChoicesContainer.addView(adOptionsView);
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);
                // Only the title and the call-to-action button are registered as clickable; the
                // clickableViews list above holds the same two views.
                fbNativeAd.registerViewForInteraction(adUnit, nativeAdMedia, nativeAdIcon, Arrays.asList(new View[]{nativeAdTitle, nativeAdCallToAction}));

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.i("hr", "onError:n " + adError.getErrorCode() + " " + adError.getErrorMessage());
            }

            @Override
            public void b(Ad ad) {

            }

            @Override
            public void c(Ad ad) {

            }

            @Override
            public void d(Ad ad) {

            }
        };
        fbNativeAd.setAdListener(nativeAdListener);
        fbNativeAd.loadAd();
    }

    /**
     * Splash results go to AppUtils.itemList and are shown; exit results go to
     * AppUtils.secondaryItemList. A null or empty list is replaced by a fresh empty ArrayList, so
     * the size() checks in loadAds run on a non-null list.
     */
    @Override
    public void onDataLoaded(ArrayList<AppItem> myList, boolean isDataLoadingForExit) {
        if (!isDataLoadingForExit) {
            if (myList == null || myList.size() <= 0) {
                myList = new ArrayList<>();
                AppUtils.itemList = myList;
            } else {
                AppUtils.itemList = myList;
            }
            showApps(myList);
        } else {
            if (myList == null || myList.size() <= 0) {
                AppUtils.secondaryItemList = new ArrayList<>();
                return;
            }
            AppUtils.secondaryItemList = myList;
        }

    }

    /**
     * Online, it requests the splash list and a native ad, requests the exit list only while no
     * exit entries are stored, and shows the stored splash list if it has entries, otherwise
     * requests it again. Offline, it falls back to the cached JSON.
     */
    public void loadAds() {
        if (AppUtils.isNetworkAvailable(this)) {
            loadSplashAdLink();
            LinearLayout nativeAdContainer = findViewById(R.id.native_ad_container);
            loadFbNativeAd(this, nativeAdContainer);

            if (AppUtils.secondaryItemList.size() <= 0) {
                loadExitAdLink();
            }
            if (AppUtils.itemList.size() > 0) {
                showApps(AppUtils.itemList);
            } else {
                loadSplashAdLink();
            }
        } else {
            loadCachedJsonData();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1020 is the code used by onClick when opening SecondSplashActivity.
        if (requestCode == 1020 && resultCode == RESULT_OK) {
            finish();
        }
        // Code 1023 gets the same handling as 1020: a RESULT_OK reply closes this screen.
        if (requestCode == 1023 && resultCode == RESULT_OK) {
            finish();
        }

    }

    /**
     * Empty and without a call to super, so the back key does not close the start screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FEATURE_NO_TITLE must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Hides the status bar; applied before setContentView together with the no-title request
        // above.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_first_splash);

        // Must exist before loadAds or loadCachedJsonData run, since both call into it.
        helper = new AppLinkLoader();
        fetchData(getResources().getString(R.string.app_name));

        if (Build.VERSION.SDK_INT >= 23) {
            requestStoragePermissions();
        }
        appList = findViewById(R.id.rvApplist);
        // Fixed size lets the RecyclerView skip re-measuring itself when adapter contents change.
        appList.setHasFixedSize(true);
        // Four columns, scrolling vertically, not reversed.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4, RecyclerView.VERTICAL, false);

        appList.setLayoutManager(gridLayoutManager);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Drops the receiver registered in onResume; the pairing matters because unregistering a
        // receiver that is not registered throws IllegalArgumentException.
        unregisterReceiver(connectivityReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new receiver bound to this activity is created on each resume, replacing the one
        // dropped in onPause.
        connectivityReceiver = new SplashReceiver(this);
        registerReceiver(connectivityReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }
}
