/*
 * Walks the fee spot-check screens with Robolectric against the stub server; the tests read the
 * server's stored lists (ccRecords, ccDrafts) back to see what was sent. The plan list fragment is
 * hosted in a bare FragmentActivity and searched through its header. next builds each started
 * screen in turn. openRecordForm builds the tracking record form from a plan passed as the data
 * extra and waits until its spinnerSplc spinner has an adapter. The approval test hands a shared
 * helper the hub, the record detail class, the stub list name and an expected text.
 */
package com.ixlevel.work.fangandengji;

import static com.ixlevel.StartTestSupport.find;
import static com.ixlevel.StartTestSupport.waitFor;
import static com.ixlevel.work.fangandengji.FangAnCheckTestSupport.approveTheWaitingRecord;
import static com.ixlevel.work.fangandengji.FangAnCheckTestSupport.clickRow;
import static com.ixlevel.work.fangandengji.FangAnCheckTestSupport.freshLogin;
import static com.ixlevel.work.fangandengji.FangAnCheckTestSupport.inHeader;
import static com.ixlevel.work.fangandengji.FangAnCheckTestSupport.listed;
import static com.ixlevel.work.fangandengji.FangAnCheckTestSupport.next;
import static com.ixlevel.work.fangandengji.FangAnCheckTestSupport.openHub;
import static com.ixlevel.work.fangandengji.FangAnCheckTestSupport.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.stubserver.StubServer;
import com.ixlevel.work.fangandengji.domain.v2.FangAnDengJiListVo;
import com.ixlevel.work.fangandengji.holder.ChouchaHolder;
import com.ixlevel.work.fangandengji.holder.ClProductFormHolder;
import com.ixlevel.work.fangandengji.list.ChouChaListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

/**
 * 费用核查 (spot checks of display-fee plans): the plan list opens a plan in spot-check mode, its
 * customer list and one customer's detail; the supervision tracking record checks its fields in
 * order, sends nothing while one is missing, keeps a draft that the next opening restores, and
 * sends each display item with its id; the 费用核查审批 hub approves a record only with the approver's signature.
 */
@RunWith(RobolectricTestRunner.class)
public class ChouChaTest {

	@Test
	public void planListOpensThePlansCustomersAndOneCustomer() {
		// freshLogin logs the seeded user in before any screen is built.
		freshLogin();
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		ChouChaListFragment plans = new ChouChaListFragment();
		// commitNow attaches the fragment at once, so its view exists on the next line.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, plans).commitNow();
		ListView planList = plans.getView().findViewById(R.id.listview);
		((EditText) inHeader(planList, R.id.query)).setText("FA-2026-001");
		inHeader(planList, R.id.btn_find).performClick();
		waitFor("the plans", () -> rows(planList) == 1);
		clickRow(planList, 0);

		// next builds the screen the previous one started, as an instance of the given class.
		FangAnDengJiDetailActivity02 plan = next(host, FangAnDengJiDetailActivity02.class);
		// The spot-check entry appears only once the plan has loaded.
		waitFor("the spot-check entry", () -> find(plan.getWindow().getDecorView(), "点击查看客户列表") != null);
		// no tracking record yet: the form may be filled
		assertNotNull(find(plan.getWindow().getDecorView(), "填写督导跟踪记录表"));
		find(plan.getWindow().getDecorView(), "点击查看客户列表").performClick();

		ChouChaKeHuListActivity customers = next(plan, ChouChaKeHuListActivity.class);
		// Two customers are listed for the plan.
		ListView list = listed(customers.getWindow().getDecorView(), 2);
		TextView terminals = (TextView) inHeader(list, R.id.tv_yxzds);
		// The header's valid-terminal count equals the two rows here.
		assertEquals("有效终端数(2)", terminals.getText().toString());
		clickRow(list, 0);

		ChouChaKeHuDetailActivity customer = next(customers, ChouChaKeHuDetailActivity.class);
		TextView contact = customer.findViewById(R.id.tv_lxr);
		// The detail loads after the screen opens, so the wait is on the contact field's text.
		waitFor("the customer's detail", () -> contact.getText().toString().contains("赵六"));
		assertTrue(((TextView) customer.findViewById(R.id.tv_khmc)).getText().toString().contains("柳巷便利店"));
	}

	private static GenZongJiLuBiaoActivity openRecordForm() {
		FangAnDengJiListVo plan = new FangAnDengJiListVo();
		plan.setFaid("9001");
		plan.setFamc("春节陈列方案");
		// The plan travels as the data extra, next to faid and hdsj.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GenZongJiLuBiaoActivity.class)
				.putExtra("faid", "9001").putExtra("hdsj", "2026年01月-2026年03月").putExtra("data", plan);
		GenZongJiLuBiaoActivity form = Robolectric.buildActivity(GenZongJiLuBiaoActivity.class, intent).setup().get();
		// The form can finish itself; the wait needs it alive with spinnerSplc filled, which
		// follows loading the flows and any draft.
		waitFor("the flows and the draft", () -> !form.isFinishing() && form.findViewById(R.id.spinnerSplc) != null
				&& ((Spinner) form.findViewById(R.id.spinnerSplc)).getAdapter() != null);
		return form;
	}

