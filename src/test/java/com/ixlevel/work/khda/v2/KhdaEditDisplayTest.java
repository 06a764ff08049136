/*
 * Drives the shelf-display edit screen for one customer id through its two save-time checks, in
 * order. The screen starts with only a khda id in its data extra. The test waits until one display
 * type with one item row has loaded. It then taps save with the count empty, and again with a
 * count but no period, expecting a different toast each time.
 */
package com.ixlevel.work.khda.v2;

import static com.ixlevel.StartTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.ixlevel.jiuheproject.R;
import com.ixlevel.work.khda.KhdaTestSupport;
import com.ixlevel.work.khda.domain.FenJiuKhdaVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Editing a customer's shelf display (K14): the type's items load, and saving checks the counts and the period. */
@RunWith(RobolectricTestRunner.class)
public class KhdaEditDisplayTest {

	@Test
	public void savingChecksTheCountThenThePeriod() throws Exception {
		KhdaTestSupport.loggedInWithFix();
		FenJiuKhdaVo vo = new FenJiuKhdaVo();
		vo.setKhdaid("3001");
		KhdaEditDisplayActivity edit = Robolectric.buildActivity(KhdaEditDisplayActivity.class,
				new Intent().putExtra("data", vo)).setup().get();
		ViewGroup rows = edit.findViewById(R.id.ll_display_main);
		// Both conditions are needed: the type row can appear before its item list has rows, and
		// the count field read below lives in item row 0.
		waitFor("the display type's items", () -> rows.getChildCount() == 1
				&& ((ListView) rows.getChildAt(0).findViewById(R.id.expandListView_display_list)).getChildCount() == 1);
		// The save button is later found by its text, searched only under the first child of the
		// content root's first child.
		View save = ((ViewGroup) ((ViewGroup) edit.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
		ListView items = rows.getChildAt(0).findViewById(R.id.expandListView_display_list);
		EditText count = items.getChildAt(0).findViewById(R.id.ed_text);
		KhdaSupplementTest.find(save, "保存").performClick();
		waitFor("the count check", () -> "柜：数量不能为空！".equals(ShadowToast.getTextOfLatestToast()));

		// Filling the count lets the second tap pass the first check and reach the period check.
		count.setText("2");
		KhdaSupplementTest.find(save, "保存").performClick();
		waitFor("the period check", () -> "陈列时间不能为空！".equals(ShadowToast.getTextOfLatestToast()));
	}
}
