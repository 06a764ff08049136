/*
 * Keeps id and name pairs in khda_cllx_table of the shared ChatDbHelper database. save writes one
 * pair with replace, saveAll swaps the whole table for a new list, and findById reads a pair back.
 */
package com.ixlevel.work.khda.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.ixlevel.chat.db.ChatDbHelper;
import com.ixlevel.work.khda.domain.KhCllxVo;

import java.util.List;

public class KhCllxDao implements BaseColumns {

	private static final String TABLE = "khda_cllx_table";
	public static final String CLLX_ID = "cllx_id";
	public static final String CLLX_NAME = "cllx_name";

	private ChatDbHelper helper;

	public KhCllxDao(Context context) {
		helper = ChatDbHelper.getInstance(context);
	}

	public void close() {
		helper.releaseInstance();
	}

	/************************* 增 ************************/
	// 保存
	public synchronized long save(KhCllxVo khlx) {
		SQLiteDatabase db = helper.getWritableDatabase();
		long rowId = 0L;
		if (db.isOpen()) {

			ContentValues values = new ContentValues();
			values.put(CLLX_ID, khlx.getCllxId());
			values.put(CLLX_NAME, khlx.getCllxName());

			// replace removes any row that conflicts on a unique constraint before inserting. The
			// returned row id is -1 on failure and stays 0 when the database is not open.
			rowId = db.replace(TABLE, null, values);
		}
		return rowId;
	}

	/**
	 * Each item goes through save, which fetches the writable database again; the loop is not
	 * wrapped in a transaction.
	 */
	public synchronized void saveAll(List<KhCllxVo> cllxList) {
		SQLiteDatabase db = helper.getWritableDatabase();
		if (db.isOpen()) {
			// The table is cleared before the null check, so a null list leaves it empty.
			db.delete(TABLE, null, null);
			if (cllxList == null) {
				return;
			}
			for (KhCllxVo cllx : cllxList) {
				save(cllx);
			}
		}
	}

	/************************* 查 ************************/
	// 根据id查询
	public KhCllxVo findById(String id) {
		SQLiteDatabase db = helper.getReadableDatabase();
		if (db.isOpen()) {
			// String.valueOf turns a null id into the text "null", which is then matched
			// literally.
			Cursor cursor = db.query(TABLE, null, CLLX_ID + " =? ", new String[] { String.valueOf(id) }, null, null, null);
			try {
				KhCllxVo cllx;
				if (cursor.moveToNext()) {
					cllx = new KhCllxVo();
					String cllxName = cursor.getString(cursor.getColumnIndex(CLLX_NAME));

					// The id comes from the argument, not the row; any read exception falls
					// through to the null return below.
					cllx.setCllxId(id);
					cllx.setCllxName(cllxName);
				} else {
					return null;
				}
				return cllx;
			} catch (Exception e) {
			} finally {
				cursor.close();
			}
		}
		return null;
	}

}
