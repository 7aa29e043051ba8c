package com.app.tpdd;

import android.app.Application;
import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;

import com.app.tpdd.fave.FavoriteDao;
import com.app.tpdd.utils.DownloadGuolvData;
import com.app.tpdd.utils.SharedPreUtils;
import com.app.tpdd.utils.TimeControlUtils;

public class MyApp extends Application {

    private static Context context;
    private static FavoriteDao favoriteDao;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        favoriteDao = new FavoriteDao(context);
        DownloadGuolvData.guolvString = TimeControlUtils.readAssets(context, "guolv.txt");
        // 0 (nothing saved) follows the system.
        int mode = SharedPreUtils.getInt("MODELKEY");
        AppCompatDelegate.setDefaultNightMode(mode == 0 ? AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM : mode);
    }

    public static Context getContext() {
        return context;
    }

    public static FavoriteDao getFavoriteDao() {
        return favoriteDao;
    }
}
