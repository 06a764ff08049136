package com.ixlevel.work.shichangfangan.huiyi;

import static com.ixlevel.StartTestSupport.dialogShows;
import static com.ixlevel.StartTestSupport.waitFor;
import static com.ixlevel.work.shichangfangan.BanquetTestSupport.find;
import static com.ixlevel.work.shichangfangan.BanquetTestSupport.rowWith;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixlevel.jiuheproject.R;
import com.ixlevel.work.shichangfangan.BanquetTestSupport;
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

/**
 * 会议方案: my plans and those waiting for me are listed; a plan opens its detail; approving needs an
 * opinion; the add form checks its fields; activity records open the visit; a server failure shows.
 */
@RunWith(RobolectricTestRunner.class)
public class HuiYiTest {

	/** The home once both tabs have loaded. */
	private static HuiYiMainActivity openMain() {
		HuiYiMainActivity main = BanquetTestSupport.openHome(HuiYiMainActivity.class, "会议方案");
		rowWith(tab(main, YiShenQingFragment.class), "方案号：HY2024001");
		rowWith(tab(main, YiShenPiFragment.class), "方案号：HY2024002");
		return main;
	}

	private static ListView tab(HuiYiMainActivity main, Class<? extends Fragment> type) {
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return f.getView().findViewById(R.id.listview);
			}
		}
		throw new AssertionError("no tab " + type.getSimpleName());
	}

	private static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static <T extends Activity> T openRow(Activity from, ListView list, String text, Class<T> type) {
		int row = rowWith(list, text);
		list.performItemClick(null, row, row);
		return next(from, type);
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
		detail.findViewById(R.id.btn_bohui).performClick();
		assertTrue(dialogShows("审批建议不能为空！"));
		assertFalse(detail.isFinishing());
	}

	@Test
	public void addFormStopsAtTheFirstMissingField() {
		HuiYiMainActivity main = openMain();
		find(main.findViewById(R.id.title_bar), "添加").performClick();
		HuiYiAddActivity add = next(main, HuiYiAddActivity.class);
		find(add.findViewById(R.id.title_bar), "提交").performClick();
		assertEquals("方案名称不能为空！", ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());
	}

	@Test
	public void activityRecordsOpenTheVisit() {
		HuiYiMainActivity main = openMain();
		ListView mine = tab(main, YiShenQingFragment.class);
		View row = mine.getAdapter().getView(rowWith(mine, "方案号：HY2024001"), null, mine);
		find(row, "活动记录").performClick();
		HuiYiHuoDongJiLuActivity records = next(main, HuiYiHuoDongJiLuActivity.class);
		HuiYiBaiFangDetailActivity visit = openRow(records, records.findViewById(R.id.listview), "HY2024001", HuiYiBaiFangDetailActivity.class);
		TextView tables = visit.findViewById(R.id.tv_bf_pjzs);
		waitFor("the visit", () -> "品鉴桌数：6".contentEquals(tables.getText()));
	}

	@Test
	public void planTheServerDoesNotHoldShowsItsFailure() {
		HuiYiMainActivity main = openMain();
		YanXiShenQingItemBean gone = new YanXiShenQingItemBean();
		gone.setFaid("nope");
		HuiYiDetailActivity.startFromShenQing(main, gone);
		next(main, HuiYiDetailActivity.class);
		waitFor("the failure", () -> ShadowToast.showedToast("获取数据失败！不存在"));
	}
}
