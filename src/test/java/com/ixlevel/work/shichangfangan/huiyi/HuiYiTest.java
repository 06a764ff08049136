/*
 * Tests the 会议方案 screens under Robolectric against the stub server. Most tests go through
 * openMain, which waits until each tab shows its seeded plan so no test reads a half-loaded list.
 * They then open a row into the detail, the add form or the activity records and wait for the
 * expected text, dialog or toast. The load-more test adds records on the server itself before
 * building the records screen directly.
 */
package com.ixlevel.work.shichangfangan.huiyi;

import static com.ixlevel.StartTestSupport.waitFor;
import static com.ixlevel.work.shichangfangan.BanquetTestSupport.logIn;
import static com.ixlevel.work.shichangfangan.BanquetTestSupport.next;
import static com.ixlevel.work.shichangfangan.BanquetTestSupport.openActivityRecord;
import static com.ixlevel.work.shichangfangan.BanquetTestSupport.openHome;
import static com.ixlevel.work.shichangfangan.BanquetTestSupport.openRow;
import static com.ixlevel.work.shichangfangan.BanquetTestSupport.rowWith;
import static com.ixlevel.work.shichangfangan.BanquetTestSupport.submitStopsWith;
import static com.ixlevel.work.shichangfangan.BanquetTestSupport.tab;
import static com.ixlevel.work.shichangfangan.BanquetTestSupport.tapAdd;
import static com.ixlevel.work.shichangfangan.BanquetTestSupport.tapShowsDialog;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.stubserver.StubServer;
import com.ixlevel.work.shichangfangan.bean.YanXiShenQingItemBean;
import com.ixlevel.work.shichangfangan.huiyi.approval.YiShenPiFragment;
import com.ixlevel.work.shichangfangan.huiyi.approval.YiShenQingFragment;
import com.ixlevel.work.shichangfangan.huiyi.baifang.HuiYiBaiFangDetailActivity;
import com.ixlevel.work.shichangfangan.huiyi.baifang.HuiYiHuoDongJiLuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.IntSupplier;

/**
 * 会议方案: my plans and those waiting for me are listed; a plan opens its detail; approving needs an
 * opinion; the add form checks its fields; activity records open the visit and load more by page; a
 * server failure shows.
 */
@RunWith(RobolectricTestRunner.class)
public class HuiYiTest {

	/** The home from the work tab, once both tabs have loaded. */
	private static HuiYiMainActivity openMain() {
		HuiYiMainActivity main = openHome(HuiYiMainActivity.class, "会议方案");
		// rowWith is used only as a wait on each tab's seeded plan; its result is dropped.
		rowWith(tab(main, YiShenQingFragment.class), "方案号：HY2024001");
		rowWith(tab(main, YiShenPiFragment.class), "方案号：HY2024002");
		return main;
	}

	@Test
	public void myPlanOpensItsDetail() {
		HuiYiMainActivity main = openMain();
		HuiYiDetailActivity detail = openRow(main, tab(main, YiShenQingFragment.class), "方案号：HY2024001", HuiYiDetailActivity.class);
		TextView name = detail.findViewById(R.id.tv_famc);
		waitFor("the detail", () -> "方案名称：经销商年会".contentEquals(name.getText()));
	}

	@Test
	public void approvingWithoutAnOpinionIsRefused() {
		HuiYiMainActivity main = openMain();
		HuiYiDetailActivity detail = openRow(main, tab(main, YiShenPiFragment.class), "方案号：HY2024002", HuiYiDetailActivity.class);
		TextView name = detail.findViewById(R.id.tv_famc);
		waitFor("the detail", () -> "方案名称：终端推介会".contentEquals(name.getText()));
		// Here the refusal is checked on btn_bohui; without an opinion it must also end in the
		// empty-opinion dialog.
		tapShowsDialog(detail, R.id.btn_bohui, "审批建议不能为空！");
	}

	@Test
	public void addFormStopsAtTheFirstMissingField() {
		// An empty add form must stop at the name, the first field checked.
		submitStopsWith(tapAdd(openMain(), HuiYiAddActivity.class), "方案名称不能为空！");
	}

	@Test
	public void activityRecordsOpenTheVisit() {
		HuiYiMainActivity main = openMain();
		// From plan HY2024001 in my list, through its activity records, to one visit's detail.
		HuiYiBaiFangDetailActivity visit = openActivityRecord(main, tab(main, YiShenQingFragment.class), "HY2024001",
				HuiYiHuoDongJiLuActivity.class, HuiYiBaiFangDetailActivity.class);
		TextView tables = visit.findViewById(R.id.tv_bf_pjzs);
		waitFor("the visit", () -> "品鉴桌数：6".contentEquals(tables.getText()));
	}

	@Test
	public void loadMoreOfActivityRecordsAppendsTheNextPage() {
		// The records screen is built directly, not reached through openMain, so the test logs in
		// on its own.
		logIn();
		JsonArray visits = StubServer.ensureStarted().list("meetingVisits");
		for (int i = 0; i < 10; i++) { // 11 records of the plan: pages of 10 and 1
			// deepCopy gives each added record its own JSON object instead of adding the same
			// element ten times.
			visits.add(visits.get(0).deepCopy());
		}
		YanXiShenQingItemBean plan = new YanXiShenQingItemBean();
		// Only the faid mt1 is set on the plan passed under the data extra.
		plan.setFaid("mt1");
		HuiYiHuoDongJiLuActivity records = Robolectric.buildActivity(HuiYiHuoDongJiLuActivity.class,
				new Intent().putExtra("data", plan)).setup().get();
		ListView list = records.findViewById(R.id.listview);
		// Header and footer views are taken off so only record rows are counted.
		IntSupplier rows = () -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
		waitFor("page 1", () -> rows.getAsInt() == 10);
		records.onLoadMore();
		// The wait ends at anything over 10, so a page 1 loaded twice (20 rows) also stops it and
		// the assertion below catches it.
		waitFor("page 2", () -> rows.getAsInt() > 10);
		assertEquals("page 2 adds the one record left, not page 1 again", 11, rows.getAsInt());
	}

	@Test
	public void planTheServerDoesNotHoldShowsItsFailure() {
		HuiYiMainActivity main = openMain();
		YanXiShenQingItemBean gone = new YanXiShenQingItemBean();
		gone.setFaid("nope");
		// faid nope is a plan the server does not have; next checks that the detail was started,
		// then its failure toast is awaited.
		HuiYiDetailActivity.startFromShenQing(main, gone);
		next(main, HuiYiDetailActivity.class);
		waitFor("the failure", () -> ShadowToast.showedToast("获取数据失败！不存在"));
	}
}
