package com.app.tpdd.activity;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.app.tpdd.activity.base.AdBaseActivity;
import com.app.tpdd.livewallpaper.CameraWallpaper;
import com.app.tpdd.rings.TToast;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.util.List;

/**
 * Asks for the camera and then offers the camera live wallpaper in the system's wallpaper
 * preview.
 */
public class CameraWallpaperActivity extends AdBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        XXPermissions.with(this)
                .permission(Manifest.permission.CAMERA)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                                new ComponentName(CameraWallpaperActivity.this, CameraWallpaper.class));
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        TToast.makeText(CameraWallpaperActivity.this, "需要相机权限才能设置相机壁纸");
                        finish();
                    }
                });
    }
}
