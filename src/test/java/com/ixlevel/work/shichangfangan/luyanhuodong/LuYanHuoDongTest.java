/*
 * Robolectric tests of the 路演活动方案 screens. After home() opens the main activity, tests check the
 * failing list requests, the add form, the pending detail, how PlanListAdapter handles a running
 * visit, and the visit detail's data. A running visit is saved into LuYanHuoDongBaiFangCache,
 * which clearVisit empties after each test, so later tests build their lists and forms without it.
 * The visit-detail test starts that activity directly with only a bfid and waits for the summary
 * to appear.
 */
package com.ixlevel.work.shichangfangan.luyanhuodong;

import static com.ixlevel.StartTestSupport.waitFor;
import static com.ixlevel.work.shichangfangan.BanquetTestSupport.addFormStopsAtNameThenContent;
import static com.ixlevel.work.shichangfangan.BanquetTestSupport.approvedPlan;
import static com.ixlevel.work.shichangfangan.BanquetTestSupport.continueTheRunningVisit;
import static com.ixlevel.work.shichangfangan.BanquetTestSupport.openHome;
import static com.ixlevel.work.shichangfangan.BanquetTestSupport.pendingDetailRefusesApprovalWithoutOpinion;
import static com.ixlevel.work.shichangfangan.BanquetTestSupport.tapAdd;
import static com.ixlevel.work.shichangfangan.BanquetTestSupport.waitForBothListsFailure;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.ixlevel.jiuheproject.R;
import com.ixlevel.work.shichangfangan.adapter.PlanListAdapter;
import com.ixlevel.work.shichangfangan.bean.LuYanHuoDongBaiFangData;
import com.ixlevel.work.shichangfangan.bean.YanXiBaiFangItem;
import com.ixlevel.work.shichangfangan.cache.LuYanHuoDongBaiFangCache;
import com.ixlevel.work.shichangfangan.luyanhuodong.baifang.LuYanHuoDongBaiFangAddActivity;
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

	private static LuYanHuoDongMainActivity home() {
		return openHome(LuYanHuoDongMainActivity.class, "路演活动方案");
	}

	/**
	 * Only runningVisitIsContinuedAndBlocksAnother caches a visit, but clearing after every test
	 * keeps each test independent of run order.
	 */
	@After
	public void clearVisit() {
		LuYanHuoDongBaiFangCache.clear(RuntimeEnvironment.getApplication());
	}

	@Test
	public void homeListsReportTheHostlessPaths() {
		LuYanHuoDongMainActivity main = home();
		// Both list requests fail, and the home must stay open.
		waitForBothListsFailure();
		assertFalse(main.isFinishing());
	}

	@Test
	public void addFormStopsAtTheFirstMissingField() {
		addFormStopsAtNameThenContent(tapAdd(home(), LuYanHuoDongAddActivity.class));
	}

	@Test
	public void pendingDetailFailsToLoadAndApprovingNeedsAnOpinion() {
		home();
		// The helper opens fa1's pending detail and carries its own assertions.
		pendingDetailRefusesApprovalWithoutOpinion(LuYanHuoDongDetailActivity.class, "fa1");
	}

	@Test
	public void runningVisitIsContinuedAndBlocksAnother() {
		LuYanHuoDongMainActivity main = home();
		LuYanHuoDongBaiFangData running = new LuYanHuoDongBaiFangData();
		running.setFaId("fa1");
		running.setYanXiBean(approvedPlan("fa1"));
		// fa1 is cached as running before the adapter exists, so the adapter lists fa1 even though
		// setPlans is given only fa2.
		LuYanHuoDongBaiFangCache.saveData(main, running);
		PlanListAdapter adapter = new PlanListAdapter(main, null);
		adapter.setBfMode(true);
		adapter.setPlans(new ArrayList<>(Arrays.asList(approvedPlan("fa2"))));
		// Here the row's button reads 开始活动, and the number passed is 110; the helper returns the
		// form it reaches from the running plan's row.
		LuYanHuoDongBaiFangAddActivity visit = continueTheRunningVisit(main, adapter, "开始活动", 110,
				LuYanHuoDongBaiFangAddActivity.class);
		// This visit needs scene photos, so ending it stops at the photo check, whereas the 盖子箱皮方案
		// visit, needing none, goes on to its post.
		assertEquals("现场照片不能为空！", ShadowToast.getTextOfLatestToast());
		assertNotNull("the visit stays cached", LuYanHuoDongBaiFangCache.loadData(visit));
	}

	@Test
	public void recordedVisitShowsItsSummary() {
		home();
		YanXiBaiFangItem item = new YanXiBaiFangItem();
		// Only bfid is set; the detail fills everything else from the data it loads for this id.
		item.setBfid("lyhdbf1");
		LuYanHuoDongBaiFangDetailActivity detail = Robolectric.buildActivity(LuYanHuoDongBaiFangDetailActivity.class,
				new Intent().putExtra("data", item)).setup().get();
		TextView summary = detail.findViewById(R.id.et_content);
		waitFor("the visit", () -> "路演现场人流较多，物料已清点".contentEquals(summary.getText()));
		// The scene-photo grid holds one image once the recorded visit's data has arrived; it is
		// read after the summary wait, so it is already filled.
		assertEquals(1, ((GridView) detail.findViewById(R.id.img_list_GV_xian_chang)).getAdapter().getCount());
	}
}
