package com.ixlevel.work.shichangfangan.yanxi;

import static com.ixlevel.StartTestSupport.dialogShows;
import static com.ixlevel.StartTestSupport.waitFor;
import static com.ixlevel.work.shichangfangan.BanquetTestSupport.find;
import static com.ixlevel.work.shichangfangan.BanquetTestSupport.openHome;
import static com.ixlevel.work.shichangfangan.BanquetTestSupport.rowWith;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixlevel.jiuheproject.R;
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

/**
 * 事宴推广方案: the home's tabs follow the granted features; my plans and those waiting for me are
 * listed; a plan opens its detail; approving needs an opinion; the add form checks its fields; a
 * running activity reopens its visit form; activity records open the visit; a server failure shows.
 */
@RunWith(RobolectricTestRunner.class)
public class YanXiTest {

	/** The home with every part granted, once both tabs have loaded. */
	private static YanXiMainActivity openAll() {
		YanXiMainActivity main = openHome(YanXiMainActivity.class, "事宴推广方案", "方案列表", "方案审批", "方案登记");
		rowWith(tab(main, ApplyListFragment.class), "方案号：SY2024001");
		rowWith(tab(main, PendingApprovalFragment.class), "方案号：SY2024002");
		return main;
	}

	private static ListView tab(YanXiMainActivity main, Class<? extends Fragment> type) {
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
	public void homeListsMyPlansAndThoseWaitingForMe() {
		YanXiMainActivity main = openAll();
		assertNotNull("添加 granted", find(main.findViewById(R.id.title_bar), "添加"));
		rowWith(tab(main, ApplyListFragment.class), "正在执行的活动（1）");
	}

	@Test
	public void onlyTheGrantedPartsShow() {
		YanXiMainActivity main = openHome(YanXiMainActivity.class, "事宴推广方案", "方案列表");
		assertEquals(View.GONE, main.findViewById(R.id.magic_indicator).getVisibility());
		assertNull(find(main.findViewById(R.id.title_bar), "添加"));
		assertEquals(1, main.getSupportFragmentManager().getFragments().size());
		rowWith(tab(main, ApplyListFragment.class), "方案号：SY2024001");
	}

	@Test
	public void myPlanOpensItsDetail() {
		YanXiMainActivity main = openAll();
		YanXiDetailActivity detail = openRow(main, tab(main, ApplyListFragment.class), "方案号：SY2024001", YanXiDetailActivity.class);
		TextView number = detail.findViewById(R.id.tv_fah);
		waitFor("the detail", () -> "方案号：SY2024001".contentEquals(number.getText()));
		assertNotNull(find(detail.findViewById(R.id.ll_products), "示例白酒500ml"));
		assertNotNull("shared plans can be shared again", find(detail.findViewById(R.id.title_bar), "分享"));
	}

	@Test
	public void approvingWithoutAnOpinionIsRefused() {
		YanXiMainActivity main = openAll();
		YanXiDetailActivity detail = openRow(main, tab(main, PendingApprovalFragment.class), "方案号：SY2024002", YanXiDetailActivity.class);
		TextView number = detail.findViewById(R.id.tv_fah);
		waitFor("the detail", () -> "方案号：SY2024002".contentEquals(number.getText()));
		detail.findViewById(R.id.btn_tongyi).performClick();
		assertFalse(detail.isFinishing());
		assertEquals(true, dialogShows("审批建议不能为空！"));
	}

	@Test
	public void addFormStopsAtTheFirstMissingField() {
		YanXiMainActivity main = openAll();
		find(main.findViewById(R.id.title_bar), "添加").performClick();
		YanXiAddActivity add = next(main, YanXiAddActivity.class);
		find(add.findViewById(R.id.title_bar), "提交").performClick();
		assertEquals("方案名称不能为空！", ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());
	}

	@Test
	public void runningActivityReopensItsVisitForm() {
		YanXiMainActivity main = openAll();
		ListView mine = tab(main, ApplyListFragment.class);
		mine.getAdapter().getView(rowWith(mine, "正在执行的活动（1）"), null, mine).performClick();
		YanXiZhiXingListActivity running = next(main, YanXiZhiXingListActivity.class);
		YanXiBaiFangAddActivity form = openRow(running, running.findViewById(R.id.listview), "酒店名称：示例酒店", YanXiBaiFangAddActivity.class);
		TextView hotel = form.findViewById(R.id.et_jdmc);
		waitFor("the visit", () -> "示例酒店".contentEquals(hotel.getText()));
		assertEquals(View.VISIBLE, form.findViewById(R.id.ll_zhen_ce_yi).getVisibility());
		form.findViewById(R.id.btn_save).performClick();
		assertEquals("事宴类型不能为空！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void activityRecordsOpenTheVisit() {
		YanXiMainActivity main = openAll();
		ListView mine = tab(main, ApplyListFragment.class);
		View row = mine.getAdapter().getView(rowWith(mine, "方案号：SY2024001"), null, mine);
		find(row, "活动记录").performClick();
		YanXiHuoDongJiLuActivity records = next(main, YanXiHuoDongJiLuActivity.class);
		YanXiBaiFangDetailActivity visit = openRow(records, records.findViewById(R.id.listview), "SY2024001", YanXiBaiFangDetailActivity.class);
		TextView hotel = visit.findViewById(R.id.tv_bf_jdmc);
		waitFor("the visit", () -> "酒店名称：迎宾酒店".contentEquals(hotel.getText()));
	}

	@Test
	public void planTheServerDoesNotHoldShowsItsFailure() {
		openAll();
		YanXiShenQingItemBean gone = new YanXiShenQingItemBean();
		gone.setFaid("nope");
		Intent intent = new Intent().putExtra("data", gone).putExtra("isShenQing", true);
		Robolectric.buildActivity(YanXiDetailActivity.class, intent).setup();
		waitFor("the failure", () -> ShadowToast.showedToast("获取数据失败！不存在"));
	}
}
