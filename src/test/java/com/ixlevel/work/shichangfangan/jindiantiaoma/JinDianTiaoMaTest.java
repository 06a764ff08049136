package com.ixlevel.work.shichangfangan.jindiantiaoma;

import static com.ixlevel.StartTestSupport.dialogShows;
import static com.ixlevel.StartTestSupport.waitFor;
import static com.ixlevel.work.shichangfangan.BanquetTestSupport.find;
import static com.ixlevel.work.shichangfangan.BanquetTestSupport.openHome;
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
import com.ixlevel.work.shichangfangan.bean.YanXiShenPiItemItemBean;
import com.ixlevel.work.shichangfangan.bean.YanXiShenQingItemBean;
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

	private static YanXiShenQingItemBean plan(String faid) {
		YanXiShenQingItemBean plan = new YanXiShenQingItemBean();
		plan.setFaid(faid);
		plan.setFabh("JD" + faid);
		plan.setJxsmc("示例经销商");
		plan.setFaksrq("2026/01/01");
		plan.setFajsrq("2026/02/01");
		plan.setSpzt("批准");
		plan.setHxzt("未核销");
		plan.setZfzt("");
		plan.setFxzt("0");
		return plan;
	}

	private static JinDianTiaoMaZhongDuanBean terminal(String zdid) {
		JinDianTiaoMaZhongDuanBean t = new JinDianTiaoMaZhongDuanBean();
		t.setZdid(zdid);
		t.setKhmc("示例终端" + zdid);
		return t;
	}

	@After
	public void clearVisit() {
		JinDianTiaoMaBaiFangCache.clear(RuntimeEnvironment.getApplication());
	}

	@Test
	public void homeListsReportTheHostlessPaths() {
		// the work tab has no 进店条码方案 entry yet: the home is started as the tab would
		JinDianTiaoMaMainActivity main = openHome(JinDianTiaoMaMainActivity.class, "进店条码方案");
		waitFor("the list failure", () -> ShadowToast.showedToast("获取数据失败0"));
		assertTrue(ShadowToast.showedToast("获取数据失败！0"));
		assertFalse(main.isFinishing());
	}

	@Test
	public void addFormStopsAtTheFirstMissingField() {
		JinDianTiaoMaMainActivity main = openHome(JinDianTiaoMaMainActivity.class, "进店条码方案");
		find(main.findViewById(R.id.title_bar), "添加").performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		JinDianTiaoMaAddActivity add = Robolectric.buildActivity(JinDianTiaoMaAddActivity.class, intent).setup().get();
		// the dealer types come from a blanked URL
		waitFor("the dealer types", () -> ShadowToast.showedToast("获取经销商类型失败！0"));
		find(add.findViewById(R.id.title_bar), "提交").performClick();
		assertEquals("方案名称不能为空！", ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.et_famc)).setText("春季进店");
		find(add.findViewById(R.id.title_bar), "提交").performClick();
		assertEquals("方案内容不能为空！", ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());
	}

	@Test
	public void pendingDetailFailsToLoadAndApprovingNeedsAnOpinion() {
		openHome(JinDianTiaoMaMainActivity.class, "进店条码方案");
		YanXiShenPiItemItemBean item = new YanXiShenPiItemItemBean();
		item.setFaid("jd1");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), JinDianTiaoMaDetailActivity.class)
				.putExtra("shenPiData", item).putExtra("isShenPi", true);
		JinDianTiaoMaDetailActivity detail = Robolectric.buildActivity(JinDianTiaoMaDetailActivity.class, intent).setup().get();
		// the detail URL is blank in the first commit
		waitFor("the detail failure", () -> ShadowToast.showedToast("获取数据失败！0"));
		assertEquals(1, ((FrameLayout) detail.findViewById(R.id.fl_qian_zi)).getChildCount());
		detail.findViewById(R.id.btn_tongyi).performClick();
		assertTrue(dialogShows("审批建议不能为空！"));
		assertFalse(detail.isFinishing());
	}

	@Test
	public void approvedPlanRowOpensItsTerminalsUnlessAnotherPlanIsRunning() {
		Activity host = openHome(JinDianTiaoMaMainActivity.class, "进店条码方案");
		JinDianTiaoMaTerminalAdapter adapter = new JinDianTiaoMaTerminalAdapter(host, null);
		adapter.setActivityMode(true);
		adapter.setItems(new ArrayList<>(Arrays.asList(plan("jd1"))));
		View row = adapter.getView(0, null, new FrameLayout(host));
		find(row, "终端管理").performClick();
		Intent intent = shadowOf(host).getNextStartedActivity();
		assertEquals(JinDianZhongDuanMainActivity.class.getName(), intent.getComponent().getClassName());
		// the terminal list's URL is blank in the first commit
		Robolectric.buildActivity(JinDianZhongDuanMainActivity.class, intent).setup();
		waitFor("the terminal list failure", () -> ShadowToast.showedToast("获取数据失败！0"));

		JinDianTiaoMaBaiFangData running = new JinDianTiaoMaBaiFangData();
		running.setFaId("jd2");
		running.setYanXiBean(plan("jd2"));
		JinDianTiaoMaBaiFangCache.saveData(host, running);
		adapter.setItems(new ArrayList<>(Arrays.asList(plan("jd1"))));
		// the running plan is listed first
		assertEquals("jd2", adapter.getBean(0).getFaid());
		row = adapter.getView(0, null, new FrameLayout(host));
		assertNotNull(find(row, "继续活动"));
		find(adapter.getView(1, null, new FrameLayout(host)), "终端管理").performClick();
		assertEquals("请先完成之前活动！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void terminalFormStopsAtTheFirstMissingField() {
		openHome(JinDianTiaoMaMainActivity.class, "进店条码方案");
		JinDianZhongDuanAddActivity add = Robolectric.buildActivity(JinDianZhongDuanAddActivity.class,
				new Intent().putExtra("data", plan("jd1"))).setup().get();
		add.findViewById(R.id.btn_add).performClick();
		assertEquals("客户名称不能为空！", ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.khmc_et)).setText("示例终端");
		// the form takes one tap a second
		ReflectionHelpers.setStaticField(CommonUtils.class, "lastClickTime", 0L);
		add.findViewById(R.id.btn_add).performClick();
		assertEquals("门头照片不能为空！", ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());
	}

	@Test
	public void terminalVisitStartsAtTheServerTimeAndReopensItsForm() {
		openHome(JinDianTiaoMaMainActivity.class, "进店条码方案");
		Intent args = new Intent().putExtra("data", terminal("zd1")).putExtra("fanganData", plan("jd1"));
		JinDianTiaoMaFangAnBfStartActivity start = Robolectric.buildActivity(JinDianTiaoMaFangAnBfStartActivity.class, args).setup().get();
		Location fix = new Location("gps");
		fix.setLatitude(37.2616);
		fix.setLongitude(111.7881);
		start.onLocation(fix);
		shadowOf(Looper.getMainLooper()).idle(); // the reverse geocode answers on the main thread
		start.findViewById(R.id.btn_start).performClick();
		waitFor("the visit form", () -> shadowOf(start).peekNextStartedActivity() != null);
		Intent form = shadowOf(start).getNextStartedActivity();
		assertEquals(JinDianTiaoMaBaiFangAddActivity.class.getName(), form.getComponent().getClassName());
		assertEquals("zd1", JinDianTiaoMaBaiFangCache.loadData(start).getKhid());

		// the running visit of this terminal reopens its form at once
		JinDianTiaoMaFangAnBfStartActivity again = Robolectric.buildActivity(JinDianTiaoMaFangAnBfStartActivity.class, args).setup().get();
		assertEquals(JinDianTiaoMaBaiFangAddActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
		assertTrue(again.isFinishing());

		JinDianTiaoMaBaiFangAddActivity visit = Robolectric.buildActivity(JinDianTiaoMaBaiFangAddActivity.class, form).setup().get();
		visit.findViewById(R.id.btn_stop_khbf).performClick();
		assertEquals("门头照片不能为空！", ShadowToast.getTextOfLatestToast());
		assertNotNull("the visit stays cached", JinDianTiaoMaBaiFangCache.loadData(visit));
	}
}
