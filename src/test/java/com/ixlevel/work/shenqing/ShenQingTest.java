/*
 * Drives the 申请 feature through its screens under Robolectric. openMain opens the feature's home
 * from the work tab, and loaded waits until the home's list holds an exact row count before a test
 * reads it. The first test opens the 年假 row's progress screen from the intent the home started,
 * then ends the leave through the dialog's remark field, expecting a toast and RESULT_OK. The
 * second switches to the 事项 list and checks that an empty form is refused. It then submits a
 * filled form and hands RESULT_OK back to the home, which must list the new row.
 */
package com.ixlevel.work.shenqing;

import static com.ixlevel.StartTestSupport.shownDialogWith;
import static com.ixlevel.StartTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.ixlevel.jiuheproject.R;
import com.ixlevel.work.shenqing.domain.ShenQingVo;
import com.ixlevel.work.task.WorksbTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * 申请: my applications list and their progress; an approved leave is ended (销假) with a remark;
 * a new item application needs its fields and then shows in the list.
 */
@RunWith(RobolectricTestRunner.class)
public class ShenQingTest {

	private static ShenQingMainActivity openMain() {
		Intent intent = WorksbTestSupport.openFeature("申请");
		// setup() runs create, start and resume, so the returned home has already asked for its
		// list.
		return Robolectric.buildActivity(ShenQingMainActivity.class, intent).setup().get();
	}

	private static ListView loaded(Activity activity, int count) {
		ListView list = activity.findViewById(R.id.listview);
		// An exact count is awaited, not just any rows, so after a switch of lists (3 rows, then 2
		// for the 事项 list, then 3 again after an add) the test reads the new list and not the old
		// one.
		waitFor("the rows", () -> list.getAdapter() != null && list.getAdapter().getCount() == count);
		return list;
	}

	@Test
	public void approvedLeaveIsEndedWithARemark() {
		ShenQingMainActivity main = openMain();
		ListView rows = loaded(main, 3);
		assertEquals("年假", ((ShenQingVo) rows.getItemAtPosition(1)).getType());
		// Row 1 is the 年假 row checked above; the click makes the home start the progress screen,
		// whose intent the next line takes from the home's shadow.
		rows.performItemClick(null, 1, 1);
		ShenQingShenPiProgressActivity progress = Robolectric.buildActivity(ShenQingShenPiProgressActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		View buttons = progress.findViewById(R.id.ll_btns);
		// btn_send's label is read only once ll_btns shows, after the progress has loaded.
		waitFor("the progress", () -> buttons.getVisibility() == View.VISIBLE);
		assertEquals("未销假", String.valueOf(((android.widget.Button) progress.findViewById(R.id.btn_send)).getText()));

		progress.findViewById(R.id.btn_xiao_jia).performClick();
		Dialog dialog = shownDialogWith(R.id.btn_confir);
		((EditText) ((android.view.ViewGroup) dialog.findViewById(R.id.relayout_addview)).getChildAt(0)).setText("已返岗");
		dialog.findViewById(R.id.btn_confir).performClick();
		waitFor("the answer", progress::isFinishing);
		assertEquals("销假成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(progress).getResultCode());
	}

	@Test
	public void itemApplicationNeedsItsFieldsAndThenShowsInTheList() {
		ShenQingMainActivity main = openMain();
		loaded(main, 3);
		main.findViewById(R.id.btn_shixiang_worksb).performClick();
		loaded(main, 2);
		main.findViewById(R.id.btn_add).performClick();
		Intent add = shadowOf(main).getNextStartedActivity();
		ShiXiangAddActivity form = Robolectric.buildActivity(ShiXiangAddActivity.class, add).setup().get();
		form.findViewById(R.id.btn_submit_worksb).performClick();
		assertEquals("请填写标题", ShadowToast.getTextOfLatestToast());
		assertTrue(!form.isFinishing());

		((EditText) form.findViewById(R.id.et_first_worksb)).setText("申请展架");
		((EditText) form.findViewById(R.id.et_reason_worksb)).setText("门店需要一个展架");
		form.findViewById(R.id.btn_submit_worksb).performClick();
		waitFor("the answer", form::isFinishing);
		// Robolectric does not deliver the form's result by itself; the home only gets RESULT_OK
		// here, and the test then expects its list to hold 3 rows again.
		shadowOf(main).receiveResult(add, Activity.RESULT_OK, null);
		ListView rows = loaded(main, 3);
		ShenQingVo item = (ShenQingVo) rows.getItemAtPosition(1);
		assertEquals("申请展架", item.getTitle());
		assertEquals("进行中", item.getState());
	}
}
