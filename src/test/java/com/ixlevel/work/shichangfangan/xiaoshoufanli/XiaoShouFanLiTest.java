/*
 * Robolectric tests for the plan's home, its detail and visit detail, its spot-check view, and the
 * add and visit forms. The home test sets unread counters before building the activity and then
 * reads them back. The detail tests start screens from a plain host and wait for the server's
 * values to appear. Every test except the home test logs in first. The visit test writes drafts to
 * the visit cache and opens a new form after each write.
 */
package com.ixlevel.work.shichangfangan.xiaoshoufanli;

import static com.ixlevel.StartTestSupport.find;
import static com.ixlevel.StartTestSupport.waitFor;
import static com.ixlevel.work.shichangfangan.BanquetTestSupport.endVisitStopsWith;
import static com.ixlevel.work.shichangfangan.BanquetTestSupport.homeIntent;
import static com.ixlevel.work.shichangfangan.BanquetTestSupport.logIn;
import static com.ixlevel.work.shichangfangan.BanquetTestSupport.next;
import static com.ixlevel.work.shichangfangan.BanquetTestSupport.nextIntent;
import static com.ixlevel.work.shichangfangan.BanquetTestSupport.openVisit;
import static com.ixlevel.work.shichangfangan.BanquetTestSupport.plainHost;
import static com.ixlevel.work.shichangfangan.BanquetTestSupport.submitStopsWith;
import static com.ixlevel.work.shichangfangan.BanquetTestSupport.waitForBothListsFailure;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ixlevel.domain.ImageVo;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.utils.WorkUnreadCinfigUtils;
import com.ixlevel.work.hexiao.vo.ShiChangFangAnChouChaListItemVo;
import com.ixlevel.work.shichangfangan.bean.XiaoShouFanLiBaiFangData;
import com.ixlevel.work.shichangfangan.bean.YanXiBaiFangItem;
import com.ixlevel.work.shichangfangan.bean.YanXiShenQingItemBean;
import com.ixlevel.work.shichangfangan.cache.XiaoShouFanLiBaiFangCache;
import com.ixlevel.work.shichangfangan.xiaoshoufanli.baifang.XiaoShouFanLiBaiFangAddActivity;
import com.ixlevel.work.shichangfangan.xiaoshoufanli.baifang.XiaoShouFanLiBaiFangDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/**
 * 销售激励渠道返利方案: the home from the work tab, its lists (their URLs have no host), a plan and a
 * visit from the server, the spot-check view, the add and visit forms' checks.
 */
