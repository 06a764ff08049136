/*
 * Checks two parts of the daily attendance report. The first test opens the report from the work
 * tab and waits for the toast the screen shows when the server has no records for the day. The
 * second builds one report row with Gson, passes it with its date and type as extras to the item
 * screen, and checks the count labels. It then waits for the absent-names text, which is filled
 * from a later server answer.
 */
package com.ixlevel.work.subordinate_task;

import static com.ixlevel.StartTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.work.task.WorksbTestSupport;
import com.ixlevel.work.subordinate_task.domain.KqBbVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The daily attendance report: a day without records says so; a row's detail shows its counts
 * and the server's name lists.
 */
@RunWith(RobolectricTestRunner.class)
public class DailyAttendanceReportTest {

	@Test
	public void dayWithoutRecordsSaysSo() {
		Intent intent = WorksbTestSupport.openFeature("考勤日报");
		Robolectric.buildActivity(DailyAttendanceReportActivity.class, intent).setup();
		waitFor("the answer", () -> "该日期没有考勤记录！".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void rowDetailShowsCountsAndNames() {
		// Called only for its side effects, a reset process and a logged-in user; the item screen
		// is built directly, so the returned intent is not needed.
		WorksbTestSupport.openFeature("考勤日报");
		// Gson reads this lenient JSON with unquoted keys and single-quoted strings; the counts
		// set here are what the two labels below report.
		KqBbVo row = new Gson().fromJson("{kqrq:'2026-01-05',kqlx:'上午签到',personCount_real:1,personCount_queQin:1,personCount_wrong:0}", KqBbVo.class);
		Intent intent = new Intent().putExtra("date", row.getKqrq()).putExtra("type", row.getKqlx()).putExtra("data", row);
		KqBbItemShowActivity activity = Robolectric.buildActivity(KqBbItemShowActivity.class, intent).setup().get();
		assertEquals("缺勤人员（1人）：", ((TextView) activity.findViewById(R.id.tv_qqrs)).getText().toString());
		assertEquals("迟到人员（0人）", ((TextView) activity.findViewById(R.id.tv_cdztrs)).getText().toString());
		TextView absent = activity.findViewById(R.id.tv_qqrs_msg);
		// The labels are set at once from the row, but the name lists come back later, so this
		// waits for non-empty text.
		waitFor("the name lists", () -> absent.getText().length() > 0);
		assertEquals("李四", absent.getText().toString());
		assertTrue(activity.isFinishing() == false);
	}
}
