/*
 * Shows a customer record's yearly sales volumes, read-only. The "isJp" extra chooses the
 * competitor list instead of the own-product list. The stored entries are converted into an upload
 * object. Then the product-type list is fetched for the current user and merged in with fill, and
 * the result is shown with selection hidden.
 */
package com.ixlevel.work.khda;


import com.ixlevel.base.DataCallback;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.work.khda.adapter.NianXiaoLiangShowAdapter;
import com.ixlevel.work.khda.domain.FenJiuKhdaVo;
import com.ixlevel.work.khda.domain.NianXiaoLiangUploadVo;
import com.ixlevel.work.khda.domain.NianXiaoLiangVo;
import com.ixlevel.work.khda.parser.NianXiaoLiangListParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看客户档案的年销量（我品 jsonYearSalesVolume / 竞品 jsonJingPinYearSalesVolume），只读
 */
public class NianXiaoLiangShowActivity extends ListViewLayoutActivity {
    public NianXiaoLiangShowActivity() {
        // A null result key hides the submit button and wires no listeners, so nothing can be
        // returned from this screen.
        super(null);
    }

    @Override
    protected void initData() {
        FenJiuKhdaVo data = (FenJiuKhdaVo) getIntent().getSerializableExtra("data");
        boolean isJp = getIntent().getBooleanExtra("isJp", false);
        titleView.setText(isJp ? "竞品年销量" : "年销量");
        if (data == null) {
            ToastUtils.showText(getApplicationContext(), "对象未找到！");
            return;
        }
        List<FenJiuKhdaVo.ProductData> datas = isJp ? data.getJsonJingPinYearSalesVolume() : data.getJsonYearSalesVolume();
        // A missing list on the record becomes an empty list before conversion.
        final NianXiaoLiangUploadVo vo = NianXiaoLiangUploadVo
                .convert(datas != null ? datas : new ArrayList<FenJiuKhdaVo.ProductData>());
        requestByLogin(R.string.get_nian_xiao_liang_shang_pin, new NianXiaoLiangListParser(),
                new DataCallback() {
                    @Override
                    public void processData(Object result, int action) {
                        hideProgress();
                        if (action == -2) {
                            ToastUtils.showText(getApplicationContext(), "获取数据失败!");
                        }
                        // The adapter is only built after the response arrives, from the list
                        // returned by fill.
                        NianXiaoLiangShowAdapter adapter = new NianXiaoLiangShowAdapter(context,
                                vo.fill((List<NianXiaoLiangVo>) result).getList());
                        adapter.setHideSelect(true);
                        listView.setAdapter(adapter);
                    }
                });
    }
}
