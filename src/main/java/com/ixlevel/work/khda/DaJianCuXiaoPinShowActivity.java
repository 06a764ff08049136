/*
 * Shows a customer record's large promotional items, read-only. The record arrives as the "data"
 * extra, and the "isJp" extra chooses the competitor list instead of the own-product list. The
 * stored entries are converted into an upload object. Then the item catalog is requested for the
 * current user and merged into that object, and the result is bound to a list adapter with
 * selection hidden.
 */
package com.ixlevel.work.khda;


import com.ixlevel.base.DataCallback;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.work.khda.adapter.SaleProductListAdapter;
import com.ixlevel.work.khda.domain.DaJianCuXiaoPinUpLoadDataVo;
import com.ixlevel.work.khda.domain.DaJianCuXiaoPinVo;
import com.ixlevel.work.khda.domain.FenJiuKhdaVo;
import com.ixlevel.work.khda.parser.DaJianCuXiaoPinListParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看客户档案的大件促销品（我品 jsonCxptr / 竞品 jsonJzfCxptr），只读
 */
public class DaJianCuXiaoPinShowActivity extends ListViewLayoutActivity {
    public DaJianCuXiaoPinShowActivity() {
        // A null result key makes the base class hide the submit button and set no add or submit
        // listeners.
        super(null);
    }

    @Override
    protected void initData() {
        FenJiuKhdaVo data = (FenJiuKhdaVo) getIntent().getSerializableExtra("data");
        boolean isJp = getIntent().getBooleanExtra("isJp", false);
        titleView.setText(isJp ? "竞品大件促销品" : "大件促销品");
        // The title is set before this check, so the screen keeps its title even when no record
        // was passed.
        if (data == null) {
            ToastUtils.showText(getApplicationContext(), "对象未找到！");
            return;
        }
        List<FenJiuKhdaVo.ProductData> datas = isJp ? data.getJsonJzfCxptr() : data.getJsonCxptr();
        // A null list on the record is replaced by an empty one, so convert always receives a
        // list.
        final DaJianCuXiaoPinUpLoadDataVo vo = DaJianCuXiaoPinUpLoadDataVo
                .convert(datas != null ? datas : new ArrayList<FenJiuKhdaVo.ProductData>());
        requestByLogin(R.string.get_da_jian_cu_xiao, new DaJianCuXiaoPinListParser(),
                new DataCallback() {
                    @Override
                    public void processData(Object result, int action) {
                        hideProgress();
                        if (action == -2) {
                            ToastUtils.showText(getApplicationContext(), "获取数据失败!");
                        }
                        // fill merges the fetched catalog into the converted entries, and the
                        // adapter is only created once the response has arrived.
                        SaleProductListAdapter adapter = new SaleProductListAdapter(context,
                                vo.fill((List<DaJianCuXiaoPinVo>) result).getList());
                        adapter.setSelectHidden(true);
                        listView.setAdapter(adapter);
                    }
                });
    }
}
