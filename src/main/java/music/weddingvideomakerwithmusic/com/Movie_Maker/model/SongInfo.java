/*
 * Plain holder with public fields for a song's file path, title, artist and duration.
 */
package music.weddingvideomakerwithmusic.com.Movie_Maker.model;

public class SongInfo {
    public long duration;
    public String artist;
    public String filePath;
    public String title;
}
