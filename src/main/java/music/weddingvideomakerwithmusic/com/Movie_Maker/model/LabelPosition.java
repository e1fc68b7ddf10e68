/*
 * Pairs a text label with an integer position, both fixed at construction; only the position has a
 * getter.
 */
package music.weddingvideomakerwithmusic.com.Movie_Maker.model;

public class LabelPosition {
    int position;
    String label;

    public LabelPosition(String label, int position) {
        this.label = label;
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

}
