/*
 * Drives the contacts screens through Robolectric after a real login against the stub server. Each
 * test starts from a main screen built with the intent that the login flow returns. Helpers open
 * the contacts from the message tab and unwrap the list's header adapter, so counts cover contacts
 * only. The tests check the letter-sorted list and its search, a profile, the department
 * drill-down and the group tab, and the picker's select-all and invert buttons. They also cover
 * the database upgrade from version 10, and a chat started from a daily report that then shows in
 * the message tab and reopens.
 */
package com.ixlevel.chat;

import static com.ixlevel.StartTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ixlevel.StartTestSupport;
import com.ixlevel.activity.ContactsMainActivity;
import com.ixlevel.activity.MainActivity;
import com.ixlevel.chat.db.ChatDbHelper;
import com.ixlevel.chat.domain.DeptVo;
import com.ixlevel.chat.domain.User;
import com.ixlevel.im.IMHelper;
import com.ixlevel.im.conversation.ConversationFragment;
import com.ixlevel.im.ui.ChatActivity;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.login.JHLoginActivityTest;
import com.ixlevel.work.gzrb.GzRbMainActivity;
import com.ixlevel.work.khda.db.KhCllxDao;
import com.ixlevel.work.khda.domain.KhCllxVo;
import com.ixlevel.work.select_users.SelectUsersMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/**
 * The contacts (通讯录) from the message tab: everyone by pinyin letter with search, the
 * department tree, the groups, a profile; and the people picker the work screens open.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsMainTest {
	/**
	 * Main screen of the logged-in seeded user, rebuilt for every test by setUp.
	 */
	private MainActivity main;

	@Before
	public void setUp() {
		// Reset through StartTestSupport before logging in, so each test builds its main screen
		// from its own login.
		StartTestSupport.freshProcess();
		// loginToMain logs in and returns the intent the login screen started; setup() runs the
		// main screen's create, start and resume with it.
		main = Robolectric.buildActivity(MainActivity.class, JHLoginActivityTest.loginToMain()).setup().get();
	}

	private ContactsMainActivity openContacts() {
		// The contacts button sits on the message tab, so that tab is shown first.
		main.findViewById(R.id.btn_msg).performClick();
		main.findViewById(R.id.btn_contacts_main).performClick();
		// Robolectric only records started activities: the next one is popped here and built by
		// hand, as the tests do for every screen they follow.
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(ContactsMainActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(ContactsMainActivity.class, next).setup().get();
	}

	/** The contacts without the list's headers and footer. */
	private static ListAdapter contacts(ListView list) {
		// The contacts list carries header views, so its adapter is a HeaderViewListAdapter, and
		// unwrapping it makes getCount count contacts only; before any adapter is set this returns
		// null.
		return list.getAdapter() == null ? null : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	@Test
	public void contactListIsSortedByLetterSearchesAndOpensProfile() {
		ContactsMainActivity contacts = openContacts();
		ListView list = contacts.findViewById(R.id.list);
		// Loading shows a progress dialog, and its closing marks the contacts as loaded.
		waitFor("contacts loaded", () -> !ShadowDialog.getLatestDialog().isShowing());
		// The stub server seeds two contacts.
		assertEquals(2, contacts(list).getCount());
		// rows 0 and 1 are the pull-to-refresh header and the search bar; 李四 (L) sorts before 张三 (Z)
		assertEquals("李四", ((User) list.getItemAtPosition(2)).getName());
		// getHeader is the pinyin letter the row is grouped under.
		assertEquals("L", ((User) list.getItemAtPosition(2)).getHeader());
		assertEquals("张三", ((User) list.getItemAtPosition(3)).getName());

		((EditText) contacts.findViewById(R.id.query)).setText("张");
		// The filtered result is awaited by its count: one match for the typed character.
		waitFor("the search", () -> contacts(list).getCount() == 1);
		assertEquals("张三", ((User) list.getItemAtPosition(2)).getName());
		((EditText) contacts.findViewById(R.id.query)).setText("");
		// Clearing the query brings both contacts back.
		waitFor("the search cleared", () -> contacts(list).getCount() == 2);

		// performItemClick positions count the two header rows, so position 3 is the second
		// contact.
		list.performItemClick(null, 3, 0);
		Intent profile = shadowOf(contacts).getNextStartedActivity();
		assertEquals(UserShowActivity.class.getName(), profile.getComponent().getClassName());
		// The profile intent carries the tapped contact's id under user_id.
		assertEquals("13800000001", profile.getStringExtra("user_id"));

		// another's profile comes from the contacts and offers no editing
		list.performItemClick(null, 2, 0);
		// Building the started profile shows the other contact's name and email from the contacts
		// data.
		UserShowActivity other = Robolectric.buildActivity(UserShowActivity.class, shadowOf(contacts).getNextStartedActivity()).setup().get();
		assertEquals("李四", ((TextView) other.findViewById(R.id.name_tv)).getText().toString());
		assertEquals("lisi@company.example", ((TextView) other.findViewById(R.id.email_tv)).getText().toString());
		assertEquals(View.GONE, other.findViewById(R.id.btn_update).getVisibility());
	}

	@Test
	public void tappingTheSearchBarRowOpensNothing() {
		ContactsMainActivity contacts = openContacts();
		ListView list = contacts.findViewById(R.id.list);
		waitFor("contacts loaded", () -> !ShadowDialog.getLatestDialog().isShowing());
		// Earlier starts are cleared, so a null next activity can only mean that the tap on row 1
		// started nothing.
		shadowOf(contacts).clearNextStartedActivities();
		// Position 1 is the search-bar header row.
		list.performItemClick(null, 1, 0);
		assertNull(shadowOf(contacts).getNextStartedActivity());
	}

	@Test
	public void departmentPageDrillsDownAndGroupPageListsGroups() {
		ContactsMainActivity contacts = openContacts();
		ViewPager pager = contacts.findViewById(R.id.users_viewpager);
		// btn_bms moves the pager to the department page, index 1, and marks itself selected.
		contacts.findViewById(R.id.btn_bms).performClick();
		assertEquals(1, pager.getCurrentItem());
		assertTrue(contacts.findViewById(R.id.btn_bms).isSelected());

		ListView depts = contacts.findViewById(R.id.listview);
		// The department tree loads on its own, so the wait is for a non-empty adapter.
		waitFor("the department tree", () -> depts.getAdapter() != null && depts.getAdapter().getCount() > 0);
		// Item 0 is the root company department.
		assertEquals("示例公司", ((DeptVo) depts.getAdapter().getItem(0)).getText());
		depts.performItemClick(null, 0, 0);
		Intent next = shadowOf(contacts).getNextStartedActivity();
		assertEquals(ConstactsShowDeptActivity.class.getName(), next.getComponent().getClassName());

		// The department screen lists the root's child departments, two in the seed.
		ConstactsShowDeptActivity company = Robolectric.buildActivity(ConstactsShowDeptActivity.class, next).setup().get();
		ListView children = company.findViewById(R.id.listview);
		assertEquals(2, children.getAdapter().getCount());
		assertEquals("销售一部", ((DeptVo) children.getAdapter().getItem(0)).getText());
		children.performItemClick(null, 0, 0);
		ConstactsShowDeptActivity sales = Robolectric.buildActivity(ConstactsShowDeptActivity.class,
				shadowOf(company).getNextStartedActivity()).setup().get();
		ListView people = sales.findViewById(R.id.listview);
		// In the leaf department the first row has view type 1 and holds a User rather than a
		// DeptVo.
		assertEquals(1, people.getAdapter().getItemViewType(0));
		assertEquals("张三", ((User) people.getAdapter().getItem(0)).getName());

		pager.setCurrentItem(2);
		// Idling the main looper lets the pager settle and the groups page fill its list.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		ExpandableListView groups = contacts.findViewById(R.id.contacts_ELV);
		assertEquals(2, groups.getExpandableListAdapter().getGroupCount());
		// After the pager is moved by code to page 2, the department button stays selected, and
		// the test pins that.
		assertTrue(contacts.findViewById(R.id.btn_bms).isSelected());
	}

	@Test
	public void pickerReturnsSelectionWithoutCurrentUser() {
		// isAll false and canSelectMe false ask the picker for a chosen subset that leaves out the
		// current user.
		Intent open = new Intent(main, SelectUsersMainActivity.class).putExtra("isAll", false).putExtra("canSelectMe", false);
		SelectUsersMainActivity select = Robolectric.buildActivity(SelectUsersMainActivity.class, open).setup().get();
		// The picker opens the contact chooser for a result; the same intent is reused below to
		// deliver the result back.
		Intent pickIntent = shadowOf(select).getNextStartedActivityForResult().intent;
		GroupPickContactsActivity pick = Robolectric.buildActivity(GroupPickContactsActivity.class, pickIntent).setup().get();
		ListView list = pick.findViewById(R.id.list);
		// The chooser lists both seeded contacts, the current user included.
		assertEquals(2, contacts(list).getCount());

		pick.findViewById(R.id.btn_qx).performClick();
		// save is called directly with a null view; it finishes the chooser with the chosen ids
		// under newmembers.
		pick.save(null);
		assertTrue(pick.isFinishing());
		Intent picked = shadowOf(pick).getResultIntent();
		// Select-all picks both ids.
		assertEquals(2, picked.getStringArrayExtra("newmembers").length);

		// Handing the chooser's result back to the picker drops the current user's id, so one of
		// the two ids remains.
		shadowOf(select).receiveResult(pickIntent, Activity.RESULT_OK, picked);
		ArrayList<String> members = shadowOf(select).getResultIntent().getStringArrayListExtra("newmembers");
		assertEquals(1, members.size());
		assertEquals("13800000002", members.get(0));

		// 反选 after 全选 leaves nobody picked
		GroupPickContactsActivity again = Robolectric.buildActivity(GroupPickContactsActivity.class, pickIntent).setup().get();
		again.findViewById(R.id.btn_qx).performClick();
		again.findViewById(R.id.btn_fx).performClick();
		again.save(null);
		assertEquals(0, shadowOf(again).getResultIntent().getStringArrayExtra("newmembers").length);
		// The earlier result list still lacks the logged-in user's id.
		assertFalse(members.contains("13800000001"));
	}

	@Test
	public void databaseOfAnOldVersionGainsTheVehicleTypeTable() {
		// The chat database file is named after the current user name.
		String name = IMHelper.getInstance().getCurrentUsername() + ".db";
		// The helper's instance is released before the delete, so the next DAO opens the file
		// anew.
		ChatDbHelper.getInstance(main).releaseInstance();
		main.deleteDatabase(name);
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(main.getDatabasePath(name), null);
		// An empty file stamped version 10 makes the helper take its upgrade path when it next
		// opens it.
		old.setVersion(10);
		old.close();
		KhCllxVo car = new KhCllxVo();
		car.setCllxId("1");
		car.setCllxName("轿车");
		// Saving through KhCllxDao opens the helper and so runs the upgrade; without the
		// vehicle-type table the save and the read back could not succeed.
		new KhCllxDao(main).save(car);
		assertEquals("轿车", new KhCllxDao(main).findById("1").getCllxName());
	}

	@Test
	public void chatFromAReportIsListedInTheMessageTabAndReopens() {
		// The report is opened for another user's id; its chat button starts a chat with that id
		// under userId.
		Intent report = new Intent(main, GzRbMainActivity.class).putExtra("username", "13800000002").putExtra("xsgz", true);
		GzRbMainActivity gzrb = Robolectric.buildActivity(GzRbMainActivity.class, report).setup().get();
		gzrb.findViewById(R.id.btn_chat).performClick();
		Intent next = shadowOf(gzrb).getNextStartedActivity();
		assertEquals("13800000002", next.getStringExtra("userId"));
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, next).setup().get();
		ListView messages = chat.findViewById(R.id.list);
		chat.findViewById(R.id.btn_send).performClick();
		// Send with an empty input adds no message.
		assertEquals(0, messages.getAdapter().getCount());
		((EditText) chat.findViewById(R.id.et_sendmessage)).setText("明天拜访客户");
		chat.findViewById(R.id.btn_send).performClick();
		// Typed text sends exactly one message into the list.
		assertEquals(1, messages.getAdapter().getCount());

		// A new main screen, built without an intent, reads the conversation back.
		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		again.findViewById(R.id.btn_msg).performClick();
		ListView conversations = null;
		// The conversation list lives in a fragment of the message tab, so it is found through the
		// fragment manager.
		for (androidx.fragment.app.Fragment f : again.getSupportFragmentManager().getFragments()) {
			if (f instanceof ConversationFragment) {
				conversations = f.getView().findViewById(R.id.list);
			}
		}
		assertEquals(1, conversations.getAdapter().getCount());
		// Row 0 is rendered so that its two text lines can be read: the contact's name first, then
		// the last message.
		View row = conversations.getAdapter().getView(0, null, conversations);
		assertTrue(((TextView) row.findViewById(android.R.id.text1)).getText().toString().startsWith("李四"));
		assertEquals("明天拜访客户", ((TextView) row.findViewById(android.R.id.text2)).getText().toString());
		// Tapping the conversation reopens the chat, which shows the one message sent above.
		conversations.performItemClick(row, 0, 0);
		Intent reopen = shadowOf(again).getNextStartedActivity();
		ChatActivity chatAgain = Robolectric.buildActivity(ChatActivity.class, reopen).setup().get();
		assertEquals(1, ((ListView) chatAgain.findViewById(R.id.list)).getAdapter().getCount());
	}
}
