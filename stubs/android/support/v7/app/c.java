/*
 * A small stand-in written for this app, not the support library: the short name of the base
 * activity, forwarding to AppCompatActivity.
 */
package android.support.v7.app;

import android.support.v7.widget.Toolbar;

/**
 * AppCompatActivity under its short name: a(Toolbar) sets the action bar, g() returns it.
 */
public class c extends AppCompatActivity {

    public void a(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }

    public a g() {
        return getSupportActionBar();
    }
}
