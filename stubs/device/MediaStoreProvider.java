package device;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Stand-in for a device's media store (authority "media"), not the system's MediaProvider: it
 * serves the image and audio files found under one folder, as MediaStore.Images and
 * MediaStore.Audio rows, and an audio file's embedded cover as its album art. The start and the
 * tests register it; the app only reads it through the ContentResolver.
 */
public class MediaStoreProvider extends ContentProvider {
    private static final String[] IMAGE_TYPES = {".jpg", ".jpeg", ".png"};
    private static final String[] AUDIO_TYPES = {".mp3", ".m4a", ".aac", ".ogg", ".wav"};
    private File root;

    public void setRoot(File root) {
        this.root = root;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * Answers the images and audio tables with the asked columns, newest first ("date_added
     * DESC", the only order the app asks for); ids are positions in the folder's sorted file list.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        boolean audio = uri.getPath().startsWith("/external/audio/media");
        String[] columns = projection != null ? projection : new String[]{"_id", "_data", "_display_name", "_size", "date_added", "bucket_display_name", "duration", "album", "album_id"};
        ArrayList<File> all = allFiles();
        MatrixCursor cursor = new MatrixCursor(columns);
        for (File file : newestFirst(all, audio ? AUDIO_TYPES : IMAGE_TYPES)) {
            long id = all.indexOf(file) + 1;
            Object[] row = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                switch (columns[i]) {
                    case "_id":
                    case "album_id":
                        row[i] = id;
                        break;
                    case "_data":
                        row[i] = file.getAbsolutePath();
                        break;
                    case "_display_name":
                        row[i] = file.getName();
                        break;
                    case "_size":
                        row[i] = file.length();
                        break;
                    case "date_added":
                        row[i] = file.lastModified() / 1000;
                        break;
                    case "bucket_display_name":
                    case "album":
                        row[i] = file.getParentFile().getName();
                        break;
                    case "duration":
                        row[i] = durationMillis(file);
                        break;
                    default:
                        row[i] = null;
                }
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    /**
     * Album art: the cover embedded in audio file number {id}, extracted by ffmpeg as the media
     * scanner would; a file without one has no art.
     */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File audio = allFiles().get((int) Long.parseLong(uri.getLastPathSegment()) - 1);
        try {
            File art = File.createTempFile("albumart", ".png");
            Process process = new ProcessBuilder("ffmpeg", "-y", "-v", "error", "-i", audio.getAbsolutePath(), "-an", "-frames:v", "1", art.getAbsolutePath()).start();
            if (process.waitFor() == 0 && art.length() > 0) {
                return ParcelFileDescriptor.open(art, ParcelFileDescriptor.MODE_READ_ONLY);
            }
        } catch (Exception e) {
            throw new FileNotFoundException(e.toString());
        }
        throw new FileNotFoundException("no album art in " + audio);
    }

    private ArrayList<File> allFiles() {
        ArrayList<File> files = new ArrayList<>();
        collect(root, files);
        Collections.sort(files);
        return files;
    }

    private static void collect(File folder, ArrayList<File> files) {
        File[] children = folder.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                collect(child, files);
            } else {
                files.add(child);
            }
        }
    }

    private static ArrayList<File> newestFirst(ArrayList<File> all, String[] types) {
        ArrayList<File> files = new ArrayList<>();
        for (File file : all) {
            for (String type : types) {
                if (file.getName().toLowerCase().endsWith(type)) {
                    files.add(file);
                }
            }
        }
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified() / 1000, a.lastModified() / 1000);
            }
        });
        return files;
    }

    /**
     * The length as ffprobe reads it from the file, in milliseconds.
     */
    public static long durationMillis(File file) {
        try {
            Process process = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", file.getAbsolutePath()).start();
            String line = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
            process.waitFor();
            return Math.round(Double.parseDouble(line.trim()) * 1000);
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * The app registers each new video here; the folder listing is what the store serves, so
     * nothing is kept.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
