/*
 * Shows contacts sorted into named groups in an expandable list, with data read from UserDao.
 * reloadGroups fetches all group names and then each group's members, keeping the two lists
 * aligned by index, and either creates the GroupAdapter or hands it the new lists. It runs from
 * processLogic, on every resume, and again when UserShowActivity returns RESULT_OK for request
 * 100.
 */
package com.ixlevel.chat;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.ixlevel.base.BaseFragment;
import com.ixlevel.chat.adapter.GroupAdapter;
import com.ixlevel.chat.db.UserDao;
import com.ixlevel.chat.domain.User;
import com.ixlevel.jiuheproject.R;

import java.util.ArrayList;
import java.util.List;

public class ContactsByGroupFragment extends BaseFragment {
	private ExpandableListView groupListView;
	private GroupAdapter groupAdapter;
	private List<String> groupNames;
	private List<List<User>> groupMembers;

	@Override
	protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fragment_contact_bybm_layout, container,false);
	}

	@Override
	protected void findViewByid(View view) {
		groupListView = (ExpandableListView)view.findViewById(R.id.contacts_ELV);
	}

	@Override
	protected void setListener() {
		groupListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {  
            
            /**  
             * @param parent 当前ExpandableListView  
             * @param v  发生点击的Item 视图  
             * @param groupPosition  父Item 的位置(哪个Group)  
             * @param childPosition 子item 的位置（哪个child）  
             * @return true，屏蔽了以后的处理，false，相反.对于返回true的情况，  
             * 你必须确认事件已被处理，因此监听器应该只在它确实将事件处理后返回true。  
             */  
            @Override  
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {  
                // The group and child indexes pick the user; its username is what the detail page
                // receives.
                User group = groupAdapter.getUser(groupPosition, childPosition);  
                Intent intent = new Intent(getActivity(),UserShowActivity.class);
                intent.putExtra("user_id", group.getUsername());
                // Request code 100 is the one onActivityResult reloads for.
                startActivityForResult(intent, 100);
                // Returning false leaves the click open to the list's own handling.
                return false;
            }  
        });
		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or other results leave the groups as they are.
		if(resultCode != Activity.RESULT_OK){
			return;
		}
		switch (requestCode) {
		case 100:
			processLogic();
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void processLogic() {
		reloadGroups();
	}

	private void reloadGroups() {
		// 分组名称
		groupNames = UserDao.getInstance(getActivity()).getGroupNames();
		groupMembers = new ArrayList<List<User>>();
		for (String group : groupNames) {
			List<User> members = UserDao.getInstance(getActivity()).getUsersByGroup(group);
			// Members at index i belong to the group name at index i; the adapter relies on this
			// pairing.
			groupMembers.add(members);
		}

		// The adapter is created once; later reloads pass it new lists through setData instead of
		// building a new one.
		if (groupAdapter == null) {
			// 设置分组适配器
			groupAdapter = new GroupAdapter(getActivity(), groupNames,groupMembers);
			// 设置分组adapter
			groupListView.setAdapter(groupAdapter);
		}else{
			groupAdapter.setData(groupNames, groupMembers);
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		reloadGroups();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}
}
