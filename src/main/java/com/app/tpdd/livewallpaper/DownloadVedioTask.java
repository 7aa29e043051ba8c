package com.app.tpdd.livewallpaper;

import android.app.Activity;
import android.os.Environment;

import com.app.tpdd.rings.TToast;

import java.io.File;

/**
 * Downloads a video into the public Downloads folder and keeps its path under
 * SetVedioWallPaperDownloadTask.SHARE_FILEPATH, so that setting and sharing reuse it and the
 * player's cleanup leaves it.
 */
public class DownloadVedioTask extends SetVedioWallPaperDownloadTask {

    /**
     * @param url the address that execute is given too
     */
    public DownloadVedioTask(Activity activity, String name, String ext, String url) {
        super(activity, false, name, ext);
    }

    @Override
    File folder() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
    }

    @Override
    void done(File file) {
        TToast.makeText(activity, "下载完成:" + file.getAbsolutePath());
    }
}
