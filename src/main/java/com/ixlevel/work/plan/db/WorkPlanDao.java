package com.ixlevel.work.plan.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixlevel.chat.db.ChatDbHelper;
import com.ixlevel.work.plan.domain.WorkPlanImgVo;
import com.ixlevel.work.plan.domain.WorkPlanVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 工作计划本地表 workPlan（图片在 image_table，经 workPlanimage_table 关联）。
 * _state：0 已同步，-1 上传中，-2 上传失败，2 已删除待同步
 */
public class WorkPlanDao {

	public static final String TABLE = "workPlan";
	private static final String IMG_LINK_TABLE = "workPlanimage_table";

	private ChatDbHelper helper;

	public WorkPlanDao(Context context) {
		helper = ChatDbHelper.getInstance(context);
	}

	public void close() {
		helper.releaseInstance();
	}

	private ContentValues toValues(WorkPlanVo vo) {
		ContentValues values = new ContentValues();
		values.put("id", vo.getId());
		values.put("taskId", vo.getTaskId());
		values.put("content", vo.getContent());
		values.put("msid", vo.getMsid());
		values.put("createTime", vo.getCreateTime());
		values.put("urgentDegree", vo.getUrgentDegree());
		values.put("isFinished", vo.getIsFinished());
		values.put("realFinishTime", vo.getRealFinishTime());
		values.put("isTask", vo.getIsTask());
		values.put("remindTime", vo.getRemindTime());
		values.put("ly", vo.getLy());
		values.put("lrsj", vo.getLrsj());
		values.put("imgCount", vo.getImgCount());
		values.put("fujian", vo.getFujian());
		values.put("fjmc", vo.getFjmc());
		values.put("_state", vo.getState());
		if (vo.getFile_local_path() != null) {
			values.put("file_local_path", vo.getFile_local_path());
		}
		return values;
	}

	/** 新增一条本地计划，返回本地 _id */
	public synchronized long insert(WorkPlanVo vo) {
		SQLiteDatabase db = helper.getWritableDatabase();
		long localId = db.insert(TABLE, null, toValues(vo));
		vo.setLocal_id(localId);
		saveImages(db, localId, vo.getImgData());
		return localId;
	}

	/**
	 * 保存服务端返回的计划：有本地 _id 时写入该行，否则按服务端 id 更新，没有则新增
	 */
	public synchronized long save(WorkPlanVo vo) {
		SQLiteDatabase db = helper.getWritableDatabase();
		if (vo.getLocal_id() > 0 && update(vo) > 0) {
			return vo.getLocal_id();
		}
		WorkPlanVo old = findById(vo.getId());
		if (old != null) {
			vo.setLocal_id(old.getLocal_id());
			update(vo);
			return old.getLocal_id();
		}
		return insert(vo);
	}

	public synchronized void saveAll(List<WorkPlanVo> vos) {
		if (vos == null) {
			return;
		}
		for (WorkPlanVo vo : vos) {
			save(vo);
		}
	}

	/** 按本地 _id 更新整条计划 */
	public synchronized int update(WorkPlanVo vo) {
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

	/** 按服务端 id 更新部分字段 */
	public int update(String id, ContentValues values) {
		return helper.getWritableDatabase().update(TABLE, values, "id = ?", new String[]{id});
	}

	public int updateById(String id, ContentValues values) {
		return update(id, values);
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
		WorkPlanVo vo = findById(id);
		if (vo == null) {
			return 0;
		}
		return deleteByLocalId(vo.getLocal_id());
	}

	public WorkPlanVo findById(String id) {
		if (id == null) {
			return null;
		}
		List<WorkPlanVo> list = query("id = ?", new String[]{id});
		return list.isEmpty() ? null : list.get(0);
	}

	/** 某天的计划（已删除的除外），日期如 yyyy-M-d */
	public List<WorkPlanVo> getPlansByDate(String date) {
		return query("(createTime = ? OR createTime LIKE ?) AND (_state IS NULL OR _state != 2)",
				new String[]{date, date + " %"});
	}

	public List<WorkPlanVo> queryByDate(String date) {
		return getPlansByDate(date);
	}

	/** 某天某状态的计划 */
	public List<WorkPlanVo> getPlansByState(String date, int state) {
		return query("(createTime = ? OR createTime LIKE ?) AND _state = ?",
				new String[]{date, date + " %", String.valueOf(state)});
	}

	private List<WorkPlanVo> query(String selection, String[] args) {
		SQLiteDatabase db = helper.getReadableDatabase();
		List<WorkPlanVo> list = new ArrayList<WorkPlanVo>();
		Cursor c = db.query(TABLE, null, selection, args, null, null, "_id DESC");
		try {
			while (c.moveToNext()) {
				WorkPlanVo vo = new WorkPlanVo();
				vo.setLocal_id(c.getLong(c.getColumnIndex("_id")));
				vo.setId(c.getString(c.getColumnIndex("id")));
				vo.setTaskId(c.getInt(c.getColumnIndex("taskId")));
				vo.setContent(c.getString(c.getColumnIndex("content")));
				vo.setMsid(c.getString(c.getColumnIndex("msid")));
				vo.setCreateTime(c.getString(c.getColumnIndex("createTime")));
				vo.setUrgentDegree(c.getInt(c.getColumnIndex("urgentDegree")));
				vo.setIsFinished(c.getInt(c.getColumnIndex("isFinished")));
				vo.setRealFinishTime(c.getString(c.getColumnIndex("realFinishTime")));
				vo.setIsTask(c.getInt(c.getColumnIndex("isTask")));
				vo.setRemindTime(c.getString(c.getColumnIndex("remindTime")));
				vo.setLy(c.getInt(c.getColumnIndex("ly")));
				vo.setLrsj(c.getString(c.getColumnIndex("lrsj")));
				vo.setImgCount(c.getInt(c.getColumnIndex("imgCount")));
				vo.setFujian(c.getString(c.getColumnIndex("fujian")));
				vo.setFjmc(c.getString(c.getColumnIndex("fjmc")));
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

	private void saveImages(SQLiteDatabase db, long localId, List<WorkPlanImgVo> imgs) {
		if (imgs == null) {
			return;
		}
		deleteImages(db, localId);
		for (WorkPlanImgVo img : imgs) {
			ContentValues values = new ContentValues();
			values.put("slt", img.getSlt());
			values.put("servicePath", img.getImgPath());
			values.put("localPath", img.getLocalPath());
			long imgId = db.insert("image_table", null, values);
			ContentValues link = new ContentValues();
			link.put("imgID", imgId);
			link.put("workPlanLocalID", localId);
			db.insert(IMG_LINK_TABLE, null, link);
		}
	}

	private void deleteImages(SQLiteDatabase db, long localId) {
		String[] args = {String.valueOf(localId)};
		db.delete("image_table", "_id IN (SELECT imgID FROM " + IMG_LINK_TABLE + " WHERE workPlanLocalID = ?)", args);
		db.delete(IMG_LINK_TABLE, "workPlanLocalID = ?", args);
	}

	private ArrayList<WorkPlanImgVo> loadImages(SQLiteDatabase db, long localId) {
		ArrayList<WorkPlanImgVo> imgs = new ArrayList<WorkPlanImgVo>();
		Cursor c = db.rawQuery("SELECT i.slt, i.servicePath, i.localPath FROM image_table i JOIN " + IMG_LINK_TABLE
				+ " l ON i._id = l.imgID WHERE l.workPlanLocalID = ?", new String[]{String.valueOf(localId)});
		try {
			while (c.moveToNext()) {
				WorkPlanImgVo img = new WorkPlanImgVo();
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
