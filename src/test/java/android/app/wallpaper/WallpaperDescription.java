package android.app.wallpaper;

/**
 * Robolectric 4.18.1's WallpaperManager shadow names this Android 16 type, which the SDK 35
 * framework lacks; without it WallpaperManager cannot load on the test device at all.
 */
public final class WallpaperDescription {
}
