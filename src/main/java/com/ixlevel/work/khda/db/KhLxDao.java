/*
 * Keeps customer type records in the SQLite table "khlx_table", mapping KhLxVo.id to the
 * service_id column and KhLxVo.text to the type column, on a database taken from
 * ChatDbHelper.getInstance. saveOrUpdate first asks findById whether the id is stored, then either
 * inserts a row or hands the object to update. replaceAll empties the table and pushes each list
 * item through saveOrUpdate. findAll and findById read rows back into new KhLxVo objects, and each
 * write runs only when the database reports itself open.
 */
package com.ixlevel.work.khda.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.ixlevel.chat.db.ChatDbHelper;
import com.ixlevel.work.khda.domain.KhLxVo;

import java.util.ArrayList;
import java.util.List;

public class KhLxDao implements BaseColumns {

    private ChatDbHelper dbHelper;

    public KhLxDao(Context mContext) {
        dbHelper = ChatDbHelper.getInstance(mContext);
    }

    /**
     * 添加或更新单个客户类型对象
     */
    public synchronized long saveOrUpdate(KhLxVo vo) {
        // Stays 0 when the row already existed and update ran, so the return value only carries
        // the row id of a fresh insert (replace gives -1 on error).
        long result = 0L;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            // The service_id lookup decides between insert and update; a read failure inside
            // findById also yields null and so leads to an insert.
            KhLxVo data = findById(vo.id);
            if (data == null) {
                ContentValues initialValues = new ContentValues();
                initialValues.put("service_id", vo.id);
                initialValues.put("type", vo.text);
                result = db.replace("khlx_table", null, initialValues);
            } else {
                update(vo);
            }
        }
        return result;
    }


    /**
     * 删除老的数据,批量插入新的数据
     */
    public synchronized void replaceAll(List<KhLxVo> list) {
        // Both methods lock the same object monitor, so the nested saveOrUpdate calls re-enter it
        // without blocking.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            // A null where clause deletes every row before the new items are written.
            db.delete("khlx_table", null, null);
            // If the list holds two items with the same id, the first is inserted and the second
            // goes through update and overwrites its type.
            for (KhLxVo bean : list) {
                saveOrUpdate(bean);
            }
        }
    }

    /**
     * 更新数据库中相应的字段
     *
     * @return 更新的结果
     */
    public int update(KhLxVo vo) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int result = 0;
        if (db.isOpen()) {
            ContentValues values = new ContentValues();
            values.put("service_id", vo.id);
            values.put("type", vo.text);

            // Matches on service_id only and returns the number of rows changed, 0 when no row has
            // that id.
            result = db.update("khlx_table", values, "service_id = ? ",
                    new String[]{String.valueOf(vo.id)});
        }
        return result;
    }

    /**
     * 查询所有的数据
     */
    public List<KhLxVo> findAll() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Stays null when the database is not open; an empty table gives an empty list instead.
        List<KhLxVo> list = null;
        if (db.isOpen()) {
            list = new ArrayList<>();
            Cursor cursor = db.query("khlx_table", null, null, null, null,
                    null, null);
            try {
                // An exception while reading ends the loop quietly, and the items read so far are
                // still returned.
                while (cursor.moveToNext()) {
                    KhLxVo vo = new KhLxVo();
                    String service_id = cursor.getString(cursor.getColumnIndex("service_id"));
                    String type = cursor.getString(cursor.getColumnIndex("type"));

                    vo.id = service_id;
                    vo.text = type;

                    list.add(vo);
                }
            } catch (Exception e) {
            } finally {
                cursor.close();
            }
        }

        return list;
    }

    /**
     * 根据id查询KhLxVo对象
     */
    public KhLxVo findById(String service_id) {
        KhLxVo vo = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if (db.isOpen()) {
            Cursor cursor = db.query("khlx_table", null, "service_id =? ",
                    new String[]{String.valueOf(service_id)}, null, null, null);
            try {
                // Only the first matching row is read; any further rows with the same service_id
                // are ignored.
                if (cursor.moveToNext()) {
                    vo = new KhLxVo();
                    String type = cursor.getString(cursor
                            .getColumnIndex("type"));

                    // The id comes from the argument, not the column, so only the type column is
                    // read from the row.
                    vo.id = service_id;
                    vo.text = type;

                }
            } catch (Exception e) {
                // A read error is reported the same way as a missing row, by returning null.
                vo = null;
            } finally {
                cursor.close();
            }
        }
        return vo;
    }
}
