package com.app.tpdd.pictureview;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import com.app.tpdd.R;

import java.io.OutputStream;

public class ImageUtil {

    /** The gallery folder (under Pictures) of the pager's downloads. */
    static String folder;

    /**
     * Saves the shown picture into the gallery folder as a JPEG named after the URL; nothing while
     * it is still loading.
     */
    public static void saveImage(Context context, String url, Bitmap bitmap) {
        if (bitmap == null) {
            Toast.makeText(context, "正在加载图片资源,请稍后重试~", Toast.LENGTH_SHORT).show();
            return;
        }
        if (saveToGallery(context, bitmap, Uri.parse(url).getLastPathSegment() + ".jpg", Bitmap.CompressFormat.JPEG,
                Environment.DIRECTORY_PICTURES + (folder == null ? "" : "/" + folder))) {
            Toast.makeText(context, R.string.save_success, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Writes the bitmap as a JPEG or PNG file of the given name into the gallery folder; false when
     * the gallery refuses it.
     */
    public static boolean saveToGallery(Context context, Bitmap bitmap, String name, Bitmap.CompressFormat format, String folder) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, format == Bitmap.CompressFormat.PNG ? "image/png" : "image/jpeg");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, folder);
        try {
            Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                return false;
            }
            try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
                return bitmap.compress(format, 100, out);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
