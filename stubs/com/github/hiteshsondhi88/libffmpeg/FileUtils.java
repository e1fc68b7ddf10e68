// A small stand-in written for this app, not the ffmpeg wrapper library: the app's folders and
// the path of the system ffmpeg (Debian's /usr/bin/ffmpeg).
package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;

/** The app's folders under external storage, and the ffmpeg executable. */
public class FileUtils {

    private static final File root = new File(Environment.getExternalStorageDirectory(), "VideoMaker");

    /** Created videos (and PreviewActivity's stickerimage.png). */
    public static final File creationsDir = new File(root, "MyCreations");

    /** Work files: video.txt, audio.txt, audio.mp3, frame.png; each theme's frames in a subfolder. */
    public static final File workDir = new File(root, ".work");

    /** The default track's temp.mp3. */
    public static final File musicDir = new File(root, ".music");

    /** The overlay frame PNG. */
    public static final File frameFile = new File(workDir, "frame.png");

    static {
        creationsDir.mkdirs();
        workDir.mkdirs();
        musicDir.mkdirs();
    }

    /** The ffmpeg executable: the first on PATH, else /usr/bin/ffmpeg. */
    public static String getFFmpeg(Context context) {
        String path = System.getenv("PATH");
        if (path != null) {
            for (String dir : path.split(File.pathSeparator)) {
                File exe = new File(dir, "ffmpeg");
                if (exe.canExecute()) {
                    return exe.getAbsolutePath();
                }
            }
        }
        return "/usr/bin/ffmpeg";
    }

    /** Deletes the work files (plain files directly in {@link #workDir}; theme folders stay). */
    public static void deleteWorkFiles() {
        File[] files = workDir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    deleteFile(file);
                }
            }
        }
    }

    public static void deleteFile(File file) {
        if (file.exists() && !file.delete()) {
            Log.w("ffmpeg", "cannot delete " + file);
        }
    }

    /** Deletes the frames rendered for a theme, so the next render starts afresh. */
    public static void deleteThemeFrames(String theme) {
        File folder = new File(workDir, theme);
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                deleteFile(file);
            }
        }
        deleteFile(folder);
    }
}
