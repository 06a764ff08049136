package com.ixlevel.work.shenpi;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlevel.base.BaseActivity;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.utils.WorkUnreadCinfigUtils;
import com.ixlevel.work.domain.FeaturesVo;
import com.ixlevel.work.shenqing.adapter.ApprovalMenuAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @description: 审批的主界面
 */
public class FenjiuShenPiMainActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private String[] titles;
    private String[] subtitles;
    private ArrayList<HashMap<String, String>> items;
    private Button addButton;
    private TextView titleView;
    private ListView listView;
    private ApprovalMenuAdapter adapter;
    public FeaturesVo approvalFeature;

    @Override
    protected void initLayout() {
        setContentView(R.layout.fenjiu_shenqing_main_layout);
    }

    @Override
    protected void initViews() {
        addButton = (Button) findViewById(R.id.btn_add);
        addButton.setVisibility(View.GONE);
        listView = (ListView) findViewById(R.id.listview);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("我的审批");
    }

    @Override
    protected void initListeners() {
        showProgress("正在处理数据...");
        if (approvalFeature == null) {
            List<FeaturesVo> features = BaseApplication.getInstance().getFeatures();
            if (features != null) {
                for (FeaturesVo feature : features) {
                    if ("审批".equals(feature.getFeature())) {
                        approvalFeature = feature;
                        break;
                    }
                }
            }
        }
        if (approvalFeature == null) {
            hideProgress();
            return;
        }
        List<FeaturesVo> approvalFeatures = approvalFeature.getChildren();
        if (approvalFeatures != null) {
            items = new ArrayList<HashMap<String, String>>();
            titles = new String[approvalFeatures.size()];
            subtitles = new String[approvalFeatures.size()];
            int i = 0;
            WorkUnreadCinfigUtils workUnreadCinfigUtils=WorkUnreadCinfigUtils.getInstance(getApplicationContext());
            for (FeaturesVo vo : approvalFeatures) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("title", vo.getFeature());
                if ("请假审批".equals(vo.getFeature())) {
                    subtitles[i] = "审批请假申请";
                    int unreadCount=workUnreadCinfigUtils.getCount("push_unread_count_shen_qing_qing_jia");
                    map.put("message", "审批请假申请");
                    map.put("unread_number", unreadCount + "");
                } else if ("事项审批".equals(vo.getFeature())) {
                    subtitles[i] = "审批事项的申请";
                    int unreadCount=workUnreadCinfigUtils.getCount("push_unread_count_shen_qing_shi_xiang");
                    map.put("message", "审批事项的申请");
                    map.put("unread_number", unreadCount + "");
                } else if ("费用审批".equals(vo.getFeature())) {
                    subtitles[i] = "审批多个费用";
                    int unreadCount=workUnreadCinfigUtils.getCount("push_unread_count_shen_qing_fei_yong");
                    map.put("message", "审批多个费用");
                    map.put("unread_number", unreadCount + "");
                } else if ("货款审批".equals(vo.getFeature())) {
                    subtitles[i] = "审批多个货款";
                    int unreadCount=workUnreadCinfigUtils.getCount("push_unread_count_shen_qing_huo_kuan");
                    map.put("message", "审批多个货款");
                    map.put("unread_number", unreadCount + "");
                } else if ("价格审批".equals(vo.getFeature())) {
                    subtitles[i] = "审批多个价格";
                    int unreadCount=workUnreadCinfigUtils.getCount("push_unread_count_shen_qing_jia_ge");
                    map.put("message", "审批多个价格");
                    map.put("unread_number", unreadCount + "");
                } else if ("出差审批".equals(vo.getFeature())) {
                    subtitles[i] = "审批多个出差";
                    int unreadCount=workUnreadCinfigUtils.getCount("push_unread_count_shen_pi_chu_chai");
                    map.put("message", "审批多个出差");
                    map.put("unread_number", unreadCount + "");
                }
                titles[i] = vo.getFeature();
                items.add(map);
                i++;
            }
        }
        hideProgress();
        adapter = new ApprovalMenuAdapter(context, items);
        listView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        HashMap<String, String> itemValue = (HashMap<String, String>) parent.getItemAtPosition(position);
        String title = itemValue.get("title");
        if (title.equals("请假审批")) {
            Intent intent = new Intent(context, FenjiuShenPiListActivity.class);
            intent.putExtra("type", 0);
            startActivity(intent);
            int count = WorkUnreadCinfigUtils.getInstance(getApplicationContext()).getCount("push_unread_count_shen_qing_qing_jia");
            WorkUnreadCinfigUtils.getInstance(getApplicationContext()).removeKey("push_unread_count_shen_qing_qing_jia");
            WorkUnreadCinfigUtils.getInstance(getApplicationContext()).decreaseCount("push_unread_count_shen_pi", count);
            items.get(position).put("unread_number", "0");
            adapter.notifyDataSetChanged();
        } else if (title.equals("事项审批")) {
            Intent intent = new Intent(context, FenjiuShenPiListActivity.class);
            intent.putExtra("type", 1);
            startActivity(intent);
            int count = WorkUnreadCinfigUtils.getInstance(getApplicationContext()).getCount("push_unread_count_shen_qing_shi_xiang");
            WorkUnreadCinfigUtils.getInstance(getApplicationContext()).removeKey("push_unread_count_shen_qing_shi_xiang");
            WorkUnreadCinfigUtils.getInstance(getApplicationContext()).decreaseCount("push_unread_count_shen_pi", count);
            items.get(position).put("unread_number", "0");
            adapter.notifyDataSetChanged();
        } else if (title.equals("费用审批")) {
            Intent intent = new Intent(context, FenjiuShenPiListActivity.class);
            intent.putExtra("type", 2);
            startActivity(intent);
            int count = WorkUnreadCinfigUtils.getInstance(getApplicationContext()).getCount("push_unread_count_shen_qing_fei_yong");
            WorkUnreadCinfigUtils.getInstance(getApplicationContext()).removeKey("push_unread_count_shen_qing_fei_yong");
            WorkUnreadCinfigUtils.getInstance(getApplicationContext()).decreaseCount("push_unread_count_shen_pi", count);
            items.get(position).put("unread_number", "0");
            adapter.notifyDataSetChanged();
        } else if (title.equals("货款审批")) {
            Intent intent = new Intent(context, FenjiuShenPiListActivity.class);
            intent.putExtra("type", 3);
            startActivity(intent);
            int count = WorkUnreadCinfigUtils.getInstance(getApplicationContext()).getCount("push_unread_count_shen_qing_huo_kuan");
            WorkUnreadCinfigUtils.getInstance(getApplicationContext()).removeKey("push_unread_count_shen_qing_huo_kuan");
            WorkUnreadCinfigUtils.getInstance(getApplicationContext()).decreaseCount("push_unread_count_shen_pi", count);
            items.get(position).put("unread_number", "0");
            adapter.notifyDataSetChanged();
        } else if (title.equals("价格审批")) {
            Intent intent = new Intent(context, FenjiuShenPiListActivity.class);
            intent.putExtra("type", 6);
            startActivity(intent);
            int count = WorkUnreadCinfigUtils.getInstance(getApplicationContext()).getCount("push_unread_count_shen_qing_jia_ge");
            WorkUnreadCinfigUtils.getInstance(getApplicationContext()).removeKey("push_unread_count_shen_qing_jia_ge");
            WorkUnreadCinfigUtils.getInstance(getApplicationContext()).decreaseCount("push_unread_count_shen_pi", count);
            items.get(position).put("unread_number", "0");
            adapter.notifyDataSetChanged();
        } else if (title.equals("出差审批")) {
            Intent intent = new Intent(context, FenjiuShenPiListActivity.class);
            intent.putExtra("type", 4);
            startActivity(intent);
            int count = WorkUnreadCinfigUtils.getInstance(getApplicationContext()).getCount("push_unread_count_shen_pi_chu_chai");
            WorkUnreadCinfigUtils.getInstance(getApplicationContext()).removeKey("push_unread_count_shen_pi_chu_chai");
            WorkUnreadCinfigUtils.getInstance(getApplicationContext()).decreaseCount("push_unread_count_shen_pi", count);
            items.get(position).put("unread_number", "0");
            adapter.notifyDataSetChanged();
        }
    }
}
