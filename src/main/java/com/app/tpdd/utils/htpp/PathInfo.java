package com.app.tpdd.utils.htpp;

import com.app.tpdd.MyApp;

import java.io.File;

/**
 * The app's own folder under its external files dir.
 */
public class PathInfo {

    public static String getRootPath() {
        return new File(MyApp.getContext().getExternalFilesDir(null), "tpdd").getAbsolutePath();
    }

    public static void createAllPath() {
        new File(getRootPath()).mkdirs();
    }
}
