package com.app.tpdd.livewallpaper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import androidx.core.content.FileProvider;

import com.app.tpdd.rings.TToast;
import com.app.tpdd.utils.MyProgressDialog;
import com.app.tpdd.utils.SharedPreUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads a video into the app's cache, keeps its path under SHARE_FILEPATH, then shares it or
 * sets it as the live wallpaper.
 */
public class SetVedioWallPaperDownloadTask extends AsyncTask<String, Void, File> {

    /**
     * The setting that holds the path of the current video's downloaded file ("" = none).
     */
    public static final String SHARE_FILEPATH = "SHARE_FILEPATH";

    final Activity activity;
    private final boolean share;
    private final String name;
    private final String ext;

    public SetVedioWallPaperDownloadTask(Activity activity, boolean share, String name, String ext) {
        this.activity = activity;
        this.share = share;
        this.name = name;
        this.ext = ext;
    }

    @Override
    protected void onPreExecute() {
        MyProgressDialog.dialogShow(activity);
    }

    @Override
    protected File doInBackground(String... urls) {
        File dir = folder();
        dir.mkdirs();
        return download(urls[0], new File(dir, fileName(name, ext)));
    }

    /** Where the file goes. */
    File folder() {
        return activity.getCacheDir();
    }

    /** What follows a download that kept its file. */
    void done(File file) {
        if (share) {
            shareVideo(activity, file.getAbsolutePath());
        } else {
            new VideoWallpaper().setToWallPaper(activity, file.getAbsolutePath());
        }
    }

    @Override
    protected void onPostExecute(File file) {
        MyProgressDialog.dialogHide();
        if (file == null) {
            TToast.makeText(activity, "视频下载失败,请稍后重试");
            return;
        }
        SharedPreUtils.putString(SHARE_FILEPATH, file.getAbsolutePath());
        done(file);
    }

    /**
     * Sends the file to the app the user picks, through the FileProvider.
     */
    public static void shareVideo(Activity activity, String filePath) {
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(filePath));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, "分享视频"));
    }

    /**
     * name.ext; an empty name becomes the current time.
     */
    static String fileName(String name, String ext) {
        return (name == null || name.isEmpty() ? String.valueOf(System.currentTimeMillis()) : name) + "." + ext;
    }

    /**
     * The file, or null when the download failed (nothing is left behind then).
     */
    static File download(String url, File file) {
        try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
            copy(in, out);
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            file.delete();
            return null;
        }
    }

    static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
    }
}
