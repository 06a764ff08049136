/*
 * Logs in once, then delivers market-plan pushes one after another through LocalPushService, each
 * with its msgType as the value. For each push the test waits for the per-value unread count, taps
 * the notification by sending its content intent, and checks which activity opened with which int
 * extra. All pushes share one process, so the group counters add up across the calls, which the
 * totals at the end rely on.
 */
package com.ixlevel.push;

import static com.ixlevel.StartTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;

import com.ixlevel.StartTestSupport;
import com.ixlevel.login.JHLoginActivityTest;
import com.ixlevel.utils.WorkUnreadCinfigUtils;
import com.ixlevel.work.hexiao.ChouChaShenPiListActivity;
import com.ixlevel.work.shichangfangan.mianpin.MianPinMainActivity;
import com.ixlevel.work.shichangfangan.pinjianhui.PinJianHuiMainActivity;
import com.ixlevel.work.shichangfangan.yanxi.YanXiMainActivity;
import com.ixlevel.work.shichangfangan.zhongduanwuliao.ZhongDuanWuLiaoMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.LocalPushService;

/**
 * Market-plan pushes: each plan type's handler counts its push as unread, and a tapped
 * notification opens the type's home on the right tab, or for a 核销 push the record approvals of
 * the type.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketPushTest {

	/** Delivers the push, waits for its count, taps its notification and returns what opened. */
	private static Intent deliverAndOpen(String value) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The extras JSON carries msgType equal to value. The returned id locates the posted
		// notification; a positive id means one was posted.
		int id = LocalPushService.deliverNotification("市场方案", value, "{\"msgType\":\"" + value + "\"}");
		assertTrue(id > 0);
		// Each value is delivered only once, so its own count must reach exactly 1.
		waitFor("the count of " + value, () -> WorkUnreadCinfigUtils.getInstance(app).getCount(value) == 1);
		NotificationManager nm = (NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		// Sending the content PendingIntent stands for the user tapping the notification.
		shadowOf(nm).getNotification(id).contentIntent.send();
		Intent[] opened = new Intent[1];
		// The one-element array lets the lambda keep the intent it took, since
		// getNextStartedActivity removes it from the queue.
		waitFor("the screen of " + value, () -> (opened[0] = shadowOf(app).getNextStartedActivity()) != null);
		return opened[0];
	}

	private static void assertOpens(Intent opened, Class<?> screen, String extra, int value) {
		assertEquals(screen.getName(), opened.getComponent().getClassName());
		// A default of -1 makes a missing extra fail the check.
		assertEquals(value, opened.getIntExtra(extra, -1));
	}

	@Test
	public void eachMarketHandlerCountsItsPushAndOpensItsScreen() throws Exception {
		StartTestSupport.freshProcess();
		JHLoginActivityTest.loginToMain();
		// Clears the main-screen intent left by the login, so the first poll in deliverAndOpen
		// does not return it.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		WorkUnreadCinfigUtils unread = WorkUnreadCinfigUtils.getInstance(RuntimeEnvironment.getApplication());

		// Application pushes open with openType 0 and Approval pushes with 1.
		assertOpens(deliverAndOpen("banquestsfaApplication"), YanXiMainActivity.class, "openType", 0);
		assertOpens(deliverAndOpen("pjhfaApproval"), PinJianHuiMainActivity.class, "openType", 1);
		assertOpens(deliverAndOpen("zdwlfaApplication"), ZhongDuanWuLiaoMainActivity.class, "openType", 0);
		assertOpens(deliverAndOpen("mpfaApproval"), MianPinMainActivity.class, "openType", 1);
		// The four pushes above add up to 4 in the shared market-plan counter.
		assertEquals(4, unread.getCount("push_unread_count_shi_chang_fang_an"));

		// 核销 pushes count toward the cost checks, not the market plans
		assertOpens(deliverAndOpen("zyfahxsubApplication"), ChouChaShenPiListActivity.class, "type", 1003);
		assertOpens(deliverAndOpen("salesfahxpassApplication"), ChouChaShenPiListActivity.class, "type", 1007);
		assertEquals(2, unread.getCount("push_unread_count_dudao_he_cha"));
		// The count is still 4, which shows that the two 核销 pushes went only to the cost-check
		// counter.
		assertEquals(4, unread.getCount("push_unread_count_shi_chang_fang_an"));
	}
}
