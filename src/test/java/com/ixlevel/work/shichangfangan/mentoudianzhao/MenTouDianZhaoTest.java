/*
 * Robolectric tests that start the plan's screens through their static start methods from a plain
 * host activity. Each test then takes the activity that host launched and checks its toasts and
 * view visibility. The @Before step logs in ahead of every test. The visit test writes a draft to
 * the visit cache before each form is opened, so the cache alone decides what the form starts
 * with.
 */
package com.ixlevel.work.shichangfangan.mentoudianzhao;

import static com.ixlevel.StartTestSupport.waitFor;
import static com.ixlevel.work.shichangfangan.BanquetTestSupport.endVisitStopsWith;
import static com.ixlevel.work.shichangfangan.BanquetTestSupport.logIn;
import static com.ixlevel.work.shichangfangan.BanquetTestSupport.next;
import static com.ixlevel.work.shichangfangan.BanquetTestSupport.openVisit;
import static com.ixlevel.work.shichangfangan.BanquetTestSupport.plainHost;
import static com.ixlevel.work.shichangfangan.BanquetTestSupport.submitStopsWith;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.EditText;

import com.ixlevel.domain.ImageVo;
import com.ixlevel.jiuheproject.R;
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
	/**
	 * The application context that the visit cache writes below use.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		// Runs before every test, ahead of any screen being started.
		logIn();
	}

	@Test
	public void approvedListReportsTheMissingHost() {
		Activity host = plainHost();
		// The start method only asks the host to launch the list. next then hands back the
		// launched list, which this test does not need because only the toast is checked.
		YiShenPiActivity.start(host);
		next(host, YiShenPiActivity.class);
		waitFor("the list's failure", () -> ShadowToast.showedToast("获取数据失败！0"));
	}

	@Test
	public void spotCheckDetailOffersAddWhileCheckingAndReportsTheBlankDetail() {
		// stateShow is the only field set on the check. With the value 抽查中 the detail shows both
		// the check panel and the add button.
		ShiChangFangAnChouChaListItemVo check = new ShiChangFangAnChouChaListItemVo();
		check.setStateShow("抽查中");
		Activity host = plainHost();
		MenTouDianZhaoDetailActivity.startFromChouCha(host, "5301", check);
		MenTouDianZhaoDetailActivity detail = next(host, MenTouDianZhaoDetailActivity.class);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_he_xiao).getVisibility());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_add).getVisibility());
		waitFor("the detail's failure", () -> ShadowToast.showedToast("获取数据失败！0"));
	}

	@Test
	public void addFormStopsAtTheFirstEmptyField() {
		MenTouDianZhaoAddActivity add = Robolectric.buildActivity(MenTouDianZhaoAddActivity.class).setup().get();
		// This failure toast is awaited before submitting, so the form's own load failure has
		// already been shown and the next toast comes from the submit.
		waitFor("the dealer types' failure", () -> ShadowToast.showedToast("获取经销商类型失败！0"));
		// Nothing is filled in, so the plan name is the first field checked.
		submitStopsWith(add, "方案名称不能为空！");
	}

	@Test
	public void visitNeedsADoorPhotoThenEachField() {
		YanXiShenQingItemBean plan = new YanXiShenQingItemBean();
		plan.setFaid("5301");
		MenTouDianZhaoBaiFangData draft = new MenTouDianZhaoBaiFangData();
		draft.setFaId("5301");
		// Only the plan id is set on this draft, so the door photo is the first check that fails
		// when the visit ends.
		MenTouDianZhaoBaiFangCache.saveData(app, draft);
		endVisitStopsWith(openVisit(MenTouDianZhaoBaiFangAddActivity.class, plan), "门头照片不能为空！");

		ImageVo photo = new ImageVo();
		photo.setPid("91");
		draft.setMtImages(Collections.singletonList(photo));
		// The photo reaches the next form only through the cache, so the draft is saved again
		// before a new form is opened.
		MenTouDianZhaoBaiFangCache.saveData(app, draft);
		MenTouDianZhaoBaiFangAddActivity form = openVisit(MenTouDianZhaoBaiFangAddActivity.class, plan);
		((EditText) form.findViewById(R.id.et_name)).setText("老王烟酒店");
		// The cached door photo and the name typed above pass their checks, so the production area
		// is the next empty field.
		endVisitStopsWith(form, "制作面积不能为空");
	}
}
