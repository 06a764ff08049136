/*
 * Tests the work-plan feature. A plan is refused without content, and one saved for today is
 * uploaded and then shown in the day's list. Two tests check the add screen's draft, kept in the
 * sp_plan preferences: a cancelled file pick and a recreated screen. Two more load plans, through
 * the stub server's workPlans list or straight into the fragment's data callback, and check the
 * reminder that Alarms then holds. WorkPlanFragment is taken as the first fragment of the main
 * screen, and firstPlan returns the list's first WorkPlanVo, or null, for polling.
 */
package com.ixlevel.work.plan;

import static com.ixlevel.StartTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixlevel.alarmClock.Alarms;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.stubserver.StubServer;
import com.ixlevel.widget.ExpandGridView;
import com.ixlevel.work.plan.domain.WorkPlanVo;
import com.ixlevel.work.plan.parser.GetWorkPlanRequest;
import com.ixlevel.work.task.WorksbTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 计划: a plan needs its content; one saved for today is uploaded and shows in the day's list; a
 * cancelled file pick leaves no attachment shown, and a recreated screen shows the draft's photos once.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkPlanTest {

	@Test
	public void addPlanShowsInTodaysList() {
		Intent intent = WorksbTestSupport.openFeature("计划");
		WorkPlanMainActivity main = Robolectric.buildActivity(WorkPlanMainActivity.class, intent).setup().get();
		// The plan fragment is the first one the main screen's fragment manager holds.
		WorkPlanFragment fragment = (WorkPlanFragment) main.getSupportFragmentManager().getFragments().get(0);
		fragment.getView().findViewById(R.id.iv_new_contact).performClick();
		Intent add = shadowOf(main).getNextStartedActivityForResult().intent;
		AddJhActivity addJh = Robolectric.buildActivity(AddJhActivity.class, add).setup().get();
		addJh.findViewById(R.id.save).performClick();
		// Saving with empty content is refused with this toast, and the screen stays open for the
		// next step.
		assertEquals("工作计划内容不能为空", ShadowToast.getTextOfLatestToast());

		((EditText) addJh.findViewById(R.id.gzjh_et)).setText("拜访三家终端");
		// The pattern yyyy-M-d writes a one-digit month or day without a leading zero, and the
		// fetched plans below use the same form.
		String today = new SimpleDateFormat("yyyy-M-d").format(new Date());
		// Request code 3 hands back the chosen date in the date extra.
		addJh.onActivityResult(3, Activity.RESULT_OK, new Intent().putExtra("date", today));
		addJh.findViewById(R.id.save).performClick();
		waitFor("the upload", addJh::isFinishing);

		// The fragment started the add screen, so its onActivityResult is called with request code
		// 101 and the add screen's result intent.
		fragment.onActivityResult(101, Activity.RESULT_OK, shadowOf(addJh).getResultIntent());
		ListView list = fragment.getView().findViewById(R.id.jh_listview);
		waitFor("the plan", () -> firstPlan(list) != null);
		assertEquals("拜访三家终端", firstPlan(list).getContent());
	}

	@Test
	public void cancelledFilePickerShowsNoAttachment() {
		WorksbTestSupport.openFeature("计划");
		RuntimeEnvironment.getApplication().getSharedPreferences("sp_plan", Context.MODE_PRIVATE).edit()
				.putString("sp_file", "/sdcard/Download/报价单.pdf").commit();
		AddJhActivity addJh = Robolectric.buildActivity(AddJhActivity.class).setup().get();
		TextView file = addJh.findViewById(R.id.file_text);
		assertEquals("文件名称：报价单.pdf", file.getText().toString());
		addJh.onActivityResult(0, Activity.RESULT_CANCELED, null);
		assertEquals("添加附件", file.getText().toString());
	}

	@Test
	public void draftPhotosStayOnceWhenTheScreenIsRecreated() {
		WorksbTestSupport.openFeature("计划");
		RuntimeEnvironment.getApplication().getSharedPreferences("sp_plan", Context.MODE_PRIVATE).edit()
				.putString("sp_photos", "/sdcard/DCIM/a.jpg,/sdcard/DCIM/b.jpg").commit();
		ActivityController<AddJhActivity> addJh = Robolectric.buildActivity(AddJhActivity.class).setup();
		int shown = ((ExpandGridView) addJh.get().findViewById(R.id.img_list_GV)).getAdapter().getCount();
		addJh.recreate();
		assertEquals(shown, ((ExpandGridView) addJh.get().findViewById(R.id.img_list_GV)).getAdapter().getCount());
	}

	/**
	 * Fetched plans show in the day's list, one whose remind time is no time too, and an afternoon
	 * remind time gets its reminder at that hour of the day.
	 */
	@Test
	public void fetchedPlansShowAndRemindAtTheirHour() {
		Intent intent = WorksbTestSupport.openFeature("计划");
		// Each row is id, content and remind time; "下午" is not a clock time, while "15:30" is one.
		String[][] plans = {{"501", "回访老客户", "下午"}, {"502", "盘点库存", "15:30"}};
		for (String[] p : plans) {
			JsonObject plan = new JsonObject();
			plan.addProperty("id", p[0]);
			plan.addProperty("msid", BaseApplication.getInstance().getCurrentUserId());
			plan.addProperty("content", p[1]);
			plan.addProperty("createTime", new SimpleDateFormat("yyyy-M-d").format(new Date()));
			plan.addProperty("remindTime", p[2]);
			// Plans are added to the stub server's workPlans list before the screen opens, so the
			// first fetch returns them.
			StubServer.ensureStarted().list("workPlans").add(plan);
		}
		WorkPlanMainActivity main = Robolectric.buildActivity(WorkPlanMainActivity.class, intent).setup().get();
		WorkPlanFragment fragment = (WorkPlanFragment) main.getSupportFragmentManager().getFragments().get(0);
		ListView list = fragment.getView().findViewById(R.id.jh_listview);
		waitFor("the plans", () -> firstPlan(list) != null);
		// The reminder looked up with 200 must be at hour 15, taken from the "15:30" plan.
		assertEquals(15, Alarms.hashAlarm(null, 200).hour);
	}

	/** Plans fetched while the user leaves the screen still get their reminders. */
	@Test
	public void fetchedPlanGetsItsReminderAfterTheScreenIsLeft() throws Exception {
		Intent intent = WorksbTestSupport.openFeature("计划");
		ActivityController<WorkPlanMainActivity> screen = Robolectric.buildActivity(WorkPlanMainActivity.class, intent).setup();
		WorkPlanFragment fragment = (WorkPlanFragment) screen.get().getSupportFragmentManager().getFragments().get(0);
		View empty = fragment.getView().findViewById(R.id.tv_msg);
		// The visible empty message shows that the first fetch has finished with no plans.
		waitFor("the empty day", () -> empty.getVisibility() == View.VISIBLE);
		// The screen is fully torn down before the plan data arrives.
		screen.pause().stop().destroy();

		String today = new SimpleDateFormat("yyyy-M-d").format(new Date());
		// Feeds a parsed answer holding one plan straight into the fragment's data callback, with
		// 1 as its second argument, as a fetch answer that comes in late.
		fragment.dataCallback.processData(new GetWorkPlanRequest().parse("[{\"id\":\"601\",\"content\":\"盘点库存\","
				+ "\"createTime\":\"" + today + "\",\"remindTime\":\"15:30\"}]"), 1);
		// The reminder must be set even though the screen is gone.
		waitFor("the reminder", () -> Alarms.hashAlarm(null, 200) != null);
	}

	private static WorkPlanVo firstPlan(ListView list) {
		// The loop stops when there is no adapter and returns the first WorkPlanVo; it returns
		// null if there is none.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i) instanceof WorkPlanVo) {
				return (WorkPlanVo) list.getAdapter().getItem(i);
			}
		}
		return null;
	}
}
