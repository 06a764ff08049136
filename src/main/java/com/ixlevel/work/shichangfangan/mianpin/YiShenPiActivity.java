package com.ixlevel.work.shichangfangan.mianpin;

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
    private final int pageSize = 10;
    private boolean loading = false;
    private int pageIndex = 0;

    public static void start(Context context) {
        context.startActivity(new Intent(context, YiShenPiActivity.class));
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.mlist_view_layout);
    }

    @Override
    protected void initViews() {
        titleBar = findViewById(com.hyphenate.easeui.R.id.title_bar);
        listView = findViewById(R.id.listview);
        titleBar.setTitle("已审批免品方案");
    }

    private View headerView;
    private LinearLayout selectUserLayout;
    private EditText searchEdit;
    private Button searchButton;
    private TextView selectedUserName;
    private String selectedUserId;

    @Override
    protected void initListeners() {
        initHeaderView();
        listView.addHeaderView(headerView);
        listView.setPullLoadEnable(false);
        adapter = new FangAnShenPiAdapter(getHostContext(), null);
        listView.setAdapter(adapter);
        loadData(true, true);
    }

    // 初始化头部View
    private void initHeaderView() {
        headerView = getLayoutInflater().inflate(R.layout.shichangfangan_xiashu_head_layout, null);
        selectUserLayout = headerView.findViewById(R.id.ll_select_user);
        searchEdit = headerView.findViewById(com.hyphenate.easeui.R.id.query);
        searchButton = headerView.findViewById(R.id.btn_find);
        selectedUserName = headerView.findViewById(R.id.tv_user);
        selectUserLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(context, SelectSubordinateUser.class);
                startActivityForResult(it, 0);
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadData(true, true);
            }
        });
    }

    private void loadData(final boolean refresh, boolean progressing) {
        if (progressing) {
            showProgress("正在加载数据...");
        }
        final int previousIndex = pageIndex;
        if (refresh) {
            pageIndex = 0;
        }
        loading = true;
        pageIndex++;
        String searchKey = searchEdit.getText().toString().trim();
        MarketPlanApi.fetchApprovedListPage("/Platform/fa/mpfa/mobile/SendMpfa_wyjsp.aspx", BaseApplication.getInstance().getCurrentUserId(),
                pageIndex + "", pageSize + "", searchKey, selectedUserId,
                new BaseResponseCallBack<List<YanXiShenPiItemItemBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<YanXiShenPiItemItemBean>> data) {
                        if (data.isSuccess()) {
                            List<YanXiShenPiItemItemBean> list = data.getData();
                            if (refresh) {
                                adapter.setList(list);
                            } else {
                                adapter.appendList(list);
                            }
                            listView.setPullLoadEnable(data.isHasNext());
                        } else {
                            pageIndex = previousIndex;
                            ToastUtils.showText(getApplicationContext(), "获取数据失败！" + data.getMsg());
                        }
                        finishLoading();
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        pageIndex = previousIndex;
                        ToastUtils.showText(getApplicationContext(), "获取数据失败！" + errorCode);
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
                YanXiShenPiItemItemBean detail = (YanXiShenPiItemItemBean) parent.getItemAtPosition(position);
                if (detail == null) {
                    return;
                }
                MianPinDetailActivity.startAfterApproval(getHostContext(), detail);
            }
        });
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK)
            return;
        if (requestCode == 0 && data != null) {
            // 选择下属
            selectedUserId = data.getStringExtra("data");
            String name = data.getStringExtra("name");
            selectedUserName.setText(name);
        }
    }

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
