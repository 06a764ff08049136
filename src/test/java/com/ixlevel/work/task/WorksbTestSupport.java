/*
 * Lets the module tests reach a feature the way a user does. It resets process state, logs in to
 * the main screen and switches to the work tab. It then waits for the feature grid to load and
 * clicks the cell whose FeaturesVo feature equals the title. The caller receives the recorded
 * intent and builds the target activity from it.
 */
package com.ixlevel.work.task;

import static com.ixlevel.StartTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import com.ixlevel.StartTestSupport;
import com.ixlevel.activity.MainActivity;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.login.JHLoginActivityTest;
import com.ixlevel.work.domain.FeaturesVo;

import org.robolectric.Robolectric;

/**
 * Logs the seeded user in and taps a work-tab feature, as a user opens a module.
 */
public final class WorksbTestSupport {
	private WorksbTestSupport() {
	}

	/** The intent the work tab's cell with this title starts. */
	public static Intent openFeature(String title) {
		StartTestSupport.freshProcess();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, JHLoginActivityTest.loginToMain()).setup().get();
		main.findViewById(R.id.btn_work_list).performClick();
		GridView grid = main.findViewById(R.id.gv_work);
		waitFor("the work grid", () -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (title.equals(((FeaturesVo) grid.getAdapter().getItem(i)).getFeature())) {
				grid.performItemClick(null, i, i);
				Intent feature = shadowOf(main).getNextStartedActivity();
				// the main screen's first-run guide is left behind it, not a screen the test starts
				shadowOf(main).clearNextStartedActivities();
				return feature;
			}
		}
		// Reached only when no cell matches, so a misspelled title fails the test here.
		throw new AssertionError("no feature " + title);
	}
}
