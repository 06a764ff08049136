/*
 * Shows a paged list of visit records in one of two modes, chosen by the "type" extra. Mode 1
 * lists a user's records, named by "username", under a header with that user's details. Any other
 * mode lists the records of the customer record passed as "data". In that mode each page is read
 * first from a local store keyed by customer id and page number, and fetched from the server only
 * when missing; fetched pages are then stored. Every path fills one adapter, and pageIndex and
 * reloading are shared between the calls and their async callbacks.
 */
package com.ixlevel.work.khbf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlevel.base.BaseActivity;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.base.DataCallback;
import com.ixlevel.chat.domain.User;
import com.ixlevel.domain.RequestVo;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.utils.HttpUtils;
import com.ixlevel.utils.DateUtils;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.widget.XListView;
import com.ixlevel.work.khbf.adapter.KhbfListAdapter;
import com.ixlevel.work.khbf.parser.KhbfServierDataParser;
import com.ixlevel.work.khbf.db.KhBfDao;
import com.ixlevel.work.khbf.domain.KhbfDataVo;
import com.ixlevel.work.khbf.domain.KhbfServierData;
import com.ixlevel.work.khda.domain.FenJiuKhdaVo;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * Registers itself as the XListView listener, so pull-down runs onRefresh and pull-up runs
 * onLoadMore.
 */
public class KhBfFindActivity extends BaseActivity implements XListView.IXListViewListener {
    private TextView titleView;
    private Button addButton;
    private XListView listView;
    private TextView emptyView;

    private KhbfListAdapter adapter;
    /**
     * Set to the first page or to a reloaded page; appended pages go only to the adapter.
     * finishLoading checks this list to choose between the list and the empty view.
     */
    private List<KhbfDataVo> dataList;
    private DisplayImageOptions imageOptions;

    private FenJiuKhdaVo khdaVo;

    /**
     * Sent as "size" only in customer mode.
     */
    private final int pageSize = 10;
    /**
     * Number of the last page shown. It is 0 before anything loads and 1 after the first page, so
     * a load-more asks for page pageIndex + 1.
     */
    private int pageIndex = 0;
    /**
     * Set true when a request starts and cleared by finishLoading or showListFromJson. In
     * showListFromJson it decides whether rows are replaced or appended.
     */
    private boolean reloading = false;
    /**
     * 1 selects user mode; any other value selects customer mode.
     */
    private int openType = 0;
    private String username;
    private KhBfDao dao;

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public void back(View view) {
        hideProgressAndFinish();
    }

    /**
     * Builds a header with the name, the department (blank when empty) and an avatar. The avatar
     * loads through imageOptions only when a head path exists, with the path appended to the image
     * host. It is added in user mode before any adapter is set.
     */
    private void showUserHeader(User user) {
        View headerView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.gzrb_head_layout, null);
        ImageView headImg = headerView.findViewById(R.id.iv_avatar);
        TextView nameView = headerView.findViewById(R.id.tv_name);
        TextView groupView = headerView.findViewById(R.id.tv_phone);
        ImageView ivChatBtn = headerView.findViewById(R.id.btn_chat);
        nameView.setText(user.getName());
        groupView.setText(TextUtils.isEmpty(user.getF_dept()) ? "" : user.getF_dept());
        String f_Head = user.getF_Head();

