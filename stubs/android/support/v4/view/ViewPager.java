/*
 * A small stand-in written for this app, not the support library: a pager that shows one
 * fragment page at a time (no swiping).
 */
package android.support.v4.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Shows the current page's fragment view and hides the others. Each page's view is made once,
 * when it is first shown, and kept.
 */
public class ViewPager extends FrameLayout {
    private final SparseArray<View> pages = new SparseArray<>();
    private FragmentPagerAdapter adapter;
    private int currentItem;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Drops the old pages and shows the new adapter's first page.
     */
    public void setAdapter(FragmentPagerAdapter adapter) {
        removeAllViews();
        pages.clear();
        this.adapter = adapter;
        currentItem = 0;
        showCurrent();
    }

    public FragmentPagerAdapter getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Shows the page at item, kept within the adapter's pages.
     */
    public void setCurrentItem(int item) {
        int count = adapter == null ? 0 : adapter.getCount();
        currentItem = Math.max(0, Math.min(item, count - 1));
        showCurrent();
    }

    private void showCurrent() {
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        if (pages.indexOfKey(currentItem) < 0) {
            Fragment fragment = adapter.instantiateItem(this, currentItem);
            View page = fragment == null ? null : fragment.getView();
            pages.put(currentItem, page);
            if (page != null) {
                addView(page);
            }
        }
        for (int i = 0; i < pages.size(); i++) {
            View page = pages.valueAt(i);
            if (page != null) {
                page.setVisibility(pages.keyAt(i) == currentItem ? View.VISIBLE : View.GONE);
            }
        }
    }
}
