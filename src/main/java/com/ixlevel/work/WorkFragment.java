/*
 * Builds a grid from the feature list held by BaseApplication and, on a tap, opens a screen chosen
 * by the cell's title. Three static maps keyed by title drive this: HEXIAO_TYPES is tried first
 * and opens HeXiaoMainActivity with a type code, MODULES otherwise gives the activity class, and
 * UNREAD_KEYS picks the count shown on the badge. reload copies the current list into the
 * adapter's backing list, and onResume re-binds the cells so badges read fresh counts. A title
 * found in no map shows a cell that does nothing when tapped.
 */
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
import com.ixlevel.work.hexiao.HeXiaoMainActivity;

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
	/**
	 * Cost-check feature title to the plan type code that HeXiaoMainActivity opens with.
	 */
	static final Map<String, Integer> HEXIAO_TYPES = new HashMap<String, Integer>();

	static {
		// Keys must match FeaturesVo.getFeature exactly; the first two titles open the same
		// activity.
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
		MODULES.put("费用核查", com.ixlevel.work.fangandengji.FangAnDengJiListActivity02.class);
		MODULES.put("方案登记", com.ixlevel.work.fangandengji.FangAnDengJiMainActivity.class);
		MODULES.put("费用核查审批", com.ixlevel.work.fangandengji.HeXiaoListActivity.class);
		MODULES.put("地堆费用核查", com.ixlevel.work.fangandengji.didui.DiDuiFangAnDengJiMainActivity.class);
		MODULES.put("地堆督导抽查", com.ixlevel.work.fangandengji.didui.DiDuiDuDaoChouChaActivity.class);
		MODULES.put("地堆费用核查审批", com.ixlevel.work.fangandengji.didui.DiDuiHeXiaoListActivity.class);
		MODULES.put("事宴推广方案", com.ixlevel.work.shichangfangan.yanxi.YanXiMainActivity.class);
		MODULES.put("品鉴会方案", com.ixlevel.work.shichangfangan.pinjianhui.PinJianHuiMainActivity.class);
		MODULES.put("会议方案", com.ixlevel.work.shichangfangan.huiyi.HuiYiMainActivity.class);
		MODULES.put("免品方案", com.ixlevel.work.shichangfangan.mianpin.MianPinMainActivity.class);
		MODULES.put("进店条码方案", com.ixlevel.work.shichangfangan.jindiantiaoma.JinDianTiaoMaMainActivity.class);
		MODULES.put("终端物料方案", com.ixlevel.work.shichangfangan.zhongduanwuliao.ZhongDuanWuLiaoMainActivity.class);
		MODULES.put("盖子箱皮方案", com.ixlevel.work.shichangfangan.gaizixiangpi.GaiZiXiangPiMainActivity.class);
		MODULES.put("路演活动方案", com.ixlevel.work.shichangfangan.luyanhuodong.LuYanHuoDongMainActivity.class);
		MODULES.put("酒店餐饮店买断方案", com.ixlevel.work.shichangfangan.maiduan.MaiDuanMainActivity.class);
		MODULES.put("公关冠名方案", com.ixlevel.work.shichangfangan.gongguanguanming.GongGuanGuanMingMainActivity.class);
		MODULES.put("销售激励渠道返利方案", com.ixlevel.work.shichangfangan.xiaoshoufanli.XiaoShouFanLiMainActivity.class);
		MODULES.put("赠饮方案", com.ixlevel.work.shichangfangan.zengyin.ZengYinMainActivity.class);
		// None of these titles is in MODULES; onItemClick checks this map first, so a title added
		// to both would open HeXiaoMainActivity.
		HEXIAO_TYPES.put("事宴推广核查", 1000);
		HEXIAO_TYPES.put("品鉴会核查", 1001);
		HEXIAO_TYPES.put("会议核查", 1002);
		HEXIAO_TYPES.put("赠饮核查", 1003);
		HEXIAO_TYPES.put("促销核查", 1004);
		HEXIAO_TYPES.put("酒店餐饮店买断核查", 1005);
		HEXIAO_TYPES.put("公关冠名核查", 1006);
		HEXIAO_TYPES.put("销售激励渠道返利核查", 1007);
		HEXIAO_TYPES.put("进店条码核查", 1008);
		HEXIAO_TYPES.put("终端物料核查", 1009);
		HEXIAO_TYPES.put("盖子箱皮核查", 1010);
		HEXIAO_TYPES.put("路演活动核查", 1011);
		HEXIAO_TYPES.put("门头店招核查", 1012);
		HEXIAO_TYPES.put("免品核查", 1013);
		// Titles without a key show no badge; the last two share one key and so always show the
		// same count.
		UNREAD_KEYS.put("公告", "push_unread_count_noteice");
		UNREAD_KEYS.put("审批", "push_unread_count_shen_pi");
		UNREAD_KEYS.put("费用核查", "push_unread_count_dudao_hexiao");
		UNREAD_KEYS.put("地堆费用核查", "push_unread_count_di_dui_dudao_hexiao");
		UNREAD_KEYS.put("费用核查审批", "push_unread_count_dudao_he_cha");
		UNREAD_KEYS.put("地堆费用核查审批", "push_unread_count_di_dui_dudao_he_cha");
		UNREAD_KEYS.put("事宴推广方案", "push_unread_count_shi_chang_fang_an");
		UNREAD_KEYS.put("品鉴会方案", "push_unread_count_shi_chang_fang_an");
	}

	private GridView gridView;
	/**
	 * The adapter reads this list directly; reload changes it in place, so the adapter never needs
	 * replacing.
	 */
	private final List<FeaturesVo> features = new ArrayList<FeaturesVo>();
	private final FeatureAdapter adapter = new FeatureAdapter();

	@Override
	protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.work_fragment_start, container, false);
	}

	@Override
	protected void findViewByid(View view) {
		// setListener and processLogic both use gridView, so this must run before them.
		gridView = (GridView) view.findViewById(R.id.gv_work);
	}

	@Override
	protected void setListener() {
		gridView.setOnItemClickListener(this);
	}

	@Override
	protected void processLogic() {
		// The adapter is attached before reload fills the list, so the notify at the end of reload
		// reaches the grid.
		gridView.setAdapter(adapter);
		reload();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Redraws cells only, so badge counts are read again; the feature list itself changes only
		// through reload.
		adapter.notifyDataSetChanged();
	}

	/**
	 * Shows the feature list again, after it changed on the server.
	 */
	public void reload() {
		// Clearing first means a null list from BaseApplication leaves an empty grid instead of
		// stale cells.
		features.clear();
		List<FeaturesVo> list = BaseApplication.getInstance().getFeatures();
		if (list != null) {
			features.addAll(list);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes features directly, since the grid has no header cells.
		Integer hexiaoType = HEXIAO_TYPES.get(features.get(position).getFeature());
		if (hexiaoType != null) {
			HeXiaoMainActivity.start(getActivity(), hexiaoType);
			return;
		}
		Class<? extends Activity> module = MODULES.get(features.get(position).getFeature());
		// A title in neither map is ignored.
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
			// Cells are recycled; every field below is set on each call, so a reused cell keeps no
			// old title or badge.
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.work_item_start, parent, false);
			}
			String title = getItem(position).getFeature();
			((TextView) convertView.findViewById(R.id.tv_title)).setText(title);
			TextView unread = (TextView) convertView.findViewById(R.id.tv_unread);
			String key = UNREAD_KEYS.get(title);
			// No key means a count of 0, which hides the badge; with 3 unread under the key for
			// "公告", that cell shows "3".
			int count = key == null ? 0 : WorkUnreadCinfigUtils.getInstance(parent.getContext()).getCount(key);
			unread.setText(String.valueOf(count));
			unread.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
			return convertView;
		}
	}
}
