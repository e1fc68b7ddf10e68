/*
 * Describes one media entry by title, file and thumbnail paths, subtitle, duration, selection flag
 * and timestamp. A single constructor sets every field, and the fields are also public. Getters
 * return the fields unchanged, and duration has none.
 */
package music.weddingvideomakerwithmusic.com.Movie_Maker.model;

public class MediaItem {
    public String filePath;
    public boolean selected = false;
    /**
     * A boxed Long, so it can be null; getTimestamp hands it back as is, and auto-unboxing a null
     * value would throw.
     */
    public Long timestamp;
    public String title;
    public int duration;
    public String subtitle;
    public String thumbPath;

    public MediaItem(String title, String filePath, String thumbPath, String subtitle, int duration, boolean selected, Long timestamp) {
        this.title = title;
        this.filePath = filePath;
        this.thumbPath = thumbPath;
        this.subtitle = subtitle;
        this.duration = duration;
        this.selected = selected;
        this.timestamp = timestamp;
    }

    public String getTitle() {
        return this.title;
    }

    public String getFilePath() {
        return this.filePath;
    }

    public String getThumbPath() {
        return this.thumbPath;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public Long getTimestamp() {
        return this.timestamp;
    }
}
