/*
 * Shows the message list for the login in the userId extra and appends each message sent from
 * here. initData needs the views found in initViews and fills the adapter once from the chat
 * service; after that, only messages sent from this screen are added. The title and every row use
 * nameOf, so a contact without a name shows as his login.
 */
package com.ixlevel.im.ui;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.LocalChatService;
import com.ixlevel.base.BaseActivity;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.chat.domain.User;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.utils.DateUtils;
import com.ixlevel.widget.JTitleBar;

/**
 * The conversation with one user (extra "userId", his login): the messages sent between the two,
 * oldest first, and a box to send another through the chat service.
 */
public class ChatActivity extends BaseActivity {
	private JTitleBar titleBar;
	private ListView listView;
	private EditText messageEdit;
	private String userId;
	private String me;
	private ArrayAdapter<LocalChatService.Message> adapter;

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_chat_main);
	}

	@Override
	protected void initViews() {
		titleBar = (JTitleBar) findViewById(R.id.title_bar);
		listView = (ListView) findViewById(R.id.list);
		messageEdit = (EditText) findViewById(R.id.et_sendmessage);
	}

	@Override
	protected void initData() {
		userId = getIntent().getStringExtra("userId");
		me = BaseApplication.getInstance().getCurrentUserId();
		titleBar.setTitle(nameOf(userId));
		titleBar.setLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back(v);
			}
		});
		adapter = new ArrayAdapter<LocalChatService.Message>(this, android.R.layout.simple_list_item_2, android.R.id.text1) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				// Each row is headed by the sender's name, which is how the two sides are told
				// apart.
				LocalChatService.Message m = getItem(position);
				((TextView) view.findViewById(android.R.id.text1)).setText(nameOf(m.from) + "  "
						+ DateUtils.formatDateTime(m.time));
				((TextView) view.findViewById(android.R.id.text2)).setText(m.text);
				return view;
			}
		};
		adapter.addAll(LocalChatService.get(this).getMessages(me, userId));
		listView.setAdapter(adapter);
	}

	@Override
	protected void initListeners() {
		findViewById(R.id.btn_send).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_send) {
			String text = messageEdit.getText().toString();
			// Blank or whitespace-only text is not sent; anything else is sent exactly as typed,
			// spaces included.
			if (TextUtils.isEmpty(text.trim())) {
				return;
			}
			// send returns the stored message, which goes straight to the bottom of the list
			// without a reload.
			adapter.add(LocalChatService.get(this).send(me, userId, text));
			messageEdit.setText("");
		}
	}

	/** The contact's name, or the login when he is not among the contacts. */
	private String nameOf(String login) {
		User user = BaseApplication.getInstance().getOnlineUsers().get(login);
		return user != null && !TextUtils.isEmpty(user.getName()) ? user.getName() : login;
	}
}
