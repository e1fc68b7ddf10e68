/*
 * A small stand-in written for this app, not the support library: what getSupportFragmentManager
 * returns; it only carries the host activity to the pager adapter.
 */
package android.support.v4.app;

import android.app.Activity;

/**
 * Holds the activity that hosts the fragments of a pager adapter.
 */
public class FragmentManager {
    final Activity activity;

    public FragmentManager(Activity activity) {
        this.activity = activity;
    }
}
