// A stand-in written for this app, not the ad SDK: it never fills (every load says "no fill").
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** The AdChoices view of a native ad: an empty view here. */
public class AdChoicesView extends FrameLayout {

    public AdChoicesView(Context context, NativeAd ad, boolean expandable) {
        super(context);
    }
}
