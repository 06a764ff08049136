/*
 * Drives the display flow of a visit. A click on the visit form's entry starts the dispatcher for
 * a result, and the dispatcher is built from that started intent; the dispatcher in turn starts
 * the floor-stack and shelf screens the same way. Building each screen from the intent its caller
 * actually started keeps the extras passed along the chain real. The stack screen's save must
 * raise a dialog and the shelf screen's add must raise a toast when their data is missing.
 */
package com.ixlevel.work.khbf;

import static com.ixlevel.StartTestSupport.dialogShows;
import static com.ixlevel.StartTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlevel.StartTestSupport;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.login.JHLoginActivityTest;
import com.ixlevel.work.khda.domain.FenJiuKhdaVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Display during a visit: the visit form opens the dispatcher, which shows the server's hint and
 * opens the shelf display and the floor-stack activity; each refuses to save without its data.
 */
@RunWith(RobolectricTestRunner.class)
public class KhbfDisplayTest {

	@Test
	public void dispatcherOpensShelfAndStackScreensWhichCheckTheirData() throws Exception {
		StartTestSupport.freshProcess();
		JHLoginActivityTest.loginToMain();
		FenJiuKhdaVo customer = new FenJiuKhdaVo();
		customer.setKhdaid("3001");
		customer.setLatitude(37.2615);
		customer.setLongitude(111.788);
		KhbfAddActivitya form = Robolectric.buildActivity(KhbfAddActivitya.class,
				new Intent().putExtra("data", customer)).setup().get();
		form.findViewById(R.id.ll_clgg).performClick();
		ClggDispatchActivity dispatch = Robolectric.buildActivity(ClggDispatchActivity.class,
				shadowOf(form).getNextStartedActivityForResult().intent).setup().get();
		TextView hint = dispatch.findViewById(R.id.tv_msg);
		// The hint text is filled asynchronously from the server, so the test waits for any text
		// before comparing it.
		waitFor("the hint", () -> hint.getText().length() > 0);
		assertEquals("请先拍摄货架陈列，再登记地堆活动。", hint.getText().toString());

		dispatch.findViewById(R.id.ll_ddcl).performClick();
		DiDuiHuoDongActivity stack = Robolectric.buildActivity(DiDuiHuoDongActivity.class,
				shadowOf(dispatch).getNextStartedActivityForResult().intent).setup().get();
		LinearLayout rows = stack.findViewById(R.id.ll_content);
		// Save is clicked only after the single row is present, so the missing-photo check runs
		// against that row.
		waitFor("the stack row", () -> rows.getChildCount() == 1);
		// The save action is looked up inside the title bar by its label through withText.
		withText(stack.findViewById(R.id.title_bar), "保存").performClick();
		assertTrue(dialogShows("地堆照片不能为空！"));

		dispatch.findViewById(R.id.ll_hjcl).performClick();
		HuoJiaClggActivity shelf = Robolectric.buildActivity(HuoJiaClggActivity.class,
				shadowOf(dispatch).getNextStartedActivityForResult().intent).setup().get();
		Thread.sleep(1100); // saves within a second of the last one are ignored
		shelf.findViewById(R.id.btn_add).performClick();
		assertEquals("陈列时间不能为空！", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Depth-first search of a view tree for the first TextView whose text equals the label; it
	 * returns null when none matches, so a missing label surfaces as a NullPointerException at the
	 * caller's click.
	 */
	private static View withText(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = withText(((ViewGroup) v).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
