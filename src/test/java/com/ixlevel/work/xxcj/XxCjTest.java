/*
 * Exercises the information-collection add screen, always reached through the module's main screen
 * and its add button. The first test waits for the server's types and checks the placeholder
 * entry. It then presses submit twice to show that the content check runs before the photo check.
 * The second seeds shared preferences with cached types and a saved draft and removes the active
 * network, then checks that the screen restores the content and selects the cached type.
 */
package com.ixlevel.work.xxcj;

import static com.ixlevel.StartTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.Spinner;

import com.ixlevel.jiuheproject.R;
import com.ixlevel.work.task.WorksbTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * 信息采集: the module opens from its feature, the add screen loads the types, and the required
 * content and photo stop a submit with the code's messages.
 */
@RunWith(RobolectricTestRunner.class)
public class XxCjTest {

	@Test
	public void featureOpensAddScreenWithTypesAndChecksRequiredFields() {
		Intent add = addScreenIntent();
		XxCjAddActivity activity = Robolectric.buildActivity(XxCjAddActivity.class, add).setup().get();
		Spinner spinner = activity.findViewById(R.id.spinner);
		waitFor("the types", () -> spinner.getAdapter() != null);
		// The count of 3 includes the 请选择 placeholder at index 0, so the server supplies the other
		// two entries.
		assertEquals(3, spinner.getAdapter().getCount());
		assertEquals("请选择", spinner.getAdapter().getItem(0).toString());

		activity.findViewById(R.id.btn_submit).performClick();
		assertEquals("内容不能为空！", ShadowToast.getTextOfLatestToast());
		((EditText) activity.findViewById(R.id.content_et)).setText("新品上市");
		// With the content filled the first check passes, so this toast must come from the photo
		// check.
		activity.findViewById(R.id.btn_submit).performClick();
		assertEquals("最少上传一张照片！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void offlineWithCachedTypesRestoresTheSavedDraft() {
		Intent add = addScreenIntent();
		Application app = RuntimeEnvironment.getApplication();
		// The cached list holds one type whose id 7 matches the draft's sp_type below, which lets
		// the spinner select 竞品信息.
		app.getSharedPreferences("functionConfig", Context.MODE_PRIVATE).edit()
				.putString("xxcjJson", "[{\"id\":\"7\",\"name\":\"竞品信息\"}]").commit();
		app.getSharedPreferences("sp_xxcj", Context.MODE_PRIVATE).edit()
				.putString("sp_type", "7").putString("sp_content", "新品上市").commit();
		// A null active network is the offline case, so the screen has to rely on the cached types
		// and the draft.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

		XxCjAddActivity activity = Robolectric.buildActivity(XxCjAddActivity.class, add).setup().get();
		assertEquals("新品上市", ((EditText) activity.findViewById(R.id.content_et)).getText().toString());
		assertEquals("竞品信息", ((Spinner) activity.findViewById(R.id.spinner)).getSelectedItem().toString());
	}

	/** Opens the module from its feature and taps add; returns the add screen's intent. */
	private static Intent addScreenIntent() {
		Intent intent = WorksbTestSupport.openFeature("信息采集");
		XxCjMainActivity main = Robolectric.buildActivity(XxCjMainActivity.class, intent).setup().get();
		main.findViewById(R.id.btn_add).performClick();
		// The add click is only recorded, so callers build XxCjAddActivity from this intent
		// themselves.
		return shadowOf(main).getNextStartedActivity();
	}
}
