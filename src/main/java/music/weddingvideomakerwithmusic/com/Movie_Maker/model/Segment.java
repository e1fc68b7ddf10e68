package music.weddingvideomakerwithmusic.com.Movie_Maker.model;

/**
 * An overlay frame: its thumbnail and frame drawables, stored as given, and its label.
 */
public class Segment {
    int id;
    private int thumbResId;
    private int frameResId;
    private final String label;

    public Segment(int id, int thumbResId, int frameResId, String label) {
        this.thumbResId = thumbResId;
        this.frameResId = frameResId;
        this.id = id;
        this.label = label;
    }

    public int getThumbResId() {
        return thumbResId;
    }

    public int getFrameResId() {
        return frameResId;
    }

    public String getLabel() {
        return label;
    }
}
