/*
 * Robolectric tests that drive the 盖子箱皮方案 screens through the shared BanquetTestSupport helpers.
 * Every test first opens the home, then works one of these: its lists, the add form, a detail's
 * approval panel, or a running visit. The running visit lives in GaiZiXiangPiBaiFangCache, which
 * tests write with saveData and read with loadData. clearVisit empties that cache after each test,
 * so a visit saved by one test cannot reorder the adapter or reopen a form in the next. Several
 * expectations rest on requests failing, and those failures are seen only through the toasts and
 * dialogs they leave.
 */
package com.ixlevel.work.shichangfangan.gaizixiangpi;

import static com.ixlevel.StartTestSupport.waitFor;
import static com.ixlevel.work.shichangfangan.BanquetTestSupport.addFormStopsAtNameThenContent;
import static com.ixlevel.work.shichangfangan.BanquetTestSupport.approvedPlan;
import static com.ixlevel.work.shichangfangan.BanquetTestSupport.continueTheRunningVisit;
import static com.ixlevel.work.shichangfangan.BanquetTestSupport.openHome;
import static com.ixlevel.work.shichangfangan.BanquetTestSupport.pendingDetailRefusesApprovalWithoutOpinion;
import static com.ixlevel.work.shichangfangan.BanquetTestSupport.signAnOpinion;
import static com.ixlevel.work.shichangfangan.BanquetTestSupport.submitStopsWith;
import static com.ixlevel.work.shichangfangan.BanquetTestSupport.tapAdd;
import static com.ixlevel.work.shichangfangan.BanquetTestSupport.tapShowsDialog;
import static com.ixlevel.work.shichangfangan.BanquetTestSupport.waitForBothListsFailure;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.widget.EditText;

import com.ixlevel.jiuheproject.R;
import com.ixlevel.work.shichangfangan.adapter.GaiZiXiangPiFanganAdapter;
import com.ixlevel.work.shichangfangan.bean.GaiZiXiangPiBaiFangData;
import com.ixlevel.work.shichangfangan.cache.GaiZiXiangPiBaiFangCache;
import com.ixlevel.work.shichangfangan.gaizixiangpi.baifang.GaiZiXiangPiBaiFangAddActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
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

	/**
	 * Every test starts here, so the home is created before any helper looks for its lists, its
	 * add button or a started activity.
	 */
	private static GaiZiXiangPiMainActivity home() {
		return openHome(GaiZiXiangPiMainActivity.class, "盖子箱皮方案");
	}

	/**
	 * JUnit runs this after each test, failed ones included, so a visit cached by
	 * plansWithARunningVisit or by the visit form never leaks into the next test's list order.
	 */
	@After
	public void clearVisit() {
		GaiZiXiangPiBaiFangCache.clear(RuntimeEnvironment.getApplication());
	}

	@Test
	public void homeListsReportTheHostlessPaths() {
		GaiZiXiangPiMainActivity main = home();
		// Both list requests are expected to fail; the assertion that follows checks that the
		// failures are reported without closing the home.
		waitForBothListsFailure();
		assertFalse(main.isFinishing());
	}

	@Test
	public void addFormStopsAtTheFirstMissingField() {
		addFormStopsAtNameThenContent(tapAdd(home(), GaiZiXiangPiAddActivity.class));
	}

	@Test
	public void addFormWithoutDealerTypesStopsAtTheDealerType() {
		GaiZiXiangPiAddActivity add = tapAdd(home(), GaiZiXiangPiAddActivity.class);
		// The helper's name and content checks run first. The two fields filled below then move
		// the submit on to the dealer type, which is left empty when no dealer types are loaded.
		addFormStopsAtNameThenContent(add);
		((EditText) add.findViewById(R.id.et_jthdnr)).setText("买一箱送两个盖子");
		((EditText) add.findViewById(R.id.et_xmfzr)).setText("张三");
		submitStopsWith(add, "经销商类型不能为空！");
	}

	@Test
	public void pendingDetailFailsToLoadAndApprovingNeedsAnOpinion() {
		home();
		// The helper opens fa1's pending detail and carries its own assertions; this test adds
		// nothing after it.
		pendingDetailRefusesApprovalWithoutOpinion(GaiZiXiangPiDetailActivity.class, "fa1");
	}

	@Test
	public void approvingASignedOpinionOnAnUnloadedDetailIsRefused() {
		home();
		GaiZiXiangPiDetailActivity detail = pendingDetailRefusesApprovalWithoutOpinion(GaiZiXiangPiDetailActivity.class, "fa1");
		// With an opinion signed, the opinion check passes. Agreeing is still refused, because the
		// detail never loaded, so the dialog shows the load failure instead.
		signAnOpinion(detail);
		tapShowsDialog(detail, R.id.btn_tongyi, "获取数据失败！");
	}

	@Test
	public void runningVisitIsContinuedAndBlocksAnother() {
		GaiZiXiangPiMainActivity main = home();
		GaiZiXiangPiFanganAdapter adapter = plansWithARunningVisit(main);
		// The helper is given the row's button text and 108, and returns the visit form it reaches
		// from the row of the cached plan.
		GaiZiXiangPiBaiFangAddActivity visit = continueTheRunningVisit(main, adapter, "开始拜访", 108,
				GaiZiXiangPiBaiFangAddActivity.class);
		// no photo is required; the visit is posted to a path without host
		waitFor("the post failure", () -> "提交数据失败！code:0".equals(ShadowToast.getTextOfLatestToast()));
		// The failed post leaves the visit in the cache, so it can still be continued afterwards.
		assertNotNull("the visit stays cached", GaiZiXiangPiBaiFangCache.loadData(visit));
	}

	@Test
	public void runningVisitHeadsTheListOnceWhenAPageIsAdded() {
		GaiZiXiangPiMainActivity main = home();
		GaiZiXiangPiFanganAdapter adapter = plansWithARunningVisit(main);
		adapter.addItems(new ArrayList<>(Arrays.asList(approvedPlan("fa3"))));
		// The count is 3: the cached fa1 heads the list once, ahead of fa2 from setItems and fa3
		// from addItems. If addItems put the running plan in again, the count would be 4.
		assertEquals(3, adapter.getCount());
	}

	/** A visit of fa1 is running; the visit-mode plan list is given fa2. */
	private static GaiZiXiangPiFanganAdapter plansWithARunningVisit(GaiZiXiangPiMainActivity main) {
		// fa1 is cached as running before the adapter is built, so the adapter already holds fa1
		// as well as the single fa2 it is given.
		GaiZiXiangPiBaiFangData running = new GaiZiXiangPiBaiFangData();
		running.setFaId("fa1");
		running.setYanXiBean(approvedPlan("fa1"));
		GaiZiXiangPiBaiFangCache.saveData(main, running);
		GaiZiXiangPiFanganAdapter adapter = new GaiZiXiangPiFanganAdapter(main, null);
		adapter.setVisitMode(true);
		adapter.setItems(new ArrayList<>(Arrays.asList(approvedPlan("fa2"))));
		return adapter;
	}
}
