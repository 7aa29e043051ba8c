/*
 * Runs the back camera's preview on the wallpaper surface: each engine opens the camera when it
 * becomes visible and releases it when hidden, when its surface goes away or when it is destroyed.
 */
package com.app.tpdd.livewallpaper;

import android.hardware.Camera;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

/**
 * Live wallpaper showing the back camera's preview while the wallpaper is visible.
 */
public class CameraWallpaper extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new CameraEngine();
    }

    class CameraEngine extends Engine {

        /**
         * Null whenever this engine holds no camera; both start and stop test it, so repeated
         * visibility events neither open twice nor release twice.
         */
        private Camera camera;

        @Override
        public void onVisibilityChanged(boolean visible) {
            if (visible) {
                startPreview();
            } else {
                stopPreview();
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            stopPreview();
            super.onSurfaceDestroyed(holder);
        }

        @Override
        public void onDestroy() {
            stopPreview();
            super.onDestroy();
        }

        private void startPreview() {
            if (camera != null) {
                return;
            }
            try {
                // Without the camera or its permission open throws and the wallpaper stays empty.
                camera = Camera.open();
                // Rotates the preview by 90 degrees to suit a portrait screen.
                camera.setDisplayOrientation(90);
                camera.setPreviewDisplay(getSurfaceHolder());
                camera.startPreview();
            } catch (Exception e) {
                e.printStackTrace();
                // If opening succeeded but a later step threw, this releases the camera so the
                // next start can open it again.
                stopPreview();
            }
        }

        private void stopPreview() {
            if (camera != null) {
                camera.stopPreview();
                camera.release();
                camera = null;
            }
        }
    }
}
