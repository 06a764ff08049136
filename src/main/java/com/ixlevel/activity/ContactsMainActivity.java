/*
 * Hosts ContactsFragment in fl_contacts_main under a title bar whose back button calls back.
 * onContactsLoaded forwards a reload to the fragment once initListeners has found or added it.
 */
package com.ixlevel.activity;

import android.view.View;

import com.ixlevel.base.BaseActivity;
import com.ixlevel.chat.ContactsFragment;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.widget.JTitleBar;

/**
 * The contacts host (通讯录): holds ContactsFragment, whose pages list everyone, the department
 * tree and the groups. ContactListFragment calls onContactsLoaded after it reloads the contacts.
 */
public class ContactsMainActivity extends BaseActivity {
	private ContactsFragment contactsFragment;
	private JTitleBar titleBar;

	/** The contacts were loaded again: every page shows the new list. */
	public void onContactsLoaded() {
		// Stays null until initListeners runs, so an early call does nothing.
		if (contactsFragment != null) {
			contactsFragment.refresh();
		}
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_contacts_main);
	}

	@Override
	protected void initViews() {
		titleBar = (JTitleBar) findViewById(R.id.title_bar);
		titleBar.setTitle("通讯录");
	}

	@Override
	protected void initData() {
		titleBar.setLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back(v);
			}
		});
	}

	@Override
	protected void initListeners() {
		// After the activity is re-created, the fragment manager already holds the earlier
		// ContactsFragment. Reusing it avoids adding a second copy over it and keeps
		// onContactsLoaded pointed at the one on screen.
		if (getSupportFragmentManager().findFragmentById(R.id.fl_contacts_main) instanceof ContactsFragment) {
			contactsFragment = (ContactsFragment) getSupportFragmentManager().findFragmentById(R.id.fl_contacts_main);
			return;
		}
		contactsFragment = new ContactsFragment();
		getSupportFragmentManager().beginTransaction().add(R.id.fl_contacts_main, contactsFragment).commit();
	}

	@Override
	public void onClick(View v) {
	}
}
