/*
 * Tests the 事宴推广方案 home, lists, detail, forms and visits under Robolectric against the stub
 * server. openAll waits for each tab's seeded plan before a test goes on. The narrower tests
 * instead open the home with only some features granted, or build screens straight from an Intent.
 * The last test first grows the server's plan list, then swaps the route the waiting list pages
 * through for one that fails and records the pageIndex asked, to see which page follows a failed
 * refresh.
 */
package com.ixlevel.work.shichangfangan.yanxi;

import static com.ixlevel.StartTestSupport.find;
import static com.ixlevel.StartTestSupport.waitFor;
import static com.ixlevel.work.shichangfangan.BanquetTestSupport.homeIntent;
import static com.ixlevel.work.shichangfangan.BanquetTestSupport.next;
import static com.ixlevel.work.shichangfangan.BanquetTestSupport.openActivityRecord;
import static com.ixlevel.work.shichangfangan.BanquetTestSupport.openGranted;
import static com.ixlevel.work.shichangfangan.BanquetTestSupport.openHome;
import static com.ixlevel.work.shichangfangan.BanquetTestSupport.openRow;
import static com.ixlevel.work.shichangfangan.BanquetTestSupport.rowWith;
import static com.ixlevel.work.shichangfangan.BanquetTestSupport.submitStopsWith;
import static com.ixlevel.work.shichangfangan.BanquetTestSupport.tab;
import static com.ixlevel.work.shichangfangan.BanquetTestSupport.tapAdd;
import static com.ixlevel.work.shichangfangan.BanquetTestSupport.tapShowsDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.work.shichangfangan.BanquetTestSupport;
import com.ixlevel.stubserver.StubServer;
import com.ixlevel.work.shichangfangan.bean.YanXiShenQingItemBean;
import com.ixlevel.work.shichangfangan.yanxi.approval.ApplyListFragment;
import com.ixlevel.work.shichangfangan.yanxi.approval.PendingApprovalFragment;
import com.ixlevel.work.shichangfangan.yanxi.baifang.YanXiBaiFangAddActivity;
import com.ixlevel.work.shichangfangan.yanxi.baifang.YanXiBaiFangDetailActivity;
import com.ixlevel.work.shichangfangan.yanxi.baifang.YanXiHuoDongJiLuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.IntSupplier;

/**
 * 事宴推广方案: the home's tabs follow the granted features; my plans and those waiting for me are
 * listed; a plan opens its detail; approving needs an opinion; the add form checks its fields; a
 * running activity reopens its visit form; activity records open the visit; a server failure shows;
 * a failed refresh keeps the waiting list's next page.
 */
@RunWith(RobolectricTestRunner.class)
public class YanXiTest {

	/** The home from the work tab (the seed grants every part), once both tabs have loaded. */
	private static YanXiMainActivity openAll() {
		YanXiMainActivity main = openHome(YanXiMainActivity.class, "事宴推广方案");
		// rowWith only serves as a wait on each tab's seeded plan here; its results are dropped.
		rowWith(tab(main, ApplyListFragment.class), "方案号：SY2024001");
		rowWith(tab(main, PendingApprovalFragment.class), "方案号：SY2024002");
		return main;
	}

	@Test
	public void homeListsMyPlansAndThoseWaitingForMe() {
		YanXiMainActivity main = openAll();
		assertNotNull("添加 granted", find(main.findViewById(R.id.title_bar), "添加"));
		// My tab also shows the running-activity row with a count of one.
		rowWith(tab(main, ApplyListFragment.class), "正在执行的活动（1）");
	}

	@Test
	public void onlyTheGrantedPartsShow() {
		// Only 方案列表 is granted, so just my plans should be built: the indicator is hidden, 添加 is
		// missing and a single fragment exists.
		YanXiMainActivity main = openGranted(YanXiMainActivity.class, "事宴推广方案", "方案列表");
		assertEquals(View.GONE, main.findViewById(R.id.magic_indicator).getVisibility());
		assertNull(find(main.findViewById(R.id.title_bar), "添加"));
		// One fragment means the waiting-for-me tab was never created.
		assertEquals(1, main.getSupportFragmentManager().getFragments().size());
		rowWith(tab(main, ApplyListFragment.class), "方案号：SY2024001");
	}

	@Test
	public void myPlanOpensItsDetail() {
		YanXiMainActivity main = openAll();
		YanXiDetailActivity detail = openRow(main, tab(main, ApplyListFragment.class), "方案号：SY2024001", YanXiDetailActivity.class);
		TextView number = detail.findViewById(R.id.tv_fah);
		waitFor("the detail", () -> "方案号：SY2024001".contentEquals(number.getText()));
		// ll_products must list the plan's product, searched by its shown name.
		assertNotNull(find(detail.findViewById(R.id.ll_products), "示例白酒500ml"));
		assertNotNull("shared plans can be shared again", find(detail.findViewById(R.id.title_bar), "分享"));
	}

	@Test
	public void approvingWithoutAnOpinionIsRefused() {
		YanXiMainActivity main = openAll();
		YanXiDetailActivity detail = openRow(main, tab(main, PendingApprovalFragment.class), "方案号：SY2024002", YanXiDetailActivity.class);
		TextView number = detail.findViewById(R.id.tv_fah);
		// The detail is awaited before tapping, so the tap lands on a loaded plan.
		waitFor("the detail", () -> "方案号：SY2024002".contentEquals(number.getText()));
		tapShowsDialog(detail, R.id.btn_tongyi, "审批建议不能为空！");
	}

