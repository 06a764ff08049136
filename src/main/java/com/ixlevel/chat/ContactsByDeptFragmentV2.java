/*
 * Shows the department tree as a list, read from the local department cache when present and from
 * the server otherwise. processLogic parses the cached JSON with DeptListParser into DeptVo items;
 * when the cache is empty, fetchDeptTree sends an all_tree request through the base class's
 * getDataFromServer. Its callback replaces the cache with the first item's result JSON and
 * rebuilds the ChatManager adapter. Item clicks branch on the adapter's view type: a department
 * opens ConstactsShowDeptActivity with the DeptVo, a person opens UserShowActivity.
 */
package com.ixlevel.chat;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixlevel.base.BaseApplication;
import com.ixlevel.base.BaseFragment;
import com.ixlevel.base.DataCallback;
import com.ixlevel.chat.adapter.ChatManager;
import com.ixlevel.chat.db.DeptDao;
import com.ixlevel.chat.domain.DeptVo;
import com.ixlevel.chat.domain.User;
import com.ixlevel.chat.dept.DeptListParser;
import com.ixlevel.domain.RequestVo;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.utils.ToastUtils;
import com.loopj.android.http.RequestParams;

import java.util.List;

public class ContactsByDeptFragmentV2 extends BaseFragment implements
		AdapterView.OnItemClickListener {
	private ListView listView;
	private List<DeptVo> deptList;
	private DeptDao deptDao;
	/**
	 * Created in processLogic and passed to fetchDeptTree's request, so fetchDeptTree relies on
	 * processLogic having run first.
	 */
	private DeptListParser deptParser;
	private ChatManager adapter;
	private String tag = "ContactsByBmFragmentV2";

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
		if (deptDao == null) {
			deptDao = new DeptDao(BaseApplication.getInstance());
		}
		if (deptParser == null) {
			deptParser = new DeptListParser();
		}
		String str = deptDao.loadDepts();
		// A null or empty cache string fetches from the server with the progress dialog shown.
		if(TextUtils.isEmpty(str)){
			//没有缓存，从服务器抓取
			fetchDeptTree(true);
		}else{
			// A parse failure is printed and leaves the list without an adapter.
			try {
				deptList = deptParser.parseDepts(str);
				adapter = new ChatManager(getActivity(), deptList,null);
				listView.setAdapter(adapter);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 从服务器获取数据
	 */
    protected void fetchDeptTree(boolean isShowProgress) {
		// Returns early when the fragment is not attached, since getString and the callback need
		// the activity.
		if (!isAdded()) {
			return;
		}

		RequestParams para = new RequestParams();
		para.put("action", "all_tree");
		para.put("login", BaseApplication.getInstance().getCurrentUserId());
		// Ties the get_dept endpoint, the parameters and the parser that turns the response into
		// DeptVo items.
		RequestVo requestVo = new RequestVo(getString(R.string.get_dept), para, deptParser);
		getDataFromServer(requestVo,new DataCallback<List<DeptVo>>() {
			@Override
			public void processData(List<DeptVo> data, int resultCode) {
				handleResult(data,resultCode);
			}

			private void handleResult(List<DeptVo> data, int resultCode) {
				// 关闭弹出框
				closeProgressDialog();
				switch (resultCode) {
				case -2:
					ToastUtils.showText(BaseApplication.getInstance(),"获取失败！");
					return;
				case -3:
				// Codes -3 and 1 are handled alike; with empty or null data the cache is left
				// alone and the adapter is rebuilt over the previous deptList, which may still be
				// null.
				case 1:
					if(data != null && !data.isEmpty()){
						DeptDao deptDao = new DeptDao(getActivity());
						// Only the first item's result JSON is cached; the next processLogic
						// parses that same string back into the list.
						DeptVo dept = data.get(0);
						String string = dept.getResultJson();
						// Cleared before saving so only the newest tree stays cached.
						deptDao.clearDepts();
						deptDao.saveDepts(string);
						deptList = data;
					}
					adapter = new ChatManager(getActivity(),
															deptList,null);
					// 设置ListView适配器
					listView.setAdapter(adapter);
					break;
				// An unregistered account clears the session, closes this activity and opens the
				// login screen.
				case -4:// 账户未注册
					ToastUtils.showText(BaseApplication.getInstance(),
									"帐号未注册！");
					BaseApplication.getInstance().clearSession();
					// 关闭进度条
					closeProgressDialog();
					getActivity().finish();
					BaseApplication.getInstance().startLoginActivity(getActivity(), null);
					break;
				default:
					break;
				}
			}
		},isShowProgress,"正在加载数据...");

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// View type 0 is a department and 1 a person; any other type is ignored.
		int type = adapter.getItemViewType(position);
		switch (type) {
		case 0:// 部门
			DeptVo dept = (DeptVo) adapter.getItem(position);
			startActivity(new Intent(getActivity(),
					ConstactsShowDeptActivity.class).putExtra("data", dept));
			break;
		case 1:
			// 人员
			User user = (User) adapter.getItem(position);
			startActivity(new Intent(getActivity(), UserShowActivity.class)
					.putExtra("user_id", user.getUsername()));
			break;
		}
	}

	@Override
	public void onClick(View v) {
		
	}
}
