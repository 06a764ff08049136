package com.ixlevel.work.shichangfangan.xiaoshoufanli;

import static com.ixlevel.StartTestSupport.waitFor;
import static com.ixlevel.work.shichangfangan.BanquetTestSupport.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ixlevel.StartTestSupport;
import com.ixlevel.domain.ImageVo;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.login.JHLoginActivityTest;
import com.ixlevel.utils.WorkUnreadCinfigUtils;
import com.ixlevel.work.hexiao.vo.ShiChangFangAnChouChaListItemVo;
import com.ixlevel.work.shichangfangan.bean.XiaoShouFanLiBaiFangData;
import com.ixlevel.work.shichangfangan.bean.YanXiBaiFangItem;
import com.ixlevel.work.shichangfangan.bean.YanXiShenQingItemBean;
import com.ixlevel.work.shichangfangan.cache.XiaoShouFanLiBaiFangCache;
import com.ixlevel.work.shichangfangan.xiaoshoufanli.baifang.XiaoShouFanLiBaiFangAddActivity;
import com.ixlevel.work.shichangfangan.xiaoshoufanli.baifang.XiaoShouFanLiBaiFangDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/**
 * 销售激励渠道返利方案: the home, its lists (their URLs have no host), a plan and a visit from the
 * server, the spot-check view, the add and visit forms' checks. The work tab has no entry for it
 * yet, so the home is started as the push handler starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class XiaoShouFanLiTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private Activity host;

	/** The screen the starters are called from, as a list starts them. */
	private Activity host() {
		return host = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@Before
	public void setUp() {
		StartTestSupport.freshProcess();
		JHLoginActivityTest.loginToMain();
	}

	@Test
	public void homeClearsItsUnreadAndItsListsReportTheMissingHost() {
		WorkUnreadCinfigUtils unread = WorkUnreadCinfigUtils.getInstance(app);
		unread.updateCount("salesfaApplication", 1);
		unread.updateCount("push_unread_count_shi_chang_fang_an", 3);
		XiaoShouFanLiMainActivity home = Robolectric.buildActivity(XiaoShouFanLiMainActivity.class,
				new Intent().putExtra("openType", 0)).setup().get();
		assertEquals(0, ((ViewPager) home.findViewById(R.id.view_pager)).getCurrentItem());
		assertEquals(0, unread.getCount("salesfaApplication"));
		assertEquals(2, unread.getCount("push_unread_count_shi_chang_fang_an"));
		waitFor("both lists' failures", () -> ShadowToast.showedToast("获取数据失败0") && ShadowToast.showedToast("获取数据失败！0"));

		find(home.findViewById(R.id.title_bar), "添加").performClick();
		assertEquals(XiaoShouFanLiAddActivity.class.getName(),
				shadowOf(home).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	@Test
	public void planAndVisitDetailsComeFromTheServer() {
		YanXiShenQingItemBean item = new YanXiShenQingItemBean();
		item.setFaid("5101");
		XiaoShouFanLiDetailActivity.startShenQing(host(), item);
		XiaoShouFanLiDetailActivity detail = Robolectric.buildActivity(XiaoShouFanLiDetailActivity.class,
				shadowOf(host).getNextStartedActivity()).setup().get();
		TextView number = detail.findViewById(R.id.tv_fah);
		waitFor("the plan", () -> number.getText().length() > 0);
		assertEquals("方案号：XSFL202612001", number.getText().toString());
		assertEquals("费用总额（元）：20000", ((TextView) detail.findViewById(R.id.tv_faje)).getText().toString());

		YanXiBaiFangItem visit = new YanXiBaiFangItem();
		visit.setBfid("6101");
		XiaoShouFanLiBaiFangDetailActivity.start(host(), visit);
		XiaoShouFanLiBaiFangDetailActivity shown = Robolectric.buildActivity(XiaoShouFanLiBaiFangDetailActivity.class,
				shadowOf(host).getNextStartedActivity()).setup().get();
		TextView summary = shown.findViewById(R.id.et_content);
		waitFor("the visit", () -> summary.getText().length() > 0);
		assertEquals("返利物资已签收", summary.getText().toString());
	}

	@Test
	public void spotCheckShowsTheCheckPanelAndHidesAddOnceFilledIn() {
		ShiChangFangAnChouChaListItemVo check = new ShiChangFangAnChouChaListItemVo();
		check.setStateShow("核查中");
		XiaoShouFanLiDetailActivity.startChouCha(host(), "5101", check);
		XiaoShouFanLiDetailActivity detail = Robolectric.buildActivity(XiaoShouFanLiDetailActivity.class,
				shadowOf(host).getNextStartedActivity()).setup().get();
		assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_he_xiao).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.ll_shenpi_jindu).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.btn_add).getVisibility());
		assertEquals("已填写跟踪记录表", ((TextView) detail.findViewById(R.id.tv_added)).getText().toString());
	}

	@Test
	public void addFormStopsAtTheFirstEmptyField() {
		XiaoShouFanLiAddActivity add = Robolectric.buildActivity(XiaoShouFanLiAddActivity.class).setup().get();
		waitFor("the dealer types' failure", () -> ShadowToast.showedToast("获取经销商类型失败！0"));
		((EditText) add.findViewById(R.id.et_famc)).setText("年终渠道返利");
		((EditText) add.findViewById(R.id.et_jthdnr)).setText("按季度销量返利");
		find(add.findViewById(R.id.title_bar), "提交").performClick();
		assertEquals("方案负责人不能为空！", ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());
	}

	@Test
	public void visitNeedsSceneThenReceiptPhotos() throws Exception {
		YanXiShenQingItemBean plan = new YanXiShenQingItemBean();
		plan.setFaid("5101");
		XiaoShouFanLiBaiFangData draft = new XiaoShouFanLiBaiFangData();
		draft.setFaId("5101");
		XiaoShouFanLiBaiFangCache.saveData(app, draft);
		XiaoShouFanLiBaiFangAddActivity form = Robolectric.buildActivity(XiaoShouFanLiBaiFangAddActivity.class,
				new Intent().putExtra("data", plan)).setup().get();
		form.findViewById(R.id.btn_stop_khbf).performClick();
		assertEquals("现场照片不能为空！", ShadowToast.getTextOfLatestToast());

		ImageVo photo = new ImageVo();
		photo.setPid("81");
		draft.setImages(Collections.singletonList(photo));
		XiaoShouFanLiBaiFangCache.saveData(app, draft);
		form = Robolectric.buildActivity(XiaoShouFanLiBaiFangAddActivity.class, new Intent().putExtra("data", plan)).setup().get();
		Thread.sleep(1100); // taps within a second of the last one are ignored
		form.findViewById(R.id.btn_stop_khbf).performClick();
		assertEquals("签收证明照片不能为空！", ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());
	}
}
