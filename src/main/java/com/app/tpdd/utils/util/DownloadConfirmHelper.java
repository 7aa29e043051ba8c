package com.app.tpdd.utils.util;

import com.qq.e.comm.compliance.DownloadConfirmListener;

/**
 * Stand-in for the ad SDK's download-confirm helper: the SDK's own confirmation is kept.
 */
public class DownloadConfirmHelper {

    public static boolean USE_CUSTOM_DIALOG = false;

    public static DownloadConfirmListener DOWNLOAD_CONFIRM_LISTENER = new DownloadConfirmListener() {
    };
}
