/*
 * Robolectric tests of the 公关冠名方案 screens, driven through BanquetTestSupport. home() opens the
 * main activity, tab picks a list by index (0 for my plans, 1 for plans waiting for me), and
 * openRow taps the row with the given text and returns the activity it starts. The rows and
 * details carry plan numbers GG2026001 to GG2026003. Details fill in after their data arrives, so
 * checks wait on a text with waitFor before asserting. The unread counter and the visit cache are
 * shared by the whole app, which is why the visit test clears its cache in a finally block.
 */
package com.ixlevel.work.shichangfangan.gongguanguanming;

import static com.ixlevel.StartTestSupport.waitFor;
import static com.ixlevel.work.shichangfangan.BanquetTestSupport.endVisitStopsWith;
import static com.ixlevel.work.shichangfangan.BanquetTestSupport.homeIntent;
import static com.ixlevel.work.shichangfangan.BanquetTestSupport.next;
import static com.ixlevel.work.shichangfangan.BanquetTestSupport.openActivityRecord;
import static com.ixlevel.work.shichangfangan.BanquetTestSupport.openHome;
import static com.ixlevel.work.shichangfangan.BanquetTestSupport.openRow;
import static com.ixlevel.work.shichangfangan.BanquetTestSupport.openVisit;
import static com.ixlevel.work.shichangfangan.BanquetTestSupport.rowWith;
import static com.ixlevel.work.shichangfangan.BanquetTestSupport.submitStopsWith;
import static com.ixlevel.work.shichangfangan.BanquetTestSupport.tab;
import static com.ixlevel.work.shichangfangan.BanquetTestSupport.tapAdd;
import static com.ixlevel.work.shichangfangan.BanquetTestSupport.tapShowsDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * 公关冠名方案: opening the home reads its unread pushes; my plan opens its detail; approving needs
 * an opinion; a plan I approved opens read-only; the add form checks its fields; the visit form
 * needs its scene photos.
 */
@RunWith(RobolectricTestRunner.class)
public class GongGuanGuanMingTest {

	private static GongGuanGuanMingMainActivity home() {
		return openHome(GongGuanGuanMingMainActivity.class, "公关冠名方案");
	}

	@Test
	public void openingTheHomeTakesItsUnreadPushesOffTheTotal() {
		// The intent is built before the activity so the counters can be seeded first; only then
		// does setup run the home's own handling of unread pushes.
		Intent entry = homeIntent(GongGuanGuanMingMainActivity.class, "公关冠名方案");
		// two pushes of this plan type among five unread market-plan pushes
		WorkUnreadCinfigUtils unread = WorkUnreadCinfigUtils.getInstance(RuntimeEnvironment.getApplication());
		unread.updateCount("push_unread_count_shi_chang_fang_an", 5);
		unread.updateCount("publicRelationsfaApplication", 2);
		Robolectric.buildActivity(GongGuanGuanMingMainActivity.class, entry).setup();
		// 5 - 2 = 3: only this plan type's two pushes leave the market-plan total, and its own
		// counter drops to 0.
		assertEquals(3, unread.getCount("push_unread_count_shi_chang_fang_an"));
		assertEquals(0, unread.getCount("publicRelationsfaApplication"));
	}

	@Test
	public void myPlanOpensItsDetail() {
		GongGuanGuanMingMainActivity main = home();
		// Tab 0 holds my own plans, so the tapped row opens my detail.
		GongGuanGuanMingDetailActivity detail = openRow(main, tab(main, 0), "方案号：GG2026001", GongGuanGuanMingDetailActivity.class);
		TextView number = detail.findViewById(R.id.tv_fah);
		// The number is filled only once the detail's data arrives. The dealer name is read after
		// this wait, so by then it is already set.
		waitFor("the detail", () -> "方案号：GG2026001".contentEquals(number.getText()));
		assertEquals("经销商名称：示例传媒", ((TextView) detail.findViewById(R.id.tv_jxsmc)).getText().toString());
	}

