/*
 * The applicant's own leave or other-matter applications, 10 per page, with the two buttons
 * switching type. The type field drives the action, the first display line, which add form opens,
 * and the progress-screen extras. Adding or opening a row uses request code 1, and any RESULT_OK
 * coming back reloads from page 1.
 */
package com.ixlevel.work.shenqing;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.ixlevel.base.BaseActivity;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.base.DataCallback;
import com.ixlevel.domain.RequestVo;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.utils.DateUtils;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.widget.XListView;
import com.ixlevel.work.shenpi.adapter.ShenPiRowAdapter;
import com.ixlevel.work.shenpi.fragment.ApprovalListFragment;
import com.ixlevel.work.shenqing.domain.ShenQingServierDataVo;
import com.ixlevel.work.shenqing.domain.ShenQingVo;
import com.ixlevel.work.shenqing.parser.ShenQingServerDataParser;
import com.loopj.android.http.RequestParams;

/**
 * 我的申请：我发出的请假或事项申请（上方切换），点开看审批进展；添加打开对应的申请表单。
 */
public class ShenQingMainActivity extends BaseActivity implements AdapterView.OnItemClickListener, XListView.IXListViewListener {
    private XListView listView;
    private Button qingJiaButton, shiXiangButton;
    /**
     * Rows drawn with false as the third argument, where the approval lists pass true.
     */
    private ShenPiRowAdapter<ShenQingVo> adapter;
    /** 1 请假，0 事项（与审批进展页的 type 相同） */
    private int type = 1;
    /**
     * The last page requested; reset to 0 on a type switch.
     */
    private int page = 0;

    @Override
    protected void initLayout() {
        setContentView(R.layout.shenqing_main_worksb);
    }

    @Override
    protected void initViews() {
        listView = (XListView) findViewById(R.id.listview);
        qingJiaButton = (Button) findViewById(R.id.btn_qingjia_worksb);
        shiXiangButton = (Button) findViewById(R.id.btn_shixiang_worksb);
    }

    @Override
    protected void initData() {
        adapter = new ShenPiRowAdapter<ShenQingVo>(context, null, false) {
            @Override
            protected String firstLine(ShenQingVo row) {
                // Depends on the current type, not on the row, for example "请假：事假  1天" while leave
                // is selected.
                return type == 1 ? "请假：" + row.getType() + "  " + row.getDays() + "天" : "事项：" + row.getTitle();
            }

            @Override
            protected String secondLine(ShenQingVo row) {
                // There is no proposer here, because every row is the user's own application.
                return row.getState() + "  " + row.getSendTime();
            }
        };
        listView.setAdapter(adapter);
        // Load-more stays off until a response reports that another page exists.
        listView.setPullLoadEnable(false);
    }

    @Override
    protected void initListeners() {
        listView.setOnItemClickListener(this);
        listView.setXListViewListener(this);
        qingJiaButton.setOnClickListener(this);
        shiXiangButton.setOnClickListener(this);
        findViewById(R.id.btn_add).setOnClickListener(this);
        // The first load needs the adapter and buttons, so it relies on initData and initViews
        // having run before this.
        loadData(true);
    }

    /**
     * A refresh requests page 1 and replaces the rows; a load-more requests the next page and
     * appends. For example, from page 2 it requests page 3.
     */
    private void loadData(final boolean refresh) {
        final int previousPage = page;
        if (refresh) {
            page = 0;
        }
        page++;
        // The button of the type being shown is disabled, and the other stays enabled as the
        // switch.
        qingJiaButton.setEnabled(type != 1);
        shiXiangButton.setEnabled(type != 0);
        RequestParams params = new RequestParams();
        params.put("action", type == 1 ? "qj_my_application" : "sx_my_application");
        params.put("msid", BaseApplication.getInstance().getCurrentUserId());
        params.put("page", page);
        params.put("size", 10);
        requestData(new RequestVo(ApprovalListFragment.APPROVAL_URL, params, new ShenQingServerDataParser()), new DataCallback() {
            @Override
            public void processData(Object result, int resultCode) {
                // The progress dialog is hidden on every outcome because each load shows it.
                hideProgress();
                if (resultCode == 1 && result != null) {
                    ShenQingServierDataVo data = (ShenQingServierDataVo) result;
                    listView.setPullLoadEnable(data.isHasNext());
                    if (refresh) {
                        adapter.setData(data.getData());
                    } else {
                        adapter.addData(data.getData());
                    }
                } else {
                    // Code -3 undoes only the increment and shows no toast; other failures restore
                    // the counter from before the call. For example, a load-more from 2 with -3
                    // goes back to 2, and a refresh from 4 that fails goes back to 4.
                    page = resultCode == -3 ? page - 1 : previousPage;
                    if (resultCode != -3) {
                        ToastUtils.showText(getApplicationContext(), "获取数据失败！");
                    }
                }
                // The spinners stop on every outcome.
                listView.stopRefresh();
                listView.stopLoadMore();
                listView.setRefreshTime(DateUtils.getCurrentTime("MM-dd HH:mm"));
            }
        }, true, "正在加载数据...");
    }

    @Override
    public void onClick(View v) {
        // Switching clears the list at once and reloads page 1 for the chosen type, even if that
        // type is already showing.
        if (v == qingJiaButton || v == shiXiangButton) {
            type = v == qingJiaButton ? 1 : 0;
            adapter.setData(null);
            page = 0;
            loadData(true);
        } else if (v.getId() == R.id.btn_add) {
            // The add form is chosen by the current type; its RESULT_OK reloads the list through
            // onActivityResult.
            startActivityForResult(new Intent(context, type == 1 ? QingJiaAddActivity.class : ShiXiangAddActivity.class), 1);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object row = parent.getItemAtPosition(position);
        if (row == null) {
            return;
        }
        ShenQingVo shenQing = (ShenQingVo) row;
        Intent intent = new Intent(context, ShenQingShenPiProgressActivity.class);
        intent.putExtra("action", type == 1 ? "qj_progress" : "sx_progress");
        intent.putExtra("id", shenQing.getId());
        // An empty approverId and isxs false open the progress screen as the applicant, where
        // ApplicationApprovalFragment sends the current user and true.
        intent.putExtra("approverId", "");
        intent.putExtra("type", type);
        intent.putExtra("isxs", false);
        intent.putExtra("data", shenQing);
        // Started for a result, so a change made on the progress screen that returns RESULT_OK
        // refreshes this list.
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked; any RESULT_OK from either child reloads from page 1.
        if (resultCode == Activity.RESULT_OK) {
            loadData(true);
        }
    }

    @Override
    public void onRefresh() {
        // There is no in-flight guard, so repeated pulls each start a request.
        loadData(true);
    }

    @Override
    public void onLoadMore() {
        loadData(false);
    }
}
