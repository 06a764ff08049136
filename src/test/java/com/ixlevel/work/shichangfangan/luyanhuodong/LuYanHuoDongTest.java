package com.ixlevel.work.shichangfangan.luyanhuodong;

import static com.ixlevel.StartTestSupport.dialogShows;
import static com.ixlevel.StartTestSupport.waitFor;
import static com.ixlevel.work.shichangfangan.BanquetTestSupport.find;
import static com.ixlevel.work.shichangfangan.BanquetTestSupport.openHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.ixlevel.jiuheproject.R;
import com.ixlevel.work.shichangfangan.adapter.PlanListAdapter;
import com.ixlevel.work.shichangfangan.bean.LuYanHuoDongBaiFangData;
import com.ixlevel.work.shichangfangan.bean.YanXiShenPiItemItemBean;
import com.ixlevel.work.shichangfangan.bean.YanXiShenQingItemBean;
import com.ixlevel.work.shichangfangan.cache.LuYanHuoDongBaiFangCache;
import com.ixlevel.work.shichangfangan.luyanhuodong.baifang.LuYanHuoDongBaiFangAddActivity;
import com.ixlevel.work.shichangfangan.yanxi.baifang.BaiFangStartActivity;
import com.ixlevel.work.shichangfangan.bean.YanXiBaiFangItem;
import com.ixlevel.work.shichangfangan.luyanhuodong.baifang.LuYanHuoDongBaiFangDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 路演活动方案: the home's lists, the add form's checks, the detail and its approval panel, and a
 * running visit (one at a time) that reopens its form; a recorded visit is shown from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class LuYanHuoDongTest {

	private static YanXiShenQingItemBean plan(String faid) {
		YanXiShenQingItemBean plan = new YanXiShenQingItemBean();
		plan.setFaid(faid);
		plan.setFabh("FA" + faid);
		plan.setJxsmc("示例经销商");
		plan.setFaksrq("2026/01/01");
		plan.setFajsrq("2026/02/01");
		plan.setSpzt("批准");
		plan.setHxzt("未核销");
		plan.setZfzt("");
		plan.setFxzt("0");
		return plan;
	}

	private static LuYanHuoDongMainActivity home() {
		// the work tab has no 路演活动方案 entry yet: the home is started as the tab would
		return openHome(LuYanHuoDongMainActivity.class, "路演活动方案");
	}

	@After
	public void clearVisit() {
		LuYanHuoDongBaiFangCache.clear(RuntimeEnvironment.getApplication());
	}

	@Test
	public void homeListsReportTheHostlessPaths() {
		LuYanHuoDongMainActivity main = home();
		waitFor("the list failures", () -> ShadowToast.showedToast("获取数据失败0") && ShadowToast.showedToast("获取数据失败！0"));
		assertFalse(main.isFinishing());
	}

	@Test
	public void addFormStopsAtTheFirstMissingField() {
		LuYanHuoDongMainActivity main = home();
		find(main.findViewById(R.id.title_bar), "添加").performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		LuYanHuoDongAddActivity add = Robolectric.buildActivity(LuYanHuoDongAddActivity.class, intent).setup().get();
		// the dealer types come from a blanked URL
		waitFor("the dealer types", () -> ShadowToast.showedToast("获取经销商类型失败！0"));
		find(add.findViewById(R.id.title_bar), "提交").performClick();
		assertEquals("方案名称不能为空！", ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.et_famc)).setText("春季方案");
		find(add.findViewById(R.id.title_bar), "提交").performClick();
		assertEquals("方案内容不能为空！", ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());
	}

	@Test
	public void pendingDetailFailsToLoadAndApprovingNeedsAnOpinion() {
		home();
		YanXiShenPiItemItemBean item = new YanXiShenPiItemItemBean();
		item.setFaid("fa1");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LuYanHuoDongDetailActivity.class)
				.putExtra("shenPiData", item).putExtra("isShenPi", true);
		LuYanHuoDongDetailActivity detail = Robolectric.buildActivity(LuYanHuoDongDetailActivity.class, intent).setup().get();
		// the detail URL is blank in the first commit
		waitFor("the detail failure", () -> ShadowToast.showedToast("获取数据失败！0"));
		detail.findViewById(R.id.btn_tongyi).performClick();
		assertTrue(dialogShows("审批建议不能为空！"));
		assertFalse(detail.isFinishing());
	}

	@Test
	public void runningVisitIsContinuedAndBlocksAnother() {
		LuYanHuoDongMainActivity main = home();
		LuYanHuoDongBaiFangData running = new LuYanHuoDongBaiFangData();
		running.setFaId("fa1");
		running.setYanXiBean(plan("fa1"));
		LuYanHuoDongBaiFangCache.saveData(main, running);
		PlanListAdapter adapter = new PlanListAdapter(main, null);
		adapter.setBfMode(true);
		adapter.setPlans(new ArrayList<>(Arrays.asList(plan("fa2"))));
		// the running plan is listed first
		find(adapter.getView(1, null, new FrameLayout(main)), "开始活动").performClick();
		assertEquals("请先完成之前活动！", ShadowToast.getTextOfLatestToast());
		find(adapter.getView(0, null, new FrameLayout(main)), "继续活动").performClick();
		Intent start = shadowOf(main).getNextStartedActivity();
		assertEquals(110, start.getIntExtra("fangAnType", 0));
		BaiFangStartActivity starter = Robolectric.buildActivity(BaiFangStartActivity.class, start).setup().get();
		Intent form = shadowOf(starter).getNextStartedActivity();
		assertEquals(LuYanHuoDongBaiFangAddActivity.class.getName(), form.getComponent().getClassName());

		LuYanHuoDongBaiFangAddActivity visit = Robolectric.buildActivity(LuYanHuoDongBaiFangAddActivity.class, form).setup().get();
		visit.findViewById(R.id.btn_stop_khbf).performClick();
		assertEquals("现场照片不能为空！", ShadowToast.getTextOfLatestToast());
		assertNotNull("the visit stays cached", LuYanHuoDongBaiFangCache.loadData(visit));
	}

	@Test
	public void recordedVisitShowsItsSummary() {
		home();
		YanXiBaiFangItem item = new YanXiBaiFangItem();
		item.setBfid("lyhdbf1");
		LuYanHuoDongBaiFangDetailActivity detail = Robolectric.buildActivity(LuYanHuoDongBaiFangDetailActivity.class,
				new Intent().putExtra("data", item)).setup().get();
		TextView summary = detail.findViewById(R.id.et_content);
		waitFor("the visit", () -> "路演现场人流较多，物料已清点".contentEquals(summary.getText()));
		assertEquals(1, ((GridView) detail.findViewById(R.id.img_list_GV_xian_chang)).getAdapter().getCount());
	}
}
