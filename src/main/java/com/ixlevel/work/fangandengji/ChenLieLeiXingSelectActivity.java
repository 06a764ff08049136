/*
 * Loads the display types from the server, shows them as a multiple-choice list and returns the
 * chosen ones. initListeners starts the request and reads the incoming selection; the callback
 * fills types, builds the adapter from that same list in the same order, then checks the rows
 * whose cllxId matches an incoming item. The confirm action reads checked positions back against
 * types, which depends on that shared order.
 */
package com.ixlevel.work.fangandengji;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ixlevel.base.BaseActivity;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.base.DataCallback;
import com.ixlevel.domain.RequestVo;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.widget.JTitleBar;
import com.ixlevel.work.khda.domain.KhCllxVo;
import com.ixlevel.work.khda.parser.KhCllxListParser;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 陈列类型多选：列出 SendCllx_dudao_v2 的陈列类型，传入的 "data"（ArrayList&lt;KhCllxVo&gt;）预先勾选，
 * 确定后以 "data" 返回勾选的类型
 */
public class ChenLieLeiXingSelectActivity extends BaseActivity {

    private JTitleBar titleBar;
    private ListView listView;
    /**
     * Starts empty, so confirming before the load ends finds nothing checked and shows the
     * empty-selection toast.
     */
    private List<KhCllxVo> types = new ArrayList<>();

    @Override
    protected void initLayout() {
        setContentView(R.layout.fangan_dengji_jing_xiao_shang_select_layout);
    }

    @Override
    protected void initViews() {
        titleBar = (JTitleBar) findViewById(R.id.title_bar);
        listView = (ListView) findViewById(R.id.listview);
        // Multiple-choice mode is what lets isItemChecked report more than one row.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
    }

    @Override
    protected void initData() {
        titleBar.setTitle("选择陈列类型");
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back(v);
            }
        });
        titleBar.addAction(new JTitleBar.TextAction("确定") {
            @Override
            public void performAction(View view) {
                ArrayList<KhCllxVo> selected = new ArrayList<>();
                for (int i = 0; i < types.size(); i++) {
                    if (listView.isItemChecked(i)) {
                        selected.add(types.get(i));
                    }
                }
                // At least one type is required; otherwise the screen stays open.
                if (selected.isEmpty()) {
                    ToastUtils.showText(getApplicationContext(), "陈列类型不能为空！");
                    return;
                }
                // An ArrayList is Serializable, so the whole selection goes back as a single
                // extra.
                setResult(Activity.RESULT_OK, new Intent().putExtra("data", selected));
                finish();
            }
        });
    }

    @Override
    protected void initListeners() {
        // Null when the caller sends no preselection; the precheck loop then does nothing.
        final ArrayList<KhCllxVo> checked = (ArrayList<KhCllxVo>) getIntent().getSerializableExtra("data");
        RequestParams params = new RequestParams();
        params.put("login", BaseApplication.getInstance().getCurrentUserId());
        requestData(new RequestVo("/Platform/dudao/mobile/SendCllx_dudao_v2.aspx", params, new KhCllxListParser()),
                new DataCallback<List<KhCllxVo>>() {
                    @Override
                    public void processData(List<KhCllxVo> data, int code) {
                        hideProgress();
                        // On failure the list stays empty and the screen stays open.
                        if (code != 1 || data == null) {
                            ToastUtils.showText(getApplicationContext(), "获取数据失败！");
                            return;
                        }
                        // Replaced before the adapter is set, so the confirm action's indices line
                        // up with these rows.
                        types = data;
                        List<String> names = new ArrayList<>();
                        for (KhCllxVo vo : data) {
                            names.add(vo.getCllxName());
                        }
                        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_multiple_choice, names));
                        for (int i = 0; checked != null && i < data.size(); i++) {
                            for (KhCllxVo vo : checked) {
                                // Items with a null id never match; a row is checked if any
                                // incoming item shares its id, so duplicates change nothing.
                                if (vo.getCllxId() != null && vo.getCllxId().equals(data.get(i).getCllxId())) {
                                    listView.setItemChecked(i, true);
                                }
                            }
                        }
                    }
                }, true, "正在加载陈列类型");
    }

    @Override
    public void onClick(View v) {
    }
}
