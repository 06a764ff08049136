/*
 * Maps WorkProgress entries to and from rows of the workPlanProgress table on top of PlanEntryDao.
 * This class writes the workplan_id column and rebuilds an entry from a cursor row plus the image
 * list passed to read. It also supplies empty progress image objects. Its queries select one
 * plan's entries, and can narrow them to a single _state code.
 */
package com.ixlevel.work.plan.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ixlevel.work.plan.domain.WorkPlanProgressImgVo;
import com.ixlevel.work.plan.domain.WorkProgress;

import java.util.ArrayList;
import java.util.List;

/**
 * 工作计划进展本地表 workPlanProgress（图片在 image_table，经 workPlanProgressimage_table 关联）。
 * _state：0 已同步，-1 上传中，-2 上传失败，2 已删除待同步
 */
public class WorkProgressDao extends PlanEntryDao<WorkProgress, WorkPlanProgressImgVo> {

	public static final String TABLE = "workPlanProgress";

	public WorkProgressDao(Context context) {
		super(context, TABLE, "workPlanProgressLocalID", "_id ASC");
	}

	@Override
	protected void putValues(WorkProgress vo, ContentValues values) {
		values.put("workplan_id", vo.getWorkPlanid());
	}

	@Override
	protected WorkProgress read(Cursor c, ArrayList<WorkPlanProgressImgVo> imgs) {
		WorkProgress vo = new WorkProgress();
		vo.setWorkPlanid(c.getString(c.getColumnIndex("workplan_id")));
		vo.setImgData(imgs);
		return vo;
	}

	@Override
	protected WorkPlanProgressImgVo newImage() {
		return new WorkPlanProgressImgVo();
	}

	/**
	 * Synchronized on this DAO instance, so two batches sent through the same instance never
	 * interleave.
	 */
	public synchronized void insertAll(List<WorkProgress> vos) {
		saveEach(vos);
	}

	/** 某计划的全部进展 */
	public List<WorkProgress> findByPlanId(String planId) {
		return query("workplan_id = ?", new String[]{planId});
	}

	public List<WorkProgress> findByPlanIdAndState(String planId, int state) {
		// The state goes in as text, so -2 becomes "-2" and the query picks out a plan's failed
		// uploads.
		return query("workplan_id = ? AND _state = ?", new String[]{planId, String.valueOf(state)});
	}
}
