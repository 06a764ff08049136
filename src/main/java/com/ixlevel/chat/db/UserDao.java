/*
 * Reads and writes contacts of the uers table through a process-wide singleton that asks
 * ChatDbHelper for the writable database on every call. Writes map a User to columns in toValues;
 * reads go through query, which builds one User per row and recomputes its header letter with
 * headerOf. saveContactList swaps the whole table in one transaction, while saveUser and
 * updateUser touch single rows; close releases the helper so a later call reaches the database
 * through ChatDbHelper again.
 */
package com.ixlevel.chat.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.database.sqlite.SQLiteDatabase;

import com.hyphenate.easeui.utils.HanziToPinyin;
import com.ixlevel.chat.domain.User;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * Contacts in the current user's database, table uers, keyed by username.
 */
public class UserDao {
	/**
	 * Created on the first getInstance call and kept for the life of the process; later calls
	 * ignore their context argument.
	 */
	private static UserDao instance;
	private Context context;

	private UserDao(Context context) {
		// Only the application context is kept, so the singleton holds on to no Activity.
		this.context = context.getApplicationContext();
	}

	public static synchronized UserDao getInstance(Context context) {
		if (instance == null) {
			instance = new UserDao(context);
		}
		return instance;
	}

	/**
	 * Looked up on each call rather than cached, so after close the next call gets the database
	 * through ChatDbHelper anew.
	 */
	private SQLiteDatabase db() {
		return ChatDbHelper.getInstance(context).getWritableDatabase();
	}

