/*
 * Serializable record of a gallery image or folder: a path, a folder name, an image count and a
 * selection flag that starts true. toString lists the fields only when a path is set.
 */
package music.weddingvideomakerwithmusic.com.Movie_Maker.model;

import android.text.TextUtils;

import java.io.Serializable;

public class ImageData implements Serializable {
    public String folderName;
    public int imageCount = 0;
    public boolean selected = true;
    public String imagePath;

    public String getImagePath() {
        return this.imagePath;
    }

    @Override
    public String toString() {
        // A null or empty path returns Object's default identity string instead of the field
        // listing.
        if (TextUtils.isEmpty(this.imagePath)) {
            return super.toString();
        }
        return "ImageData { imagePath=" + this.imagePath + ",folderName=" + this.folderName + ",imageCount=" + this.imageCount + " }";
    }
}
