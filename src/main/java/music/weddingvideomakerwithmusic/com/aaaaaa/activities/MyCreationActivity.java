/*
 * Lists finished video and audio files from the creations folder in a two-column grid, in reverse
 * path order, and shows a placeholder with a create-new link when none are found. While the screen
 * opens, a loading dialog covers it; an interstitial is requested and shown as soon as it loads,
 * and the dialog closes when the ad shows, two seconds after an ad error, or on a five-second
 * timer, whichever comes first. A native ad is loaded separately into native_ad_container through
 * AdLoader, with populateAdView binding its fields. The path list and the placeholder view are
 * static and are refilled on each onCreate.
 */
package music.weddingvideomakerwithmusic.com.aaaaaa.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.github.hiteshsondhi88.libffmpeg.FileUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import music.weddingvideomakerwithmusic.com.Movie_Maker.activities.ImageSelectionActivity;
import music.weddingvideomakerwithmusic.com.R;
import music.weddingvideomakerwithmusic.com.adapters.MyCreationAdapter;
import music.weddingvideomakerwithmusic.com.splash.config.AppUtils;

public class MyCreationActivity extends AppCompatActivity {

    /**
     * Static, reassigned to the current layout's placeholder on each onCreate.
     */
    public static LinearLayout noImageLayout;
    /**
     * Static list handed to MyCreationAdapter; onCreate clears it before scanning, so entries do
     * not pile up across launches of this screen.
     */
    public static ArrayList<String> creationPaths = new ArrayList<>();
    ImageView backButton;
    TextView titleView;
    RecyclerView recyclerView;
    MyCreationAdapter creationsAdapter;
    private TextView createNewView;
    private InterstitialAd interstitialAd;
    /**
     * Created and shown in onCreate before any ad request, so the ad listeners and timers can
     * always dismiss it.
     */
    private ProgressDialog loadingDialog;

    /**
     * When mediaContent.hasVideoContent() is false, the first entry of nativeAd.getImages() is
     * shown as the image, so that list must not be empty.
     */
    private void populateAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        // The video controller reports whether the ad carries video, which decides the media
        // branch below.
        VideoController mediaContent = nativeAd.getVideoController();

