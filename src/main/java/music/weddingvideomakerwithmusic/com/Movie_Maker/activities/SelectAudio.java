/*
 * Lists the device's audio files and lets the user pick one. onCreate shows an ad-loading dialog,
 * requests a Facebook interstitial and an AdMob native ad, and sets up the image loader. It then
 * starts LoadAudioTask, which fills audioItems from MediaStore off the main thread and hands the
 * list to an AudioAdapter. selectAudio reads the chosen entry from that same list, stores it in
 * MyApplication's static fields and music data, and finishes with RESULT_OK. The image loader must
 * be initialized before the task builds its adapter, and onCreate's call order ensures that.
 */
package music.weddingvideomakerwithmusic.com.Movie_Maker.activities;

import android.app.ProgressDialog;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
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

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import music.weddingvideomakerwithmusic.com.Movie_Maker.adapter.AudioAdapter;
import music.weddingvideomakerwithmusic.com.Movie_Maker.model.MediaItem;
import music.weddingvideomakerwithmusic.com.Movie_Maker.model.SongInfo;
import music.weddingvideomakerwithmusic.com.Movie_Maker.helper.MyApplication;
import music.weddingvideomakerwithmusic.com.R;

public class SelectAudio extends AppCompatActivity {
	/**
	 * Filled by LoadAudioTask on its background thread and read by index in selectAudio; this same
	 * list instance is given to AudioAdapter.
	 */
	ArrayList<MediaItem> audioItems;
	ListView audioList;
	Typeface typeface;
	TextView titleView;
	ImageLoader imageLoader;

	private Toolbar toolbar;
	/**
	 * Ad-loading dialog, separate from LoadAudioTask's own dialog. Whichever comes first closes
	 * it: the 5-second timer, the interstitial loading, or 2 seconds after an ad error.
	 */
	private ProgressDialog progressDialog;
	private InterstitialAd interstitialAd;
	private MyApplication app;

	// Human-readable byte count; si selects 1000-based units instead of 1024-based ones
	public static String formatSize(long bytes, boolean si) {
		// si picks base 1000 with lowercase k; otherwise base 1024 with an i suffix.
		int unit = si ? 1000 : 1024;
		if (bytes < unit) {
			return new StringBuilder().append(bytes).append(" B").toString();
		}
		// exp is the largest power of unit not above bytes. For any positive long it stays between
		// 1 and 6, so charAt(exp - 1) always falls within the six prefix letters.
		int exp = (int) (Math.log((double) bytes) / Math.log((double) unit));
        String pre = new StringBuilder().append((si ? "kMGTPE" : "KMGTPE").charAt(exp - 1)).append(si ? "" : "i").toString();
		// Example: 1500 with si gives exp 1 and 1500 / 1000 = 1.5, so "1.5 kB"; 2048 without si
		// gives "2.0 KiB". String.format uses the default locale, so the decimal mark can be a
		// comma.
		return String.format("%.1f %sB", new Object[]{Double.valueOf(((double) bytes) / Math.pow((double) unit, (double) ((int) (Math.log((double) bytes) / Math.log((double) unit))))), pre});
	}

