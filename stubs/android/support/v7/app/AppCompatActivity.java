/*
 * A small stand-in written for this app, not the support library: the base activity under the
 * name the screens import, handing the work to the framework's Activity.
 */
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;

/**
 * Base of every screen. The toolbar becomes the framework action bar of the activity (the app
 * theme has none of its own), and the fragment manager only carries the activity to the pager.
 */
public class AppCompatActivity extends Activity {
    private FragmentManager fragmentManager;

    public FragmentManager getSupportFragmentManager() {
        if (fragmentManager == null) {
            fragmentManager = new FragmentManager(this);
        }
        return fragmentManager;
    }

    /**
     * Makes the toolbar this activity's action bar, so its up button reaches
     * onOptionsItemSelected as android.R.id.home.
     */
    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    /**
     * The action bar set by setSupportActionBar, or null when there is none.
     */
    public ActionBar getSupportActionBar() {
        android.app.ActionBar actionBar = getActionBar();
        return actionBar == null ? null : new ActionBar(actionBar);
    }
}
