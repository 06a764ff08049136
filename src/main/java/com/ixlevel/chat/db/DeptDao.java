/*
 * Stores the department list as one JSON text in the dept_user table of the per-user database.
 * loadDepts reads only the first row, so callers are expected to call clearDepts before saveDepts
 * to keep one current copy.
 */
package com.ixlevel.chat.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 部门数据库操作类
 *
 *
 */
public class DeptDao {
    private ChatDbHelper dbHelper;

    public DeptDao(Context context) {
        dbHelper = ChatDbHelper.getInstance(context);
    }

    /**
     * 保存部门JSON
     */
    public long saveDepts(String json){
        // Stays 0 if the database is not open; SQLiteDatabase.insert returns the new row id, or -1
        // on failure.
        long result = 0L;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues cv;
        if(db.isOpen()){
            cv = new ContentValues();
            cv.put("json_data", json);
            // Adds a row each time and never replaces one, so repeated saves without clearDepts
            // leave older JSON as the row loadDepts returns.
            result = db.insert("dept_user", null, cv);
        }
        return result;
    }

    /**
     * 删除所有部门JSON
     */
    public int clearDepts(){
        int result = 0;

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if(db.isOpen()){
            // Passing null as the where clause removes every row, and the returned count is the
            // number deleted.
            result = db.delete("dept_user", null, null);
        }
        return result;
    }

    /**
     * 加载部门JSON数据
     */
    public String loadDepts(){
        // Null is returned when the table is empty, the database is closed, or reading the column
        // fails.
        String jsonResult = null;

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if (db.isOpen()){
            Cursor cursor = db.query("dept_user", null, null, null, null, null, null);
            try {
                // Only the first row is read; row order is whatever the unordered query returns.
                if (cursor != null && cursor.moveToFirst()) {
                    jsonResult = cursor.getString(cursor.getColumnIndex("json_data"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        return jsonResult;
    }

}
