/*
 * Exposes the upload_db table of the Upload.db SQLite database through a ContentProvider. Two URI
 * shapes are matched: the bare authority addresses the whole table, and the authority followed by
 * a numeric id addresses one row. For a row URI, query, update and delete narrow their work to
 * that id. insert always adds a row and answers with the content URI plus the new id.
 * DatabaseHelper creates the table at version 3 and upgrades older files one column at a time.
 */
package com.ixlevel.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.ixlevel.domain.UploadVo;

public class UploadContentProvider extends ContentProvider {

	private static final UriMatcher URI_MATCHER;
	private SQLiteDatabase database;
	private DatabaseHelper dbHelper;
	/**
	 * A fresh install runs onCreate with every column, while existing files go through onUpgrade
	 * instead. The file is opened lazily on the first getReadableDatabase or getWritableDatabase
	 * call.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper {

		public DatabaseHelper(Context context) {
			super(context, "Upload.db", null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE IF NOT EXISTS upload_db ("
					+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "_url TEXT, "
					+ "_state INTEGER ,"
					+ "_data TEXT, "
					+ "_type INTEGER , "
					+ "info_id INTEGER , "
					+ "imagePath TEXT, "
				    + "file_path TEXT ,"
				    + "retry_count INTEGER , "
					+ "hash_md5 INTEGER DEFAULT 0 "
					+ ");");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// From version 1 both steps run: retry_count is added, every row is deleted, then
			// hash_md5 is added. From version 2 only hash_md5 is added, because retry_count
			// already exists there.
			if (oldVersion == 1) {
				addColumn(db, "upload_db",
						"retry_count", "INTEGER");
				db.delete("upload_db", null, null);
			}
			if (oldVersion <= 2) {
				addColumn(db, "upload_db",
						"hash_md5",
						" INTEGER DEFAULT 0");
			}
		}
	}

	/**
	 * Builds the statement by string concatenation, so all three arguments must be fixed SQL text;
	 * type may carry a clause, as in " INTEGER DEFAULT 0".
	 */
	public static void addColumn(SQLiteDatabase db, String tableName,
								 String columnName, String type) {
		db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + columnName
				+ " " + type);
	}

	private static final int MULTIPROCESS_PROVIDER = 1;
	private static final int SINGFILE_PROVIDER = 2;
	private static final String AUTHORITY = "com.ixlevel.UploadContentProvider";


	static {
		URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
		URI_MATCHER.addURI(AUTHORITY, "", MULTIPROCESS_PROVIDER);
		URI_MATCHER.addURI(AUTHORITY, "/#", SINGFILE_PROVIDER);
	}
	@Override
	public boolean onCreate() {
		dbHelper = new DatabaseHelper(getContext());
		return (dbHelper == null) ? false : true;
	}

	@Override
	public Cursor query(Uri uri, String[] strings, String s, String[] strings2, String s2) {
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		qb.setTables("upload_db");
		qb.setStrict(true);
		Cursor c = null;
		switch (URI_MATCHER.match(uri)) {
			case SINGFILE_PROVIDER:
				// The id condition is appended to the caller's selection, so a row URI with a
				// selection matches only rows that satisfy both.
				qb.appendWhere("_ID=" + ContentUris.parseId(uri));
				c = qb.query(db, strings, s, strings2, null, null, s2);
				c.setNotificationUri(getContext().getContentResolver(), uri);
				return c;
			// an unmatched uri queries the whole table as well
			case UriMatcher.NO_MATCH:
			case MULTIPROCESS_PROVIDER:
				c = qb.query(db, strings, s, strings2, null, null, s2);
				c.setNotificationUri(getContext().getContentResolver(), uri);
				return c;
			default:
				return null;
		}
	}

	@Override
	public String getType(Uri uri) {
		switch (URI_MATCHER.match(uri)) {
			case SINGFILE_PROVIDER:
				return "vnd.android.cursor.item/com.ixlevel.upload";
			case MULTIPROCESS_PROVIDER:
				return "vnd.android.cursor.dir/com.ixlevel.upload";
			default:
				throw new IllegalArgumentException("Unkwon Uri:" + uri.toString());
		}
	}

	@Override
	public Uri insert(Uri uri, ContentValues contentValues) {
		database = dbHelper.getWritableDatabase();
		long rowId = database.insert("upload_db", "", contentValues);
		// SQLiteDatabase.insert returns -1 on failure, so only a positive id builds the row URI
		// and notifies observers; any other result throws.
		if (rowId > 0) {
			Uri appendId = ContentUris.appendId(UploadVo.Upload.CONTENT_URI.buildUpon(), rowId).build();
			getContext().getContentResolver().notifyChange(appendId, null);
			return appendId;
		}
		throw new SQLException("Failed to insert row into " + uri);
	}

	@Override
	public int delete(Uri uri, String s, String[] strings) {
		database = dbHelper.getWritableDatabase();
		// A row URI limits the delete to that id; otherwise a null selection deletes every row.
		// Unlike insert, this notifies no observers.
		return database.delete("upload_db", rowSelection(uri, s), rowArgs(uri, strings));
	}

	@Override
	public int update(Uri uri, ContentValues contentValues, String s, String[] strings) {
		database = dbHelper.getWritableDatabase();
		return database.update("upload_db", contentValues, rowSelection(uri, s), rowArgs(uri, strings));
	}

	/**
	 * For a row URI the id condition is combined with the caller's selection: id 5 with "_state =
	 * ?" yields "(_id = ?) AND (_state = ?)". Other URIs pass the selection through unchanged.
	 */
	private static String rowSelection(Uri uri, String s) {
		if (URI_MATCHER.match(uri) != SINGFILE_PROVIDER) {
			return s;
		}
		return DatabaseUtils.concatenateWhere("_id = ?", s);
	}

	private static String[] rowArgs(Uri uri, String[] strings) {
		if (URI_MATCHER.match(uri) != SINGFILE_PROVIDER) {
			return strings;
		}
		String[] id = {String.valueOf(ContentUris.parseId(uri))};
		// The id comes first so that it binds to the first placeholder produced by rowSelection:
		// id 5 with caller args {"1"} gives {"5", "1"}.
		return strings == null ? id : DatabaseUtils.appendSelectionArgs(id, strings);
	}
	private static final int DATABASE_VERSION = 3;
}
