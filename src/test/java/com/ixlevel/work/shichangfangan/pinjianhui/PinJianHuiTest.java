package com.ixlevel.work.shichangfangan.pinjianhui;

import static com.ixlevel.StartTestSupport.find;
import static com.ixlevel.StartTestSupport.waitFor;
import static com.ixlevel.work.shichangfangan.BanquetTestSupport.next;
import static com.ixlevel.work.shichangfangan.BanquetTestSupport.openGranted;
import static com.ixlevel.work.shichangfangan.BanquetTestSupport.openHome;
import static com.ixlevel.work.shichangfangan.BanquetTestSupport.submitStopsWith;
import static com.ixlevel.work.shichangfangan.BanquetTestSupport.tapAdd;
import static com.ixlevel.work.shichangfangan.BanquetTestSupport.tapShowsDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.ixlevel.jiuheproject.R;
import com.ixlevel.work.shichangfangan.BanquetTestSupport;
import com.ixlevel.work.shichangfangan.bean.YanXiShenPiItemItemBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * 品鉴会方案: the home follows the granted features; its lists are sent without a host, so they show
 * the failure; the add form checks its fields; approving needs an opinion.
 */
@RunWith(RobolectricTestRunner.class)
public class PinJianHuiTest {

	/** The home from the work tab (the seed grants every part), once both tabs' requests have failed (no host). */
	private static PinJianHuiMainActivity openAll() {
		PinJianHuiMainActivity main = openHome(PinJianHuiMainActivity.class, "品鉴会方案");
		waitFor("both lists' failures", () -> ShadowToast.showedToast("获取执行数据失败！0") && ShadowToast.showedToast("获取数据失败！0"));
		return main;
	}

	@Test
	public void homeShowsEveryGrantedPartAndTheListsFailure() {
		PinJianHuiMainActivity main = openAll();
		assertNotNull(find(main.findViewById(R.id.title_bar), "添加"));
		assertEquals(View.VISIBLE, main.findViewById(R.id.magic_indicator).getVisibility());
	}

	@Test
	public void approverAloneGetsNoTabsAndNoAdd() {
		PinJianHuiMainActivity approver = openGranted(PinJianHuiMainActivity.class, "品鉴会方案", "方案审批");
		assertNull(find(approver.findViewById(R.id.title_bar), "添加"));
		assertEquals(View.GONE, approver.findViewById(R.id.magic_indicator).getVisibility());
		waitFor("the list's failure", () -> ShadowToast.showedToast("获取数据失败！0"));
	}

	@Test
	public void addFormStopsAtTheFirstMissingField() {
		submitStopsWith(tapAdd(openAll(), PinJianHuiAddActivity.class), "方案名称不能为空！");
	}

	/** A chosen market plan whose start date does not parse, or is missing, fills the form and leaves both dates. */
	@Test
	public void marketPlanWithoutAUsableStartDateLeavesBothDates() {
		PinJianHuiAddActivity add = tapAdd(openAll(), PinJianHuiAddActivity.class);
		BanquetTestSupport.marketPlanWithoutAUsableStartDateLeavesBothDates(add, R.id.et_fabh);
	}

	@Test
	public void approvingWithoutAnOpinionIsRefused() {
		PinJianHuiMainActivity main = openAll();
		YanXiShenPiItemItemBean waiting = new YanXiShenPiItemItemBean();
		waiting.setFaid("pj1");
		PinJianHuiDetailActivity.startForShenPi(main, waiting);
		tapShowsDialog(next(main, PinJianHuiDetailActivity.class), R.id.btn_tongyi, "审批建议不能为空！");
	}
}
