/*
 * Robolectric tests of the 进店条码方案 screens, where a visit belongs to one terminal of an approved
 * plan. After opening the home, tests check failing list and form requests through toasts, the
 * detail's approval panel, the rows of JinDianTiaoMaTerminalAdapter, the terminal form, and the
 * start screen that caches a visit and opens its form. JinDianTiaoMaBaiFangCache holds the running
 * visit across activities, and the start screen reads it on creation, so clearVisit empties it
 * after every test. Several requests here fail with code 0, and the tests expect those failure
 * toasts.
 */
package com.ixlevel.work.shichangfangan.jindiantiaoma;

import static com.ixlevel.StartTestSupport.find;
import static com.ixlevel.StartTestSupport.waitFor;
import static com.ixlevel.work.shichangfangan.BanquetTestSupport.addFormStopsAtNameThenContent;
import static com.ixlevel.work.shichangfangan.BanquetTestSupport.approvedPlan;
import static com.ixlevel.work.shichangfangan.BanquetTestSupport.endVisitStopsWith;
import static com.ixlevel.work.shichangfangan.BanquetTestSupport.nextIntent;
import static com.ixlevel.work.shichangfangan.BanquetTestSupport.openHome;
import static com.ixlevel.work.shichangfangan.BanquetTestSupport.pendingDetailRefusesApprovalWithoutOpinion;
import static com.ixlevel.work.shichangfangan.BanquetTestSupport.signAnOpinion;
import static com.ixlevel.work.shichangfangan.BanquetTestSupport.submitStopsWith;
import static com.ixlevel.work.shichangfangan.BanquetTestSupport.tapAdd;
import static com.ixlevel.work.shichangfangan.BanquetTestSupport.waitForBothListsFailure;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.view.View;

import com.ixlevel.jiuheproject.R;
import com.ixlevel.utils.CommonUtils;
import com.ixlevel.work.shichangfangan.adapter.JinDianTiaoMaTerminalAdapter;
import com.ixlevel.work.shichangfangan.bean.JinDianTiaoMaBaiFangData;
import com.ixlevel.work.shichangfangan.bean.JinDianTiaoMaZhongDuanBean;
import com.ixlevel.work.shichangfangan.cache.JinDianTiaoMaBaiFangCache;
import com.ixlevel.work.shichangfangan.jindiantiaoma.baifang.JinDianTiaoMaBaiFangAddActivity;
import com.ixlevel.work.shichangfangan.jindiantiaoma.baifang.JinDianTiaoMaFangAnBfStartActivity;
import com.ixlevel.work.shichangfangan.jindiantiaoma.baifang.JinDianZhongDuanAddActivity;
import com.ixlevel.work.shichangfangan.jindiantiaoma.baifang.JinDianZhongDuanMainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 进店条码方案: the home's lists, the add form's checks, the detail and its approval panel, the
 * plan rows' 终端管理, the terminal form's checks and the running visit of one terminal.
 */
@RunWith(RobolectricTestRunner.class)
public class JinDianTiaoMaTest {

	/**
	 * Every test opens the home first, even those that then build their activity straight from an
	 * intent.
	 */
	private static JinDianTiaoMaMainActivity home() {
		return openHome(JinDianTiaoMaMainActivity.class, "进店条码方案");
	}

	/**
	 * Two tests save a running visit. Without this, a later adapter would list that plan first, or
	 * a start screen would jump straight to its form.
	 */
	@After
	public void clearVisit() {
		JinDianTiaoMaBaiFangCache.clear(RuntimeEnvironment.getApplication());
	}

	@Test
	public void homeListsReportTheHostlessPaths() {
		JinDianTiaoMaMainActivity main = home();
		waitForBothListsFailure();
		assertFalse(main.isFinishing());
	}

	@Test
	public void addFormStopsAtTheFirstMissingField() {
		addFormStopsAtNameThenContent(tapAdd(home(), JinDianTiaoMaAddActivity.class));
	}

	@Test
	public void addFormWithoutDealerTypesRefusesTheSubmit() {
		JinDianTiaoMaAddActivity add = tapAdd(home(), JinDianTiaoMaAddActivity.class);
		// The wait ensures the dealer-type request has failed and no dealer type can be chosen
		// before the fields are filled.
		waitFor("the dealer types", () -> ShadowToast.showedToast("获取经销商类型失败！0"));
		((EditText) add.findViewById(R.id.et_famc)).setText("春季方案");
		((EditText) add.findViewById(R.id.et_jthdnr)).setText("进店陈列");
		((EditText) add.findViewById(R.id.et_xmfzr)).setText("张三");
		shadowOf(Looper.getMainLooper()).idle(); // the province and city spinners report their first rows
		// With the three text fields filled and the spinners settled, the dealer type is the first
		// field left empty.
		submitStopsWith(add, "经销商类型不能为空！");
	}

	@Test
	public void pendingDetailFailsToLoadAndApprovingNeedsAnOpinion() {
		home();
		JinDianTiaoMaDetailActivity detail = pendingDetailRefusesApprovalWithoutOpinion(JinDianTiaoMaDetailActivity.class, "jd1");
		// One child in fl_qian_zi: the pending detail adds its signing view even though its data
		// failed to load.
		assertEquals(1, ((FrameLayout) detail.findViewById(R.id.fl_qian_zi)).getChildCount());
	}

	@Test
	public void signedApprovalOfADetailThatFailedToLoadIsRefused() {
		home();
		JinDianTiaoMaDetailActivity detail = pendingDetailRefusesApprovalWithoutOpinion(JinDianTiaoMaDetailActivity.class, "jd1");
		signAnOpinion(detail);
		// A signed opinion passes the form checks, yet agreeing is refused with the load-failure
		// toast, and the detail stays open.
		detail.findViewById(R.id.btn_tongyi).performClick();
		assertEquals("获取数据失败！", ShadowToast.getTextOfLatestToast());
		assertFalse(detail.isFinishing());
	}

