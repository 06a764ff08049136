package com.ixlevel.work.shichangfangan.cuxiao;

import static com.ixlevel.StartTestSupport.dialogShows;
import static com.ixlevel.StartTestSupport.waitFor;
import static com.ixlevel.work.shichangfangan.BanquetTestSupport.find;
import static com.ixlevel.work.shichangfangan.BanquetTestSupport.openHome;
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

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ixlevel.jiuheproject.R;
import com.ixlevel.work.shichangfangan.bean.CuXiaoBaiFangData;
import com.ixlevel.work.shichangfangan.bean.YanXiShenQingItemBean;
import com.ixlevel.work.shichangfangan.cache.CuXiaoBaiFangCache;
import com.ixlevel.work.shichangfangan.cuxiao.baifang.CuXiaoBaiFangAddActivity;
import com.ixlevel.work.shichangfangan.cuxiao.list.ApplySearchFragment;
import com.ixlevel.work.shichangfangan.cuxiao.list.PendingApprovalFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * 促销方案: the type has no home screen, so its two lists are shown in a plain host as a home would
 * hold them. My plan opens its detail; approving needs an opinion; a plan I approved opens
 * read-only from the approved list; a running visit continues and needs its scene photos.
 */
@RunWith(RobolectricTestRunner.class)
public class CuXiaoTest {

	private static ListView host(Fragment list) {
		FragmentActivity host = openHome(FragmentActivity.class, "促销方案");
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
		return list.getView().findViewById(R.id.listview);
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
	public void myPlanOpensItsDetail() {
		ApplySearchFragment mine = new ApplySearchFragment();
		ListView list = host(mine);
		CuXiaoDetailActivity detail = open(mine.getActivity(), list, "方案号：CX2026001", CuXiaoDetailActivity.class);
		TextView number = detail.findViewById(R.id.tv_fah);
		waitFor("the detail", () -> "方案号：CX2026001".contentEquals(number.getText()));
		assertEquals("投入科目：促销方案", ((TextView) detail.findViewById(R.id.tv_trkm)).getText().toString());
	}

	@Test
	public void approvingWithoutAnOpinionIsRefused() {
		PendingApprovalFragment pending = new PendingApprovalFragment();
		ListView list = host(pending);
		CuXiaoDetailActivity detail = open(pending.getActivity(), list, "方案号：CX2026002", CuXiaoDetailActivity.class);
		detail.findViewById(R.id.btn_tongyi).performClick();
		assertEquals(true, dialogShows("审批建议不能为空！"));
		assertFalse(detail.isFinishing());
	}

	@Test
	public void planIApprovedOpensReadOnly() {
		PendingApprovalFragment pending = new PendingApprovalFragment();
		ListView list = host(pending);
		rowWith(list, "方案号：CX2026002");
		list.findViewById(R.id.rl_yishenpi).performClick();
		YiShenPiActivity approved = next(pending.getActivity(), YiShenPiActivity.class);
		CuXiaoDetailActivity detail = open(approved, approved.findViewById(R.id.listview), "方案号：CX2026003",
				CuXiaoDetailActivity.class);
		TextView number = detail.findViewById(R.id.tv_fah);
		waitFor("the detail", () -> "方案号：CX2026003".contentEquals(number.getText()));
		assertEquals(0, ((ViewGroup) detail.findViewById(R.id.fl_qian_zi)).getChildCount());
	}

	@Test
	public void runningVisitContinuesAndNeedsItsScenePhotos() {
		ApplySearchFragment mine = new ApplySearchFragment();
		ListView list = host(mine);
		YanXiShenQingItemBean plan = (YanXiShenQingItemBean) list.getItemAtPosition(rowWith(list, "方案号：CX2026001"));
		CuXiaoBaiFangData running = new CuXiaoBaiFangData();
		running.setFaId(plan.getFaid());
		running.setYanXiBean(plan);
		CuXiaoBaiFangCache.saveData(RuntimeEnvironment.getApplication(), running);
		try {
			mine.loadData(true, false);
			assertNotNull(find(list.getAdapter().getView(rowWith(list, "继续活动"), null, list), "方案号：CX2026001"));
			CuXiaoBaiFangAddActivity form = Robolectric.buildActivity(CuXiaoBaiFangAddActivity.class,
					new Intent().putExtra("data", plan)).setup().get();
			form.findViewById(R.id.btn_stop_khbf).performClick();
			assertEquals("现场照片不能为空！", ShadowToast.getTextOfLatestToast());
			assertNotNull("the visit stays open", CuXiaoBaiFangCache.loadData(form));
		} finally {
			CuXiaoBaiFangCache.clear(RuntimeEnvironment.getApplication()); // the cache is static: others start without it
		}
	}
}
