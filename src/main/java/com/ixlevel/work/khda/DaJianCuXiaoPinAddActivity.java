/*
 * Edits a list of large promotional items with their quantities. It starts from the
 * DaJianCuXiaoPinUpLoadDataVo passed as "data", or an empty one, shows data.getList() through
 * SaleProductListAdapter, and returns data from result(). Adding goes through the search screen
 * (request 1, given the current ids), then a quantity dialog, then replacing any entry with the
 * same id and appending. The adapter and data share the same list, so each change only needs
 * notifyDataSetChanged.
 */
package com.ixlevel.work.khda;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;

import com.ixlevel.base.DataCallback;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.work.khda.adapter.SaleProductListAdapter;
import com.ixlevel.work.khda.domain.DaJianCuXiaoPinUpLoadDataVo;
import com.ixlevel.work.khda.domain.DaJianCuXiaoPinVo;
import com.ixlevel.work.khda.parser.DaJianCuXiaoPinListParser;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

/**
 * 客户建档：填写大件促销品（我品/竞品）及数量，结果以 selData 返回
 */
public class DaJianCuXiaoPinAddActivity extends ListViewLayoutActivity {
    private DaJianCuXiaoPinUpLoadDataVo data;
    private SaleProductListAdapter adapter;

    public DaJianCuXiaoPinAddActivity() {
        super("selData");
    }

    @Override
    protected void initData() {
        titleView.setText(getIntent().getBooleanExtra("isJp", false) ? "竞品大件促销品" : "大件促销品");
        data = (DaJianCuXiaoPinUpLoadDataVo) getIntent().getSerializableExtra("data");
        // A launch without the "data" extra starts from a new, empty object, so data is never null
        // below.
        if (data == null) {
            data = new DaJianCuXiaoPinUpLoadDataVo();
        }
        adapter = new SaleProductListAdapter(this, data.getList());
        listView.setAdapter(adapter);
        // 编辑已有档案时只有 id 和数量，名称等按 id 补全
        if (!data.getList().isEmpty() && data.getList().get(0).getCxpName() == null) {
            // Only the first entry's name is tested, so a list that mixes named and unnamed
            // entries is filled or skipped as a whole.
            requestByLogin(R.string.get_da_jian_cu_xiao, new DaJianCuXiaoPinListParser(),
                    new DataCallback() {
                        @Override
                        public void processData(Object result, int action) {
                            hideProgress();
                            // fill works on the list the adapter already holds, so a notify is
                            // enough to redraw it.
                            data.fill((List<DaJianCuXiaoPinVo>) result);
                            adapter.notifyDataSetChanged();
                        }
                    });
        }
    }

    @Override
    protected void onAdd() {
        // The ids of entries already in the list are passed to the search screen as "data".
        String[] ids = new String[data.getList().size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = data.getList().get(i).getCxpid();
        }
        // Request code 1 must match the check in onActivityResult.
        startActivityForResult(new Intent(this, SearchDaJianCuXiaoPinActivity.class).putExtra("data", ids), 1);
    }

    @Override
    protected Serializable result() {
        return data;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled results, other request codes and missing intents are ignored.
        if (requestCode == 1 && resultCode == RESULT_OK && intent != null) {
            final DaJianCuXiaoPinVo vo = (DaJianCuXiaoPinVo) intent.getSerializableExtra("data");
            final EditText input = new EditText(this);
            // This only limits the keyboard to digits. The text is stored as a string without
            // being parsed.
            input.setInputType(InputType.TYPE_CLASS_NUMBER);
            new AlertDialog.Builder(this).setTitle(vo.getCxpName() + " 数量").setView(input)
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定", (dialog, which) -> {
                        String number = input.getText().toString().trim();
                        // Empty input after trimming adds nothing. The dialog still closes,
                        // because the positive button dismisses it.
                        if (TextUtils.isEmpty(number)) {
                            ToastUtils.showText(getApplicationContext(), "数量不能为空！");
                            return;
                        }
                        // Any entry with the same cxpid is removed before appending, so choosing a
                        // product again replaces its quantity and moves it to the end. For
                        // example, [A:2, B:1] with A chosen again at 5 becomes [B:1, A:5].
                        onProductRemoved(vo.getCxpid());
                        vo.setNumberString(number);
                        data.getList().add(vo);
                        adapter.notifyDataSetChanged();
                    }).show();
        }
    }

    /**
     * 列表中移除（或重新选择）某个促销品
     */
    public void onProductRemoved(String cxpid) {
        // Iterator.remove avoids the ConcurrentModificationException that removing through the
        // list during iteration would raise. Every match is removed, and TextUtils.equals also
        // handles null ids.
        Iterator<DaJianCuXiaoPinVo> it = data.getList().iterator();
        while (it.hasNext()) {
            if (TextUtils.equals(it.next().getCxpid(), cxpid)) {
                it.remove();
            }
        }
    }
}
