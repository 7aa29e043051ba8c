/*
 * Starts a file download through the system DownloadManager and tells the user by toast.
 */
package com.app.tpdd.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.app.tpdd.rings.TToast;

public class DownloadManagerUtil {

    /**
     * Hands the URL to the system download manager, saved as name.ext in Downloads (an empty name
     * becomes the current time).
     */
    public static void DownloadManager(Context context, String name, String url, String ext) {
        // A null or empty URL stops here with a toast, before Uri.parse or the system service is
        // reached.
        if (url == null || url.isEmpty()) {
            TToast.makeText(context, "下载链接无效~");
            return;
        }
        // Name "song" with ext "mp3" gives song.mp3. A null or empty name uses the current
        // milliseconds instead, for example 1234.mp3.
        String fileName = (name == null || name.isEmpty() ? String.valueOf(System.currentTimeMillis()) : name) + "." + ext;
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                .setTitle(fileName)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
        // Shown right after enqueue, so the toast means the download was queued, not finished.
        // Completion is reported by the system notification.
        TToast.makeText(context, "开始下载:" + fileName);
    }
}
