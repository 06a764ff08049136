package com.ixlevel.work.shichangfangan;

import static com.ixlevel.StartTestSupport.find;
import static com.ixlevel.StartTestSupport.dialogShows;
import static com.ixlevel.StartTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixlevel.StartTestSupport;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.login.JHLoginActivityTest;
import com.ixlevel.stubserver.StubServer;
import com.ixlevel.utils.CommonUtils;
import com.ixlevel.work.domain.FeaturesVo;
import com.ixlevel.work.shichangfangan.bean.LangChaoSeachShiChangFangAnBean;
import com.ixlevel.work.shichangfangan.bean.YanXiShenPiItemItemBean;
import com.ixlevel.work.shichangfangan.bean.YanXiShenQingItemBean;
import com.ixlevel.work.shichangfangan.yanxi.baifang.BaiFangStartActivity;
import com.ixlevel.work.task.WorksbTestSupport;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * The market plans' shared test steps: opening a plan type's home from the work tab (or with only
 * some of its parts granted), finding what the plan screens show, and the steps that the plan types'
 * screens share (the add form's checks, the approval's refusal, a running visit and its form).
 */
public final class BanquetTestSupport {
	private BanquetTestSupport() {
	}

	/** Logs in and taps the work tab's entry with this title; the intent of the home it starts. */
	public static Intent homeIntent(Class<? extends Activity> home, String title) {
		Intent intent = WorksbTestSupport.openFeature(title);
		assertEquals(home.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Logs in and taps the work tab's entry with this title; the home it starts. */
	public static <T extends Activity> T openHome(Class<T> home, String title) {
		return Robolectric.buildActivity(home, homeIntent(home, title)).setup().get();
	}

	/** A fresh process with the seeded user logged in (once a test: a second login finds the first's state). */
	public static void logIn() {
		StartTestSupport.freshProcess();
		JHLoginActivityTest.loginToMain();
	}

	/**
	 * Logs in with the feature granted with just these children (the seed grants each plan type all
	 * its parts, or none) and starts the screen, as the work tab starts it.
	 */
	public static <T extends Activity> T openGranted(Class<T> screen, String feature, String... children) {
		loginWith(feature, children);
		return Robolectric.buildActivity(screen).setup().get();
	}

	/** Logs the seeded user in with the feature granted with these children. */
	public static void loginWith(String feature, String... children) {
		StartTestSupport.freshProcess();
		JsonArray features = StubServer.ensureStarted().list("features");
		JsonObject granted = null;
		for (int i = 0; i < features.size(); i++) {
			if (feature.equals(features.get(i).getAsJsonObject().get("feature").getAsString())) {
				granted = features.get(i).getAsJsonObject();
			}
		}
		if (granted == null) {
			granted = new JsonObject();
			granted.addProperty("feature", feature);
			features.add(granted);
		}
		JsonArray list = new JsonArray();
		for (String c : children) {
			JsonObject child = new JsonObject();
			child.addProperty("feature", c);
			list.add(child);
		}
		granted.add("children", list);
		JHLoginActivityTest.loginToMain();
		waitFor("the features", () -> has(BaseApplication.getInstance().getFeatures(), feature));
	}

	private static boolean has(List<FeaturesVo> features, String feature) {
		for (int i = 0; features != null && i < features.size(); i++) {
			if (feature.equals(features.get(i).getFeature())) {
				return true;
			}
		}
		return false;
	}

	/** A plain screen to call the plan screens' starters from, as a list calls them. */
	public static Activity plainHost() {
		return Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** An approved plan that is neither voided nor written off. */
	public static YanXiShenQingItemBean approvedPlan(String faid) {
		YanXiShenQingItemBean plan = new YanXiShenQingItemBean();
		plan.setFaid(faid);
		plan.setFabh("FA" + faid);
		plan.setJxsmc("示例经销商");
		plan.setFaksrq("2026/01/01");
		plan.setFajsrq("2026/02/01");
		plan.setSpzt("批准");
		plan.setHxzt("未核销");
		plan.setZfzt("");
		plan.setFxzt("0");
		return plan;
	}

	/** Waits until the list has a row showing this text and returns its position (headers counted). */
	public static int rowWith(ListView list, String text) {
		int[] at = {-1};
		waitFor("a row " + text, () -> {
			for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
				if (find(list.getAdapter().getView(i, null, list), text) != null) {
					at[0] = i;
					return true;
				}
			}
			return false;
		});
		return at[0];
	}

	/** Taps the list's row showing this text. */
	public static void tapRow(ListView list, String text) {
		int at = rowWith(list, text);
		list.performItemClick(list.getAdapter().getView(at, null, list), at, at);
	}

	/** The intent of the screen that from started last, which must be a type. */
	public static Intent nextIntent(Activity from, Class<? extends Activity> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** The screen that from started last, which must be a type, opened. */
	public static <T extends Activity> T next(Activity from, Class<T> type) {
		return Robolectric.buildActivity(type, nextIntent(from, type)).setup().get();
	}

	/** Taps the list's row showing this text and opens the screen it starts. */
	public static <T extends Activity> T openRow(Activity from, ListView list, String text, Class<T> type) {
		tapRow(list, text);
		return next(from, type);
	}

	/** The list of the home's tab of this type. */
	public static ListView tab(FragmentActivity home, Class<? extends Fragment> type) {
		for (Fragment f : home.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return f.getView().findViewById(R.id.listview);
			}
		}
		throw new AssertionError("no tab " + type.getSimpleName());
	}

	/** The list of the home's tab at this index. */
	public static ListView tab(FragmentActivity home, int index) {
		return home.getSupportFragmentManager().getFragments().get(index).getView().findViewById(R.id.listview);
	}

	/** Taps 活动记录 on the plan's row and opens the plan's first recorded visit from the records. */
	public static <T extends Activity> T openActivityRecord(Activity home, ListView plans, String planNumber,
			Class<? extends Activity> records, Class<T> visit) {
		find(plans.getAdapter().getView(rowWith(plans, "方案号：" + planNumber), null, plans), "活动记录").performClick();
		Activity recordList = next(home, records);
		return openRow(recordList, recordList.findViewById(R.id.listview), planNumber, visit);
	}

	/** Waits for both of the home's lists to report that their paths have no host. */
	public static void waitForBothListsFailure() {
		waitFor("both lists' failures", () -> ShadowToast.showedToast("获取数据失败0") && ShadowToast.showedToast("获取数据失败！0"));
	}

	/** Taps 添加 in the home's title bar and opens the form it starts. */
	public static <T extends Activity> T tapAdd(Activity home, Class<T> form) {
		find(home.findViewById(R.id.title_bar), "添加").performClick();
		return next(home, form);
	}

	/** Taps the form's 提交: it shows this message and stays open. */
	public static void submitStopsWith(Activity form, String message) {
		find(form.findViewById(R.id.title_bar), "提交").performClick();
		assertEquals(message, ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());
	}

	/** An add form whose dealer types come from a blanked URL stops at the name, then at the content. */
	public static void addFormStopsAtNameThenContent(Activity add) {
		waitFor("the dealer types", () -> ShadowToast.showedToast("获取经销商类型失败！0"));
		submitStopsWith(add, "方案名称不能为空！");
		((EditText) add.findViewById(R.id.et_famc)).setText("春季方案");
		submitStopsWith(add, "方案内容不能为空！");
	}

	/**
	 * Chooses a market plan in the form whose start date does not parse, then one whose start date is
	 * missing: each fills the plan number (the view planNumber) and leaves both dates.
	 */
	public static void marketPlanWithoutAUsableStartDateLeavesBothDates(Activity form, int planNumber) {
		TextView end = form.findViewById(R.id.tv_end_date);
		String endBefore = end.getText().toString();
		LangChaoSeachShiChangFangAnBean chosen = new LangChaoSeachShiChangFangAnBean();
		chosen.setRoywsq_bh("LC-2024-007");
		chosen.setRoywsq_rq4("2024/05/31");
		for (String start : new String[]{"2024年3月1日", null}) {
			chosen.setRoywsq_rq3(start);
			form.findViewById(R.id.ll_sel_lang_chang_shi_chang_fang_an).performClick();
			shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK,
					new Intent().putExtra("data", chosen));
			assertEquals("LC-2024-007", ((TextView) form.findViewById(planNumber)).getText().toString());
			assertEquals(endBefore, end.getText().toString());
		}
	}

	/** Taps the button: a dialog shows this message and the screen stays open. */
	public static void tapShowsDialog(Activity screen, int button, String message) {
		screen.findViewById(button).performClick();
		assertTrue(dialogShows(message));
		assertFalse(screen.isFinishing());
	}

	/**
	 * Opens a plan waiting for my approval whose detail URL is blank in the first commit: the detail
	 * reports the failure, and approving without an opinion is refused.
	 */
	public static <T extends Activity> T pendingDetailRefusesApprovalWithoutOpinion(Class<T> detailType, String faid) {
		YanXiShenPiItemItemBean item = new YanXiShenPiItemItemBean();
		item.setFaid(faid);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), detailType)
				.putExtra("shenPiData", item).putExtra("isShenPi", true);
		T detail = Robolectric.buildActivity(detailType, intent).setup().get();
		waitFor("the detail failure", () -> ShadowToast.showedToast("获取数据失败！0"));
		tapShowsDialog(detail, R.id.btn_tongyi, "审批建议不能为空！");
		return detail;
	}

	/** Enters an opinion on the detail and hands back a signature from the signature pad. */
	public static void signAnOpinion(Activity detail) {
		((EditText) detail.findViewById(R.id.content_et)).setText("同意");
		detail.findViewById(R.id.btn_qianziyijian).performClick();
		Intent pad = shadowOf(detail).getNextStartedActivityForResult().intent;
		shadowOf(detail).receiveResult(pad, Activity.RESULT_OK, new Intent().putExtra("path", "sign.png"));
	}

	/**
	 * With the visit of another plan running (the rows list it first), starting this plan's visit is
	 * refused, and 继续活动 goes through the start screen straight to the visit form, which is ended.
	 */
	public static <T extends Activity> T continueTheRunningVisit(Activity home, Adapter rows, String startText,
			int fangAnType, Class<T> form) {
		find(rows.getView(1, null, new FrameLayout(home)), startText).performClick();
		assertEquals("请先完成之前活动！", ShadowToast.getTextOfLatestToast());
		find(rows.getView(0, null, new FrameLayout(home)), "继续活动").performClick();
		Intent start = nextIntent(home, BaiFangStartActivity.class);
		assertEquals(fangAnType, start.getIntExtra("fangAnType", 0));
		T visit = next(Robolectric.buildActivity(BaiFangStartActivity.class, start).setup().get(), form);
		visit.findViewById(R.id.btn_stop_khbf).performClick();
		return visit;
	}

	/** Opens the visit form of the plan (its visit already cached). */
	public static <T extends Activity> T openVisit(Class<T> form, YanXiShenQingItemBean plan) {
		return Robolectric.buildActivity(form, new Intent().putExtra("data", plan)).setup().get();
	}

	/** Ends the visit (a second after any earlier tap): it shows this message and the form stays open. */
	public static void endVisitStopsWith(Activity form, String message) {
		ReflectionHelpers.setStaticField(CommonUtils.class, "lastClickTime", 0L);
		form.findViewById(R.id.btn_stop_khbf).performClick();
		assertEquals(message, ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());
	}
}