	@Test
	public void addFormStopsAtTheFirstMissingField() {
		submitStopsWith(tapAdd(openAll(), YanXiAddActivity.class), "方案名称不能为空！");
	}

	/** A chosen market plan whose start date does not parse, or is missing, fills the form and leaves both dates. */
	@Test
	public void marketPlanWithoutAUsableStartDateLeavesBothDates() {
		YanXiAddActivity add = tapAdd(openAll(), YanXiAddActivity.class);
		// The same check is shared with 品鉴会方案; et_fabh is passed as the field id the shared check
		// works on.
		BanquetTestSupport.marketPlanWithoutAUsableStartDateLeavesBothDates(add, R.id.et_fabh);
	}

	@Test
	public void runningActivityReopensItsVisitForm() {
		YanXiMainActivity main = openAll();
		ListView mine = tab(main, ApplyListFragment.class);
		// The running-activity row is drawn straight from the adapter and clicked, which opens the
		// list of running activities.
		mine.getAdapter().getView(rowWith(mine, "正在执行的活动（1）"), null, mine).performClick();
		YanXiZhiXingListActivity running = next(main, YanXiZhiXingListActivity.class);
		YanXiBaiFangAddActivity form = openRow(running, running.findViewById(R.id.listview), "酒店名称：示例酒店", YanXiBaiFangAddActivity.class);
		TextView hotel = form.findViewById(R.id.et_jdmc);
		// The form is refilled from the running visit, so the hotel name appears once it has
		// loaded.
		waitFor("the visit", () -> "示例酒店".contentEquals(hotel.getText()));
		assertEquals(View.VISIBLE, form.findViewById(R.id.ll_zhen_ce_yi).getVisibility());
		form.findViewById(R.id.btn_save).performClick();
		// Saving the reopened form must stop at the missing 事宴类型, read from the latest toast.
		assertEquals("事宴类型不能为空！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void activityRecordsOpenTheVisit() {
		YanXiMainActivity main = openAll();
		// From plan SY2024001 in my list, through its activity records, to one visit's detail.
		YanXiBaiFangDetailActivity visit = openActivityRecord(main, tab(main, ApplyListFragment.class), "SY2024001",
				YanXiHuoDongJiLuActivity.class, YanXiBaiFangDetailActivity.class);
		TextView hotel = visit.findViewById(R.id.tv_bf_jdmc);
		waitFor("the visit", () -> "酒店名称：迎宾酒店".contentEquals(hotel.getText()));
	}

	@Test
	public void planTheServerDoesNotHoldShowsItsFailure() {
		openAll();
		YanXiShenQingItemBean gone = new YanXiShenQingItemBean();
		gone.setFaid("nope");
		// The detail is built straight from the Intent, with isShenQing set and a plan the server
		// lacks, so no list row is needed.
		Intent intent = new Intent().putExtra("data", gone).putExtra("isShenQing", true);
		Robolectric.buildActivity(YanXiDetailActivity.class, intent).setup();
		waitFor("the failure", () -> ShadowToast.showedToast("获取数据失败！不存在"));
	}

	@Test
	public void failedRefreshOfTheWaitingPlansKeepsTheirNextPage() {
		// homeIntent only prepares the home, which lets the server's plans grow before anything
		// loads.
		Intent home = homeIntent(YanXiMainActivity.class, "事宴推广方案");
		JsonArray plans = StubServer.ensureStarted().list("banquetPlans");
		for (int i = 0; i < 20; i++) { // 21 plans wait for me: pages of 10, 10 and 1
			// The copies are of the entry at index 1, each its own object through deepCopy.
			plans.add(plans.get(1).deepCopy());
		}
		YanXiMainActivity main = Robolectric.buildActivity(YanXiMainActivity.class, home).setup().get();
		// The fragment itself is needed to call onLoadMore and onRefresh directly.
		PendingApprovalFragment pending = (PendingApprovalFragment) main.getSupportFragmentManager().getFragments().stream()
				.filter(f -> f instanceof PendingApprovalFragment).findFirst().get();
		ListView list = tab(main, PendingApprovalFragment.class);
		// Header and footer views are left out so only plan rows are counted.
		IntSupplier rows = () -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
		waitFor("page 1", () -> rows.getAsInt() == 10);
		pending.onLoadMore();
		// Two full pages of 10 are now shown.
		waitFor("page 2", () -> rows.getAsInt() == 20);

		AtomicReference<String> asked = new AtomicReference<>();
		// From here the route answers fail and keeps the pageIndex each request sent.
		StubServer.ensureStarted().on("/Platform/fa/banquetsfa/mobile/SelectBanquestsfaunapproved.aspx", r -> {
			asked.set(r.param("pageIndex"));
			return "fail";
		});
		pending.onRefresh();
		waitFor("the failed refresh", () -> ShadowToast.showedToast("获取数据失败！fail"));
		// The refresh's own pageIndex is cleared so only the next request's value is seen.
		asked.set(null);
		// Load more after the failure must carry on from the rows still shown: 20 rows in pages of
		// 10 mean page 3.
		pending.onLoadMore();
		waitFor("the load-more", () -> asked.get() != null);
		assertEquals("the two pages still shown are followed by page 3", "3", asked.get());
	}
}
