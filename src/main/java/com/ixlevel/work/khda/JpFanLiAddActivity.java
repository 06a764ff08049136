/*
 * Lets the user build a list of competitor products, each with a rebate amount, and returns it
 * under the "data" result key on submit. The JpFanLiUploadVo list is shared with the adapter, so
 * all edits happen in place and are followed by notifyDataSetChanged. Competitors are picked in
 * KhdaSelectShanpinActivity under request code 1, and tapping a row opens an amount dialog.
 * Entries that carry only a jpId are completed from the competitor list fetched for the current
 * user.
 */
package com.ixlevel.work.khda;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.ixlevel.base.DataCallback;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.work.khbf.domain.KHBFjpVo;
import com.ixlevel.work.khbf.parser.KHBFjpListParser;
import com.ixlevel.work.khda.adapter.JpFanLiAdapter;
import com.ixlevel.work.khda.domain.JpFanLiUploadVo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 客户建档：填写竞品返利。添加按钮选择竞品，点击竞品填写返利金额，结果以 data 返回
 */
public class JpFanLiAddActivity extends ListViewLayoutActivity implements AdapterView.OnItemClickListener {
    /**
     * Owns the list the adapter displays and that result() returns.
     */
    private JpFanLiUploadVo data;
    private JpFanLiAdapter adapter;

    public JpFanLiAddActivity() {
        super("data");
    }

    @Override
    protected void initData() {
        titleView.setText("竞品返利");
        data = (JpFanLiUploadVo) getIntent().getSerializableExtra("data");
        if (data == null) {
            data = new JpFanLiUploadVo();
        }
        adapter = new JpFanLiAdapter(this, data.getList());
        listView.setAdapter(adapter);
        // 编辑已有档案时只有竞品 id 和金额，竞品名称按 id 补全
        if (!data.getList().isEmpty() && data.getList().get(0).getJpmc() == null) {
            requestByLogin(R.string.get_jpdata, new KHBFjpListParser(),
                    new DataCallback() {
                        @Override
                        public void processData(Object result, int action) {
                            hideProgress();
                            List<KHBFjpVo> jps = (List<KHBFjpVo>) result;
                            List<KHBFjpVo> list = data.getList();
                            // Each id-only entry is swapped for the fetched competitor with the
                            // same jpId, after copying the entered amount (hdnr) onto it. For
                            // example, an entry with jpId 5 and hdnr "200" becomes fetched
                            // competitor 5 with hdnr "200". Entries with no match stay unchanged,
                            // and a null result leaves the list as it was.
                            for (int i = 0; jps != null && i < list.size(); i++) {
                                for (KHBFjpVo jp : jps) {
                                    if (TextUtils.equals(jp.getJpId(), list.get(i).getJpId())) {
                                        jp.setHdnr(list.get(i).getHdnr());
                                        list.set(i, jp);
                                        break;
                                    }
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }
                    });
        }
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void onAdd() {
        // The jpIds already listed are passed as selectPids, with type 1 and otherType 4 telling
        // the shared picker to list competitors.
        ArrayList<String> ids = new ArrayList<>();
        for (KHBFjpVo jp : data.getList()) {
            ids.add(jp.getJpId());
        }
        startActivityForResult(new Intent(this, KhdaSelectShanpinActivity.class).putExtra("type", 1)
                .putExtra("otherType", 4).putStringArrayListExtra("selectPids", ids), 1);
    }

    @Override
    protected Serializable result() {
        return data;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row object is the list's own instance, so the dialog writes straight into the
        // submitted data.
        final KHBFjpVo jp = (KHBFjpVo) parent.getItemAtPosition(position);
        final EditText input = new EditText(this);
        // The amount may contain a decimal point, and it is stored as the trimmed text with no
        // parsing; an empty field stores an empty string.
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        input.setText(jp.getHdnr());
        new AlertDialog.Builder(this).setTitle(jp.getJpmc() + " 返利金额").setView(input)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> {
                    jp.setHdnr(input.getText().toString().trim());
                    adapter.notifyDataSetChanged();
                }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Handles only a successful return from the picker opened in onAdd.
        if (requestCode == 1 && resultCode == RESULT_OK && intent != null) {
            List<KHBFjpVo> selected = (List<KHBFjpVo>) intent.getSerializableExtra("data");
            List<KHBFjpVo> list = new ArrayList<>();
            // The returned selection becomes the new list. Competitors already listed keep their
            // old objects and amounts, and any not reselected are removed.
            for (KHBFjpVo jp : selected) {
                for (KHBFjpVo old : data.getList()) {
                    if (TextUtils.equals(old.getJpId(), jp.getJpId())) {
                        jp = old;
                        break;
                    }
                }
                list.add(jp);
            }
            // The list is refilled in place because the adapter holds this same list.
            data.getList().clear();
            data.getList().addAll(list);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 列表中移除了某个竞品（适配器已从列表删除）
     */
    public void onProductRemoved(String jpId) {
    }
}
