/*
 * Shows a paged, searchable list of spot-check customers for one item, and opens a detail screen
 * when a row is tapped. The item's id arrives in the ID intent extra. The header row holds a name
 * search box, a date-range picker and two summary counters. The search button, a picked range and
 * a pull-down refresh all reload from page 1, while pull-up appends the next page. Every request
 * goes through loadData, whose callback fills the counters, swaps or appends adapter rows and ends
 * in finishLoading, which stops the list indicators and clears the loading flag.
 */
package com.ixlevel.work.fangandengji.didui;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.easeui.R;
import com.ixlevel.base.BaseActivity;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.utils.DateUtils;
import com.ixlevel.utils.HttpUtils;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.widget.JTitleBar;
import com.ixlevel.widget.StartEndDateTimePickerDialog;
import com.ixlevel.widget.XListView;
import com.ixlevel.work.fangandengji.adapter.list.ChouChaKeHuAdapter;
import com.ixlevel.work.fangandengji.api.FangAnDengJiApi;
import com.ixlevel.work.fangandengji.domain.v2.ChouChaKeHuListVo;
import com.ixlevel.work.fangandengji.domain.v2.ChouChaKeHuResponse;

import java.text.SimpleDateFormat;
import java.util.List;

import xin.lsxjh.baselibrary.response.BaseResponse;
import xin.lsxjh.baselibrary.response.BaseResponseCallBack;

/**
 * 功能：抽查客户列表
 */
public class DiDuiChouChaKeHuListActivity extends BaseActivity implements AdapterView.OnItemClickListener, XListView.IXListViewListener {
    private JTitleBar titleBar;
    private XListView listView;
    private EditText queryEdit;
    @SuppressWarnings("SpellCheckingInspection")
    private Button findButton;
    private LinearLayout dateLayout;
    private TextView msgText;
    private TextView yxzgsText;
    private TextView yxzdsText;
    private ChouChaKeHuAdapter adapter;
    /**
     * Start and end of the filter range in yyyy-MM-dd form. Both stay null until a range is picked
     * in the dialog, and they are sent to the query as they are.
     */
    private String startDate;
    private String endDate;
    private final int pageSize = 10;
    /**
     * Number of the last page requested. loadData resets it to 0 and then adds 1, so a fresh load
     * asks for page 1.
     */
    private int pageIndex = 0;
    /**
     * True while a reset load is in flight. onRefresh ignores pulls until finishLoading
     * clears it.
     */
    private boolean loading = false;
    /**
     * Item id from the ID extra. It scopes every list query and is passed on to the detail screen.
     */
    private String id = null;

    private String extraValue = null;

    /**
     * 绑定id
     */
    private void bindViews() {
        titleBar = findViewById(R.id.title_bar);
        listView = findViewById(com.ixlevel.jiuheproject.R.id.listview);
    }

    /**
     * Opens the list for the given id, which initListeners reads back from the ID extra.
     */
    public static void start(Context context, String pid) {
        Intent intent = new Intent(context, DiDuiChouChaKeHuListActivity.class);
        intent.putExtra("ID", pid);
        context.startActivity(intent);
    }

    @Override
    protected void initListeners() {
        id = getIntent().getStringExtra("ID");
        // Without an id no query can be made, so the screen shows a toast and closes before any
        // view is wired.
        if (TextUtils.isEmpty(id)) {
            ToastUtils.showText(getApplicationContext(), "对象未找到！");
            hideProgressAndFinish();
            return;
        }
        // The search header is added before setAdapter, which ListView required on older Android
        // versions.
        View headerView= createSearchHeader();
        listView.addHeaderView(headerView);
        adapter = new ChouChaKeHuAdapter(context, null);
        adapter.setHideClsl(true);
        listView.setAdapter(adapter);
        // Pull-up loading stays off until a response reports that another page exists.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);

        loadData(true, true);
        findButton.setOnClickListener(view -> onSearchClick(view));
        // Two formats for the same picked dates: the dashed one is sent to the server, and the one
        // with year, month and day characters is shown in msgText.
        SimpleDateFormat fromatter=new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat fromatterCh=new SimpleDateFormat("yyyy年MM月dd日");
        StartEndDateTimePickerDialog startEndDateTimePickerDialog=new StartEndDateTimePickerDialog(this, null);
        // Each confirmation in the dialog replaces both dates and reloads from page 1.
        startEndDateTimePickerDialog.setMyDialogListener(() -> applyDateRange(fromatter, startEndDateTimePickerDialog, fromatterCh));
        dateLayout.setOnClickListener(view -> showDatePicker(startEndDateTimePickerDialog, view));
    }

    /**
     * 查询按钮点击
     * @param view 查询按钮
     */
    private void onSearchClick(View view) {
        loadData(true, true);
    }

    private void applyDateRange(SimpleDateFormat formatter, StartEndDateTimePickerDialog dialog, SimpleDateFormat formatterCh) {
        startDate=formatter.format(dialog.getStartCalendar().getTime());
        endDate=formatter.format(dialog.getEndCalendar().getTime());
        msgText.setText(formatterCh.format(dialog.getStartCalendar().getTime()) + "-" + formatterCh.format(dialog.getEndCalendar().getTime()));
        loadData(true, true);
    }

    private static void showDatePicker(StartEndDateTimePickerDialog dialog, View view) {
        dialog.show();
    }