@RunWith(RobolectricTestRunner.class)
public class XiaoShouFanLiTest {
	/**
	 * The application context, used for the unread counters and the visit cache.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void homeClearsItsUnreadAndItsListsReportTheMissingHost() {
		Intent entry = homeIntent(XiaoShouFanLiMainActivity.class, "销售激励渠道返利方案");
		WorkUnreadCinfigUtils unread = WorkUnreadCinfigUtils.getInstance(app);
		// The counters are set before the activity is built, so any change to them comes from its
		// creation.
		unread.updateCount("salesfaApplication", 1);
		unread.updateCount("push_unread_count_shi_chang_fang_an", 3);
		XiaoShouFanLiMainActivity home = Robolectric.buildActivity(XiaoShouFanLiMainActivity.class, entry).setup().get();
		assertEquals(0, ((ViewPager) home.findViewById(R.id.view_pager)).getCurrentItem());
		assertEquals(0, unread.getCount("salesfaApplication"));
		// The total drops from 3 to 2. That is exactly the 1 held for salesfaApplication, which
		// itself drops to 0.
		assertEquals(2, unread.getCount("push_unread_count_shi_chang_fang_an"));
		waitForBothListsFailure();

		find(home.findViewById(R.id.title_bar), "添加").performClick();
		nextIntent(home, XiaoShouFanLiAddActivity.class);
	}

	@Test
	public void planAndVisitDetailsComeFromTheServer() {
		logIn();
		YanXiShenQingItemBean item = new YanXiShenQingItemBean();
		item.setFaid("5101");
		Activity host = plainHost();
		XiaoShouFanLiDetailActivity.startShenQing(host, item);
		XiaoShouFanLiDetailActivity detail = next(host, XiaoShouFanLiDetailActivity.class);
		TextView number = detail.findViewById(R.id.tv_fah);
		// Any text ends the wait. The exact number and total are asserted afterwards, so a wrong
		// value fails the test instead of timing out.
		waitFor("the plan", () -> number.getText().length() > 0);
		assertEquals("方案号：XSFL202612001", number.getText().toString());
		assertEquals("费用总额（元）：20000", ((TextView) detail.findViewById(R.id.tv_faje)).getText().toString());

		YanXiBaiFangItem visit = new YanXiBaiFangItem();
		visit.setBfid("6101");
		XiaoShouFanLiBaiFangDetailActivity.start(host, visit);
		TextView summary = next(host, XiaoShouFanLiBaiFangDetailActivity.class).findViewById(R.id.et_content);
		// As with the plan, any text ends the wait and the exact summary is compared afterwards.
		waitFor("the visit", () -> summary.getText().length() > 0);
		assertEquals("返利物资已签收", summary.getText().toString());
	}

	@Test
	public void spotCheckShowsTheCheckPanelAndHidesAddOnceFilledIn() {
		logIn();
		ShiChangFangAnChouChaListItemVo check = new ShiChangFangAnChouChaListItemVo();
		// With the state 核查中 the detail shows the check panel but hides the approval progress and
		// the add button, unlike the 抽查中 case elsewhere.
		check.setStateShow("核查中");
		Activity host = plainHost();
		XiaoShouFanLiDetailActivity.startChouCha(host, "5101", check);
		XiaoShouFanLiDetailActivity detail = next(host, XiaoShouFanLiDetailActivity.class);
		// These checks run right after the detail starts, with no wait for server data.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_he_xiao).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.ll_shenpi_jindu).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.btn_add).getVisibility());
		assertEquals("已填写跟踪记录表", ((TextView) detail.findViewById(R.id.tv_added)).getText().toString());
	}

	@Test
	public void addFormStopsAtTheFirstEmptyField() {
		logIn();
		XiaoShouFanLiAddActivity add = Robolectric.buildActivity(XiaoShouFanLiAddActivity.class).setup().get();
		// The dealer-type failure is awaited first, so the next toast comes from the submit.
		waitFor("the dealer types' failure", () -> ShadowToast.showedToast("获取经销商类型失败！0"));
		((EditText) add.findViewById(R.id.et_famc)).setText("年终渠道返利");
		((EditText) add.findViewById(R.id.et_jthdnr)).setText("按季度销量返利");
		// Name and content are filled above, so the person in charge is the first empty field
		// reached.
		submitStopsWith(add, "方案负责人不能为空！");
	}

	@Test
	public void visitNeedsSceneThenReceiptPhotos() {
		logIn();
		YanXiShenQingItemBean plan = new YanXiShenQingItemBean();
		plan.setFaid("5101");
		XiaoShouFanLiBaiFangData draft = new XiaoShouFanLiBaiFangData();
		draft.setFaId("5101");
		// Only the plan id is on this draft, so the scene photo check fails first.
		XiaoShouFanLiBaiFangCache.saveData(app, draft);
		endVisitStopsWith(openVisit(XiaoShouFanLiBaiFangAddActivity.class, plan), "现场照片不能为空！");

		ImageVo photo = new ImageVo();
		photo.setPid("81");
		draft.setImages(Collections.singletonList(photo));
		// The scene photo is now cached but no receipt photo is set, so a freshly opened form
		// fails on the receipt check next.
		XiaoShouFanLiBaiFangCache.saveData(app, draft);
		endVisitStopsWith(openVisit(XiaoShouFanLiBaiFangAddActivity.class, plan), "签收证明照片不能为空！");
	}
}
