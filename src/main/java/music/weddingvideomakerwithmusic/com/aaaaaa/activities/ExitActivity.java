/*
 * Runs the app's exit screen: a grid of promoted apps, an exit question with yes, no and rate-us
 * actions, and a full-screen thanks dialog that carries a native ad. onCreate builds the views,
 * creates and requests an interstitial ad, and builds the thanks dialog. Choosing yes shows the
 * interstitial if it has loaded and the dialog otherwise, and closing the interstitial opens the
 * dialog as well. The app list comes from a JSON string cached in preferences when offline or from
 * AppLinkLoader when online; both paths store it in AppUtils.secondaryItemList before showAppList
 * displays it. A connectivity receiver is registered in onResume and unregistered in onPause.
 */
package music.weddingvideomakerwithmusic.com.aaaaaa.activities;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.ArrayList;

import music.weddingvideomakerwithmusic.com.R;
import music.weddingvideomakerwithmusic.com.adapters.ExitListAdapter;
import music.weddingvideomakerwithmusic.com.splash.config.AppUtils;
import music.weddingvideomakerwithmusic.com.aaaaaa.loader.AppLinkLoader;
import music.weddingvideomakerwithmusic.com.splash.model.AppItem;
import music.weddingvideomakerwithmusic.com.receivers.SplashReceiver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExitActivity extends AppCompatActivity
        implements View.OnClickListener,AppLinkLoader.AppLinkListener {
    private TextView yesText;
    private TextView noText;
    private TextView rateUsText;
    private TextView exitQuestionText;
    /**
     * Built once in onCreate and shown either directly from the yes action or from the
     * interstitial's onAdClosed; its exit text is what finishes the activity with RESULT_OK.
     */
    private Dialog thanksDialog;
    private InterstitialAd interstitialAd;
    private LinearLayout exitDialogLayout;
    /**
     * Replaced with a new instance on every onResume and unregistered on every onPause, so
     * registration and unregistration always come in pairs.
     */
    private SplashReceiver connectivityReceiver;
    private RecyclerView appList;
    /**
     * Created in onCreate before any list loading; it fetches app links over the network, calls
     * back into onDataLoaded, and parses the cached JSON array in loadExitConfig.
     */
    private AppLinkLoader linkLoader;

    /**
     * The onAdClosed override reads the thanksDialog field when it runs, not when the listener is
     * created. setupThanksDialog must therefore have run before that callback fires.
     */
    private void loadInterstitialAd(final Context context) {
        this.interstitialAd = new InterstitialAd(context);
        // Only the ad unit is set here; the request itself is sent separately by
        // requestInterstitialAd, which needs this field to be non-null.
        this.interstitialAd.setAdUnitId(context.getResources().getString(R.string.admob_inter));
        this.interstitialAd.setAdListener(new AdListener() {
            public void a() {
                super.a();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            public void b() {
                super.b();
            }

            public void onAdClosed() {
                super.onAdClosed();
                thanksDialog.show();
            }

            public void d() {
                super.d();
            }
        });
    }

    /**
     * Builds and starts one native ad request. On success, the loaded ad is placed into the given
     * container; on failure, the empty onAdFailedToLoad override leaves the container exactly as
     * the layout defined it.
     */
    private void loadNativeAd(final LinearLayout linearLayout) {
        AdLoader adLoader = new AdLoader.Builder(this, getString(R.string.admob_native_advance))
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        UnifiedNativeAdView unifiedNativeAdView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.ad_unit_admob_exit, null);
                        populateNativeAd(unifiedNativeAd, unifiedNativeAdView);
                        // Clearing the container first leaves the freshly inflated ad view as its
                        // only child.
                        linearLayout.removeAllViews();
                        linearLayout.addView(unifiedNativeAdView);
                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder().setVideoOptions(new VideoOptions.Builder().build()).build())
                .withAdListener(new AdListener() {
                    public void a() {
                        super.a();
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                    }
                }).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * The image branch reads element 0 of nativeAd.getImages(), so that list must not be empty
     * there. Each optional field is hidden when null and filled otherwise. setNativeAd comes last,
     * after every asset view is registered and filled.
     */
    private void populateNativeAd(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        VideoController mediaContent = nativeAd.getVideoController();
        mediaContent.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            public void d() {
                super.d();
            }
        });
        MediaView adMedia = (MediaView) adView.findViewById(R.id.ad_media);
        ImageView adImage = (ImageView) adView.findViewById(R.id.ad_image);
        // A video ad gets the MediaView and hides the image, while any other ad gets the ImageView
        // and hides the media view, so only one of the two is ever visible.
        if (mediaContent.hasVideoContent()) {
            adView.setMediaView(adMedia);
            adImage.setVisibility(View.GONE);
        } else {
            adView.setImageView(adImage);
            adMedia.setVisibility(View.GONE);
            adImage.setImageDrawable(nativeAd.getImages().get(0).getDrawable());
        }
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getPrice() == null) {
            // Price, store, stars and advertiser use INVISIBLE, which keeps their space in the
            // layout, whereas a missing icon uses GONE and gives up its space.
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }
        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }
        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }
        adView.setNativeAd(nativeAd);
    }



    /**
     * The grid is made visible even for an empty list. An empty list additionally slides in the
     * exit question, so the user still has something to act on when there are no apps to show.
     */
    private void showAppList(ArrayList<AppItem> myList) {
        this.appList.setVisibility(View.VISIBLE);
        if (myList.size() <= 0) {
            this.exitDialogLayout.setVisibility(View.VISIBLE);
            this.exitDialogLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_left_slide));
        }
        this.appList.setAdapter(new ExitListAdapter(this, myList));
    }

    /**
     * The flag picks the remote path and is passed through to the loader, which hands it back in
     * onDataLoaded. refreshApps passes true, and onDataLoaded keeps only results that carry true.
     */
    private void loadAppLinks(boolean isDataLoadingForExit) {


        if(isDataLoadingForExit){
            linkLoader.loadAppLinks(ExitActivity.this,"/app_link/music_caller_tune_exit/",isDataLoadingForExit);
        }else {
            linkLoader.loadAppLinks(ExitActivity.this,"/app_link/music_caller_tune_splash/",isDataLoadingForExit);
        }

    }

    private void initViews() {
        this.appList = (RecyclerView) findViewById(R.id.rvApplist);
        this.appList.setHasFixedSize(true);
        // The grid has three columns, and orientation 1 is RecyclerView's vertical scrolling.
        this.appList.setLayoutManager(new GridLayoutManager(this, 3, 1, false));
        this.exitDialogLayout = (LinearLayout) findViewById(R.id.exit_dialog);
        this.exitDialogLayout.setSelected(true);
        this.exitQuestionText = (TextView) findViewById(R.id.txtDoYouWantToExit);
        this.exitQuestionText.setTypeface(AppUtils.loadJosefinRegular(this));
        this.rateUsText = (TextView) findViewById(R.id.rate_us);
        this.rateUsText.setTypeface(AppUtils.loadJosefinRegular(this));
        this.rateUsText.setOnClickListener(this);
        this.yesText = (TextView) findViewById(R.id.txtYes);
        this.yesText.setOnClickListener(this);
        this.yesText.setTypeface(AppUtils.loadJosefinRegular(this));
        this.noText = (TextView) findViewById(R.id.txtNo);
        this.noText.setTypeface(AppUtils.loadJosefinRegular(this));
        this.noText.setOnClickListener(this);
        this.yesText.setTypeface(AppUtils.loadJosefinRegular(this));
    }










    /**
     * Offline fallback. An empty or missing "exit_json" preference reveals the exit question
     * straight away. Otherwise the list is shown only when "status" is true; a false status, or a
     * JSONException, shows neither the list nor the exit question.
     */
    private void loadExitConfig() {
        String json = AppUtils.getPreference(this, "exit_json");
        if (!android.text.TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                // getBoolean throws if "status" is absent, and that exception lands in the catch
                // below.
                if (jsonObject.getBoolean("status")) {

                    // A missing or empty link leaves the value already cached in AppUtils
                    // unchanged.
                    if ((jsonObject.optString("ac_link") != null) && !android.text.TextUtils.isEmpty(jsonObject.optString("ac_link"))) {
                        AppUtils.cachedSubtitle = jsonObject.optString("ac_link");
                    }

                    if ((jsonObject.optString("privacy_link") != null) && !android.text.TextUtils.isEmpty(jsonObject.optString("privacy_link"))) {
                        AppUtils.cachedTitle = jsonObject.optString("privacy_link");
                    }

                    // A missing "data" key throws at this point, after both links may already have
                    // been cached.
                    JSONArray data = jsonObject.getJSONArray("data");
                    ArrayList<AppItem> tempItemList;
                    // An empty array becomes an empty list, and showAppList then reveals the exit
                    // question instead of an empty grid alone.
                    if (data.length() != 0) {
                        AppUtils.secondaryItemList = linkLoader.parseAppList(data);
                        tempItemList = AppUtils.secondaryItemList;
                    } else {
                        AppUtils.secondaryItemList = new ArrayList<>();
                        tempItemList = AppUtils.secondaryItemList;
                    }
                    this.showAppList(tempItemList);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            this.exitDialogLayout.setVisibility(View.VISIBLE);
            this.exitDialogLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_left_slide));
        }
    }

    /**
     * The native ad request is sent here while the dialog is being built, so it is already loading
     * during onCreate, well before the dialog is first shown.
     */
    private void setupThanksDialog() {
        this.thanksDialog = new Dialog(this, android.R.style.Theme_Light_NoTitleBar);
        this.thanksDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The dialog takes the full display height and width.
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        this.thanksDialog.setCancelable(true);
        // Touches outside the window are ignored, so the dialog cannot be dismissed by tapping
        // outside it.
        this.thanksDialog.setCanceledOnTouchOutside(false);
        this.thanksDialog.getWindow().setLayout(width, height);
        this.thanksDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        this.thanksDialog.setContentView(R.layout.layout_thanks);
        TextView textView = (TextView) this.thanksDialog.findViewById(R.id.massage);
        textView.setTypeface(AppUtils.loadJosefinRegular(this));
        // The message shown is a format string with the app name resource filled into %s.
        textView.setText(String.format("Doesn't you seem to have show more in %s ?",new Object[]{getString(R.string.app_name)}));
        loadNativeAd((LinearLayout) this.thanksDialog.findViewById(R.id.native_ad_container));
        TextView textView2 = (TextView) this.thanksDialog.findViewById(R.id.tvExit);
        textView2.setTypeface(AppUtils.loadJosefinRegular(this));
        textView2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                thanksDialog.dismiss();
                // RESULT_OK is set for the caller before the activity finishes.
                ExitActivity.this.setResult(RESULT_OK);
                ExitActivity.this.finish();
            }
        });
        this.thanksDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                // Key code 4 is KEYCODE_BACK. Returning true consumes the back press, so despite
                // setCancelable(true) the back key does not close the dialog; only the exit text
                // does.
                return i == 4;
            }
        });
    }

    /**
     * The guard skips the request when loadInterstitialAd has not run yet.
     */
    private void requestInterstitialAd() {
        if (this.interstitialAd != null) {
            this.interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * If the ad is missing or not yet loaded, the dialog opens at once. If the ad has loaded, it
     * is shown instead, and the dialog appears later through onAdClosed.
     */
    private void showInterstitialOrDialog() {
        if (this.interstitialAd == null || !this.interstitialAd.isLoaded()) {
            this.thanksDialog.show();
        } else {
            this.interstitialAd.show();
        }
    }

    /**
     * Results tagged with a false flag are dropped. A null list is replaced by an empty one, so
     * showAppList never receives null and reveals the exit question.
     */
    @Override
    public void onDataLoaded(ArrayList<AppItem> myList,boolean isDataLoadingForExit) {
        if (isDataLoadingForExit) {
            if (null == myList) {
                myList = new ArrayList<>();
            }
            AppUtils.secondaryItemList = myList;
            showAppList(AppUtils.secondaryItemList);
        }
    }

    /**
     * Offline, the cached JSON config is used. Online, a non-empty cached list is shown
     * immediately, then a fresh request is sent whose result replaces it through onDataLoaded.
     */
    public void refreshApps() {
        if (!AppUtils.isNetworkAvailable(this)) {
            loadExitConfig();
        } else {
            if (AppUtils.secondaryItemList.size() > 0) {
                showAppList(AppUtils.secondaryItemList);
            }
            loadAppLinks(true);
        }
    }

    /**
     * super is never called, so the back key never closes this activity. It only slides in the
     * exit question when that question is hidden; if it is already visible, the press does
     * nothing.
     */
    public void onBackPressed() {
        if (exitDialogLayout.getVisibility() == View.GONE) {
            exitDialogLayout.setVisibility(View.VISIBLE);
            exitDialogLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_left_slide));
        }
    }

    public void onClick(View view) {
        switch (view.getId()) {
            // Finishes without calling setResult, unlike the exit path in the thanks dialog, which
            // sets RESULT_OK first.
            case R.id.txtNo:
                finish();
                return;
            case R.id.txtYes:
                showInterstitialOrDialog();
                return;
            case R.id.rate_us:
                // Opens this app's own store page via a market URI. If no activity can handle the
                // URI, a long toast is shown instead.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                    return;
                } catch (ActivityNotFoundException unused) {
                    Toast.makeText(this, "Network Not Available", Toast.LENGTH_LONG).show();
                    return;
                }

            default:
        }
    }

    /**
     * requestWindowFeature must come before setContentView, which Android requires.
     * loadInterstitialAd must run before requestInterstitialAd, or the null guard skips the
     * request. The dialog is built last, which is early enough because onAdClosed can only fire
     * after the user taps yes.
     */
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_exit);
        linkLoader = new AppLinkLoader();
        initViews();
        loadInterstitialAd(this);
        requestInterstitialAd();
        setupThanksDialog();
    }

    protected void onPause() {
        super.onPause();
        unregisterReceiver(this.connectivityReceiver);
    }

    /**
     * The receiver gets this activity and listens for connectivity broadcasts only while the
     * activity is resumed.
     */
    protected void onResume() {
        super.onResume();
        this.connectivityReceiver = new SplashReceiver(this);
        registerReceiver(this.connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
