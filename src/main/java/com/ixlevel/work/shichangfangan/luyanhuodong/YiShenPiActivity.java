package com.ixlevel.work.shichangfangan.luyanhuodong;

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

/**
 * 已审批的活动方案
 */
public class YiShenPiActivity extends BaseActivity implements XListView.IXListViewListener {


    private JTitleBar titleBar;
    private XListView listView;

    private FangAnShenPiAdapter adapter;
    private View headView;

    private LinearLayout selectUserLayout;
    private EditText queryEditText;
    private Button searchButton;

    private TextView userNameText;

    private String selectedUserId;

    private final int PAGE_SIZE = 10;
    private boolean isLoading = false;
    private int pageIndex = 0;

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

        // 刷新
        loadData(true, true);
    }

    private void initHeaderView() {
        headView = getLayoutInflater().inflate(R.layout.shichangfangan_xiashu_head_layout, null);
        selectUserLayout = headView.findViewById(R.id.ll_select_user);
        queryEditText = headView.findViewById(com.hyphenate.easeui.R.id.query);
        searchButton = headView.findViewById(R.id.btn_find);
        userNameText = headView.findViewById(R.id.tv_user);

        selectUserLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SelectSubordinateUser.class);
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

    private void loadData(final boolean refresh, boolean showProgress) {
        if (showProgress) {
            showProgress("正在加载数据...");
        }

        final int previousIndex = pageIndex;
        if (refresh) {
            pageIndex = 0;
        }
        isLoading = true;

        pageIndex++;

        String query = queryEditText.getText().toString().trim();

        String url = "/Platform/fa/lyhdfa/mobile/SelectLyhdfapproved.aspx";

        MarketPlanApi.fetchApprovedListPage(url, BaseApplication.getInstance()
                        .getCurrentUserId(), pageIndex + "", PAGE_SIZE + "", query, selectedUserId,
                new BaseResponseCallBack<List<YanXiShenPiItemItemBean>>() {

                    @Override
                    public void onSuccess(BaseResponse<List<YanXiShenPiItemItemBean>> response) {
                        if (response.isSuccess()) {
                            List<YanXiShenPiItemItemBean> approvedList = response.getData();

                            if (refresh) {
                                adapter.setList(approvedList);
                            } else {
                                adapter.appendList(approvedList);
                            }

                            listView.setPullLoadEnable(response.isHasNext());
                        } else {
                            ToastUtils.showText(getApplicationContext(), "获取数据失败！" + response.getMsg());
                            pageIndex = previousIndex;
                        }
                        finishLoading();
                    }

                    @Override
                    public void onFail(int code, String message) {
                        ToastUtils.showText(getApplicationContext(), "获取数据失败！" + code);
                        pageIndex = previousIndex;
                        finishLoading();
                    }
                });
    }


    protected void finishLoading() {
        hideProgress();

        listView.stopRefresh();
        listView.stopLoadMore();
        String currentTime = DateUtils.getCurrentTime("MM-dd HH:mm");
        listView.setRefreshTime(currentTime);

        isLoading = false;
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
                YanXiShenPiItemItemBean info = (YanXiShenPiItemItemBean) parent.getItemAtPosition(position);
                if (info == null) {
                    return;
                }
                LuYanHuoDongDetailActivity.startYiShenPi(getHostContext(), info);
            }
        });
    }

    @Override
    protected void initViews() {
        titleBar = (JTitleBar) findViewById(com.hyphenate.easeui.R.id.title_bar);

        listView = findViewById(R.id.listview);
        titleBar.setTitle("已审批路演活动方案");
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.mlist_view_layout);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == 0) {
            if (data != null) {
                selectedUserId = data.getStringExtra("data");
                String userName = data.getStringExtra("name");
                userNameText.setText(userName);
            }
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onRefresh() {
        if (isLoading) {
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
        if (isLoading) {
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
