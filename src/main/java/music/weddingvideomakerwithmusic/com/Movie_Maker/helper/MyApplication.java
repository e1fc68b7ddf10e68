package music.weddingvideomakerwithmusic.com.Movie_Maker.helper;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.MediaStore;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;

import music.weddingvideomakerwithmusic.com.Movie_Maker.listener.ValueListener;
import music.weddingvideomakerwithmusic.com.Movie_Maker.model.ImageData;
import music.weddingvideomakerwithmusic.com.Movie_Maker.model.SongInfo;
import music.weddingvideomakerwithmusic.com.splash.config.AppUtils;

/**
 * The Application and the app's shared state. Adapters and screens also make their own
 * instances with new MyApplication(), so every piece of state lives in static fields and each
 * instance sees the same selection, frames, theme and music.
 */
public class MyApplication extends Application {
    private static MyApplication instance;

    /**
     * The device's images by folder name, filled by onPermissionsGranted.
     */
    public static HashMap<String, ArrayList<ImageData>> allFolders = new HashMap<>();
    public static String currentFolderKey;
    private static final ArrayList<ImageData> selectedImages = new ArrayList<>();
    public static int currentIndex = 0;
    /**
     * Lowest selection index changed since the frames were made.
     */
    public static int firstChangedIndex = Integer.MAX_VALUE;
    public static boolean isSelectionChanged;
    public static boolean imagesReordered;
    public static boolean editMode;
    public static boolean isFromPreview;

    /**
     * Rendered frame files: frameImages feeds the preview, videoImages the video.
     */
    public static final ArrayList<String> frameImages = new ArrayList<>();
    public static final ArrayList<String> videoImages = new ArrayList<>();
    public static final ArrayList<String> createdFrames = new ArrayList<>();
    public static int frameLimit = Integer.MAX_VALUE;
    public static boolean imagesChanged;
    public static int videoWidth = 720;
    public static int videoHeight = 720;
    public static float secondsPerImage = 2.0f;
    public static DefaultAudioSource selectedTheme = DefaultAudioSource.values()[0];

    private static int frameResourceId = -1;
    private static String overlayFramePath;
    public static boolean hasStickers;
    public static Bitmap textBitmap;

    /**
     * The track the preview plays and the video carries: the default one or the picked song.
     */
    public static SongInfo selectedMusic;
    public static boolean musicSelected;
    public static DefaultAudioSource defaultAudio = DefaultAudioSource.values()[0];
    public static int audioSelected;
    public static String selectedAudioName;
    public static String selectedAudioPath;

    private static ValueListener onProgressListener;
    public static boolean isCancelled;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        selectedTheme = DefaultAudioSource.valueOf(getCurrentTheme(this));
    }

    /**
     * Loads the device's images from MediaStore.Images into allFolders, one list per folder,
     * newest first.
     */
    public void onPermissionsGranted() {
        allFolders.clear();
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id", "_data", "bucket_display_name", "date_added"}, null, null, "date_added DESC");
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            ImageData imageData = new ImageData();
            imageData.folderName = cursor.getString(cursor.getColumnIndex("bucket_display_name"));
            imageData.imagePath = cursor.getString(cursor.getColumnIndex("_data"));
            if (!allFolders.containsKey(imageData.folderName)) {
                allFolders.put(imageData.folderName, new ArrayList<ImageData>());
            }
            allFolders.get(imageData.folderName).add(imageData);
        }
        cursor.close();
    }

    public static String getIdFromCursor(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex("_id"));
    }

    /**
     * An unknown folder gives an empty list, so counts read before loading are 0.
     */
    public ArrayList<ImageData> getImagesOfFolder(String folderName) {
        ArrayList<ImageData> images = allFolders.get(folderName);
        return images == null ? new ArrayList<ImageData>() : images;
    }

    public String getSelectedFolder() {
        return currentFolderKey;
    }

    public void setSelectedFolder(String folderName) {
        currentFolderKey = folderName;
    }

    public ArrayList<ImageData> getSelectedImages() {
        return selectedImages;
    }

    /**
     * imageCount counts how often an image is in the selection; the photo grid shows it.
     */
    public void addSelectedImage(ImageData imageData) {
        selectedImages.add(imageData);
        imageData.imageCount++;
    }

    public void removeSelectedImage(int position) {
        ImageData imageData = selectedImages.remove(position);
        imageData.imageCount--;
    }

    public void clearAllSelection(Context context) {
        for (ImageData imageData : selectedImages) {
            imageData.imageCount = 0;
        }
        selectedImages.clear();
    }

    public float getSecondsPerImage() {
        return secondsPerImage;
    }

    public void setSecondsPerImage(float seconds) {
        secondsPerImage = seconds;
    }

    /**
     * The theme is kept in the preferences so that it outlives the process.
     */
    public String getCurrentTheme(Context context) {
        String theme = AppUtils.getPreference(context, "selected_theme");
        return theme.equals("") ? DefaultAudioSource.values()[0].toString() : theme;
    }

    public void setCurrentTheme(Context context, String theme) {
        AppUtils.savePreference(context, "selected_theme", theme);
    }

    /**
     * -1 means no overlay frame.
     */
    public int getFrameResourceId() {
        return frameResourceId;
    }

    public void setFrameResourceId(int resourceId) {
        frameResourceId = resourceId;
    }

    public String getOverlayFramePath() {
        return overlayFramePath;
    }

    public void setOverlayFramePath(String path) {
        overlayFramePath = path;
    }

    public SongInfo getMusicData() {
        return selectedMusic;
    }

    public void setMusicData(SongInfo songInfo) {
        selectedMusic = songInfo;
    }

    public ValueListener getOnProgressListener() {
        return onProgressListener;
    }

    public void setOnProgressListener(ValueListener listener) {
        onProgressListener = listener;
    }

    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Draws a view that need not be laid out yet, at its measured size.
     */
    public static Bitmap getBitmapFromView(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Cuts the bitmap to the box around its visible pixels; a bitmap with none stays as it is.
     */
    public static Bitmap processBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int left = width, top = height, right = -1, bottom = -1;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (pixels[y * width + x] >>> 24 != 0) {
                    left = Math.min(left, x);
                    top = Math.min(top, y);
                    right = Math.max(right, x);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        if (right < 0) {
            return bitmap;
        }
        return Bitmap.createBitmap(bitmap, left, top, right - left + 1, bottom - top + 1);
    }
}
