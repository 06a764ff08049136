package com.ixlevel.im.conversation;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ixlevel.base.BaseFragment;
import com.ixlevel.jiuheproject.R;

/**
 * The message tab: the list of conversations; empty while no chat service is connected.
 */
public class ConversationFragment extends BaseFragment {
	private ListView listView;

	@Override
	protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.conversation_fragment_start, container, false);
	}

	@Override
	protected void findViewByid(View view) {
		listView = (ListView) view.findViewById(R.id.list);
		listView.setEmptyView(view.findViewById(R.id.tv_empty));
	}

	@Override
	protected void setListener() {
	}

	@Override
	protected void processLogic() {
	}

	@Override
	public void onClick(View v) {
	}
}
