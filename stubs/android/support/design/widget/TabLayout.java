/*
 * A small stand-in written for this app, not the design library: a row of icon tabs.
 */
package android.support.design.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * A horizontal row of tabs, each shown as its icon. Tapping a tab selects it: the listener hears
 * onTabUnselected for the old tab and onTabSelected for the new one (onTabReselected when it was
 * already selected), and a pager set with setupWithViewPager turns to the tab's page. The first
 * tab added is selected.
 */
public class TabLayout extends LinearLayout {
    public static final int GRAVITY_FILL = 0;
    public static final int GRAVITY_CENTER = 1;

    private final ArrayList<Tab> tabs = new ArrayList<>();
    private Tab selectedTab;
    private OnTabSelectedListener listener;
    private ViewPager viewPager;
    private int tabGravity = GRAVITY_FILL;

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Listener of tab selection.
     */
    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    /**
     * A tab: its icon view and its position in the row.
     */
    public static final class Tab {
        private final ImageView view;
        private int position = -1;

        Tab(ImageView view) {
            this.view = view;
        }

        /**
         * Shows the drawable as the tab's icon.
         */
        public Tab setIcon(int iconResId) {
            view.setImageResource(iconResId);
            return this;
        }

        public int getPosition() {
            return position;
        }
    }

    /**
     * A new tab, not yet added; a tap on it selects it once added.
     */
    public Tab newTab() {
        ImageView view = new ImageView(getContext());
        view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        final Tab tab = new Tab(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(tab);
            }
        });
        return tab;
    }

    /**
     * Adds the tab at the end of the row; the first tab added becomes the selected one.
     */
    public void addTab(Tab tab) {
        tab.position = tabs.size();
        tabs.add(tab);
        addView(tab.view, tabParams());
        tab.view.setAlpha(0.5f);
        if (tabs.size() == 1) {
            select(tab);
        }
    }

    /**
     * The tab at the index, or null when there is none.
     */
    public Tab getTabAt(int index) {
        return index < 0 || index >= tabs.size() ? null : tabs.get(index);
    }

    public int getTabCount() {
        return tabs.size();
    }

    /**
     * GRAVITY_FILL shares the width equally between the tabs; GRAVITY_CENTER packs them in the
     * middle.
     */
    public void setTabGravity(int gravity) {
        tabGravity = gravity;
        setGravity(gravity == GRAVITY_CENTER ? Gravity.CENTER_HORIZONTAL : Gravity.NO_GRAVITY);
        for (Tab tab : tabs) {
            tab.view.setLayoutParams(tabParams());
        }
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Ties the tabs to the pager: selecting a tab shows its page. When the pager has another
     * number of pages than there are tabs, the tabs are replaced by one per page.
     */
    public void setupWithViewPager(ViewPager pager) {
        viewPager = pager;
        if (pager == null || pager.getAdapter() == null) {
            return;
        }
        int count = pager.getAdapter().getCount();
        if (count != tabs.size()) {
            removeAllViews();
            tabs.clear();
            selectedTab = null;
            for (int i = 0; i < count; i++) {
                addTab(newTab());
            }
        }
        Tab current = getTabAt(pager.getCurrentItem());
        if (current != null && current != selectedTab) {
            select(current);
        }
    }

    private LinearLayout.LayoutParams tabParams() {
        return tabGravity == GRAVITY_FILL
                ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }

    private void select(Tab tab) {
        if (tab == selectedTab) {
            if (listener != null) {
                listener.onTabReselected(tab);
            }
            return;
        }
        Tab old = selectedTab;
        selectedTab = tab;
        if (old != null) {
            old.view.setSelected(false);
            old.view.setAlpha(0.5f);
            if (listener != null) {
                listener.onTabUnselected(old);
            }
        }
        tab.view.setSelected(true);
        tab.view.setAlpha(1f);
        if (listener != null) {
            listener.onTabSelected(tab);
        }
        if (viewPager != null) {
            viewPager.setCurrentItem(tab.position);
        }
    }
}
