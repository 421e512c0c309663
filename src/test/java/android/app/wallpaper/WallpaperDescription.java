// Test host only: Robolectric 4.18.1's WallpaperManager shadow names this Android 16 class, which the SDK 35
// framework jar lacks; without it WallpaperManager can't load under Robolectric.
package android.app.wallpaper;

/**
 * Has no members; it only needs to be loadable by that name.
 */
public final class WallpaperDescription {
}
