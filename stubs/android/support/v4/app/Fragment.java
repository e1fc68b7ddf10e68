/*
 * A small stand-in written for this app, not the support library: a page of the sticker pager,
 * without the fragment lifecycle.
 */
package android.support.v4.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A page whose view is made once by onCreateView when the pager adapter first shows it; the
 * adapter sets the host activity before that call.
 */
public class Fragment {
    Activity activity;
    View view;
    private Bundle arguments;

    public final Activity getActivity() {
        return activity;
    }

    public void setArguments(Bundle arguments) {
        this.arguments = arguments;
    }

    public final Bundle getArguments() {
        return arguments;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /**
     * The view onCreateView returned, or null before the page was shown.
     */
    public View getView() {
        return view;
    }
}
