/*
 * Exercises the plan screens that several plan types share, each test starting from the state
 * freshUser builds. The 浪潮 search runs to its detail, and the pick returns through two
 * receiveResult hand-backs. The share screens must return the ticked users together with those
 * already shared. Visits are started from MaiDuanBaiFangAdapter rows with a simulated location.
 * The visit caches are checked for surviving a cleared static, refusing a visit without a plan,
 * and staying apart per user. tapStart and tapInDialog drive the row buttons and the confirm
 * dialog.
 */
package com.ixlevel.work.shichangfangan;

import static com.ixlevel.StartTestSupport.find;
import static com.ixlevel.StartTestSupport.waitFor;
import static com.ixlevel.work.shichangfangan.BanquetTestSupport.approvedPlan;
import static com.ixlevel.work.shichangfangan.BanquetTestSupport.nextIntent;
import static com.ixlevel.work.shichangfangan.BanquetTestSupport.plainHost;
import static com.ixlevel.work.shichangfangan.BanquetTestSupport.rowWith;
import static com.ixlevel.work.shichangfangan.BanquetTestSupport.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlevel.StartTestSupport;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.domain.ImageVo;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.work.shichangfangan.adapter.MaiDuanBaiFangAdapter;
import com.ixlevel.work.shichangfangan.bean.CuXiaoBaiFangData;
import com.ixlevel.work.shichangfangan.bean.LangChaoSeachShiChangFangAnBean;
import com.ixlevel.work.shichangfangan.cache.CuXiaoBaiFangCache;
import com.ixlevel.work.shichangfangan.cache.MaiDuanBaiFangCache;
import com.ixlevel.work.shichangfangan.maiduan.baifang.MaiDuanBaiFangAddActivity;
import com.ixlevel.work.shichangfangan.yanxi.baifang.BaiFangStartActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The market plans' shared screens: picking a 浪潮 plan, choosing share recipients, starting (and
 * resuming) a cached visit from a plan row, and the visit cache that outlives the process.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketSharedTest {

	@Before
	public void freshUser() {
		StartTestSupport.freshProcess();
		StartTestSupport.privacyAccepted();
		// A current user is needed because the visit caches are kept per user, as the last test
		// shows.
		BaseApplication.getInstance().setCurrentUserId("13800000001");
		// statics a fresh process starts without
		ReflectionHelpers.setStaticField(com.xjh.location.LocationManager.class, "instance", null);
		ReflectionHelpers.setStaticField(MaiDuanBaiFangCache.class, "cache", null);
		ReflectionHelpers.setStaticField(CuXiaoBaiFangCache.class, "cache", null);
	}

	@Test
	public void langChaoSearchPicksThePlanAndHandsItBack() {
		LCShiChangFangAnSearchActivity search = Robolectric.buildActivity(LCShiChangFangAnSearchActivity.class).setup().get();
		ListView list = search.findViewById(R.id.listview);
		// The query box and find button live in the list's header, held in the private headerView
		// field.
		View header = ReflectionHelpers.getField(search, "headerView");
		((EditText) header.findViewById(R.id.query)).setText("SCSQ2024002");
		header.findViewById(R.id.btn_find).performClick();
		int at = rowWith(list, "方案编号：SCSQ2024002");
		// Headers and footers are subtracted, so exactly one result row must remain.
		assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());

		list.performItemClick(list.getAdapter().getView(at, null, list), at, at);
		// The detail is started for result, so its answer can be handed back below with
		// receiveResult.
		Intent toDetail = shadowOf(search).getNextStartedActivityForResult().intent;
		LCShiChangFangAnDetailActivity detail = Robolectric.buildActivity(LCShiChangFangAnDetailActivity.class, toDetail).setup().get();
		assertEquals("活动时间：2024-08-15至2024-09-20", ((TextView) detail.findViewById(R.id.tv_fa_shi_jian)).getText().toString());
		assertEquals("承办单位：晋中酒业有限公司", ((TextView) detail.findViewById(R.id.tv_jxs)).getText().toString());
		detail.findViewById(R.id.btn_submit).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());

		// Robolectric does not pass results back by itself. Delivering the detail's result intent
		// makes the search finish with the picked plan in its own result.
		shadowOf(search).receiveResult(toDetail, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
		assertTrue(search.isFinishing());
		LangChaoSeachShiChangFangAnBean picked = (LangChaoSeachShiChangFangAnBean) shadowOf(search).getResultIntent().getSerializableExtra("data");
		assertEquals("中秋品鉴会", picked.getRoywsq_gxm5());
	}

	@Test
	public void departmentTreeHandsBackTheTickedAndAlreadySharedUsers() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareGuanLianQiYeActivity.class)
				.putExtra("data", new ArrayList<>(Arrays.asList("13800000002")));
		ShareGuanLianQiYeActivity share = Robolectric.buildActivity(ShareGuanLianQiYeActivity.class, intent).setup().get();
		ListView tree = share.findViewById(R.id.listview);
		// The company and department rows are tapped to expand the tree, then one user is ticked.
		// The title's count of 2 is that user plus the one already shared.
		tapRow(tree, "示例公司");
		tapRow(tree, "销售一部");
		tapRow(tree, "张三");
		assertEquals("选择用户（2）人", ((TextView) share.findViewById(R.id.tv_title)).getText().toString());

		share.findViewById(R.id.btn_submit).performClick();
		List<String> members = shadowOf(share).getResultIntent().getStringArrayListExtra("newmembers");
		// The result holds both ids, in this order.
		assertEquals(Arrays.asList("13800000001", "13800000002"), members);
	}

	@Test
	public void userSearchWithoutAServerKeepsTheAlreadySharedUsers() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareSelectUserActivity.class)
				.putExtra("data", new ArrayList<>(Arrays.asList("13800000002")));
		ShareSelectUserActivity share = Robolectric.buildActivity(ShareSelectUserActivity.class, intent).setup().get();
		// the first commit blanks the user search's address: the search fails and says so
		waitFor("the failed search", () -> ShadowToast.getTextOfLatestToast() != null);
		// Only the failure message's prefix is checked.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("获取数据失败！"));

		find(share.findViewById(R.id.title_bar), "确定").performClick();
		// With the search failed, 确定 returns just the list the screen was given.
		assertEquals(Arrays.asList("13800000002"), shadowOf(share).getResultIntent().getStringArrayListExtra("newmembers"));
	}

	@Test
	public void visitStartsFromAPlanRowOnceAndResumesItsForm() {
		Activity host = plainHost();
		MaiDuanBaiFangAdapter rows = new MaiDuanBaiFangAdapter(host, new ArrayList<>(Arrays.asList(approvedPlan("md1"), approvedPlan("md2"))));
		rows.setEnableBaiFang(true);
		Intent toStart = tapStart(host, rows, 0);
		// The adapter's rows start visits with fangAnType 103.
		assertEquals(103, toStart.getIntExtra("fangAnType", 0));

		BaiFangStartActivity start = Robolectric.buildActivity(BaiFangStartActivity.class, toStart).setup().get();
		// The permission is granted after the screen is built, and the location then arrives
		// through the system LocationManager's shadow.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(37.87);
		fix.setLongitude(112.55);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) host.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		// The address text is shown only once the private reverseGeoCodeResult is set. It is built
		// from the coordinates, so 37.87 reads as 37.870000 and as 37.870.
		waitFor("the address", () -> ReflectionHelpers.getField(start, "reverseGeoCodeResult") != null);
		String place = ((TextView) start.findViewById(R.id.tv_addr)).getText().toString();
		assertEquals("北纬37.870000,东经112.550000,37.870,112.550附近", place);
		start.findViewById(R.id.btn_start).performClick();
		// Starting the visit asks for confirmation, and only 确定 in that dialog moves on to the
		// form.
		tapInDialog("确定");
		waitFor("the visit form", start::isFinishing);

		nextIntent(start, MaiDuanBaiFangAddActivity.class);
		// the visit outlives the process: a fresh one reads it back from the cache file
		ReflectionHelpers.setStaticField(MaiDuanBaiFangCache.class, "cache", null);
		// The latitude comes back as the text 37.87.
		assertEquals("37.87", MaiDuanBaiFangCache.loadData(host).getLat());
		assertEquals(place, MaiDuanBaiFangCache.loadData(host).getAddress());

		// another plan of the type is refused while this visit is open
		assertNull(tapStart(host, rows, 1));
		assertEquals("请先完成之前活动！", ShadowToast.getTextOfLatestToast());
		// the same plan goes straight back to its form
		BaiFangStartActivity again = Robolectric.buildActivity(BaiFangStartActivity.class, tapStart(host, rows, 0)).setup().get();
		assertTrue(again.isFinishing());
		nextIntent(again, MaiDuanBaiFangAddActivity.class);
	}

	@Test
	public void visitDoesNotStartWithoutALocationOrAPlan() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaiFangStartActivity.class)
				.putExtra("data", approvedPlan("cx1")).putExtra("fangAnType", 101);
		BaiFangStartActivity start = Robolectric.buildActivity(BaiFangStartActivity.class, intent).setup().get();
		// No location was simulated, so the start is refused and nothing is cached.
		start.findViewById(R.id.btn_start).performClick();
		assertEquals("没有获取到位置，请重试！", ShadowToast.getTextOfLatestToast());
		assertFalse(start.isFinishing());
		assertNull(CuXiaoBaiFangCache.loadData(start));

		// With no extras at all, the start screen reports that the object was not found and
		// finishes during setup.
		BaiFangStartActivity noPlan = Robolectric.buildActivity(BaiFangStartActivity.class).setup().get();
		assertEquals("对象未找到！", ShadowToast.getTextOfLatestToast());
		assertTrue(noPlan.isFinishing());
	}

	@Test
	public void visitCacheKeepsPhotosAcrossARestartAndRefusesAVisitWithoutPlan() {
		Context ctx = RuntimeEnvironment.getApplication();
		CuXiaoBaiFangData visit = new CuXiaoBaiFangData();
		visit.setFaId("cx1");
		ImageVo photo = new ImageVo();
		photo.setPid("p7");
		visit.setImages(new ArrayList<>(Arrays.asList(photo)));
		// A visit with a plan id is saved, and saveData reports true.
		assertTrue(CuXiaoBaiFangCache.saveData(ctx, visit));

		CuXiaoBaiFangData other = new CuXiaoBaiFangData();
		// A visit without a plan id is refused. The earlier save survives, as the read after
		// clearing the static shows.
		assertFalse(CuXiaoBaiFangCache.saveData(ctx, other));
		ReflectionHelpers.setStaticField(CuXiaoBaiFangCache.class, "cache", null);
		CuXiaoBaiFangData read = CuXiaoBaiFangCache.loadData(ctx);
		assertEquals("cx1", read.getFaId());
		assertEquals("p7", read.getImages().get(0).getPid());

		// Saving null empties the cache, so loadData returns null.
		CuXiaoBaiFangCache.saveData(ctx, null);
		assertNull(CuXiaoBaiFangCache.loadData(ctx));
	}

	@Test
	public void visitCacheOfOneUserIsNotReadByTheNextUser() {
		Context ctx = RuntimeEnvironment.getApplication();
		CuXiaoBaiFangData visit = new CuXiaoBaiFangData();
		visit.setFaId("cx1");
		assertTrue(CuXiaoBaiFangCache.saveData(ctx, visit));

		// another user logs in within the same process
		BaseApplication.getInstance().setCurrentUserId("13800000002");
		assertNull(CuXiaoBaiFangCache.loadData(ctx));
		BaseApplication.getInstance().setCurrentUserId("13800000001");
		assertEquals("cx1", CuXiaoBaiFangCache.loadData(ctx).getFaId());
		CuXiaoBaiFangCache.saveData(ctx, null);
	}

	/** Taps 开始活动/继续活动 on the row; the screen it started, or null. */
	private static Intent tapStart(Activity host, MaiDuanBaiFangAdapter rows, int position) {
		// A FrameLayout parent lets the row inflate with layout params.
		View row = rows.getView(position, null, new FrameLayout(host));
		row.findViewById(R.id.btn_khbj).performClick();
		// Returns null when the tap started nothing.
		return shadowOf(host).getNextStartedActivity();
	}

	private static void tapInDialog(String text) {
		// Dismissed dialogs stay in ShadowDialog's list, so only showing ones are searched. The
		// first view with the text is clicked, and none found is an AssertionError.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			View v = d.isShowing() ? find(d.getWindow().getDecorView(), text) : null;
			if (v != null) {
				v.performClick();
				return;
			}
		}
		throw new AssertionError("no dialog shows " + text);
	}
}
