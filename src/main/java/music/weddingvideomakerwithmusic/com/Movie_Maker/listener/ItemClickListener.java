/*
 * A generic click callback that hands implementers the clicked View and its typed item.
 */
package music.weddingvideomakerwithmusic.com.Movie_Maker.listener;

import android.view.View;

public interface ItemClickListener<T> {
    void onItemClick(View view, T item);
}
