package com.ixlevel.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ixlevel.base.BaseFragment;
import com.ixlevel.jiuheproject.R;

/**
 * One page of the data-analysis tab: type 0 the user's own reports, 1 the department's.
 */
public class DataListFragment extends BaseFragment {
	private ListView listView;

	public static DataListFragment newInstance(int type) {
		DataListFragment fragment = new DataListFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.data_list_fragment_main, container, false);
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
