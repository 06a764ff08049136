package com.ixlevel.work.plan.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixlevel.chat.db.ChatDbHelper;
import com.ixlevel.work.plan.domain.WorkPlanProgressImgVo;
import com.ixlevel.work.plan.domain.WorkProgress;

import java.util.ArrayList;
import java.util.List;

/**
 * 工作计划进展本地表 workPlanProgress（图片在 image_table，经 workPlanProgressimage_table 关联）。
 * _state：0 已同步，-1 上传中，-2 上传失败，2 已删除待同步
 */
public class WorkProgressDao {

	public static final String TABLE = "workPlanProgress";
	private static final String IMG_LINK_TABLE = "workPlanProgressimage_table";

	private ChatDbHelper helper;

	public WorkProgressDao(Context context) {
		helper = ChatDbHelper.getInstance(context);
	}

	public void close() {
		helper.releaseInstance();
	}

	private ContentValues toValues(WorkProgress vo) {
		ContentValues values = new ContentValues();
		values.put("id", vo.getId());
		values.put("content", vo.getContent());
		values.put("msid", vo.getMsid());
		values.put("fujian", vo.getFujian());
		values.put("createTime", vo.getCreateTime());
		values.put("ly", vo.getLy());
		values.put("fjmc", vo.getFjmc());
		values.put("imgCount", vo.getImgCount());
		values.put("workplan_id", vo.getWorkPlanid());
		values.put("_state", vo.getState());
		if (vo.getFile_local_path() != null) {
			values.put("file_local_path", vo.getFile_local_path());
		}
		return values;
	}

	/** 新增一条本地计划，返回本地 _id */
	public synchronized long insert(WorkProgress vo) {
		SQLiteDatabase db = helper.getWritableDatabase();
		long localId = db.insert(TABLE, null, toValues(vo));
		vo.setLocal_id(localId);
		saveImages(db, localId, vo.getImgData());
		return localId;
	}

	/**
	 * 保存服务端返回的计划：有本地 _id 时写入该行，否则按服务端 id 更新，没有则新增
	 */
	public synchronized long save(WorkProgress vo) {
		SQLiteDatabase db = helper.getWritableDatabase();
		if (vo.getLocal_id() > 0 && update(vo) > 0) {
			return vo.getLocal_id();
		}
		WorkProgress old = findById(vo.getId());
		if (old != null) {
			vo.setLocal_id(old.getLocal_id());
			update(vo);
			return old.getLocal_id();
		}
		return insert(vo);
	}

	public synchronized void insertAll(List<WorkProgress> vos) {
		if (vos == null) {
			return;
		}
		for (WorkProgress vo : vos) {
			save(vo);
		}
	}

	/** 按本地 _id 更新整条计划 */
	public synchronized int update(WorkProgress vo) {
		SQLiteDatabase db = helper.getWritableDatabase();
		int rows = db.update(TABLE, toValues(vo), "_id = ?", new String[]{String.valueOf(vo.getLocal_id())});
		if (rows > 0 && vo.getImgData() != null) {
			saveImages(db, vo.getLocal_id(), vo.getImgData());
		}
		return rows;
	}

	/** 按本地 _id 更新部分字段 */
	public int update(long localId, ContentValues values) {
		return helper.getWritableDatabase().update(TABLE, values, "_id = ?", new String[]{String.valueOf(localId)});
	}

	/** 按本地 _id 删除 */
	public int delete(long localId) {
		return deleteByLocalId(localId);
	}

	public synchronized int deleteByLocalId(long localId) {
		SQLiteDatabase db = helper.getWritableDatabase();
		deleteImages(db, localId);
		return db.delete(TABLE, "_id = ?", new String[]{String.valueOf(localId)});
	}

	/** 按服务端 id 删除 */
	public synchronized int deleteById(String id) {
		WorkProgress vo = findById(id);
		if (vo == null) {
			return 0;
		}
		return deleteByLocalId(vo.getLocal_id());
	}

