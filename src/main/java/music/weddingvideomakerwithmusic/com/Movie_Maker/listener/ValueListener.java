/*
 * A callback pair through which a caller pushes a float progress value and a title string.
 */
package music.weddingvideomakerwithmusic.com.Movie_Maker.listener;

public interface ValueListener {
    void setProgress(float progress);

    void setTitle(String title);
}
