package com.ixlevel.work.shichangfangan.mianpin;

import static com.ixlevel.StartTestSupport.dialogShows;
import static com.ixlevel.StartTestSupport.waitFor;
import static com.ixlevel.work.shichangfangan.BanquetTestSupport.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.ixlevel.jiuheproject.R;
import com.ixlevel.work.shichangfangan.BanquetTestSupport;
import com.ixlevel.work.shichangfangan.bean.YanXiShenPiItemItemBean;
import com.ixlevel.work.shichangfangan.bean.YanXiShenQingItemBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * 免品方案: its lists are sent without a host, so both tabs show the failure; a plan's detail loads;
 * the add form checks its fields; approving needs an opinion.
 */
@RunWith(RobolectricTestRunner.class)
public class MianPinTest {

	/** The home once both tabs' requests have answered (both fail: they are sent without a host). */
	private static MianPinMainActivity openMain() {
		MianPinMainActivity main = BanquetTestSupport.openHome(MianPinMainActivity.class, "免品方案");
		waitFor("both lists' failures", () -> ShadowToast.showedToast("获取数据失败0") && ShadowToast.showedToast("获取数据失败！0"));
		return main;
	}

	@Test
	public void planOpensItsDetail() {
		MianPinMainActivity main = openMain();
		YanXiShenQingItemBean plan = new YanXiShenQingItemBean();
		plan.setFaid("mp1");
		MianPinDetailActivity.startFromApply(main, plan);
		MianPinDetailActivity detail = Robolectric.buildActivity(MianPinDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		TextView number = detail.findViewById(R.id.tv_fah);
		waitFor("the detail", () -> "方案号：MP2024001".contentEquals(number.getText()));
	}

	@Test
	public void addFormStopsAtTheFirstMissingField() {
		MianPinMainActivity main = openMain();
		find(main.findViewById(R.id.title_bar), "添加").performClick();
		MianPinAddActivity add = Robolectric.buildActivity(MianPinAddActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		find(add.findViewById(R.id.title_bar), "提交").performClick();
		assertEquals("方案名称不能为空！", ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());
	}

	@Test
	public void approvingWithoutAnOpinionIsRefused() {
		MianPinMainActivity main = openMain();
		YanXiShenPiItemItemBean waiting = new YanXiShenPiItemItemBean();
		waiting.setFaid("mp1");
		MianPinDetailActivity.startForApproval(main, waiting);
		MianPinDetailActivity detail = Robolectric.buildActivity(MianPinDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		TextView number = detail.findViewById(R.id.tv_fah);
		waitFor("the detail", () -> "方案号：MP2024001".contentEquals(number.getText()));
		detail.findViewById(R.id.btn_tongyi).performClick();
		assertTrue(dialogShows("审批建议不能为空！"));
		assertFalse(detail.isFinishing());
	}
}
