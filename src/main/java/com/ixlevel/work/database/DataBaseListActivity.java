/*
 * Shows the resource list for one category. The DataBaseType passed as the "data" extra sets the
 * title and is handed to a single DataBaseListFragment hosted in a ViewPager; a missing extra
 * shows a toast and finishes the activity.
 */
package com.ixlevel.work.database;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ixlevel.base.BaseActivity;
import com.ixlevel.chat.adapter.FragmentListAdapter;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.work.database.domain.DataBaseType;

import java.util.ArrayList;
import java.util.List;

/**
 * 资料列表
 */
public class DataBaseListActivity extends BaseActivity{
	
	private TextView titleView;
	private Button addButton;
	private ViewPager viewPager;
	
	private List<Fragment> fragments;
	private Fragment currentFragment;
	
	private DataBaseType type;// 资料类别
	
	@Override
	protected void initListeners() {
		
		type = (DataBaseType) getIntent().getSerializableExtra("data");
		if(type == null){
			ToastUtils.showText(getApplicationContext(), "对象未找到！");
			hideProgressAndFinish();
			return;
		}
		
		// 标题
		titleView.setText(type.getName());
		
		fragments = new ArrayList<Fragment>();
		currentFragment = new DataBaseListFragment();
		
		Bundle bundle = new Bundle();
		// The fragment reads the category from this bundle in its onCreate and finishes the
		// activity if the arguments are absent.
		bundle.putSerializable("data", type);
		
		currentFragment.setArguments(bundle);
		fragments.add(currentFragment);
		
		viewPager.setAdapter(new FragmentListAdapter(getSupportFragmentManager(), fragments));
		viewPager.setOffscreenPageLimit(1);
		viewPager.setCurrentItem(0);
	}

	@Override
	protected void initViews() {
		titleView = (TextView) findViewById(R.id.title_tv);
		addButton = (Button) findViewById(R.id.btn_add);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		
		// This screen never shows the add button; it stays gone.
		addButton.setVisibility(View.GONE);		
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.work_database_activity_layout);
	}

	@Override
	public void onClick(View v) {
		
	}

	@Override
	protected void initData() {
		
	}

}
