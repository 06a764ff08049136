/*
 * Searches market plans by plan number through MarketPlanApi for the current user and lists the
 * results below a search header. Tapping a row opens LCShiChangFangAnDetailActivity; when that
 * screen returns RESULT_OK for request code 10000, this screen passes the same intent to its own
 * caller and finishes. The result therefore travels from the detail screen through here to whoever
 * called start. Pull refresh and pull load are off, so the list changes only when the search
 * button is pressed.
 */
package com.ixlevel.work.shichangfangan;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.ixlevel.base.BaseActivity;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.widget.JTitleBar;
import com.ixlevel.widget.XListView;
import com.ixlevel.work.fangandengji.adapter.ShiChangFanAnAdapter;
import com.ixlevel.work.shichangfangan.api.MarketPlanApi;
import com.ixlevel.work.shichangfangan.bean.LangChaoSeachShiChangFangAnBean;

import java.util.List;

import xin.lsxjh.baselibrary.response.BaseResponse;
import xin.lsxjh.baselibrary.response.BaseResponseCallBack;

public class LCShiChangFangAnSearchActivity extends BaseActivity {
    private JTitleBar titleBar;
    private XListView listView;
    private EditText searchEdit;
    private Button searchButton;
    private View headerView;
    private ShiChangFanAnAdapter adapter;

    @Override
    protected void initData() {
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideProgressAndFinish();
            }
        });
        listView.setOnItemClickListener(this::onItemClick);
    }

    /**
     * Positions count the search header row, so i is a list position, not an adapter index; a null
     * item is ignored.
     */
    private void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        LangChaoSeachShiChangFangAnBean item = (LangChaoSeachShiChangFangAnBean) adapterView.getItemAtPosition(i);
        if (item == null) return;
        LCShiChangFangAnDetailActivity.start(asActivity(), item);
    }

    @Override
    protected void initViews() {
        titleBar = findViewById(com.hyphenate.easeui.R.id.title_bar);
        listView = findViewById(R.id.listview);
        titleBar.setTitle("浪潮市场方案");
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.mlist_view_layout);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or back-pressed detail screen leaves this list open.
        if (Activity.RESULT_OK != resultCode) return;
        if (requestCode == 10000) {
            // Forwards the detail screen's intent, which still carries the chosen bean under
            // "data".
            setResult(Activity.RESULT_OK, data);
            hideProgressAndFinish();
        }
    }

    @Override
    protected void initListeners() {
        headerView = createSearchHeader();
        // The header is added before setAdapter, which older ListView versions require.
        listView.addHeaderView(headerView);
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        // Starts with no beans; the list fills only after a search.
        adapter = new ShiChangFanAnAdapter(this, null);
        listView.setAdapter(adapter);
    }

    private View createSearchHeader() {
        View header = getLayoutInflater().inflate(R.layout.search_btn_view_layout, null);
        searchEdit = header.findViewById(com.hyphenate.easeui.R.id.query);
        searchButton = header.findViewById(R.id.btn_find);
        searchEdit.setHint("请输入方案号");
        // Prefills the "SCSQ" prefix so the user only needs to type the rest of the plan number.
        searchEdit.setText("SCSQ");
        searchButton.setOnClickListener(this::onSearchClick);
        return header;
    }

    private void onSearchClick(View view) {
        searchPlans();
    }

    /**
     * The progress dialog opened here is closed in both callbacks, on success and on failure.
     */
    private void searchPlans() {
        showProgress("正在加载数据...");
        // Trimmed, so " SCSQ01 " is sent as "SCSQ01".
        String key = searchEdit.getText().toString().trim();
        MarketPlanApi.fetchSearchPlans(BaseApplication.getInstance().getCurrentUserId(), key,
                new BaseResponseCallBack<List<LangChaoSeachShiChangFangAnBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<LangChaoSeachShiChangFangAnBean>> response) {
                        if (response.isSuccess()) {
                            List<LangChaoSeachShiChangFangAnBean> data = response.getData();
                            adapter.setBeans(data);
                        } else {
                            // A response the server marks as not successful clears the list
                            // instead of keeping old rows.
                            adapter.setBeans(null);
                        }
                        hideProgress();
                    }

                    @Override
                    public void onFail(int i, String s) {
                        // On a transport failure the previous rows stay, and the toast shows the
                        // error code i.
                        ToastUtils.showText(getApplicationContext(), "获取数据失败！" + i);
                        hideProgress();
                    }
                });
    }


    /**
     * Uses request code 10000, so the caller receives the forwarded intent with the selected bean
     * under "data".
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, LCShiChangFangAnSearchActivity.class);
        activity.startActivityForResult(intent, 10000);
    }

}
