/*
 * Defines the favorites table schema, its column names and the favorite type codes, and creates or
 * rebuilds the table through SQLiteOpenHelper. The DAO and the fragments use these constants for
 * stored values, queries and type filters, so changing a name or code here changes what existing
 * rows match.
 */
package com.app.tpdd.fave;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class FavoriteDbHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "Favorites.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade with the old and new versions the
     * next time an existing database is opened.
     */
    private static final int DATABASE_VERSION = 3;

    // 表结构
    public static final String TABLE_FAVORITES = "favorites";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_TYPE = "type";
    public static final String COLUMN_CONTENT_URL = "content_url";
    public static final String COLUMN_TEXT_CONTENT = "text_content";
    public static final String COLUMN_TITLE = "title";
    public static final String COLUMN_AUTHOR = "author";
    public static final String COLUMN_DURATION = "duration";
    public static final String COLUMN_TIMESTAMP = "timestamp";

    // 收藏类型常量
    public static final int TYPE_IMAGE = 1;    // 图片
    public static final int TYPE_VIDEO = 2;    // 视频
    public static final int TYPE_TEXT = 3;     // 文字
    public static final int TYPE_RINGTONE = 4; // 铃声

    // 创建表SQL
    private static final String CREATE_TABLE = "CREATE TABLE " + TABLE_FAVORITES + "(" +
            COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            COLUMN_TYPE + " INTEGER NOT NULL," +
            COLUMN_CONTENT_URL + " TEXT," +
            COLUMN_TEXT_CONTENT + " TEXT," +
            COLUMN_TITLE + " TEXT," +
            COLUMN_AUTHOR + " TEXT," +
            COLUMN_DURATION + " TEXT," +
            COLUMN_TIMESTAMP + " DATETIME DEFAULT CURRENT_TIMESTAMP" +
            ")";

    public FavoriteDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper runs this only when the database file does not exist yet.
        db.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 版本升级时删除旧表（注意：这会清空数据）
        if (oldVersion < 3) {
            // A database below version 3 is replaced by a fresh table from CREATE_TABLE; upgrades
            // starting at version 3 or later leave the table unchanged.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAVORITES);
            onCreate(db);
        }
    }
}
