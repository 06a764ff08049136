/*
 * Checks the main screen reached through a login: that tab buttons move the pager and toggle
 * selection, that the work tab's grid is filled from the application's feature list, and that
 * logout finishes the screen and leaves the IM helper signed out. Each test starts from
 * freshProcess and the login intent, so no state carries over between tests.
 */
package com.ixlevel.activity;

import static com.ixlevel.StartTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import androidx.viewpager.widget.ViewPager;

import com.ixlevel.StartTestSupport;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.im.IMHelper;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.login.JHLoginActivity;
import com.ixlevel.login.JHLoginActivityTest;
import com.ixlevel.work.domain.FeaturesVo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The main screen after a real login: its tabs, the work tab's features, and logout.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private MainActivity main;
	private ViewPager pager;

	@Before
	public void setUp() {
		StartTestSupport.freshProcess();
		// The intent comes from JHLoginActivityTest.loginToMain, run after the reset so it meets a
		// fresh stub server.
		Intent intent = JHLoginActivityTest.loginToMain();
		main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		pager = main.findViewById(R.id.viewPager);
	}

	@Test
	public void tabsSwitchAndWorkTabListsFeatures() {
		// 我的数据 and 部门数据 are granted, so the data tab is first
		assertEquals(0, pager.getCurrentItem());
		main.findViewById(R.id.btn_msg).performClick();
		assertEquals(1, pager.getCurrentItem());
		main.findViewById(R.id.btn_work_list).performClick();
		assertEquals(2, pager.getCurrentItem());
		assertTrue(main.findViewById(R.id.btn_work_list).isSelected());
		assertFalse(main.findViewById(R.id.btn_msg).isSelected());

		GridView grid = main.findViewById(R.id.gv_work);
		// The grid fills later, so the adapter is polled before its count is compared.
		waitFor("the work grid", () -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
		// The count must equal the whole feature list held by the application.
		assertEquals(BaseApplication.getInstance().getFeatures().size(), grid.getAdapter().getCount());
		assertEquals("客户拜访", ((FeaturesVo) grid.getAdapter().getItem(0)).getFeature());

		main.findViewById(R.id.btn_setting).performClick();
		assertEquals(3, pager.getCurrentItem());
	}

	@Test
	public void logoutFromSettingsReturnsToLogin() {
		main.findViewById(R.id.btn_setting).performClick();
		main.findViewById(R.id.btn_logout).performClick();
		// Logout completes on a later main-looper turn, so the test waits for finishing before
		// reading the started activity.
		waitFor("logout", main::isFinishing);

		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(JHLoginActivity.class.getName(), next.getComponent().getClassName());
		// The IM session must be closed as well.
		assertFalse(IMHelper.getInstance().isLoggedIn());
	}
}