	/**
	 * Registers each asset view of the inflated layout with adView, fills it from the ad, and
	 * attaches the ad last.
	 */
	private void populateAdView(UnifiedNativeAd nativeAppInstallAd, UnifiedNativeAdView adView) {
		VideoController mediaContent = nativeAppInstallAd.getVideoController();
		mediaContent.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            public void d() {
                super.d();
            }
        });
		MediaView mediaView = (MediaView) adView.findViewById(R.id.ad_media);
		ImageView mainImageView = (ImageView) adView.findViewById(R.id.ad_image);
		// Video ads use the MediaView and hide the image view; otherwise the ad's first image is
		// shown and the MediaView is hidden.
		if (mediaContent.hasVideoContent()) {
			adView.setMediaView(mediaView);
			mainImageView.setVisibility(View.GONE);
		} else {
			adView.setImageView(mainImageView);
			mediaView.setVisibility(View.GONE);
			mainImageView.setImageDrawable(nativeAppInstallAd.getImages().get(0).getDrawable());
		}
		adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
		adView.setBodyView(adView.findViewById(R.id.ad_body));
		adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
		adView.setIconView(adView.findViewById(R.id.ad_app_icon));
		adView.setPriceView(adView.findViewById(R.id.ad_price));
		adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
		adView.setStoreView(adView.findViewById(R.id.ad_store));
		adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
		((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
		((TextView) adView.getBodyView()).setText(nativeAppInstallAd.getBody());
		((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
		// A missing icon is removed from the layout (GONE). Price, store, rating and advertiser
		// below only turn INVISIBLE and keep their space.
		if (nativeAppInstallAd.getIcon() == null) {
			adView.getIconView().setVisibility(View.GONE);
		} else {
			((ImageView) adView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());
			adView.getIconView().setVisibility(View.VISIBLE);
		}
		if (nativeAppInstallAd.getPrice() == null) {
			adView.getPriceView().setVisibility(View.INVISIBLE);
		} else {
			adView.getPriceView().setVisibility(View.VISIBLE);
			((TextView) adView.getPriceView()).setText(nativeAppInstallAd.getPrice());
		}
		if (nativeAppInstallAd.getStore() == null) {
			adView.getStoreView().setVisibility(View.INVISIBLE);
		} else {
			adView.getStoreView().setVisibility(View.VISIBLE);
			((TextView) adView.getStoreView()).setText(nativeAppInstallAd.getStore());
		}
		if (nativeAppInstallAd.getStarRating() == null) {
			adView.getStarRatingView().setVisibility(View.INVISIBLE);
		} else {
			((RatingBar) adView.getStarRatingView()).setRating(nativeAppInstallAd.getStarRating().floatValue());
			adView.getStarRatingView().setVisibility(View.VISIBLE);
		}
		if (nativeAppInstallAd.getAdvertiser() == null) {
			adView.getAdvertiserView().setVisibility(View.INVISIBLE);
		} else {
			((TextView) adView.getAdvertiserView()).setText(nativeAppInstallAd.getAdvertiser());
			adView.getAdvertiserView().setVisibility(View.VISIBLE);
		}
		// Done after all asset views are registered and filled, so the ad is bound to the final
		// set of views.
		adView.setNativeAd(nativeAppInstallAd);
	}

	/**
	 * Loads a Facebook interstitial and shows it as soon as it loads, dismissing the dialog right
	 * before showing.
	 */
	private void loadInterstitialAd() {
		interstitialAd = new InterstitialAd(this, getString(R.string.fb_inter));
		interstitialAd.setAdListener(new InterstitialAdListener() {
			public void onAdLoaded(Ad ad) {
				// Shows the ad whenever it loads, even if the 5-second timer in onCreate has
				// already closed the dialog.
				if (interstitialAd != null && interstitialAd.isAdLoaded()) {
					progressDialog.dismiss();
					interstitialAd.show();
				}
			}

			public void b(Ad ad) {
			}

			public void onError(Ad ad, AdError adError) {
				Log.i("hr", "onError:n " + adError.getErrorCode() + " " + adError.getErrorMessage());
				// Keeps the dialog up 2 more seconds after a failure before closing it.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						progressDialog.dismiss();
					}
				}, 2000);
			}

			public void c(Ad ad) {
			}

			public void d(Ad ad) {
			}

			public void e(Ad ad) {
			}
		});
		interstitialAd.loadAd();
	}

	private void initImageLoader() {
		// Weak references let cached bitmaps be reclaimed under memory pressure. RGB_565 uses 2
		// bytes per pixel with no alpha, half of ARGB_8888. Images fade in over 400 ms.
		ImageLoaderConfiguration builder = new ImageLoaderConfiguration.Builder(getApplicationContext()).memoryCache(new WeakMemoryCache()).defaultDisplayImageOptions(new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).displayer(new FadeInBitmapDisplayer(400)).build()).build();
		imageLoader = ImageLoader.getInstance();
		// init must run before LoadAudioTask builds the AudioAdapter that receives imageLoader.
		imageLoader.init(builder);
	}

	/**
	 * Requests one AdMob native ad. On success the filled small ad layout replaces whatever
	 * adContainer holds; on failure only the error code is logged and the container is left as it
	 * was.
	 */
	public void loadNativeAd(final LinearLayout adContainer) {
		AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.admob_native_advance));
		builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
			public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
				UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.ad_unit_admob_small, null);
				populateAdView(unifiedNativeAd, adView);
				adContainer.removeAllViews();
				adContainer.addView(adView);
			}
		});
		VideoOptions videoOptions = new VideoOptions.Builder().build();
		NativeAdOptions nativeAdOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
		builder.withNativeAdOptions(nativeAdOptions);
		builder.withAdListener(new AdListener() {
			public void onAdFailedToLoad(int errorCode) {
				Log.i("dsityadmobnative", "onAdFailedToLoad: " + errorCode);
			}
		}).build().loadAd(new AdRequest.Builder().build());
	}

	/**
	 * position indexes audioItems, so it must be within 0 to size - 1. An out-of-range value
	 * throws from the logging lines, before the try.
	 */
	public void selectAudio(int position) {
		Log.e("", "File name :" + this.audioItems.get(position).getTitle());
		Log.e("", "File path :" + this.audioItems.get(position).getFilePath());
		try {
			// The static selection fields are set before the metadata read. If that read throws,
			// they keep the new values, but no result is set and the screen stays open with a
			// message.
			MyApplication.audioSelected = 1;
			MyApplication.selectedAudioName = this.audioItems.get(position).getTitle();
			MyApplication.selectedAudioPath = this.audioItems.get(position).getFilePath();
			SongInfo songInfo = new SongInfo();
			songInfo.artist = this.audioItems.get(position).getFilePath();
			songInfo.title = this.audioItems.get(position).getTitle();
			Uri uri = Uri.parse(this.audioItems.get(position).getFilePath());
			MediaMetadataRetriever mmr = new MediaMetadataRetriever();
			mmr.setDataSource(getApplicationContext(), uri);
			// The duration is given in milliseconds.
			songInfo.duration = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
			this.app.setMusicData(songInfo);
			// RESULT_OK is set only after the music data is stored, so the caller sees OK only for
			// a fully read file.
			setResult(RESULT_OK);
			finish();
		} catch (Exception e) {
			Toast.makeText(this, "This song can't be read, please choose another", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Leaves without setting a result, so the caller receives RESULT_CANCELED.
	 */
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_selectaudio);
		audioItems = new ArrayList();
		app = MyApplication.getInstance();
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		// Clears the default action bar title so only the custom toolbar_title view shows text.
		getSupportActionBar().setTitle(null);
		progressDialog = new ProgressDialog(this, R.style.FbAdDialogStyle);
		progressDialog.setMessage("Loading Ads..");
		progressDialog.show();
		// Closes the ad dialog after 5 seconds even if no interstitial event arrives.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				progressDialog.dismiss();
			}
		}, 5000);
		loadInterstitialAd();
		loadNativeAd((LinearLayout) findViewById(R.id.native_ad_container));
		titleView = (TextView) toolbar.findViewById(R.id.toolbar_title);
		titleView.setText(getString(R.string.select_music));
		titleView.setTypeface(typeface);
		initImageLoader();
		audioList = (ListView) findViewById(R.id.listview);
		// Started last, after initImageLoader and the ListView lookup that showResults depends on.
		new LoadAudioTask().execute(new Void[0]);
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		// android.R.id.home is the toolbar's up button.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Reads all external audio entries into audioItems behind a non-cancelable dialog, then binds
	 * them to the list.
	 */
	class LoadAudioTask extends AsyncTask<Void, Void, Boolean> {
		Cursor cursor = null;
		ProgressDialog progressDialog = null;

		LoadAudioTask() {
		}

		protected void onPreExecute() {
			this.progressDialog = new ProgressDialog(SelectAudio.this);
			this.progressDialog.setMessage("Loading Audio...");
			this.progressDialog.setCancelable(false);
			this.progressDialog.show();
		}

		protected Boolean doInBackground(Void... params) {
			FileUtils.creationsDir.getName();
			// Sorted by date_added descending, so the newest files come first. managedQuery ties
			// the cursor to this activity's lifecycle.
			this.cursor = managedQuery(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{"_id", "_data", "_display_name", "_size", "duration", "date_added", "album", "album_id"}, null, null, "date_added DESC");
			// An empty result skips the loop, and the list is later bound with no rows.
			if (this.cursor.moveToFirst()) {
				String songName;
				String file;
				int songSize;
				do {
					Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MyApplication.getIdFromCursor(this.cursor));
					int durationColumn = this.cursor.getColumnIndexOrThrow("duration");
					songName = this.cursor.getString(this.cursor.getColumnIndexOrThrow("_display_name"));
					file = this.cursor.getString(this.cursor.getColumnIndex("_data"));
					// Minutes and leftover seconds: 185000 ms gives 3 minutes and 185 - 180 = 5
					// seconds, so "03:05". Minutes are not capped, so 100 minutes or more prints
					// three digits.
					String time = String.format("%02d:%02d", new Object[]{Long.valueOf(TimeUnit.MILLISECONDS.toMinutes(this.cursor.getLong(durationColumn))), Long.valueOf(TimeUnit.MILLISECONDS.toSeconds(this.cursor.getLong(durationColumn)) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(this.cursor.getLong(durationColumn))))});
					songSize = this.cursor.getInt(this.cursor.getColumnIndexOrThrow("_size"));
					Log.e("", "name " + songName);
					Log.e("", "vid duration" + time);
					Log.e("", "vid size" + SelectAudio.formatSize((long) songSize, true));
					Long albumID = Long.valueOf(this.cursor.getLong(this.cursor.getColumnIndexOrThrow("album_id")));
					Log.e("", "===album id" + albumID);
					// Size is stored already formatted in base 1000; for example, 4500000 bytes
					// becomes "4.5 MB".
					SelectAudio.this.audioItems.add(new MediaItem(songName, file, time, SelectAudio.formatSize((long) songSize, true), 0, false, albumID));
				} while (this.cursor.moveToNext());
			}
			// Always true; showResults ignores the value.
			return Boolean.valueOf(true);
		}

		protected void onPostExecute(Boolean result) {
			showResults(result);
		}

		protected void showResults(Boolean result) {
			// Dismisses only while the dialog is still showing.
			if (this.progressDialog != null && this.progressDialog.isShowing()) {
				this.progressDialog.dismiss();
			}
			// Runs on the main thread after the background fill, so the adapter gets the complete
			// list.
			SelectAudio.this.audioList.setAdapter(new AudioAdapter(SelectAudio.this, SelectAudio.this.audioItems, SelectAudio.this.imageLoader));
		}
	}
}
