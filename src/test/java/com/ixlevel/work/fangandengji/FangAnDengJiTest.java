/*
 * Covers display-fee plan registration against the stub server. Tests cover listing and searching
 * my plans, registering a new plan, approving a waiting plan and executing an old plan, plus the
 * dealer tree and product picker that the forms start. Hubs are opened from their work-tab cells
 * through openHub, and later screens are built from the intents they start. Outcomes are checked
 * both on screen and in the plan objects the stub server holds in its "fadjPlans" and
 * "fadjOldPlans" lists. Because the screens ignore repeated taps within a wall-clock interval,
 * some steps wait with pastRepeatGuard before tapping again.
 */
package com.ixlevel.work.fangandengji;

import static com.ixlevel.StartTestSupport.waitFor;
import static com.ixlevel.work.fangandengji.FangAnCheckTestSupport.clickRow;
import static com.ixlevel.work.fangandengji.FangAnCheckTestSupport.freshLogin;
import static com.ixlevel.work.fangandengji.FangAnCheckTestSupport.listed;
import static com.ixlevel.work.fangandengji.FangAnCheckTestSupport.next;
import static com.ixlevel.work.fangandengji.FangAnCheckTestSupport.open;
import static com.ixlevel.work.fangandengji.FangAnCheckTestSupport.openHub;
import static com.ixlevel.work.fangandengji.FangAnCheckTestSupport.rows;
import static com.ixlevel.work.fangandengji.FangAnCheckTestSupport.tapTitleAction;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.stubserver.StubServer;
import com.ixlevel.widget.DatePickerDialog;
import com.ixlevel.work.sale.domain.FenXiangHuiProductBean;
import com.ixlevel.work.tree.domain.Node;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 方案登记 (display-fee plans): my plans, registering one, its detail with the approval steps and the
 * approval, the old plan list with "execute", and the dealer tree and product picker that the plan
 * forms use. The hubs open from their work-tab cells (费用核查, 方案登记).
 */
@RunWith(RobolectricTestRunner.class)
public class FangAnDengJiTest {

