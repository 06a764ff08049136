/*
 * Robolectric tests that open the plan's home from the work tab and use it as the host for the
 * detail and add screens. openMain returns only after both list requests have failed, so any later
 * toast comes from the screen under test. loaded waits for the plan number text before anything on
 * the detail is checked.
 */
package com.ixlevel.work.shichangfangan.mianpin;

import static com.ixlevel.StartTestSupport.waitFor;
import static com.ixlevel.work.shichangfangan.BanquetTestSupport.next;
import static com.ixlevel.work.shichangfangan.BanquetTestSupport.openHome;
import static com.ixlevel.work.shichangfangan.BanquetTestSupport.submitStopsWith;
import static com.ixlevel.work.shichangfangan.BanquetTestSupport.tapAdd;
import static com.ixlevel.work.shichangfangan.BanquetTestSupport.tapShowsDialog;
import static com.ixlevel.work.shichangfangan.BanquetTestSupport.waitForBothListsFailure;

import android.widget.TextView;

import com.ixlevel.jiuheproject.R;
import com.ixlevel.work.shichangfangan.bean.YanXiShenPiItemItemBean;
import com.ixlevel.work.shichangfangan.bean.YanXiShenQingItemBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 免品方案: its lists are sent without a host, so both tabs show the failure; a plan's detail loads;
 * the add form checks its fields; approving needs an opinion.
 */
@RunWith(RobolectricTestRunner.class)
public class MianPinTest {

	/** The home from the work tab, once both tabs' requests have failed (they are sent without a host). */
	private static MianPinMainActivity openMain() {
		MianPinMainActivity main = openHome(MianPinMainActivity.class, "免品方案");
		waitForBothListsFailure();
		return main;
	}

	/** The detail of plan mp1, once loaded. */
	private static MianPinDetailActivity loaded(MianPinDetailActivity detail) {
		TextView number = detail.findViewById(R.id.tv_fah);
		// contentEquals compares the CharSequence from getText without converting it. The wait
		// ends only when the expected plan number is shown.
		waitFor("the detail", () -> "方案号：MP2024001".contentEquals(number.getText()));
		return detail;
	}

	@Test
	public void planOpensItsDetail() {
		MianPinMainActivity main = openMain();
		YanXiShenQingItemBean plan = new YanXiShenQingItemBean();
		plan.setFaid("mp1");
		// The detail is started in its apply mode, and next picks it up from main.
		MianPinDetailActivity.startFromApply(main, plan);
		loaded(next(main, MianPinDetailActivity.class));
	}

	@Test
	public void addFormStopsAtTheFirstMissingField() {
		// The add screen is reached through the home's add button. With no field filled, the name
		// check fails first.
		submitStopsWith(tapAdd(openMain(), MianPinAddActivity.class), "方案名称不能为空！");
	}

	@Test
	public void approvingWithoutAnOpinionIsRefused() {
		MianPinMainActivity main = openMain();
		YanXiShenPiItemItemBean waiting = new YanXiShenPiItemItemBean();
		waiting.setFaid("mp1");
		// Started for approval, the detail is loaded before the tap, so the refusal is caused by
		// the empty opinion and not by missing data.
		MianPinDetailActivity.startForApproval(main, waiting);
		tapShowsDialog(loaded(next(main, MianPinDetailActivity.class)), R.id.btn_tongyi, "审批建议不能为空！");
	}
}
