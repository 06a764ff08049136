/*
 * Exercises the login screen through Robolectric against the stub server, starting each test from
 * a fresh process. login fills the form as a user would, first confirming the privacy popup when
 * one shows. loginToMain waits for the main-screen intent, so other test classes can start from a
 * logged-in user. The tests cover the first-start consent popup, the empty-field and
 * unticked-consent checks, a wrong password and an unreadable answer. They also cover the sync
 * after login, a failed department load that returns to login, and auto-login.
 */
package com.ixlevel.login;

import static com.ixlevel.StartTestSupport.dialogShows;
import static com.ixlevel.StartTestSupport.shownDialogWith;
import static com.ixlevel.StartTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.ixlevel.StartTestSupport;
import com.ixlevel.activity.MainActivity;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.im.IMHelper;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start and the login screen: consent, the login checks, the server's answer, and the
 * post-login sync that opens the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class JHLoginActivityTest {

	@Before
	public void setUp() {
		StartTestSupport.freshProcess();
	}

	/** Fills the form as a user would and presses 登录. */
	static JHLoginActivity login(String user, String password, boolean privacyTicked) {
		// setup runs create, start and resume, where a first start shows the privacy popup.
		JHLoginActivity activity = Robolectric.buildActivity(JHLoginActivity.class).setup().get();
		// shownDialogWith gives the showing dialog that holds the confirm button, or null when
		// there is none.
		Dialog privacy = shownDialogWith(R.id.btn_confir);
		if (privacy != null) {
			privacy.findViewById(R.id.btn_confir).performClick();
		}
		((EditText) activity.findViewById(R.id.et_username)).setText(user);
		((EditText) activity.findViewById(R.id.et_password)).setText(password);
		((CheckBox) activity.findViewById(R.id.cb_privacy)).setChecked(privacyTicked);
		activity.findViewById(R.id.btn_login).performClick();
		return activity;
	}

	/** Logs the seeded user in and returns the intent that opens the main screen. */
	public static Intent loginToMain() {
		JHLoginActivity activity = login("13800000001", "123456", true);
		// Login and the sync finish later than the click, so the test polls until the login screen
		// has started its next activity.
		waitFor("the main screen", () -> shadowOf(activity).peekNextStartedActivity() != null);
		// getNextStartedActivity pops the intent, so each caller gets it once.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void freshInstallShowsPrivacyPopupAndAcceptingLeavesLoginScreen() {
		JHLoginActivity activity = Robolectric.buildActivity(JHLoginActivity.class).setup().get();
		Dialog privacy = shownDialogWith(R.id.btn_confir);
		assertNotNull("privacy popup shown", privacy);

		privacy.findViewById(R.id.btn_confir).performClick();

		// Accepting closes the popup but keeps the login screen with its form visible.
		assertFalse(privacy.isShowing());
		assertFalse(activity.isFinishing());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.et_username).getVisibility());
	}

	@Test
	public void emptyUserNameOrPasswordShowsMessageAndStays() {
		JHLoginActivity activity = login("", "123456", true);
		// An empty user name is refused on the screen with a toast.
		assertEquals("用户名不能为空！", ShadowToast.getTextOfLatestToast());

		((EditText) activity.findViewById(R.id.et_username)).setText("13800000001");
		// With a user name set, the same click now fails on the empty password.
		activity.findViewById(R.id.btn_login).performClick();
		assertEquals("密码不能为空！", ShadowToast.getTextOfLatestToast());

		assertFalse(activity.isFinishing());
		// No screen starts while a field is missing.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void privacyUntickedShowsDialog() {
		JHLoginActivity activity = login("13800000001", "123456", false);
		// With consent unticked, a dialog asks for it and nothing starts.
		assertTrue(dialogShows("请先同意用户协议和隐私政策"));
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void wrongPasswordShowsServerMessage() {
		JHLoginActivity activity = login("13800000001", "wrong", true);
		waitFor("the server's answer", () -> ShadowToast.getTextOfLatestToast() != null);
		// The toast shows the server's message followed by its code.
		assertEquals("密码错误 code：pwd_error", ShadowToast.getTextOfLatestToast());
		assertFalse(IMHelper.getInstance().isLoggedIn());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void unreadableLoginAnswerHidesProgressAndShowsFailure() {
		// The stub answers the login path with plain text instead of JSON, and the screen reports
		// a failure with HTTP code 200.
		StubServer.ensureStarted().on("/Platform/Mobile/Login.ashx", r -> "系统维护中");
		JHLoginActivity activity = login("13800000001", "123456", true);
		waitFor("the server's answer", () -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("请求登录失败！ code：200", ShadowToast.getTextOfLatestToast());
		// The progress dialog is closed again on this failure path.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void loginSyncsAndOpensMainScreen() {
		Intent main = loginToMain();

		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertTrue(IMHelper.getInstance().isLoggedIn());
		// The current user id is the login name.
		assertEquals("13800000001", BaseApplication.getInstance().getCurrentUserId());
		// contacts, features and attendance times came from the server
		assertEquals("张三", BaseApplication.getInstance().getCurrentUser().getName());
		assertEquals("客户拜访", BaseApplication.getInstance().getFeatures().get(0).getFeature());
		assertTrue(BaseApplication.getInstance().getSharedPreferences("functionConfig", 0).getBoolean("hasKQ_DATE", false));
	}

	@Test
	public void failedLoadingReturnsToLoginWithItsMessage() {
		// A failing department endpoint breaks the sync that follows login.
		StubServer.ensureStarted().on("/EP_SystemSettings/mobile/GetDept.aspx", r -> "fail");
		JHLoginActivity activity = login("13800000001", "123456", true);
		// The login screen finishes itself and starts a new login screen.
		waitFor("the way back", activity::isFinishing);

		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(JHLoginActivity.class.getName(), next.getComponent().getClassName());
		// The failed sync leaves the user logged out.
		assertFalse(IMHelper.getInstance().isLoggedIn());
		Robolectric.buildActivity(JHLoginActivity.class, next).setup();
		// The restarted login screen shows the department-load failure in a dialog.
		assertTrue(dialogShows("获取部门数据失败！"));
	}

	@Test
	public void autoLoginWhenLoggedIn() {
		// Consent given, a stored user id and the demo flag set make the screen count the user as
		// logged in.
		StartTestSupport.privacyAccepted();
		BaseApplication.getInstance().setCurrentUserId("13800000001");
		IMHelper.getInstance().setDemoFlag(true);

		JHLoginActivity activity = Robolectric.buildActivity(JHLoginActivity.class).setup().get();

		// Building the screen with that state goes straight to the main screen and finishes the
		// login screen without any click.
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}
}
