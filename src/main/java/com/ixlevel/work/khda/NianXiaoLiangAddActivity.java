/*
 * Lets the user build a yearly sales list of product types and quantities, returned under the
 * "data" result key on submit. Types are picked one at a time in SearchNianXiaoLiangProActivity
 * under request code 1. After each pick, a dialog asks for the quantity, and the type is added to
 * the shared list only once a non-empty number is confirmed. Any earlier entry for the same type
 * is removed first, so each type appears at most once. Entries that carry only a type id have
 * their names filled from the type list fetched for the current user.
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
import com.ixlevel.work.khda.adapter.NianXiaoLiangShowAdapter;
import com.ixlevel.work.khda.domain.NianXiaoLiangUploadVo;
import com.ixlevel.work.khda.domain.NianXiaoLiangVo;
import com.ixlevel.work.khda.parser.NianXiaoLiangListParser;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

/**
 * 客户建档：填写年销量（我品/竞品产品类型及数量），结果以 data 返回
 */
public class NianXiaoLiangAddActivity extends ListViewLayoutActivity {
    /**
     * Holds the list shown by the adapter and returned by result(); every change is made on this
     * list in place.
     */
    private NianXiaoLiangUploadVo data;
    private NianXiaoLiangShowAdapter adapter;

    public NianXiaoLiangAddActivity() {
        super("data");
    }

    @Override
    protected void initData() {
        // The "isJp" extra only changes the title here; the fetch and the result are the same
        // either way.
        titleView.setText(getIntent().getBooleanExtra("isJp", false) ? "竞品年销量" : "年销量");
        data = (NianXiaoLiangUploadVo) getIntent().getSerializableExtra("data");
        if (data == null) {
            data = new NianXiaoLiangUploadVo();
        }
        adapter = new NianXiaoLiangShowAdapter(this, data.getList());
        listView.setAdapter(adapter);
        // 编辑已有档案时只有类型 id 和数量，类型名称按 id 补全
        if (!data.getList().isEmpty() && data.getList().get(0).getTypeName() == null) {
            requestByLogin(R.string.get_nian_xiao_liang_shang_pin, new NianXiaoLiangListParser(),
                    new DataCallback() {
                        @Override
                        public void processData(Object result, int action) {
                            hideProgress();
                            // data.fill merges the fetched type list into the stored entries, and
                            // the adapter is then refreshed because it shows the same list.
                            data.fill((List<NianXiaoLiangVo>) result);
                            adapter.notifyDataSetChanged();
                        }
                    });
        }
    }

    @Override
    protected void onAdd() {
        // The type ids already chosen are sent to the search screen as a String array under
        // "data".
        String[] ids = new String[data.getList().size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = data.getList().get(i).getTypeId();
        }
        startActivityForResult(new Intent(this, SearchNianXiaoLiangProActivity.class).putExtra("data", ids), 1);
    }

    @Override
    protected Serializable result() {
        return data;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 1 && resultCode == RESULT_OK && intent != null) {
            // The picked type comes back as a single NianXiaoLiangVo, not a list.
            final NianXiaoLiangVo vo = (NianXiaoLiangVo) intent.getSerializableExtra("data");
            final EditText input = new EditText(this);
            // Only digits can be typed; the value is kept as text through setCountNumber.
            input.setInputType(InputType.TYPE_CLASS_NUMBER);
            new AlertDialog.Builder(this).setTitle(vo.getTypeName() + " 数量").setView(input)
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定", (dialog, which) -> {
                        String number = input.getText().toString().trim();
                        // An empty entry shows a toast and adds nothing, so cancelling and leaving
                        // the field blank have the same effect.
                        if (TextUtils.isEmpty(number)) {
                            ToastUtils.showText(getApplicationContext(), "数量不能为空！");
                            return;
                        }
                        // Removing any existing entry for the same typeId first makes picking a
                        // type again replace its quantity rather than duplicate it.
                        unselectType(vo.getTypeId());
                        vo.setCountNumber(number);
                        data.getList().add(vo);
                        adapter.notifyDataSetChanged();
                    }).show();
        }
    }

    /**
     * 列表中移除（或重新填写）某个产品类型
     */
    public void unselectType(String typeId) {
        // Removes every entry whose typeId matches, using the iterator so removal is valid during
        // the loop; a typeId not in the list changes nothing.
        Iterator<NianXiaoLiangVo> it = data.getList().iterator();
        while (it.hasNext()) {
            if (TextUtils.equals(it.next().getTypeId(), typeId)) {
                it.remove();
            }
        }
    }
}
