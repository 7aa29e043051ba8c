/*
 * Downloads one audio URL on a background thread straight into a new MediaStore audio row under
 * Ringtones. Then, on the UI thread, it sets that row as the default for each type bit. A progress
 * dialog spans the whole run and is closed before either result toast.
 */
package com.app.tpdd.livewallpaper;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;

import com.app.tpdd.rings.TToast;
import com.app.tpdd.utils.MyProgressDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads a ring into the media library and makes it the default sound of the given
 * RingtoneManager types (a bit mask: 1 ringtone, 2 notification, 4 alarm, 7 all); type 0 only
 * saves it to the library.
 */
public class SetRingsDownloadTask extends AsyncTask<String, Void, Uri> {

    /**
     * The three flags are tested one by one against the mask; with type 3, ringtone and
     * notification are set and alarm is not.
     */
    private static final int[] TYPES = {RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_NOTIFICATION, RingtoneManager.TYPE_ALARM};

    private final Activity activity;
    private final int type;
    private final String title;
    private final String ext;

    public SetRingsDownloadTask(Activity activity, int type, String title, String ext) {
        this.activity = activity;
        this.type = type;
        this.title = title;
        this.ext = ext;
    }

    @Override
    protected void onPreExecute() {
        MyProgressDialog.dialogShow(activity);
    }

    @Override
    protected Uri doInBackground(String... urls) {
        ContentResolver resolver = activity.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.DISPLAY_NAME, title + "." + ext);
        values.put(MediaStore.Audio.Media.TITLE, title);
        values.put(MediaStore.Audio.Media.MIME_TYPE, "audio/mpeg");
        values.put(MediaStore.Audio.Media.RELATIVE_PATH, Environment.DIRECTORY_RINGTONES);
        // The same mask marks which lists the entry appears in; type 0 marks it as music only. The
        // MIME type stays audio/mpeg whatever ext is.
        values.put(MediaStore.Audio.Media.IS_RINGTONE, (type & RingtoneManager.TYPE_RINGTONE) != 0);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, (type & RingtoneManager.TYPE_NOTIFICATION) != 0);
        values.put(MediaStore.Audio.Media.IS_ALARM, (type & RingtoneManager.TYPE_ALARM) != 0);
        values.put(MediaStore.Audio.Media.IS_MUSIC, type == 0);
        try {
            Uri uri = resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
            // Only the first URL is used; the row's output stream is written with the shared copy
            // loop, and both streams close before the Uri is returned.
            try (InputStream in = new URL(urls[0]).openStream(); OutputStream out = resolver.openOutputStream(uri)) {
                SetVedioWallPaperDownloadTask.copy(in, out);
            }
            return uri;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(Uri uri) {
        MyProgressDialog.dialogHide();
        if (uri == null) {
            TToast.makeText(activity, "铃声下载失败,请稍后重试");
            return;
        }
        for (int t : TYPES) {
            if ((type & t) != 0) {
                RingtoneManager.setActualDefaultRingtoneUri(activity, t, uri);
            }
        }
        TToast.makeText(activity, type == 0 ? "已保存到铃声库" : "铃声设置成功");
    }
}
