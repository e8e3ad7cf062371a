// Host setting: Robolectric 4.18.1's wallpaper shadow names this SDK 36 class; empty, it lets
// WallpaperManager.setBitmap run on SDK 35.
package android.app.wallpaper;

/**
 * Kept in package android.app.wallpaper so the class resolves under its full name.
 */
public class WallpaperDescription {
}
