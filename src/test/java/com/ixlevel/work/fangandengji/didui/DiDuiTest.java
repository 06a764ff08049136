/*
 * Covers the floor-stack plan screens with Robolectric against the stub server; the tests read the
 * server's ddPlans and ddRecords lists to see what was sent or changed. Hubs are opened through
 * openHub by their menu title. Lists are found inside fragments or screens, and next builds each
 * started screen. Helpers from the fee-check and banquet test support drive title-bar actions,
 * header search rows, row clicks and the shared approval path. allowTap is given the name of a
 * screen's last-tap time field before a repeated tap on the same control.
 */
package com.ixlevel.work.fangandengji.didui;

import static com.ixlevel.StartTestSupport.find;
import static com.ixlevel.StartTestSupport.waitFor;
import static com.ixlevel.work.fangandengji.FangAnCheckTestSupport.allowTap;
import static com.ixlevel.work.fangandengji.FangAnCheckTestSupport.approveTheWaitingRecord;
import static com.ixlevel.work.fangandengji.FangAnCheckTestSupport.clickRow;
import static com.ixlevel.work.fangandengji.FangAnCheckTestSupport.freshLogin;
import static com.ixlevel.work.fangandengji.FangAnCheckTestSupport.inHeader;
import static com.ixlevel.work.fangandengji.FangAnCheckTestSupport.listed;
import static com.ixlevel.work.fangandengji.FangAnCheckTestSupport.next;
import static com.ixlevel.work.fangandengji.FangAnCheckTestSupport.openHub;
import static com.ixlevel.work.fangandengji.FangAnCheckTestSupport.tapTitleAction;
import static com.ixlevel.work.shichangfangan.BanquetTestSupport.rowWith;
import static com.ixlevel.work.shichangfangan.BanquetTestSupport.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.work.shichangfangan.BanquetTestSupport;
import com.ixlevel.stubserver.StubServer;
import com.ixlevel.work.fangandengji.didui.approval.ChouChaFragment;
import com.ixlevel.work.fangandengji.didui.approval.FangAnListFragment;
import com.ixlevel.work.fangandengji.domain.v2.FangAnDengJiListVo;
import com.ixlevel.work.fangandengji.holder.ChouchaHolder;
import com.ixlevel.work.fangandengji.holder.ClProductFormHolder;
import com.ixlevel.work.fangandengji.holder.ProductEntryHolder;
import com.ixlevel.work.khda.domain.KhCllxVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 地堆 (floor-stack) plans: the hub lists my plans and opens the registration form, which checks its
 * fields in order and sends nothing while one is missing; a plan's detail in approval mode refuses
 * an approval without an opinion and records one with it; the 地堆督导抽查 hub lists the plans to
 * check, a plan's customers and its tracking record form, which sends nothing while a field is
 * missing; the 地堆费用核查审批 hub approves a tracking record only with the approver's signature.
 */
@RunWith(RobolectricTestRunner.class)
public class DiDuiTest {

	@Test
	public void hubListsMyPlansAndOpensTheRegistrationForm() {
		DiDuiFangAnDengJiMainActivity hub = openHub("地堆费用核查", DiDuiFangAnDengJiMainActivity.class);
		FangAnListFragment mine = null;
		// The hub keeps its plans in a FangAnListFragment, found by type among its fragments.
		for (Fragment f : hub.getSupportFragmentManager().getFragments()) {
			if (f instanceof FangAnListFragment) {
				mine = (FangAnListFragment) f;
			}
		}
		// One plan is listed.
		ListView list = listed(mine.getView(), 1);
		// The first row after the header views is rendered so that its plan name can be read.
		assertTrue(String.valueOf(((TextView) list.getAdapter().getView(list.getHeaderViewsCount(), null, list)
				.findViewById(R.id.tv_fnmc)).getText()).contains("春节地堆方案"));

		// The title bar's 添加 action starts the registration form.
		tapTitleAction(hub, "添加");
		Intent form = shadowOf(hub).getNextStartedActivity();
		assertEquals(AddDiDuiFangAnDengJiActivity.class.getName(), form.getComponent().getClassName());
	}

	@Test
	public void registrationChecksNameThenDealerAndSendsNothing() throws Exception {
		freshLogin();
		AddDiDuiFangAnDengJiActivity form = Robolectric.buildActivity(AddDiDuiFangAnDengJiActivity.class).setup().get();
		// An empty form fails first on the plan name.
		tapTitleAction(form, "提交");
		waitFor("the name check", () -> "方案名称不能为空！".equals(ShadowToast.getTextOfLatestToast()));

		((EditText) form.findViewById(R.id.etFamc)).setText("五一地堆方案");
		allowTap(form, "lastSubmitTime");
		tapTitleAction(form, "提交");
		// the province spinner starts on the first province
		waitFor("the dealer check", () -> "经销商不能为空！".equals(ShadowToast.getTextOfLatestToast()));
		// Only the seeded plan is stored, so neither tap sent anything.
		assertEquals(1, StubServer.ensureStarted().list("ddPlans").size());
	}

