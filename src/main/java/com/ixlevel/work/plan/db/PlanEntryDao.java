/*
 * Shares SQLite storage for plan-like entries across tables. Each entry row holds common columns
 * written here plus table-specific columns that subclasses supply through putValues and read.
 * Photos live in image_table and are joined through a per-table link table. save matches server
 * records to local rows by local _id first and by server id second. Writing methods are
 * synchronized on the DAO; reads are not.
 */
package com.ixlevel.work.plan.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixlevel.chat.db.ChatDbHelper;
import com.ixlevel.domain.ImageVo;
import com.ixlevel.work.plan.domain.PlanEntryVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 计划与进展本地表共有的读写（图片在 image_table，经 IMG_LINK_TABLE 关联）。
 * _state：0 已同步，-1 上传中，-2 上传失败，2 已删除待同步
 */
public abstract class PlanEntryDao<T extends PlanEntryVo<I>, I extends ImageVo> {

	private final String table;
	private final String imgLinkTable;
	private final String linkColumn;
	private final String orderBy;

	protected ChatDbHelper helper;

	protected PlanEntryDao(Context context, String table, String linkColumn, String orderBy) {
		helper = ChatDbHelper.getInstance(context);
		this.table = table;
		// The link table's name is the entry table's name plus image_table, so workPlan links
		// through workPlanimage_table.
		this.imgLinkTable = table + "image_table";
		this.linkColumn = linkColumn;
		this.orderBy = orderBy;
	}

	/** 本表特有的列 */
	protected abstract void putValues(T vo, ContentValues values);

	/** 新建一条并读出本表特有的列与图片 */
	protected abstract T read(Cursor c, ArrayList<I> imgs);

	protected abstract I newImage();

	public void close() {
		helper.releaseInstance();
	}

	private ContentValues toValues(T vo) {
		ContentValues values = new ContentValues();
		values.put("id", vo.getId());
		values.put("content", vo.getContent());
		values.put("msid", vo.getMsid());
		values.put("createTime", vo.getCreateTime());
		values.put("ly", vo.getLy());
		values.put("imgCount", vo.getImgCount());
		values.put("fujian", vo.getFujian());
		values.put("fjmc", vo.getFjmc());
		values.put("_state", vo.getState());
		// Leaving file_local_path out when it is null keeps an update from erasing a stored path;
		// the download columns are never written here, so updates keep them as well.
		if (vo.getFile_local_path() != null) {
			values.put("file_local_path", vo.getFile_local_path());
		}
		putValues(vo, values);
		return values;
	}

