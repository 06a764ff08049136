/*
 * Base for the customer-record list screens built on listview_layout. The resultKey passed to the
 * constructor decides the mode. A non-null key shows the add button and wires add and submit to
 * this activity. Submit returns result() under that key and closes the screen. A null key hides
 * the submit button and wires no listeners, making the screen read-only. Subclasses fill titleView
 * and listView in initData and may use requestByLogin to fetch data for the current user.
 */
package com.ixlevel.work.khda;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlevel.base.BaseActivity;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.base.DataCallback;
import com.ixlevel.domain.RequestVo;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.parser.JsonParser;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;

/**
 * 客户建档的列表页（listview_layout）。可填写时显示添加按钮，提交时把 result() 以 resultKey 返回；
 * 只读时（resultKey 为 null）隐藏提交按钮
 */
public abstract class ListViewLayoutActivity extends BaseActivity {
    protected TextView titleView;
    protected ListView listView;
    /**
     * Also serves as the mode flag: null means read-only, anything else is the extra name the
     * result is returned under.
     */
    private final String resultKey;

    protected ListViewLayoutActivity(String resultKey) {
        this.resultKey = resultKey;
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.listview_layout);
    }

    @Override
    protected void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        listView = (ListView) findViewById(R.id.listview);
        // In edit mode the add button is made visible and submit keeps its layout visibility; in
        // read-only mode only submit is hidden.
        if (resultKey != null) {
            findViewById(R.id.btn_add).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.btn_submit).setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListeners() {
        // Read-only screens get no click listeners, so onClick is only ever reached in edit mode.
        if (resultKey != null) {
            findViewById(R.id.btn_add).setOnClickListener(this);
            findViewById(R.id.btn_submit).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_add) {
            onAdd();
        } else if (v.getId() == R.id.btn_submit) {
            // The result intent carries whatever result() returns at the moment of the tap, under
            // resultKey, before the screen closes.
            setResult(RESULT_OK, new Intent().putExtra(resultKey, result()));
            finish();
        }
    }

    /** 添加按钮：选择要填写的项 */
    protected void onAdd() {
    }

    /** 提交的填写结果 */
    protected Serializable result() {
        // The default returns null, so a subclass that never overrides this submits a null extra.
        return null;
    }

    /** 以当前用户（login）请求列表数据 */
    protected void requestByLogin(int url, JsonParser parser, DataCallback callback) {
        // The current user's id is sent under the key login, and the shared requestData shows the
        // loading message while the request runs.
        RequestParams params = new RequestParams();
        params.put("login", BaseApplication.getInstance().getCurrentUserId());
        requestData(new RequestVo(getString(url), params, parser), callback, true, "正在加载数据...");
    }
}
