/*
 * A small stand-in written for this app, not the support library: the action bar handed out by
 * getSupportActionBar, forwarding to the framework ActionBar.
 */
package android.support.v7.app;

/**
 * Wraps the activity's framework action bar under the setter names the screens call.
 */
public class ActionBar {
    private final android.app.ActionBar actionBar;

    ActionBar(android.app.ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    /**
     * Shows or hides the up arrow; a tap on it reaches onOptionsItemSelected as home.
     */
    public void setDisplayHomeAsUpEnabled(boolean homeAsUp) {
        actionBar.setDisplayHomeAsUpEnabled(homeAsUp);
    }

    /**
     * Shows or hides the title; the screens hide it and draw their own toolbar_title.
     */
    public void setDisplayShowTitleEnabled(boolean showTitle) {
        actionBar.setDisplayShowTitleEnabled(showTitle);
    }

    public void setTitle(CharSequence title) {
        actionBar.setTitle(title);
    }
}
