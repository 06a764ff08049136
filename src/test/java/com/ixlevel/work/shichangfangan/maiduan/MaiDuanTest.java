package com.ixlevel.work.shichangfangan.maiduan;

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
import com.ixlevel.work.task.WorksbTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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
		Intent intent = WorksbTestSupport.openFeature("酒店餐饮店买断方案");
		assertEquals(MaiDuanMainActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(MaiDuanMainActivity.class, intent).setup().get();
	}

	private static ListView tab(MaiDuanMainActivity main, int index) {
		return main.getSupportFragmentManager().getFragments().get(index).getView().findViewById(R.id.listview);
	}

	private static <T extends Activity> T open(Activity from, ListView list, String text, Class<T> type) {
		int row = rowWith(list, text);
		list.performItemClick(null, row, row);
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	@Test
	public void myPlanOpensItsDetail() {
		MaiDuanMainActivity main = home();
		MaiDuanDetailActivity detail = open(main, tab(main, 0), "方案号：MD2026001", MaiDuanDetailActivity.class);
		TextView number = detail.findViewById(R.id.tv_fah);
		waitFor("the detail", () -> "方案号：MD2026001".contentEquals(number.getText()));
		assertEquals("经销商名称：示例酒店", ((TextView) detail.findViewById(R.id.tv_jxsmc)).getText().toString());
		// the approval progress is asked of a path without host (blanked in the first commit)
		waitFor("the progress answer", () -> ShadowToast.showedToast("获取数据失败！0"));
	}

	@Test
	public void approvingNeedsAnOpinionThenASignature() {
		MaiDuanMainActivity main = home();
		MaiDuanDetailActivity detail = open(main, tab(main, 1), "方案号：MD2026002", MaiDuanDetailActivity.class);
		detail.findViewById(R.id.btn_tongyi).performClick();
		assertEquals(true, dialogShows("审批建议不能为空！"));
		((EditText) detail.findViewById(R.id.content_et)).setText("同意");
		detail.findViewById(R.id.btn_tongyi).performClick();
		assertEquals(true, dialogShows("审批签字不能为空！"));
		assertFalse(detail.isFinishing());
	}

	@Test
	public void addFormStopsAtTheFirstMissingField() {
		MaiDuanMainActivity main = home();
		find(main.findViewById(R.id.title_bar), "添加").performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		MaiDuanAddActivity add = Robolectric.buildActivity(MaiDuanAddActivity.class, intent).setup().get();
		find(add.findViewById(R.id.title_bar), "提交").performClick();
		assertEquals("方案名称不能为空！", ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());
	}

	@Test
	public void runningVisitContinuesAndNeedsItsPhotos() {
		MaiDuanMainActivity main = home();
		ListView mine = tab(main, 0);
		YanXiShenQingItemBean plan = (YanXiShenQingItemBean) mine.getItemAtPosition(rowWith(mine, "方案号：MD2026001"));
		MaiDuanBaiFangData running = new MaiDuanBaiFangData();
		running.setFaId(plan.getFaid());
		running.setYanXiBean(plan);
		MaiDuanBaiFangCache.saveData(RuntimeEnvironment.getApplication(), running);
		try {
			((ShenQingListFragment) main.getSupportFragmentManager().getFragments().get(0)).loadData(true, false);
			assertNotNull(find(mine.getAdapter().getView(rowWith(mine, "继续活动"), null, mine), "方案号：MD2026001"));
			MaiDuanBaiFangAddActivity form = Robolectric.buildActivity(MaiDuanBaiFangAddActivity.class,
					new Intent().putExtra("data", plan)).setup().get();
			form.findViewById(R.id.btn_stop_khbf).performClick();
			assertEquals("照片不能为空！", ShadowToast.getTextOfLatestToast());
			assertNotNull("the visit stays open", MaiDuanBaiFangCache.loadData(form));
		} finally {
			MaiDuanBaiFangCache.clear(RuntimeEnvironment.getApplication()); // the cache is static: others start without it
		}
	}

	@Test
	public void activityRecordsOpenTheVisit() {
		MaiDuanMainActivity main = home();
		ListView mine = tab(main, 0);
		find(mine.getAdapter().getView(rowWith(mine, "方案号：MD2026001"), null, mine), "活动记录").performClick();
		MaiDuanHuoDongJiLuActivity records = Robolectric.buildActivity(MaiDuanHuoDongJiLuActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		MaiDuanBaiFangDetailActivity visit = open(records, records.findViewById(R.id.listview), "MD2026001", MaiDuanBaiFangDetailActivity.class);
		TextView summary = visit.findViewById(R.id.et_content);
		waitFor("the visit", () -> "现场活动顺利".contentEquals(summary.getText()));
	}
}
