/*
 * Runs the 核查 screens under Robolectric. Type codes in the Intent pick the plan kind (1000 with
 * 事宴推广核查, 1001 with 品鉴会核查, 1002 with 会议核查), and loginWith grants the named features. Server calls
 * on these screens report failure, so tests check the failure toasts and then place rows straight
 * into the wrapped adapters to test what a row click opens. Unread counts are stored through
 * WorkUnreadCinfigUtils before a screen is created, so it reads them when it starts.
 */
package com.ixlevel.work.hexiao;

import static com.ixlevel.StartTestSupport.find;
import static com.ixlevel.work.fangandengji.FangAnCheckTestSupport.inHeader;
import static com.ixlevel.StartTestSupport.waitFor;
import static com.ixlevel.work.shichangfangan.BanquetTestSupport.loginWith;
import static com.ixlevel.work.shichangfangan.BanquetTestSupport.nextIntent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixlevel.jiuheproject.R;
import com.ixlevel.utils.WorkUnreadCinfigUtils;
import com.ixlevel.work.hexiao.adapter.InspectionListAdapter;
import com.ixlevel.work.hexiao.approval.MarketInspectionListFragment;
import com.ixlevel.work.hexiao.vo.ShiChangFangAnChouChaListItemVo;
import com.ixlevel.work.khda.KhdaTestSupport;
import com.ixlevel.work.shichangfangan.adapter.YanXiBaiFangAdapter;
import com.ixlevel.work.shichangfangan.bean.YanXiBaiFangItem;
import com.ixlevel.work.shichangfangan.bean.YanXiShenQingItemBean;
import com.ixlevel.work.shichangfangan.yanxi.YanXiDetailActivity;
import com.ixlevel.work.shichangfangan.yanxi.baifang.YanXiBaiFangDetailActivity;
import com.ixlevel.work.task.WorksbTestSupport;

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
 * 核查 (market-plan cost checks): the hub shows the entries its feature grants with the unread
 * badge; the spot-check screen searches plans and opens a plan's detail in spot-check mode; the
 * tracking-record form checks its fields in order; the approval list clears its type's unread count;
 * a plan's activity records open the visit read-only.
 * The hexiao lists, records and approvals use host-less paths in the app, so they report failure.
 */
@RunWith(RobolectricTestRunner.class)
public class HeXiaoTest {

