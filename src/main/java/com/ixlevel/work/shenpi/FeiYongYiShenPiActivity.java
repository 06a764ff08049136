package com.ixlevel.work.shenpi;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixlevel.base.BaseActivity;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.base.DataCallback;
import com.ixlevel.domain.RequestVo;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.utils.DateUtils;
import com.ixlevel.utils.HttpUtils;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.widget.XListView;
import com.ixlevel.work.shenpi.adapter.FeiYongListAdapter;
import com.ixlevel.work.shenqing.parser.FeiYongListServerDataParser;
import com.ixlevel.work.shenpi.domain.ShenPiFeiYongListVo;
import com.ixlevel.work.shenqing.domain.FeiYongListServerDataVo;
import com.loopj.android.http.RequestParams;

import java.util.List;

/**
 * @description: 已审批的费用列表
 */
public class FeiYongYiShenPiActivity extends BaseActivity implements AdapterView.OnItemClickListener, XListView.IXListViewListener {
    private XListView listView;
    private boolean isRefreshing = false;
    private int currentPage = 0;
    private FeiYongListAdapter adapter;

    @Override
    protected void initLayout() {
        setContentView(R.layout.yi_shen_pi_layout);
    }

    @Override
    protected void initViews() {
        listView = (XListView) findViewById(R.id.listview);
    }

    @Override
    protected void initListeners() {
        loadData(true, true);
    }

    @Override
    protected void initData() {
        listView.setOnItemClickListener(this);
        listView.setXListViewListener(this);
    }

    private void loadData(final boolean isRefresh, boolean showProgress) {
        final int previousPage = currentPage;
        if (isRefresh) {
            isRefreshing = true;
            currentPage = 0;
        }
        currentPage++;
        RequestParams params = new RequestParams();
        params.put("action", "GetMyApprovedApplications");
        params.put("login", BaseApplication.getInstance().getCurrentUserId());
        params.put("size", 10);
        params.put("page", currentPage);
        RequestVo requestVo = new RequestVo(getString(R.string.shenqing_feiyong), params, new FeiYongListServerDataParser());
        requestData(requestVo, new DataCallback() {

            @Override
            public void processData(Object object, int resultCode) {
                onDataLoaded((FeiYongListServerDataVo) object, resultCode);
            }

            public void onDataLoaded(FeiYongListServerDataVo object, int resultCode) {
                switch (resultCode) {
                    // -3 is handled like a successful result
                    case 1:
                    case -3:
                        if (object != null) {
                            listView.setPullLoadEnable(object.isHasNext());
                            List<ShenPiFeiYongListVo> dataVos = object.getData();
                            if (adapter == null) {
                                adapter = new FeiYongListAdapter(context, dataVos, true);
                                listView.setAdapter(adapter);
                            } else {
                                if (isRefresh) {
                                    adapter.setData(dataVos);
                                } else {
                                    adapter.addData(dataVos);
                                }
                            }
                        }
                        finishLoading();
                        break;
                    case -2:
                        currentPage = previousPage;
                        ToastUtils.showText(BaseApplication.getInstance(), "获取数据失败！");
                        finishLoading();
                        break;
                    case -4:
                        currentPage = previousPage;
                        ToastUtils.showText(BaseApplication.getInstance(), "您的手机没有注册，请注册后使用！");
                        finishLoading();
                        break;
                    default:
                        finishLoading();
                        break;
                }
            }
        }, showProgress, "正在加载数据...");
    }

    protected void finishLoading() {
        hideProgress();
        isRefreshing = false;
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(DateUtils.getCurrentTime("MM-dd HH:mm"));
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ShenPiFeiYongListVo object = (ShenPiFeiYongListVo) parent.getItemAtPosition(position);
        Intent intent = new Intent(context, ShenPiFeiyongShowActivity.class);
        intent.putExtra("data", object);
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        if (isRefreshing) return;
        if (HttpUtils.isNetworkAvailable(getApplicationContext())) {
            loadData(true, false);
        } else {
            ToastUtils.showResource(getApplicationContext(), com.hyphenate.easeui.R.string.network_unavailable);
        }
    }

    @Override
    public void onLoadMore() {
        if (HttpUtils.isNetworkAvailable(getApplicationContext())) {
            loadData(false, false);
        } else {
            ToastUtils.showResource(getApplicationContext(), com.hyphenate.easeui.R.string.network_unavailable);
        }
    }
}
