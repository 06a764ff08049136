package com.ixlevel.work.shichangfangan.huiyi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixlevel.base.BaseActivity;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.utils.DateUtils;
import com.ixlevel.utils.HttpUtils;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.widget.JTitleBar;
import com.ixlevel.widget.XListView;
import com.ixlevel.work.shichangfangan.adapter.FangAnShenPiAdapter;
import com.ixlevel.work.shichangfangan.api.MarketPlanApi;
import com.ixlevel.work.shichangfangan.bean.YanXiShenPiItemItemBean;
import com.ixlevel.work.subordinate_task.SelectSubordinateUser;

import java.util.List;

import xin.lsxjh.baselibrary.response.BaseResponse;
import xin.lsxjh.baselibrary.response.BaseResponseCallBack;

public class YiShenPiActivity extends BaseActivity implements XListView.IXListViewListener {
    private JTitleBar titleBar;
    private XListView listView;
    private FangAnShenPiAdapter adapter;
    private View headView;
    private LinearLayout selectUserLayout;
    private EditText searchEdit;
    private Button searchButton;
    private String selectedUserId;
    private TextView selectedUserText;

    public static void start(Context context) {
        Intent starter = new Intent(context, YiShenPiActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void initListeners() {
        initHeaderView();
        listView.addHeaderView(headView);
        listView.setPullLoadEnable(false);
        adapter = new FangAnShenPiAdapter(getHostContext(), null);
        listView.setAdapter(adapter);
        loadData(true, true);
    }

    /**
     * 头部查询条件部分
     */
    private void initHeaderView() {
        headView = getLayoutInflater().inflate(R.layout.shichangfangan_xiashu_head_layout, null);
        selectUserLayout = (LinearLayout) headView.findViewById(R.id.ll_select_user);
        searchEdit = (EditText) headView.findViewById(com.hyphenate.easeui.R.id.query);
        searchButton = (Button) headView.findViewById(R.id.btn_find);
        selectedUserText = (TextView) headView.findViewById(R.id.tv_user);
        selectUserLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(YiShenPiActivity.this.context, SelectSubordinateUser.class);
                startActivityForResult(intent, 0);
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData(true, true);
            }
        });
    }

    private final int pageSize = 10;

    /**
     * 拉取数据
     */
    private void loadData(final boolean refresh, boolean showProgress) {
        if (showProgress) {
            showProgress("正在加载数据...");
        }
        final int previousIndex = pageIndex;
        if (refresh) {
            pageIndex = 0;
        }
        loading = true;
        this.pageIndex++;
        String query = searchEdit.getText().toString().trim();
        MarketPlanApi.fetchMeetingApprovedList(BaseApplication.getInstance().getCurrentUserId(),
                "" + pageIndex,
                "" + pageSize,
                query,
                selectedUserId,
                new BaseResponseCallBack<List<YanXiShenPiItemItemBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<YanXiShenPiItemItemBean>> bean) {
                        if (bean.isSuccess()) {
                            List<YanXiShenPiItemItemBean> data = bean.getData();
                            if (refresh) {
                                adapter.setList(data);
                            } else {
                                adapter.appendList(data);
                            }
                            listView.setPullLoadEnable(bean.isHasNext());
                        } else {
                            pageIndex = previousIndex;
                            ToastUtils.showText(getApplicationContext(), "获取数据失败！" + bean.getMsg());
                        }
                        finishLoading();
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        pageIndex = previousIndex;
                        ToastUtils.showText(getApplicationContext(), "获取数据失败！" + code);
                        finishLoading();
                    }
                });
    }

    protected void finishLoading() {
        hideProgress();
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(DateUtils.getCurrentTime("MM-dd HH:mm"));
        loading = false;
    }

    @Override
    protected void initData() {
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideProgressAndFinish();
            }
        });
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                YanXiShenPiItemItemBean item = (YanXiShenPiItemItemBean) parent.getItemAtPosition(position);
                if (item == null) {
                    return;
                }
                HuiYiDetailActivity.startFromYiShenPi(YiShenPiActivity.this.getHostContext(), item);
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void initViews() {
        titleBar = findViewById(com.hyphenate.easeui.R.id.title_bar);
        listView = findViewById(R.id.listview);
        titleBar.setTitle("已审批会议方案");
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.mlist_view_layout);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 0) {
                if (data != null) {
                    selectedUserId = data.getStringExtra("data");
                    String userName = data.getStringExtra("name");
                    selectedUserText.setText(userName);
                }
            }
        }
    }

    private boolean loading = false;
    private int pageIndex = 0;

    @Override
    public void onRefresh() {
        if (loading) {
            listView.stopRefresh();
            return;
        }
        if (!HttpUtils.isNetworkAvailable(getHostContext())) {
            ToastUtils.showResource(getHostContext(), com.hyphenate.easeui.R.string.network_unavailable);
            finishLoading();
            return;
        }
        loadData(true, false);
    }

    @Override
    public void onLoadMore() {
        if (loading) {
            listView.stopLoadMore();
            return;
        }
        if (!HttpUtils.isNetworkAvailable(getHostContext())) {
            ToastUtils.showResource(getHostContext(), com.hyphenate.easeui.R.string.network_unavailable);
            finishLoading();
            return;
        }
        loadData(false, false);
    }
}
