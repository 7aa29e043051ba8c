// Test-only: Robolectric 4.18's ShadowWallpaperManager names this class of Android 16 in its
// fields and methods, which SDK 35's android-all lacks, so WallpaperManager could not load there.
package android.app.wallpaper;

public final class WallpaperDescription {
}
