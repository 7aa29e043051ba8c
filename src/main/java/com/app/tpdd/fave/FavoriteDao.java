/*
 * Stores, looks up and deletes favorite entries in one SQLite table through the helper, turning
 * FavoriteItem objects into rows and back. Adding writes type and title plus the columns that
 * item's type uses. Lookup and deletion match rows on type, title and one type-specific field,
 * using a placeholder clause and a parallel argument array built in the same order. Listing
 * returns rows newest first by timestamp, optionally filtered by type. The four methods that touch
 * the database are synchronized on the DAO and close the database on success; failures are printed
 * and turned into 0, false or null.
 */
package com.app.tpdd.fave;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class FavoriteDao {

    /**
     * One helper per DAO; every method asks it for a database handle, so all calls work on the
     * same database file.
     */
    private FavoriteDbHelper dbHelper;

    public FavoriteDao(Context context) {
        dbHelper = new FavoriteDbHelper(context);
    }

    // 添加收藏
    public synchronized long addFavorite(FavoriteItem item) {
        // A null item gives 0, the same value returned when the insert throws; a failed insert
        // that does not throw gives -1 from SQLiteDatabase.insert.
        if (item == null) return 0;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(FavoriteDbHelper.COLUMN_TYPE, item.getType());
            values.put(FavoriteDbHelper.COLUMN_TITLE, item.getTitle());

            // Only the columns the type needs are filled. For example, a TYPE_TEXT item stores
            // text_content and leaves content_url, author and duration NULL, while a type outside
            // the four constants stores just type and title.
            switch (item.getType()) {
                case FavoriteDbHelper.TYPE_IMAGE:
                case FavoriteDbHelper.TYPE_VIDEO:
                    values.put(FavoriteDbHelper.COLUMN_CONTENT_URL, item.getContentUrl());
                    break;
                case FavoriteDbHelper.TYPE_RINGTONE:
                    values.put(FavoriteDbHelper.COLUMN_CONTENT_URL, item.getContentUrl());
                    values.put(FavoriteDbHelper.COLUMN_AUTHOR, item.getAuthor());
                    values.put(FavoriteDbHelper.COLUMN_DURATION, item.getDuration());
                    break;
                case FavoriteDbHelper.TYPE_TEXT:
                    values.put(FavoriteDbHelper.COLUMN_TEXT_CONTENT, item.getTextContent());
                    break;
            }

            // Neither id nor timestamp is supplied: the table assigns the autoincrement id and the
            // CURRENT_TIMESTAMP default, and the new row id is returned.
            long id = db.insert(FavoriteDbHelper.TABLE_FAVORITES, null, values);
            db.close();
            return id;
        }catch (Exception e){
            e.printStackTrace();
        }
        return 0;
    }

    // 检查是否已收藏
    public synchronized boolean isFavorited(FavoriteItem item) {
        if (item == null) return false;
        boolean exists = false;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            // The clause and the args are built separately but must line up: both start with type
            // and title, then add the same single field for the item's type.
            String selection = buildSelectionQuery(item, true);
            String[] selectionArgs = getSelectionArgs(item);

            Cursor cursor = db.query(
                    FavoriteDbHelper.TABLE_FAVORITES,
                    new String[]{FavoriteDbHelper.COLUMN_ID},
                    selection,
                    selectionArgs,
                    null, null, null
            );

            // Only the id column is fetched because existence needs just the row count; several
            // identical rows still count as one favorite here.
            exists = cursor.getCount() > 0;
            cursor.close();
            db.close();
        }catch (Exception e){
            e.printStackTrace();
        }

        return exists;
    }

    // 移除收藏
    public synchronized int removeFavorite(FavoriteItem item) {
        if (item == null) return 0;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // Uses the same match as isFavorited, so every row equal in type, title and the
            // type-specific field is deleted, and the number of removed rows is returned.
            String selection = buildSelectionQuery(item, false);
            String[] selectionArgs = getSelectionArgs(item);

            int deleted = db.delete(FavoriteDbHelper.TABLE_FAVORITES, selection, selectionArgs);
            db.close();
            return deleted;
        }catch (Exception e){
            e.printStackTrace();
        }
        return 0;
    }

    // 构建查询条件
    private String buildSelectionQuery(FavoriteItem item, boolean includeOptional) {
        // Builds a WHERE clause with ? placeholders, for example type=? AND title=? AND
        // content_url=? for TYPE_IMAGE. Ringtones match on content_url only, not on author or
        // duration.
        if (item == null) return null;
        try {
            String baseQuery = FavoriteDbHelper.COLUMN_TYPE + "=? AND " +
                               FavoriteDbHelper.COLUMN_TITLE + "=?";
            // A type outside the constants keeps only the type and title terms, which still lines
            // up with the two arguments getSelectionArgs produces for it.
            switch (item.getType()) {
                case FavoriteDbHelper.TYPE_IMAGE:
                case FavoriteDbHelper.TYPE_VIDEO:
                    baseQuery += " AND " + FavoriteDbHelper.COLUMN_CONTENT_URL + "=?";
                    break;
                case FavoriteDbHelper.TYPE_TEXT:
                    baseQuery += " AND " + FavoriteDbHelper.COLUMN_TEXT_CONTENT + "=?";
                    break;
                case FavoriteDbHelper.TYPE_RINGTONE:
                    baseQuery += " AND " + FavoriteDbHelper.COLUMN_CONTENT_URL + "=?";
                    break;
            }

            return baseQuery;
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    // 获取查询参数
    private String[] getSelectionArgs(FavoriteItem item) {
        if (item == null) return null;
        try {
            List<String> args = new ArrayList<>();
            // The type is bound as its decimal string, so TYPE_RINGTONE becomes "4" and is
            // compared against the INTEGER type column.
            args.add(String.valueOf(item.getType()));
            args.add(item.getTitle());

            switch (item.getType()) {
                case FavoriteDbHelper.TYPE_IMAGE:
                case FavoriteDbHelper.TYPE_VIDEO:
                    args.add(item.getContentUrl());
                    break;
                case FavoriteDbHelper.TYPE_TEXT:
                    args.add(item.getTextContent());
                    break;
                case FavoriteDbHelper.TYPE_RINGTONE:
                    args.add(item.getContentUrl());
                    break;
            }
            // The order must match the placeholder order in buildSelectionQuery: type, title, then
            // the type-specific value.
            return args.toArray(new String[0]);
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 根据类型获取收藏列表
     * @param type 收藏类型 (TYPE_IMAGE, TYPE_VIDEO等常量)，0 表示全部
     * @return 收藏列表，出错时为 null
     */
    public synchronized List<FavoriteItem> getAllFavorites(final int type) {
        new Thread(() -> {
        }).start();

        // Any exception in the try returns null instead of a partial list, so callers can tell an
        // error from an empty result.
        List<FavoriteItem> favoriteList = null;
        try {
            favoriteList = new ArrayList<>();
            SQLiteDatabase db = dbHelper.getReadableDatabase();

            // 根据type参数构建查询条件
            String selection = (type == 0) ? null : FavoriteDbHelper.COLUMN_TYPE + "=?";
            // A nonzero type such as 2 binds the string "2" to the single placeholder and returns
            // only rows of that type.
            String[] selectionArgs = (type == 0) ? null : new String[]{String.valueOf(type)};

            // Sorted by timestamp descending, so the most recent favorite comes first.
            // getAllColumns supplies every column that cursorToItem looks up by name.
            Cursor cursor = db.query(
                    FavoriteDbHelper.TABLE_FAVORITES,
                    getAllColumns(),
                    selection,
                    selectionArgs,
                    null, null,
                    FavoriteDbHelper.COLUMN_TIMESTAMP + " DESC"
            );

            // moveToFirst is false on an empty result, which leaves an empty list rather than
            // null.
            if (cursor.moveToFirst()) {
                do {
                    favoriteList.add(cursorToItem(cursor));
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
        return favoriteList;
    }
    // 获取全部类型的收藏
    public List<FavoriteItem> getAllFavorites() {
        return getAllFavorites(0);
    }

    /**
     * Fills only the fields the row's type uses, mirroring addFavorite. An error while reading is
     * printed, and the partly filled item is still returned and added to the list.
     */
    private FavoriteItem cursorToItem(Cursor cursor) {
        FavoriteItem item = new FavoriteItem();
        try {
            item.setId(cursor.getLong(cursor.getColumnIndex(FavoriteDbHelper.COLUMN_ID)));
            item.setType(cursor.getInt(cursor.getColumnIndex(FavoriteDbHelper.COLUMN_TYPE)));
            item.setTitle(cursor.getString(cursor.getColumnIndex(FavoriteDbHelper.COLUMN_TITLE)));
            switch (item.getType()) {
                case FavoriteDbHelper.TYPE_IMAGE:
                case FavoriteDbHelper.TYPE_VIDEO:
                    item.setContentUrl(cursor.getString(cursor.getColumnIndex(FavoriteDbHelper.COLUMN_CONTENT_URL)));
                    break;
                case FavoriteDbHelper.TYPE_TEXT:
                    item.setTextContent(cursor.getString(cursor.getColumnIndex(FavoriteDbHelper.COLUMN_TEXT_CONTENT)));
                    break;
                case FavoriteDbHelper.TYPE_RINGTONE:
                    item.setContentUrl(cursor.getString(cursor.getColumnIndex(FavoriteDbHelper.COLUMN_CONTENT_URL)));
                    item.setAuthor(cursor.getString(cursor.getColumnIndex(FavoriteDbHelper.COLUMN_AUTHOR)));
                    item.setDuration(cursor.getString(cursor.getColumnIndex(FavoriteDbHelper.COLUMN_DURATION)));
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return item;
    }

    /**
     * This projection must include every column that cursorToItem reads, or its getColumnIndex
     * lookups will not find them.
     */
    private String[] getAllColumns() {
        return new String[]{
                FavoriteDbHelper.COLUMN_ID,
                FavoriteDbHelper.COLUMN_TYPE,
                FavoriteDbHelper.COLUMN_CONTENT_URL,
                FavoriteDbHelper.COLUMN_TEXT_CONTENT,
                FavoriteDbHelper.COLUMN_TITLE,
                FavoriteDbHelper.COLUMN_AUTHOR,
                FavoriteDbHelper.COLUMN_DURATION,
                FavoriteDbHelper.COLUMN_TIMESTAMP
        };
    }
}
