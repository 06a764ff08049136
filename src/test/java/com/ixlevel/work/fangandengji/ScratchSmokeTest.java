package com.ixlevel.work.fangandengji;

import static com.ixlevel.StartTestSupport.waitFor;
import static com.ixlevel.work.fangandengji.FangAnCheckTestSupport.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.stubserver.StubServer;
import com.ixlevel.work.fangandengji.didui.*;
import com.ixlevel.work.fangandengji.domain.DuDaoShenPiVo;
import com.ixlevel.work.fangandengji.domain.v2.FangAnDengJiListVo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScratchSmokeTest {
	@Before
	public void login() {
		com.ixlevel.StartTestSupport.freshProcess();
		new com.ixlevel.stubserver.FangAnCheckRoutes().register(StubServer.ensureStarted());
		for (JsonElement e : StubServer.ensureStarted().list("features")) {
			if ("地堆费用核查".equals(e.getAsJsonObject().get("feature").getAsString())) {
				JsonObject c = new JsonObject(); c.addProperty("feature", "地堆督导抽查");
				e.getAsJsonObject().getAsJsonArray("children").add(c);
			}
		}
		com.ixlevel.login.JHLoginActivityTest.loginToMain();
	}

	static void idle(long ms) {
		long end = System.currentTimeMillis() + ms;
		waitFor("time", () -> System.currentTimeMillis() > end);
	}

	static ListView listOf(FragmentActivity a, int index) {
		Fragment f = a.getSupportFragmentManager().getFragments().get(index);
		return f.getView().findViewById(R.id.listview);
	}

	static <T extends Activity> T go(Activity from) {
		Intent i = shadowOf(from).getNextStartedActivity();
		System.out.println("SMOKE next " + (i == null ? null : i.getComponent().getClassName()));
		if (i == null) return null;
		try {
			@SuppressWarnings("unchecked") Class<T> c = (Class<T>) Class.forName(i.getComponent().getClassName());
			return Robolectric.buildActivity(c, i).setup().get();
		} catch (ClassNotFoundException e) { throw new RuntimeException(e); }
	}

	@Test
	public void heXiao() {
		HeXiaoListActivity hub = Robolectric.buildActivity(HeXiaoListActivity.class).setup().get();
		ListView l = listOf(hub, 0);
		idle(1500);
		System.out.println("SMOKE hexiao rows " + rows(l) + " toast " + ShadowToast.getTextOfLatestToast());
		clickRow(l, 0);
		Activity d = go(hub);
		idle(2500);
		System.out.println("SMOKE detail toast " + ShadowToast.getTextOfLatestToast() + " text " + ((android.widget.TextView) d.findViewById(R.id.tv_ddjlbnr)).getText());
		System.out.println("SMOKE famc " + ((android.widget.TextView) d.findViewById(R.id.tv_famc)).getText());
	}

	@Test
	public void diDuiHeXiao() {
		DiDuiHeXiaoListActivity hub = Robolectric.buildActivity(DiDuiHeXiaoListActivity.class).setup().get();
		ListView l = listOf(hub, 0);
		idle(1500);
		System.out.println("SMOKE ddhexiao rows " + rows(l) + " toast " + ShadowToast.getTextOfLatestToast());
		clickRow(l, 0);
		Activity d = go(hub);
		idle(2500);
		System.out.println("SMOKE dd detail toast " + ShadowToast.getTextOfLatestToast() + " text " + ((android.widget.TextView) d.findViewById(R.id.tv_ddjlbnr)).getText());
	}

	@Test
	public void diDuiDuDao() {
		DiDuiDuDaoChouChaActivity hub = Robolectric.buildActivity(DiDuiDuDaoChouChaActivity.class).setup().get();
		System.out.println("SMOKE frags " + hub.getSupportFragmentManager().getFragments());
		ListView l = listOf(hub, 0);
		inHeader(l, R.id.btn_find).performClick();
		idle(2000);
		System.out.println("SMOKE dd plans " + rows(l) + " toast " + ShadowToast.getTextOfLatestToast());
		clickRow(l, 0);
		Activity d = go(hub);
		idle(2500);
		System.out.println("SMOKE dd plan toast " + ShadowToast.getTextOfLatestToast());
		android.view.View b = com.ixlevel.work.shichangfangan.BanquetTestSupport.find(d.getWindow().getDecorView(), "点击查看客户列表");
		System.out.println("SMOKE button " + b);
		b.performClick();
		Activity cl = go(d);
		idle(2000);
		ListView cll = cl.findViewById(R.id.listview);
		System.out.println("SMOKE dd customers " + rows(cll) + " toast " + ShadowToast.getTextOfLatestToast());
		clickRow(cll, 0);
		Activity cd = go(cl);
		idle(2000);
		System.out.println("SMOKE dd customer " + ((android.widget.TextView) cd.findViewById(R.id.tv_lxr)).getText());
		android.view.View f = com.ixlevel.work.shichangfangan.BanquetTestSupport.find(d.getWindow().getDecorView(), "填写督导跟踪记录表");
		f.performClick();
		Activity form = go(d);
		idle(2000);
		System.out.println("SMOKE dd form toast " + ShadowToast.getTextOfLatestToast());
		form.findViewById(R.id.btn_submit).performClick();
		idle(500);
		System.out.println("SMOKE dd form submit " + ShadowToast.getTextOfLatestToast());
		// record tab
		ListView rec = listOf(hub, 1);
		idle(1000);
		System.out.println("SMOKE dd my records " + rows(rec));
	}

	@Test
	public void duDaoDetailAndYiShenPi() {
		DuDaoShenPiVo vo = new DuDaoShenPiVo();
		vo.setFaid("9001"); vo.setAppId("h1");
		Activity d = Robolectric.buildActivity(DuDaoDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), DuDaoDetailActivity.class)
				.putExtra("data", vo).putExtra("yiShenPi", false)).setup().get();
		idle(2500);
		System.out.println("SMOKE dudao toast " + ShadowToast.getTextOfLatestToast() + " famc " + ((android.widget.TextView) d.findViewById(R.id.tv_famc)).getText());
		inHeader((ListView) d.findViewById(R.id.listview), R.id.btn_tongyi).performClick();
		System.out.println("SMOKE dudao approve " + ShadowToast.getTextOfLatestToast());
		DuDaoYiShenPiActivity y = Robolectric.buildActivity(DuDaoYiShenPiActivity.class).setup().get();
		idle(1500);
		System.out.println("SMOKE dudao yishenpi rows " + rows((ListView) y.findViewById(R.id.listview)) + " " + ShadowToast.getTextOfLatestToast());
		ChouChaYiShenPiActivity c = Robolectric.buildActivity(ChouChaYiShenPiActivity.class).setup().get();
		idle(1500);
		System.out.println("SMOKE choucha yishenpi rows " + rows((ListView) c.findViewById(R.id.listview)) + " " + ShadowToast.getTextOfLatestToast());
		DiDuiFangAnYiShenPiActivity f = Robolectric.buildActivity(DiDuiFangAnYiShenPiActivity.class).setup().get();
		idle(1500);
		System.out.println("SMOKE dd fa yishenpi rows " + rows((ListView) f.findViewById(R.id.listview)) + " " + ShadowToast.getTextOfLatestToast());
		DiDuiChouChaYiShenPiActivity g = Robolectric.buildActivity(DiDuiChouChaYiShenPiActivity.class).setup().get();
		idle(1500);
		System.out.println("SMOKE dd cc yishenpi rows " + rows((ListView) g.findViewById(R.id.listview)) + " " + ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void hubApproveTab() {
		DiDuiFangAnDengJiMainActivity hub = Robolectric.buildActivity(DiDuiFangAnDengJiMainActivity.class).setup().get();
		idle(2000);
		ListView l = listOf(hub, 1);
		System.out.println("SMOKE approve rows " + rows(l) + " toast " + ShadowToast.getTextOfLatestToast());
		clickRow(l, 0);
		Activity d = go(hub);
		idle(2000);
		System.out.println("SMOKE approve detail " + ShadowToast.getTextOfLatestToast());
	}

	static void fill(android.view.View v) {
		if (v instanceof android.widget.EditText && ((android.widget.EditText) v).getText().length() == 0) ((android.widget.EditText) v).setText("1");
		if (v instanceof android.widget.Spinner && ((android.widget.Spinner) v).getAdapter() != null && ((android.widget.Spinner) v).getAdapter().getCount() > 1) ((android.widget.Spinner) v).setSelection(1);
		if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) fill(((android.view.ViewGroup) v).getChildAt(i));
	}

	@Test
	public void genZongSubmit() {
		FangAnDengJiListVo plan = new com.google.gson.Gson().fromJson(StubServer.ensureStarted().list("fadjPlans").get(0), FangAnDengJiListVo.class);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GenZongJiLuBiaoActivity.class)
				.putExtra("faid", plan.getFaid()).putExtra("hdsj", plan.getHdsjShow()).putExtra("data", plan);
		GenZongJiLuBiaoActivity form = Robolectric.buildActivity(GenZongJiLuBiaoActivity.class, intent).setup().get();
		idle(2500);
		form.findViewById(R.id.btn_submit).performClick();
		idle(500);
		System.out.println("SMOKE gz submit " + ShadowToast.getTextOfLatestToast() + " items " + ((android.widget.LinearLayout) form.findViewById(R.id.linearlayout_contents)).getChildCount());
		fill(form.findViewById(R.id.linearlayout_contents));
		((android.widget.EditText) form.findViewById(R.id.et_ddy2)).setText("李四");
		((android.widget.EditText) form.findViewById(R.id.et_hbje)).setText("500");
		((android.widget.TextView) form.findViewById(R.id.tv_hdlx_msg)).setText("普通陈列");
		((android.widget.EditText) form.findViewById(R.id.et_fagj)).setText("2");
		((android.widget.Spinner) form.findViewById(R.id.spinnerSplc)).setSelection(1);
		java.io.File sign = new java.io.File(form.getFilesDir(), "sign.png");
		try { new java.io.FileOutputStream(sign).close(); } catch (Exception e) { throw new RuntimeException(e); }
		for (int id : new int[]{R.id.btn_qianziyijian, R.id.btn_qianziyijian02}) {
			form.findViewById(id).performClick();
			shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("path", sign.getPath()));
		}
		form.findViewById(R.id.btn_submit).performClick();
		idle(3000);
		System.out.println("SMOKE gz submit2 " + ShadowToast.getTextOfLatestToast() + " records " + StubServer.ensureStarted().list("ccRecords"));
	}
}
