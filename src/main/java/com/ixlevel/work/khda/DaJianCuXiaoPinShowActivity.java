package com.ixlevel.work.khda;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlevel.base.BaseActivity;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.base.DataCallback;
import com.ixlevel.domain.RequestVo;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.work.khda.adapter.SaleProductListAdapter;
import com.ixlevel.work.khda.domain.DaJianCuXiaoPinUpLoadDataVo;
import com.ixlevel.work.khda.domain.DaJianCuXiaoPinVo;
import com.ixlevel.work.khda.domain.FenJiuKhdaVo;
import com.ixlevel.work.khda.parser.DaJianCuXiaoPinListParser;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看客户档案的大件促销品（我品 jsonCxptr / 竞品 jsonJzfCxptr），只读
 */
public class DaJianCuXiaoPinShowActivity extends BaseActivity {
    private TextView titleView;
    private ListView listView;

    @Override
    protected void initLayout() {
        setContentView(R.layout.listview_layout);
    }

    @Override
    protected void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        listView = (ListView) findViewById(R.id.listview);
        findViewById(R.id.btn_submit).setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        FenJiuKhdaVo data = (FenJiuKhdaVo) getIntent().getSerializableExtra("data");
        boolean isJp = getIntent().getBooleanExtra("isJp", false);
        titleView.setText(isJp ? "竞品大件促销品" : "大件促销品");
        if (data == null) {
            ToastUtils.showText(getApplicationContext(), "对象未找到！");
            return;
        }
        List<FenJiuKhdaVo.ProductData> datas = isJp ? data.getJsonJzfCxptr() : data.getJsonCxptr();
        final DaJianCuXiaoPinUpLoadDataVo vo = DaJianCuXiaoPinUpLoadDataVo
                .convert(datas != null ? datas : new ArrayList<FenJiuKhdaVo.ProductData>());
        RequestParams params = new RequestParams();
        params.put("login", BaseApplication.getInstance().getCurrentUserId());
        requestData(new RequestVo(getString(R.string.get_da_jian_cu_xiao), params, new DaJianCuXiaoPinListParser()),
                new DataCallback() {
                    @Override
                    public void processData(Object result, int action) {
                        hideProgress();
                        if (action == -2) {
                            ToastUtils.showText(getApplicationContext(), "获取数据失败!");
                        }
                        SaleProductListAdapter adapter = new SaleProductListAdapter(context,
                                vo.fill((List<DaJianCuXiaoPinVo>) result).getList());
                        adapter.setSelectHidden(true);
                        listView.setAdapter(adapter);
                    }
                }, true, "正在加载数据...");
    }

    @Override
    protected void initListeners() {
    }

    @Override
    public void onClick(View v) {
    }
}
