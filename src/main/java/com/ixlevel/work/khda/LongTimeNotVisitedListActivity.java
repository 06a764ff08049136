/*
 * Shows the customer records held in KhdaCache as a fixed list with pull-to-refresh and load-more
 * turned off. Tapping a row opens KhDaShowActivity with that record as the "data" extra, and the
 * title bar's left button closes the screen.
 */
package com.ixlevel.work.khda;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixlevel.base.BaseActivity;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.widget.JTitleBar;
import com.ixlevel.widget.XListView;
import com.ixlevel.work.khda.adapter.LongTimeNotVisitedAdapter;
import com.ixlevel.work.khda.cache.KhdaCache;
import com.ixlevel.work.khda.domain.FenJiuKhdaVo;

import java.util.List;

/**
 * 长时间未拜访客户列表界面
 */

public class LongTimeNotVisitedListActivity extends BaseActivity {

    private LongTimeNotVisitedAdapter listAdapter;

    JTitleBar titleBar;
    XListView listView;

    @Override
    protected void initListeners() {

        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);

        // Uses the cached list as it is; nothing here filters it or reloads it from the server.
        List<FenJiuKhdaVo> khdaList = KhdaCache.getInstance(this.getHostContext()).getList();
        listAdapter = new LongTimeNotVisitedAdapter(this, khdaList);
        listView.setAdapter(listAdapter);

    }

    /**
     * Starts the screen with a plain intent, since all data comes from KhdaCache rather than
     * extras.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, LongTimeNotVisitedListActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void initData() {
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideProgressAndFinish();
            }
        });
        titleBar.setTitle("长时间未拜访客户");

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                FenJiuKhdaVo item = (FenJiuKhdaVo) parent.getItemAtPosition(position);
                Intent intent = new Intent(getHostContext(), KhDaShowActivity.class);
                // Passes the whole record object, so KhDaShowActivity needs no extra lookup to
                // show it.
                intent.putExtra("data", item);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initViews() {
        bindViews();
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.mlist_view_layout);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * The title bar id comes from the easeui library's resources, the list id from this app's.
     */
    private void bindViews() {
        titleBar = findViewById(com.hyphenate.easeui.R.id.title_bar);
        listView = findViewById(R.id.listview);
    }
}