	@Test
	public void approvedPlanRowOpensItsTerminalsUnlessAnotherPlanIsRunning() {
		Activity host = home();
		JinDianTiaoMaTerminalAdapter adapter = new JinDianTiaoMaTerminalAdapter(host, null);
		// Activity mode is set before the items, so the row built below carries the 终端管理 action
		// the test taps.
		adapter.setActivityMode(true);
		adapter.setItems(new ArrayList<>(Arrays.asList(approvedPlan("jd1"))));
		// getView builds the row outside any list; a plain FrameLayout is enough as its parent.
		View row = adapter.getView(0, null, new FrameLayout(host));
		find(row, "终端管理").performClick();
		// the terminal list's URL is blank in the first commit
		Robolectric.buildActivity(JinDianZhongDuanMainActivity.class, nextIntent(host, JinDianZhongDuanMainActivity.class)).setup();
		waitFor("the terminal list failure", () -> ShadowToast.showedToast("获取数据失败！0"));

		JinDianTiaoMaBaiFangData running = new JinDianTiaoMaBaiFangData();
		running.setFaId("jd2");
		running.setYanXiBean(approvedPlan("jd2"));
		// Once jd2 is cached as running, setting the items again makes the adapter list jd2 first
		// and move jd1 to position 1.
		JinDianTiaoMaBaiFangCache.saveData(host, running);
		adapter.setItems(new ArrayList<>(Arrays.asList(approvedPlan("jd1"))));
		// the running plan is listed first
		assertEquals("jd2", adapter.getBean(0).getFaid());
		row = adapter.getView(0, null, new FrameLayout(host));
		// The running plan's row shows 继续活动.
		assertNotNull(find(row, "继续活动"));
		// While jd2 runs, tapping jd1's 终端管理 is refused with a toast.
		find(adapter.getView(1, null, new FrameLayout(host)), "终端管理").performClick();
		assertEquals("请先完成之前活动！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void terminalFormStopsAtTheFirstMissingField() {
		home();
		JinDianZhongDuanAddActivity add = Robolectric.buildActivity(JinDianZhongDuanAddActivity.class,
				new Intent().putExtra("data", approvedPlan("jd1"))).setup().get();
		add.findViewById(R.id.btn_add).performClick();
		// The customer name is the first field checked.
		assertEquals("客户名称不能为空！", ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.khmc_et)).setText("示例终端");
		// the form takes one tap a second
		ReflectionHelpers.setStaticField(CommonUtils.class, "lastClickTime", 0L);
		// Without the reset of lastClickTime, this second tap would land inside the interval and
		// be ignored, and the last toast would still be the customer-name message.
		add.findViewById(R.id.btn_add).performClick();
		// With the name filled, the photo check comes next, and the form stays open.
		assertEquals("门头照片不能为空！", ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());
	}

	@Test
	public void terminalVisitStartsAtTheServerTimeAndReopensItsForm() {
		home();
		JinDianTiaoMaZhongDuanBean terminal = new JinDianTiaoMaZhongDuanBean();
		terminal.setZdid("zd1");
		terminal.setKhmc("示例终端zd1");
		// The terminal goes under data and the plan under fanganData. The same intent is reused
		// for the second start screen, so both name the same terminal.
		Intent args = new Intent().putExtra("data", terminal).putExtra("fanganData", approvedPlan("jd1"));
		JinDianTiaoMaFangAnBfStartActivity start = Robolectric.buildActivity(JinDianTiaoMaFangAnBfStartActivity.class, args).setup().get();
		Location fix = new Location("gps");
		fix.setLatitude(37.2616);
		fix.setLongitude(111.7881);
		// The fix is handed to onLocation directly. The geocode's answer arrives only once the
		// main looper runs, which the idle below does.
		start.onLocation(fix);
		shadowOf(Looper.getMainLooper()).idle(); // the reverse geocode answers on the main thread
		start.findViewById(R.id.btn_start).performClick();
		// The form is started only after the start request answers, so the test polls until some
		// activity has been started before taking its intent.
		waitFor("the visit form", () -> shadowOf(start).peekNextStartedActivity() != null);
		Intent form = nextIntent(start, JinDianTiaoMaBaiFangAddActivity.class);
		// Starting caches the visit with this terminal's zdid as its khid; that is how the second
		// start screen recognises the same terminal.
		assertEquals("zd1", JinDianTiaoMaBaiFangCache.loadData(start).getKhid());

		// the running visit of this terminal reopens its form at once
		JinDianTiaoMaFangAnBfStartActivity again = Robolectric.buildActivity(JinDianTiaoMaFangAnBfStartActivity.class, args).setup().get();
		nextIntent(again, JinDianTiaoMaBaiFangAddActivity.class);
		// With that terminal's visit cached, creating the start screen at once starts the form and
		// finishes, with no location or tap needed.
		assertTrue(again.isFinishing());

		// The form is built from the intent captured at the first start, so it opens with the same
		// extras.
		JinDianTiaoMaBaiFangAddActivity visit = Robolectric.buildActivity(JinDianTiaoMaBaiFangAddActivity.class, form).setup().get();
		// Ending the visit without photos is refused, and the visit stays in the cache.
		endVisitStopsWith(visit, "门头照片不能为空！");
		assertNotNull("the visit stays cached", JinDianTiaoMaBaiFangCache.loadData(visit));
	}
}
