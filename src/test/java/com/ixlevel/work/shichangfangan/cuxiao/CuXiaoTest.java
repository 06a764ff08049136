/*
 * Tests the 促销方案 lists, detail and visit under Robolectric. Each test hands a fresh list fragment
 * to host(), which places it in a granted blank activity and returns its ListView. The test then
 * drives a row into the detail, the approved list or the visit form and checks what is shown. The
 * last test writes a running visit into CuXiaoBaiFangCache and clears it whatever the outcome.
 */
package com.ixlevel.work.shichangfangan.cuxiao;

import static com.ixlevel.StartTestSupport.find;
import static com.ixlevel.StartTestSupport.waitFor;
import static com.ixlevel.work.shichangfangan.BanquetTestSupport.endVisitStopsWith;
import static com.ixlevel.work.shichangfangan.BanquetTestSupport.next;
import static com.ixlevel.work.shichangfangan.BanquetTestSupport.openGranted;
import static com.ixlevel.work.shichangfangan.BanquetTestSupport.openRow;
import static com.ixlevel.work.shichangfangan.BanquetTestSupport.openVisit;
import static com.ixlevel.work.shichangfangan.BanquetTestSupport.rowWith;
import static com.ixlevel.work.shichangfangan.BanquetTestSupport.tapShowsDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * 促销方案: the type has no home screen, so its two lists are shown in a plain host as a home would
 * hold them. My plan opens its detail; approving needs an opinion; a plan I approved opens
 * read-only from the approved list; a running visit continues and needs its scene photos.
 */
@RunWith(RobolectricTestRunner.class)
public class CuXiaoTest {

	private static ListView host(Fragment list) {
		FragmentActivity host = openGranted(FragmentActivity.class, "促销方案");
		// commitNow runs the transaction at once, so the fragment's view exists when the next line
		// calls getView; a plain commit would still leave it null at that point.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
		return list.getView().findViewById(R.id.listview);
	}

	@Test
	public void myPlanOpensItsDetail() {
		ApplySearchFragment mine = new ApplySearchFragment();
		ListView list = host(mine);
		CuXiaoDetailActivity detail = openRow(mine.getActivity(), list, "方案号：CX2026001", CuXiaoDetailActivity.class);
		TextView number = detail.findViewById(R.id.tv_fah);
		// The detail fills in after it opens, so the test waits for the number before reading the
		// other two fields from the same screen.
		waitFor("the detail", () -> "方案号：CX2026001".contentEquals(number.getText()));
		assertEquals("投入科目：促销方案", ((TextView) detail.findViewById(R.id.tv_trkm)).getText().toString());
		assertEquals("城市：山西省太原市", ((TextView) detail.findViewById(R.id.tv_address)).getText().toString());
	}

	@Test
	public void approvingWithoutAnOpinionIsRefused() {
		PendingApprovalFragment pending = new PendingApprovalFragment();
		ListView list = host(pending);
		CuXiaoDetailActivity detail = openRow(pending.getActivity(), list, "方案号：CX2026002", CuXiaoDetailActivity.class);
		// No opinion is typed, so tapping btn_tongyi must bring up the empty-opinion dialog
		// instead of approving.
		tapShowsDialog(detail, R.id.btn_tongyi, "审批建议不能为空！");
	}

	@Test
	public void planIApprovedOpensReadOnly() {
		PendingApprovalFragment pending = new PendingApprovalFragment();
		ListView list = host(pending);
		// The return value is unused: this only waits until the pending list shows CX2026002, so
		// the list has loaded before rl_yishenpi, looked up under the ListView, is tapped.
		rowWith(list, "方案号：CX2026002");
		list.findViewById(R.id.rl_yishenpi).performClick();
		YiShenPiActivity approved = next(pending.getActivity(), YiShenPiActivity.class);
		CuXiaoDetailActivity detail = openRow(approved, approved.findViewById(R.id.listview), "方案号：CX2026003",
				CuXiaoDetailActivity.class);
		TextView number = detail.findViewById(R.id.tv_fah);
		waitFor("the detail", () -> "方案号：CX2026003".contentEquals(number.getText()));
		// An empty fl_qian_zi is what this test takes as the read-only form of a plan already
		// approved.
		assertEquals(0, ((ViewGroup) detail.findViewById(R.id.fl_qian_zi)).getChildCount());
	}

	@Test
	public void runningVisitContinuesAndNeedsItsScenePhotos() {
		ApplySearchFragment mine = new ApplySearchFragment();
		ListView list = host(mine);
		// The plan is taken from the listed row so the cached visit carries the same faid and bean
		// the list holds.
		YanXiShenQingItemBean plan = (YanXiShenQingItemBean) list.getItemAtPosition(rowWith(list, "方案号：CX2026001"));
		CuXiaoBaiFangData running = new CuXiaoBaiFangData();
		running.setFaId(plan.getFaid());
		running.setYanXiBean(plan);
		CuXiaoBaiFangCache.saveData(RuntimeEnvironment.getApplication(), running);
		try {
			// The list is reloaded only after the cache is written, so the rows it draws now take
			// the running visit into account.
			mine.loadData(true, false);
			// The 继续活动 row is drawn straight from the adapter with no view to reuse, and must name
			// the plan it belongs to.
			assertNotNull(find(list.getAdapter().getView(rowWith(list, "继续活动"), null, list), "方案号：CX2026001"));
			CuXiaoBaiFangAddActivity form = openVisit(CuXiaoBaiFangAddActivity.class, plan);
			endVisitStopsWith(form, "现场照片不能为空！");
			assertNotNull("the visit stays open", CuXiaoBaiFangCache.loadData(form));
		} finally {
			CuXiaoBaiFangCache.clear(RuntimeEnvironment.getApplication()); // the cache is static: others start without it
		}
	}
}
