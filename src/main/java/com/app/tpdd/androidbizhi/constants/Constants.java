package com.app.tpdd.androidbizhi.constants;

/**
 * Offline data of the wallpaper screens.
 */
public class Constants {

    /** The wallpaper categories in the shape of the adesk category answer (AndroidFLModel). */
    public static String androidbzfl = "{\"res\":{\"category\":["
            + "{\"id\":\"bz1\",\"name\":\"风景\",\"cover\":\"file:///android_asset/mntp/2.png\"},"
            + "{\"id\":\"bz2\",\"name\":\"动漫\",\"cover\":\"file:///android_asset/mntp/3.png\"},"
            + "{\"id\":\"bz4\",\"name\":\"萌宠\",\"cover\":\"file:///android_asset/mntp/4.png\"}]}}";
}
