package com.ixlevel.work.fangandengji.didui;

import static com.ixlevel.StartTestSupport.waitFor;
import static com.ixlevel.work.fangandengji.FangAnCheckTestSupport.allowTap;
import static com.ixlevel.work.fangandengji.FangAnCheckTestSupport.rows;
import static com.ixlevel.work.shichangfangan.BanquetTestSupport.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.work.fangandengji.FangAnCheckTestSupport;
import com.ixlevel.stubserver.StubServer;
import com.ixlevel.work.fangandengji.didui.approval.FangAnListFragment;
import com.ixlevel.work.fangandengji.domain.v2.FangAnDengJiListVo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * 地堆 (floor-stack) plans: the hub lists my plans and opens the registration form, which checks its
 * fields in order and sends nothing while one is missing; a plan's detail in approval mode refuses
 * an approval without an opinion and records one with it.
 */
@RunWith(RobolectricTestRunner.class)
public class DiDuiTest {

	@Before
	public void login() {
		FangAnCheckTestSupport.freshLogin();
	}

	@Test
	public void hubListsMyPlansAndOpensTheRegistrationForm() {
		DiDuiFangAnDengJiMainActivity hub = Robolectric.buildActivity(DiDuiFangAnDengJiMainActivity.class).setup().get();
		FangAnListFragment mine = null;
		for (Fragment f : hub.getSupportFragmentManager().getFragments()) {
			if (f instanceof FangAnListFragment) {
				mine = (FangAnListFragment) f;
			}
		}
		ListView list = mine.getView().findViewById(R.id.listview);
		waitFor("my 地堆 plans", () -> rows(list) == 1);
		assertTrue(String.valueOf(((TextView) list.getAdapter().getView(list.getHeaderViewsCount(), null, list)
				.findViewById(R.id.tv_fnmc)).getText()).contains("春节地堆方案"));

		find(hub.findViewById(R.id.title_bar), "添加").performClick();
		Intent form = shadowOf(hub).getNextStartedActivity();
		assertEquals(AddDiDuiFangAnDengJiActivity.class.getName(), form.getComponent().getClassName());
	}

	@Test
	public void registrationChecksNameThenDealerAndSendsNothing() throws Exception {
		AddDiDuiFangAnDengJiActivity form = Robolectric.buildActivity(AddDiDuiFangAnDengJiActivity.class).setup().get();
		find(form.findViewById(R.id.title_bar), "提交").performClick();
		waitFor("the name check", () -> "方案名称不能为空！".equals(ShadowToast.getTextOfLatestToast()));

		((EditText) form.findViewById(R.id.etFamc)).setText("五一地堆方案");
		allowTap(form, "lastSubmitTime");
		find(form.findViewById(R.id.title_bar), "提交").performClick();
		// the province spinner starts on the first province
		waitFor("the dealer check", () -> "经销商不能为空！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, StubServer.ensureStarted().list("ddPlans").size());
	}

	@Test
	public void approvalNeedsAnOpinionAndRecordsTheDecision() throws Exception {
		FangAnDengJiListVo plan = new FangAnDengJiListVo();
		plan.setFaid("dd1");
		plan.setApproverId("13800000001");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FangAnDengJiDiDuiDetailActivity.class)
				.putExtra("data", plan).putExtra("gdlcid", "31").putExtra("showQianZiView", true);
		FangAnDengJiDiDuiDetailActivity detail = Robolectric.buildActivity(FangAnDengJiDiDuiDetailActivity.class, intent).setup().get();
		waitFor("the plan and its sign panel", () -> find(detail.getWindow().getDecorView(), "同意") != null);
		assertTrue(((TextView) detail.findViewById(R.id.tv_famc)).getText().toString().contains("春节地堆方案"));

		find(detail.getWindow().getDecorView(), "同意").performClick();
		assertEquals("审批建议不能为空！", ShadowToast.getTextOfLatestToast());
		JsonObject held = StubServer.ensureStarted().list("ddPlans").get(0).getAsJsonObject();
		assertEquals("进行中", held.get("stateShow").getAsString());

		((EditText) detail.findViewById(R.id.content_et)).setText("同意执行");
		allowTap(detail, "lastClickTime");
		find(detail.getWindow().getDecorView(), "同意").performClick();
		waitFor("the decision", () -> "审批成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("批准", held.get("stateShow").getAsString());
		assertTrue(detail.isFinishing());
	}
}
