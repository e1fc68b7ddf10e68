/*
 * A small stand-in written for this app, not the support library: the fragment pager adapter.
 */
package android.support.v4.app;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * Supplies the pages of a ViewPager: getItem makes each page's fragment once, and
 * instantiateItem gives it the host activity and builds its view inside the pager.
 */
public abstract class FragmentPagerAdapter {
    private final FragmentManager fragmentManager;
    private final SparseArray<Fragment> fragments = new SparseArray<>();

    public FragmentPagerAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public abstract int getCount();

    public abstract Fragment getItem(int position);

    /**
     * The fragment of the page, created and given its view on the first call, kept afterwards.
     * Null when getItem has no fragment for the position.
     */
    public Fragment instantiateItem(ViewGroup container, int position) {
        Fragment fragment = fragments.get(position);
        if (fragment == null) {
            fragment = getItem(position);
            if (fragment == null) {
                return null;
            }
            fragment.activity = fragmentManager.activity;
            fragment.view = fragment.onCreateView(LayoutInflater.from(container.getContext()), container, null);
            fragments.put(position, fragment);
        }
        return fragment;
    }
}
