/*
 * Lists notices page by page for one direction, received or sent, chosen by the type argument.
 * loadData first looks for the wanted page's raw text in the local cache and asks the server only
 * when that text is missing or unreadable. Pages from the server are cached by type and page
 * number before they are shown. showPage is the one place that merges a page into items, moves the
 * page counter, toggles pull-to-load and ends the list's refresh state. Pull-to-refresh wipes this
 * type's cache, so page one comes fresh from the server.
 */
package com.ixlevel.work.noteice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlevel.base.BaseApplication;
import com.ixlevel.base.BaseFragment;
import com.ixlevel.base.DataCallback;
import com.ixlevel.domain.RequestVo;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.utils.DateUtils;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.widget.MyDialog;
import com.ixlevel.widget.XListView;
import com.ixlevel.work.noteice.adapter.NoteiceMessageAdapter;
import com.ixlevel.work.noteice.db.NoteiceDao;
import com.ixlevel.work.noteice.domain.NoteiceMessageVo;
import com.ixlevel.work.noteice.domain.NoteiceServerData;
import com.ixlevel.work.noteice.parser.NoteiceDataParser;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知列表：type 1 发送给我的，type 2 我发送的；每页 10 条，每页的原始数据按 type 与页码缓存，刷新时清除
 */
public class NoteiceListFragment extends BaseFragment implements XListView.IXListViewListener,
        AdapterView.OnItemClickListener {
    private XListView listView;
    private LinearLayout emptyLayout;
    private NoteiceDao dao;
    /**
     * Rows of every loaded page, in order; the adapter reads this list directly, so each change
     * needs notifyDataSetChanged.
     */
    private final List<NoteiceMessageVo> items = new ArrayList<NoteiceMessageVo>();
    private final NoticeAdapter adapter = new NoticeAdapter();
    private int type;
    /**
     * Last page shown, or 0 before any. It moves only when a page with data arrives, so a failed
     * load retries the same page number.
     */
    private int page = 0;

    /**
     * Stores the type in the arguments so it is still there when the fragment is recreated.
     */
    public static NoteiceListFragment newInstance(int type) {
        NoteiceListFragment fragment = new NoteiceListFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        // A missing argument defaults to type 1, the received notices.
        type = getArguments().getInt("type", 1);
        dao = new NoteiceDao(getActivity());
        return inflater.inflate(R.layout.noteice_fragment_listview_layout, container, false);
    }

    @Override
    protected void findViewByid(View view) {
        listView = (XListView) view.findViewById(R.id.listview);
        emptyLayout = (LinearLayout) view.findViewById(R.id.ll_msg);
        ((TextView) view.findViewById(R.id.tv_msg)).setText("暂无通知");
    }

    @Override
    protected void setListener() {
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);
        listView.setAdapter(adapter);
    }

    @Override
    protected void processLogic() {
        loadData(true);
    }

    private void loadData(final boolean reload) {
        // A refresh always asks for page 1; loading more asks for the page after the last one
        // shown, so with page 2 shown it requests page 3.
        final int next = reload ? 1 : page + 1;
        NoteiceDataParser parser = new NoteiceDataParser();
        String cached = dao.queryData(type, next);
        // A cached page is shown without a network call; if its text fails to parse, the error is
        // logged and the server is asked instead.
        if (cached != null) {
            try {
                showPage(parser.parseData(cached), next, reload);
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        RequestParams params = new RequestParams();
        params.put("msid", BaseApplication.getInstance().getCurrentUserId());
        params.put("type", type);
        params.put("page", next);
        params.put("size", 10);
        getDataFromServer(new RequestVo(getString(R.string.get_noteice), params, parser), new DataCallback() {
            @Override
            public void processData(Object data, int code) {
                // Only a success that carries data is cached, as the raw text kept in the result,
                // under the requested page number and type.
                if (code == 1 && data != null) {
                    NoteiceServerData result = (NoteiceServerData) data;
                    dao.insert(result.getResult(), next, type);
                    showPage(result, next, reload);
                    return;
                } else if (code == -4) {
                    ToastUtils.showText(getActivity(), "您的手机没有注册，请注册后使用！");
                } else if (code != -3) {
                    ToastUtils.showText(getActivity(), "获取数据失败！");
                }
                // Failures still go through showPage, so the progress dialog and the pull states
                // are closed.
                showPage(null, next, reload);
            }
        }, reload, "正在加载数据...");
    }

    private void showPage(NoteiceServerData result, int next, boolean reload) {
        // A reload drops the old rows even when the new page fails, which leaves the empty view
        // showing.
        if (reload) {
            items.clear();
        }
        if (result != null && result.getData() != null) {
            page = next;
            items.addAll(result.getData());
        }
        // Load-more is turned on only by a page that reports more to follow; a failed or null
        // result turns it off.
        listView.setPullLoadEnable(result != null && result.isHasNext());
        adapter.notifyDataSetChanged();
        emptyLayout.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        closeProgressDialog();
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(DateUtils.getCurrentTime("MM-dd HH:mm"));
    }

    @Override
    public void onRefresh() {
        // Skips the refresh while the DAO has not yet been created in loadViewLayout.
        if (dao == null) {
            return;
        }
        // Clearing this type's cached pages first makes loadData miss the cache and fetch from the
        // server.
        dao.deleteByType(type);
        loadData(true);
    }

    @Override
    public void onLoadMore() {
        loadData(false);
    }

    /**
     * 查看通知内容及其回复
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads the item through the parent, so the position matches the adapter the list actually
        // uses; a null item is ignored.
        NoteiceMessageVo vo = (NoteiceMessageVo) parent.getItemAtPosition(position);
        if (vo == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        LinearLayout content = new LinearLayout(getActivity());
        content.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(getActivity());
        text.setText(vo.getContent());
        text.setTextSize(16);
        content.addView(text);
        ListView replies = new ListView(getActivity());
        replies.setAdapter(new NoteiceMessageAdapter(getActivity(), inflater, vo.getReplies()));
        content.addView(replies);
        new MyDialog(getActivity(), vo.getTitle(), content, false).show();
    }

    @Override
    public void onDestroy() {
        if (dao != null) {
            dao.close();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Draws each item as two lines: the title, then the other party and the time, where type 1
     * shows the sender and type 2 the receivers.
     */
    private class NoticeAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public NoteiceMessageVo getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a row only when none is offered for reuse; every text is set again, so a
            // recycled row shows the current item.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_two_line_worksb, parent, false);
            }
            NoteiceMessageVo vo = items.get(position);
            ((TextView) convertView.findViewById(R.id.tv_line1_worksb)).setText(vo.getTitle());
            ((TextView) convertView.findViewById(R.id.tv_line2_worksb)).setText(
                    (type == 1 ? vo.getSenderName() : vo.getReceiverNames()) + "  " + vo.getTime());
            return convertView;
        }
    }
}
