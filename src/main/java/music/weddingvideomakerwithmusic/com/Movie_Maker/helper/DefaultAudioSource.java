package music.weddingvideomakerwithmusic.com.Movie_Maker.helper;

import music.weddingvideomakerwithmusic.com.R;

/**
 * The slideshow themes, in the order ThemeAdapter labels them. Each has a thumbnail and the
 * track played when no song is picked. toString() keeps the constant's name, because the name is
 * stored in the preferences and read back with valueOf by ImageCreatorService.
 */
public enum DefaultAudioSource {
    SHINE(R.drawable.theme_1),
    LOVE(R.drawable.theme_2),
    CIRCLE_IN(R.drawable.theme_3),
    CIRCLE_LEFT_BOTTOM(R.drawable.theme_4),
    CIRCLE_OUT(R.drawable.theme_5),
    CIRCLE_RIGHT_BOTTOM(R.drawable.theme_6),
    DIAMOND_IN(R.drawable.theme_7),
    DIAMOND_OUT(R.drawable.theme_8),
    ECLIPSE_IN(R.drawable.theme_9),
    FOUR_TRIANGLE(R.drawable.theme_10),
    OPEN_DOOR(R.drawable.theme_11),
    PIN_WHEEL(R.drawable.theme_12),
    RECT_RANDOM(R.drawable.theme_13),
    SKEW_LEFT_MEARGE(R.drawable.theme_14),
    SKEW_RIGHT_MEARGE(R.drawable.theme_15),
    SQUARE_OUT(R.drawable.theme_16),
    SQUARE_IN(R.drawable.theme_17),
    VERTICAL_RECT(R.drawable.theme_18);

    private final int themeDrawable;

    DefaultAudioSource(int themeDrawable) {
        this.themeDrawable = themeDrawable;
    }

    /** The theme's thumbnail in the theme list. */
    public int getThemeDrawable() {
        return themeDrawable;
    }

    /** The default track; every theme shares the same one. */
    public int getRawResId() {
        return R.raw.default_music;
    }
}
