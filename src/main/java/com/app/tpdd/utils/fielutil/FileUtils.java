package com.app.tpdd.utils.fielutil;

import java.io.File;

public class FileUtils {

    /**
     * Deletes everything inside the folder and keeps the folder; a null or missing folder is left
     * alone.
     */
    public static void delFilesFromPath(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                delFilesFromPath(file);
            }
            file.delete();
        }
    }
}