	/**
	 * Replaces the stored contacts with the given list.
	 */
	public void saveContactList(List<User> users) {
		SQLiteDatabase db = db();
		// The delete and all inserts run in one transaction: if any step throws, endTransaction
		// without setTransactionSuccessful rolls everything back and the old list stays. An empty
		// list leaves the table empty.
		db.beginTransaction();
		try {
			db.delete("uers", null, null);
			for (User user : users) {
				// replace inserts the row, or replaces a stored row that clashes with it on a
				// unique key, so a clashing duplicate later in the list wins over an earlier one.
				db.replace("uers", null, toValues(user));
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public void saveUser(User user) {
		db().replace("uers", null, toValues(user));
	}

	/**
	 * Returns the number of rows changed; 0 means no stored contact has that username, and nothing
	 * is inserted.
	 */
	public int updateUser(String username, ContentValues values) {
		return db().update("uers", values, "username = ?", new String[]{username});
	}

	public User getUser(String username) {
		// String.valueOf turns a null username into the text "null"; when several rows match, the
		// first row the query returns is used.
		List<User> users = query("username = ?", new String[]{String.valueOf(username)});
		return users.isEmpty() ? null : users.get(0);
	}

	public Map<String, User> getContactList() {
		// Keyed by username; Hashtable takes no null key, so a row without a username makes put
		// throw NullPointerException.
		Map<String, User> users = new Hashtable<String, User>();
		for (User user : query(null, null)) {
			users.put(user.getUsername(), user);
		}
		return users;
	}

	public List<User> getUsersByDeptId(long deptId) {
		return query("dept_id = ?", new String[]{String.valueOf(deptId)});
	}

	public List<String> getGroupNames() {
		List<String> names = new ArrayList<String>();
		// Distinct, non-null group names in no set order; each can be passed to getUsersByGroup to
		// fetch its members.
		Cursor cursor = db().rawQuery("select distinct groupUserName from uers where groupUserName is not null", null);
		try {
			while (cursor.moveToNext()) {
				names.add(cursor.getString(0));
			}
		} finally {
			cursor.close();
		}
		return names;
	}

	public List<User> getUsersByGroup(String group) {
		return query("groupUserName = ?", new String[]{group});
	}

	/**
	 * Closes the current user's database, so the next user opens their own.
	 */
	public void close() {
		ChatDbHelper.getInstance(context).releaseInstance();
	}

	private List<User> query(String selection, String[] args) {
		List<User> users = new ArrayList<User>();
		// A null selection, as getContactList passes, returns every row.
		Cursor cursor = db().query("uers", null, selection, args, null, null, null);
		try {
			while (cursor.moveToNext()) {
				User user = new User(str(cursor, "username"));
				user.setNick(str(cursor, "nick"));
				user.setLogin(str(cursor, "login"));
				user.setName(str(cursor, "name"));
				user.setPhone(str(cursor, "phone"));
				user.setTelephone(str(cursor, "telephone"));
				user.setEmail(str(cursor, "email"));
				user.setQq(str(cursor, "qq"));
				user.setAdds(str(cursor, "adds"));
				user.setGroupUserName(str(cursor, "groupUserName"));
				user.setF_dept(str(cursor, "dept"));
				// getLong gives 0 for a NULL column, here and for update_time below.
				user.setF_deptid(cursor.getLong(cursor.getColumnIndex("dept_id")));
				user.setF_Head(str(cursor, "head"));
				user.setF_ServiceState(str(cursor, "serviceState"));
				user.setF_StartServiceTime(str(cursor, "startServiceTime"));
				user.setF_EndServiceTime(str(cursor, "endServiceTime"));
				user.setSystemRole(str(cursor, "systemRole"));
				user.setUpdateTime(cursor.getLong(cursor.getColumnIndex("update_time")));
				// header is not a column, so it is rebuilt for every row read.
				user.setHeader(headerOf(user));
				users.add(user);
			}
		} finally {
			cursor.close();
		}
		return users;
	}

	/**
	 * The table keeps no header: it is worked out again as ContactLoader does, the upper-cased
	 * first pinyin letter of the nick (or username), "#" for anything else, "" for the two
	 * pseudo rows.
	 */
	private static String headerOf(User user) {
		// The nick is used when non-empty, else the username. Examples: nick "7up" gives "#"
		// because it starts with a digit; an empty nick with a null username gives "#"; username
		// item_groups gives "" whatever the nick.
		String name = !TextUtils.isEmpty(user.getNick()) ? user.getNick() : user.getUsername();
		if ("item_new_friends".equals(user.getUsername()) || "item_groups".equals(user.getUsername())) {
			return "";
		}
		if (TextUtils.isEmpty(name) || Character.isDigit(name.charAt(0))) {
			return "#";
		}
		// Only the first character is converted; the first letter of its pinyin target is
		// upper-cased, and a missing or empty target yields "#".
		ArrayList<HanziToPinyin.Token> tokens = HanziToPinyin.getInstance().get(name.substring(0, 1));
		String header = tokens.isEmpty() || TextUtils.isEmpty(tokens.get(0).target) ? "#"
				: tokens.get(0).target.substring(0, 1).toUpperCase();
		char c = header.toLowerCase().charAt(0);
		// The letter is checked after lower-casing, so only A to Z pass and every other first
		// character ends as "#".
		return c < 'a' || c > 'z' ? "#" : header;
	}

	private static String str(Cursor cursor, String column) {
		// Reads a column by name; a NULL value comes back as null.
		return cursor.getString(cursor.getColumnIndex(column));
	}

	private static ContentValues toValues(User user) {
		ContentValues values = new ContentValues();
		values.put("username", user.getUsername());
		values.put("nick", user.getNick());
		values.put("login", user.getLogin());
		values.put("name", user.getName());
		values.put("phone", user.getPhone());
		values.put("telephone", user.getTelephone());
		values.put("email", user.getEmail());
		values.put("qq", user.getQq());
		values.put("adds", user.getAdds());
		values.put("groupUserName", user.getGroupUserName());
		values.put("dept", user.getF_dept());
		values.put("dept_id", user.getF_deptid());
		values.put("head", user.getF_Head());
		values.put("serviceState", user.getF_ServiceState());
		values.put("startServiceTime", user.getF_StartServiceTime());
		values.put("endServiceTime", user.getF_EndServiceTime());
		values.put("systemRole", user.getSystemRole());
		// A user without an update time is stamped with the current time in milliseconds, so every
		// row written here carries one.
		values.put("update_time", user.getUpdateTime() == null ? System.currentTimeMillis() : user.getUpdateTime());
		return values;
	}
}
