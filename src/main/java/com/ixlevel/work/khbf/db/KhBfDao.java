/*
 * Saves and reads per-visit text in the khbf_data table through the database that ChatDbHelper
 * supplies, with rows keyed by a visit id and an integer page. insertData adds a row, getData
 * returns the data column of the first row that matches both keys, hasData only tests that such a
 * row exists, and deleteById removes the rows for an id on every page.
 */
package com.ixlevel.work.khbf.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.ixlevel.chat.db.ChatDbHelper;

public class KhBfDao implements BaseColumns {
    private ChatDbHelper dbHelper;

    public KhBfDao(Context context){
        dbHelper = ChatDbHelper.getInstance(context);
    }

    /**
     * 插入数据
     * @param id 客户拜访ID
     * @param data 数据
     */
    public synchronized long insertData(String id, String data, int page) {
        // Stays 0 when the database is not open; SQLiteDatabase.insert itself returns the new row
        // id, or -1 on failure.
        long result = 0L;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            ContentValues values = new ContentValues();
            values.put("id", id);
            values.put("data", data);
            values.put("page", page);
            result = db.insert("khbf_data", null, values);
        }
        return result;
    }

    /**
     * 根据id删除数据
     */
    public int deleteById(String id) {
        int result = 0;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if(db.isOpen()) {
            // Matches on id only, so rows for all pages are removed; the result is the number of
            // rows deleted, or 0 if the database is closed.
            result = db.delete("khbf_data", "id = ? ", new String[]{id});
        }
        return result;
    }

    /**
     * 根据拜访ID和模块获取数据
     * @param id 拜访ID
     * @param page 模块
     */
    public String getData(String id, int page) {
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        if(database.isOpen()) {
            // page is bound as text, e.g. page 3 becomes "3"; only the first matching row is read.
            Cursor cursor = database.query("khbf_data", null, "page = ? and id = ? ", new String[]{String.valueOf(page), id}, null, null, null);
            try{
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(cursor.getColumnIndex("data"));
                }
            }catch (Exception e){
                e.printStackTrace();
            }finally {
                // Runs even after the return inside try, so the cursor is closed before the value
                // leaves.
                if (cursor != null && ! cursor.isClosed())
                    cursor.close();
            }
        }
        // null covers a closed database, no matching row, and any exception caught above.
        return null;
    }

    /**
     * 根据拜访Id和模块获取是否有数据
     */
    public boolean hasData(String id, int page) {
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        if(database.isOpen()) {
            Cursor cursor = database.query("khbf_data", null, "page = ? and id = ? ", new String[]{String.valueOf(page), id}, null, null, null);
            try{
                if (cursor != null && cursor.moveToFirst()) {
                    return true;
                }
            }catch (Exception e){
                e.printStackTrace();
            }finally {
                if (cursor != null && ! cursor.isClosed())
                    cursor.close();
            }
        }
        return false;
    }
}
