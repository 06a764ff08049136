/*
 * Robolectric tests of the 赠饮 home, detail, visit detail and forms. The home test sets unread
 * counters before building the activity. It then builds a second home with an openType extra to
 * check which tab it starts on. Detail screens are started from a plain host or built straight
 * from an intent. The visit test passes drafts to each form through the visit cache before the
 * form opens.
 */
package com.ixlevel.work.shichangfangan.zengyin;

import static com.ixlevel.StartTestSupport.find;
import static com.ixlevel.StartTestSupport.waitFor;
import static com.ixlevel.work.shichangfangan.BanquetTestSupport.addFormStopsAtNameThenContent;
import static com.ixlevel.work.shichangfangan.BanquetTestSupport.endVisitStopsWith;
import static com.ixlevel.work.shichangfangan.BanquetTestSupport.homeIntent;
import static com.ixlevel.work.shichangfangan.BanquetTestSupport.logIn;
import static com.ixlevel.work.shichangfangan.BanquetTestSupport.next;
import static com.ixlevel.work.shichangfangan.BanquetTestSupport.nextIntent;
import static com.ixlevel.work.shichangfangan.BanquetTestSupport.openVisit;
import static com.ixlevel.work.shichangfangan.BanquetTestSupport.plainHost;
import static com.ixlevel.work.shichangfangan.BanquetTestSupport.tapShowsDialog;
import static com.ixlevel.work.shichangfangan.BanquetTestSupport.waitForBothListsFailure;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ixlevel.domain.ImageVo;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.utils.WorkUnreadCinfigUtils;
import com.ixlevel.work.shichangfangan.bean.YanXiBaiFangItem;
import com.ixlevel.work.shichangfangan.bean.YanXiShenPiItemItemBean;
import com.ixlevel.work.shichangfangan.bean.YanXiShenQingItemBean;
import com.ixlevel.work.shichangfangan.bean.ZengYinBaiFangData;
import com.ixlevel.work.shichangfangan.cache.ZengYinBaiFangCache;
import com.ixlevel.work.shichangfangan.zengyin.baifang.ZengYinBaiFangAddActivity;
import com.ixlevel.work.shichangfangan.zengyin.baifang.ZengYinBaiFangDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/**
 * 赠饮方案: the home from the work tab (a push opens it on the approval tab), its lists (their URLs
 * have no host), a plan and a visit from the server, the approval, add and visit forms' checks.
 */
