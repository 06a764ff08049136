/*
 * Loads a category's resources from the server in pages of ten and shows them in a pull-to-refresh
 * list. loadData resets the page counter for a refresh and buildRequest then advances it. The
 * callback replaces or appends adapter data, caches each page's raw result in a local DataBaseDao,
 * and restores the page number on failure. An admin response makes the host activity show its add
 * button and enables a context menu for viewing, deleting or editing an item. A broadcast
 * receiver, registered together with the view layout, refreshes the list when an upload of type 5
 * reports success; onDestroy unregisters it and closes the DAO.
 */
package com.ixlevel.work.database;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlevel.base.BaseApplication;
import com.ixlevel.base.BaseFragment;
import com.ixlevel.base.DataCallback;
import com.ixlevel.domain.RequestVo;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.utils.DateUtils;
import com.ixlevel.utils.HttpUtils;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.widget.XListView;
import com.ixlevel.work.database.adapter.DataBaseListAdapter;
import com.ixlevel.work.database.db.DataBaseDao;
import com.ixlevel.work.database.domain.DataBaseServierData;
import com.ixlevel.work.database.domain.DataBaseType;
import com.ixlevel.work.database.domain.DataBaseVo;
import com.ixlevel.work.database.parser.DataBaseListParser;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.Header;

/**
 * 资料列表页面
 */
