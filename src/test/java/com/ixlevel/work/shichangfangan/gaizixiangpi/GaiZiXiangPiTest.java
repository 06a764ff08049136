package com.ixlevel.work.shichangfangan.gaizixiangpi;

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

import com.ixlevel.jiuheproject.R;
import com.ixlevel.work.shichangfangan.adapter.GaiZiXiangPiFanganAdapter;
import com.ixlevel.work.shichangfangan.bean.GaiZiXiangPiBaiFangData;
import com.ixlevel.work.shichangfangan.bean.YanXiShenPiItemItemBean;
import com.ixlevel.work.shichangfangan.bean.YanXiShenQingItemBean;
import com.ixlevel.work.shichangfangan.cache.GaiZiXiangPiBaiFangCache;
import com.ixlevel.work.shichangfangan.gaizixiangpi.baifang.GaiZiXiangPiBaiFangAddActivity;
import com.ixlevel.work.shichangfangan.yanxi.baifang.BaiFangStartActivity;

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
 * 盖子箱皮方案: the home's lists, the add form's checks, the detail and its approval panel, and a
 * running visit (one at a time) that reopens its form.
 */
@RunWith(RobolectricTestRunner.class)
public class GaiZiXiangPiTest {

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

	private static GaiZiXiangPiMainActivity home() {
		// the work tab has no 盖子箱皮方案 entry yet: the home is started as the tab would
		return openHome(GaiZiXiangPiMainActivity.class, "盖子箱皮方案");
	}

	@After
	public void clearVisit() {
		GaiZiXiangPiBaiFangCache.clear(RuntimeEnvironment.getApplication());
	}

	@Test
	public void homeListsReportTheHostlessPaths() {
		GaiZiXiangPiMainActivity main = home();
		waitFor("the list failures", () -> ShadowToast.showedToast("获取数据失败0") && ShadowToast.showedToast("获取数据失败！0"));
		assertFalse(main.isFinishing());
	}

	@Test
	public void addFormStopsAtTheFirstMissingField() {
		GaiZiXiangPiMainActivity main = home();
		find(main.findViewById(R.id.title_bar), "添加").performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		GaiZiXiangPiAddActivity add = Robolectric.buildActivity(GaiZiXiangPiAddActivity.class, intent).setup().get();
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
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GaiZiXiangPiDetailActivity.class)
				.putExtra("shenPiData", item).putExtra("isShenPi", true);
		GaiZiXiangPiDetailActivity detail = Robolectric.buildActivity(GaiZiXiangPiDetailActivity.class, intent).setup().get();
		// the detail URL is blank in the first commit
		waitFor("the detail failure", () -> ShadowToast.showedToast("获取数据失败！0"));
		detail.findViewById(R.id.btn_tongyi).performClick();
		assertTrue(dialogShows("审批建议不能为空！"));
		assertFalse(detail.isFinishing());
	}

	@Test
	public void runningVisitIsContinuedAndBlocksAnother() {
		GaiZiXiangPiMainActivity main = home();
		GaiZiXiangPiBaiFangData running = new GaiZiXiangPiBaiFangData();
		running.setFaId("fa1");
		running.setYanXiBean(plan("fa1"));
		GaiZiXiangPiBaiFangCache.saveData(main, running);
		GaiZiXiangPiFanganAdapter adapter = new GaiZiXiangPiFanganAdapter(main, null);
		adapter.setVisitMode(true);
		adapter.setItems(new ArrayList<>(Arrays.asList(plan("fa2"))));
		// the running plan is listed first
		find(adapter.getView(1, null, new FrameLayout(main)), "开始拜访").performClick();
		assertEquals("请先完成之前活动！", ShadowToast.getTextOfLatestToast());
		find(adapter.getView(0, null, new FrameLayout(main)), "继续活动").performClick();
		Intent start = shadowOf(main).getNextStartedActivity();
		assertEquals(108, start.getIntExtra("fangAnType", 0));
		BaiFangStartActivity starter = Robolectric.buildActivity(BaiFangStartActivity.class, start).setup().get();
		Intent form = shadowOf(starter).getNextStartedActivity();
		assertEquals(GaiZiXiangPiBaiFangAddActivity.class.getName(), form.getComponent().getClassName());

		GaiZiXiangPiBaiFangAddActivity visit = Robolectric.buildActivity(GaiZiXiangPiBaiFangAddActivity.class, form).setup().get();
		visit.findViewById(R.id.btn_stop_khbf).performClick();
		// no photo is required; the visit is posted to a path without host
		waitFor("the post failure", () -> "提交数据失败！code:0".equals(ShadowToast.getTextOfLatestToast()));
		assertNotNull("the visit stays cached", GaiZiXiangPiBaiFangCache.loadData(visit));
	}
}