@RunWith(RobolectricTestRunner.class)
public class ZengYinTest {
	/**
	 * The application context, used for the unread counters and the visit cache.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void homeClearsItsUnreadAndItsListsReportTheMissingHost() {
		Intent entry = homeIntent(ZengYinMainActivity.class, "赠饮方案");
		WorkUnreadCinfigUtils unread = WorkUnreadCinfigUtils.getInstance(app);
		unread.updateCount("zyfaApplication", 2);
		unread.updateCount("zyfaApproval", 1);
		// All three counters are set before the activity is built, so any change comes from its
		// creation.
		unread.updateCount("push_unread_count_shi_chang_fang_an", 5);
		ZengYinMainActivity home = Robolectric.buildActivity(ZengYinMainActivity.class, entry).setup().get();
		assertEquals(0, ((ViewPager) home.findViewById(R.id.view_pager)).getCurrentItem());
		assertEquals(0, unread.getCount("zyfaApproval"));
		// The total falls from 5 to 2, a drop of 3. That equals the 2 and 1 set for the two plan
		// counters added together, while zyfaApproval itself is checked to be 0.
		assertEquals(2, unread.getCount("push_unread_count_shi_chang_fang_an"));
		waitForBothListsFailure();

		find(home.findViewById(R.id.title_bar), "添加").performClick();
		nextIntent(home, ZengYinAddActivity.class);

		// a push opens it on the approval tab
		ZengYinMainActivity pushed = Robolectric.buildActivity(ZengYinMainActivity.class,
				new Intent(entry).putExtra("openType", 1)).setup().get();
		// openType 1 moves the starting page from 0 to 1.
		assertEquals(1, ((ViewPager) pushed.findViewById(R.id.view_pager)).getCurrentItem());
	}

	@Test
	public void planAndVisitDetailsComeFromTheServer() {
		logIn();
		YanXiShenQingItemBean item = new YanXiShenQingItemBean();
		item.setFaid("5201");
		Activity host = plainHost();
		ZengYinDetailActivity.startShenQing(host, item);
		ZengYinDetailActivity detail = next(host, ZengYinDetailActivity.class);
		TextView number = detail.findViewById(R.id.tv_fah);
		// Any text ends the wait. The exact number and date are compared afterwards, so a wrong
		// value fails the test instead of timing out.
		waitFor("the plan", () -> number.getText().length() > 0);
		assertEquals("方案号：ZY202612001", number.getText().toString());
		assertEquals("活动时间：2026年12月10日-2027年01月10日", ((TextView) detail.findViewById(R.id.tv_date)).getText().toString());
		assertNotNull(find(detail.findViewById(R.id.title_bar), "分享")); // shared state 1 may be shared further

		YanXiBaiFangItem visit = new YanXiBaiFangItem();
		visit.setBfid("6201");
		ZengYinBaiFangDetailActivity.start(host, visit);
		ZengYinBaiFangDetailActivity shown = next(host, ZengYinBaiFangDetailActivity.class);
		TextView result = shown.findViewById(R.id.tv_result);
		// The wait ends once the result contains 合格. Quantity and remark are then read without
		// waiting further.
		waitFor("the visit", () -> result.getText().toString().contains("合格"));
		assertEquals("赠酒数量：12", ((TextView) shown.findViewById(R.id.tv_bf_yjsl)).getText().toString());
		assertEquals("备注：数量相符", ((TextView) shown.findViewById(R.id.tv_remark)).getText().toString());
	}

	@Test
	public void approvalNeedsAnOpinionThenASignature() {
		logIn();
		YanXiShenPiItemItemBean item = new YanXiShenPiItemItemBean();
		item.setFaid("5201");
		// Built straight from an intent with shenPiData and isShenPi, the detail opens for
		// approval without a host activity.
		ZengYinDetailActivity detail = Robolectric.buildActivity(ZengYinDetailActivity.class,
				new Intent().putExtra("shenPiData", item).putExtra("isShenPi", true)).setup().get();
		// With content_et empty, the opinion is the first thing checked, ahead of the signature.
		tapShowsDialog(detail, R.id.btn_tongyi, "审批建议不能为空！");
		((EditText) detail.findViewById(R.id.content_et)).setText("同意");
		// Once content_et holds text, the next refusal is for the missing signature, which shows
		// the order of the two checks.
		tapShowsDialog(detail, R.id.btn_tongyi, "审批签字不能为空！");
	}

	@Test
	public void addFormStopsAtTheFirstEmptyField() {
		logIn();
		// The add form is built directly here, not reached through the home.
		addFormStopsAtNameThenContent(Robolectric.buildActivity(ZengYinAddActivity.class).setup().get());
	}

	@Test
	public void visitNeedsItsPhotosThenTheGiftQuantity() {
		logIn();
		YanXiShenQingItemBean plan = new YanXiShenQingItemBean();
		plan.setFaid("5201");
		ZengYinBaiFangData draft = new ZengYinBaiFangData();
		draft.setFaId("5201");
		// Only the plan id is set, so the scene photo check fails first.
		ZengYinBaiFangCache.saveData(app, draft);
		endVisitStopsWith(openVisit(ZengYinBaiFangAddActivity.class, plan), "现场照片不能为空！");

		ImageVo photo = new ImageVo();
		photo.setPid("71");
		draft.setImages(Collections.singletonList(photo));
		// The same photo fills both the scene list and the XiangPi list, so neither photo check
		// stops the second form.
		draft.setXiangPiImages(Collections.singletonList(photo));
		ZengYinBaiFangCache.saveData(app, draft);
		// With both photo lists filled, the gift quantity is the next empty field.
		endVisitStopsWith(openVisit(ZengYinBaiFangAddActivity.class, plan), "赠酒数量不能为空！");
	}
}
