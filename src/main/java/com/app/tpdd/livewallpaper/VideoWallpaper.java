package com.app.tpdd.livewallpaper;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.app.tpdd.rings.TToast;
import com.app.tpdd.utils.SharedPreUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The video live wallpaper. setToWallPaper keeps a copy of the chosen video and opens the system's
 * live wallpaper chooser for this service; the engine plays the kept copy in a loop on the
 * wallpaper's surface, muted when the setting is_silence is 0.
 */
public class VideoWallpaper extends WallpaperService {

    /**
     * The setting that holds the path of the kept copy.
     */
    public static final String VIDEO_PATH = "video_wallpaper_path";

    public void setToWallPaper(Context context, String filePath) {
        // The player deletes its downloaded file when it closes, so the wallpaper plays a copy in
        // the app's files; a new name each time leaves the file a running engine plays alone.
        File kept = new File(context.getFilesDir(), "videowallpaper" + System.currentTimeMillis() + ".mp4");
        try (InputStream in = new FileInputStream(filePath); OutputStream out = new FileOutputStream(kept)) {
            SetVedioWallPaperDownloadTask.copy(in, out);
        } catch (Exception e) {
            e.printStackTrace();
            kept.delete();
            TToast.makeText(context, "视频壁纸设置失败,请稍后重试");
            return;
        }
        String old = SharedPreUtils.getString(VIDEO_PATH);
        if (!old.isEmpty()) {
            new File(old).delete();
        }
        SharedPreUtils.putString(VIDEO_PATH, kept.getAbsolutePath());
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(context, VideoWallpaper.class));
        context.startActivity(intent);
    }

    @Override
    public Engine onCreateEngine() {
        return new VideoEngine();
    }

    class VideoEngine extends Engine {
        MediaPlayer player;
        private SurfaceHolder holder;
        /**
         * The path the player was started with; another path in the setting means a new video.
         */
        private String playing;

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            this.holder = holder;
            play();
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            if (visible && (player == null || !SharedPreUtils.getString(VIDEO_PATH).equals(playing))) {
                if (holder != null) {
                    play();
                }
            } else if (player != null) {
                if (visible) {
                    player.start();
                } else {
                    player.pause();
                }
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            release();
            this.holder = null;
            super.onSurfaceDestroyed(holder);
        }

        private void play() {
            release();
            playing = SharedPreUtils.getString(VIDEO_PATH);
            player = new MediaPlayer();
            try {
                player.setSurface(holder.getSurface());
                player.setDataSource(playing);
                player.setLooping(true);
                float volume = SharedPreUtils.getInt("is_silence") == 0 ? 0f : 1f;
                player.setVolume(volume, volume);
                player.prepare();
                player.start();
            } catch (Exception e) {
                e.printStackTrace();
                release();
            }
        }

        private void release() {
            if (player != null) {
                player.release();
                player = null;
            }
        }
    }
}
