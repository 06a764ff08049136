/*
 * Fills a two-line list with the current user's conversations from the chat service. processLogic
 * builds the adapter, which must exist before onResume reloads it and before an item tap reads it.
 * Each row shows the other party's name (or login) and the message time, then the message text; a
 * tap hands that party's login to ChatActivity as userId.
 */
package com.ixlevel.im.conversation;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.LocalChatService;
import com.ixlevel.activity.ContactsMainActivity;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.base.BaseFragment;
import com.ixlevel.chat.domain.User;
import com.ixlevel.im.ui.ChatActivity;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.utils.DateUtils;

/**
 * The message tab: the signed-in user's conversations from the chat service, newest first, each
 * with its last message; a tap opens the conversation. Its title bar opens the contacts (通讯录).
 */
public class ConversationFragment extends BaseFragment {
	private ListView listView;
	private View contactsButton;
	private ArrayAdapter<LocalChatService.Message> adapter;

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
		// The fragment itself is the click listener; onClick below handles the contacts button.
		contactsButton.setOnClickListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), ChatActivity.class);
				// This is the same extra that ChatActivity reads to choose whose messages to show.
				intent.putExtra("userId", adapter.getItem(position).peerOf(me()));
				startActivity(intent);
			}
		});
	}

	@Override
	protected void processLogic() {
		adapter = new ArrayAdapter<LocalChatService.Message>(getActivity(), android.R.layout.simple_list_item_2, android.R.id.text1) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				LocalChatService.Message m = getItem(position);
				String peer = m.peerOf(me());
				// Falls back to the login when the user is missing from the online users map or
				// has no name.
				User user = BaseApplication.getInstance().getOnlineUsers().get(peer);
				((TextView) view.findViewById(android.R.id.text1)).setText(
						(user != null && !TextUtils.isEmpty(user.getName()) ? user.getName() : peer) + "  "
								+ DateUtils.formatDateTime(m.time));
				((TextView) view.findViewById(android.R.id.text2)).setText(m.text);
				return view;
			}
		};
		listView.setAdapter(adapter);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloading on every resume shows messages sent from ChatActivity when the user comes
		// back.
		adapter.clear();
		adapter.addAll(LocalChatService.get(getActivity()).getConversations(me()));
	}

	private String me() {
		return BaseApplication.getInstance().getCurrentUserId();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_contacts_main) {
			startActivity(new Intent(getActivity(), ContactsMainActivity.class));
		}
	}
}
