package music.weddingvideomakerwithmusic.com.Movie_Maker.model;

/**
 * Start and end are stored as given; nothing here checks their order.
 */
public class Segment {
    int id;
    private int start;
    private int end;
    private final String label;

    public Segment(int id, int start, int end, String label) {
        this.start = start;
        this.end = end;
        this.id = id;
        this.label = label;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public String getLabel() {
        return label;
    }
}