	/**
	 * Linear search of a server list by plan name; it returns the live object, or null when no
	 * plan has that name.
	 */
	private static JsonObject serverPlan(String list, String famc) {
		for (JsonElement e : StubServer.ensureStarted().list(list)) {
			if (famc.equals(e.getAsJsonObject().get("famc").getAsString())) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** J1/J6: the 登记 tab lists my plans from the server and opens one to change its products; a search narrows the list. */
	@Test
	public void myPlansAreListedAndSearched() {
		FangAnDengJiListActivity02 hub = openHub("费用核查", FangAnDengJiListActivity02.class);
		// The hub's first fragment is the 登记 tab, holding my plans.
		Fragment tab = hub.getSupportFragmentManager().getFragments().get(0);
		ListView list = listed(tab.getView(), 1);
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		// The row shows the name behind a label prefix, which is stripped before comparing.
		assertEquals("春节陈列方案", String.valueOf(((TextView) row.findViewById(R.id.tv_fnmc)).getText()).replace("方案名：", ""));

		// J6: the row opens the plan, whose display rows change their 汾享汇 products
		clickRow(list, 0);
		FangAnDengJiDetailActivity02 detail = next(hub, FangAnDengJiDetailActivity02.class);
		// The product button belongs to a display row, which exists only after the plan has
		// loaded.
		waitFor("the display rows", () -> detail.findViewById(R.id.btn_update_product) != null);
		detail.findViewById(R.id.btn_update_product).performClick();
		Intent picker = shadowOf(detail).getNextStartedActivity();
		ArrayList<FenXiangHuiProductBean> picked = new ArrayList<>();
		picked.add(product("P2"));
		// Answering the product picker sends the change at once, so the server plan's first
		// display row then carries the new product id.
		shadowOf(detail).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("data", picked));
		waitFor("the answer", () -> "提交成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("P2", serverPlan("fadjPlans", "春节陈列方案").getAsJsonArray("famxData").get(0).getAsJsonObject().get("pids").getAsString());

		((EditText) tab.getView().findViewById(R.id.query)).setText("不存在的方案");
		tab.getView().findViewById(R.id.btn_find).performClick();
		// A search with no match must leave zero rows, past the list's header and footer.
		listed(tab.getView(), 0);
	}

	private static FenXiangHuiProductBean product(String id) {
		FenXiangHuiProductBean product = new FenXiangHuiProductBean();
		product.setSpid(id);
		return product;
	}

	/** J2: a plan's amount is count × fee × months; a complete plan is sent and shows in my plans. */
	@Test
	public void registeringAPlanSendsItAndListsIt() {
		FangAnDengJiListActivity02 hub = openHub("费用核查", FangAnDengJiListActivity02.class);
		ListView plans = listed(hub.getSupportFragmentManager().getFragments().get(0).getView(), 1);
		tapTitleAction(hub, "添加");
		Intent adding = shadowOf(hub).getNextStartedActivity();
		AddFangAnDengJiActivity form = open(AddFangAnDengJiActivity.class, adding);
		ViewGroup rows = form.findViewById(R.id.ll_annr);
		// The form adds its first display row asynchronously, and that row's spinners fill in
		// later still.
		waitFor("the first display row", () -> rows.getChildCount() == 1);
		View row = rows.getChildAt(0);
		Spinner type = row.findViewById(R.id.spinnerFalx);
		// The type spinner must have both display types; the sub-type spinner only needs to be
		// non-empty.
		waitFor("the display types", () -> type.getAdapter() != null && type.getAdapter().getCount() == 2);
		Spinner sub = row.findViewById(R.id.spinnerFalx_child);
		waitFor("the sub-types", () -> sub.getAdapter() != null && sub.getAdapter().getCount() > 0);

		// an empty plan name is refused before anything is sent
		tapTitleAction(form, "提交");
		// The name is the first field checked, so an otherwise empty form is refused on it.
		waitFor("the name check", () -> "方案名称不能为空！".equals(ShadowToast.getTextOfLatestToast()));

		// The refused tap set the repeat-tap guard, so the next tap must come after the interval.
		pastRepeatGuard();
		((EditText) form.findViewById(R.id.etFamc)).setText("五一陈列方案");
		((EditText) form.findViewById(R.id.etXmfzr)).setText("张三");
		((Spinner) form.findViewById(R.id.select_province_sp)).setSelection(1);
		form.findViewById(R.id.ll_seljxs).performClick();
		Intent picker = shadowOf(form).getNextStartedActivity();
		assertEquals(FangAnJingXiaoShangActivity.class.getName(), picker.getComponent().getClassName());
		shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("data",
				new Node(101, 100, "太原糖酒公司")));
		pickMonth(form, R.id.ll_startDate, Calendar.MAY);
		// An end month before the start month is set on purpose so that the date check refuses it.
		pickMonth(form, R.id.ll_endDate, Calendar.MARCH);
		// Idling lets the dialogs' posted work finish before the next submit.
		ShadowLooper.idleMainLooper();
		tapTitleAction(form, "提交");
		waitFor("the date check", () -> "开始时间不能比结束时间小！".equals(ShadowToast.getTextOfLatestToast()));
		pastRepeatGuard();
		// Setting the months the right way round gives three months, March to May, which later
		// reaches the server as hdys.
		pickMonth(form, R.id.ll_startDate, Calendar.MARCH);
		pickMonth(form, R.id.ll_endDate, Calendar.MAY);
		((EditText) row.findViewById(R.id.et_display_gui_ge)).setText("1.2米端架");
		row.findViewById(R.id.ll_clcp).performClick();
		Intent products = shadowOf(form).getNextStartedActivity();
		ArrayList<FenXiangHuiProductBean> picked = new ArrayList<>();
		picked.add(product("P1"));
		// Each display row has its own product picker; its answer fills this row's product ids.
		shadowOf(form).receiveResult(products, Activity.RESULT_OK, new Intent().putExtra("data", picked));
		((EditText) row.findViewById(R.id.et_clgs)).setText("4");
		((EditText) row.findViewById(R.id.et_gyfy)).setText("150.5");
		// 4 cabinets × 150.5 a month × 3 months (March to May)
		assertEquals(0, new java.math.BigDecimal("1806").compareTo(new java.math.BigDecimal(
				((TextView) row.findViewById(R.id.tv_faje)).getText().toString())));

		pastRepeatGuard();
		tapTitleAction(form, "提交");
		waitFor("the answer", () -> "提交成功！".equals(ShadowToast.getTextOfLatestToast()));
		// The form answers RESULT_OK only after the server accepted the plan.
		assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
		JsonObject sent = serverPlan("fadjPlans", "五一陈列方案");
		assertEquals("101", sent.get("jxsId").getAsString());
		// The month count is sent as a string and agrees with the three months used in the amount.
		assertEquals("3", sent.get("hdys").getAsString());
		assertEquals("P1", sent.getAsJsonArray("famxData").get(0).getAsJsonObject().get("pids").getAsString());

		// the hub reloads my plans when the form answers RESULT_OK
		shadowOf(hub).receiveResult(adding, Activity.RESULT_OK, null);
		// One seeded plan plus the new one; the new plan is read from the first data row.
		waitFor("the new plan listed", () -> rows(plans) == 2);
		View added = plans.getAdapter().getView(plans.getHeaderViewsCount(), null, plans);
		assertEquals("陈列类型：普通陈列", ((TextView) added.findViewById(R.id.tv_cllxName)).getText().toString());
		// the row shows the province before the city
		assertEquals("城市：山西省太原市", ((TextView) added.findViewById(R.id.tv_address)).getText().toString());
	}

	/** The screens ignore a repeated tap within 2 s of wall-clock time. */
	private static void pastRepeatGuard() {
		try {
			// 2100 ms clears the 2 s guard with some margin; the sleep is real time, because the
			// guard reads the wall clock.
			Thread.sleep(2100);
		} catch (InterruptedException e) {
			// An interrupted sleep fails the test instead of letting a tap land inside the guard.
			throw new AssertionError(e);
		}
	}

	private static void pickMonth(Activity form, int layout, int month) {
		form.findViewById(layout).performClick();
		// Tapping the date row shows the app's DatePickerDialog, which is taken as the most recent
		// dialog.
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The current year and day 1 are used, so only the month matters; the dialog's own
		// date-change handler is fed directly, without a date picker view.
		dialog.onDateChanged(null, Calendar.getInstance().get(Calendar.YEAR), month, 1);
		// The dialog applies the date only on confirm.
		dialog.findViewById(R.id.btn_confir).performClick();
	}

	/**
	 * J3/J4/J5: the 审批 tab lists the plan waiting for me; it opens with its approval steps; an approval
	 * without an opinion is refused, one with an opinion approves the plan on the server.
	 */
	@Test
	public void approvingAPlanNeedsAnOpinion() {
		FangAnDengJiListActivity02 hub = openHub("费用核查", FangAnDengJiListActivity02.class);
		// The second fragment is the 审批 tab, listing plans waiting for my approval.
		Fragment tab = hub.getSupportFragmentManager().getFragments().get(1);
		clickRow(listed(tab.getView(), 1), 0);
		// The intent is kept so that the detail's result can be routed back to the hub later.
		Intent signing = shadowOf(hub).getNextStartedActivity();
		FangAnDengJiDetailActivity02 detail = open(FangAnDengJiDetailActivity02.class, signing);
		waitFor("the approval steps", () -> detail.findViewById(R.id.btn_send) != null);
		// The send button's text shows the plan's approval still in progress.
		assertEquals("进行中", ((Button) detail.findViewById(R.id.btn_send)).getText().toString());
		assertTrue(String.valueOf(((TextView) detail.findViewById(R.id.tv_fah)).getText()).contains("FA-2026-002"));

		detail.findViewById(R.id.btn_tongyi).performClick();
		// The refusal comes before anything is sent, so the server plan keeps its state.
		assertEquals("审批建议不能为空！", ShadowToast.getTextOfLatestToast());
		assertEquals("进行中", serverPlan("fadjPlans", "端午陈列方案").get("processState").getAsString());

		pastRepeatGuard();
		((EditText) detail.findViewById(R.id.content_et)).setText("同意");
		detail.findViewById(R.id.btn_tongyi).performClick();
		// With an opinion entered, the approval reaches the server and the plan's state becomes
		// 批准.
		waitFor("the answer", () -> "审批成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("批准", serverPlan("fadjPlans", "端午陈列方案").get("processState").getAsString());

		// J5: back on the tab the plan has left the waiting list and shows under 已审批
		shadowOf(hub).receiveResult(signing, Activity.RESULT_OK, null);
		listed(tab.getView(), 0);
		tab.getView().findViewById(R.id.rl_yishenpi).performClick();
		// The approved-plans entry starts a separate screen, whose list must show the one approved
		// plan.
		listed(next(hub, FangAnYiShenPiActivity.class).getWindow().getDecorView(), 1);
	}

	/** J7: the old plan list opens a plan's detail and executes a plan up to the month ticked. */
	@Test
	public void oldPlanIsExecuted() {
		// The 方案登记 cell opens the old plan list, whose list view uses a different id from the
		// newer screens.
		FangAnDengJiMainActivity main = openHub("方案登记", FangAnDengJiMainActivity.class);
		ListView list = main.findViewById(R.id.listView);
		waitFor("the old plan", () -> list.getAdapter() != null && rows(list) > 0);
		clickRow(list, 0);
		FangAnDengJiDetail detail = next(main, FangAnDengJiDetail.class);
		TextView planNo = detail.findViewById(R.id.tv_fah);
		waitFor("the old plan's detail", () -> planNo.getText().toString().contains("OLD-001"));
		// A row view bound through the adapter carries the same execute handler as the row on
		// screen.
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		row.findViewById(R.id.btn_zxwc).performClick();
		// the month list scrolls to the plan's last month, which is ticked; closing the dialog
		// releases the rows scrolled out of sight
		Dialog months = ShadowDialog.getLatestDialog();
		// Idling lays out the dialog's RecyclerView so that it has children to scroll.
		ShadowLooper.idleMainLooper();
		RecyclerView monthList = months.findViewById(xin.lsxjh.baselibrary.R.id.recyclerView);
		// The scroll is far enough to reach the end of the month list, so the last visible child
		// is the plan's last month.
		monthList.scrollBy(0, 1000);
		CheckBox december = monthList.getChildAt(monthList.getChildCount() - 1).findViewById(R.id.radioButton);
		assertEquals("2025年12月", december.getText().toString());
		december.setChecked(true);
		// Confirming with the last month ticked executes the plan, which sets zxzt to "1" on the
		// server.
		months.findViewById(R.id.btn_confir).performClick();
		waitFor("the answer", () -> "执行成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("1", serverPlan("fadjOldPlans", "专柜陈列（旧）").get("zxzt").getAsString());
	}

	/** The dealer tree refuses an empty choice and returns the checked dealer. */
	@Test
	public void dealerTreeReturnsTheCheckedDealer() {
		freshLogin();
		FangAnJingXiaoShangActivity tree = Robolectric.buildActivity(FangAnJingXiaoShangActivity.class).setup().get();
		ListView list = tree.findViewById(R.id.listview);
		waitFor("the tree", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		// Confirming with no dealer checked is refused before any result is set.
		tapTitleAction(tree, "确定");
		assertEquals("经销商不能为空！", ShadowToast.getTextOfLatestToast());
		// Position 0 is the top area node; clicking it expands its children, so position 1 becomes
		// its first dealer.
		list.performItemClick(null, 0, 0); // opens 太原片区
		View dealer = list.getAdapter().getView(1, null, list);
		// Only the node's check box marks the choice; a row click would only expand or collapse
		// it.
		dealer.findViewById(R.id.id_treeNode_check).performClick();
		tapTitleAction(tree, "确定");
		// The checked dealer comes back as a serializable Node under "data".
		Node picked = (Node) shadowOf(tree).getResultIntent().getSerializableExtra("data");
		assertEquals(101, picked.getId());
	}

	/** The product picker returns the products ticked, and refuses none. */
	@Test
	public void productPickerReturnsTheTickedProducts() {
		freshLogin();
		FangAnFenXiangHuiProductSelectActivity picker = Robolectric.buildActivity(FangAnFenXiangHuiProductSelectActivity.class).setup().get();
		// The picker lists two products, and confirming with none ticked is refused.
		ListView list = listed(picker.getWindow().getDecorView(), 2);
		picker.findViewById(R.id.btn_add).performClick();
		assertEquals("产品不能为空！", ShadowToast.getTextOfLatestToast());
		// The header count is added to reach the second product row, which is P2.
		list.performItemClick(null, list.getHeaderViewsCount() + 1, 0);
		picker.findViewById(R.id.btn_add).performClick();
		// The result list holds only the ticked products, so exactly one comes back.
		List<FenXiangHuiProductBean> data = (List<FenXiangHuiProductBean>) shadowOf(picker).getResultIntent().getSerializableExtra("data");
		assertEquals(1, data.size());
		assertEquals("P2", data.get(0).getSpid());
	}
}
