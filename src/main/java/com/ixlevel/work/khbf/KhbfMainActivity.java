/*
 * Inflates the customer-visit main layout, binds its add button and list view, and registers this
 * activity as the button's click listener.
 */
package com.ixlevel.work.khbf;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.ixlevel.base.BaseActivity;
import com.ixlevel.jiuheproject.R;

public class KhbfMainActivity extends BaseActivity {
    private Button addButton;
    private ListView listView;

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initData() {
        // initViews must run first, or addButton is still null here.
        addButton.setOnClickListener(this);
    }

    @Override
    protected void initViews() {
        addButton = (Button) findViewById(R.id.btn_add);
        listView = (ListView) findViewById(R.id.listview);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.khbf_main_layout);
    }

    @Override
    public void onClick(View v) {
    }
}
