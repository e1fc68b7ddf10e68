package music.weddingvideomakerwithmusic.com.Movie_Maker.service;

import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.Random;

import music.weddingvideomakerwithmusic.com.Movie_Maker.helper.DefaultAudioSource;
import music.weddingvideomakerwithmusic.com.Movie_Maker.helper.MyApplication;
import music.weddingvideomakerwithmusic.com.Movie_Maker.model.ImageData;
import music.weddingvideomakerwithmusic.com.Movie_Maker.util.ImageScaler;

/**
 * Renders the slideshow's frames: for each pair of neighbouring selected photos, 30 JPEG frames of
 * the theme's transition from the first photo to the second. Each finished file is added to
 * MyApplication.frameImages (played by the preview), videoImages (encoded by CreateVideoService)
 * and createdFrames. isImageComplete tells CreateVideoService that every frame is written.
 */
public class ImageCreatorService extends IntentService {
    public static final int FRAMES_PER_IMAGE = 30;
    public static volatile boolean isImageComplete = false;
    public static volatile boolean isStopped = true;
    private static volatile int requestCount = 0;

    public ImageCreatorService() {
        super(ImageCreatorService.class.getName());
    }

    /**
     * Numbers every start. Each start re-renders from scratch, so a run that sees a newer start
     * waiting (e.g. another theme was tapped) stops instead of adding frames of the old theme.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            intent.putExtra("request", ++requestCount);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        int request = intent.getIntExtra("request", requestCount);
        isImageComplete = false;
        isStopped = false;
        MyApplication.videoImages.clear();
        Bitmap from = null, to = null, frame = null;
        try {
            DefaultAudioSource theme = DefaultAudioSource.valueOf(intent.getStringExtra("selected_theme"));
            ArrayList<ImageData> images = new ArrayList<>(MyApplication.getInstance().getSelectedImages());
            int w = MyApplication.videoWidth, h = MyApplication.videoHeight;
            File folder = new File(com.github.hiteshsondhi88.libffmpeg.FileUtils.workDir, theme.toString());
            folder.mkdirs();
            Log.i("jj", "onHandleIntent: " + theme + " images " + images.size());
            if (images.size() > 1) {
                frame = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(frame);
                from = loadImage(images.get(0).imagePath, w, h);
                for (int i = 0; i < images.size() - 1; i++) {
                    to = loadImage(images.get(i + 1).imagePath, w, h);
                    for (int k = 0; k < FRAMES_PER_IMAGE; k++) {
                        if (MyApplication.imagesChanged || request != requestCount
                                || MyApplication.frameImages.size() >= MyApplication.frameLimit) {
                            Log.i("jj", "onHandleIntent: stopped at " + MyApplication.frameImages.size());
                            return;
                        }
                        drawTransition(canvas, from, to, theme, (k + 1) / (float) FRAMES_PER_IMAGE, w, h);
                        File file = new File(folder, String.format(Locale.US, "img_%03d_%02d.jpg", i, k));
                        FileOutputStream out = new FileOutputStream(file);
                        frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
                        out.flush();
                        out.close();
                        // Only a complete file is listed, so readers never see a partial JPEG.
                        String path = file.getAbsolutePath();
                        MyApplication.frameImages.add(path);
                        MyApplication.videoImages.add(path);
                        MyApplication.createdFrames.add(path);
                    }
                    from.recycle();
                    from = to;
                    to = null;
                }
            }
            isImageComplete = true;
            Log.i("jj", "onHandleIntent: complete " + MyApplication.videoImages.size());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (from != null) from.recycle();
            if (to != null) to.recycle();
            if (frame != null) frame.recycle();
            isStopped = true;
        }
    }

    /**
     * Decodes the photo downsampled to about the video size (full-size photos would waste memory)
     * and fits it onto a width x height canvas. An unreadable file gives a blank picture so the
     * slideshow keeps its length.
     */
    private static Bitmap loadImage(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        while (options.outWidth / (options.inSampleSize * 2) >= width
                || options.outHeight / (options.inSampleSize * 2) >= height) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap decoded = BitmapFactory.decodeFile(path, options);
        if (decoded == null) {
            Log.i("jj", "loadImage: cannot decode " + path);
            return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Bitmap scaled = ImageScaler.scale(decoded, width, height);
        decoded.recycle();
        return scaled;
    }

    /**
     * Draws one frame: the first photo, then the second revealed through the theme's shape at
     * this progress (0..1]. Shine instead fades the second photo in under a white flash. At
     * progress 1 the second photo covers the frame.
     */
    private static void drawTransition(Canvas canvas, Bitmap from, Bitmap to, DefaultAudioSource theme,
                                       float progress, int w, int h) {
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        canvas.drawColor(Color.BLACK);
        canvas.drawBitmap(from, 0, 0, paint);
        if (theme == DefaultAudioSource.SHINE) {
            canvas.saveLayerAlpha(0, 0, w, h, Math.round(255 * progress));
        } else {
            canvas.save();
            if (progress < 1f) {
                canvas.clipPath(buildPath(theme, progress, w, h));
            }
        }
        // The black fill keeps the first photo from showing through the second one's margins.
        canvas.drawColor(Color.BLACK);
        canvas.drawBitmap(to, 0, 0, paint);
        canvas.restore();
        if (theme == DefaultAudioSource.SHINE) {
            canvas.drawColor(Color.argb((int) (200 * Math.sin(Math.PI * progress)), 255, 255, 255));
        }
    }

    /** The area of the frame that shows the next photo, as the theme's name describes it. */
    private static Path buildPath(DefaultAudioSource theme, float p, int w, int h) {
        Path path = new Path();
        float cx = w / 2f, cy = h / 2f, diag = (float) Math.hypot(w, h);
        float max = Math.max(cx, cy), skew = w / 3f, x = p * (w + skew);
        switch (theme) {
            case LOVE:
                // A heart of unit size around the origin, grown from the centre.
                path.moveTo(0f, 0.9f);
                path.cubicTo(-1.3f, 0.1f, -0.7f, -1.2f, 0f, -0.45f);
                path.cubicTo(0.7f, -1.2f, 1.3f, 0.1f, 0f, 0.9f);
                path.close();
                Matrix matrix = new Matrix();
                matrix.setScale(p * diag * 0.9f, p * diag * 0.9f);
                matrix.postTranslate(cx, cy);
                path.transform(matrix);
                break;
            case CIRCLE_IN:
                path.addCircle(cx, cy, p * diag / 2f, Path.Direction.CW);
                break;
            case CIRCLE_OUT:
                path.addCircle(cx, cy, (1 - p) * diag / 2f, Path.Direction.CW);
                outside(path, w, h);
                break;
            case CIRCLE_LEFT_BOTTOM:
                path.addCircle(0, h, p * diag, Path.Direction.CW);
                break;
            case CIRCLE_RIGHT_BOTTOM:
                path.addCircle(w, h, p * diag, Path.Direction.CW);
                break;
            case DIAMOND_IN:
                polygon(path, cx, cy - p * (cx + cy), cx + p * (cx + cy), cy, cx, cy + p * (cx + cy), cx - p * (cx + cy), cy);
                break;
            case DIAMOND_OUT:
                float r = (1 - p) * (cx + cy);
                polygon(path, cx, cy - r, cx + r, cy, cx, cy + r, cx - r, cy);
                outside(path, w, h);
                break;
            case ECLIPSE_IN:
                path.addOval(new RectF(cx - p * w, cy - p * h * 0.6f, cx + p * w, cy + p * h * 0.6f), Path.Direction.CW);
                break;
            case FOUR_TRIANGLE:
                // One triangle on each edge, their tips meeting in the centre.
                polygon(path, 0, 0, w, 0, cx, p * cy);
                polygon(path, w, 0, w, h, w - p * cx, cy);
                polygon(path, 0, h, w, h, cx, h - p * cy);
                polygon(path, 0, 0, 0, h, p * cx, cy);
                break;
            case OPEN_DOOR:
                path.addRect(cx - p * cx, 0, cx + p * cx, h, Path.Direction.CW);
                break;
            case PIN_WHEEL:
                RectF oval = new RectF(cx - diag, cy - diag, cx + diag, cy + diag);
                for (int i = 0; i < 4; i++) {
                    path.moveTo(cx, cy);
                    path.arcTo(oval, i * 90, p * 90);
                    path.close();
                }
                break;
            case RECT_RANDOM:
                // An 8x8 grid whose cells appear in a fixed shuffled order.
                ArrayList<Integer> cells = new ArrayList<>();
                for (int i = 0; i < 64; i++) cells.add(i);
                Collections.shuffle(cells, new Random(64));
                for (int n = 0; n < (int) (p * 64); n++) {
                    int c = cells.get(n);
                    path.addRect(c % 8 * w / 8f, c / 8 * h / 8f, (c % 8 + 1) * w / 8f, (c / 8 + 1) * h / 8f, Path.Direction.CW);
                }
                break;
            case SKEW_LEFT_MEARGE:
                polygon(path, -skew, 0, x, 0, x - skew, h, -skew, h);
                break;
            case SKEW_RIGHT_MEARGE:
                polygon(path, w + skew, 0, w - x, 0, w - x + skew, h, w + skew, h);
                break;
            case SQUARE_OUT:
                float s = (1 - p) * max;
                path.addRect(cx - s, cy - s, cx + s, cy + s, Path.Direction.CW);
                outside(path, w, h);
                break;
            case SQUARE_IN:
                path.addRect(cx - p * max, cy - p * max, cx + p * max, cy + p * max, Path.Direction.CW);
                break;
            case VERTICAL_RECT:
                for (int i = 0; i < 8; i++) {
                    path.addRect(i * w / 8f, 0, i * w / 8f + p * w / 8f, h, Path.Direction.CW);
                }
                break;
            default:
                path.addRect(0, 0, w, h, Path.Direction.CW);
        }
        return path;
    }

    /** Turns a shape into everything outside it, for the shrinking themes. */
    private static void outside(Path path, int w, int h) {
        path.addRect(0, 0, w, h, Path.Direction.CW);
        path.setFillType(Path.FillType.EVEN_ODD);
    }

    /** Adds a closed polygon through the given x, y pairs. */
    private static void polygon(Path path, float... xy) {
        path.moveTo(xy[0], xy[1]);
        for (int i = 2; i < xy.length; i += 2) {
            path.lineTo(xy[i], xy[i + 1]);
        }
        path.close();
    }
}
