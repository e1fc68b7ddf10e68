package music.weddingvideomakerwithmusic.com.Movie_Maker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The preview's "creating video" view; a plain view, nothing is drawn by it.
 */
public class CreatingVideoView extends View {
    public CreatingVideoView(Context context) {
        super(context);
    }

    public CreatingVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
