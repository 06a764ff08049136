/*
 * Lists one department's sub-departments and members, taking the department from the host
 * activity's intent extra named data. processLogic loads the members by department id from
 * UserDao, sets the host ConstactsShowDeptActivity's title to the department text, and builds a
 * ChatManager over the children and users. Clicking a sub-department opens another
 * ConstactsShowDeptActivity for it, so each level down adds one activity.
 */
package com.ixlevel.chat;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixlevel.base.BaseApplication;
import com.ixlevel.base.BaseFragment;
import com.ixlevel.chat.adapter.ChatManager;
import com.ixlevel.chat.db.UserDao;
import com.ixlevel.chat.domain.DeptVo;
import com.ixlevel.chat.domain.User;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.utils.ToastUtils;

import java.util.List;

public class DeptContactsFragment extends BaseFragment implements
		AdapterView.OnItemClickListener {
	private ListView listView;
	private DeptVo dept;
	private ChatManager adapter;

	@Override
	protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fragment_contact_bybm_layoutv2,
				container, false);
	}

	@Override
	protected void findViewByid(View view) {
		listView = (ListView) view.findViewById(R.id.listview);

	}

	@Override
	protected void setListener() {
		listView.setOnItemClickListener(this);
	}

	@Override
	protected void processLogic() {
		// 准备数据
		dept = (DeptVo) getActivity().getIntent().getSerializableExtra("data");
		// Without the extra a toast is shown and the adapter stays null.
		if (dept == null) {
			ToastUtils.showText(BaseApplication.getInstance(),
							"对象未找到！");
			return;
		}
		long deptId = dept.getId();
		List<User> users = UserDao.getInstance(getActivity())
				.getUsersByDeptId(deptId);
		// The cast requires the host to be a ConstactsShowDeptActivity.
		ConstactsShowDeptActivity activity = (ConstactsShowDeptActivity) getActivity();
		// The concatenation turns a null text into the title "null" instead of failing.
		activity.updateTitle("" + dept.getText());
		adapter = new ChatManager(getActivity(), dept.getChildren(),
				users);
		listView.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// View type 0 is a sub-department and 1 a member; any other type is ignored.
		int type = adapter.getItemViewType(position);
		switch (type) {
		case 0:// 部门
			DeptVo dept = (DeptVo) adapter.getItem(position);
			startActivity(new Intent(getActivity(),
					ConstactsShowDeptActivity.class).putExtra("data",
					dept));
			break;
		case 1:
			// 人员
			User user = (User) adapter.getItem(position);
			startActivity(new Intent(getActivity(),
					UserShowActivity.class).putExtra("user_id", user.getUsername()));
			break;
		}
	}

	@Override
	public void onClick(View v) {

	}

}
