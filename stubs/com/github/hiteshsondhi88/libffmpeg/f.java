// A small stand-in written for this app, not the ffmpeg wrapper library: the app's folders and
// the path of the system ffmpeg (Debian's /usr/bin/ffmpeg).
package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;

/** The app's folders under external storage, and the ffmpeg executable. */
public class f {

    private static final File root = new File(Environment.getExternalStorageDirectory(), "VideoMaker");

    /** Created videos (and PreviewActivity's stickerimage.png). */
    public static final File b = new File(root, "MyCreations");

    /** Work files: video.txt, audio.txt, audio.mp3, frame.png; each theme's frames in a subfolder. */
    public static final File c = new File(root, ".work");

    /** The default track's temp.mp3. */
    public static final File d = new File(root, ".music");

    /** The overlay frame PNG. */
    public static final File f_3 = new File(c, "frame.png");

    static {
        b.mkdirs();
        c.mkdirs();
        d.mkdirs();
    }

    /** The ffmpeg executable: the first on PATH, else /usr/bin/ffmpeg. */
    public static String b(Context context) {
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

    /** Deletes the work files (plain files directly in {@link #c}; theme folders stay). */
    public static void a() {
        File[] files = c.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    a(file);
                }
            }
        }
    }

    public static void a(File file) {
        if (file.exists() && !file.delete()) {
            Log.w("ffmpeg", "cannot delete " + file);
        }
    }

    /** Deletes the frames rendered for a theme, so the next render starts afresh. */
    public static void b(String theme) {
        File folder = new File(c, theme);
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                a(file);
            }
        }
        a(folder);
    }
}
