package com.ixlevel.im.conversation;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ixlevel.activity.ContactsMainActivity;
import com.ixlevel.base.BaseFragment;
import com.ixlevel.jiuheproject.R;

/**
 * The message tab: the list of conversations, empty while no chat service is connected; its
 * title bar opens the contacts (通讯录).
 */
public class ConversationFragment extends BaseFragment {
	private ListView listView;
	private View contactsButton;

	@Override
	protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.conversation_fragment_main, container, false);
	}

	@Override
	protected void findViewByid(View view) {
		listView = (ListView) view.findViewById(R.id.list);
		listView.setEmptyView(view.findViewById(R.id.tv_empty));
		contactsButton = view.findViewById(R.id.btn_contacts_main);
	}

	@Override
	protected void setListener() {
		contactsButton.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_contacts_main) {
			startActivity(new Intent(getActivity(), ContactsMainActivity.class));
		}
	}
}
