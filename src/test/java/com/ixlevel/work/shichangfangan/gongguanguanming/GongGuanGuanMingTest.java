package com.ixlevel.work.shichangfangan.gongguanguanming;

import static com.ixlevel.StartTestSupport.dialogShows;
import static com.ixlevel.StartTestSupport.waitFor;
import static com.ixlevel.work.shichangfangan.BanquetTestSupport.find;
import static com.ixlevel.work.shichangfangan.BanquetTestSupport.rowWith;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlevel.jiuheproject.R;
import com.ixlevel.utils.WorkUnreadCinfigUtils;
import com.ixlevel.work.shichangfangan.bean.GongGuanGuanMingBaiFangData;
import com.ixlevel.work.shichangfangan.bean.YanXiShenQingItemBean;
import com.ixlevel.work.shichangfangan.cache.GongGuanGuanMingBaiFangCache;
import com.ixlevel.work.shichangfangan.gongguanguanming.baifang.GongGuanGuanMingBaiFangAddActivity;
import com.ixlevel.work.shichangfangan.gongguanguanming.baifang.GongGuanGuanMingBaiFangDetailActivity;
import com.ixlevel.work.shichangfangan.gongguanguanming.baifang.GongGuanGuanMingHuoDongJiLuActivity;
import com.ixlevel.work.task.WorksbTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * 公关冠名方案: opening the home reads its unread pushes; my plan opens its detail; approving needs
 * an opinion; a plan I approved opens read-only; the add form checks its fields; the visit form
 * needs its scene photos.
 */
@RunWith(RobolectricTestRunner.class)
public class GongGuanGuanMingTest {

	private static GongGuanGuanMingMainActivity home() {
		Intent intent = WorksbTestSupport.openFeature("公关冠名方案");
		assertEquals(GongGuanGuanMingMainActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(GongGuanGuanMingMainActivity.class, intent).setup().get();
	}

	private static ListView tab(GongGuanGuanMingMainActivity main, int index) {
		return main.getSupportFragmentManager().getFragments().get(index).getView().findViewById(R.id.listview);
	}

	private static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static <T extends Activity> T open(Activity from, ListView list, String text, Class<T> type) {
		int row = rowWith(list, text);
		list.performItemClick(null, row, row);
		return next(from, type);
	}

	@Test
	public void openingTheHomeTakesItsUnreadPushesOffTheTotal() {
		home();
		// two pushes of this plan type among five unread market-plan pushes, then the home opens again
		WorkUnreadCinfigUtils unread = WorkUnreadCinfigUtils.getInstance(RuntimeEnvironment.getApplication());
		unread.updateCount("push_unread_count_shi_chang_fang_an", 5);
		unread.updateCount("publicRelationsfaApplication", 2);
		Robolectric.buildActivity(GongGuanGuanMingMainActivity.class).setup();
		assertEquals(3, unread.getCount("push_unread_count_shi_chang_fang_an"));
		assertEquals(0, unread.getCount("publicRelationsfaApplication"));
	}

	@Test
	public void myPlanOpensItsDetail() {
		GongGuanGuanMingMainActivity main = home();
		GongGuanGuanMingDetailActivity detail = open(main, tab(main, 0), "方案号：GG2026001", GongGuanGuanMingDetailActivity.class);
		TextView number = detail.findViewById(R.id.tv_fah);
		waitFor("the detail", () -> "方案号：GG2026001".contentEquals(number.getText()));
		assertEquals("经销商名称：示例传媒", ((TextView) detail.findViewById(R.id.tv_jxsmc)).getText().toString());
	}

	@Test
	public void approvingWithoutAnOpinionIsRefused() {
		GongGuanGuanMingMainActivity main = home();
		GongGuanGuanMingDetailActivity detail = open(main, tab(main, 1), "方案号：GG2026002", GongGuanGuanMingDetailActivity.class);
		detail.findViewById(R.id.btn_tongyi).performClick();
		assertEquals(true, dialogShows("审批建议不能为空！"));
		assertFalse(detail.isFinishing());
	}

	@Test
	public void planIApprovedOpensItsOwnDetailReadOnly() {
		GongGuanGuanMingMainActivity main = home();
		ListView pending = tab(main, 1);
		rowWith(pending, "方案号：GG2026002");
		pending.findViewById(R.id.rl_yishenpi).performClick();
		YiShenPiActivity approved = next(main, YiShenPiActivity.class);
		GongGuanGuanMingDetailActivity detail = open(approved, approved.findViewById(R.id.listview), "方案号：GG2026003",
				GongGuanGuanMingDetailActivity.class);
		TextView number = detail.findViewById(R.id.tv_fah);
		waitFor("the detail", () -> "方案号：GG2026003".contentEquals(number.getText()));
		assertEquals(0, ((ViewGroup) detail.findViewById(R.id.fl_qian_zi)).getChildCount());
	}

	@Test
	public void addFormStopsAtTheFirstMissingField() {
		GongGuanGuanMingMainActivity main = home();
		find(main.findViewById(R.id.title_bar), "添加").performClick();
		GongGuanGuanMingAddActivity add = next(main, GongGuanGuanMingAddActivity.class);
		find(add.findViewById(R.id.title_bar), "提交").performClick();
		assertEquals("方案名称不能为空！", ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());
	}

	@Test
	public void visitFormNeedsItsScenePhotos() {
		GongGuanGuanMingMainActivity main = home();
		ListView mine = tab(main, 0);
		YanXiShenQingItemBean plan = (YanXiShenQingItemBean) mine.getItemAtPosition(rowWith(mine, "方案号：GG2026001"));
		GongGuanGuanMingBaiFangData running = new GongGuanGuanMingBaiFangData();
		running.setFaId(plan.getFaid());
		running.setYanXiBean(plan);
		GongGuanGuanMingBaiFangCache.saveData(RuntimeEnvironment.getApplication(), running);
		try {
			GongGuanGuanMingBaiFangAddActivity form = Robolectric.buildActivity(GongGuanGuanMingBaiFangAddActivity.class,
					new Intent().putExtra("data", plan)).setup().get();
			form.findViewById(R.id.btn_stop_khbf).performClick();
			assertEquals("现场照片不能为空！", ShadowToast.getTextOfLatestToast());
			assertNotNull("the visit stays open", GongGuanGuanMingBaiFangCache.loadData(form));
		} finally {
			GongGuanGuanMingBaiFangCache.clear(RuntimeEnvironment.getApplication()); // the cache is static: others start without it
		}
	}

	@Test
	public void activityRecordsOpenTheVisit() {
		GongGuanGuanMingMainActivity main = home();
		ListView mine = tab(main, 0);
		find(mine.getAdapter().getView(rowWith(mine, "方案号：GG2026001"), null, mine), "活动记录").performClick();
		GongGuanGuanMingHuoDongJiLuActivity records = next(main, GongGuanGuanMingHuoDongJiLuActivity.class);
		GongGuanGuanMingBaiFangDetailActivity visit = open(records, records.findViewById(R.id.listview), "GG2026001", GongGuanGuanMingBaiFangDetailActivity.class);
		TextView summary = visit.findViewById(R.id.et_content);
		waitFor("the visit", () -> "现场活动顺利".contentEquals(summary.getText()));
	}
}
