/*
 * Builds the finished movie in a background IntentService by running ffmpeg as a native process
 * over frames that another service renders. createVideo first waits for ImageCreatorService to
 * flag that frames are done. It then writes a concat list of those frames and, when music is
 * chosen, a looped audio track and a scaled frame PNG. It picks one of six ffmpeg command lines
 * and reads ffmpeg's stderr for progress and for the shared cancel flag. On success it registers
 * the file in MediaStore, requests a media scan, posts a notification, reports 100% to the
 * listener on the main thread and deletes the work files. State is shared through static fields
 * here and in MyApplication; concatListFile is set only by appendToVideoList, so at least one
 * append must run before a command is built.
 */
package music.weddingvideomakerwithmusic.com.Movie_Maker.service;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.github.hiteshsondhi88.libffmpeg.FileUtils;
import com.github.hiteshsondhi88.libffmpeg.Util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import music.weddingvideomakerwithmusic.com.Movie_Maker.listener.ValueListener;
import music.weddingvideomakerwithmusic.com.Movie_Maker.util.ImageScaler;
import music.weddingvideomakerwithmusic.com.Movie_Maker.helper.MyApplication;
import music.weddingvideomakerwithmusic.com.R;
import music.weddingvideomakerwithmusic.com.aaaaaa.activities.SecondSplashActivity;

public class CreateVideoService extends IntentService {
    /**
     * ffmpegPid holds the pid of the running encode so the cancel path can signal it; processId is
     * reset to 0 each time the service is constructed.
     */
    public static int ffmpegPid, processId = 0;
    MyApplication app;
    public static String outputPath;
    Process pendingProcess = null;
    /**
     * Static and reassigned on every appendToVideoList call; createVideo reads its absolute path
     * as the concat input.
     */
    private static File concatListFile;
    /**
     * Set only by buildAudioTrack, so they are non-null only in the branches where selectedMusic
     * is non-null.
     */
    private File audioListFile, audioFile;

    String timePattern = "\\btime=\\b\\d\\d:\\d\\d:\\d\\d.\\d\\d";
    /**
     * Target length in seconds; it feeds the -t limit, the audio loop count, the progress
     * denominator and the MediaStore duration.
     */
    private float videoDuration;
    private String overlayImagePath;
    /**
     * Static so code outside this instance can reach the running encode.
     */
    public static Process ffmpegProcess;
    private ArrayList<Integer> indexList = new ArrayList<>();

    /**
     * Android instantiates services through a no-argument constructor; the worker thread is named
     * after the class.
     */
    public CreateVideoService() {
        this(CreateVideoService.class.getName());
    }

    public CreateVideoService(String name) {
        super(name);
        processId = 0;
    }

