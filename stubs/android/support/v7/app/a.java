/*
 * A small stand-in written for this app, not the support library: the action bar handed out by
 * getSupportActionBar, forwarding to the framework ActionBar.
 */
package android.support.v7.app;

import android.app.ActionBar;

/**
 * Wraps the activity's framework action bar under the short setter names the screens call.
 */
public class a {
    private final ActionBar actionBar;

    a(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    /**
     * Shows or hides the up arrow; a tap on it reaches onOptionsItemSelected as home.
     */
    public void d(boolean homeAsUp) {
        actionBar.setDisplayHomeAsUpEnabled(homeAsUp);
    }

    /**
     * Shows or hides the title; the screens hide it and draw their own toolbar_title.
     */
    public void c(boolean showTitle) {
        actionBar.setDisplayShowTitleEnabled(showTitle);
    }

    public void a(CharSequence title) {
        actionBar.setTitle(title);
    }
}
