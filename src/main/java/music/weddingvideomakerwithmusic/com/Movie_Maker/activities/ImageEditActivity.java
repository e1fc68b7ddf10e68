/*
 * Shows the selected images in a three-column grid where the user reorders them by dragging, with
 * an interstitial ad and a native ad around it. onCreate wires the views, the adapter and an
 * ItemTouchHelper, then creates the interstitial, requests its first ad and loads the native ad
 * into its container. Each drag step swaps items in the list held by MyApplication and records the
 * lowest changed position in its static fields. Leaving goes through exitEditor: when opened from
 * the preview it returns RESULT_OK to the caller, otherwise it starts PreviewActivity for a result
 * and finishes once that result is RESULT_OK.
 */
package music.weddingvideomakerwithmusic.com.Movie_Maker.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

import music.weddingvideomakerwithmusic.com.Movie_Maker.adapter.SelectedAdapter;
import music.weddingvideomakerwithmusic.com.Movie_Maker.helper.MyApplication;
import music.weddingvideomakerwithmusic.com.Movie_Maker.view.EmptyRecyclerView;
import music.weddingvideomakerwithmusic.com.R;

public class ImageEditActivity extends AppCompatActivity {

    /**
     * Set in onCreate from whether the launching intent has extra_from_preview; it decides whether
     * exitEditor returns to the caller or opens a new preview, and how back and home behave.
     */
    public boolean fromPreview = false;
    /**
     * Allows drag-only reordering: onMove accepts every drop target, onSwiped does nothing, and
     * the list itself changes in onMoved.
     */
    ItemTouchHelper.Callback touchCallback = new ItemTouchHelper.Callback() {
        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            return true;
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int i) {
            // State 0 is ItemTouchHelper's idle state, so when a drag ends the whole grid is
            // rebound and every cell is redrawn after the swaps.
            if (i == 0) {
                ImageEditActivity.this.selectedAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Builds movement flags for the drag action state only, so no swipe directions are
            // granted.
            return ItemTouchHelper.Callback.makeFlag(ItemTouchHelper.ACTION_STATE_DRAG, 51);
        }

        @Override
        public void onMoved(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int fromPos, RecyclerView.ViewHolder target, int toPos, int x, int y) {

            // Each step of a drag swaps two items in the shared list. firstChangedIndex drops to
            // the lower of fromPos and toPos: a move between 6 and 2 leaves it at most 2.
            // imagesReordered records that the order changed.
            selectedAdapter.swapItems(viewHolder.getAdapterPosition(), target.getAdapterPosition());
            MyApplication.firstChangedIndex = Math.min(MyApplication.firstChangedIndex, Math.min(fromPos, toPos));
            MyApplication.imagesReordered = true;
        }
    };
    /**
     * Assigned a new MyApplication in onCreate; this activity only sets its editMode field, true
     * on create and false in exitEditor.
     */
    private MyApplication app;
    private RelativeLayout tempLayout;
    private FrameLayout tempFrame;
    private ImageView tempImage;
    private InterstitialAd interstitialAd;
    private SelectedAdapter selectedAdapter;
    private EmptyRecyclerView recyclerView;
    private Toolbar toolbar;

    /**
     * Creates the interstitial and its listener. When onAdClosed fires, another ad is requested,
     * because each loaded interstitial can be shown only once.
     */
    private void loadInterstitialAd(final Context context) {
        this.interstitialAd = new InterstitialAd(context);
        // The ad unit id comes from the admob_inter string resource.
        this.interstitialAd.setAdUnitId(context.getResources().getString(R.string.admob_inter));
        this.interstitialAd.setAdListener(new AdListener() {

            @Override
            public void a() {
                super.a();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                // Load failures are only logged with their error code; no new request is made
                // here, so the next attempt comes only from requestInterstitialAd.
                Log.i("dsityadmobintr", "onAdFailedToLoad: " + i);
            }

            @Override
            public void b() {
                super.b();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                ImageEditActivity.this.requestInterstitialAd();
            }

            @Override
            public void d() {
                super.d();
            }
        });
    }

