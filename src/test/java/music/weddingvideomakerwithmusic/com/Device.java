package music.weddingvideomakerwithmusic.com;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.os.StrictMode;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.github.hiteshsondhi88.libffmpeg.FileUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.Callable;

import device.LinkService;
import device.MediaStoreProvider;
import music.weddingvideomakerwithmusic.com.Movie_Maker.helper.MyApplication;
import music.weddingvideomakerwithmusic.com.Movie_Maker.model.ImageData;
import music.weddingvideomakerwithmusic.com.Movie_Maker.service.ImageCreatorService;
import music.weddingvideomakerwithmusic.com.splash.config.AppUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * What a device and its user do around the app under Robolectric, for the start and the tests: a
 * connected network with its sticky broadcast, the media store over a folder, playback and
 * metadata of real files, the link-service stand-in, the storage folders, permissions granted
 * when asked, and the services the app starts run as a device runs them.
 */
public final class Device {
    public static final File MEDIA = new File("src/test/resources/media");
    private static String serviceBaseUrl;

    private Device() {
    }

    /**
     * Boots the device as a fresh install of the app: app state as a new process has it.
     */
    public static void boot(File mediaFolder) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        setOnline(true);
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // As Android 7 and later do for an app that targets them: a file:// URI leaving the app throws.
        if (app.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.N) {
            ReflectionHelpers.callStaticMethod(StrictMode.class, "enableDeathOnFileUriExposure");
        }
        Robolectric.buildContentProvider(MediaStoreProvider.class).create("media").get().setRoot(mediaFolder);
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(
                (int) MediaStoreProvider.durationMillis(new File(Uri.parse(ReflectionHelpers.<String>getField(dataSource, "dataSource")).getPath())), 0));
        // A device's media scanner reads each video the app asks it to scan.
        IntentFilter scan = new IntentFilter(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scan.addDataScheme("file");
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    registerVideo(new File(intent.getData().getPath()));
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }, scan);
        for (File song : new File(mediaFolder, "Music").listFiles()) {
            registerMedia(song);
        }
        if (serviceBaseUrl == null) {
            serviceBaseUrl = LinkService.start();
        }
        AppUtils.serviceBaseUrl = serviceBaseUrl;
        AppUtils.musicCallerTuneUrl = serviceBaseUrl + "GS/music_caller_tune";
        AppUtils.itemList = new ArrayList<>();
        AppUtils.secondaryItemList = new ArrayList<>();
        FileUtils.creationsDir.mkdirs();
        FileUtils.workDir.mkdirs();
        FileUtils.musicDir.mkdirs();
        MyApplication application = MyApplication.getInstance();
        application.clearAllSelection(app);
        MyApplication.allFolders.clear();
        MyApplication.frameImages.clear();
        MyApplication.videoImages.clear();
        MyApplication.frameLimit = Integer.MAX_VALUE;
        MyApplication.imagesChanged = false;
        MyApplication.secondsPerImage = 2f;
        MyApplication.selectedMusic = null;
        MyApplication.musicSelected = false;
        application.setFrameResourceId(-1);
        application.setOverlayFramePath(null);
        ImageCreatorService.isImageComplete = false;
    }

    public static void setOnline(boolean online) {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /**
     * Registers what the media file holds (read with ffprobe) for MediaMetadataRetriever, under its
     * path and its file URI.
     */
    public static void registerMedia(File file) throws Exception {
        Process probe = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration:stream=width,height", "-of", "default=nw=1", file.getAbsolutePath()).start();
        BufferedReader reader = new BufferedReader(new InputStreamReader(probe.getInputStream()));
        for (String line; (line = reader.readLine()) != null; ) {
            String[] pair = line.split("=");
            int key = pair[0].equals("width") ? MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH
                    : pair[0].equals("height") ? MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT : MediaMetadataRetriever.METADATA_KEY_DURATION;
            String value = key == MediaMetadataRetriever.METADATA_KEY_DURATION ? String.valueOf(Math.round(Double.parseDouble(pair[1]) * 1000)) : pair[1];
            ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(file.getAbsolutePath()), key, value);
            ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(Uri.fromFile(file).toString()), key, value);
        }
        probe.waitFor();
    }

    /**
     * Registers a video as a device's media scanner reads it: its metadata, and its first frame
     * (taken with ffmpeg) under its path.
     */
    public static void registerVideo(File video) throws Exception {
        registerMedia(video);
        File frame = File.createTempFile("frame", ".png");
        new ProcessBuilder("ffmpeg", "-v", "error", "-y", "-i", video.getAbsolutePath(), "-frames:v", "1", frame.getPath())
                .redirectInput(new File("/dev/null")).start().waitFor();
        Bitmap picture = BitmapFactory.decodeFile(frame.getPath());
        if (picture != null) {
            // Robolectric's getFrameAtTime() asks for the frame at time 1.
            ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(video.getAbsolutePath()), 1, picture);
        }
        frame.delete();
    }

    /**
     * The user allows whatever the screen asked for, in the system's dialog.
     */
    public static void grantRequestedPermissions(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null) {
            return;
        }
        shadowOf(activity).getNextStartedActivity();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
    }

    /**
     * Starts the app as the home screen does, from the manifest's LAUNCHER activity.
     */
    @SuppressWarnings("unchecked")
    public static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity((Class<Activity>) Class.forName(launch.getComponent().getClassName()), launch).setup().get();
    }

    /**
     * Puts the first count photos of the device, folder by folder, into the selection.
     */
    public static void selectPhotos(int count) {
        MyApplication app = MyApplication.getInstance();
        app.onPermissionsGranted();
        ArrayList<String> folders = new ArrayList<>(MyApplication.allFolders.keySet());
        Collections.sort(folders);
        for (String folder : folders) {
            for (ImageData image : app.getImagesOfFolder(folder)) {
                if (app.getSelectedImages().size() < count) {
                    app.addSelectedImage(image);
                }
            }
        }
    }

    /**
     * A real MP4 of the given length, made with ffmpeg, known to the media metadata.
     */
    public static File makeVideo(File file, int seconds) throws Exception {
        new ProcessBuilder("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "testsrc=size=320x240:rate=10:duration=" + seconds,
                "-pix_fmt", "yuv420p", file.getAbsolutePath()).redirectInput(new File("/dev/null")).start().waitFor();
        registerVideo(file);
        return file;
    }

    /**
     * The item view that shows the adapter's item at that position.
     */
    public static View item(RecyclerView list, int position) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildViewHolder(list.getChildAt(i)).getAdapterPosition() == position) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no item " + position);
    }

    /**
     * The row of a list that shows the title.
     */
    public static View row(ListView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.tv_videoName)).getText().toString().equals(title)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title);
    }

    /**
     * Opens the activity the screen started last, as the system would.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Runs the services the app has started, each on its own worker thread as IntentServices do.
     */
    public static void runStartedServices() throws Exception {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Robolectric.buildService((Class<? extends android.app.Service>) Class.forName(intent.getComponent().getClassName()), intent).create().startCommand(0, 1);
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets the main thread run until the condition holds, as background work finishes.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            idle();
            Thread.sleep(20);
        }
        idle();
    }

    /**
     * The texts a user sees on the screen, in layout order.
     */
    public static ArrayList<String> visibleTexts(View view) {
        ArrayList<String> texts = new ArrayList<>();
        if (!view.isShown()) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(visibleTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