        if (!TextUtils.isEmpty(f_Head)) {
            ImageLoader.getInstance().displayImage("http://images.example:8089"+f_Head, headImg, imageOptions);
        }
        listView.addHeaderView(headerView);
    }

    @Override
    protected void initListeners() {
        // Relies on titleView, listView and dao already being set by initLayout and initViews.
        openType = getIntent().getIntExtra("type", 0);
        if(1 == openType) {
            username = getIntent().getStringExtra("username");
            String nickName = getIntent().getStringExtra("name");
            if(TextUtils.isEmpty(username)) {
                ToastUtils.showText(getApplicationContext(), "操作错误！");
                hideProgressAndFinish();
                return;
            }
            titleView.setText((nickName != null ? nickName : username) + "的客户拜访记录");
            // Looks in the online-user map first, then the current user when the ids match.
            // Otherwise it makes a placeholder User whose name is the username.
            User user = BaseApplication.getInstance().getOnlineUsers().get(username);
            if(user == null && username.equals(BaseApplication.getInstance().getCurrentUserId())) {
                user = BaseApplication.getInstance().getCurrentUser();
            }
            if(user == null) {
                user = new User(username);
                user.setName(username);
            }
            showUserHeader(user);
            loadByMsid(true, true);
        } else {
            khdaVo = (FenJiuKhdaVo) getIntent().getSerializableExtra("data");
            if (khdaVo == null) {
                ToastUtils.showText(getApplicationContext(), "对象未找到！");
                hideProgressAndFinish();
                return;
            }
            // The pre-increment makes pageIndex 1 to read page 1 from the store. On a miss it goes
            // back to 0, and loadByKhid increments it again.
            String data = dao.getData(khdaVo.getKhdaid(), ++pageIndex);
            if (TextUtils.isEmpty(data)) {
                pageIndex--;
                loadByKhid(true, true);
            } else {
                showListFromJson(data);
            }
        }
    }

    /**
     * Fills the list from a stored page. Unlike the server callbacks, it uses the reloading flag,
     * not isLoadNew, to choose between replacing and appending rows. A parse failure is only
     * printed, which leaves the progress bar and the pull states as they were.
     */
    private void showListFromJson(String json) {
        KhbfServierDataParser parser = new KhbfServierDataParser();
        try {
            KhbfServierData serverData = parser.parseServierData(json);
            List<KhbfDataVo> list = serverData.getData();
            if (list == null || list.size() <= 0) {
                listView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                finishLoading();
                return;
            }
            // Pull-up loading is enabled only while the response says more pages follow.
            if (serverData.isHasNext()) {
                listView.setPullLoadEnable(true);
            } else {
                listView.setPullLoadEnable(false);
            }

            if (adapter == null) {
                adapter = new KhbfListAdapter(context, list, openType == 1 ? true : false);
                listView.setAdapter(adapter);
                dataList = list;
            } else {
                if (reloading) {
                    dataList = list;
                    adapter.setData(dataList);
                } else {
                    adapter.addData(list);
                }
            }
            hideProgress();
            listView.stopRefresh();
            listView.stopLoadMore();
            reloading = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests all records for username and sends no page or size. isLoadNew resets pageIndex to 0
     * and makes the callback replace the rows instead of appending them.
     */
    private void loadByMsid(boolean isShowBusy, final boolean isLoadNew) {
        if(isLoadNew) {
            pageIndex = 0;
        }
        reloading = true;
        RequestParams params = new RequestParams();
        params.put("msid", username);
        RequestVo requestVo = new RequestVo(getString(R.string.get_khbf_by_msid), params, new KhbfServierDataParser());
        requestData(requestVo, new DataCallback<KhbfServierData>() {
            @Override
            public void processData(KhbfServierData data, int backCode) {
                // Code 1 goes on. Code -3 steps pageIndex back but still uses whatever data
                // arrived. Any other code steps it back and stops.
                if(backCode == -3) {
                    pageIndex--;
                } else if(backCode != 1) {
                    pageIndex--;
                    finishLoading();
                    return;
                }
                if (data != null) {
                    List<KhbfDataVo> list = data.getData();
                    if (list == null || list.size() <= 0) {
                        listView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                        finishLoading();
                        return;
                    }
                    if (data.isHasNext()) {
                        listView.setPullLoadEnable(true);
                    } else {
                        listView.setPullLoadEnable(false);
                    }

                    if (adapter == null) {
                        adapter = new KhbfListAdapter(context, list, openType == 1 ? true : false);
                        listView.setAdapter(adapter);
                        dataList = list;
                    } else {
                        if(isLoadNew) {
                            dataList = list;
                            adapter.setData(dataList);
                        } else {
                            adapter.addData(list);
                        }
                    }
                } else {
                    // A null result shows the empty view only when nothing has been shown yet.
                    if(adapter == null) {
                        listView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
                finishLoading();
            }
        }, isShowBusy, "正在加载数据...");
    }

    /**
     * Keeps the old index so that a failed request can restore it. The page sent is the
     * incremented index. For example, a refresh sends page 1, and a load-more from pageIndex 2
     * sends page 3.
     */
    private void loadByKhid(boolean isShowBusy, final boolean isLoadNew) {
        final int previousPageIndex = pageIndex;
        if(isLoadNew) {
            pageIndex = 0;
        }
        reloading = true;
        RequestParams params = new RequestParams();
        params.put("id", khdaVo.getKhdaid());
        params.put("page", ++pageIndex);
        params.put("size", pageSize);
        RequestVo requestVo = new RequestVo(getString(R.string.get_khbf_by_khid), params, new KhbfServierDataParser());
        requestData(requestVo, new DataCallback<KhbfServierData>() {
            @Override
            public void processData(KhbfServierData data, int backCode) {
                // Code -3 steps back one page but still processes the data. Any other code other
                // than 1 restores previousPageIndex and ends the load.
                if(backCode == -3){
                    pageIndex--;
                }else if (backCode != 1) {
                    pageIndex = previousPageIndex;
                    finishLoading();
                    return;
                }
                if (data != null) {
                    List<KhbfDataVo> list = data.getData();
                    if (list == null || list.size() <= 0) {
                        listView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                        finishLoading();
                        return;
                    }
                    if (data.isHasNext()) {
                        listView.setPullLoadEnable(true);
                    } else {
                        listView.setPullLoadEnable(false);
                    }

                    if (adapter == null) {
                        adapter = new KhbfListAdapter(context, list, openType == 1 ? true : false);
                        listView.setAdapter(adapter);
                        dataList = list;
                        // In customer mode the raw result is stored under the page number, but
                        // only if no row exists yet.
                        if(openType != 1) {
                            if(list != null && !list.isEmpty()) {
                                saveIfAbsent(khdaVo.getKhdaid(), data.getResult(), pageIndex);
                            }
                        }
                    } else {
                        if(isLoadNew) {
                            dataList = list;
                            adapter.setData(dataList);
                            if(openType != 1) {
                                // A refresh first clears every stored page for this customer and
                                // then saves page 1. This makes later pages come from the server
                                // again instead of from old stored rows.
                                deleteByKhid(khdaVo.getKhdaid());
                                if(list != null && !list.isEmpty()) {
                                    saveIfAbsent(khdaVo.getKhdaid(), data.getResult(), pageIndex);
                                }
                            }
                        } else {
                            adapter.addData(list);
                            if(openType != 1) {
                                if(list != null && !list.isEmpty()) {
                                    saveIfAbsent(khdaVo.getKhdaid(), data.getResult(), pageIndex);
                                }
                            }
                        }
                    }
                } else {
                    if(adapter == null) {
                        listView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
                finishLoading();
            }
        }, isShowBusy, "正在加载数据...");
    }

    @Override
    protected void initData() {
        // The add button's clicks go to onClick.
        listView.setXListViewListener(this);
        addButton.setOnClickListener(this);
    }

    @Override
    protected void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        addButton = (Button) findViewById(R.id.btn_add);
        listView = (XListView) findViewById(R.id.listview);
        emptyView = (TextView) findViewById(R.id.tv_msg);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.khbf_find_activity_layout);
        // Every load path in customer mode reads or writes through this store.
        dao = new KhBfDao(getApplicationContext());
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.url_image_loading)
                .showImageForEmptyUri(R.drawable.url_image_loading)
                .showImageOnFail(R.drawable.url_image_failed)
                .cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    /**
     * Inserts only when the store has no row for this customer and page, so a page already stored
     * is kept as it is. The insert result is printed.
     */
    private void saveIfAbsent(String khid, String data, int pageIndex) {
        if(!dao.hasData(khid, pageIndex)) {
            long ret = dao.insertData(khid, data, pageIndex);
            System.out.println("保存结果：" + ret);
        }
    }

    private void deleteByKhid(String khdaid) {
        dao.deleteById(khdaid);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // Reloads page 1 from the server in both modes. onActivityResult also calls it.
        if(openType == 1) {
            loadByMsid(false, true);
        } else {
            loadByKhid(false, true);
        }
    }

    @Override
    public void onLoadMore() {
        if(openType == 1) {
            loadByMsid(false, false);
        } else {
            // Tries the next page from the store first. For example, at pageIndex 1 it looks for
            // stored page 2. On a miss it undoes the increment and requires a network before
            // asking the server.
            final String data = dao.getData(khdaVo.getKhdaid(), ++pageIndex);
            if (TextUtils.isEmpty(data)) {
                pageIndex--;
                if(!HttpUtils.isNetworkAvailable(getApplicationContext())) {
                    ToastUtils.showResource(getApplicationContext(), R.string.network_unavailable);
                    return;
                }
                loadByKhid(false, false);
            } else {
                // A stored page is shown 500 ms later through a Handler on the current thread's
                // looper.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showListFromJson(data);
                    }
                }, 500);
            }
        }
    }

    /**
     * 根据数据切换列表与空提示，并结束刷新和加载状态
     */
    protected void finishLoading() {
        // Also stamps the refresh time as month-day hour:minute and clears reloading, so that a
        // later stored page is appended.
        if (dataList == null || dataList.isEmpty()) {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
        hideProgress();
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(DateUtils.getCurrentTime("MM-dd HH:mm"));
        reloading = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        // Only request code 0 with RESULT_OK triggers a full refresh; every other result is
        // ignored.
        if (requestCode == 0) {
            onRefresh();
        }
    }
}
