/*
 * Reads and writes String, boolean and int values in the app's private "config" preferences file.
 * Getters return "", false or 0 unless a default is given. Writes use apply, which updates memory
 * at once and saves to disk in the background.
 */
package com.app.tpdd.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.tpdd.MyApp;

public class SharedPreUtils {

    /**
     * Fetched again on every call from MyApp's context, so no preferences object is held here.
     */
    private static SharedPreferences preferences() {
        return MyApp.getContext().getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        // An absent key gives "". This is how route in AsyncHttpClientUtil tells that there is no
        // server setting.
        return preferences().getString(key, "");
    }

    public static void putString(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return preferences().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key) {
        return getInt(key, 0);
    }

    public static int getInt(String key, int defValue) {
        return preferences().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        preferences().edit().putInt(key, value).apply();
    }
}