	@Test
	public void trackingRecordRefusesMissingFieldsAndKeepsADraft() {
		freshLogin();
		GenZongJiLuBiaoActivity form = openRecordForm();
		// the plan has no display rows, so there is nothing checked yet
		form.findViewById(R.id.btn_submit).performClick();
		// The first check to fail is the empty display data, since this plan has no rows.
		assertEquals("陈列检查数据不能为空!", ShadowToast.getTextOfLatestToast());
		assertEquals(1, StubServer.ensureStarted().list("ccRecords").size()); // the seeded one only

		((EditText) form.findViewById(R.id.et_ddy2)).setText("李四");
		((EditText) form.findViewById(R.id.et_bz)).setText("门店整洁");
		// Saving a draft sends the field values; the stub keeps them under ccDrafts, where et_ddy2
		// is stored as ddyxm2.
		form.findViewById(R.id.btn_save).performClick();
		waitFor("the draft's answer", () -> "保存成功！".equals(ShadowToast.getTextOfLatestToast()));
		JsonObject draft = StubServer.ensureStarted().list("ccDrafts").get(0).getAsJsonObject();
		assertEquals("李四", draft.getAsJsonObject("draft").get("ddyxm2").getAsString());

		// A second form for the same plan fills its fields back from that draft.
		GenZongJiLuBiaoActivity again = openRecordForm();
		EditText supervisor2 = again.findViewById(R.id.et_ddy2);
		waitFor("the restored draft", () -> "李四".equals(supervisor2.getText().toString()));
		assertEquals("门店整洁", ((EditText) again.findViewById(R.id.et_bz)).getText().toString());
	}

	/** A record filled from the plan's display item is sent with that item's id, as the draft keeps it. */
	@Test
	public void submittedRecordCarriesEachItemsId() throws Exception {
		freshLogin();
		FangAnDengJiListVo.FamxDataBean row = new FangAnDengJiListVo.FamxDataBean();
		// The row's csid is what the server must receive as cllxId.
		row.setCsid("c1");
		row.setCllxName("端架");
		row.setFxh_clcp("青花汾酒");
		row.setClgg("1.2米");
		row.setGyfy("600");
		row.setClgs("2");
		FangAnDengJiListVo plan = new FangAnDengJiListVo();
		plan.setFamc("春节陈列方案");
		plan.setCityName("太原市");
		plan.setHdsjShow("2026年01月-2026年01月");
		plan.setFamxData(Collections.singletonList(row));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GenZongJiLuBiaoActivity.class)
				.putExtra("faid", "9001").putExtra("hdsj", "2026年01月-2026年01月").putExtra("data", plan);
		GenZongJiLuBiaoActivity form = Robolectric.buildActivity(GenZongJiLuBiaoActivity.class, intent).setup().get();
		ViewGroup items = form.findViewById(R.id.linearlayout_contents);
		// The form builds one item view per display row of the plan.
		waitFor("the plan's item", () -> items.getChildCount() == 1);
		// Each item view's tag is its ClProductFormHolder, and each check row inside it carries a
		// ChouchaHolder; the first one is taken.
		ChouchaHolder month = (ChouchaHolder) ((ClProductFormHolder) items.getChildAt(0).getTag())
				.getCheckDataLayout().getChildAt(0).getTag();
		// The three count fields and the fee give the item its check data.
		for (EditText count : new EditText[]{month.getJzxhgslEdit(), month.getSjscslEdit(), month.getHgslEdit()}) {
			count.setText("2");
		}
		month.getClfyEdit().setText("600");
		((EditText) form.findViewById(R.id.et_ddy2)).setText("李四");
		((TextView) form.findViewById(R.id.tv_hdlx_msg)).setText("普通陈列");
		((Spinner) form.findViewById(R.id.spinnerSplc)).setSelection(1);
		// An empty file gives the signature results a real path.
		File sign = new File(form.getFilesDir(), "sign.png");
		new FileOutputStream(sign).close();
		// Both signature buttons start a signing screen for a result, and each is answered at once
		// with the file's path.
		for (int id : new int[]{R.id.btn_qianziyijian, R.id.btn_qianziyijian02}) {
			form.findViewById(id).performClick();
			shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK,
					new Intent().putExtra("path", sign.getPath()));
		}
		form.findViewById(R.id.btn_submit).performClick();
		// The submit is awaited through its success toast.
		waitFor("the submit's answer", () -> "提交成功！".equals(ShadowToast.getTextOfLatestToast()));
		JsonArray records = StubServer.ensureStarted().list("ccRecords");
		// The newest stored record is read; has() turns a missing cllxId into a plain mismatch
		// rather than an exception.
		JsonObject item = records.get(records.size() - 1).getAsJsonObject().getAsJsonArray("cllxData").get(0).getAsJsonObject();
		assertEquals("c1", item.has("cllxId") ? item.get("cllxId").getAsString() : null);
	}

	/** 费用核查审批 (J13): the hub lists the records waiting for me; one is approved only when signed. */
	@Test
	public void recordApprovalNeedsASignature() throws Exception {
		// The shared helper works the 费用核查审批 hub against ccRecords and looks for the given text.
		approveTheWaitingRecord(openHub("费用核查审批", HeXiaoListActivity.class), ChouChaJiLuDetailActivity.class,
				"ccRecords", "督导员 李四，王五");
	}
}
