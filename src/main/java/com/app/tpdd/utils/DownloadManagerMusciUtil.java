package com.app.tpdd.utils;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.OutputStream;

/**
 * The download of DownloadManagerUtil, plus saving pictures to the gallery.
 */
public class DownloadManagerMusciUtil extends DownloadManagerUtil {

    /**
     * Saves the bitmap as a PNG in the gallery's Pictures folder; false when there is nothing to
     * save or the gallery refuses it.
     */
    public static boolean saveImageToGallery(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, System.currentTimeMillis() + ".png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        try {
            Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                return false;
            }
            try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
                return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void PermissionNotices(Context context) {
        RingSettingDialogUti.PermissionNotices(context);
    }
}
