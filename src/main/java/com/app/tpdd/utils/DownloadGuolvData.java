package com.app.tpdd.utils;

/**
 * Search words that are refused, read at start from the asset guolv.txt.
 */
public class DownloadGuolvData {

    public static String guolvString = "";
}