	/** A chosen market plan whose start date does not parse, or is missing, fills the form and leaves both dates. */
	@Test
	public void marketPlanWithoutAUsableStartDateLeavesBothDates() {
		freshLogin();
		AddDiDuiFangAnDengJiActivity form = Robolectric.buildActivity(AddDiDuiFangAnDengJiActivity.class).setup().get();
		// The shared banquet check runs against this form's etFah field.
		BanquetTestSupport.marketPlanWithoutAUsableStartDateLeavesBothDates(form, R.id.etFah);
	}

	/** A plan opened for editing shows each saved display row with its type, products and numbers. */
	@Test
	public void editingAPlanRestoresItsDisplayRows() {
		freshLogin();
		FangAnDengJiListVo.FamxDataBean row = new FangAnDengJiListVo.FamxDataBean();
		// One saved row with cllxId 72, two product ids in clcpId, zs 2 and mzhxjg 120.
		row.setCllxId("72");
		row.setClgg("2米x1米");
		row.setClcpId("p1,p2");
		row.setMzxs("10");
		row.setMzhxjg("120");
		row.setZs("2");
		FangAnDengJiListVo plan = new FangAnDengJiListVo();
		plan.setFamxData(java.util.Collections.singletonList(row));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddDiDuiFangAnDengJiActivity.class).putExtra("data", plan);
		AddDiDuiFangAnDengJiActivity form = Robolectric.buildActivity(AddDiDuiFangAnDengJiActivity.class, intent).setup().get();
		ViewGroup rows = form.findViewById(R.id.ll_annr);
		waitFor("the saved row", () -> rows.getChildCount() == 1);
		// The row view's tag holds its ProductEntryHolder.
		ProductEntryHolder holder = (ProductEntryHolder) rows.getChildAt(0).getTag();
		assertEquals("72", ((KhCllxVo) holder.getTypeSpinner().getSelectedItem()).getCllxId());
		assertEquals("2米x1米", holder.getClggEdit().getText().toString());
		assertEquals("10", holder.getMzxsEdit().getText().toString());
		// The amount shown is 240, which is zs 2 times mzhxjg 120.
		assertEquals("240", holder.getFajeText().getText().toString());
		// The comma-separated clcpId gives two products.
		assertEquals(2, holder.getProductList().size());
	}

	@Test
	public void approvalNeedsAnOpinionAndRecordsTheDecision() throws Exception {
		freshLogin();
		FangAnDengJiListVo plan = new FangAnDengJiListVo();
		plan.setFaid("dd1");
		// The approver is the logged-in user and showQianZiView is set, so the detail opens with
		// its sign panel.
		plan.setApproverId("13800000001");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FangAnDengJiDiDuiDetailActivity.class)
				.putExtra("data", plan).putExtra("gdlcid", "31").putExtra("showQianZiView", true);
		FangAnDengJiDiDuiDetailActivity detail = Robolectric.buildActivity(FangAnDengJiDiDuiDetailActivity.class, intent).setup().get();
		// The 同意 button appears with the sign panel once the plan has loaded.
		waitFor("the plan and its sign panel", () -> find(detail.getWindow().getDecorView(), "同意") != null);
		assertTrue(((TextView) detail.findViewById(R.id.tv_famc)).getText().toString().contains("春节地堆方案"));

		find(detail.getWindow().getDecorView(), "同意").performClick();
		// Without an opinion the approval is refused, and the stored plan keeps its state.
		assertEquals("审批建议不能为空！", ShadowToast.getTextOfLatestToast());
		JsonObject held = StubServer.ensureStarted().list("ddPlans").get(0).getAsJsonObject();
		assertEquals("进行中", held.get("stateShow").getAsString());

		((EditText) detail.findViewById(R.id.content_et)).setText("同意执行");
		allowTap(detail, "lastClickTime");
		find(detail.getWindow().getDecorView(), "同意").performClick();
		waitFor("the decision", () -> "审批成功！".equals(ShadowToast.getTextOfLatestToast()));
		// held is the stub's stored object itself, so after the approval it shows the new state.
		assertEquals("批准", held.get("stateShow").getAsString());
		// A recorded decision closes the detail.
		assertTrue(detail.isFinishing());
	}

	/** 地堆督导抽查: a searched plan opens in spot-check mode, with its customers and the record form. */
	@Test
	public void spotCheckHubOpensAPlansCustomersAndItsRecordForm() {
		DiDuiDuDaoChouChaActivity hub = openHub("地堆督导抽查", DiDuiDuDaoChouChaActivity.class);
		// tab gives the list of the hub's ChouChaFragment; the search button loads the plans, and
		// rowWith looks for this plan's row before row 0 is clicked.
		ListView plans = tab(hub, ChouChaFragment.class);
		inHeader(plans, R.id.btn_find).performClick();
		rowWith(plans, "春节地堆方案");
		clickRow(plans, 0);

		FangAnDengJiDiDuiDetailActivity plan = next(hub, FangAnDengJiDiDuiDetailActivity.class);
		// no record of mine for this plan yet: the form may be filled
		waitFor("the spot-check entries", () -> find(plan.getWindow().getDecorView(), "填写督导跟踪记录表") != null);
		find(plan.getWindow().getDecorView(), "点击查看客户列表").performClick();
		DiDuiChouChaKeHuListActivity customers = next(plan, DiDuiChouChaKeHuListActivity.class);
		// One customer is listed, and the header count agrees.
		ListView list = listed(customers.getWindow().getDecorView(), 1);
		rowWith(list, "并州超市");
		assertEquals("有效终端数(1)", ((TextView) inHeader(list, R.id.tv_yxzds)).getText().toString());

		// The plan screen is still open after the customer list, so its record entry is tapped
		// next.
		find(plan.getWindow().getDecorView(), "填写督导跟踪记录表").performClick();
		DiDuiGenZongJiLuBiaoAddActivity form = next(plan, DiDuiGenZongJiLuBiaoAddActivity.class);
		EditText planName = form.findViewById(R.id.et_famc);
		// The form fills its plan name from the plan it was given.
		waitFor("the form filled from the plan", () -> "春节地堆方案".equals(planName.getText().toString()));
		tapTitleAction(form, "提交");
		// The first check to fail is the second supervisor's name.
		assertEquals("督导员2姓名不能为空", ShadowToast.getTextOfLatestToast());
		assertEquals(1, StubServer.ensureStarted().list("ddRecords").size()); // the seeded one only
	}

	/** Tapping the search row above the approved plans opens nothing and keeps the list. */
	@Test
	public void tappingTheSearchRowOfTheApprovedPlansOpensNothing() {
		freshLogin();
		DiDuiFangAnYiShenPiActivity approved = Robolectric.buildActivity(DiDuiFangAnYiShenPiActivity.class).setup().get();
		ListView list = approved.findViewById(R.id.listview);
		waitFor("the first load", () -> list.getAdapter() != null && !approved.isFinishing());
		// The search row is the last header view.
		int search = list.getHeaderViewsCount() - 1;
		list.performItemClick(null, search, search);
		// A tap on the search row starts nothing.
		assertEquals(null, shadowOf(approved).getNextStartedActivity());
	}

	/** Deleting a display item takes its fees out of the suggested amount that is submitted. */
	@Test
	public void deletingAnItemTakesItsFeesOutOfTheSuggestedAmount() {
		freshLogin();
		FangAnDengJiListVo.FamxDataBean row = new FangAnDengJiListVo.FamxDataBean();
		// A single display row with zs 1, inside a plan period given by kssj and jssj.
		row.setZs("1");
		FangAnDengJiListVo plan = new FangAnDengJiListVo();
		plan.setFaid("dd1");
		plan.setKssj("2026-03-01");
		plan.setJssj("2026-03-31");
		plan.setFamxData(java.util.Collections.singletonList(row));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiDuiGenZongJiLuBiaoAddActivity.class).putExtra("data", plan);
		DiDuiGenZongJiLuBiaoAddActivity form = Robolectric.buildActivity(DiDuiGenZongJiLuBiaoAddActivity.class, intent).setup().get();
		ViewGroup items = form.findViewById(R.id.linearlayout_contents);
		waitFor("the plan's item", () -> items.getChildCount() == 1);
		ClProductFormHolder item = (ClProductFormHolder) items.getChildAt(0).getTag();
		((ChouchaHolder) item.getCheckDataLayout().getChildAt(0).getTag()).getClfyEdit().setText("300");
		EditText amount = form.findViewById(R.id.et_hbje);
		assertEquals("300", amount.getText().toString());

		// Delete asks for confirmation, and the showing dialog's 确定 is pressed.
		item.getDeleteButton().performClick();
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			View ok = d.isShowing() ? find(d.getWindow().getDecorView(), "确定") : null;
			if (ok != null) {
				ok.performClick();
			}
		}
		// The item's view is gone and the amount drops back to 0.
		assertEquals(0, items.getChildCount());
		assertEquals("0", amount.getText().toString());
	}

	/** 地堆费用核查审批 (J19): the hub lists the 地堆 records waiting for me; one is approved only when signed. */
	@Test
	public void recordApprovalNeedsASignature() throws Exception {
		// The same shared approval path as the fee-check records, against ddRecords.
		approveTheWaitingRecord(openHub("地堆费用核查审批", DiDuiHeXiaoListActivity.class), DiDuiChouChaJiLuDetailActivity.class,
				"ddRecords", "建议核报金额 1200 元");
	}
}
