/*
 * Shows the visit records of one customer as a paged, pull-to-refresh list and opens a record's
 * detail screen on tap. initListeners reads the customer and the mode from the intent and starts
 * the first load. loadData advances the page counter, posts to one of two server paths and hands
 * the reply to onDataLoaded. onDataLoaded fills or extends the adapter and ends in finishLoading,
 * which resets the list indicators and the loading flag. The page counter and loading flag are
 * shared by refresh, load-more and failure handling, and every load needs the views found in
 * initViews.
 */
package com.ixlevel.work.khbf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.ixlevel.base.BaseActivity;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.base.DataCallback;
import com.ixlevel.domain.RequestVo;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.utils.DateUtils;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.widget.XListView;
import com.ixlevel.work.khbf.domain.FenjiuDanKhFindVo;
import com.ixlevel.work.khbf.domain.FenjiuKhbfFindServierData;
import com.ixlevel.work.khbf.domain.FenjiuKhbfJlListVo;
import com.ixlevel.work.khbf.parser.FenjiuKhbfFindServierParser;
import com.ixlevel.work.khda.adapter.FenjiuVisitRecordAdapter;
import com.ixlevel.work.khda.domain.FenJiuKhdaVo;
import com.loopj.android.http.RequestParams;

import java.util.List;

/**
 * <p>Title:客户拜访记录 </p>
 */
public class FenjiuKhbfMainActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        XListView.IXListViewListener {

    private TextView msgView;
    private Button addButton;
    private XListView listView;

    /**
     * Number of the last requested page, counted from 1. loadData increments it before each
     * request and a failed reply rolls it back.
     */
    private int page = 0;
    /**
     * Set while a request is in flight so onRefresh can drop an overlapping refresh; finishLoading
     * clears it.
     */
    private boolean loading = false;
    private FenJiuKhdaVo customerVo;
    private List<FenjiuDanKhFindVo> dataList;
    private FenjiuVisitRecordAdapter adapter;
    /**
     * Picks the mobile2 server path in loadData. It comes from the choucha extra, which start
     * always sets to true.
     */
    private boolean chouchaMode = false;//抽查模式

    /**
     * Puts the customer under data and sets choucha to true, so every screen opened this way loads
     * through the choucha path.
     */
    public static void start(Context context, FenJiuKhdaVo customerVo) {
        Intent starter = new Intent(context, FenjiuKhbfMainActivity.class);
        starter.putExtra("data", customerVo);
        starter.putExtra("choucha", true);
        context.startActivity(starter);
    }

    @Override
    public void onClick(View v) {
        // No case handles any id. The only view given this listener is addButton, which initViews
        // hides.
        switch (v.getId()) {

            default:
                break;
        }

    }

    @Override
    protected void initListeners() {
        // A missing customer stops here with a toast and no load, because loadData needs
        // customerVo for the khdaid parameter.
        customerVo = (FenJiuKhdaVo) getIntent().getSerializableExtra("data");
        chouchaMode = getIntent().getBooleanExtra("choucha", false);
        if (customerVo == null) {
            ToastUtils.showText(getApplicationContext(), "对象未找到！");
            return;
        }
        loadData(true, true);//加载数据
    }

    /**
     * 加载数据
     *
     * @param showsProgress 是否显示加载对话框
     * @param clear         是否清空数据
     */
    private void loadData(boolean showsProgress, final boolean clear) {
        loading = true;
        // Saved so onDataLoaded can restore the page number on -2 or -4. Example: after pages 1
        // and 2, a load-more sets page to 3; on failure page returns to 2, so the next try asks
        // for 3 again. A refresh resets page to 0 first, so it always requests page 1.
        final int previousPage = page;
        if (clear) {
            page = 0;
        }
        page++;
        RequestParams params = new RequestParams();
        params.put("login", BaseApplication.getInstance().getCurrentUserId());
        params.put("khdaid", customerVo.getKhdaid());
        params.put("page", page);
        params.put("size", 10);
        String api = "/Platform/CustomerVisit/mobile/SendBfjl_OneKeHu_v2.aspx";
        // choucha mode queries a different server path with the same parameters.
        if (chouchaMode) {
            api = "/Platform/CustomerVisit/mobile2/SendBfjl_oneKh.aspx";
        }
        requestData(new RequestVo(api, params, new FenjiuKhbfFindServierParser()), new DataCallback<FenjiuKhbfFindServierData>() {

            @Override
            public void processData(FenjiuKhbfFindServierData data, int resultCode) {
                onDataLoaded(clear, data, resultCode, previousPage);
            }
        }, showsProgress, "正在加载数据...");

    }

