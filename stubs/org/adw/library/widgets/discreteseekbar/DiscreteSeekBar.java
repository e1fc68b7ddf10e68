// A small stand-in written for this app, not the discrete seek bar library: a framework SeekBar
// with the library's listener names.
package org.adw.library.widgets.discreteseekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A seek bar with the whole values 1 to 6 (PreviewActivity's seconds per image, 6 for "more").
 * Changes are reported to a {@link d}, including those made with setProgress (fromUser false).
 */
public class DiscreteSeekBar extends SeekBar {

    /** Listener: a(bar) starts tracking, a(bar, value, fromUser) changes, b(bar) stops tracking. */
    public interface d {

        void a(DiscreteSeekBar seekBar);

        void a(DiscreteSeekBar seekBar, int value, boolean fromUser);

        void b(DiscreteSeekBar seekBar);
    }

    public DiscreteSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(6);
        setMin(1);
    }

    public void setOnProgressChangeListener(final d listener) {
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                listener.a(DiscreteSeekBar.this, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                listener.a(DiscreteSeekBar.this);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.b(DiscreteSeekBar.this);
            }
        });
    }
}