    /**
     * 初始化搜索框组件
     *
     * @return 被初始化的搜索框
     */
    private View createSearchHeader() {
        View searchView = getLayoutInflater().inflate(com.ixlevel.jiuheproject.R.layout.chou_cha_ke_hu_header_layout, null);
        queryEdit = searchView.findViewById(R.id.query);
        dateLayout = searchView.findViewById(com.ixlevel.jiuheproject.R.id.ll_date);
        msgText = searchView.findViewById(com.ixlevel.jiuheproject.R.id.tv_msg);
        queryEdit.setHint("请输入客户名称");
        findButton = searchView.findViewById(com.ixlevel.jiuheproject.R.id.btn_find);
        yxzdsText = searchView.findViewById(com.ixlevel.jiuheproject.R.id.tv_yxzds);
        yxzgsText = searchView.findViewById(com.ixlevel.jiuheproject.R.id.tv_yxzgs);
        return searchView;
    }

    /**
     * currentPage true restarts paging and replaces the adapter rows, while false requests the
     * next page and appends it. showPop decides whether a progress dialog is shown. For example,
     * after two pages pageIndex is 2. A refresh sets it to 0 and then 1, and a later load-more
     * asks for page 2 again.
     */
    private void loadData(boolean currentPage, boolean showPop) {
        if (currentPage) {
            pageIndex = 0;
            loading = true;
        }
        pageIndex = pageIndex + 1;
        if (showPop) {
            showProgress("正在加载数据...");
        }
        String currentUserId = BaseApplication.getInstance().getCurrentUserId();
        String searchText = queryEdit.getText().toString().trim();
        FangAnDengJiApi.getDdListByCustomer(currentUserId, id, searchText, startDate,endDate, pageIndex, pageSize, new BaseResponseCallBack<ChouChaKeHuResponse>() {
            @Override
            public void onSuccess(BaseResponse<ChouChaKeHuResponse> baseResponse) {
                if (baseResponse.isSuccess()) {
                    List<ChouChaKeHuListVo> vos = null;
                    boolean hasNext=false;
                    // Counters default to "0" so the header still shows a number when the response
                    // has no data body.
                    String yxzdss="0";
                    String yxzgss="0";
                    String yszbzdsl=null;
                    ChouChaKeHuResponse data = baseResponse.getData();
                    if (data!=null) {
                        hasNext=data.isHasNext();
                        yxzdss=data.getYxzds();
                        yxzgss=data.getYxzgs();
                        vos=data.getData();
                        yszbzdsl=data.getYszbzdsl();
                    }
                    listView.setPullLoadEnable(hasNext);
                    yxzdsText.setText(String.format("有效终端数(%s)",yxzdss));
                    yxzgsText.setText(String.format("有效总柜数(%s)", yxzgss));
                    // When yszbzdsl is present, it is appended after the terminal count inside a
                    // red span rendered through Html.fromHtml. Otherwise only the count is shown.
                    if (TextUtils.isEmpty(yszbzdsl)) {
                        Spanned spanned= Html.fromHtml(String.format("有效终端数(%s)",yxzdss));

                        yxzdsText.setText(spanned);
                    }else {
                        Spanned spanned= Html.fromHtml(String.format("有效终端数(%s)<span style='color:red'>(%s)</span>",yxzdss
                                ,yszbzdsl));

                        yxzdsText.setText(spanned);
                    }

                    // A reset replaces the rows so results of an older search do not remain. A
                    // load-more adds the new page below them.
                    if (currentPage) {
                        adapter.setData(vos);
                    } else {
                        adapter.appendData(vos);
                    }
                } else {
                    ToastUtils.showText(getApplicationContext(), "获取数据失败：" + baseResponse.getMsg());
                }
                finishLoading();
            }

            @Override
            public void onFail(int errorCode, String msg) {
                // Undo the increment so the next load-more asks for the same page again.
                pageIndex=pageIndex-1;
                ToastUtils.showText(getApplicationContext(), "获取数据失败！" + errorCode);
                finishLoading();
            }
        });
    }

    /**
     * Shared by success and failure, so both the refresh and load-more indicators stop and a
     * pull-down refresh is accepted again.
     */
    protected void finishLoading() {
        hideProgress();
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(DateUtils.getCurrentTime("MM-dd HH:mm"));
        loading = false;
    }

    @Override
    protected void initData() {
        titleBar.setTitle("客户列表");
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideProgressAndFinish();
            }
        });
    }

    @Override
    protected void initViews() {
        bindViews();

    }

    @Override
    protected void initLayout() {
        setContentView(com.ixlevel.jiuheproject.R.layout.dudao_yishenpi_layout);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onRefresh() {
        // A pull while a reset load is still running is dropped, and finishLoading stops the
        // header indicator once that load ends.
        if (loading) {
            return;
        }
        // With no network the request is skipped and only the refresh indicator is stopped, since
        // finishLoading will not run.
        if (HttpUtils.isNetworkAvailable(getHostContext())) {
            loadData(true, false);
        } else {
            ToastUtils.showResource(getHostContext().getApplicationContext(), R.string.network_unavailable);
            listView.stopRefresh();
        }
    }

    @Override
    public void onLoadMore() {
        if (HttpUtils.isNetworkAvailable(getHostContext())) {
            loadData(false, false);
        } else {
            ToastUtils.showResource(getHostContext().getApplicationContext(), R.string.network_unavailable);
            listView.stopLoadMore();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemAtPosition goes through the list's adapter, so header rows are accounted for in
        // position.
        ChouChaKeHuListVo vo = (ChouChaKeHuListVo) parent.getItemAtPosition(position);
        // this.id is needed because the parameter named id shadows the field.
        DiDuiChouChaKeHuDetailActivity.start(getHostContext(),this.id,vo);
    }
}
