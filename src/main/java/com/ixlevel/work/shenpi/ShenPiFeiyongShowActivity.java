/*
 * Shows one expense application. The header from the list row appears at once, then a
 * GetApplicationDetail request fetches the reason, the cost items and the approval steps. head()
 * builds the header from data, so the first text and the final one start the same way, and the
 * steps go to the list through ApprovalStateAdapter.
 */
package com.ixlevel.work.shenpi;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlevel.base.BaseActivity;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.base.DataCallback;
import com.ixlevel.domain.RequestVo;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.work.shenpi.domain.ShenPiFeiYongListVo;
import com.ixlevel.work.shenqing.adapter.ApprovalStateAdapter;
import com.ixlevel.work.shenqing.domain.FeiYongItemShowVo;
import com.ixlevel.work.shenqing.parser.FeiYongItemShowParser;
import com.loopj.android.http.RequestParams;

/**
 * 一条费用申请（extra "data"）的详情：各项费用和审批步骤。
 */
public class ShenPiFeiyongShowActivity extends BaseActivity {
    private ShenPiFeiYongListVo data;
    private TextView detail;
    private ListView listView;

    @Override
    protected void initLayout() {
        setContentView(R.layout.shenpi_detail_worksb);
    }

    @Override
    protected void initViews() {
        ((TextView) findViewById(R.id.tv_title)).setText("费用详情");
        detail = (TextView) findViewById(R.id.tv_detail_worksb);
        listView = (ListView) findViewById(R.id.listview);
    }

    @Override
    protected void initData() {
        // Requires the "data" extra, because both head() and the request read it.
        data = (ShenPiFeiYongListVo) getIntent().getSerializableExtra("data");
        detail.setText(head());
    }

    private String head() {
        return "申请人：" + data.getProposer() + "（" + data.getDept() + "）\n标题：" + data.getTitle()
                + "\n金额：￥" + data.getMoney() + "\n状态：" + data.getState() + "\n申请时间：" + data.getSendTime();
    }

    @Override
    protected void initListeners() {
        RequestParams params = new RequestParams();
        params.put("action", "GetApplicationDetail");
        params.put("login", BaseApplication.getInstance().getCurrentUserId());
        params.put("id", data.getId());
        requestData(new RequestVo(getString(R.string.shenqing_feiyong), params, new FeiYongItemShowParser()),
                new DataCallback() {
                    @Override
                    public void processData(Object result, int resultCode) {
                        hideProgress();
                        // On failure the header text stays and the list gets no adapter.
                        if (resultCode != 1 || result == null) {
                            ToastUtils.showText(getApplicationContext(), "获取数据失败！");
                            return;
                        }
                        FeiYongItemShowVo show = (FeiYongItemShowVo) result;
                        // The whole text is rebuilt from head(). With items A at 120 and B at 300
                        // it reads: the header, "\n事由：…", "\n  A：￥120", "\n  B：￥300", and then
                        // "\n\n审批步骤：" as the label for the list below.
                        StringBuilder text = new StringBuilder(head()).append("\n事由：").append(show.getReason());
                        // Null items are skipped, which leaves only the reason above the steps
                        // label.
                        if (show.getItems() != null) {
                            for (FeiYongItemShowVo.Item item : show.getItems()) {
                                text.append("\n  ").append(item.getName()).append("：￥").append(item.getMoney());
                            }
                        }
                        detail.setText(text.append("\n\n审批步骤：").toString());
                        listView.setAdapter(new ApprovalStateAdapter(context, show.getStateInfo()));
                    }
                }, true, "正在加载数据...");
    }

    @Override
    public void onClick(View v) {
    }
}
