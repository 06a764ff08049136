/*
 * Gives lookups over a province, city and area database that ships as a raw resource. openDatabase
 * copies it into the app's data directory once and opens it, and the constructor keeps that
 * handle. Cities link to provinces by pid and areas to cities by cid, so getProvinces, getCities
 * and getAreas walk down the levels, while the single-row getters turn an id back into a name.
 * Every query returns null when the database could not be opened; getInstance shares one manager,
 * though the public constructor lets callers open their own.
 */
package com.ixlevel.work.khda.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.ixlevel.jiuheproject.R;
import com.ixlevel.work.khda.domain.CityVo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 城市省市区数据库管理
 */
public class CityDBManager {
	/**
	 * Resolves to "/data/data/com.ixlevel.jiuheproject" on devices whose data directory is "/data".
	 */
	public static final String dataDir = "/data" + Environment.getDataDirectory().getAbsolutePath() + "/com.ixlevel.jiuheproject";
	/**
	 * Null when openDatabase failed; each query checks it before building a cursor.
	 */
	private SQLiteDatabase database;
	private Context context;
	private static CityDBManager instance = null;

	/**
	 * Copies the bundled city database out of the raw resources on first use and opens it; returns
	 * null if the copy or the open fails, and the queries then return null.
	 */
	public SQLiteDatabase openDatabase(Context context) {
		try {
			// 应用自己的数据目录（设备上即 /data/data/com.ixlevel.jiuheproject）
			String dataDir = context.getApplicationInfo().dataDir;
			String databaseFilename = dataDir + "/city_v2" + ".db";
			File dir = new File(dataDir);
			if (!dir.exists())
				dir.mkdir();
			// Once the file exists it is reused as is, so changed raw contents reach devices only
			// under a new file name.
			if (!(new File(databaseFilename)).exists()) {
				InputStream is = context.getResources().openRawResource(R.raw.city);
				// Writing to a .tmp file and renaming it means an interrupted copy never sits at
				// the final name, where the exists check above would accept it as complete.
				File tmpFile = new File(databaseFilename + ".tmp");
				FileOutputStream fos = new FileOutputStream(tmpFile);
				byte[] buffer = new byte[8192];
				int count = 0;
				while ((count = is.read(buffer)) > 0) {
					fos.write(buffer, 0, count);
				}
				fos.close();
				is.close();
				// A failed rename is turned into an exception so the catch below reports it as
				// null.
				if (!tmpFile.renameTo(new File(databaseFilename)))
					throw new IOException("rename failed: " + databaseFilename);
			}
			return SQLiteDatabase.openOrCreateDatabase(databaseFilename, null);
		} catch (Exception e) {
			return null;
		}
	}

	public CityDBManager(Context context) {
		this.context = context;
		database = openDatabase(context);
	}

	/**
	 * Synchronized so concurrent first calls still build only one manager.
	 */
	public static synchronized CityDBManager getInstance(Context context) {
		if (instance == null) {
			instance = new CityDBManager(context);
		}
		return instance;
	}

	public List<CityVo> getProvinces() {
		if (database == null)
			return null;
		Cursor rawQuery = database.rawQuery("select * from province", null);
		return queryList(rawQuery, 1);
	}
	
	/**
	 * Matches pname exactly and takes the first row; null when nothing matches or the read throws.
	 */
	public CityVo getProvinceByName(String name) {
		if (database == null)
			return null;
		Cursor rawQuery = database.rawQuery("select * from province where pname =? ", new String[]{name});
		try {
			if (rawQuery.moveToFirst()) {
				int pid = rawQuery.getInt(rawQuery.getColumnIndex("pid"));
				return new CityVo(pid, name);
			}
		} catch (Exception e) {

		} finally {
			rawQuery.close();
		}
		return null;
	}

	/**
	 * Lists the cities whose pid is the given province id; queryList gives null, not an empty
	 * list, when none match.
	 */
	public List<CityVo> getCities(int id) {
		if (database == null)
			return null;
		Cursor rawQuery = database.rawQuery("select * from city where pid =?", new String[] { String.valueOf(id) });
		return queryList(rawQuery, 2);
	}

	/**
	 * Lists the areas under the given city id, with the same null rules as getCities.
	 */
	public List<CityVo> getAreas(int id) {
		if (database == null)
			return null;
		Cursor rawQuery = database.rawQuery("select * from area where cid = ?", new String[] { String.valueOf(id) });
		return queryList(rawQuery, 3);
	}

	/**
	 * Turns a province id into a CityVo; a swallowed read error gives null, the same as a missing
	 * id.
	 */
	public CityVo getProvince(int id) {
		if (database == null)
			return null;
		Cursor rawQuery = database.rawQuery("select * from province where pid = ?", new String[] { String.valueOf(id) });
		try {
			if (rawQuery.moveToFirst()) {
				String name = rawQuery.getString(rawQuery.getColumnIndex("pname"));
				return new CityVo(id, name);
			}
		} catch (Exception e) {

		} finally {
			rawQuery.close();
		}
		return null;
	}

	public CityVo getCity(int id) {
		if (database == null)
			return null;
		Cursor rawQuery = database.rawQuery("select * from city where cid = ?", new String[] { String.valueOf(id) });
		try {
			if (rawQuery.moveToFirst()) {
				String name = rawQuery.getString(rawQuery.getColumnIndex("cname"));
				return new CityVo(id, name);
			}
		} catch (Exception e) {

		} finally {
			rawQuery.close();
		}
		return null;
	}

	public CityVo getArea(int id) {
		if (database == null)
			return null;
		Cursor rawQuery = database.rawQuery("select * from area where aid = ?", new String[] { String.valueOf(id) });
		try {
			if (rawQuery.moveToFirst()) {
				String name = rawQuery.getString(rawQuery.getColumnIndex("aname"));
				return new CityVo(id, name);
			}
		} catch (Exception e) {

		} finally {
			rawQuery.close();
		}
		return null;
	}

	/**
	 * type 1, 2 and 3 pick the id and name columns of the province, city and area tables. The list
	 * is created on the first row, so an empty cursor yields null. Any read error discards the
	 * rows read so far and also yields null; the cursor is closed either way.
	 */
	private List<CityVo> queryList(Cursor cursor, int type) {
		List<CityVo> list = null;
		String idColumn = null;
		String nameColumn = null;
		switch (type) {
		case 1:
			idColumn = "pid";
			nameColumn = "pname";
			break;
		case 2:
			idColumn = "cid";
			nameColumn = "cname";
			break;
		case 3:
			idColumn = "aid";
			nameColumn = "aname";
			break;
		}
		try {
			while (cursor.moveToNext()) {
				int pid = cursor.getInt(cursor.getColumnIndex(idColumn));
				String pname = cursor.getString(cursor.getColumnIndex(nameColumn));
				CityVo city = new CityVo(pid, pname);

				if (list == null)
					list = new ArrayList<CityVo>();
				list.add(city);
			}
		} catch (Exception e) {
			return null;
		} finally {
			cursor.close();
		}
		return list;
	}

}