	public WorkProgress findById(String id) {
		if (id == null) {
			return null;
		}
		List<WorkProgress> list = query("id = ?", new String[]{id});
		return list.isEmpty() ? null : list.get(0);
	}

	/** 某计划的全部进展 */
	public List<WorkProgress> findByPlanId(String planId) {
		return query("workplan_id = ?", new String[]{planId});
	}

	public List<WorkProgress> findByPlanIdAndState(String planId, int state) {
		return query("workplan_id = ? AND _state = ?", new String[]{planId, String.valueOf(state)});
	}

	private List<WorkProgress> query(String selection, String[] args) {
		SQLiteDatabase db = helper.getReadableDatabase();
		List<WorkProgress> list = new ArrayList<WorkProgress>();
		Cursor c = db.query(TABLE, null, selection, args, null, null, "_id ASC");
		try {
			while (c.moveToNext()) {
				WorkProgress vo = new WorkProgress();
				vo.setLocal_id(c.getLong(c.getColumnIndex("_id")));
				vo.setId(c.getString(c.getColumnIndex("id")));
				vo.setContent(c.getString(c.getColumnIndex("content")));
				vo.setMsid(c.getString(c.getColumnIndex("msid")));
				vo.setFujian(c.getString(c.getColumnIndex("fujian")));
				vo.setCreateTime(c.getString(c.getColumnIndex("createTime")));
				vo.setLy(c.getInt(c.getColumnIndex("ly")));
				vo.setFjmc(c.getString(c.getColumnIndex("fjmc")));
				vo.setImgCount(c.getInt(c.getColumnIndex("imgCount")));
				vo.setWorkPlanid(c.getString(c.getColumnIndex("workplan_id")));
				vo.setDown_id(c.getLong(c.getColumnIndex("down_id")));
				vo.setDownState(c.getInt(c.getColumnIndex("downState")));
				vo.setDown_size(c.getInt(c.getColumnIndex("down_size")));
				vo.setFile_local_path(c.getString(c.getColumnIndex("file_local_path")));
				vo.setState(c.getInt(c.getColumnIndex("_state")));
				vo.setImgData(loadImages(db, vo.getLocal_id()));
				list.add(vo);
			}
		} finally {
			c.close();
		}
		return list;
	}

	private void saveImages(SQLiteDatabase db, long localId, List<WorkPlanProgressImgVo> imgs) {
		if (imgs == null) {
			return;
		}
		deleteImages(db, localId);
		for (WorkPlanProgressImgVo img : imgs) {
			ContentValues values = new ContentValues();
			values.put("slt", img.getSlt());
			values.put("servicePath", img.getImgPath());
			values.put("localPath", img.getLocalPath());
			long imgId = db.insert("image_table", null, values);
			ContentValues link = new ContentValues();
			link.put("imgID", imgId);
			link.put("workPlanProgressLocalID", localId);
			db.insert(IMG_LINK_TABLE, null, link);
		}
	}

	private void deleteImages(SQLiteDatabase db, long localId) {
		String[] args = {String.valueOf(localId)};
		db.delete("image_table", "_id IN (SELECT imgID FROM " + IMG_LINK_TABLE + " WHERE workPlanProgressLocalID = ?)", args);
		db.delete(IMG_LINK_TABLE, "workPlanProgressLocalID = ?", args);
	}

	private List<WorkPlanProgressImgVo> loadImages(SQLiteDatabase db, long localId) {
		List<WorkPlanProgressImgVo> imgs = new ArrayList<WorkPlanProgressImgVo>();
		Cursor c = db.rawQuery("SELECT i.slt, i.servicePath, i.localPath FROM image_table i JOIN " + IMG_LINK_TABLE
				+ " l ON i._id = l.imgID WHERE l.workPlanProgressLocalID = ?", new String[]{String.valueOf(localId)});
		try {
			while (c.moveToNext()) {
				WorkPlanProgressImgVo img = new WorkPlanProgressImgVo();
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
