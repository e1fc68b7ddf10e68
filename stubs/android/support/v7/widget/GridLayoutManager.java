/*
 * A small stand-in written for this app, not the support library: the grid layout of
 * RecyclerView.
 */
package android.support.v7.widget;

import android.content.Context;

/**
 * Vertical: spanCount columns with rows stacked downwards. Horizontal: spanCount rows with
 * columns side by side. Reversed layouts are not supported; every caller passes false.
 */
public class GridLayoutManager extends LinearLayoutManager {

    public GridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(spanCount, orientation);
    }
}
