/*
 * Groups an effect with its index and its enabled and locked flags, all set once in the
 * constructor. There are no accessors, so only code in the same package can read the
 * package-private fields.
 */
package music.weddingvideomakerwithmusic.com.Movie_Maker.model;

import music.weddingvideomakerwithmusic.com.Movie_Maker.sticker.Effect;

public class EffectSlot {
    Effect effect;
    boolean enabled;
    private boolean locked;
    int index;

    public EffectSlot(Effect effect, int index, boolean enabled, boolean locked) {
        this.effect = effect;
        this.enabled = enabled;
        this.locked = locked;
        this.index = index;
    }
}
