/*
 * Loads one customer's detail screen by id after a login with a location fix and waits until the
 * name is shown. One test follows the detail's links: the map intent must carry the stored
 * latitude, the rebate and promo-item lists must show their first entries, and the display-check
 * screen must show its result. Another test adds a stack entry to the server's record and reloads
 * twice. The last returns a chosen colleague from the member picker, confirms, and checks that the
 * server stored that login for sharing.
 */
package com.ixlevel.work.khda;

import static com.ixlevel.StartTestSupport.shownDialogWith;
import static com.ixlevel.StartTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlevel.activity.BaiduMapActivity;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.work.khda.domain.DaJianCuXiaoPinVo;
import com.ixlevel.work.khda.domain.FenJiuKhdaVo;
import com.ixlevel.work.sale.domain.ProductVo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/** A customer's detail (K5): its map, rebates (K8), promo items and display check result (K9), and sharing it (K6). */
@RunWith(RobolectricTestRunner.class)
public class KhdaShowTest {
	private KhDaShowActivity show;

	@Before
	public void setUp() throws Exception {
		KhdaTestSupport.loggedInWithFix();
		FenJiuKhdaVo vo = new FenJiuKhdaVo();
		vo.setKhdaid("3001");
		show = Robolectric.buildActivity(KhDaShowActivity.class, new Intent().putExtra("data", vo)).setup().get();
		// The detail is requested from the server with only the id, so every test starts after the
		// name has arrived.
		waitFor("the detail", () -> ((TextView) show.findViewById(R.id.khmc_et)).getText().length() > 0);
	}

	@Test
	public void detailOpensMapRebatesAndPromoItems() {
		show.findViewById(R.id.btn_location).performClick();
		Intent map = shadowOf(show).getNextStartedActivity();
		assertEquals(BaiduMapActivity.class.getName(), map.getComponent().getClassName());
		// Compared with a 1e-6 tolerance because the latitude travels as a double.
		assertEquals(37.2615, map.getDoubleExtra("latitude", 0), 1e-6);

		show.findViewById(R.id.ll_fan_li).performClick();
		FanLiShowActivity rebates = Robolectric.buildActivity(FanLiShowActivity.class, shadowOf(show).getNextStartedActivity()).setup().get();
		ListView rebateRows = rebates.findViewById(R.id.listview);
		waitFor("the rebates", () -> rebateRows.getAdapter() != null);
		ProductVo rebate = (ProductVo) rebateRows.getAdapter().getItem(0);
		assertEquals("P001", rebate.getPid());
		assertEquals(5, rebate.getNum());

		show.findViewById(R.id.ll_da_jian_cu_xiao_pin).performClick();
		DaJianCuXiaoPinShowActivity promo = Robolectric.buildActivity(DaJianCuXiaoPinShowActivity.class, shadowOf(show).getNextStartedActivity()).setup().get();
		ListView promoRows = promo.findViewById(R.id.listview);
		waitFor("the promo items", () -> promoRows.getAdapter() != null);
		DaJianCuXiaoPinVo item = (DaJianCuXiaoPinVo) promoRows.getAdapter().getItem(0);
		assertEquals("展示冰柜", item.getCxpName());
		assertEquals("2", item.getNumberString());

		show.findViewById(R.id.ll_jd_jcjg).performClick();
		XinJianKeHuChenLieJieGuoActivity check = Robolectric.buildActivity(XinJianKeHuChenLieJieGuoActivity.class, shadowOf(show).getNextStartedActivity()).setup().get();
		assertEquals("货架陈列检查结果：合格", ((TextView) check.findViewById(R.id.tv_display_result)).getText().toString());
	}

	/** A reload after an edit (request 100) shows the customer's 地堆 once, also one that lists no products. */
	@Test
	public void reloadShowsTheDiDuiOnce() {
		com.google.gson.JsonObject dd = new com.google.gson.JsonObject();
		dd.addProperty("ddjxlName", "端架");
		dd.addProperty("ddxs", "5");
		com.google.gson.JsonArray ddData = new com.google.gson.JsonArray();
		ddData.add(dd);
		// The server's stored record gets a ddData array with one entry that names no products.
		KhdaTestSupport.serverCustomer("id", "3001").add("ddData", ddData);
		android.view.ViewGroup rows = show.findViewById(R.id.ll_di_dui_content);
		for (int i = 0; i < 2; i++) {
			// Reloading twice checks that a second load replaces the rows instead of appending to
			// them.
			show.onActivityResult(100, Activity.RESULT_OK, null);
			// Each reload counts as done once the latest dialog is no longer showing.
			waitFor("the reload", () -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
		}
		assertEquals(1, rows.getChildCount());
		// With no products in the entry, the row's product counter reads 0.
		assertEquals("0", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_cp_msg_number)).getText().toString());
	}

	@Test
	public void shareSendsTheChosenColleagues() {
		show.findViewById(R.id.btn_share).performClick();
		Intent picker = shadowOf(show).getNextStartedActivity();
		shadowOf(show).receiveResult(picker, Activity.RESULT_OK,
				new Intent().putStringArrayListExtra("newmembers", new ArrayList<>(Arrays.asList("13800000002"))));
		// Sharing asks for confirmation before anything is sent.
		shownDialogWith(R.id.btn_confir).findViewById(R.id.btn_confir).performClick();
		waitFor("the share", () -> "提交成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("13800000002", KhdaTestSupport.serverCustomer("id", "3001").getAsJsonArray("fxrLogins").get(0).getAsString());
	}
}