    /**
     * Binds a loaded native ad into the inflated small ad layout: it picks video media or the
     * first static image, registers each asset view with the ad view, fills in the text, and hides
     * optional assets the ad does not have.
     */
    private void populateNativeAd(UnifiedNativeAd nativeAd, UnifiedNativeAdView unifiedNativeAdView) {
        VideoController videoController = nativeAd.getVideoController();
        videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {

            @Override
            public void d() {
                super.d();
            }
        });
        MediaView mediaView = (MediaView) unifiedNativeAdView.findViewById(R.id.ad_media);
        ImageView imageView = (ImageView) unifiedNativeAdView.findViewById(R.id.ad_image);
        // Video ads use the MediaView and hide the ImageView; otherwise the ImageView shows the
        // first image and the MediaView is hidden, so this branch expects getImages to hold at
        // least one entry.
        if (videoController.hasVideoContent()) {
            unifiedNativeAdView.setMediaView(mediaView);
            imageView.setVisibility(View.GONE);
        } else {
            unifiedNativeAdView.setImageView(imageView);
            mediaView.setVisibility(View.GONE);
            imageView.setImageDrawable(nativeAd.getImages().get(0).getDrawable());
        }
        unifiedNativeAdView.setHeadlineView(unifiedNativeAdView.findViewById(R.id.ad_headline));
        unifiedNativeAdView.setBodyView(unifiedNativeAdView.findViewById(R.id.ad_body));
        unifiedNativeAdView.setCallToActionView(unifiedNativeAdView.findViewById(R.id.ad_call_to_action));
        unifiedNativeAdView.setIconView(unifiedNativeAdView.findViewById(R.id.ad_app_icon));
        unifiedNativeAdView.setPriceView(unifiedNativeAdView.findViewById(R.id.ad_price));
        unifiedNativeAdView.setStarRatingView(unifiedNativeAdView.findViewById(R.id.ad_stars));
        unifiedNativeAdView.setStoreView(unifiedNativeAdView.findViewById(R.id.ad_store));
        unifiedNativeAdView.setAdvertiserView(unifiedNativeAdView.findViewById(R.id.ad_advertiser));
        ((TextView) unifiedNativeAdView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) unifiedNativeAdView.getBodyView()).setText(nativeAd.getBody());
        ((Button) unifiedNativeAdView.getCallToActionView()).setText(nativeAd.getCallToAction());
        // A missing icon is hidden with GONE, while a missing price, store, rating or advertiser
        // uses INVISIBLE so that view keeps its space in the layout.
        if (nativeAd.getIcon() == null) {
            unifiedNativeAdView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) unifiedNativeAdView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            unifiedNativeAdView.getIconView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getPrice() == null) {
            unifiedNativeAdView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            unifiedNativeAdView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) unifiedNativeAdView.getPriceView()).setText(nativeAd.getPrice());
        }
        if (nativeAd.getStore() == null) {
            unifiedNativeAdView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            unifiedNativeAdView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) unifiedNativeAdView.getStoreView()).setText(nativeAd.getStore());
        }
        if (nativeAd.getStarRating() == null) {
            unifiedNativeAdView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) unifiedNativeAdView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            unifiedNativeAdView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getAdvertiser() == null) {
            unifiedNativeAdView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) unifiedNativeAdView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            unifiedNativeAdView.getAdvertiserView().setVisibility(View.VISIBLE);
        }
        // Called after every asset view is registered and filled, so the ad is attached to a fully
        // populated view.
        unifiedNativeAdView.setNativeAd(nativeAd);
    }

    /**
     * Does nothing until loadInterstitialAd has created the ad object; onCreate calls that first,
     * and onAdClosed calls this again after each shown ad.
     */
    private void requestInterstitialAd() {
        if (this.interstitialAd != null) {
            this.interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Shows only an ad that has finished loading; if none is ready the call is skipped, so
     * openPreview never waits on an ad.
     */
    private void showInterstitialAd() {
        if (this.interstitialAd != null && this.interstitialAd.isLoaded()) {
            this.interstitialAd.show();
        }
    }

    /**
     * Must run before setupRecyclerView, which uses both recyclerView and toolbar.
     */
    private void findViews() {
        this.recyclerView = (EmptyRecyclerView) findViewById(R.id.rvVideoAlbum);
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.toolbar.setTitleTextColor(-1);
    }

    /**
     * Sets up a vertical three-column grid backed by SelectedAdapter, shows list_empty while the
     * adapter has no items, and attaches the drag helper; it then installs the toolbar as the
     * action bar with an up arrow and writes the title into the custom toolbar_title view.
     */
    private void setupRecyclerView() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        this.selectedAdapter = new SelectedAdapter(this);
        this.recyclerView.setLayoutManager(gridLayoutManager);
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        this.recyclerView.setEmptyView(findViewById(R.id.list_empty));
        this.recyclerView.setAdapter(this.selectedAdapter);
        new ItemTouchHelper(this.touchCallback).attachToRecyclerView(this.recyclerView);
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        TextView toolbar_title = (TextView) this.toolbar.findViewById(R.id.toolbar_title);
        toolbar_title.setText(getString(R.string.arrange_images));

        // The built-in title is hidden so only the custom toolbar_title text shows.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    private void setupPlaceholder() {

    }

    /**
     * Clears editMode, then either returns RESULT_OK to the preview that launched this screen or
     * opens a new preview.
     */
    private void exitEditor() {
        app.editMode = false;
        if (fromPreview) {
            setResult(RESULT_OK);
            finish();
            return;
        }
        openPreview();
    }

    private void openPreview() {
        // Request code 114 is the one onActivityResult checks to close this screen once the
        // preview finishes with RESULT_OK.
        startActivityForResult(new Intent(this, PreviewActivity.class), 114);
        // The interstitial is shown right after the preview is started, only if one has loaded.
        showInterstitialAd();
    }

    /**
     * Requests one native ad; when it loads, a fresh small ad view is inflated, filled by
     * populateNativeAd and made the only child of the given container, while a failed load is only
     * logged and leaves the container as it was.
     */
    public void loadNativeAd(final LinearLayout linearLayout) {
        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.admob_native_advance));
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
                UnifiedNativeAdView unifiedNativeAdView = (UnifiedNativeAdView) ImageEditActivity.this.getLayoutInflater().inflate(R.layout.ad_unit_admob_small, null);
                ImageEditActivity.this.populateNativeAd(nativeAd, unifiedNativeAdView);
                linearLayout.removeAllViews();
                linearLayout.addView(unifiedNativeAdView);
            }
        });
        // Default video options are passed along with the native ad options.
        builder.withNativeAdOptions(new NativeAdOptions.Builder().setVideoOptions(new VideoOptions.Builder().build()).build());
        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                Log.i("dsityadmobnative", "onAdFailedToLoad: " + i);
            }
        }).build().loadAd(new AdRequest.Builder().build());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // When the preview started here finishes with RESULT_OK, this screen also finishes with
        // RESULT_OK.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 114:
                    setResult(RESULT_OK);
                    finish();
                    return;
                // Results for any other request code are ignored and this screen stays open.
                default:
                    return;
            }
        }
    }

    /**
     * Opened from the preview, back acts like finishing the edit through exitEditor; otherwise
     * this screen closes with RESULT_OK.
     */
    @Override
    public void onBackPressed() {
        if (this.fromPreview) {
            exitEditor();
            return;
        }
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_movie_album);
        // Only the presence of the extra matters, not its value.
        this.fromPreview = getIntent().hasExtra("extra_from_preview");
        app = new MyApplication();
        app.editMode = true;
        findViews();
        setupRecyclerView();
        setupPlaceholder();
        loadInterstitialAd(this);
        // The first interstitial request; later requests are made each time a shown ad is closed.
        requestInterstitialAd();
        loadNativeAd((LinearLayout) findViewById(R.id.native_ad_container));
        this.tempLayout = (RelativeLayout) findViewById(R.id.rlTemp);
        this.tempFrame = (FrameLayout) findViewById(R.id.frmTemp);
        this.tempImage = (ImageView) findViewById(R.id.ivTempImage);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_selection, menu);
        // The shared selection menu is reused with its clear item removed, so clearing is not
        // offered here and menu_done leads to exitEditor.
        menu.removeItem(R.id.menu_clear);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attributeSet) {
        return super.onCreateView(parent, name, context, attributeSet);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attributeSet) {
        return super.onCreateView(name, context, attributeSet);
    }

    /**
     * With fromPreview set, home goes to exitEditor directly; otherwise it goes through
     * onBackPressed, which finishes with RESULT_OK, while menu_done always calls exitEditor.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                if (this.fromPreview) {
                    exitEditor();
                } else {
                    onBackPressed();
                }
                break;
            case R.id.menu_done:
                exitEditor();
                break;
        }
        // The superclass result is returned even for items handled above.
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Rebinds the grid on return, so changes made to the shared image list while another screen
     * was in front show up.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (this.selectedAdapter != null) {
            this.selectedAdapter.notifyDataSetChanged();
        }
    }
}