    /**
     * Reads the private "pid" field of the runtime's Process implementation through reflection;
     * any failure, such as a missing field or denied access, is caught as Throwable and yields -1.
     */
    public static int getProcessPid(Process process) {
        try {
            Field f = process.getClass().getDeclaredField("pid");
            f.setAccessible(true);
            int pid = f.getInt(process);
            f.setAccessible(false);
            return pid;
        } catch (Throwable e) {
            return -1;
        }
    }
    /**
     * Runs the whole pipeline on the IntentService worker thread and blocks until ffmpeg exits or
     * the user cancels. On cancel it returns early, so nothing after the encode loop runs.
     */
    private void createVideo() {

        // This is computed before buildAudioTrack, which reads it to decide how often to repeat
        // the song; with 2 seconds per image and 8 images it is 2 × 8 − 1 = 15.
        videoDuration = ((MyApplication.secondsPerImage * app.getSelectedImages().size())-1);
        String[] command = null;
        if (MyApplication.selectedMusic != null) {
            buildAudioTrack();
        }

        // Wait until all frames have been written
        while (true) {
            Log.i("jj", "ic " + ImageCreatorService.isImageComplete);
            // The flag is set by ImageCreatorService; this loop spins on the worker thread, so no
            // list is written before all frames exist.
            if (ImageCreatorService.isImageComplete) {
                break;
            }
        }

        File listFile = new File(FileUtils.workDir, "video.txt");
        // appendToVideoList opens the list in append mode, so a stale list from an earlier run is
        // deleted first.
        listFile.delete();
        ArrayList<String> videoList = MyApplication.videoImages;
        // Each frame path becomes one "file '<path>'" line in the concat demuxer format, in the
        // order of MyApplication.videoImages.
        for (int i = 0; i < videoList.size(); i++) {
            appendToVideoList(String.format("file '%s'", videoList.get(i)));
        }
        final String path;
        // The output name is timestamped and kept in the static outputPath, which the cancel path
        // deletes and the finish path registers.
        outputPath = new File(FileUtils.creationsDir, generateVideoFileName()).getAbsolutePath();
        // Four audio variants depend on whether a frame resource is set (-1 means none) and
        // whether the overlay path is non-empty; two silent variants depend only on the overlay
        // path.
        if (MyApplication.selectedMusic != null) {
            if (app.getFrameResourceId() != -1) {
                Log.i("jj", "createVideo: 2");
                overlayImagePath = FileUtils.frameFile.getAbsolutePath();
                if (new File(overlayImagePath).exists()) {
                    // The frame PNG is rewritten on every run so it matches the current frame
                    // resource.
                    new File(overlayImagePath).delete();
                }
                try {
                    Bitmap b = BitmapFactory.decodeResource(getResources(), app.getFrameResourceId());
                    // Scaling to the video size lets the PNG be overlaid at 0:0 over the whole
                    // picture; a 720×720 resource for a 480×480 video is resized first.
                    if (b.getWidth() != MyApplication.videoWidth || b.getHeight() != MyApplication.videoHeight)
                        b = ImageScaler.scaleBitmap(b, MyApplication.videoWidth, MyApplication.videoHeight);

                    FileOutputStream out = new FileOutputStream(overlayImagePath);
                    // A decode or write failure is only printed; the command below still names
                    // frameFile.
                    b.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.flush();
                    out.close();
                    b.recycle();
                    System.gc();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (app.getOverlayFramePath() != null && !app.getOverlayFramePath().equals("")) {
                    // The input rate 30/secondsPerImage (15 fps at 2 seconds per image) sets how
                    // long each listed frame lasts, and output is 30 fps. The frame PNG goes over
                    // the video, then the overlay file over that. Audio is input 3, and -t cuts
                    // the result to videoDuration seconds.
                    command = new String[]{FileUtils.getFFmpeg(this), "-r", String.valueOf(30f / MyApplication.secondsPerImage),
                            "-f", "concat", "-safe", "0", "-i", concatListFile.getAbsolutePath(),
                            "-i", FileUtils.frameFile.getAbsolutePath(), "-i", app.getOverlayFramePath(), "-filter_complex", "[0:v][1:v]overlay=0:0 [tmp];[tmp][2:v]overlay=0:0", "-i", audioFile.getAbsolutePath(),
                            "-strict", "experimental", "-r", "30", "-t", String.valueOf(videoDuration), "-c:v", "libx264", "-preset", "ultrafast", "-pix_fmt", "yuv420p",
                            "-ac", "2", outputPath};
                } else {
                    // Only the frame PNG is overlaid here; the audio is input 2 and is not named
                    // in the filter graph.
                    command = new String[]{FileUtils.getFFmpeg(this), "-r", String.valueOf(30f / MyApplication.secondsPerImage),
                            "-f", "concat", "-safe", "0", "-i", concatListFile.getAbsolutePath(),
                            "-i", FileUtils.frameFile.getAbsolutePath(), "-i", audioFile.getAbsolutePath(), "-filter_complex", "overlay= 0:0",
                            "-strict", "experimental", "-r", "30", "-t", String.valueOf(videoDuration), "-c:v", "libx264", "-preset", "ultrafast", "-pix_fmt", "yuv420p",
                            "-ac", "2", outputPath};
                }
            } else {
                Log.i("jj", "createVideo: 3");
                if (app.getOverlayFramePath() != null && !app.getOverlayFramePath().equals("")) {
                    // With no frame resource, the overlay file from MyApplication takes the frame
                    // PNG's place as input 1.
                    command = new String[]{FileUtils.getFFmpeg(this), "-r", String.valueOf(30f / MyApplication.secondsPerImage),
                            "-f", "concat", "-safe", "0", "-i", concatListFile.getAbsolutePath(),
                            "-i", app.getOverlayFramePath(), "-i", audioFile.getAbsolutePath(), "-filter_complex", "overlay= 0:0",
                            "-strict", "experimental", "-r", "30", "-t", String.valueOf(videoDuration), "-c:v", "libx264", "-preset", "ultrafast", "-pix_fmt", "yuv420p",
                            "-ac", "2", outputPath};
                } else {
                    // Plain video plus audio with no filter graph; -t still trims the looped audio
                    // to the video length.
                    command = new String[]{FileUtils.getFFmpeg(this), "-r", String.valueOf(30f / MyApplication.secondsPerImage),
                            "-f", "concat", "-safe", "0", "-i", concatListFile.getAbsolutePath(),
                            "-i", audioFile.getAbsolutePath(),
                            "-strict", "experimental", "-r", "30", "-t", String.valueOf(videoDuration), "-c:v", "libx264", "-preset", "ultrafast", "-pix_fmt", "yuv420p",
                            "-ac", "2", outputPath};
                }
            }


        } else {
            Log.i("jj", "createVideo: 1");
            if (app.getOverlayFramePath() != null && !app.getOverlayFramePath().equals("")) {
                // Without music there is no -t, so the length comes from the frame list alone.
                command = new String[]{FileUtils.getFFmpeg(this), "-r", String.valueOf(30f / MyApplication.secondsPerImage),
                        "-f", "concat", "-safe", "0", "-i", concatListFile.getAbsolutePath(),
                        "-i", app.getOverlayFramePath(), "-filter_complex", "overlay= 0:0", "-r", "30", "-c:v", "libx264", "-preset", "ultrafast", "-pix_fmt", "yuv420p",
                        outputPath};
            } else {
                command = new String[]{FileUtils.getFFmpeg(this), "-r", String.valueOf(30f / MyApplication.secondsPerImage),
                        "-f", "concat", "-safe", "0", "-i", concatListFile.getAbsolutePath(), "-r", "30", "-c:v", "libx264", "-preset", "ultrafast", "-pix_fmt", "yuv420p",
                        outputPath};
            }

        }

        System.gc();
        try {
            ffmpegProcess = null;
            // Runtime.exec runs the ffmpeg binary path given by FileUtils.getFFmpeg directly,
            // without a shell.
            ffmpegProcess = Runtime.getRuntime().exec(command);
            ffmpegPid = getProcessPid(ffmpegProcess);
            Log.i("jj", "kill_ffmpeg: " + ffmpegPid);
            // The inner loop reads stderr until EOF; the outer loop repeats this until Util
            // reports the process finished.
            while (!Util.isProcessCompleted(ffmpegProcess)) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(ffmpegProcess.getErrorStream()));

                String line = "";
                while ((line = reader.readLine()) != null) {
                    Log.e("process", line);

                    logProgress(line);
                    Log.i("jj", "createVideo: flag "+MyApplication.isCancelled);
                    // The cancel flag is only checked when ffmpeg prints a line, so cancelling
                    // takes effect at the next stderr line. SIGTERM (15) goes first, then the
                    // process is destroyed.
                    if (MyApplication.isCancelled) {
                        android.os.Process.sendSignal(ffmpegPid, 15);
                        Util.destroyProcess(ffmpegProcess);
                        stopSelf();
                        // A cancelled video is not kept, registered or announced.
                        new File(outputPath).delete();
                        // Returning here skips MediaStore registration, the scan broadcast, the
                        // notification, the listener update and work-file deletion.
                        return;
                    }

                }
            }
        } catch (IOException e) {
            // An IOException is only printed, so execution still falls through to registration
            // with whatever file exists.
            e.printStackTrace();
        } finally {
            // Runs on normal completion too, so the process handle is always released before
            // registration.
            Util.destroyProcess(ffmpegProcess);
        }
        try {
            File file = new File(outputPath);
            long fileSize = file.length();
            // Failures while registering in MediaStore are only logged, so the scan broadcast,
            // notification and listener callbacks still run. DURATION is in milliseconds, so 14 s
            // is stored as 14000.
            String gg = (String) getResources().getText(R.string.artist_name1);
            ContentValues content = new ContentValues();
            content.put(MediaStore.MediaColumns.DATA, outputPath);
            content.put(MediaStore.MediaColumns.SIZE, fileSize);
            content.put(MediaStore.Audio.Media.MIME_TYPE, "video/mp4");
            content.put(MediaStore.Audio.Media.ARTIST, gg);
            // videoDuration is a float, so 15 s is stored as 15000.0.
            content.put(MediaStore.Audio.Media.DURATION, (videoDuration) * 1000);
            getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, content);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Asks the media scanner to index the new file so gallery apps can see it.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.fromFile(new File(outputPath))));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Selections are cleared before the notification and the callback, so a new project starts
        // empty.
        app.clearAllSelection(getApplicationContext());
        showNotification(outputPath);
        // A final local captures this run's path for the Runnable, independent of later writes to
        // the static outputPath.
        path = outputPath;
        // Posted to the main looper so the listener's setProgress and setTitle run on the UI
        // thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ValueListener listener = app.getOnProgressListener();
                if (listener != null) {
                    listener.setProgress(100f);
                    listener.setTitle(path);
                    Log.i("jj", "run: running process");
                }
            }
        });
        // The work files, including video.txt, audio.txt, audio.mp3 and the frame PNG, are removed
        // only after a successful run. The frame id is reset so the next video starts with no
        // frame.
        FileUtils.deleteWorkFiles();
        app.setFrameResourceId(-1);
        stopSelf();
    }

    /**
     * Creates the work directory if needed and appends one line per call, opening and closing the
     * writer each time. IO errors are only printed, so a line can be lost silently.
     */
    public static void appendToVideoList(String toAppend) {

        if (!FileUtils.workDir.exists()) {
            FileUtils.workDir.mkdirs();
        }
        concatListFile = new File(FileUtils.workDir, "video.txt");
        Log.d("FFMPEG", "File append " + toAppend);
        if (!concatListFile.exists()) {
            try {
                concatListFile.createNewFile();
            } catch (IOException e1) {

                e1.printStackTrace();
            }
        }
        try {
            BufferedWriter buf = new BufferedWriter(new FileWriter(concatListFile, true));
            buf.append(toAppend);
            buf.newLine();
            buf.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the selected song's path, held in selectedMusic.artist, into audio.txt until the
     * repeats cover the video. It then stream-copies them into audio.mp3. The song duration is
     * compared in milliseconds against videoDuration × 1000. One entry is appended before each
     * check, so the list holds j + 1 entries. For a 15 s video and a 4000 ms song, the check fails
     * at 0, 4000, 8000 and 12000 and passes at j = 4 (16000), leaving five entries.
     */
    private void buildAudioTrack() {
        audioListFile = new File(FileUtils.workDir, "audio.txt");
        audioFile = new File(FileUtils.workDir, "audio.mp3");
        audioFile.delete();
        audioListFile.delete();

        // Repeat the track in the concat list until it covers the whole video
        for (int j = 0; ; j++) {

            Log.e("audio file log", String.format("file '%s'", MyApplication.selectedMusic.artist));
            appendToAudioList(String.format("file '%s'", MyApplication.selectedMusic.artist));
            Log.e("audio", j + " is D  " + (videoDuration * 1000) + "___" + (MyApplication.selectedMusic.duration * j));
            if ((videoDuration * 1000) <= (MyApplication.selectedMusic.duration * j)) {

                String[] audioCommand = null;
                // -c copy joins the repeats without re-encoding; the final encode trims the excess
                // with -t.
                audioCommand = new String[]{FileUtils.getFFmpeg(this), "-f",
                        "concat", "-safe", "0", "-i", audioListFile.getAbsolutePath(), "-c", "copy","-preset","ultrafast","-ac","2", audioFile.getAbsolutePath()};




                Process process = null;
                try {

                    Log.e("audio process", audioListFile.getAbsolutePath() + " original file" + audioFile.getAbsolutePath());
                    process = Runtime.getRuntime().exec(audioCommand);


                    // stderr is drained until EOF and until the process ends, so the method
                    // returns only after audio.mp3 is written or ffmpeg fails.
                    while (!Util.isProcessCompleted(process)) {
                        BufferedReader reader = new BufferedReader(new InputStreamReader(process.getErrorStream()));

                        String line = "";
                        while ((line = reader.readLine()) != null) {

                            Log.i("audio", line);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.e("audio", "io", e);
                } finally {
                    Util.destroyProcess(process);
                }

                // The loop's only exit, reached after the single concat run.
                break;
            }


        }

    }


    /**
     * Uses the same audio.txt name as buildAudioTrack and appends one line per call, so the caller
     * must delete the file beforehand for a fresh list.
     */
    public static void appendToAudioList(String toAppend) {

        if (!FileUtils.workDir.exists()) {
            FileUtils.workDir.mkdirs();
        }
        File audio = new File(FileUtils.workDir, "audio.txt");

        Log.d("FFMPEG", "File append audio " + toAppend);
        if (!audio.exists()) {
            try {
                audio.createNewFile();
            } catch (IOException e1) {

                e1.printStackTrace();
            }
        }

        try {
            BufferedWriter buf = new BufferedWriter(new FileWriter(audio, true));
            buf.append(toAppend);
            buf.newLine();
            buf.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private String generateVideoFileName() {
        // Built from "video_" plus year, English month abbreviation, day, hour, minute and second;
        // two runs in the same second produce the same name.
        return "video_" + new SimpleDateFormat("yyyy_MMM_dd_HH_mm_ss", Locale.ENGLISH).format(new Date()) + ".mp4";
    }

    /**
     * Parses an ffmpeg status line into elapsed seconds and an integer percentage. For "frame= 120
     * ... time=00:00:07.50 ...", the time token becomes "00:07.50" after "=00:" is collapsed and
     * "time=" removed. That splits into two parts, giving 7.5 s. Times of an hour or more keep
     * three parts and add the hours.
     */
    private void logProgress(String line) {


        String size = "\nSize: ";
        String time = "\nTime: ";
        float totalDurationSec = videoDuration;
        float finishSec = 0.0f;


        if (line.contains("frame=")) {

            String[] data = line.split(" ");

            for (int k = 0; k < data.length; k++) {

                if (data[k].contains("time")) {
                    time += data[k].replace("=00:", "=").replace("time=", "");
                    String[] vals = data[k].replace("=00:", "=").replace("time=", "").split(":");
                    if (vals.length == 2) {
                        finishSec += (Float.parseFloat(vals[1]) + Float.parseFloat(vals[0]) * 60);

                    } else if (vals.length == 3) {
                        finishSec += (Float.parseFloat(vals[2]) + Float.parseFloat(vals[1]) * 60 + Float.parseFloat(vals[0]) * 60 * 60);

                    }
                    // The token before the time token is collected as the size text; the guard
                    // skips index 0.
                    if (k - 1 > 0)
                        size += data[k - 1];

                }

            }
        }

        final String[] prog = new String[1];

        if (line.contains("time=")) {
            // Percentage of the encoded time, padded to two digits
            int percentage = (int) ((finishSec * 100000) / (totalDurationSec));
            String d = percentage / 1000 + "";
            if (d.length() < 2) {
                d = "0" + d;
            }
            prog[0] = d;

            Log.e("jj", "Percentage " + prog[0] + "%");
        }

    }

    @SuppressLint("WrongConstant")
    private void showNotification(String videoString) {
        // Tapping the notification opens SecondSplashActivity with the video path in EXTRA_TEXT.
        // CLEAR_TOP reuses an existing instance in the task.
        Intent intent = new Intent(CreateVideoService.this, SecondSplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(Intent.EXTRA_TEXT, videoString);
        // FLAG_CANCEL_CURRENT replaces any earlier pending intent, so the tap carries the newest
        // path.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        Resources res = getResources();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(CreateVideoService.this);

        builder.setContentIntent(pendingIntent)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(res, R.mipmap.ic_launcher))
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setContentTitle(getResources().getString(R.string.app_name))
                .setContentText("Video Created");
        Notification n = builder.build();
        // DEFAULT_ALL adds the default sound, vibration and lights. The fixed id 1 means each new
        // video replaces the previous notification.
        n.defaults |= Notification.DEFAULT_ALL;
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(1, n);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // IntentService queues intents and handles them one at a time on its worker thread, so
        // only one video is built at once. app must be set before createVideo, which dereferences
        // it throughout.
        app = MyApplication.getInstance();
        createVideo();
    }
}
