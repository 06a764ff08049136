/*
 * Acts as a screen with no layout that forwards to the contact picker and turns its reply into a
 * single-person result. onCreate starts the picker only on a fresh start, so a restored screen
 * waits for the pending result instead of opening a second picker. onActivityResult finishes
 * either way: with RESULT_CANCELED when nothing came back, and otherwise with RESULT_OK and the
 * username and nick extras.
 */
package com.ixlevel.work.shenqing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixlevel.base.BaseApplication;
import com.ixlevel.chat.GroupPickContactsActivity;
import com.ixlevel.chat.domain.User;

/**
 * Picks one person for an approval form: it runs GroupPickContactsActivity over every user (type
 * 1), as SelectUsersMainActivity does, and hands back the first picked login as "username" with
 * that user's name (the login when the name is unknown) as "nick".
 */
public class ShenQingShenPiSelectContactsActivity extends Activity {
	/**
	 * Request code for the picker; onActivityResult does not check it, because this screen starts
	 * only that one activity.
	 */
	private static final int PICK = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// After a recreate the picker result still arrives, so starting it again would stack a
		// second picker.
		if (savedInstanceState == null) {
			Intent pick = new Intent(this, GroupPickContactsActivity.class);
			pick.putExtra("type", 1);
			pick.putExtra("isbind", false);
			startActivityForResult(pick, PICK);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelling the picker can give a null Intent, so data is checked before the member list
		// is read.
		String[] members = data == null ? null : data.getStringArrayExtra("newmembers");
		// Whether the result was cancelled, missing or empty, the same RESULT_CANCELED is sent
		// back.
		if (resultCode != RESULT_OK || members == null || members.length == 0) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		String login = members[0];
		// The name comes from the online users map; a login that is not in it, or whose name is
		// empty, falls back to the login itself as nick.
		User user = BaseApplication.getInstance().getOnlineUsers().get(login);
		String nick = user != null && !TextUtils.isEmpty(user.getName()) ? user.getName() : login;
		setResult(RESULT_OK, new Intent().putExtra("username", login).putExtra("nick", nick));
		finish();
	}
}
