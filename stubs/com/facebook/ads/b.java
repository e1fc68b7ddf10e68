// A stand-in written for this app, not the ad SDK: it never fills (every load says "no fill").
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** The AdChoices view of a native ad: an empty view here. */
public class b extends FrameLayout {

    public b(Context context, n ad, boolean expandable) {
        super(context);
    }
}