	/** 新增一条本地记录，返回本地 _id */
	public synchronized long insert(T vo) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// The new row id is written back into the entry before its photos are linked to it.
		long localId = db.insert(table, null, toValues(vo));
		vo.setLocal_id(localId);
		saveImages(db, localId, vo.getImgData());
		return localId;
	}

	/**
	 * 保存服务端返回的记录：有本地 _id 时写入该行，否则按服务端 id 更新，没有则新增
	 */
	public synchronized long save(T vo) {
		// Tries the row the entry already knows first; when there is no local id or that row is
		// gone, it falls back to the server id.
		if (vo.getLocal_id() > 0 && update(vo) > 0) {
			return vo.getLocal_id();
		}
		T old = findById(vo.getId());
		if (old != null) {
			// Example: a server entry with no local id, whose id is already stored at _id 7, takes
			// 7 and overwrites that row, so no duplicate is inserted.
			vo.setLocal_id(old.getLocal_id());
			update(vo);
			return old.getLocal_id();
		}
		return insert(vo);
	}

	/**
	 * A null list is a no-op, and each entry is saved on its own. The lock is reentrant, so the
	 * nested synchronized save calls do not block.
	 */
	protected synchronized void saveEach(List<T> vos) {
		if (vos == null) {
			return;
		}
		for (T vo : vos) {
			save(vo);
		}
	}

	/** 按本地 _id 更新整条记录 */
	public synchronized int update(T vo) {
		SQLiteDatabase db = helper.getWritableDatabase();
		int rows = db.update(table, toValues(vo), "_id = ?", new String[]{String.valueOf(vo.getLocal_id())});
		// Photos are replaced only when the row existed and the entry carries a photo list; a null
		// list keeps the stored photos.
		if (rows > 0 && vo.getImgData() != null) {
			saveImages(db, vo.getLocal_id(), vo.getImgData());
		}
		return rows;
	}

	/** 按本地 _id 更新部分字段 */
	public int update(long localId, ContentValues values) {
		return helper.getWritableDatabase().update(table, values, "_id = ?", new String[]{String.valueOf(localId)});
	}

	/** 按本地 _id 删除 */
	public int delete(long localId) {
		return deleteByLocalId(localId);
	}

	public synchronized int deleteByLocalId(long localId) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Photos are deleted first, because deleteImages finds them through the entry's link rows.
		deleteImages(db, localId);
		return db.delete(table, "_id = ?", new String[]{String.valueOf(localId)});
	}

	/** 按服务端 id 删除 */
	public synchronized int deleteById(String id) {
		T vo = findById(id);
		if (vo == null) {
			return 0;
		}
		return deleteByLocalId(vo.getLocal_id());
	}

	public T findById(String id) {
		if (id == null) {
			return null;
		}
		// When several rows share the server id, the first in the table's sort order wins.
		List<T> list = query("id = ?", new String[]{id});
		return list.isEmpty() ? null : list.get(0);
	}

	protected List<T> query(String selection, String[] args) {
		SQLiteDatabase db = helper.getReadableDatabase();
		List<T> list = new ArrayList<T>();
		Cursor c = db.query(table, null, selection, args, null, null, orderBy);
		try {
			while (c.moveToNext()) {
				long localId = c.getLong(c.getColumnIndex("_id"));
				// The subclass creates the entry and fills its own columns; the common columns and
				// the local id are filled in here afterwards.
				T vo = read(c, loadImages(db, localId));
				vo.setLocal_id(localId);
				vo.setId(c.getString(c.getColumnIndex("id")));
				vo.setContent(c.getString(c.getColumnIndex("content")));
				vo.setMsid(c.getString(c.getColumnIndex("msid")));
				vo.setCreateTime(c.getString(c.getColumnIndex("createTime")));
				vo.setLy(c.getInt(c.getColumnIndex("ly")));
				vo.setImgCount(c.getInt(c.getColumnIndex("imgCount")));
				vo.setFujian(c.getString(c.getColumnIndex("fujian")));
				vo.setFjmc(c.getString(c.getColumnIndex("fjmc")));
				vo.setDown_id(c.getLong(c.getColumnIndex("down_id")));
				vo.setDownState(c.getInt(c.getColumnIndex("downState")));
				vo.setDown_size(c.getInt(c.getColumnIndex("down_size")));
				vo.setFile_local_path(c.getString(c.getColumnIndex("file_local_path")));
				vo.setState(c.getInt(c.getColumnIndex("_state")));
				list.add(vo);
			}
		} finally {
			c.close();
		}
		return list;
	}

	private void saveImages(SQLiteDatabase db, long localId, List<I> imgs) {
		if (imgs == null) {
			return;
		}
		// Existing photos are removed first, so an empty list clears them and a full list replaces
		// them instead of adding duplicates.
		deleteImages(db, localId);
		for (I img : imgs) {
			ContentValues values = new ContentValues();
			values.put("slt", img.getSlt());
			values.put("servicePath", img.getImgPath());
			values.put("localPath", img.getLocalPath());
			// Each photo gets a new image_table row, then a link row that ties it to the entry's
			// local id.
			long imgId = db.insert("image_table", null, values);
			ContentValues link = new ContentValues();
			link.put("imgID", imgId);
			link.put(linkColumn, localId);
			db.insert(imgLinkTable, null, link);
		}
	}

	private void deleteImages(SQLiteDatabase db, long localId) {
		String[] args = {String.valueOf(localId)};
		// Image rows are deleted through a subquery on the link table before the link rows go; in
		// the other order the subquery would find nothing and leave the images behind.
		db.delete("image_table", "_id IN (SELECT imgID FROM " + imgLinkTable + " WHERE " + linkColumn + " = ?)", args);
		db.delete(imgLinkTable, linkColumn + " = ?", args);
	}

	private ArrayList<I> loadImages(SQLiteDatabase db, long localId) {
		ArrayList<I> imgs = new ArrayList<I>();
		Cursor c = db.rawQuery("SELECT i.slt, i.servicePath, i.localPath FROM image_table i JOIN " + imgLinkTable
				+ " l ON i._id = l.imgID WHERE l." + linkColumn + " = ?", new String[]{String.valueOf(localId)});
		try {
			while (c.moveToNext()) {
				I img = newImage();
				img.setSlt(c.getString(0));
				img.setImgPath(c.getString(1));
				img.setLocalPath(c.getString(2));
				imgs.add(img);
			}
		} finally {
			c.close();
		}
		return imgs;
	}
}
