package com.app.tpdd.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.app.tpdd.pictureview.ImageUtil;

/**
 * The download of DownloadManagerUtil, plus saving pictures to the gallery.
 */
public class DownloadManagerMusciUtil extends DownloadManagerUtil {

    /**
     * Saves the bitmap as a PNG in the gallery's Pictures folder; false when there is nothing to
     * save or the gallery refuses it.
     */
    public static boolean saveImageToGallery(Context context, Bitmap bitmap) {
        return bitmap != null && ImageUtil.saveToGallery(context, bitmap, System.currentTimeMillis() + ".png",
                Bitmap.CompressFormat.PNG, Environment.DIRECTORY_PICTURES);
    }

    public static void PermissionNotices(Context context) {
        RingSettingDialogUti.PermissionNotices(context);
    }
}
