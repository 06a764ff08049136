package com.ixlevel.work.shichangfangan.mentoudianzhao;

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

import com.ixlevel.StartTestSupport;
import com.ixlevel.domain.ImageVo;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.login.JHLoginActivityTest;
import com.ixlevel.work.hexiao.vo.ShiChangFangAnChouChaListItemVo;
import com.ixlevel.work.shichangfangan.bean.MenTouDianZhaoBaiFangData;
import com.ixlevel.work.shichangfangan.bean.YanXiShenQingItemBean;
import com.ixlevel.work.shichangfangan.cache.MenTouDianZhaoBaiFangCache;
import com.ixlevel.work.shichangfangan.mentoudianzhao.baifang.MenTouDianZhaoBaiFangAddActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/**
 * 门头店招方案 has no home: its screens are started where the code opens them. Its list and detail
 * URLs have no host (or are blank), so those screens report the failure; the add and visit forms'
 * checks run before anything is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class MenTouDianZhaoTest {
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
	public void approvedListReportsTheMissingHost() {
		YiShenPiActivity.start(host());
		Robolectric.buildActivity(YiShenPiActivity.class, shadowOf(host).getNextStartedActivity()).setup();
		waitFor("the list's failure", () -> ShadowToast.showedToast("获取数据失败！0"));
	}

	@Test
	public void spotCheckDetailOffersAddWhileCheckingAndReportsTheBlankDetail() {
		ShiChangFangAnChouChaListItemVo check = new ShiChangFangAnChouChaListItemVo();
		check.setStateShow("抽查中");
		MenTouDianZhaoDetailActivity.startFromChouCha(host(), "5301", check);
		MenTouDianZhaoDetailActivity detail = Robolectric.buildActivity(MenTouDianZhaoDetailActivity.class,
				shadowOf(host).getNextStartedActivity()).setup().get();
		assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_he_xiao).getVisibility());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_add).getVisibility());
		waitFor("the detail's failure", () -> ShadowToast.showedToast("获取数据失败！0"));
	}

	@Test
	public void addFormStopsAtTheFirstEmptyField() {
		MenTouDianZhaoAddActivity add = Robolectric.buildActivity(MenTouDianZhaoAddActivity.class).setup().get();
		waitFor("the dealer types' failure", () -> ShadowToast.showedToast("获取经销商类型失败！0"));
		find(add.findViewById(R.id.title_bar), "提交").performClick();
		assertEquals("方案名称不能为空！", ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());
	}

	@Test
	public void visitNeedsADoorPhotoThenEachField() throws Exception {
		YanXiShenQingItemBean plan = new YanXiShenQingItemBean();
		plan.setFaid("5301");
		MenTouDianZhaoBaiFangData draft = new MenTouDianZhaoBaiFangData();
		draft.setFaId("5301");
		MenTouDianZhaoBaiFangCache.saveData(app, draft);
		MenTouDianZhaoBaiFangAddActivity form = Robolectric.buildActivity(MenTouDianZhaoBaiFangAddActivity.class,
				new Intent().putExtra("data", plan)).setup().get();
		form.findViewById(R.id.btn_stop_khbf).performClick();
		assertEquals("门头照片不能为空！", ShadowToast.getTextOfLatestToast());

		ImageVo photo = new ImageVo();
		photo.setPid("91");
		draft.setMtImages(Collections.singletonList(photo));
		MenTouDianZhaoBaiFangCache.saveData(app, draft);
		form = Robolectric.buildActivity(MenTouDianZhaoBaiFangAddActivity.class, new Intent().putExtra("data", plan)).setup().get();
		((EditText) form.findViewById(R.id.et_name)).setText("老王烟酒店");
		Thread.sleep(1100); // taps within a second of the last one are ignored
		form.findViewById(R.id.btn_stop_khbf).performClick();
		assertEquals("制作面积不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());
	}
}
