/*
 * Shows three contact pages in a ViewPager under two tab buttons and keeps the selected button in
 * step with the current page. findViewByid binds the views that setListener and processLogic then
 * use. Tab clicks move the pager, and any page change, from a click or a swipe, updates the
 * buttons through onPageSelected.
 */
package com.ixlevel.chat;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ixlevel.base.BaseFragment;
import com.ixlevel.chat.adapter.FragmentListAdapter;
import com.ixlevel.jiuheproject.R;

import java.util.ArrayList;
import java.util.List;

public class ContactsFragment extends BaseFragment implements ViewPager.OnPageChangeListener {
	private ImageButton newContactButton;

	private ViewPager usersPager;

	private Button allUsersButton;
	private Button bmsButton;

	private List<Fragment> fragments;
	private ContactListFragment conversationFragment;
	private LinearLayout titleBarLayout;

	@Override
	public void onClick(View v) {
		// Each button moves the pager to its page, selects itself and clears the other; the page
		// change also reaches onPageSelected, which sets the same states.
		switch (v.getId()) {
		case R.id.btn_All_users: // 全部用户
			usersPager.setCurrentItem(0);
			allUsersButton.setSelected(true);
			bmsButton.setSelected(false);

			break;
		case R.id.btn_bms: // 部门
			usersPager.setCurrentItem(1);
			allUsersButton.setSelected(false);
			bmsButton.setSelected(true);
			break;

		}
	}

	public void back(View view) {
		closeProgressDialog();
		getActivity().finish();
	}

	@Override
	protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.txl_main_fragment, container, false);
	}

	@Override
	protected void findViewByid(View view) {
		newContactButton = (ImageButton) view.findViewById(R.id.iv_new_contact);

		usersPager = (ViewPager) view.findViewById(R.id.users_viewpager);
		allUsersButton = (Button) view.findViewById(R.id.btn_All_users);
		bmsButton = (Button) view.findViewById(R.id.btn_bms);
		titleBarLayout = (LinearLayout) view.findViewById(R.id.ll_title_bar);
		// The layout's title bar is removed with GONE, so it takes no space here.
		titleBarLayout.setVisibility(View.GONE);
	}

	@Override
	protected void setListener() {

		allUsersButton.setOnClickListener(this);
		bmsButton.setOnClickListener(this);
		usersPager.setOnPageChangeListener(this);
	}

	@Override
	protected void processLogic() {
		// Page 0 is the contact list; the department tree and the groups follow it.
		fragments = new ArrayList<>();
		conversationFragment = new ContactListFragment();

		fragments.add(conversationFragment);
		fragments.add(new ContactsByDeptFragmentV2());
		fragments.add(new ContactsByGroupFragment());

		// The pages are managed by this fragment's child fragment manager.
		usersPager.setAdapter(new FragmentListAdapter(getChildFragmentManager(), fragments));
		// After setAdapter the pager already sits on page 0, so the first button is marked here
		// directly rather than through onPageSelected.
		usersPager.setCurrentItem(0);
		allUsersButton.setSelected(true);

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int postion) {
		// Page 0 marks the first button, and every other page, including the groups page at index
		// 2, marks the second, since there are two buttons for three pages.
		if (postion == 0) {
			allUsersButton.setSelected(true);
			bmsButton.setSelected(false);
		} else {
			allUsersButton.setSelected(false);
			bmsButton.setSelected(true);

		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	public void refresh() {
		// Only the first page is refreshed, and only once processLogic has created it; before that
		// the call does nothing.
		if (conversationFragment != null) {
			conversationFragment.refreshData();
		}
	}

}
