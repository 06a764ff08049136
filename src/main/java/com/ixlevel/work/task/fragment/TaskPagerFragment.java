/*
 * Shows seven task-status lists as swipeable pages, one TaskStatusFragment per status code 0 to 6,
 * with titles labelling each page in the same order. The type argument decides the flag passed to
 * every child, and only a type of 100 makes it true. processLogic builds the children and installs
 * pagerAdapter. The adapter adds each child to the activity's fragment manager the first time its
 * page is shown, then only moves the child's view in and out of the pager.
 */
package com.ixlevel.work.task.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixlevel.base.BaseFragment;
import com.ixlevel.jiuheproject.R;

import java.util.ArrayList;
import java.util.List;

public class TaskPagerFragment extends BaseFragment {
	private Fragment pendingFragment;
	private Fragment rejectedFragment;
	private Fragment acceptedFragment;
	private Fragment overdueUnfinishedFragment;
	private Fragment overdueFinishedFragment;
	private Fragment underwayFragment;
	private Fragment finishedFragment;
	private TextView tvPending;
	private TextView tvUnfinished;
	private TextView tvReceived;
	private TextView tvHistory;
	private ViewPager viewPager;
	private List<Fragment> fragments;
	private List<String> titles;
	private int taskType;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments or a type key, taskType becomes -100, so every child gets false.
		taskType = getArguments() != null ? getArguments().getInt("type", -100) : -100;
		// Index i of titles labels the child created with status code i.
		titles = new ArrayList<String>();
		titles.add("待接受");
		titles.add("拒绝");
		titles.add("已接收");
		titles.add("逾期未完成");
		titles.add("逾期完成");
		titles.add("进行中");
		titles.add("已完成");
	}

	@Override
	protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.task_fragment, null);
	}

	@Override
	protected void findViewByid(View view) {
		tvPending = (TextView) view.findViewById(R.id.tv_djs);
		tvUnfinished = (TextView) view.findViewById(R.id.tv_dwc);
		tvReceived = (TextView) view.findViewById(R.id.tv_yjj);
		tvHistory = (TextView) view.findViewById(R.id.tv_lsrw);
		tvHistory = (TextView) view.findViewById(R.id.tv_lsrw);
		viewPager = (ViewPager) view.findViewById(R.id.viewpager);
	}

	@Override
	protected void setListener() {
	}

	@Override
	protected void processLogic() {
		// The list order is the page order. setAdapter comes last because the pager reads getCount
		// and instantiateItem from this list once the adapter is set.
		fragments = new ArrayList<Fragment>();
		pendingFragment = TaskStatusFragment.newInstance(0, taskType == 100);
		rejectedFragment = TaskStatusFragment.newInstance(1, taskType == 100);
		acceptedFragment = TaskStatusFragment.newInstance(2, taskType == 100);
		overdueUnfinishedFragment = TaskStatusFragment.newInstance(3, taskType == 100);
		overdueFinishedFragment = TaskStatusFragment.newInstance(4, taskType == 100);
		underwayFragment = TaskStatusFragment.newInstance(5, taskType == 100);
		finishedFragment = TaskStatusFragment.newInstance(6, taskType == 100);
		fragments.add(pendingFragment);
		fragments.add(rejectedFragment);
		fragments.add(acceptedFragment);
		fragments.add(overdueUnfinishedFragment);
		fragments.add(overdueFinishedFragment);
		fragments.add(underwayFragment);
		fragments.add(finishedFragment);
		viewPager.setAdapter(pagerAdapter);
	}

	@Override
	public void onClick(View v) {
	}

	private PagerAdapter pagerAdapter = new PagerAdapter() {

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Fragment fragment = fragments.get(position);
			if (!fragment.isAdded()) { // 如果fragment还没有added
				// Children are added with no container id, so the manager does not place their
				// views; the pager does that below. executePendingTransactions runs the commit now
				// instead of on a later main-thread pass, so the add is done before the view is
				// read.
				FragmentTransaction ft = getBaseActivity().getSupportFragmentManager().beginTransaction();
				ft.add(fragment, fragment.getClass().getSimpleName());
				ft.commit();
				getBaseActivity().getSupportFragmentManager().executePendingTransactions();
			}
			// destroyItem only detaches the view and leaves the fragment added. Returning to a
			// page therefore skips the transaction and just re-attaches the view, and the
			// null-parent test stops a view that is still attached from being added twice.
			if (fragment.getView().getParent() == null) {
				container.addView(fragment.getView()); // 为viewpager设置首次加载的view,避免重复设置造成异常
			}
			// The view itself is the page key, which is why isViewFromObject compares by identity.
			return fragment.getView();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(fragments.get(position).getView());
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles.get(position);
		}
	};
}
