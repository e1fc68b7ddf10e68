// A stand-in written for this app, not the ad SDK: it never fills (every load says "no fill").
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** The native ad's icon view: a plain view here. */
public class AdIconView extends ImageView {

    public AdIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