        mediaContent.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void d() {
                super.d();
            }
        });
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        ImageView mainImageView = adView.findViewById(R.id.ad_image);

        // Exactly one of the two media views stays visible: the MediaView for video, the ImageView
        // otherwise.
        if (mediaContent.hasVideoContent()) {
            adView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);
        } else {
            adView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);
            mainImageView.setImageDrawable(nativeAd.getImages().get(0).getDrawable());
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

        // A missing icon is GONE and frees its space, while a missing price, store, rating or
        // advertiser below is INVISIBLE and keeps its space.
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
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
        // Called last, after every asset view is registered and filled.
        adView.setNativeAd(nativeAd);
    }

    /**
     * Adds each direct child of file larger than 1024 bytes whose path contains ".mp4" or ".mp3"
     * to creationPaths, then sorts and reverses the list into descending path order. Example:
     * a.mp4, c.mp4, b.mp3 end up as c.mp4, b.mp3, a.mp4. The extension test is a substring match,
     * so clip.mp3.bak also passes. Files of 1024 bytes or less are only logged. When listFiles
     * returns null, as for a path that is not a readable directory, the list is left unchanged.
     */
    private void scanCreations(File file) {
        File[] listFile = file.listFiles();
        if (listFile != null) {
            for (int i = listFile.length - 1; i >= 0; i--) {
                String file_path = listFile[i].toString();
                File file2 = new File(file_path);
                Log.d(file2.length() + "", file2.length() + "");
                if (file2.length() <= 1024) {
                    Log.e("Invalid Image", "Delete Image");
                } else if (file2.toString().contains(".mp4") || file2.toString().contains(".mp3")) {
                    creationPaths.add(file_path);

                }
                System.out.println(file_path);
            }
            // Sorting after the loop makes the scan order irrelevant; the reverse turns ascending
            // order into descending.
            Collections.sort(creationPaths);
            Collections.reverse(creationPaths);
            return;
        }
        System.out.println("Empty Folder");
    }

    /**
     * The loading dialog is dismissed before interstitialAd.show() runs, and only when
     * interstitialAd.isAdLoaded() is true.
     */
    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this, getString(R.string.fb_inter));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                // The dialog is closed right before the interstitial is shown, so it does not stay
                // over the ad.
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    loadingDialog.dismiss();
                    interstitialAd.show();
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {

                Log.i("hr", "onError:n " + adError.getErrorCode() + " " + adError.getErrorMessage());
                // After an error the dialog stays up 2000 ms more; the 5000 ms timer from onCreate
                // may also dismiss it, whichever runs first.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                    }
                }, 2000);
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

            @Override
            public void e(Ad ad) {

            }
        });
        interstitialAd.loadAd();
    }

    /**
     * Builds an AdLoader for the native ad unit. On load it inflates a fresh layout, fills it
     * through populateAdView and makes it the container's only child. On failure only the error
     * code is logged and the container keeps its current content.
     */
    public void loadAdmobNativeAd(final LinearLayout container) {
        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.admob_native_advance));

        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.ad_unit_admob_med, null);
                populateAdView(unifiedNativeAd, adView);
                container.removeAllViews();
                container.addView(adView);
            }
        });
        // Default video options: no video settings are changed.
        builder.withNativeAdOptions(new NativeAdOptions.Builder().setVideoOptions(new VideoOptions.Builder().build()).build());
        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                Log.i("dsityadmobnative", "onAdFailedToLoad: " + i);
            }
        }).build().loadAd(new AdRequest.Builder().build());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_my_creation);
        this.loadingDialog = new ProgressDialog(this, R.style.FbAdDialogStyle);
        this.loadingDialog.setMessage("Loading Ads..");
        this.loadingDialog.show();
        // Closes the dialog after 5000 ms even if no ad callback has fired, so the screen is not
        // covered indefinitely.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadingDialog.dismiss();
            }
        }, 5000);
        loadInterstitialAd();
        loadAdmobNativeAd((LinearLayout) findViewById(R.id.native_ad_container));
        this.backButton = (ImageView) findViewById(R.id.iv_back);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        this.titleView = (TextView) findViewById(R.id.tv_title);
        this.titleView.setTypeface(AppUtils.loadJosefinRegular(this));
        noImageLayout = (LinearLayout) findViewById(R.id.noimage);
        ((TextView) findViewById(R.id.tvNoImageFind)).setTypeface(AppUtils.loadJosefinRegular(this));
        this.createNewView = (TextView) findViewById(R.id.txtcreatenew);
        this.createNewView.setTypeface(AppUtils.loadJosefinRegular(this));
        this.createNewView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens image selection and closes this screen, so it is rebuilt and rescanned the
                // next time it opens.
                startActivity(new Intent(MyCreationActivity.this, ImageSelectionActivity.class));
                finish();
            }
        });

        // Clearing first matters because the static list keeps paths from any earlier visit to
        // this screen.
        creationPaths.clear();
        scanCreations(new File(FileUtils.creationsDir.getAbsolutePath() + "/"));
        // The placeholder shows only when the scan found no qualifying file.
        if (creationPaths.size() == 0) {
            noImageLayout.setVisibility(View.VISIBLE);
        } else {
            noImageLayout.setVisibility(View.GONE);
        }
        this.recyclerView = (RecyclerView) findViewById(R.id.rv_mycreation);
        this.recyclerView.setHasFixedSize(true);
        // Two columns, scrolling vertically, not reversed.
        this.recyclerView.setLayoutManager(new GridLayoutManager(this, 2, RecyclerView.VERTICAL, false));
        this.creationsAdapter = new MyCreationAdapter(this, creationPaths);
        this.recyclerView.setAdapter(this.creationsAdapter);
    }
}
