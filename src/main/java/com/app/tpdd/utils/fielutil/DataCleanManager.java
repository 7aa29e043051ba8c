/*
 * Measures and deletes the app's cache and file folders. getFileSize adds up the internal cache
 * and, when external storage is mounted, the external cache, then formats the total. The clean
 * methods empty a folder through FileUtils but keep the folder. cleanCustomCache also removes the
 * folder itself, through GetFileSizeUtil.
 */
package com.app.tpdd.utils.fielutil;

import android.content.Context;
import android.os.Environment;
import android.text.format.Formatter;

import java.io.File;

/**
 * Clears the app's caches and files.
 */
public class DataCleanManager {

    /**
     * The size of the internal and external caches, formatted for display.
     */
    public static String getFileSize(Context context) throws Exception {
        long size = getFolderSize(context.getCacheDir());
        // The external cache is counted only while external storage is mounted. Otherwise the
        // total is the internal cache alone.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        // Formatter chooses the unit, so 1,500,000 bytes shows as about 1.5 MB.
        return Formatter.formatFileSize(context, size);
    }

    private static long getFolderSize(File file) {
        // listFiles returns null for a plain file, so a file adds its own length and a null folder
        // adds 0. A folder holding 3 KB and 5 KB files plus a subfolder with 2 KB totals 10 KB.
        File[] files = file == null ? null : file.listFiles();
        if (files == null) {
            return file == null ? 0 : file.length();
        }
        long size = 0;
        for (File child : files) {
            size += getFolderSize(child);
        }
        return size;
    }

    /** /data/data/PACKAGE/cache */
    public static void cleanInternalCache(Context context) {
        FileUtils.delFilesFromPath(context.getCacheDir());
    }

    /** /mnt/sdcard/Android/data/PACKAGE/cache */
    public static void cleanExternalCache(Context context) {
        // The same mounted check as getFileSize, so nothing is deleted when external storage is
        // absent.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            FileUtils.delFilesFromPath(context.getExternalCacheDir());
        }
    }

    /** /data/data/PACKAGE/files */
    public static void cleanFiles(Context context) {
        FileUtils.delFilesFromPath(context.getFilesDir());
    }

    /**
     * Deletes the folder at the path with everything in it.
     */
    public static void cleanCustomCache(String filePath) {
        GetFileSizeUtil.deleteCache(new File(filePath));
    }
}
