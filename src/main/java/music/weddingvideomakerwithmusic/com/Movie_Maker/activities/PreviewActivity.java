/*
 * Runs the preview and edit screen of a slideshow video. An ImageCreatorService started in
 * onCreate renders frames into the shared MyApplication.frameImages list, and a PlaybackController
 * posted on a Handler shows them one by one at 30 frames per image while a looping MediaPlayer
 * plays the chosen or default song. Bottom tabs switch between panels for animation, theme frames,
 * per-image duration, music, text and stickers, and adding images; pickers return through
 * onActivityResult, which restarts rendering and resets playback. Stickers live on a FrameLayout
 * overlay that Done flattens into a PNG before CreateVideoService builds the video, and service
 * callbacks then open the share screen.
 */
package music.weddingvideomakerwithmusic.com.Movie_Maker.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.apkfuns.xprogressdialog.XProgressDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.MediaStoreSignature;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import music.weddingvideomakerwithmusic.com.Movie_Maker.adapter.GifAdapter;
import music.weddingvideomakerwithmusic.com.Movie_Maker.adapter.ThemeAdapter;
import music.weddingvideomakerwithmusic.com.Movie_Maker.adapter.ThemePagerAdapter;
import music.weddingvideomakerwithmusic.com.Movie_Maker.helper.DefaultAudioSource;
import music.weddingvideomakerwithmusic.com.Movie_Maker.helper.MyApplication;
import music.weddingvideomakerwithmusic.com.Movie_Maker.listener.DoneListener;
import music.weddingvideomakerwithmusic.com.Movie_Maker.listener.ValueListener;
import music.weddingvideomakerwithmusic.com.Movie_Maker.model.EffectSlot;
import music.weddingvideomakerwithmusic.com.Movie_Maker.model.ImageData;
import music.weddingvideomakerwithmusic.com.Movie_Maker.model.Segment;
import music.weddingvideomakerwithmusic.com.Movie_Maker.model.SongInfo;
import music.weddingvideomakerwithmusic.com.Movie_Maker.service.CreateVideoService;
import music.weddingvideomakerwithmusic.com.Movie_Maker.service.ImageCreatorService;
import music.weddingvideomakerwithmusic.com.Movie_Maker.sticker.Effect;
import music.weddingvideomakerwithmusic.com.Movie_Maker.sticker.TextStickerView;
import music.weddingvideomakerwithmusic.com.Movie_Maker.util.ImageScaler;
import music.weddingvideomakerwithmusic.com.Movie_Maker.view.CreatingVideoView;
import music.weddingvideomakerwithmusic.com.Movie_Maker.view.ProgressBarView;
import music.weddingvideomakerwithmusic.com.R;
import music.weddingvideomakerwithmusic.com.aaaaaa.activities.ShareActivity;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

/**
 * The activity is its own listener for tabs, clicks, the play seek bar and the frame picker
 * adapter, so onClick dispatches by view id and the seek bar callbacks work from the isTracking
 * state.
 */
public class PreviewActivity extends AppCompatActivity implements TabLayout.OnTabSelectedListener,View.OnClickListener, SeekBar.OnSeekBarChangeListener, GifAdapter.OnSelectListener {
    private View loader;
    private RequestManager glide;
    private Handler handler;
    private View playPauseView;
    private ImageView previewImage;
    private ImageView frameImage;
    /**
     * A single runnable is reused for every tick. play removes any queued copy before posting, and
     * run re-posts only itself, so one tick chain is queued at a time.
     */
    private PreviewActivity.PlaybackController playback;
    private MediaPlayer mediaPlayer;
    /**
     * Sets how many seconds each source image lasts in the preview and the video. The constructor
     * starts it at 2, initData refreshes it from MyApplication, and the duration controls write it
     * back there.
     */
    private float secondsPerImage;
    /**
     * The max is (image count - 1) * 30 frames. Secondary progress counts the frames rendered so
     * far, and playback never moves past it.
     */
    private SeekBar playSeekBar;
    /**
     * Holds a copy of currentFrame after each shown frame and goes back to 0 with it when the
     * timeline ends.
     */
    private int lastFrame;
    private int startFrame;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private boolean created;
    private double progressValue;
    private boolean firstLaunch;
    private Bitmap stickerBitmap;
    private ImageView addTextButton;
    private TextStickerView currentTextSticker;
    private InputMethodManager inputMethodManager;
    /**
     * Lists the overlay frames offered in the theme list; entry 0 is the None choice, which
     * onSelected treats as clearing the overlay.
     */
    public ArrayList<Segment> frames;
    LayoutInflater inflater;
    /**
     * Request code for the audio picker, matched by case 101 in onActivityResult.
     */
    private final int requestAudio = 101;
    private final int requestEdit = 103;
    private final int requestImages = 102;
    private ImageView backButton;
    private ImageView doneButton;
    private MyApplication application;
    private ArrayList<ImageData> images;
    private Float[] durations;
    private ThemeAdapter themeAdapter;
    private TextView endTimeText;
    private TextView timeText;
    private RecyclerView animationList;
    private RecyclerView themeList;
    private GifAdapter frameAdapter;
    private DiscreteSeekBar durationSeekBar;
    private ImageView removeButton;
    private ImageView plusButton;
    private EditText secondsInput;
    private TextView okButton;
    private ImageView animIcon;
    private ImageView themeIcon;
    private ImageView durationIcon;
    private ImageView musicIcon;
    private ImageView editIcon;
    float dialogSeconds;
    private ImageView emojiIcon;
    private ImageView addImageIcon;
    private View animIndicator;
    private View themeIndicator;
    private View durationIndicator;
    private View musicIndicator;
    private View editIndicator;
    private View emojiIndicator;
    private View addIndicator;
    private LinearLayout addMusicLayout;
    private TextView songNameText;
    private ImageView addAnotherButton;
    private ImageView deleteButton;
    private LinearLayout animationTab;
    private LinearLayout themeTab;
    private LinearLayout durationTab;
    private LinearLayout musicTab;
    private LinearLayout editTab;
    private LinearLayout emojiTab;
    private LinearLayout addImageTab;
    private ImageView addImagesButton;
    private LinearLayout animationPanel;
    private LinearLayout themePanel;
    private LinearLayout durationPanel;
    private LinearLayout musicPanel;
    private LinearLayout editPanel;
    private LinearLayout emojiPanel;
    private LinearLayout addPanel;

    /**
     * Index of the next frame to show; the seek bar, the elapsed time label and the music position
     * are all derived from it.
     */
    int currentFrame;
    private EditText textInput;
    private TextView cancelText;
    private TextView confirmText;
    /**
     * True while the user drags the play seek bar; showNextFrame then leaves the bar's progress
     * alone so the drag isn't overwritten.
     */
    boolean isTracking;
    /**
     * Snapshot of the image list taken just before the image picker opens, compared afterwards by
     * isImageListChanged.
     */
    ArrayList<ImageData> previousImages;
    String[] fonts;
    float seekValue;
    private String videoPath;
    private int stickerResId;
    private Effect currentSticker;
    /**
     * Image and text sticker views in the order they were added; the onTop handlers move an entry
     * to the end.
     */
    private ArrayList<View> stickerViews;
    private ArrayList<EffectSlot> stickerSlots;
    private int stickerIndex;
    private String stickerPath;
    private FrameLayout stickerFrame;
    private int selectedIndex;
    private int initialSize;
    private ProgressBarView progressBarView;
    private CreatingVideoView creatingVideoView;
    private TextView progressText;
    private XProgressDialog progressDialog;