    private void onDataLoaded(boolean clear, FenjiuKhbfFindServierData data, int result, int previousPage) {
        // Codes 1 and -3 both fill the list, while -2 and -4 show a message and roll back the
        // page. Any other code returns without calling finishLoading, so the pull indicators and
        // the loading flag keep their state.
        switch (result) {
            case 1:// 获取数据成功
            case -3:
                if (data != null) {
                    // The server's hasNext flag alone decides whether pull-up load-more is
                    // offered.
                    if (data.isHasNext()) {
                        listView.setPullLoadEnable(true);
                    } else {
                        listView.setPullLoadEnable(false);
                    }
                    List<FenjiuDanKhFindVo> dataList = data.getData();
                    // The first successful load keeps the server list in this.dataList, which
                    // finishLoading checks for emptiness. Later loads go through setItems
                    // or addItems on the adapter.
                    if (adapter == null) {
                        this.dataList = dataList;
                        adapter = new FenjiuVisitRecordAdapter(context, this.dataList);
                        listView.setAdapter(adapter);
                    } else {
                        if (clear) {
                            adapter.setItems(dataList);
                        } else {
                            adapter.addItems(dataList);
                        }
                    }
                }
                break;
            case -2:
                finishLoading();
                ToastUtils.showText(getApplicationContext(), "获取数据失败！");
                page = previousPage;
                return;
            case -4:
                finishLoading();
                ToastUtils.showText(getApplicationContext(), "您的手机未注册！");
                page = previousPage;
                return;
            default:
                return;
        }
        finishLoading();
    }

    /**
     * Chooses between the list and the message view by this.dataList, the list first given to the
     * adapter. It then stops both pull indicators, stamps the refresh time and clears loading.
     */
    protected void finishLoading() {
        if (dataList == null || dataList.isEmpty()) {
            listView.setVisibility(View.GONE);
            msgView.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            msgView.setVisibility(View.GONE);
        }
        hideProgress();
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(DateUtils.getCurrentTime("MM-dd HH:mm"));// 记录刷新时间
        loading = false;
    }

    @Override
    protected void initData() {
        addButton.setOnClickListener(this);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void initViews() {
        addButton = (Button) findViewById(R.id.btn_add);
        addButton.setVisibility(View.GONE);
        listView = (XListView) findViewById(R.id.listview);
        msgView = (TextView) findViewById(R.id.tv_msg);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.khbf_find_activity_layout);
    }

    @Override
    public void onRefresh() {
        // Ignores a refresh while a request is running. A refresh clears the list and loads page 1
        // without the progress dialog.
        if (loading) {
            return;
        }
        loadData(false, true);
    }

    @Override
    public void onLoadMore() {
        // Appends the next page without a progress dialog. Pull-up is only enabled while the last
        // reply reported hasNext.
        loadData(false, false);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View v, int postion, long arg3) {
        // Copies the record's times, id, warp and distance, plus the current customer's name and
        // type, into a new object for the detail screen. The distance gets the unit 米 appended.
        FenjiuDanKhFindVo vo = (FenjiuDanKhFindVo) adapterView.getItemAtPosition(postion);
        Intent intent = new Intent(context, FenjiuKhbfItemShowActivity.class);
        FenjiuKhbfJlListVo khbfVo = new FenjiuKhbfJlListVo();
        khbfVo.setEndTime(vo.getEndTime());
        khbfVo.setKhbfId(vo.getKhbfId());
        khbfVo.setKhmc(customerVo.getName());
        khbfVo.setKhlxmc(customerVo.getKhlxmc());
        khbfVo.setStartTime(vo.getStartTime());
        khbfVo.setWarp(vo.getWarp());
        khbfVo.setWz(vo.getWz() + "米");
        intent.putExtra("data", khbfVo);
        startActivity(intent);
    }
}
