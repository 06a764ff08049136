/*
 * Uses the SubordinateTaskMainActivity user list as a picker by overriding the row tap.
 */
package com.ixlevel.work.subordinate_task;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixlevel.chat.domain.User;

/**
 * Picks one subordinate from the 下属工作 user list and hands back its login ("data") and name
 * ("name"), as the approved-plan screens filter by applicant.
 */
public class SelectSubordinateUser extends SubordinateTaskMainActivity {

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Header rows map to no User, so the tap is ignored.
		User user = (User) parent.getItemAtPosition(position);
		if (user == null) {
			return;
		}
		// The extras go back to the caller's onActivityResult with RESULT_OK.
		setResult(RESULT_OK, new Intent().putExtra("data", user.getLogin()).putExtra("name", user.getName()));
		finish();
	}
}