public class DataBaseListFragment extends BaseFragment implements
        AdapterView.OnItemClickListener, XListView.IXListViewListener {

    private LinearLayout emptyLayout;
    private TextView emptyTextView;
    private XListView listView;

    /**
     * Local cache of raw page results; created in loadViewLayout and closed in onDestroy.
     */
    private DataBaseDao dao;

    private List<DataBaseVo> items;
    private DataBaseListAdapter adapter;

    /**
     * Sent as the size parameter of every page request.
     */
    private final int pageSize = 10;
    /**
     * Number of the last page requested; it is 0 before any request, so the first request after a
     * reset asks for page 1.
     */
    private int page = 0;

    /**
     * True from the start of a load until onLoadFinished. onRefresh ignores pull-to-refresh while
     * it is set, but onLoadMore does not check it.
     */
    private boolean isLoading = true;

    private UploadReceiver uploadReceiver;
    private DataBaseType type;// 资料类别


    /**
     * Only the com.ixlevel.uploadReceiver action with type 5 and state "success" triggers a
     * refresh; other intents are ignored.
     */
    private class UploadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (!action.equals("com.ixlevel.uploadReceiver")) {
                    return;
                }

                int uploadType = intent.getIntExtra("type", 0);
                String state = intent.getStringExtra("state");
                if (uploadType == 5) {
                    if (state.equals("success")) {
                        ToastUtils.showText(BaseApplication.getInstance(), "有资料上传成功哦~");
                        DataBaseListFragment.this.onRefresh();
                    }
                }
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        // Without arguments the host activity is finished and type stays null.
        if (bundle == null) {
            ToastUtils.showText(getActivity(), "对象未找到！");
            getActivity().finish();
        } else {
            type = (DataBaseType) bundle.getSerializable("data");
        }
    }

    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        dao = new DataBaseDao(getActivity());

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ixlevel.uploadReceiver");
        uploadReceiver = new UploadReceiver();
        // Registered on the host activity each time the view is inflated; onDestroy unregisters
        // it.
        getActivity().registerReceiver(uploadReceiver, filter);

        return inflater.inflate(R.layout.noteice_fragment_listview_layout, container, false);
    }

    @Override
    protected void findViewByid(View view) {
        emptyLayout = (LinearLayout) view.findViewById(R.id.ll_msg);
        listView = (XListView) view.findViewById(R.id.listview);
        emptyTextView = (TextView) view.findViewById(R.id.tv_msg);
        emptyTextView.setText("无资料");
    }

    @Override
    protected void setListener() {
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void processLogic() {
        loadData(true, true);
    }

    /**
     * 获取数据
     *
     * @param showDialog 是否显示加载框
     * @param reload     是否从第一页重新加载
     */
    private void loadData(boolean showDialog, final boolean reload) {
        // Saved so a failed request can put the counter back; for a reload, page becomes 0 here
        // and buildRequest raises it to 1. Example: after pages 1 and 2, a load-more has requested
        // page 3, and if it fails the default branch restores 2.
        final int previousPage = page;
        if (reload) {
            page = 0;
        }
        RequestVo requestVo = buildRequest();
        isLoading = true;
        getDataFromServer(requestVo, new DataCallback() {
            @Override
            public void processData(Object object, int taskId) {
                DataBaseServierData result = (DataBaseServierData) object;
                handleResult(result, taskId);
            }

            public void handleResult(DataBaseServierData response, int taskId) {
                switch (taskId) {
                    // Task id -3 moves the page counter back by one and then deliberately falls
                    // through, to be handled like success.
                    case -3:
                        page--;
                    case 1:
                        if (response != null) {
                            // items is assigned only from the first non-null response. Later pages
                            // reach the list through the adapter's setData and addData, while
                            // onLoadFinished decides emptiness from items.
                            if (items == null) {
                                items = response.getEntities();
                            }

                            if (response.isHasNext()) {
                                listView.setPullLoadEnable(true);
                            } else {
                                listView.setPullLoadEnable(false);
                            }

                            // Only a response flagged admin shows the host's add button and
                            // registers the list for the context menu below.
                            if (response.isAdmin()) {
                                ((DataBaseMainActivity) getActivity()).showAddButton();
                                registerForContextMenu(listView);
                            }

                            if (adapter == null) {
                                adapter = new DataBaseListAdapter(getActivity(), items);
                                listView.setAdapter(adapter);
                                if (items != null && !items.isEmpty()) {
                                    // Cache entries are keyed by page number, and saveItemCache
                                    // skips a page that is already stored.
                                    saveItemCache(page, response.getResult());
                                }
                            } else {
                                if (reload) {// 刷新
                                    adapter.setData(response.getEntities());
                                    // On refresh the whole cache is cleared before page 1 is
                                    // stored again, so entries for later pages do not survive.
                                    clearLocalCache();
                                    // 缓存数据
                                    if (items != null && !items.isEmpty()) {
                                        saveItemCache(page, response.getResult());
                                    }
                                } else {// 加载更多
                                    adapter.addData(response.getEntities());
                                    // 缓存数据
                                    if (items != null && !items.isEmpty()) {
                                        saveItemCache(page, response.getResult());
                                    }
                                }
                            }
                        } else {
                            // A null response before any adapter exists switches straight to the
                            // empty view.
                            if (adapter == null) {
                                listView.setVisibility(View.GONE);
                                emptyLayout.setVisibility(View.VISIBLE);
                            }
                        }
                        break;
                    default:
                        // 获取数据失败
                        page = previousPage;
                        break;
                }

                // Runs for every task id, so the loading flag and the refresh and load-more
                // indicators are reset after success and failure alike.
                onLoadFinished();
            }
        }, showDialog, "正在加载数据");
    }

    /**
     * Closes the dialog, chooses the list or the empty view from items, stops both pull
     * indicators, stamps the refresh time and clears isLoading.
     */
    private void onLoadFinished() {
        closeProgressDialog();

        if (items == null || items.size() <= 0) {
            listView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(DateUtils.getCurrentTime("MM-dd HH:mm"));// 设置刷新时间

        isLoading = false;
    }

    private RequestVo buildRequest() {
        // Advances the page before building the request, so each call asks for the next page; the
        // user id, page, size and category id are sent.
        page++;
        RequestParams params = new RequestParams();
        params.put("userName", BaseApplication.getInstance()
                .getCurrentUserId());
        params.put("page", page + "");
        params.put("size", pageSize);
        params.put("category", type.getId());

        return new RequestVo(getString(R.string.getDataBase), params, new DataBaseListParser());
    }

    /**
     * 列表项单击监听
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        DataBaseVo itemData = (DataBaseVo) parent.getItemAtPosition(position);
        Intent intent = new Intent(getActivity(), DataBaseItemShowActivity.class);
        intent.putExtra("data", itemData);
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        // When offline, onLoadFinished is still called so the pull-to-refresh indicator stops.
        if (!HttpUtils.isNetworkAvailable(getActivity())) {
            ToastUtils.showResource(BaseApplication.getInstance(), com.hyphenate.easeui.R.string.network_unavailable);
            onLoadFinished();
            return;
        }

        if (isLoading) {// 如果正在加载过程中就返回
            return;
        }
        loadData(false, true);
    }

    @Override
    public void onLoadMore() {
        // Load-more keeps the page counter, so buildRequest asks for the following page.
        loadData(false, false);
    }

    @Override
    public void onDestroy() {
        // Matches the registration in loadViewLayout and closes the DAO opened there.
        getActivity().unregisterReceiver(uploadReceiver);
        dao.close();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // Menu item ids 0, 1 and 2 are matched in onContextItemSelected as view, delete and
        // modify.
        menu.add(0, 0, 0, "查看");
        menu.add(0, 1, 0, "删除");
        menu.add(0, 2, 0, "修改");
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {

        int position = ((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position;
        DataBaseVo itemData = (DataBaseVo) listView.getAdapter().getItem(position);
        switch (item.getItemId()) {
            case 0:// 查看
                Intent intent = new Intent(getActivity(), DataBaseItemShowActivity.class);
                intent.putExtra("data", itemData);
                startActivity(intent);
                break;
            case 1:// 删除
                deleteItem(itemData);
                break;
            case 2:
                // 修改
                Intent intent_modify = new Intent(getActivity(), DataBaseAddOrUpdateActivity.class);
                intent_modify.putExtra("data", itemData);
                startActivity(intent_modify);
                break;
        }

        // Every selection is reported as consumed, including ids not handled above.
        return true;
    }

    /**
     * 删除单条数据
     *
     * @param itemData
     */
    private void deleteItem(DataBaseVo itemData) {
        AsyncHttpClient asyncHttpClient = HttpUtils.getAsyncClient();

        // The delete is a GET to the fixed host plus the configured path, carrying only the item
        // id.
        String url = "http://files.example:8089" + getString(R.string.delete_dataBase);
        RequestParams params = new RequestParams();
        params.put("id", itemData.getId());

        asyncHttpClient.get(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog("正在删除数据...");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeProgressDialog();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                try {
                    String result = new String(response, "UTF-8");
                    // Any response body containing "success" counts as deleted. The cache is then
                    // cleared and a refresh requested, which onRefresh skips if a load is already
                    // running.
                    if (result.contains("success")) {
                        ToastUtils.showText(BaseApplication.getInstance(), "删除成功！");
                        // 清理缓存
                        clearLocalCache();
                        // 重新加载数据
                        onRefresh();
                    } else {
                        ToastUtils.showText(BaseApplication.getInstance(), "删除失败！");
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    ToastUtils.showText(BaseApplication.getInstance(), "未知错误！");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable arg3) {
                // A network or HTTP failure only shows a toast and leaves the list as it is.
                ToastUtils.showText(BaseApplication.getInstance(), "操作失败！");
            }
        });
    }

    /**
     * 保存数据缓存
     *
     * @param flag
     * @param str
     */
    private void saveItemCache(int flag, String str) {
        // Inserts the raw result for a page only when no entry with that key exists, so a repeated
        // load of the same page keeps the first copy.
        boolean exist = dao.exists(flag);
        if (!exist) {
            dao.insert(str, flag);
        }
    }

    /**
     * 清理缓存
     */
    private void clearLocalCache() {
        dao.clear();
    }

}
