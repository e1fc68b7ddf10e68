package music.weddingvideomakerwithmusic.com.aaaaaa.activities;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import music.weddingvideomakerwithmusic.com.Movie_Maker.activities.ImageSelectionActivity;
import music.weddingvideomakerwithmusic.com.R;
import music.weddingvideomakerwithmusic.com.aaaaaa.loader.AppLinkLoader;
import music.weddingvideomakerwithmusic.com.adapters.SecondSplashListAdapter;
import music.weddingvideomakerwithmusic.com.receivers.SplashReceiver;
import music.weddingvideomakerwithmusic.com.splash.config.AppUtils;
import music.weddingvideomakerwithmusic.com.splash.model.AppItem;

/**
 * Home screen: a one-row strip of promoted apps, "Create Video" and "My Creations". Back goes
 * through the exit screen, and an exit there (RESULT_OK) unwinds this screen and the one before.
 */
public class SecondSplashActivity extends AppCompatActivity implements AppLinkLoader.AppLinkListener {
    private RecyclerView appList;
    private SplashReceiver connectivityReceiver;
    private AppLinkLoader helper;

    private void showApps(ArrayList<AppItem> apps) {
        appList.setVisibility(View.VISIBLE);
        appList.setAdapter(new SecondSplashListAdapter(this, apps));
    }

    /**
     * Called by SplashReceiver. A list already loaded (by FirstSplashActivity) is shown at once;
     * otherwise it is fetched from the link service, or read from the cached "splash_json" when
     * offline.
     */
    public void startAdFlow() {
        if (AppUtils.itemList.size() > 0) {
            showApps(AppUtils.itemList);
        } else if (AppUtils.isNetworkAvailable(this)) {
            helper.loadAppLinks(this, "/app_link/music_caller_tune_splash/", false);
        } else {
            loadCachedJsonData();
        }
    }

    /**
     * Offline fallback, the same JSON shape FirstSplashActivity reads: {"status": true, "data":
     * [...]}. A malformed value is logged and leaves the strip empty.
     */
    private void loadCachedJsonData() {
        String jsonString = AppUtils.getPreference(this, "splash_json");
        if (TextUtils.isEmpty(jsonString)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            if (jsonObject.getBoolean("status")) {
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                if (jsonArray.length() != 0) {
                    AppUtils.itemList = helper.parseAppList(jsonArray);
                    showApps(AppUtils.itemList);
                }
            }
        } catch (JSONException e) {
            Log.i("hr", "loadCachedJsonData: " + e.getMessage());
        }
    }

    /**
     * Only the splash list is for this screen; a null list (failed load) becomes an empty one.
     */
    @Override
    public void onDataLoaded(ArrayList<AppItem> myList, boolean isDataLoadingForExit) {
        if (isDataLoadingForExit) {
            return;
        }
        if (myList == null) {
            myList = new ArrayList<>();
        }
        AppUtils.itemList = myList;
        showApps(myList);
    }

    /**
     * Request code 1023 is the exit screen; its RESULT_OK (-1) is passed on to the caller
     * (FirstSplashActivity, request 1020), which then finishes as well.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1023 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        startActivityForResult(new Intent(SecondSplashActivity.this, ExitActivity.class), 1023);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_second_splash);
        helper = new AppLinkLoader();

        appList = (RecyclerView) findViewById(R.id.rvApplist);
        appList.setHasFixedSize(true);
        appList.setLayoutManager(new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false));

        ((Button) findViewById(R.id.btnCreateVideo)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SecondSplashActivity.this, ImageSelectionActivity.class));
            }
        });
        ((Button) findViewById(R.id.btnMyCreation)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SecondSplashActivity.this, MyCreationActivity.class));
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(connectivityReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        connectivityReceiver = new SplashReceiver(this);
        registerReceiver(connectivityReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }
}