    /**
     * Stops preview audio and ticks before starting CreateVideoService, so the preview doesn't
     * keep running while the video is encoded. The dialog is kept in progressDialog so the
     * setTitle callback registered in onResume can dismiss it.
     */
    private void createVideo() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }

        handler.removeCallbacks(playback);

        startService(new Intent(this, CreateVideoService.class));

        final XProgressDialog dialog = new XProgressDialog(this, "Processing ...", 1);
        dialog.setMessage("Processing ...");
        dialog.show();
        progressDialog = dialog;
    }

    @SuppressLint("WrongConstant")
    private void openShareScreen() {
        Intent intent = new Intent(this, ShareActivity.class);
        intent.putExtra(Intent.EXTRA_TEXT, videoPath);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        startActivityForResult(intent, 112);
    }

    /**
     * Compares the snapshot with the current selection by path. It returns true if the list shrank
     * or if any of the first previousImages.size() paths differ: [a,b] to [a,c] is a change, but
     * [a,b] to [a,b,c], where an image was only appended, returns false. A true result also sets
     * MyApplication.imagesChanged.
     */
    private boolean isImageListChanged() {
        if (previousImages.size() > application.getSelectedImages().size()) {
            MyApplication.imagesChanged = true;
            return true;
        } else
            for (int i = 0; i < previousImages.size(); i++) {
                if (!previousImages.get(i).imagePath.equals(application.getSelectedImages().get(i).imagePath)) {
                    MyApplication.imagesChanged = true;
                    return true;
                }
            }
        return false;
    }

    // Keeps the music position in step with the current frame (30 frames per image).
    private void seekMusic() {
        if (mediaPlayer != null) {
            try {
                // Converts the frame to milliseconds: frame 45 at 2 s per image gives 45 / 30 * 2
                // * 1000 = 3000 ms. The modulo against the track length wraps positions past the
                // end of a short song, matching the looping player. An IllegalStateException from
                // a player in the wrong state is only logged.
                mediaPlayer.seekTo((int) (((float) currentFrame) / 30 * secondsPerImage * 1000) % mediaPlayer.getDuration());
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Flattens every sticker on the overlay into one bitmap and writes it through
     * saveImageInCache, which also registers the file with MyApplication as the overlay frame for
     * the video.
     */
    private void saveStickerLayer() {
        stickerBitmap = captureView(stickerFrame);
        saveImageInCache(stickerBitmap);
    }

    /**
     * Draws the view at its current laid-out size into an ARGB_8888 bitmap. Bitmap.createBitmap
     * throws for a width or height of 0, so the view must already be measured.
     */
    private Bitmap textViewToBitmap(View view) {
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(returnedBitmap);
        view.draw(canvas);

        return returnedBitmap;
    }

    /**
     * Writes the overlay as stickerimage.png inside FileUtils.creationsDir, creating the directory
     * if needed and deleting any earlier file of that name, so each Done replaces the previous
     * overlay.
     */
    private void saveImageInCache(Bitmap bmp) {
        Log.v("TAG", "saveImageInCache is called");

        Environment.getExternalStorageDirectory();

        if (!com.github.hiteshsondhi88.libffmpeg.FileUtils.creationsDir.exists()) {
            com.github.hiteshsondhi88.libffmpeg.FileUtils.creationsDir.mkdirs();
        }
        OutputStream outStream = null;
        String image = "stickerimage" + ".png";
        File file2;
        if (new File(com.github.hiteshsondhi88.libffmpeg.FileUtils.creationsDir, image).exists()) {
            file2 = new File(com.github.hiteshsondhi88.libffmpeg.FileUtils.creationsDir, image);
            file2.delete();
        }
        File file = new File(com.github.hiteshsondhi88.libffmpeg.FileUtils.creationsDir, image);
        file.renameTo(file);
        String cacheImageUri = "file://" + com.github.hiteshsondhi88.libffmpeg.FileUtils.creationsDir.getAbsolutePath() + "/" + image;
        String uri2 = com.github.hiteshsondhi88.libffmpeg.FileUtils.creationsDir.getAbsolutePath() + "/" + image;
        stickerPath = null;
        stickerPath = uri2;

        Log.d("cache uri=", cacheImageUri + " uri2" + uri2);

        // Scales the bitmap to the output video size so the overlay lines up with the frames; a
        // bitmap already that size is written as it is.
        if (bmp.getWidth() != MyApplication.videoWidth ||
                bmp.getHeight() != MyApplication.videoHeight) {
            bmp = ImageScaler.scale(bmp,
                    MyApplication.videoWidth, MyApplication.videoHeight);
        }
        try {

            outStream = new FileOutputStream(file);
            // PNG keeps the transparent areas around the stickers; the quality argument has no
            // effect for PNG.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, outStream);
            outStream.flush();
            outStream.close();
            // The media scan and setOverlayFramePath only run after a successful write; any
            // exception skips both and is only logged.
            MediaScannerConnection.scanFile(this, new String[]{stickerPath}, new String[]{"image/*"}, null);
            application.setOverlayFramePath(stickerPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does the same drawing as textViewToBitmap, applied to the whole sticker frame, so the
     * capture has the frame's on-screen size until saveImageInCache rescales it.
     */
    private Bitmap captureView(View view) {
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(returnedBitmap);
        view.draw(canvas);

        return returnedBitmap;
    }

    /**
     * Replaces the player with one for the song in MyApplication's music data. The song location
     * is kept in SongInfo.artist, and loadMusic stores the temp file path there. With no music
     * data, the current player, if any, is kept.
     */
    private void prepareMusic() {
        SongInfo songInfo = application.getMusicData();

        if (songInfo != null) {
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = MediaPlayer.create(this, Uri.parse(songInfo.artist));
            // Looping keeps audio running across repeated passes of the preview.
            mediaPlayer.setLooping(true);
            try {
                mediaPlayer.prepare();
            } catch (IllegalStateException | IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Holds audio back while the loader is showing; showNextFrame starts the player itself when it
     * hides the loader, so sound begins with the first rendered frames.
     */
    private void startMusic() {
        if (loader.getVisibility() == View.VISIBLE) {
            return;
        }
        if (mediaPlayer != null) {
            if (!mediaPlayer.isPlaying())
                mediaPlayer.start();
        }
    }

    /**
     * Pauses only a player that is actually playing; with no player this does nothing.
     */
    private void pauseMusic() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying())
                mediaPlayer.pause();
        }
    }

    /**
     * Looks up every view and marks the animation tab as active, with only its panel visible. It
     * must run before initData and setListeners, which use these fields.
     */
    private void initViews() {
        backButton = (ImageView) findViewById(R.id.icBack);
        doneButton = (ImageView) findViewById(R.id.icDone);

        loader = findViewById(R.id.flLoader);
        previewImage = (ImageView) findViewById(R.id.previewImageView1);
        frameImage = (ImageView) findViewById(R.id.ivFrame);
        stickerFrame = (FrameLayout) findViewById(R.id.frmSticker);
        playSeekBar = (SeekBar) findViewById(R.id.sbPlayTime);
        endTimeText = (TextView) findViewById(R.id.tvEndTime);
        timeText = (TextView) findViewById(R.id.tvTime);
        playPauseView = findViewById(R.id.ivPlayPause);
        animationList = (RecyclerView) findViewById(R.id.rvAnimation);
        themeList = (RecyclerView) findViewById(R.id.rvTheme);
        durationSeekBar = (DiscreteSeekBar) findViewById(R.id.durSeekBar);
        addMusicLayout = (LinearLayout) findViewById(R.id.llAddMusic);
        songNameText = (TextView) findViewById(R.id.txtSongName);
        animationTab = (LinearLayout) findViewById(R.id.llAnimation);
        themeTab = (LinearLayout) findViewById(R.id.llTheme);
        durationTab = (LinearLayout) findViewById(R.id.llDuration);
        musicTab = (LinearLayout) findViewById(R.id.llMusic);
        editTab = (LinearLayout) findViewById(R.id.llEdit);
        emojiTab = (LinearLayout) findViewById(R.id.llEmoji);
        addImageTab = (LinearLayout) findViewById(R.id.llAddImage);
        addImagesButton = (ImageView) findViewById(R.id.ivAddImages);
        animationPanel = (LinearLayout) findViewById(R.id.llSubAnimation);
        themePanel = (LinearLayout) findViewById(R.id.llSubTheme);
        durationPanel = (LinearLayout) findViewById(R.id.llSubDuration);
        musicPanel = (LinearLayout) findViewById(R.id.llSubMusic);
        editPanel = (LinearLayout) findViewById(R.id.llSubEdit);
        emojiPanel = (LinearLayout) findViewById(R.id.llSubEmoji);
        addPanel = (LinearLayout) findViewById(R.id.llSubAdd);
        animIcon = (ImageView) findViewById(R.id.textAnim);
        themeIcon = (ImageView) findViewById(R.id.textTheme);
        durationIcon = (ImageView) findViewById(R.id.textDur);
        musicIcon = (ImageView) findViewById(R.id.textMusic);
        editIcon = (ImageView) findViewById(R.id.textEdit);
        emojiIcon = (ImageView) findViewById(R.id.textEmoji);
        addImageIcon = (ImageView) findViewById(R.id.textAddImage);
        animIndicator = findViewById(R.id.viewAnim1);
        themeIndicator = findViewById(R.id.viewTheme1);
        durationIndicator = findViewById(R.id.viewDur1);
        musicIndicator = findViewById(R.id.viewMusic1);
        editIndicator = findViewById(R.id.viewEdit1);
        emojiIndicator = findViewById(R.id.viewEmoji1);
        addIndicator = findViewById(R.id.viewAdd1);
        addAnotherButton = (ImageView) findViewById(R.id.ivAddAnother);
        deleteButton = (ImageView) findViewById(R.id.ivDelete);
        addTextButton = (ImageView) findViewById(R.id.ivAddText);

        resetTabIcons();

        animIcon.setColorFilter(getResources().getColor(R.color.selectedicon));
        animIndicator.setVisibility(View.VISIBLE);
        hideSubPanels();
        animationPanel.setVisibility(View.VISIBLE);

        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.pager);


        // Adds three tabs for the sticker pager, and the adapter gets the tab count. Icons are set
        // after setupWithViewPager, which repopulates the tabs from the pager adapter.
        tabLayout.addTab(tabLayout.newTab());
        tabLayout.addTab(tabLayout.newTab());
        tabLayout.addTab(tabLayout.newTab());
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setOnTabSelectedListener(this);
        ThemePagerAdapter adapter = new ThemePagerAdapter
                (getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            if (i == 0) {
                tabLayout.getTabAt(i).setIcon(R.drawable.e1);
            } else if (i == 1) {
                tabLayout.getTabAt(i).setIcon(R.drawable.s1);
            } else if (i == 2) {
                tabLayout.getTabAt(i).setIcon(R.drawable.sticker_type_text_1);
            }
        }

        // Any touch on the overlay first takes every sticker out of edit mode; returning false
        // leaves the touch to the frame's normal handling.
        stickerFrame.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                doneListener.onDone();
                return false;
            }
        });
    }

    /**
     * Puts all seven tab icons back to white and hides their indicators; the tab click handlers
     * call it before highlighting the chosen tab.
     */
    private void resetTabIcons() {
        animIcon.setColorFilter(getResources().getColor(R.color.white));
        themeIcon.setColorFilter(getResources().getColor(R.color.white));
        durationIcon.setColorFilter(getResources().getColor(R.color.white));
        musicIcon.setColorFilter(getResources().getColor(R.color.white));
        editIcon.setColorFilter(getResources().getColor(R.color.white));
        emojiIcon.setColorFilter(getResources().getColor(R.color.white));
        addImageIcon.setColorFilter(getResources().getColor(R.color.white));
        animIndicator.setVisibility(View.GONE);
        themeIndicator.setVisibility(View.GONE);
        durationIndicator.setVisibility(View.GONE);
        musicIndicator.setVisibility(View.GONE);
        editIndicator.setVisibility(View.GONE);
        emojiIndicator.setVisibility(View.GONE);
        addIndicator.setVisibility(View.GONE);
    }

    /**
     * Hides all seven option panels so the caller can show exactly one.
     */
    private void hideSubPanels() {
        animationPanel.setVisibility(View.GONE);
        themePanel.setVisibility(View.GONE);
        durationPanel.setVisibility(View.GONE);
        musicPanel.setVisibility(View.GONE);
        editPanel.setVisibility(View.GONE);
        emojiPanel.setVisibility(View.GONE);
        addPanel.setVisibility(View.GONE);
    }

    /**
     * Reads the duration and image list from MyApplication, sizes the seek bar and end time, shows
     * the first image, sets up music, starts playback and wires the duration bar. application is
     * read here before the reassignment below; onCreate has already set it.
     */
    private void initData() {
        secondsPerImage = application.getSecondsPerImage();
        inflater = LayoutInflater.from(this);
        glide = Glide.with(this);
        application = MyApplication.getInstance();
        images = application.getSelectedImages();
        for (int i = 0; i < images.size(); i++) {
            Log.i("jj", "init: " + images.get(i).getImagePath());
        }
        // With 5 images the bar max is 4 * 30 = 120 frames, and at 2 s per image the end time is 4
        // * 2 = 8 s, shown as 00:08.
        playSeekBar.setMax((images.size() - 1) * 30);

        int time = (int) ((images.size() - 1) * secondsPerImage);

        endTimeText.setText(String.format("%02d:%02d", time / 60, time % 60));
        initRecyclerViews();

        // Shows the first selected image until rendered frames arrive; this requires at least one
        // selected image.
        glide.load(application.getSelectedImages().get(0).imagePath).into(previewImage);

        loadMusic();

        // Starts ticking right away; audio waits until showNextFrame hides the loader.
        playback.play();
        durationSeekBar.setProgress(((int) secondsPerImage));
        durationSeekBar.setOnProgressChangeListener(new org.adw.library.widgets.discreteseekbar.DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onStartTrackingTouch(org.adw.library.widgets.discreteseekbar.DiscreteSeekBar discreteSeekBar) {

            }

            @Override
            public void onProgressChanged(org.adw.library.widgets.discreteseekbar.DiscreteSeekBar discreteSeekBar, int value, boolean fromUser) {
                seekValue = value;
                if (seekValue == 6) {
                    playback.pause();
                    final Dialog dialog = new Dialog(PreviewActivity.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.max_duration_dialog);

                    removeButton = (ImageView) dialog.findViewById(R.id.icRemove);
                    removeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Minus and plus change the typed value by 1 without bounds, because
                            // the range is only checked on OK. The field then shows a float string
                            // such as 5.0.
                            dialogSeconds = enteredSeconds();

                            dialogSeconds = dialogSeconds - 1;
                            secondsInput.setText(String.valueOf(dialogSeconds));

                        }
                    });

                    plusButton = (ImageView) dialog.findViewById(R.id.icPlus);
                    plusButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            dialogSeconds = enteredSeconds();

                            dialogSeconds = dialogSeconds + 1;
                            secondsInput.setText(String.valueOf(dialogSeconds));

                        }
                    });

                    secondsInput = (EditText) dialog.findViewById(R.id.edSecond);
                    // The dialog starts at 6, the bar value that opened it.
                    secondsInput.setText("6");
                    okButton = (TextView) dialog.findViewById(R.id.txtOk);
                    okButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            secondsInput.getText().toString();
                            // Accepts 1 to 10 inclusive, so 7.5 is stored and applied. A value of
                            // 0 from an empty or unreadable field, 11, or -1 only shows a toast
                            // and keeps the dialog open. Closing the dialog any other way leaves
                            // playback paused.
                            if (enteredSeconds() <= 10 && enteredSeconds() >= 1) {
                                secondsPerImage = Float.parseFloat(secondsInput.getText().toString());
                                application.setSecondsPerImage(secondsPerImage);
                                Log.i("jj", "onClick: " + application.getSecondsPerImage());
                                playback.play();
                                // Only values under 6 are mirrored to the bar, as a truncated int;
                                // an accepted 8 leaves the bar on 6 while playback uses 8 s per
                                // image.
                                if (secondsPerImage < 6) {
                                    durationSeekBar.setProgress(((int) secondsPerImage));
                                }
                                dialog.dismiss();
                            } else {
                                Toast.makeText(PreviewActivity.this, "Duration must be less than or equals to 10 second and more than or equals to 1 second!", Toast.LENGTH_SHORT).show();
                            }

                        }
                    });

                    dialog.show();
                    // Widens the shown dialog to the full screen width.
                    WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                    Window window = dialog.getWindow();
                    layoutParams.copyFrom(window.getAttributes());
                    layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                    window.setAttributes(layoutParams);
                } else {
                    // Any other value, such as 3, sets 3 s per image, saves it in MyApplication
                    // and re-posts the tick at 3000 / 30 = 100 ms.
                    secondsPerImage = seekValue;
                    application.setSecondsPerImage(secondsPerImage);
                    playback.play();
                }
            }


            @Override
            public void onStopTrackingTouch(DiscreteSeekBar discreteSeekBar) {

            }
        });
    }

    /**
     * The seconds field of the custom duration dialog; an empty or unreadable entry counts as 0,
     * which OK refuses.
     */
    private float enteredSeconds() {
        try {
            return Float.parseFloat(secondsInput.getText().toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Both lists scroll horizontally in a single row. The animation list gets ThemeAdapter here;
     * the theme list's adapter is attached later by initFrameAdapter, once loadFrames has built
     * its data.
     */
    private void initRecyclerViews() {
        themeAdapter = new ThemeAdapter(this);

        new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        GridLayoutManager linearLayoutManager = new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false);
        animationList.setLayoutManager(linearLayoutManager);
        animationList.setItemAnimator(new DefaultItemAnimator());
        animationList.setAdapter(themeAdapter);
        themeList.setLayoutManager(new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false));
        themeList.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Needs frames to be built already. The activity is passed as both the context and the
     * selection listener, so picks arrive in onSelected.
     */
    private void initFrameAdapter() {
        frameAdapter = new GifAdapter(this, frames, this);
        themeList.setAdapter(frameAdapter);
    }

    /**
     * Builds the overlay frame choices in display order. The first entry stands for no frame, and
     * onSelected handles its position 0 separately.
     */
    private void loadFrames() {
        frames = new ArrayList<>();
        frames.add(new Segment(1, R.drawable.frame_none_selected, R.drawable.frame_none_selected, "None"));
        frames.add(new Segment(1, R.drawable.frame_1, R.drawable.frame_1, "Balloon"));
        frames.add(new Segment(1, R.drawable.frame_2, R.drawable.frame_2, "Box"));
        frames.add(new Segment(1, R.drawable.frame_3, R.drawable.frame_3, "Camera"));
        frames.add(new Segment(1, R.drawable.frame_4, R.drawable.frame_4, "Classical"));
        frames.add(new Segment(1, R.drawable.frame_5, R.drawable.frame_5, "Deer"));
        frames.add(new Segment(1, R.drawable.frame_6, R.drawable.frame_6, "Garland"));
        frames.add(new Segment(1, R.drawable.frame_7, R.drawable.frame_7, "Balloon"));
        frames.add(new Segment(1, R.drawable.frame_8, R.drawable.frame_8, "Graffiti"));
        frames.add(new Segment(1, R.drawable.frame_9, R.drawable.frame_9, "Ice Cream"));
        frames.add(new Segment(1, R.drawable.frame_10, R.drawable.frame_10, "Paper"));
        frames.add(new Segment(1, R.drawable.frame_11, R.drawable.frame_11, "Pink"));
        frames.add(new Segment(1, R.drawable.frame_12, R.drawable.frame_12, "Ribbon"));
        frames.add(new Segment(1, R.drawable.frame_13, R.drawable.frame_13, "Stamp"));
        frames.add(new Segment(1, R.drawable.frame_14, R.drawable.frame_14, "Wood"));
        frames.add(new Segment(1, R.drawable.frame_15, R.drawable.frame_15, "Wood"));
    }

    /**
     * Routes all buttons and tabs to onClick and the play bar to this activity's seek bar
     * callbacks. The duration bar and the dialogs set their own listeners elsewhere.
     */
    private void setListeners() {
        backButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        findViewById(R.id.video_clicker).setOnClickListener(this);
        playSeekBar.setOnSeekBarChangeListener(this);
        addMusicLayout.setOnClickListener(this);
        addAnotherButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        animationTab.setOnClickListener(this);
        themeTab.setOnClickListener(this);
        durationTab.setOnClickListener(this);
        musicTab.setOnClickListener(this);
        editTab.setOnClickListener(this);
        emojiTab.setOnClickListener(this);
        addTextButton.setOnClickListener(this);
        addImageTab.setOnClickListener(this);
        addImagesButton.setOnClickListener(this);
    }

    // Shows the next rendered frame and updates the seek bar and time labels.
    private synchronized void showNextFrame() {
        try {
            // At the end of the timeline, the frame counter and lastFrame go back to 0 and reset
            // pauses playback, stops and reloads the music, and moves the bar to 0. run then sees
            // paused set and stops posting, so the preview halts at the start rather than looping.
            if (currentFrame >= playSeekBar.getMax()) {
                currentFrame = 0;
                lastFrame = 0;
                playback.reset();
                return;
            } else {
                // The first frame after 0 hides the loader and starts the music that startMusic
                // held back.
                if (currentFrame > 0 && loader.getVisibility() == View.VISIBLE) {
                    loader.setVisibility(View.GONE);
                    if (mediaPlayer != null && !mediaPlayer.isPlaying())
                        mediaPlayer.start();
                }

                // Secondary progress is the number of frames rendered so far. With 40 rendered and
                // progress at 40, the check below fails and the tick shows nothing, so playback
                // waits at the render edge until more frames arrive.
                playSeekBar.setSecondaryProgress(MyApplication.frameImages.size());


                if (playSeekBar.getProgress() < playSeekBar.getSecondaryProgress()) {
                    // The modulo keeps the index inside the rendered list; frame 50 with 50
                    // rendered maps to 0.
                    currentFrame = currentFrame % MyApplication.frameImages.size();

                    // A fresh signature for each load and no disk cache make Glide decode the
                    // frame again instead of returning a cached bitmap for the same source.
                    glide.asBitmap().load(MyApplication.frameImages.get(currentFrame)).apply(new RequestOptions().signature(new MediaStoreSignature("image/*", System.currentTimeMillis(), 0)).diskCacheStrategy(DiskCacheStrategy.NONE)).into(new SimpleTarget<Bitmap>() {

                        @Override
                        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> glideAnimation) {
                            previewImage.setImageBitmap(bitmap);

                        }

                    });

                    currentFrame++;

                    // While the user drags, the bar stays where the finger put it.
                    if (!isTracking)
                        playSeekBar.setProgress(currentFrame);
                    // Elapsed time is frame / 30 * seconds per image: frame 90 at 2 s gives 6 s,
                    // shown as 00:06.
                    int time = (int) (((float) currentFrame / 30) * secondsPerImage);
                    timeText.setText(String.format("%02d:%02d", time / 60, time % 60));

                    int time1 = (int) ((images.size() - 1) * secondsPerImage);
                    endTimeText.setText(String.format("%02d:%02d", time1 / 60, time1 % 60));
                }
                lastFrame = currentFrame;
            }
        } catch (Exception e) {
            glide = Glide.with(this);
        }
    }


    /**
     * Opens a full-screen dialog for typing text. On OK, the text is drawn through a white
     * TextView into a bitmap, kept in MyApplication.textBitmap and placed as a new TextStickerView
     * on the overlay, which becomes the selected text sticker.
     */
    private void showAddTextDialog() {
        final Dialog dialog = new Dialog(PreviewActivity.this);
        // The window is fetched before setContentView, but its attributes only change after show,
        // making the dialog fill the screen.
        Window window = dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.add_text);
        selectedIndex = -1;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Forces the soft keyboard open for the text field; it is hidden again on OK.
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);


        textInput = (EditText) dialog.findViewById(R.id.edText);
        textInput.requestFocus();
        cancelText = (TextView) dialog.findViewById(R.id.txtCancel);
        confirmText = (TextView) dialog.findViewById(R.id.txtOk);
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        final TextView view = (TextView) dialog.findViewById(R.id.txtEnteredText);

        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the empty string is refused; text of spaces alone passes and becomes a
                // sticker.
                if (textInput.getText().toString().matches("")) {
                    Toast.makeText(PreviewActivity.this, "Please enter text First", Toast.LENGTH_SHORT).show();
                    return;
                }

                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

                String text = textInput.getText().toString();

                if (text.isEmpty()) {
                    Toast.makeText(PreviewActivity.this, "text empty", Toast.LENGTH_SHORT).show();
                } else {
                    view.setText(text);

                    view.setTypeface(textInput.getTypeface());

                    view.setTextColor(Color.WHITE);
                    view.setGravity(textInput.getGravity());

                    // The text bitmap passes through an ImageView and through MyApplication's
                    // getBitmapFromView and processBitmap before it becomes the sticker image.
                    final ImageView img = new ImageView(PreviewActivity.this);
                    img.setImageBitmap(textViewToBitmap(view));

                    MyApplication.textBitmap = MyApplication.getBitmapFromView(img);
                    MyApplication.textBitmap = MyApplication.processBitmap(MyApplication.textBitmap);

                    InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

                    mgr.hideSoftInputFromWindow(textInput.getWindowToken(), 0);
                }

                final TextStickerView textSticker = new TextStickerView(PreviewActivity.this, new TextStickerView.TextStickerCallback() {
                    @Override
                    public void onUpdate() {


                    }


                });

                // The sticker view fills the overlay. Other stickers leave edit mode before this
                // one is selected.
                textSticker.setBitmap(MyApplication.textBitmap);
                stickerFrame.addView(textSticker, (new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER)));
                stickerViews.add(textSticker);
                doneListener.onDone();
                selectTextSticker(textSticker);

                textSticker.setOperationListener(new TextStickerView.TextStickerListener() {
                    @Override
                    public void onDeleteClick() {
                        // Delete removes the sticker from both the tracking list and the overlay.
                        stickerViews.remove(textSticker);
                        stickerFrame.removeView(textSticker);
                    }

                    @Override
                    public void onEdit(TextStickerView view) {
                        doneListener.onDone();
                        // currentTextSticker is not null here, because selectTextSticker ran
                        // before this listener was attached.
                        currentTextSticker.setInEdit(false);
                        currentTextSticker = textSticker;
                        currentTextSticker.setInEdit(true);
                    }

                    @Override
                    public void onTop(TextStickerView view) {
                        // Moves this sticker to the end of stickerViews and does nothing if it is
                        // already last. Only the list is reordered, not the children of
                        // stickerFrame.
                        int i = stickerViews.indexOf(textSticker);

                        if (i == stickerViews.size() - 1) {
                            return;
                        }
                        TextStickerView st = (TextStickerView) stickerViews.remove(i);
                        stickerViews.add(stickerViews.size(), st);
                    }


                });

                dialog.dismiss();
            }


        });
        dialog.show();
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;

        window.setAttributes(layoutParams);
    }

    /**
     * The picked song comes back under request 101 in onActivityResult.
     */
    private void openAudioPicker() {

        startActivityForResult(new Intent(this, SelectAudio.class), requestAudio);
    }

    @Override
    public void onSelected(int position) {
        // Marks the picked frame in the adapter and shows its drawable over the preview; position
        // 0 clears the overlay with resource 0. notifyDataSetChanged redraws every item so the old
        // highlight goes away.
        frameAdapter.setSelectedPosition(position);
        if (position == 0) {
            frameImage.setImageResource(0);
        } else
            frameImage.setImageResource(frames.get(position).getFrameResId());
        frameAdapter.notifyDataSetChanged();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Moves the sticker pager to the tab's page and reapplies that tab's icon; positions
        // outside 0 to 2 only move the pager.
        viewPager.setCurrentItem(tab.getPosition());
        switch (tab.getPosition()) {
            case 0:
                tabLayout.getTabAt(tab.getPosition()).setIcon(R.drawable.e1);
                return;
            case 1:
                tabLayout.getTabAt(tab.getPosition()).setIcon(R.drawable.s1);
                break;
            case 2:
                tabLayout.getTabAt(tab.getPosition()).setIcon(R.drawable.sticker_type_text_1);
                return;
            default:
                return;
        }
    }

    /**
     * Called with a drawable id. It ends editing of the current stickers, adds a new Effect over
     * the overlay, records it in stickerSlots and stickerViews, and puts it in edit mode.
     */
    public void addSticker(int i) {
        doneListener.onDone();
        final Effect effect = new Effect(this);
        stickerResId = i;
        effect.setImageResource(stickerResId);
        effect.setOperationListener(new Effect.StickerImageListener() {
            @Override
            public void onDeleteClick() {
                stickerViews.remove(effect);
                stickerFrame.removeView(effect);
                stickerSlots.remove(effect);
            }

            @Override
            public void onEdit(Effect sticker) {
                doneListener.onDone();
                // currentSticker is not null here, because selectSticker ran when this sticker was
                // added.
                currentSticker.setInEdit(false);
                currentSticker = sticker;
                currentSticker.setInEdit(true);
            }

            @Override
            public void onTop(Effect sticker) {
                int i = stickerViews.indexOf(sticker);
                if (i == stickerViews.size() - 1) {
                    return;
                }
                // Reorders only stickerViews, moving this sticker to the end unless it is already
                // last.
                Effect st = (Effect) stickerViews.remove(i);
                stickerViews.add(stickerViews.size(), st);
            }
        });
        // -1 is MATCH_PARENT. These params are passed to addView and replace the 200 x 200 set
        // just before, so the Effect view covers the whole overlay.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                -1,
                -1,
                Gravity.CENTER);
        effect.setLayoutParams(new FrameLayout.LayoutParams(200, 200, Gravity.CENTER));
        stickerFrame.addView(effect, layoutParams);
        stickerSlots.add(new EffectSlot(effect, stickerIndex - 1, true, true));
        stickerViews.add(effect);
        selectSticker(effect);

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        // Applies the same icons as onTabSelected, so each tab shows one icon whether it is
        // selected or not.
        switch (tab.getPosition()) {
            case 0:
                tabLayout.getTabAt(tab.getPosition()).setIcon(R.drawable.e1);
                return;
            case 1:
                tabLayout.getTabAt(tab.getPosition()).setIcon(R.drawable.s1);
                break;
            case 2:
                tabLayout.getTabAt(tab.getPosition()).setIcon(R.drawable.sticker_type_text_1);
                return;
            default:
                return;
        }
    }


    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Drives the preview by posting itself on handler. Each tick waits secondsPerImage * 1000 / 30
     * ms. At 2 s per image that is 67 ms per frame, so one image's 30 frames take 2 s on screen, as
     * in the video.
     */
    class PlaybackController implements Runnable {
        ArrayList<ImageData> images = new ArrayList<ImageData>();
        /**
         * paused only stops run from re-posting; a tick that is already queued still runs once.
         */
        boolean paused = false;

        public boolean isPaused() {
            return paused;
        }

        /**
         * Clears paused, starts audio unless the loader is up, replaces any queued tick with a new
         * one, and fades the play/pause icon out over 500 ms.
         */
        public void play() {
            paused = false;
            startMusic();
            handler.removeCallbacks(playback);
            handler.postDelayed(playback, Math.round(secondsPerImage * 1000 / 30));

            AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0f);
            fadeOut.setDuration(500);
            fadeOut.setFillAfter(true);
            fadeOut.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    playPauseView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    playPauseView.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            playPauseView.startAnimation(fadeOut);
        }

        /**
         * Sets the flag and pauses audio; the icon fades in and stays visible because of
         * setFillAfter.
         */
        public void pause() {
            paused = true;
            pauseMusic();
            AlphaAnimation fadeOut = new AlphaAnimation(0f, 1.0f);
            fadeOut.setDuration(500);
            fadeOut.setFillAfter(true);
            playPauseView.startAnimation(fadeOut);
            fadeOut.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    playPauseView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {


                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }

        /**
         * Pauses, rewinds to frame 0, stops the player and builds a new one through prepareMusic,
         * since a stopped MediaPlayer must be prepared again before it can start.
         */
        public void reset() {

            pause();
            currentFrame = 0;

            if (mediaPlayer != null) {
                mediaPlayer.stop();
            }
            prepareMusic();
            playSeekBar.setProgress(currentFrame);
        }

        @Override
        public void run() {
            showNextFrame();
            if (!paused) {
                handler.postDelayed(playback, Math.round(secondsPerImage * 1000 / 30));
            }
        }

    }

    /**
     * Clears the rendered frames and Glide caches, deletes FFmpeg work files and shows the loader
     * before reloading music. The disk cache is cleared on its own thread because Glide does not
     * allow that on the main thread.
     */
    public void resetPreview() {

        MyApplication.imagesChanged = false;

        MyApplication.frameImages.clear();
        handler.removeCallbacks(playback);
        playback.reset();
        Glide.get(this).clearMemory();
        new Thread() {
            @Override
            public void run() {
                Glide.get(getApplicationContext()).clearDiskCache();
            }
        }.start();
        com.github.hiteshsondhi88.libffmpeg.FileUtils.deleteWorkFiles();
        glide = Glide.with(PreviewActivity.this);
        loader.setVisibility(View.VISIBLE);
        loadMusic();
    }

    // Without a picked song, the bundled default track is copied to a temp file and used.
    public void loadMusic() {
        // A song the user picked is already in MyApplication, so playback simply continues.
        if (MyApplication.musicSelected) {
            playback.play();
            return;
        }
        new Thread() {
            @Override
            public void run() {
                DefaultAudioSource defaultAudioSource = MyApplication.defaultAudio;
                try {
                    // On a background thread, recreates musicDir and replaces temp.mp3 with the
                    // bundled raw resource, copied in 1 KB blocks.
                    com.github.hiteshsondhi88.libffmpeg.FileUtils.musicDir.mkdirs();

                    File fileFromAsset = new File(com.github.hiteshsondhi88.libffmpeg.FileUtils.musicDir, "temp.mp3");

                    if (fileFromAsset.exists())
                        com.github.hiteshsondhi88.libffmpeg.FileUtils.deleteFile(fileFromAsset);

                    InputStream inputStream = getResources().openRawResource(defaultAudioSource.getRawResId());
                    FileOutputStream fileOutputStream = new FileOutputStream(fileFromAsset);

                    byte[] buffer = new byte[1024];
                    int length = 0;

                    // The loop ends when read returns -1 at the end of the stream, or on a read of
                    // 0.
                    while ((length = inputStream.read(buffer)) > 0) {
                        fileOutputStream.write(buffer, 0, length);
                    }
                    inputStream.close();
                    fileOutputStream.close();


                    // A throwaway player measures the track length for SongInfo.duration. The file
                    // path is stored in SongInfo.artist, which prepareMusic later parses as the
                    // source Uri.
                    MediaPlayer mediaPlayer = new MediaPlayer();
                    mediaPlayer.setDataSource(fileFromAsset.getAbsolutePath());
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    mediaPlayer.prepare();

                    final SongInfo songInfo = new SongInfo();
                    songInfo.artist = fileFromAsset.getAbsolutePath();
                    songInfo.duration = mediaPlayer.getDuration();
                    mediaPlayer.release();
                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mediaPlayer) {
                            songInfo.duration = mediaPlayer.getDuration();
                            mediaPlayer.stop();
                        }
                    });

                    songInfo.title = "temp";

                    // The music data is stored before the UI step below builds the player from it.
                    application.setMusicData(songInfo);

                } catch (Exception ignore) {
                }

                // The player is built and playback resumes back on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        prepareMusic();
                        playback.play();
                    }
                });
            }
        }.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // isFromPreview is cleared for every result. Only RESULT_OK is acted on below.
        super.onActivityResult(requestCode, resultCode, data);
        application.isFromPreview = false;
        if (resultCode == RESULT_OK) {
            if (requestCode != 105) {
                switch (requestCode) {
                    // The audio picker sets the music as user-chosen, shows its title and rebuilds
                    // the player. The frame counter goes to 0, but playback is not reset.
                    case 101:
                        MyApplication.musicSelected = true;
                        currentFrame = 0;
                        songNameText.setText("");
                        Log.i("jj", "onActivityResult: " + application.getMusicData().title);
                        songNameText.setText(application.getMusicData().title);
                        prepareMusic();
                        return;
                    case 102:
                        Log.i("jj", "onActivityResult: 102");
                        // If the image list changed, the renderer is stopped and playback reset.
                        // After a 1 s delay, the renderer restarts with an empty frame list and
                        // frameLimit set to Integer.MAX_VALUE, so it renders the new selection
                        // from the start.
                        if (isImageListChanged()) {


                            stopService(new Intent(getApplicationContext(), ImageCreatorService.class));
                            playback.reset();

                            playSeekBar.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    MyApplication.imagesChanged = false;
                                    MyApplication.frameImages.clear();
                                    MyApplication.frameLimit = Integer.MAX_VALUE;

                                    Intent intent = new Intent(getApplicationContext(), ImageCreatorService.class);
                                    intent.putExtra("selected_theme", application.getCurrentTheme(getApplicationContext()));
                                    startService(intent);
                                }
                            }, 1000);

                            int time = (int) ((images.size() - 1) * secondsPerImage);
                            images = application.getSelectedImages();
                            // The bar max follows the new selection; 7 images give 6 * 30 = 180
                            // frames.
                            playSeekBar.setMax((application.getSelectedImages().size() - 1) * 30);

                            endTimeText.setText(String.format("%02d:%02d", time / 60, time % 60));
                            return;
                        }
                        // If the list is unchanged, the renderer is restarted only when it reports
                        // itself stopped, and playback then goes back to frame 0.
                        if (ImageCreatorService.isStopped) {
                            MyApplication.imagesChanged = false;
                            MyApplication.frameImages.clear();
                            MyApplication.frameLimit = Integer.MAX_VALUE;

                            Intent intent = new Intent(getApplicationContext(), ImageCreatorService.class);
                            intent.putExtra("selected_theme", application.getCurrentTheme(getApplicationContext()));
                            startService(intent);

                            currentFrame = 0;
                            playSeekBar.setProgress(0);
                        }
                        int time = (int) ((images.size() - 1) * secondsPerImage);
                        images = application.getSelectedImages();
                        playSeekBar.setMax((application.getSelectedImages().size() - 1) * 30);

                        endTimeText.setText(String.format("%02d:%02d", time / 60, time % 60));

                        return;
                    case 103:
                        // On return from editing, playback is reset, the renderer restarts only if
                        // it is stopped or not running, and the timeline is resized for the
                        // current selection.
                        playback.reset();
                        if (ImageCreatorService.isStopped || !MyApplication.isServiceRunning(application, ImageCreatorService.class)) {
                            MyApplication.imagesChanged = false;
                            MyApplication.frameImages.clear();
                            MyApplication.frameLimit = Integer.MAX_VALUE;

                            Intent intent = new Intent(getApplicationContext(), ImageCreatorService.class);
                            intent.putExtra("selected_theme", application.getCurrentTheme(getApplicationContext()));
                            startService(intent);
                        }
                        currentFrame = 0;
                        playSeekBar.setProgress(currentFrame);
                        images = application.getSelectedImages();
                        int time3 = (int) ((images.size() - 1) * secondsPerImage);

                        playSeekBar.setMax((application.getSelectedImages().size() - 1) * 30);
                        endTimeText.setText(String.format("%02d:%02d", time3 / 60, time3 % 60));


                        return;
                    // When the share screen returns OK, the result is passed up and this activity
                    // closes.
                    case 112:
                        setResult(RESULT_OK);
                        finish();
                        return;
                    default:
                        return;
                }
            } else {
                // Request 105 follows the same steps as 103.
                playback.reset();
                if (ImageCreatorService.isStopped || !MyApplication.isServiceRunning(getApplicationContext(), ImageCreatorService.class)) {
                    MyApplication.imagesChanged = false;
                    MyApplication.frameImages.clear();
                    MyApplication.frameLimit = Integer.MAX_VALUE;

                    Intent intent = new Intent(getApplicationContext(), ImageCreatorService.class);
                    intent.putExtra("selected_theme", application.getCurrentTheme(getApplicationContext()));
                    startService(intent);
                }
                currentFrame = 0;
                playSeekBar.setProgress(currentFrame);
                images = application.getSelectedImages();
                int time = (int) ((images.size() - 1) * secondsPerImage);

                playSeekBar.setMax((application.getSelectedImages().size() - 1) * 30);
                endTimeText.setText(String.format("%02d:%02d", time / 60, time % 60));
                return;

            }
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View view) {
        LinearLayout linearLayout;
        switch (view.getId()) {
            case R.id.icBack:
                finish();
                return;
            case R.id.video_clicker:
                // Tapping the video toggles playback using the controller's paused flag.
                if (playback.isPaused())
                    playback.play();
                else
                    playback.pause();
                return;
            case R.id.icDone:
                // Done ends sticker editing first, so no sticker is in edit mode when the overlay
                // is captured. It saves the overlay only if the frame has children, then starts
                // encoding.
                doneListener.onDone();
                if (stickerFrame.getChildCount() > 0){
                    application.hasStickers = true;
                    saveStickerLayer();
                }
                createVideo();
                return;
            case R.id.ivAddImages:
                // Opening the image picker snapshots the current list for isImageListChanged and
                // flags the app as coming from preview; onActivityResult clears that flag.
                loader.setVisibility(View.GONE);
                MyApplication.imagesChanged = true;
                application.isFromPreview = true;
                previousImages.clear();
                previousImages.addAll(images);
                Intent intent = new Intent(this, ImageSelectionActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                intent.putExtra("extra_from_preview", true);
                intent.putExtra("Size", previousImages.size());
                startActivityForResult(intent, 102);
                return;
            case R.id.llAddMusic:
                loader.setVisibility(View.GONE);
                openAudioPicker();
                return;
            case R.id.llAnimation:
                resetTabIcons();
                animIcon.setColorFilter(getResources().getColor(R.color.selectedicon));
                animIndicator.setVisibility(View.VISIBLE);
                if (animationPanel.getVisibility() == View.VISIBLE) {
                    return;
                }
                hideSubPanels();
                linearLayout = animationPanel;
                break;

            case R.id.llTheme:

                resetTabIcons();
                themeIcon.setColorFilter(getResources().getColor(R.color.selectedicon));
                themeIndicator.setVisibility(View.VISIBLE);
                if (themePanel.getVisibility() == View.VISIBLE) {
                    return;
                }
                hideSubPanels();
                linearLayout = themePanel;
                break;
            case R.id.llDuration:
                resetTabIcons();
                durationIcon.setColorFilter(getResources().getColor(R.color.selectedicon));
                durationIndicator.setVisibility(View.VISIBLE);
                if (durationPanel.getVisibility() == View.VISIBLE) {
                    return;
                }
                hideSubPanels();
                linearLayout = durationPanel;
                break;
            case R.id.llMusic:
                resetTabIcons();
                musicIcon.setColorFilter(getResources().getColor(R.color.selectedicon));
                musicIndicator.setVisibility(View.VISIBLE);
                if (musicPanel.getVisibility() == View.VISIBLE) {
                    return;
                }
                hideSubPanels();
                linearLayout = musicPanel;
                break;
            case R.id.llEdit:
                resetTabIcons();
                editIcon.setColorFilter(getResources().getColor(R.color.selectedicon));
                editIndicator.setVisibility(View.VISIBLE);
                if (editPanel.getVisibility() == View.VISIBLE) {
                    return;
                }
                hideSubPanels();
                linearLayout = editPanel;
                break;
            case R.id.llEmoji:
                resetTabIcons();
                emojiIcon.setColorFilter(getResources().getColor(R.color.selectedicon));
                emojiIndicator.setVisibility(View.VISIBLE);
                if (emojiPanel.getVisibility() == View.VISIBLE) {
                    return;
                }
                hideSubPanels();
                linearLayout = emojiPanel;
                break;
            case R.id.llAddImage:
                resetTabIcons();
                addImageIcon.setColorFilter(getResources().getColor(R.color.selectedicon));
                addIndicator.setVisibility(View.VISIBLE);
                if (addPanel.getVisibility() == View.VISIBLE) {
                    return;
                }
                hideSubPanels();
                linearLayout = addPanel;
                break;
            case R.id.ivAddAnother:
                loader.setVisibility(View.GONE);
                openAudioPicker();
                return;
            case R.id.ivDelete:
                // Deleting the chosen song pauses playback, shows the hint text and hides the song
                // buttons. On a background thread it copies the default track to temp.mp3 again
                // and makes it the music data. Only the player is rebuilt, and playback stays
                // paused.
                playback.pause();
                songNameText.setText("");
                songNameText.setText(getResources().getString(R.string.tap_to_music));
                addAnotherButton.setVisibility(View.GONE);
                deleteButton.setVisibility(View.GONE);
                new Thread() {
                    @Override
                    public void run() {
                        DefaultAudioSource defaultAudioSource = MyApplication.defaultAudio;
                        try {
                            com.github.hiteshsondhi88.libffmpeg.FileUtils.musicDir.mkdirs();

                            File fileFromAsset = new File(com.github.hiteshsondhi88.libffmpeg.FileUtils.musicDir, "temp.mp3");

                            if (fileFromAsset.exists())
                                com.github.hiteshsondhi88.libffmpeg.FileUtils.deleteFile(fileFromAsset);

                            InputStream inputStream = getResources().openRawResource(defaultAudioSource.getRawResId());
                            FileOutputStream fileOutputStream = new FileOutputStream(fileFromAsset);

                            byte[] buffer = new byte[1024];
                            int length = 0;

                            while ((length = inputStream.read(buffer)) > 0) {
                                fileOutputStream.write(buffer, 0, length);
                            }
                            inputStream.close();
                            fileOutputStream.close();


                            MediaPlayer mediaPlayer = new MediaPlayer();
                            mediaPlayer.setDataSource(fileFromAsset.getAbsolutePath());
                            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                            mediaPlayer.prepare();

                            final SongInfo songInfo = new SongInfo();
                            songInfo.artist = fileFromAsset.getAbsolutePath();
                            songInfo.duration = mediaPlayer.getDuration();
                            mediaPlayer.release();
                            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mediaPlayer) {
                                    songInfo.duration = mediaPlayer.getDuration();
                                    mediaPlayer.stop();
                                }
                            });

                            songInfo.title = "temp";

                            application.setMusicData(songInfo);

                        } catch (Exception ignore) {
                        }

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                prepareMusic();
                            }
                        });
                    }
                }.start();
                return;
            case R.id.ivAddText:
                showAddTextDialog();

                return;
            default:
                return;
        }
        // Reached only by tab cases whose panel was hidden; every other case returned above.
        linearLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Clears the shared frame list before starting ImageCreatorService with the current theme,
        // so the seek bar counts only frames from this session. The setup order matters: views,
        // then data (which starts playback), listeners, the frame list, and finally the frame
        // adapter that needs that list.
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video_preview);
        application = MyApplication.getInstance();
        MyApplication.frameImages.clear();
        MyApplication.imagesChanged = false;

        getWindowManager().getDefaultDisplay().getMetrics(new DisplayMetrics());

        Intent i = new Intent(getApplicationContext(), ImageCreatorService.class);
        i.putExtra("selected_theme", application.getCurrentTheme(getApplicationContext()));
        startService(i);

        // Keeps the screen on while the preview plays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initViews();
        initData();
        setListeners();
        loadFrames();
        initFrameAdapter();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_selection, menu);
        // Inflates the shared selection menu without its clear item.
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player when the activity is destroyed.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.menu_done:
                // The menu's done item runs the same steps as the Done button; both branches still
                // fall through to super.
                doneListener.onDone();
                if (stickerFrame.getChildCount() > 0){
                    application.hasStickers = true;
                    saveStickerLayer();
                }
                createVideo();
                break;

            case android.R.id.home:
                onBackPressed();
                break;

        }

        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the preview when the activity leaves the foreground; onResume does not restart
        // it.
        playback.pause();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Every change, from code or from the user, moves currentFrame to the progress. While the
        // user drags, the bar is held at the rendered count: a drag to 100 with 60 frames rendered
        // snaps back to 60, and that frame is shown with the music moved to match.
        currentFrame = progress;
        if (isTracking) {
            seekBar.setProgress(Math.min(progress, seekBar.getSecondaryProgress()));
            showNextFrame();
            seekMusic();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers the listener through which the video service reports progress and completion;
        // onStop removes it, so callbacks only reach a started activity.
        application.setOnProgressListener(new ValueListener() {
            @Override
            public void setProgress(final float progress) {
                if (creatingVideoView != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Maps service progress 0 to 100 onto 25 to 100 percent; 40 becomes 25
                            // + 40 * 75 / 100 = 55. This only runs once creatingVideoView is set.
                            int p = (int) (25 + progress * 75 / 100);
                            progressText.setText(String.format("Creating Video %02d%%", p));
                            progressBarView.updateProgress(p);

                        }
                    });
                }
            }

            @Override
            public void setTitle(String fileName) {
                // Receives the finished video path, closes the processing dialog and opens the
                // share screen.
                videoPath = fileName;
                Log.i("jj", "onProgressFinish: " + videoPath);
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                openShareScreen();
            }

        });
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Marks the start of a drag so showNextFrame stops moving the bar.
        isTracking = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i("jj", "onStop: vp");
        // Drops the progress listener, so the service's callbacks no longer reach this activity
        // while it is stopped.
        application.setOnProgressListener((ValueListener) null);

        MyApplication.isServiceRunning(this, CreateVideoService.class);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Ends the drag; ticks move the bar again from the next frame.
        isTracking = false;
    }

    /**
     * Keeps a single text sticker in edit mode: the previous one leaves edit mode before the new
     * one enters it.
     */
    private void selectTextSticker(final TextStickerView textStickerView) {
        if (currentTextSticker != null) {
            currentTextSticker.setInEdit(false);
        }
        currentTextSticker = textStickerView;
        textStickerView.setInEdit(true);
    }

    /**
     * Keeps a single image sticker in edit mode, the same way selectTextSticker does for text.
     */
    private void selectSticker(final Effect effect) {
        if (currentSticker != null) {
            currentSticker.setInEdit(false);
        }
        currentSticker = effect;
        effect.setInEdit(true);
    }


    /**
     * Created in the constructor. onDone takes both the current image sticker and the current text
     * sticker out of edit mode and runs before each new selection and before the overlay is
     * captured.
     */
    DoneListener doneListener;


    /**
     * Field setup runs before onCreate. The no-argument Handler binds to the looper of the thread
     * that builds the activity, and playback must exist before initData calls play.
     */
    public PreviewActivity() {
        currentFrame = 0;
        isTracking = false;
        previousImages = new ArrayList<ImageData>();
        fonts = new String[]{"font1.ttf", "font2.ttf", "font3.ttf", "font4.ttf", "font5.ttf", "font6.ttf", "font7.ttf",
                "font8.ttf", "font9.ttf", "font10.ttf", "font11.ttf", "font12.ttf", "font13.ttf", "font14.ttf",
                "font15.ttf", "font16.ttf", "font17.ttf", "font18.ttf", "font19.ttf", "font20.ttf", "font21.ttf",
                "font22.ttf", "font23.ttf", "font24.ttf", "font25.ttf", "font26.ttf", "font27.ttf", "font28.ttf",
                "font29.ttf", "font30.ttf", "font31.otf", "font32.otf", "font33.ttf", "font34.ttf", "font35.otf"

        };
        durations = new Float[]{Float.valueOf(1.0f), Float.valueOf(1.5f), Float.valueOf(2.0f), Float.valueOf(2.5f), Float.valueOf(3.0f), Float.valueOf(3.5f), Float.valueOf(4.0f)};
        handler = new Handler();
        playback = new PlaybackController();
        // Defaults to 2 s per image; initData replaces it with the value in MyApplication.
        secondsPerImage = 2.0f;
        lastFrame = 0;
        startFrame = 0;
        created = false;
        progressValue = 0.0d;
        firstLaunch = true;
        // Both sticker lists start empty and grow as stickers are added.
        stickerViews = new ArrayList<>();
        stickerSlots = new ArrayList<>();
        stickerIndex = 0;
        selectedIndex = -1;


        initialSize = 80;
        doneListener = new DoneListener() {
            @Override
            public void onDone() {
                if (currentSticker != null) {
                    currentSticker.setInEdit(false);
                }
                if (currentTextSticker != null) {
                    currentTextSticker.setInEdit(false);
                }
            }
        };

    }


}
