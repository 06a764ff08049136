/*
 * Shows one business-trip application as a block of text, then loads its check-ins from the
 * approval URL and lists each one by time and address. initData fills data and initListeners reads
 * it again, so the request depends on initData having run first.
 */
package com.ixlevel.work.shenpi;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlevel.base.BaseActivity;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.base.DataCallback;
import com.ixlevel.domain.RequestVo;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.work.shenpi.fragment.ApprovalListFragment;
import com.ixlevel.work.shenqing.domain.ChuChaiListVo;
import com.ixlevel.work.shenqing.domain.ChuChaiQianDaoVo;
import com.ixlevel.work.shenqing.parser.ChuChaiQianDaoParser;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 一条出差申请（extra "data"）的详情和出差途中的签到。
 */
public class ChuChaiDetailActivity extends BaseActivity {
    private ChuChaiListVo.DataBean data;
    private ListView listView;

    @Override
    protected void initLayout() {
        setContentView(R.layout.shenpi_detail_worksb);
    }

    @Override
    protected void initViews() {
        ((TextView) findViewById(R.id.tv_title)).setText("出差详情");
        listView = (ListView) findViewById(R.id.listview);
    }

    @Override
    protected void initData() {
        // Requires the "data" extra; without it, building the text below fails on a null data.
        data = (ChuChaiListVo.DataBean) getIntent().getSerializableExtra("data");
        ((TextView) findViewById(R.id.tv_detail_worksb)).setText("申请人：" + data.getProposer() + "（" + data.getDept()
                + "）\n目的地：" + data.getDestination() + "\n时间：" + data.getStartTime() + " 至 " + data.getEndTime()
                + "（" + data.getDays() + "天）\n事由：" + data.getReason() + "\n状态：" + data.getState()
                + "\n申请时间：" + data.getSendTime() + "\n\n出差签到：");
    }

    @Override
    protected void initListeners() {
        RequestParams params = new RequestParams();
        params.put("action", "cc_sign_list");
        params.put("msid", BaseApplication.getInstance().getCurrentUserId());
        params.put("id", data.getId());
        requestData(new RequestVo(ApprovalListFragment.APPROVAL_URL, params, ChuChaiQianDaoParser.getInstance()),
                new DataCallback() {
                    @Override
                    public void processData(Object result, int resultCode) {
                        // The spinner is hidden before the branches, so every outcome clears it.
                        hideProgress();
                        List<String> rows = new ArrayList<String>();
                        // A resultCode of 1 with a list gives one row per check-in, such as
                        // "<time>  <address>". A code of -3 gives a single "暂无签到" row. Any other
                        // code shows a toast and leaves rows empty.
                        if (resultCode == 1 && result != null) {
                            // An unchecked cast that relies on ChuChaiQianDaoParser returning a
                            // List of ChuChaiQianDaoVo.
                            for (ChuChaiQianDaoVo sign : (List<ChuChaiQianDaoVo>) result) {
                                rows.add(sign.getTime() + "  " + sign.getAddress());
                            }
                        } else if (resultCode == -3) {
                            rows.add("暂无签到");
                        } else {
                            ToastUtils.showText(getApplicationContext(), "获取数据失败！");
                        }
                        // The adapter is set in every branch, so after a failure the list is empty
                        // and only the toast explains why.
                        listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, rows));
                    }
                }, true, "正在加载数据...");
    }

    @Override
    public void onClick(View v) {
    }
}
