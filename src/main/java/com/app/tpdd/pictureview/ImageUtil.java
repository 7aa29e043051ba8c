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
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, Uri.parse(url).getLastPathSegment() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + (folder == null ? "" : "/" + folder));
        try {
            Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
            Toast.makeText(context, R.string.save_success, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
        }
    }
}
