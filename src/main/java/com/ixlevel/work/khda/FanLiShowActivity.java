/*
 * Shows the rebate entries of one record passed in the intent, in one of two modes chosen by the
 * boolean "isJp" extra. In competitor mode it always fetches a competitor list from the server. In
 * own-product mode it reads the local product table and fetches from the server only when that
 * table is null or empty. Both paths end in matchData, which runs a background task that keeps the
 * loaded items whose id appears among the record's entries, copies each entry's amount onto its
 * item, and binds the kept items to the list view. The record, its entry list and the loaded and
 * matched lists are activity fields shared by the callbacks and tasks.
 */
package com.ixlevel.work.khda;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlevel.base.BaseActivity;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.base.DataCallback;
import com.ixlevel.domain.RequestVo;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.work.khbf.domain.KHBFjpVo;
import com.ixlevel.work.khbf.parser.KHBFjpListParser;
import com.ixlevel.work.khda.adapter.JpFanLiAdapter;
import com.ixlevel.work.khda.adapter.PromoProductAdapter;
import com.ixlevel.work.khda.domain.FenJiuKhdaVo;
import com.ixlevel.work.sale.parser.ProductListRequest;
import com.ixlevel.work.sale.db.ProductDao;
import com.ixlevel.work.sale.domain.ProductVo;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class FanLiShowActivity extends BaseActivity {
    private TextView titleView;
    private ListView listView;
    private FenJiuKhdaVo data;
    /**
     * Selects the mode for the whole screen: the entry list, the title, the data source and which
     * task matchData starts. The value comes from the "isJp" extra and defaults to false.
     */
    private boolean isJp = false;
    /**
     * Rebate entries taken from the record for the current mode. Both tasks scan this list in
     * their inner loop, comparing each entry's id and reading its amount.
     */
    private List<FenJiuKhdaVo.ProductData> productDatas;
    private ProductDao productDao;
    private Button submitButton;
    private List<KHBFjpVo> jpList;
    /**
     * Created on the first task run and only appended to afterwards. The adapter is built from
     * this field, not from the task result.
     */
    private List<KHBFjpVo> matchedJps;
    private List<ProductVo> products;
    private List<ProductVo> matchedProducts;
    private PromoProductAdapter productAdapter;

    @Override
    protected void initData() {
        data = (FenJiuKhdaVo) getIntent().getSerializableExtra("data");
        isJp = getIntent().getBooleanExtra("isJp", false);
        // A missing record only shows a toast. The screen stays open with an empty list and sends
        // no request.
        if (data == null) {
            ToastUtils.showText(getApplicationContext(), "对象未找到！");
        } else {
            if (isJp) {
                productDatas = data.getJsonJingPinFanLi();
                titleView.setText("竞品返利");
                RequestParams params = new RequestParams();
                params.put("login", BaseApplication.getInstance().getCurrentUserId());
                // The user id goes out as "login". The parser's result is cast to a list of
                // competitor items in processData before it is handled.
                requestData(new RequestVo(getString(R.string.get_jpdata), params, new KHBFjpListParser()), new DataCallback() {

                    @Override
                    public void processData(Object result, int action) {
                        onJpResult((List<KHBFjpVo>) result, action);
                    }
                    public void onJpResult(List<KHBFjpVo> list, int action) {
                        switch (action) {
                            // Action codes 1 and -3 are both treated as a usable list: it is
                            // stored and matching starts.
                            case 1:
                            case -3:
                                jpList = list;
                                matchData();
                                hideProgress();
                                break;
                            case -4:
                                ToastUtils.showText(getApplicationContext(), "您的手机未注册，请注册后使用！");
                                hideProgressAndFinish();
                                hideProgress();
                                break;
                            case -2:
                                ToastUtils.showText(getApplicationContext(), "获取竞品数据失败！");
                                hideProgress();
                                break;
                            default:
                                break;
                        }
                    }
                }, true, "正在加载数据...");
            } else {
                // Own-product mode reads the record's product entries and shows the matching
                // product rows.
                productDatas = data.getJsonProductFanLi();
                titleView.setText("我品返利");
                productDao = new ProductDao(getApplicationContext());
                // The local product table is tried first; the network request below runs only when
                // it returns null or nothing.
                products = productDao.findAll();
                if (products == null || products.isEmpty()) {
                    RequestParams params = new RequestParams();
                    params.put("sjhm", BaseApplication.getInstance().getCurrentUserId());
                    ProductListRequest productRequest = new ProductListRequest();
                    requestData(new RequestVo(getString(R.string.get_all_products), params, productRequest), new DataCallback() {

                        @Override
                        public void processData(Object result, int action) {
                            onProductResult((List<ProductVo>) result, action);
                        }
                        public void onProductResult(List<ProductVo> list, int action) {
                            switch (action) {
                                // Codes -3 and 1 store the downloaded list and start matching.
                                // Code -2 and any other code end here with no further step.
                                case -3:
                                case 1:
                                    products = list;
                                    matchData();
                                    break;
                                case -2:
                                default:
                                    break;
                            }
                        }
                    }, true, "正在加载数据...");
                } else {
                    // Cached products are matched at once, with no network call.
                    matchData();
                }
            }
        }
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        submitButton = (Button) findViewById(R.id.btn_submit);
        // The submit button from the shared list layout is hidden. No listeners are set, and
        // onClick is empty.
        submitButton.setVisibility(View.GONE);
        listView = (ListView) findViewById(R.id.listview);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.listview_layout);
    }

    @Override
    public void onClick(View v) {

    }

    // Matches the loaded list against the rebate entries in the background
    protected void matchData() {
        // The progress dialog opened here is hidden in the adapter-building method that each
        // task's onPostExecute calls.
        showProgress("正在处理数据...");
        if (isJp) {
            new LoadJpTask().execute();
        } else {
            new LoadProductTask().execute();
        }
    }

    private class LoadProductTask extends AsyncTask<Void, Void, List<ProductVo>> {
        @Override
        protected List<ProductVo> doInBackground(Void... params) {
            // With nothing loaded the task returns null. onPostExecute still builds the adapter
            // from the matchedProducts field.
            if (products == null || products.isEmpty()) {
                return null;
            }
            if (matchedProducts == null) {
                matchedProducts = new ArrayList<>();
            }
            // Each product is kept at most once, at the first entry with an equal id, and the kept
            // order follows products, not the entries. For example, products [A, B, C] with
            // entries [C "2.5", A ""] give [A with num unchanged, C with num 2].
            for (ProductVo productVo : products) {
                for (FenJiuKhdaVo.ProductData product : productDatas) {
                    if (productVo.getPid().equals(product.id)) {
                        String num = product.amount;
                        if (!TextUtils.isEmpty(num)) {
                            // The amount is parsed as a float and truncated toward zero by the int
                            // cast, so "3.9" sets 3. An empty or null amount leaves num as it was.
                            productVo.setNum((int)Float.valueOf(num).floatValue());
                        }
                        // The ProductVo objects from products are added themselves, so setNum also
                        // changes the items held in products.
                        matchedProducts.add(productVo);
                        break;
                    }
                }
            }
            return matchedProducts;
        }

        @Override
        protected void onPostExecute(List<ProductVo> productVos) {
            showProductAdapter(productVos);
        }

        /**
         * setHideSelect(true) is applied to the adapter before it is attached to the list.
         */
        protected void showProductAdapter(List<ProductVo> productVos) {
            productAdapter = new PromoProductAdapter(context, matchedProducts);
            productAdapter.setHideSelect(true);
            listView.setAdapter(productAdapter);
            hideProgress();
        }
    }

    private class LoadJpTask extends AsyncTask<Void, Void, List<KHBFjpVo>> {
        @Override
        protected List<KHBFjpVo> doInBackground(Void... params) {
            if (jpList == null || jpList.isEmpty()) {
                return null;
            }
            if (matchedJps == null) {
                matchedJps = new ArrayList<>();
            }
            // Works like the product matching, but the amount string is copied onto the item as
            // is, with no parsing and no empty check.
            for (KHBFjpVo jp : jpList) {
                for (FenJiuKhdaVo.ProductData product : productDatas) {
                    if (jp.getJpId().equals(product.id)) {
                        jp.setHdnr(product.amount);
                        matchedJps.add(jp);
                        break;
                    }
                }
            }
            return matchedJps;
        }

        @Override
        protected void onPostExecute(List<KHBFjpVo> jpVos) {
            showJpAdapter(jpVos);
        }

        protected void showJpAdapter(List<KHBFjpVo> jpVos) {
            // The adapter takes the matchedJps field, and setHideSelect(true) is applied before it
            // is attached to the list.
            JpFanLiAdapter adapter = new JpFanLiAdapter(context, matchedJps);
            adapter.setHideSelect(true);
            listView.setAdapter(adapter);
            hideProgress();
        }
    }
}
