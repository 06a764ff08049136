/*
 * Has no screen of its own: it starts the picker once, ends as soon as the picker returns, and
 * passes the result on as its own.
 */
package com.ixlevel.work.select_users;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixlevel.base.BaseApplication;
import com.ixlevel.chat.GroupPickContactsActivity;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The people picker the work screens open: it runs GroupPickContactsActivity (isAll: every user
 * from the server, type 1; otherwise the stored contacts) and hands back the picked logins under
 * "newmembers" as a list, leaving out the current user unless canSelectMe.
 */
public class SelectUsersMainActivity extends Activity {
	private static final int PICK = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The picker starts only on first creation, so a recreated activity waits for the pending
		// result instead of opening a second picker.
		if (savedInstanceState == null) {
			Intent pick = new Intent(this, GroupPickContactsActivity.class);
			pick.putExtra("type", getIntent().getBooleanExtra("isAll", false) ? 1 : 0);
			pick.putExtra("isbind", false);
			startActivityForResult(pick, PICK);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancel, a null Intent or a missing member array all end as RESULT_CANCELED with no
		// extras.
		if (resultCode != RESULT_OK || data == null || data.getStringArrayExtra("newmembers") == null) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		// Copied into an ArrayList because the list from Arrays.asList has a fixed size, and
		// remove on it would throw.
		ArrayList<String> members = new ArrayList<String>(Arrays.asList(data.getStringArrayExtra("newmembers")));
		if (!getIntent().getBooleanExtra("canSelectMe", true)) {
			// Removes only the first match; for example, [a, me, b] becomes [a, b].
			members.remove(BaseApplication.getInstance().getCurrentUserId());
		}
		setResult(RESULT_OK, new Intent().putStringArrayListExtra("newmembers", members));
		finish();
	}
}
