/*
 * Robolectric tests of the 酒店餐饮店买断方案 screens. The home's two tabs, picked by index, list my plans
 * (MD2026001) and the plans waiting for me (MD2026002). Rows open MaiDuanDetailActivity, whose
 * fields fill in once its data arrives, so each check first waits on a text. Approving checks two
 * things in order: first the opinion, then the signature. The running-visit test saves a visit
 * into MaiDuanBaiFangCache, which the whole app shares. It reloads the list so the row shows 继续活动,
 * and clears the cache in finally so later tests begin without it.
 */
package com.ixlevel.work.shichangfangan.maiduan;

import static com.ixlevel.StartTestSupport.find;
import static com.ixlevel.StartTestSupport.waitFor;
import static com.ixlevel.work.shichangfangan.BanquetTestSupport.endVisitStopsWith;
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

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlevel.jiuheproject.R;
import com.ixlevel.work.shichangfangan.bean.MaiDuanBaiFangData;
import com.ixlevel.work.shichangfangan.bean.YanXiShenQingItemBean;
import com.ixlevel.work.shichangfangan.cache.MaiDuanBaiFangCache;
import com.ixlevel.work.shichangfangan.maiduan.baifang.MaiDuanBaiFangAddActivity;
import com.ixlevel.work.shichangfangan.maiduan.baifang.MaiDuanBaiFangDetailActivity;
import com.ixlevel.work.shichangfangan.maiduan.baifang.MaiDuanHuoDongJiLuActivity;
import com.ixlevel.work.shichangfangan.maiduan.fragment.ShenQingListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * 酒店餐饮店买断方案: my plans and those waiting for me are listed; a plan opens its detail;
 * approving needs an opinion and a signature; the add form checks its fields; the visit form
 * needs its photos.
 */
@RunWith(RobolectricTestRunner.class)
public class MaiDuanTest {

	private static MaiDuanMainActivity home() {
		return openHome(MaiDuanMainActivity.class, "酒店餐饮店买断方案");
	}

	@Test
	public void myPlanOpensItsDetail() {
		MaiDuanMainActivity main = home();
		// Tab 0 holds my own plans, so the tapped row opens my detail.
		MaiDuanDetailActivity detail = openRow(main, tab(main, 0), "方案号：MD2026001", MaiDuanDetailActivity.class);
		TextView number = detail.findViewById(R.id.tv_fah);
		waitFor("the detail", () -> "方案号：MD2026001".contentEquals(number.getText()));
		// This is read after the plan number has appeared, so the dealer name is filled too.
		assertEquals("经销商名称：示例酒店", ((TextView) detail.findViewById(R.id.tv_jxsmc)).getText().toString());
		// the approval progress is asked of a path without host (blanked in the first commit)
		waitFor("the progress answer", () -> ShadowToast.showedToast("获取数据失败！0"));
	}

	@Test
	public void approvingNeedsAnOpinionThenASignature() {
		MaiDuanMainActivity main = home();
		MaiDuanDetailActivity detail = openRow(main, tab(main, 1), "方案号：MD2026002", MaiDuanDetailActivity.class);
		// The plan comes from tab 1, the plans waiting for me. With content_et empty, the opinion
		// is the first check.
		tapShowsDialog(detail, R.id.btn_tongyi, "审批建议不能为空！");
		((EditText) detail.findViewById(R.id.content_et)).setText("同意");
		// Typing an opinion clears the first check, so the same tap now stops at the missing
		// signature.
		tapShowsDialog(detail, R.id.btn_tongyi, "审批签字不能为空！");
	}

	@Test
	public void addFormStopsAtTheFirstMissingField() {
		// With every field empty, the plan name is the first field checked.
		submitStopsWith(tapAdd(home(), MaiDuanAddActivity.class), "方案名称不能为空！");
	}

	@Test
	public void runningVisitContinuesAndNeedsItsPhotos() {
		MaiDuanMainActivity main = home();
		ListView mine = tab(main, 0);
		// The plan bean is taken from the loaded row, so the cached visit and openVisit share its
		// faid and bean.
		YanXiShenQingItemBean plan = (YanXiShenQingItemBean) mine.getItemAtPosition(rowWith(mine, "方案号：MD2026001"));
		MaiDuanBaiFangData running = new MaiDuanBaiFangData();
		running.setFaId(plan.getFaid());
		running.setYanXiBean(plan);
		MaiDuanBaiFangCache.saveData(RuntimeEnvironment.getApplication(), running);
		try {
			((ShenQingListFragment) main.getSupportFragmentManager().getFragments().get(0)).loadData(true, false);
			// The list is reloaded through its first fragment after the cache write, so the
			// running plan's row now shows 继续活动; that same row must still carry MD2026001.
			assertNotNull(find(mine.getAdapter().getView(rowWith(mine, "继续活动"), null, mine), "方案号：MD2026001"));
			MaiDuanBaiFangAddActivity form = openVisit(MaiDuanBaiFangAddActivity.class, plan);
			// This form's photo message is 照片不能为空！. Ending without photos is refused, and the
			// cached visit must stay.
			endVisitStopsWith(form, "照片不能为空！");
			assertNotNull("the visit stays open", MaiDuanBaiFangCache.loadData(form));
		} finally {
			MaiDuanBaiFangCache.clear(RuntimeEnvironment.getApplication()); // the cache is static: others start without it
		}
	}

	@Test
	public void activityRecordsOpenTheVisit() {
		MaiDuanMainActivity main = home();
		// The helper goes from MD2026001's row through the activity-record list to the visit
		// detail. The summary is filled once that visit's data arrives.
		MaiDuanBaiFangDetailActivity visit = openActivityRecord(main, tab(main, 0), "MD2026001",
				MaiDuanHuoDongJiLuActivity.class, MaiDuanBaiFangDetailActivity.class);
		TextView summary = visit.findViewById(R.id.et_content);
		waitFor("the visit", () -> "现场活动顺利".contentEquals(summary.getText()));
	}
}
