/*
 * A VideoView that keeps the video's aspect ratio: setVideoURI reads the width, height and
 * rotation with MediaMetadataRetriever before handing the URI on, and onMeasure fits that ratio
 * inside the space it is offered.
 */
package music.weddingvideomakerwithmusic.com;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.VideoView;

import java.io.IOException;

public class MyVideoView extends VideoView {
    /**
     * Display size in pixels with rotation already applied; both stay 0 until a URI with a
     * readable size is set.
     */
    private int videoWidth;
    private int videoHeight;

    public MyVideoView(Context context) {
        super(context);
    }

    public MyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyVideoView(Context context, AttributeSet attrs , int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize returns the spec's size under AT_MOST or EXACTLY and the video size only
        // when the spec is unspecified.
        int width = getDefaultSize(videoWidth, widthMeasureSpec);

        int height = getDefaultSize(videoHeight, heightMeasureSpec);

        // keep the video's aspect ratio inside the measured bounds
        if (videoWidth > 0 && videoHeight > 0) {

            // E.g. a 1920 by 1080 video offered 1080 by 1920: 1920*1920 > 1080*1080, so height
            // becomes 1080*1080/1920 = 607.
            if ( videoWidth * height > videoHeight * width ) {
                height = videoHeight * width / videoWidth;
            } else if ( videoWidth * height < videoHeight * width ) {
                // E.g. a 720 by 1280 video offered 1080 by 1080: 720*1080 < 1280*1080, so width
                // becomes 720*1080/1280 = 607; equal ratios keep both sizes.
                width = videoWidth * height / videoHeight;
            }
        }


        setMeasuredDimension(width, height);
    }

    @Override
   public void setVideoURI(Uri uri) {

        MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();

        metaRetriever.setDataSource(getContext(), uri);

        try {
            videoWidth = Integer.parseInt(metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            videoHeight = Integer.parseInt(metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            // A video stored turned by 90 or 270 degrees shows with its sides swapped.
            String rotation = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            if ("90".equals(rotation) || "270".equals(rotation)) {
                int width = videoWidth;
                videoWidth = videoHeight;
                videoHeight = width;
            }
        } catch (NumberFormatException e) {
            // Media without a video size, such as a song, keeps the size the view is given.
        }
        try {
            metaRetriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The super call opens the video and requests layout, by which point the fields already
        // hold the new size.
        super.setVideoURI(uri);
    }


}
