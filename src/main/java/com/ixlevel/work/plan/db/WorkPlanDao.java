/*
 * Binds the shared entry storage to the workPlan table. It adds the plan-only columns, builds
 * WorkPlanVo and WorkPlanImgVo objects, and offers lookups by day and by state with the newest
 * local row first.
 */
package com.ixlevel.work.plan.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ixlevel.work.plan.domain.WorkPlanImgVo;
import com.ixlevel.work.plan.domain.WorkPlanVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 工作计划本地表 workPlan（图片在 image_table，经 workPlanimage_table 关联）。
 * _state：0 已同步，-1 上传中，-2 上传失败，2 已删除待同步
 */
public class WorkPlanDao extends PlanEntryDao<WorkPlanVo, WorkPlanImgVo> {

	public static final String TABLE = "workPlan";

	public WorkPlanDao(Context context) {
		super(context, TABLE, "workPlanLocalID", "_id DESC");
	}

	@Override
	protected void putValues(WorkPlanVo vo, ContentValues values) {
		values.put("taskId", vo.getTaskId());
		values.put("urgentDegree", vo.getUrgentDegree());
		values.put("isFinished", vo.getIsFinished());
		values.put("realFinishTime", vo.getRealFinishTime());
		values.put("isTask", vo.getIsTask());
		values.put("remindTime", vo.getRemindTime());
		values.put("lrsj", vo.getLrsj());
	}

	@Override
	protected WorkPlanVo read(Cursor c, ArrayList<WorkPlanImgVo> imgs) {
		WorkPlanVo vo = new WorkPlanVo();
		vo.setTaskId(c.getInt(c.getColumnIndex("taskId")));
		vo.setUrgentDegree(c.getInt(c.getColumnIndex("urgentDegree")));
		vo.setIsFinished(c.getInt(c.getColumnIndex("isFinished")));
		vo.setRealFinishTime(c.getString(c.getColumnIndex("realFinishTime")));
		vo.setIsTask(c.getInt(c.getColumnIndex("isTask")));
		vo.setRemindTime(c.getString(c.getColumnIndex("remindTime")));
		vo.setLrsj(c.getString(c.getColumnIndex("lrsj")));
		vo.setImgData(imgs);
		return vo;
	}

	@Override
	protected WorkPlanImgVo newImage() {
		return new WorkPlanImgVo();
	}

	public synchronized void saveAll(List<WorkPlanVo> vos) {
		saveEach(vos);
	}

	/** 按服务端 id 更新部分字段 */
	public int update(String id, ContentValues values) {
		// Matches on the server id, unlike the inherited update(long, ContentValues), which
		// matches the local _id; passing a String selects this overload.
		return helper.getWritableDatabase().update(TABLE, values, "id = ?", new String[]{id});
	}

	public int updateById(String id, ContentValues values) {
		return update(id, values);
	}

	/** 某天的计划（已删除的除外），日期如 yyyy-M-d */
	public List<WorkPlanVo> getPlansByDate(String date) {
		// A row matches when createTime equals the date or starts with the date and a space, so a
		// day ending in -1 does not pick up the 12th. Rows with a NULL _state need the IS NULL
		// test, because NULL != 2 is not true in SQL; state 2 marks deleted rows.
		return query("(createTime = ? OR createTime LIKE ?) AND (_state IS NULL OR _state != 2)",
				new String[]{date, date + " %"});
	}

	public List<WorkPlanVo> queryByDate(String date) {
		return getPlansByDate(date);
	}

	/** 某天某状态的计划 */
	public List<WorkPlanVo> getPlansByState(String date, int state) {
		// Matches the state exactly, so rows with a NULL _state never appear and state 2 returns
		// the deleted rows.
		return query("(createTime = ? OR createTime LIKE ?) AND _state = ?",
				new String[]{date, date + " %", String.valueOf(state)});
	}
}
