/*
 * Robolectric tests of the 终端物料 home, add form, pending detail and running-visit flow, each
 * opening the home from the work tab. The running-visit test caches a started visit for fa1. It
 * then drives a hand-built adapter that lists only fa2, so any form that opens has to come from
 * the cache. The @After step clears that cache after every test.
 */
package com.ixlevel.work.shichangfangan.zhongduanwuliao;

import static com.ixlevel.StartTestSupport.waitFor;
import static com.ixlevel.work.shichangfangan.BanquetTestSupport.addFormStopsAtNameThenContent;
import static com.ixlevel.work.shichangfangan.BanquetTestSupport.approvedPlan;
import static com.ixlevel.work.shichangfangan.BanquetTestSupport.continueTheRunningVisit;
import static com.ixlevel.work.shichangfangan.BanquetTestSupport.openHome;
import static com.ixlevel.work.shichangfangan.BanquetTestSupport.pendingDetailRefusesApprovalWithoutOpinion;
import static com.ixlevel.work.shichangfangan.BanquetTestSupport.tapAdd;
import static com.ixlevel.work.shichangfangan.BanquetTestSupport.waitForBothListsFailure;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.ixlevel.work.shichangfangan.adapter.ZhongDuanWuLiaoFanganAdapter;
import com.ixlevel.work.shichangfangan.bean.ZhongDuanWuLiaoBaiFangData;
import com.ixlevel.work.shichangfangan.cache.BaiFangDataCache;
import com.ixlevel.work.shichangfangan.zhongduanwuliao.baifang.ZhongDuanWuLiaoBaiFangAddActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 终端物料方案: the home's lists, the add form's checks, the detail and its approval panel, and a
 * running visit (one at a time) that reopens its form.
 */
@RunWith(RobolectricTestRunner.class)
public class ZhongDuanWuLiaoTest {

	private static ZhongDuanWuLiaoMainActivity home() {
		return openHome(ZhongDuanWuLiaoMainActivity.class, "终端物料方案");
	}

	@After
	public void clearVisit() {
		// Clearing after every test keeps a visit saved by one test from being found as running by
		// the next.
		BaiFangDataCache.clear(RuntimeEnvironment.getApplication());
	}

	@Test
	public void homeListsReportTheHostlessPaths() {
		ZhongDuanWuLiaoMainActivity main = home();
		waitForBothListsFailure();
		// The home stays open after both lists fail.
		assertFalse(main.isFinishing());
	}

	@Test
	public void addFormStopsAtTheFirstMissingField() {
		addFormStopsAtNameThenContent(tapAdd(home(), ZhongDuanWuLiaoAddActivity.class));
	}

	@Test
	public void pendingDetailFailsToLoadAndApprovingNeedsAnOpinion() {
		home();
		// The home's result is unused. The helper is given only the detail class and the plan id.
		pendingDetailRefusesApprovalWithoutOpinion(ZhongDuanWuLiaoDetailActivity.class, "fa1");
	}

	@Test
	public void runningVisitIsContinuedAndBlocksAnother() {
		ZhongDuanWuLiaoMainActivity main = home();
		ZhongDuanWuLiaoBaiFangData running = new ZhongDuanWuLiaoBaiFangData();
		running.setFaId("fa1");
		running.setYanXiBean(approvedPlan("fa1"));
		// fa1 is cached as the running visit before the adapter exists, and the adapter lists only
		// fa2.
		BaiFangDataCache.saveBaiFangData(main, running);
		// The adapter is made outside any list screen. Turning its buttons on lets the helper tap
		// the row's 开始拜访 button.
		ZhongDuanWuLiaoFanganAdapter adapter = new ZhongDuanWuLiaoFanganAdapter(main, null);
		adapter.setShowButtons(true);
		adapter.setItems(new ArrayList<>(Arrays.asList(approvedPlan("fa2"))));
		ZhongDuanWuLiaoBaiFangAddActivity visit = continueTheRunningVisit(main, adapter, "开始拜访", 107,
				ZhongDuanWuLiaoBaiFangAddActivity.class);
		// no photo is required; the visit is posted to a path without host
		waitFor("the post failure", () -> "提交数据失败！code:0".equals(ShadowToast.getTextOfLatestToast()));
		assertNotNull("the visit stays cached", BaiFangDataCache.getBaiFangData(visit));
	}
}