	private static <T extends Activity> T open(Class<T> type, Intent extras) {
		// Only the extras of the given Intent are used; a new Intent aimed at the class carries
		// them, so callers pass a bare Intent.
		return Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type).putExtras(extras)).setup().get();
	}

	/** The list header holding the view with this id (headers are list rows, laid out or not). */
	private static void submit(Activity form) throws Exception {
		// resetFastClick comes before each tap so that repeated submits are all handled; the
		// button is found by its text inside the title bar.
		KhdaTestSupport.resetFastClick();
		find(form.findViewById(R.id.title_bar), "提交").performClick();
	}

	@Test
	public void hubShowsTheGrantedEntriesWithTheUnreadBadge() {
		Context app = RuntimeEnvironment.getApplication();
		Intent entry = WorksbTestSupport.openFeature("事宴推广核查");
		// The feature entry already carries type 1000, which the hub passes on to both of its
		// entries.
		assertEquals(1000, entry.getIntExtra("type", 0));
		// Three unread items for this key show as "3" on the fee-check badge.
		WorkUnreadCinfigUtils.getInstance(app).updateCount("banquetsfahxsubApplication", 3);
		HeXiaoMainActivity hub = Robolectric.buildActivity(HeXiaoMainActivity.class, entry).setup().get();
		TextView badge = hub.findViewById(R.id.fei_yong_he_cha_unread_number);
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("3", badge.getText().toString());

		hub.findViewById(R.id.ll_chou_cha).performClick();
		assertEquals(1000, nextIntent(hub, FangAnChouChaActivity.class).getIntExtra("type", 0));
		hub.findViewById(R.id.ll_fei_yong_he_cha).performClick();
		assertEquals(1000, nextIntent(hub, ChouChaShenPiListActivity.class).getIntExtra("type", 0));
	}

	@Test
	public void hubShowsNoEntryWhenTheFeatureGrantsNone() {
		loginWith("品鉴会核查");
		// With only 品鉴会核查 granted and type 1001, neither entry is shown.
		HeXiaoMainActivity other = open(HeXiaoMainActivity.class, new Intent().putExtra("type", 1001));
		assertEquals(View.GONE, other.findViewById(R.id.ll_chou_cha).getVisibility());
		assertEquals(View.GONE, other.findViewById(R.id.ll_fei_yong_he_cha).getVisibility());
	}

	@Test
	public void spotCheckSearchesPlansAndOpensThePlanInSpotCheckMode() {
		loginWith("事宴推广核查", "督导抽查");
		FangAnChouChaActivity screen = open(FangAnChouChaActivity.class, new Intent().putExtra("type", 1000));
		MarketInspectionListFragment plans = null;
		for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
			if (f instanceof MarketInspectionListFragment) {
				plans = (MarketInspectionListFragment) f;
			}
		}
		ListView list = plans.getView().findViewById(R.id.listview);
		// the record tab asks at once, the plan list only on a search
		waitFor("the record tab's answer", () -> ShadowToast.getTextOfLatestToast() != null);
		ShadowToast.reset();
		inHeader(list, R.id.btn_find).performClick();
		waitFor("the search's answer", () -> ShadowToast.getTextOfLatestToast() != null);
		// The search reaches no server, so it ends in the failure toast.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("获取数据失败"));

		ShiChangFangAnChouChaListItemVo plan = new ShiChangFangAnChouChaListItemVo();
		plan.setFaid("sy1");
		InspectionListAdapter rows = (InspectionListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// The search brought no rows, so one plan is set straight into the wrapped adapter; its
		// row is the first one after the headers.
		rows.setRecords(Collections.singletonList(plan));
		int row = list.getHeaderViewsCount();
		list.performItemClick(null, row, row);
		Intent detail = nextIntent(screen, YanXiDetailActivity.class);
		assertTrue(detail.getBooleanExtra("isChouCha", false));
		assertEquals("sy1", detail.getStringExtra("faid"));
	}

	@Test
	public void trackingRecordFormChecksFlowSignaturesAndAmountInOrder() throws Exception {
		loginWith("会议核查", "督导抽查");
		AddGenZongJiLuBiaoActivity form = open(AddGenZongJiLuBiaoActivity.class,
				new Intent().putExtra("faid", "hy1").putExtra("type", 1002));
		Spinner flows = form.findViewById(R.id.spinner_splc);
		// The adapter is ready once it holds three flows; with the first entry still selected, the
		// flow check fails.
		waitFor("the approval flows", () -> flows.getAdapter() != null && flows.getAdapter().getCount() == 3);

		submit(form);
		assertEquals("审批流程不能为空！", ShadowToast.getTextOfLatestToast());

		flows.setSelection(1);
		submit(form);
		assertEquals("签字不能为空！", ShadowToast.getTextOfLatestToast());

		// Each signature button starts a picker, and the result returns the path of an empty file
		// in the app's files dir; both must be answered before the signature check passes.
		File sign = new File(form.getFilesDir(), "sign.png");
		new FileOutputStream(sign).close();
		for (int id : new int[]{R.id.btn_qianziyijian, R.id.btn_qianziyijian2}) {
			form.findViewById(id).performClick();
			shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK,
					new Intent().putExtra("path", sign.getPath()));
		}
		submit(form);
		assertEquals("建议核报金额不能为空！", ShadowToast.getTextOfLatestToast());

		((EditText) form.findViewById(R.id.et_jyhbje)).setText("800");
		submit(form);
		// All checks pass, but the submit reaches no server, so it fails with a toast and the form
		// stays open.
		waitFor("the submit's answer", () -> ShadowToast.getTextOfLatestToast().startsWith("提交失败！"));
		assertFalse(form.isFinishing());
	}

	@Test
	public void approvalListClearsItsTypesUnreadAndOpensTheApprovedList() {
		loginWith("事宴推广核查", "督导抽查审批");
		WorkUnreadCinfigUtils unread = WorkUnreadCinfigUtils.getInstance(RuntimeEnvironment.getApplication());
		unread.updateCount("banquetsfahxsubApplication", 2);
		unread.updateCount("push_unread_count_dudao_hexiao", 5);
		ChouChaShenPiListActivity list = open(ChouChaShenPiListActivity.class, new Intent().putExtra("type", 1000));
		// Opening the list sets this type's count from 2 to 0 and takes those 2 off the
		// supervision total: 5 − 2 = 3.
		waitFor("the list's start", () -> unread.getCount("banquetsfahxsubApplication") == 0);
		assertEquals(3, unread.getCount("push_unread_count_dudao_hexiao"));

		// The link to the approved list is a view inside a header row, found through inHeader.
		inHeader(list.findViewById(R.id.listview), R.id.rl_yishenpi).performClick();
		assertEquals(1000, nextIntent(list, FangAnChouChaYiShenPiActivity.class).getIntExtra("type", 0));
	}

	@Test
	public void activityRecordsOpenTheVisitReadOnly() {
		loginWith("事宴推广核查", "督导抽查");
		YanXiShenQingItemBean plan = new YanXiShenQingItemBean();
		plan.setFaid("sy1");
		FangAnHuoDongJiLuActivity records = open(FangAnHuoDongJiLuActivity.class,
				new Intent().putExtra("data", plan).putExtra("type", 1000));
		waitFor("the records' answer", () -> ShadowToast.getTextOfLatestToast() != null);
		// The records request fails, so the list starts empty until a visit is set below.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("获取数据失败！"));

		ListView list = records.findViewById(R.id.listview);
		YanXiBaiFangItem visit = new YanXiBaiFangItem();
		visit.setBfid("bf1");
		((YanXiBaiFangAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter())
				.setItems(Collections.singletonList(visit));
		int row = list.getHeaderViewsCount();
		// The first row after the headers is the visit placed in the adapter.
		list.performItemClick(null, row, row);
		Intent detail = nextIntent(records, YanXiBaiFangDetailActivity.class);
		// The visit opens with isChouCha true, the flag this test relies on for read-only, and
		// carries the same bfid.
		assertTrue(detail.getBooleanExtra("isChouCha", false));
		assertEquals("bf1", ((YanXiBaiFangItem) detail.getSerializableExtra("data")).getBfid());
	}
}
