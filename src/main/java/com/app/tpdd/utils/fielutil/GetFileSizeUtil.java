package com.app.tpdd.utils.fielutil;

import java.io.File;

public class GetFileSizeUtil {

    /**
     * Deletes the folder with everything in it.
     */
    public static boolean deleteCache(File dir) {
        FileUtils.delFilesFromPath(dir);
        return dir != null && dir.delete();
    }
}
