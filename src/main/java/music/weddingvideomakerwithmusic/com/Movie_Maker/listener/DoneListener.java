/*
 * A single no-argument callback, onDone, that implementers run when notified.
 */
package music.weddingvideomakerwithmusic.com.Movie_Maker.listener;

public interface DoneListener {
    void onDone();
}
