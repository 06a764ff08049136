/*
 * Hosts one or two DataListFragment pages in a ViewPager, chosen by the "type" argument set in
 * newInstance. processLogic reads type (0 when absent) and sets the title, the title bar's
 * visibility and the pages. Type 0 shows two pages, DataListFragment 0 and 1, with the two
 * title-bar buttons switching between them. Types 1 and 2 each show one page and hide the title
 * bar; any other type leaves the pager without an adapter. onPageSelected keeps the buttons'
 * selected state in step with the current page.
 */
package com.ixlevel.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ixlevel.base.BaseFragment;
import com.ixlevel.chat.adapter.FragmentListAdapter;
import com.ixlevel.jiuheproject.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据分析界面
 *
 */
public class DataAnalysisFragment extends BaseFragment implements ViewPager.OnPageChangeListener{

	private Button btnMyData;
	private Button btnBmData;
	private LinearLayout titleBar;
	private ViewPager viewPager;
	private List<Fragment> fragments;
	private Fragment firstFragment;
	private Fragment secondFragment;
	private TextView messageTitle;
	/**
	 * Holds whichever fragment newInstance created last, since each call replaces it.
	 */
	private static DataAnalysisFragment instance;
	private int type;
	
	public static final DataAnalysisFragment newInstance(int type) { 
		instance = new DataAnalysisFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("type", type); 
		instance.setArguments(bundle);
		return instance;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Button taps only move the pager; the highlight then changes in onPageSelected.
		case R.id.btn_my_data:
			viewPager.setCurrentItem(0);
			break;
		case R.id.btn_bm_data:
			viewPager.setCurrentItem(1);
			break;
		default:
			break;
		} 
	}

	@Override
	protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.data_analysis_fragment_layout, null);
	}

	@Override
	protected void findViewByid(View view) {
		btnMyData = (Button) view.findViewById(R.id.btn_my_data);
		btnBmData = (Button) view.findViewById(R.id.btn_bm_data);
		titleBar = (LinearLayout) view.findViewById(R.id.ll_title_bar);
		viewPager = (ViewPager) view.findViewById(R.id.viewpager); 
		messageTitle = (TextView) view.findViewById(R.id.message_title);
	}

	@Override
	protected void setListener() {
		btnMyData.setOnClickListener(this);
		btnBmData.setOnClickListener(this);
		viewPager.setOnPageChangeListener(this);
	}

	@Override
	protected void processLogic() {
		fragments = new ArrayList<Fragment>();
		// Defaults to 0, the two-page layout, when the argument is missing.
		type = getArguments().getInt("type", 0);
		switch (type) {
		case 0://数据分析
			messageTitle.setText("数据分析");
			titleBar.setVisibility(View.VISIBLE);
			firstFragment = DataListFragment.newInstance(0);
			secondFragment = DataListFragment.newInstance(1);
			
			fragments.add(firstFragment);
			fragments.add(secondFragment);
			
			// The child fragment manager keeps the pages nested under this fragment's lifecycle.
			FragmentListAdapter adapter = new FragmentListAdapter(getChildFragmentManager(),fragments);
			viewPager.setAdapter(adapter);
			viewPager.setCurrentItem(0);
			// The first button is highlighted directly here instead of waiting for the page
			// listener.
			btnMyData.setSelected(true);
			break;
		case 1://我的数据分析
			messageTitle.setText("我的数据分析");
			titleBar.setVisibility(View.GONE);
			firstFragment = DataListFragment.newInstance(0);
			fragments.add(firstFragment);
			FragmentListAdapter adapter2 = new FragmentListAdapter(getChildFragmentManager(),fragments);
			viewPager.setAdapter(adapter2);
			viewPager.setCurrentItem(0);
			break;
		case 2://部门数据分析
			messageTitle.setText("部门数据分析");
			titleBar.setVisibility(View.GONE);
			firstFragment = DataListFragment.newInstance(1);
			fragments.add(firstFragment);
			FragmentListAdapter adapter3 = new FragmentListAdapter(getChildFragmentManager(),fragments);
			viewPager.setAdapter(adapter3);
			viewPager.setCurrentItem(0);
			break;
		default:
			break;
		}  
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int arg0) {
		// Page 0 highlights btnMyData, and any other page highlights btnBmData, so exactly one of
		// the two is selected.
		if (0 == arg0) {
			btnMyData.setSelected(true);
			btnBmData.setSelected(false);
		} else {
			btnMyData.setSelected(false);
			btnBmData.setSelected(true);
		}
	}
}
