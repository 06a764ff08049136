/*
 * Caches ProductVo objects in the product_data table of the shared ChatDbHelper database. saveAll
 * writes all rows in one transaction, findAll reads them back through Gson, and deleteAll empties
 * the table.
 */
package com.ixlevel.work.sale.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixlevel.chat.db.ChatDbHelper;
import com.ixlevel.work.sale.domain.ProductVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 产品缓存（product_data）
 */
public class ProductDao {

	private static final String[] COLUMNS = {"pid", "productName", "spec", "unit", "description", "price"};

	private ChatDbHelper dbHelper;

	public ProductDao(Context context) {
		dbHelper = ChatDbHelper.getInstance(context);
	}

	public List<ProductVo> queryAll() {
		return findAll();
	}

	public List<ProductVo> findAll() {
		List<ProductVo> list = new ArrayList<>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Gson gson = new Gson();
		Cursor cursor = db.query("product_data", COLUMNS, null, null, null, null, null);
		try {
			while (cursor.moveToNext()) {
				// ProductVo has no setters for most of these fields, so each row becomes a
				// JsonObject keyed by column name and Gson fills the fields by name. num and
				// contentBz are not stored, so they stay 0 and null.
				JsonObject json = new JsonObject();
				for (int i = 0; i < COLUMNS.length; i++) {
					// Index i lines up with the column name because the query's projection is
					// COLUMNS in the same order.
					json.addProperty(COLUMNS[i], cursor.getString(i));
				}
				list.add(gson.fromJson(json, ProductVo.class));
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	public void saveAll(List<ProductVo> products) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			for (ProductVo product : products) {
				ContentValues values = new ContentValues();
				values.put("pid", product.getPid());
				values.put("productName", product.getProductName());
				values.put("spec", product.getSpec());
				values.put("unit", product.getUnit());
				values.put("description", product.getDescription());
				values.put("price", product.getPrice());
				// insert returns -1 for a failed row instead of throwing, so one bad row does not
				// roll back the others. Rows already in the table are not removed here; deleteAll
				// clears them.
				db.insert("product_data", null, values);
			}
			// If the loop throws, this line is skipped and endTransaction rolls every insert back.
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public void deleteAll() {
		dbHelper.getWritableDatabase().delete("product_data", null, null);
	}
}
