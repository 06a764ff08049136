/*
 * Stores paged approval data as rows of the "shenqing_data" table in the shared chat database,
 * where each row holds a data string with its page number and type. Every method gets its database
 * from the one ChatDbHelper instance and does nothing when that database is not open: insertData
 * then returns 0, the two deletes return 0 and exists returns false. Only insertData is
 * synchronized.
 */
package com.ixlevel.work.shenqing.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.ixlevel.chat.db.ChatDbHelper;

/**
 * 审批
 */
public class ShenQingDao implements BaseColumns {

    /**
     * Shared helper from ChatDbHelper.getInstance, so this DAO uses the same database as the chat
     * code.
     */
    private ChatDbHelper dbHelper;


    public ShenQingDao(Context context) {
        dbHelper = ChatDbHelper.getInstance(context);
    }

    /**
     * 插入申请数据
     */
    public synchronized long  insertData(String data,int page,int type) {
        // Stays 0 when the database is not open, while SQLiteDatabase.insert itself returns -1 on
        // failure, so callers see two different "not inserted" values.
        long lid = 0;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            ContentValues cv1 = new ContentValues();
            cv1.put("data", data);
            cv1.put("page", page);
            cv1.put("type", type);
            lid = db.insert("shenqing_data", null, cv1);
        }
        return lid;
    }

    /**
     * 按类型删除申请数据
     */
    public int deleteByType(int type){
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            // Returns how many rows matched the type, for example 0 when that type was never
            // stored.
            int count = db.delete("shenqing_data","type = ? ",new String[]{String.valueOf(type)});
            return count;
        }


        return 0;
    }

    /**
     * 删除所有
     */
    public int deleteAll(){
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            // A null where clause makes SQLite delete every row, and the count of those rows is
            // returned.
            int count = db.delete("shenqing_data",null,null);
            return count;
        }
        return 0;
    }

    /**
     * 是否已有该类型该页的数据
     */
    public boolean exists(int type,int page){
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if(!db.isOpen()) {
            return false;
        }
        // Selects all columns but only checks whether at least one row matches both type and page.
        Cursor cursor = db.query("shenqing_data",null,"type = ?  and page = ? ",new String[]{String.valueOf(type),String.valueOf(page)},null,null,null);

        try {
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on every path, including the early return true, so the cursor is always
            // released.
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return false;

    }


}
