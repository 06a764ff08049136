/*
 * Drives the typed-report add screen under Robolectric: it is reached through the work tab's
 * feature grid, and the test waits for the server's answer to fill the type spinner before
 * pressing send with the title left empty.
 */
package com.ixlevel.work.sjsb;

import static com.ixlevel.StartTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.Spinner;

import com.ixlevel.jiuheproject.R;
import com.ixlevel.work.task.WorksbTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * 事件上报 (typed reports): opens from its feature; the types come from the server, and an empty title stops the send.
 */
@RunWith(RobolectricTestRunner.class)
public class SjsbAddTest {

	@Test
	public void loadsTypesAndRequiresTitle() {
		Intent intent = WorksbTestSupport.openFeature("事件上报");
		SjsbAddActivity activity = Robolectric.buildActivity(SjsbAddActivity.class, intent).setup().get();
		Spinner spinner = activity.findViewById(R.id.spinner);
		// The adapter stays null until the types arrive, so the count of 3 below depends on that
		// answer.
		waitFor("the types", () -> spinner.getAdapter() != null);
		assertEquals(3, spinner.getAdapter().getCount());

		activity.findViewById(R.id.btn_send).performClick();
		assertEquals("标题不能为空！", ShadowToast.getTextOfLatestToast());
	}
}
