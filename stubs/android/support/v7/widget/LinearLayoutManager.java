/*
 * A small stand-in written for this app, not the support library: the one-span list layout of
 * RecyclerView.
 */
package android.support.v7.widget;

import android.content.Context;

/**
 * Tells RecyclerView its orientation and how many spans a line holds (one here). Reversed
 * layouts are not supported; every caller passes false.
 */
public class LinearLayoutManager {
    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;

    final int spanCount;
    final int orientation;

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        this(1, orientation);
    }

    LinearLayoutManager(int spanCount, int orientation) {
        this.spanCount = Math.max(1, spanCount);
        this.orientation = orientation;
    }
}
