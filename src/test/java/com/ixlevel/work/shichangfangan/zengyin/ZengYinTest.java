package com.ixlevel.work.shichangfangan.zengyin;

import static com.ixlevel.StartTestSupport.dialogShows;
import static com.ixlevel.StartTestSupport.waitFor;
import static com.ixlevel.work.shichangfangan.BanquetTestSupport.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ixlevel.StartTestSupport;
import com.ixlevel.domain.ImageVo;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.login.JHLoginActivityTest;
import com.ixlevel.utils.WorkUnreadCinfigUtils;
import com.ixlevel.work.shichangfangan.bean.YanXiBaiFangItem;
import com.ixlevel.work.shichangfangan.bean.YanXiShenPiItemItemBean;
import com.ixlevel.work.shichangfangan.bean.YanXiShenQingItemBean;
import com.ixlevel.work.shichangfangan.bean.ZengYinBaiFangData;
import com.ixlevel.work.shichangfangan.cache.ZengYinBaiFangCache;
import com.ixlevel.work.shichangfangan.zengyin.baifang.ZengYinBaiFangAddActivity;
import com.ixlevel.work.shichangfangan.zengyin.baifang.ZengYinBaiFangDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/**
 * 赠饮方案: the home, its lists (their URLs have no host), a plan and a visit from the server, the
 * approval, add and visit forms' checks. The work tab has no entry for it yet, so the home is
 * started as the push handler starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class ZengYinTest {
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
		unread.updateCount("zyfaApplication", 2);
		unread.updateCount("zyfaApproval", 1);
		unread.updateCount("push_unread_count_shi_chang_fang_an", 5);
		ZengYinMainActivity home = Robolectric.buildActivity(ZengYinMainActivity.class,
				new Intent().putExtra("openType", 1)).setup().get();
		assertEquals(1, ((ViewPager) home.findViewById(R.id.view_pager)).getCurrentItem());
		assertEquals(0, unread.getCount("zyfaApproval"));
		assertEquals(2, unread.getCount("push_unread_count_shi_chang_fang_an"));
		waitFor("both lists' failures", () -> ShadowToast.showedToast("获取数据失败0") && ShadowToast.showedToast("获取数据失败！0"));

		find(home.findViewById(R.id.title_bar), "添加").performClick();
		assertEquals(ZengYinAddActivity.class.getName(),
				shadowOf(home).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	@Test
	public void planAndVisitDetailsComeFromTheServer() {
		YanXiShenQingItemBean item = new YanXiShenQingItemBean();
		item.setFaid("5201");
		ZengYinDetailActivity.startShenQing(host(), item);
		ZengYinDetailActivity detail = Robolectric.buildActivity(ZengYinDetailActivity.class,
				shadowOf(host).getNextStartedActivity()).setup().get();
		TextView number = detail.findViewById(R.id.tv_fah);
		waitFor("the plan", () -> number.getText().length() > 0);
		assertEquals("方案号：ZY202612001", number.getText().toString());
		assertEquals("活动时间：2026年12月10日-2027年01月10日", ((TextView) detail.findViewById(R.id.tv_date)).getText().toString());
		assertNotNull(find(detail.findViewById(R.id.title_bar), "分享")); // shared state 1 may be shared further

		YanXiBaiFangItem visit = new YanXiBaiFangItem();
		visit.setBfid("6201");
		ZengYinBaiFangDetailActivity.start(host(), visit);
		ZengYinBaiFangDetailActivity shown = Robolectric.buildActivity(ZengYinBaiFangDetailActivity.class,
				shadowOf(host).getNextStartedActivity()).setup().get();
		TextView result = shown.findViewById(R.id.tv_result);
		waitFor("the visit", () -> result.getText().toString().contains("合格"));
		assertEquals("赠酒数量：12", ((TextView) shown.findViewById(R.id.tv_bf_yjsl)).getText().toString());
		assertEquals("备注：数量相符", ((TextView) shown.findViewById(R.id.tv_remark)).getText().toString());
	}

	@Test
	public void approvalNeedsAnOpinionThenASignature() {
		YanXiShenPiItemItemBean item = new YanXiShenPiItemItemBean();
		item.setFaid("5201");
		ZengYinDetailActivity detail = Robolectric.buildActivity(ZengYinDetailActivity.class,
				new Intent().putExtra("shenPiData", item).putExtra("isShenPi", true)).setup().get();
		detail.findViewById(R.id.btn_tongyi).performClick();
		assertTrue(dialogShows("审批建议不能为空！"));
		((EditText) detail.findViewById(R.id.content_et)).setText("同意");
		detail.findViewById(R.id.btn_tongyi).performClick();
		assertTrue(dialogShows("审批签字不能为空！"));
	}

	@Test
	public void addFormStopsAtTheFirstEmptyField() {
		ZengYinAddActivity add = Robolectric.buildActivity(ZengYinAddActivity.class).setup().get();
		waitFor("the dealer types' failure", () -> ShadowToast.showedToast("获取经销商类型失败！0"));
		find(add.findViewById(R.id.title_bar), "提交").performClick();
		assertEquals("方案名称不能为空！", ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.et_famc)).setText("春节赠饮");
		find(add.findViewById(R.id.title_bar), "提交").performClick();
		assertEquals("方案内容不能为空！", ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());
	}

	@Test
	public void visitNeedsItsPhotosThenTheGiftQuantity() throws Exception {
		YanXiShenQingItemBean plan = new YanXiShenQingItemBean();
		plan.setFaid("5201");
		ZengYinBaiFangData draft = new ZengYinBaiFangData();
		draft.setFaId("5201");
		ZengYinBaiFangCache.saveData(app, draft);
		ZengYinBaiFangAddActivity form = Robolectric.buildActivity(ZengYinBaiFangAddActivity.class,
				new Intent().putExtra("data", plan)).setup().get();
		form.findViewById(R.id.btn_stop_khbf).performClick();
		assertEquals("现场照片不能为空！", ShadowToast.getTextOfLatestToast());

		ImageVo photo = new ImageVo();
		photo.setPid("71");
		draft.setImages(Collections.singletonList(photo));
		draft.setXiangPiImages(Collections.singletonList(photo));
		ZengYinBaiFangCache.saveData(app, draft);
		form = Robolectric.buildActivity(ZengYinBaiFangAddActivity.class, new Intent().putExtra("data", plan)).setup().get();
		Thread.sleep(1100); // taps within a second of the last one are ignored
		form.findViewById(R.id.btn_stop_khbf).performClick();
		assertEquals("赠酒数量不能为空！", ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());
	}
}
