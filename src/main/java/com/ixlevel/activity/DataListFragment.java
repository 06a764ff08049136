/*
 * Requests the visit-duration ranking for the current user and the given type from get_ywy_bfsc,
 * showing a progress dialog while it loads. The parsed rows go straight into a new adapter on the
 * list. newInstance must be used to create the fragment, because processLogic reads "type" from
 * the arguments.
 */
package com.ixlevel.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ixlevel.base.BaseApplication;
import com.ixlevel.base.BaseFragment;
import com.ixlevel.base.DataCallback;
import com.ixlevel.domain.RequestVo;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.work.sjfx.adapter.YeWuYuanBaiFangShiChangAdapter;
import com.ixlevel.work.sjfx.domain.YeWuYuanBaiFangShiChangServerDataVo;
import com.ixlevel.work.sjfx.parser.YeWuYuanBaiFangShiChangParser;
import com.loopj.android.http.RequestParams;

/**
 * One page of the data-analysis tab: the salespeople's visit-duration ranking (sjfx), type 0 the
 * user's own, 1 the department's.
 */
public class DataListFragment extends BaseFragment {
	private ListView listView;

	/**
	 * The type is stored in the arguments, so it survives when the system re-creates the fragment.
	 */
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
		// tv_empty is shown by the ListView whenever the adapter reports no rows.
		listView = (ListView) view.findViewById(R.id.list);
		listView.setEmptyView(view.findViewById(R.id.tv_empty));
	}

	@Override
	protected void setListener() {
	}

	@Override
	protected void processLogic() {
		RequestParams params = new RequestParams();
		params.put("login", BaseApplication.getInstance().getCurrentUserId());
		// The type is sent as a string, and it is 0 if the argument is absent.
		params.put("type", "" + getArguments().getInt("type", 0));
		getDataFromServer(new RequestVo(getString(R.string.get_ywy_bfsc), params, new YeWuYuanBaiFangShiChangParser()),
				new DataCallback<YeWuYuanBaiFangShiChangServerDataVo>() {
					@Override
					public void processData(YeWuYuanBaiFangShiChangServerDataVo vo, int what) {
						closeProgressDialog();
						// Rows are shown only when what is 1 and a value object arrived; any other
						// outcome passes null to the adapter. The progress dialog is closed in
						// both cases.
						listView.setAdapter(new YeWuYuanBaiFangShiChangAdapter(listView.getContext(), what == 1 && vo != null ? vo.getData() : null));
					}
				}, true, "正在加载数据...");
	}

	@Override
	public void onClick(View v) {
	}
}
