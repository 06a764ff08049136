package com.ixlevel.work;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.ixlevel.base.BaseApplication;
import com.ixlevel.base.BaseFragment;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.utils.WorkUnreadCinfigUtils;
import com.ixlevel.work.domain.FeaturesVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The work tab: one cell per feature the server grants (BaseApplication.getFeatures), opening the
 * module's main screen, with the module's unread count as a badge.
 */
public class WorkFragment extends BaseFragment implements AdapterView.OnItemClickListener {
	/**
	 * Feature title to the module's main screen; each module adds its entry here.
	 */
	static final Map<String, Class<? extends Activity>> MODULES = new HashMap<String, Class<? extends Activity>>();
	/**
	 * Feature title to its WorkUnreadCinfigUtils key.
	 */
	static final Map<String, String> UNREAD_KEYS = new HashMap<String, String>();

	static {
		MODULES.put("客户拜访", com.ixlevel.work.khda.KhdafenjiuMainActivity.class);
		MODULES.put("客户档案", com.ixlevel.work.khda.KhdafenjiuMainActivity.class);
		MODULES.put("资料库", com.ixlevel.work.database.DataBaseMainActivity.class);
		MODULES.put("信息采集", com.ixlevel.work.xxcj.XxCjMainActivity.class);
		MODULES.put("任务", com.ixlevel.work.task.TaskMainActivity.class);
		MODULES.put("考勤", com.ixlevel.work.kq.WorkKQMainActivity.class);
		MODULES.put("考勤日报", com.ixlevel.work.subordinate_task.DailyAttendanceReportActivity.class);
		MODULES.put("公告", com.ixlevel.work.noteice.NoteiceMainActivity.class);
		MODULES.put("审批", com.ixlevel.work.shenpi.FenjiuShenPiMainActivity.class);
		MODULES.put("计划", com.ixlevel.work.plan.WorkPlanMainActivity.class);
		MODULES.put("申请", com.ixlevel.work.shenqing.ShenQingMainActivity.class);
		MODULES.put("事件上报", com.ixlevel.work.sjsb.SjsbAddActivity.class);
		MODULES.put("工作日报", com.ixlevel.work.gzrb.GzRbMainActivity.class);
		MODULES.put("下属工作", com.ixlevel.work.subordinate_task.SubordinateTaskMainActivity.class);
		MODULES.put("终端库存", com.ixlevel.work.kc.KcMainActivity.class);
		UNREAD_KEYS.put("公告", "push_unread_count_noteice");
		UNREAD_KEYS.put("审批", "push_unread_count_shen_pi");
		UNREAD_KEYS.put("费用核查", "push_unread_count_dudao_hexiao");
		UNREAD_KEYS.put("地堆费用核查", "push_unread_count_di_dui_dudao_hexiao");
		UNREAD_KEYS.put("事宴推广方案", "push_unread_count_shi_chang_fang_an");
		UNREAD_KEYS.put("品鉴会方案", "push_unread_count_shi_chang_fang_an");
	}

	private GridView gridView;
	private final List<FeaturesVo> features = new ArrayList<FeaturesVo>();
	private final FeatureAdapter adapter = new FeatureAdapter();

	@Override
	protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.work_fragment_start, container, false);
	}

	@Override
	protected void findViewByid(View view) {
		gridView = (GridView) view.findViewById(R.id.gv_work);
	}

	@Override
	protected void setListener() {
		gridView.setOnItemClickListener(this);
	}

	@Override
	protected void processLogic() {
		gridView.setAdapter(adapter);
		reload();
	}

	@Override
	public void onResume() {
		super.onResume();
		adapter.notifyDataSetChanged();
	}

	/**
	 * Shows the feature list again, after it changed on the server.
	 */
	public void reload() {
		features.clear();
		List<FeaturesVo> list = BaseApplication.getInstance().getFeatures();
		if (list != null) {
			features.addAll(list);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Class<? extends Activity> module = MODULES.get(features.get(position).getFeature());
		if (module != null) {
			startActivity(new Intent(getActivity(), module));
		}
	}

	@Override
	public void onClick(View v) {
	}

	private class FeatureAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return features.size();
		}

		@Override
		public FeaturesVo getItem(int position) {
			return features.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.work_item_start, parent, false);
			}
			String title = getItem(position).getFeature();
			((TextView) convertView.findViewById(R.id.tv_title)).setText(title);
			TextView unread = (TextView) convertView.findViewById(R.id.tv_unread);
			String key = UNREAD_KEYS.get(title);
			int count = key == null ? 0 : WorkUnreadCinfigUtils.getInstance(parent.getContext()).getCount(key);
			unread.setText(String.valueOf(count));
			unread.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
			return convertView;
		}
	}
}
