package com.app.tpdd.livewallpaper;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Environment;

import com.app.tpdd.rings.TToast;
import com.app.tpdd.utils.MyProgressDialog;
import com.app.tpdd.utils.SharedPreUtils;

import java.io.File;

/**
 * Downloads a video into the public Downloads folder and keeps its path under
 * SetVedioWallPaperDownloadTask.SHARE_FILEPATH, so that setting and sharing reuse it and the
 * player's cleanup leaves it.
 */
public class DownloadVedioTask extends AsyncTask<String, Void, File> {

    private final Activity activity;
    private final String name;
    private final String ext;

    /**
     * @param url the address that execute is given too
     */
    public DownloadVedioTask(Activity activity, String name, String ext, String url) {
        this.activity = activity;
        this.name = name;
        this.ext = ext;
    }

    @Override
    protected void onPreExecute() {
        MyProgressDialog.dialogShow(activity);
    }

    @Override
    protected File doInBackground(String... urls) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        dir.mkdirs();
        return SetVedioWallPaperDownloadTask.download(urls[0], new File(dir, SetVedioWallPaperDownloadTask.fileName(name, ext)));
    }

    @Override
    protected void onPostExecute(File file) {
        MyProgressDialog.dialogHide();
        if (file == null) {
            TToast.makeText(activity, "视频下载失败,请稍后重试");
            return;
        }
        SharedPreUtils.putString(SetVedioWallPaperDownloadTask.SHARE_FILEPATH, file.getAbsolutePath());
        TToast.makeText(activity, "下载完成:" + file.getAbsolutePath());
    }
}