	@Test
	public void approvingWithoutAnOpinionIsRefused() {
		GongGuanGuanMingMainActivity main = home();
		GongGuanGuanMingDetailActivity detail = openRow(main, tab(main, 1), "方案号：GG2026002", GongGuanGuanMingDetailActivity.class);
		// GG2026002 comes from tab 1, the plans waiting for me. With no opinion typed, agreeing
		// shows the empty-opinion message.
		tapShowsDialog(detail, R.id.btn_tongyi, "审批建议不能为空！");
	}

	@Test
	public void planIApprovedOpensItsOwnDetailReadOnly() {
		GongGuanGuanMingMainActivity main = home();
		ListView pending = tab(main, 1);
		// rowWith is called only to wait until the pending list holds GG2026002, so the list has
		// loaded before the approved entry is tapped.
		rowWith(pending, "方案号：GG2026002");
		// rl_yishenpi is looked up inside the pending list view, and tapping it starts
		// YiShenPiActivity.
		pending.findViewById(R.id.rl_yishenpi).performClick();
		YiShenPiActivity approved = next(main, YiShenPiActivity.class);
		GongGuanGuanMingDetailActivity detail = openRow(approved, approved.findViewById(R.id.listview), "方案号：GG2026003",
				GongGuanGuanMingDetailActivity.class);
		TextView number = detail.findViewById(R.id.tv_fah);
		waitFor("the detail", () -> "方案号：GG2026003".contentEquals(number.getText()));
		// No child in fl_qian_zi means no signing view was added, which is what makes this detail
		// read-only. The pending detail of 进店条码方案 has one child there.
		assertEquals(0, ((ViewGroup) detail.findViewById(R.id.fl_qian_zi)).getChildCount());
	}

	@Test
	public void addFormStopsAtTheFirstMissingField() {
		// With every field empty, the plan name is the first field checked.
		submitStopsWith(tapAdd(home(), GongGuanGuanMingAddActivity.class), "方案名称不能为空！");
	}

	@Test
	public void visitFormNeedsItsScenePhotos() {
		GongGuanGuanMingMainActivity main = home();
		ListView mine = tab(main, 0);
		// The plan bean is taken from the loaded row, so the cached visit carries the same faid
		// and bean that openVisit later passes to the form.
		YanXiShenQingItemBean plan = (YanXiShenQingItemBean) mine.getItemAtPosition(rowWith(mine, "方案号：GG2026001"));
		GongGuanGuanMingBaiFangData running = new GongGuanGuanMingBaiFangData();
		running.setFaId(plan.getFaid());
		running.setYanXiBean(plan);
		GongGuanGuanMingBaiFangCache.saveData(RuntimeEnvironment.getApplication(), running);
		try {
			GongGuanGuanMingBaiFangAddActivity form = openVisit(GongGuanGuanMingBaiFangAddActivity.class, plan);
			// Ending the visit without scene photos is refused, and the refusal must leave the
			// cached visit in place.
			endVisitStopsWith(form, "现场照片不能为空！");
			assertNotNull("the visit stays open", GongGuanGuanMingBaiFangCache.loadData(form));
		} finally {
			GongGuanGuanMingBaiFangCache.clear(RuntimeEnvironment.getApplication()); // the cache is static: others start without it
		}
	}

	@Test
	public void activityRecordsOpenTheVisit() {
		GongGuanGuanMingMainActivity main = home();
		// The helper goes from GG2026001's row through the activity-record list to the visit
		// detail; the summary is then filled once the visit's data arrives.
		GongGuanGuanMingBaiFangDetailActivity visit = openActivityRecord(main, tab(main, 0), "GG2026001",
				GongGuanGuanMingHuoDongJiLuActivity.class, GongGuanGuanMingBaiFangDetailActivity.class);
		TextView summary = visit.findViewById(R.id.et_content);
		waitFor("the visit", () -> "现场活动顺利".contentEquals(summary.getText()));
	}
}
