package com.app.tpdd.utils.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermisstionUtil {

    /**
     * Asks for storage access where saving files needs it (Android 10 and older); later versions
     * save through MediaStore and DownloadManager without it.
     */
    public static void requestPermission(Activity activity) {
        if (activity == null || Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            return;
        }
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }
}
