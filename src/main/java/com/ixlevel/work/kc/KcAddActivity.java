/*
 * Registers stock for one terminal customer passed as the "data" extra. On start it loads and
 * lists the terminal's existing stock records. The user then picks products through
 * ProductLinkageActivity, fills each row's count and remark in a dialog, and submit sends all rows
 * as one JSON array. The products list is shared with ProductAdapter, which calls back into
 * removeProduct when a row is deleted, and a successful submit clears it and reloads the stock
 * list.
 */
package com.ixlevel.work.kc;

import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixlevel.base.BaseActivity;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.base.DataCallback;
import com.ixlevel.domain.RequestVo;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.parser.JsonParser;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.widget.ExpandListView;
import com.ixlevel.widget.MyDialog;
import com.ixlevel.work.kc.adapter.KuCunAdapter;
import com.ixlevel.work.kc.adapter.ProductAdapter;
import com.ixlevel.work.kc.domain.KuCunVo;
import com.ixlevel.work.kc.parser.KuCunListParser;
import com.ixlevel.work.khda.domain.FenJiuKhdaVo;
import com.ixlevel.work.khda.v2.ProductLinkageActivity;
import com.ixlevel.work.sale.domain.ProductVo;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 终端库存登记：一个终端（"data"）的库存记录，以及本次登记的产品、数量和备注。
 */
public class KcAddActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private FenJiuKhdaVo khda;
	private TextView kcMsgView;
	private ExpandListView kcList;
	private ExpandListView productList;
	private ProductAdapter productAdapter;
	/**
	 * Products selected for this registration; the adapter is given this same list object.
	 */
	private ArrayList<ProductVo> products = new ArrayList<ProductVo>();

	@Override
	protected void initLayout() {
		setContentView(R.layout.kc_add_layout);
	}

	@Override
	protected void initViews() {
		kcMsgView = (TextView) findViewById(R.id.tv_msg);
		kcList = (ExpandListView) findViewById(R.id.lv_kc);
		productList = (ExpandListView) findViewById(R.id.lv_product);
	}

	@Override
	protected void initListeners() {
		findViewById(R.id.btn_add).setOnClickListener(this);
		findViewById(R.id.btn_submit).setOnClickListener(this);
		productList.setOnItemClickListener(this);
	}

	@Override
	protected void initData() {
		khda = (FenJiuKhdaVo) getIntent().getSerializableExtra("data");
		// Without a customer nothing else can run, so the screen closes before any view is filled.
		if (khda == null) {
			ToastUtils.showText(getApplicationContext(), "客户未找到！");
			hideProgressAndFinish();
			return;
		}
		((TextView) findViewById(R.id.tv_title)).setText(khda.getName());
		productAdapter = new ProductAdapter(context, products, true);
		productAdapter.setActivity(this);
		productList.setAdapter(productAdapter);
		// Stock loads only after khda is known, because the request needs its khdaid.
		loadKuCun();
	}

	private void loadKuCun() {
		RequestParams params = new RequestParams();
		params.put("login", BaseApplication.getInstance().getCurrentUserId());
		params.put("khdaid", khda.getKhdaid());
		requestData(new RequestVo(getString(R.string.get_kc_list), params, new KuCunListParser()),
				new DataCallback<List<KuCunVo>>() {
					@Override
					public void processData(List<KuCunVo> data, int what) {
						hideProgress();
						// Only what == -2 shows an error; any other result besides 1 just shows
						// the empty message.
						if (what == -2) {
							ToastUtils.showText(getApplicationContext(), "获取库存数据失败！");
						}
						// Non-success, null and empty results are treated alike: the message view
						// shows and the adapter gets null.
						boolean empty = what != 1 || data == null || data.isEmpty();
						kcMsgView.setVisibility(empty ? View.VISIBLE : View.GONE);
						kcList.setAdapter(new KuCunAdapter(context, empty ? null : data));
					}
				}, true, "正在加载数据...");
	}

	/**
	 * Called by the product list when a row is deleted.
	 */
	public void removeProduct(String pid) {
		// Walking backwards means a removal never shifts an item not yet visited, and every row
		// with that pid goes: [a, b, a] with pid a leaves [b].
		for (int i = products.size() - 1; i >= 0; i--) {
			if (products.get(i).getPid().equals(pid)) {
				products.remove(i);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_add) {
			// The current list goes to the picker under request code 1, which onActivityResult
			// reads.
			ProductLinkageActivity.launch(this, 1, products);
		} else if (v.getId() == R.id.btn_submit) {
			submit();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
			@SuppressWarnings("unchecked")
			ArrayList<ProductVo> picked = (ArrayList<ProductVo>) data.getSerializableExtra("data");
			// The returned list replaces the whole selection; a missing list leaves it empty.
			products.clear();
			if (picked != null) {
				products.addAll(picked);
			}
			// setProducts receives the same list object again so the adapter redraws from it.
			productAdapter.setProducts(products);
		}
	}

	/**
	 * A row's count and remark are entered in a dialog.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		final ProductVo product = (ProductVo) parent.getItemAtPosition(position);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		final EditText numEdit = new EditText(context);
		numEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		numEdit.setHint("库存数量");
		// A count of 0 or less shows as an empty box rather than "0".
		numEdit.setText(product.getNum() > 0 ? "" + product.getNum() : "");
		final EditText remarkEdit = new EditText(context);
		remarkEdit.setHint("备注");
		remarkEdit.setText(product.getContentBz());
		layout.addView(numEdit);
		layout.addView(remarkEdit);
		new MyDialog(context, product.getProductName(), layout, new MyDialog.MyDialogListener() {
			@Override
			public void onClickListener() {
				String num = numEdit.getText().toString().trim();
				// An empty box stores 0, which submit later rejects; the number input type accepts
				// digits only.
				product.setNum(TextUtils.isEmpty(num) ? 0 : Integer.parseInt(num));
				product.setContentBz(remarkEdit.getText().toString().trim());
				// The product is changed in place, so only a redraw is needed.
				productAdapter.notifyDataSetChanged();
			}
		}).show();
	}

	private void submit() {
		// An empty selection stops here before any row is checked.
		if (products.isEmpty()) {
			ToastUtils.showText(getApplicationContext(), "请添加产品！");
			return;
		}
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (ProductVo product : products) {
			// The first row without a count stops the whole submit, so nothing is sent until every
			// row has one.
			if (product.getNum() <= 0) {
				ToastUtils.showText(getApplicationContext(), product.getProductName() + "的库存数量不能为空！");
				return;
			}
			Map<String, String> row = new HashMap<String, String>();
			row.put("pid", product.getPid());
			// Each row becomes three strings, e.g. count 3 with no remark gives "amount" "3" and
			// "remark" "" beside its pid.
			row.put("amount", "" + product.getNum());
			row.put("remark", product.getContentBz() == null ? "" : product.getContentBz());
			rows.add(row);
		}
		RequestParams params = new RequestParams();
		params.put("login", BaseApplication.getInstance().getCurrentUserId());
		params.put("khdaid", khda.getKhdaid());
		// All rows travel as one JSON array string under "data".
		params.put("data", new Gson().toJson(rows));
		requestData(new RequestVo(getString(R.string.add_kc), params, new JsonParser<String>() {
					@Override
					public String parse(String json) {
						// The raw reply text is returned unchanged so the callback can compare it.
						return json;
					}
				}),
				new DataCallback<String>() {
					@Override
					public void processData(String result, int what) {
						hideProgress();
						// Success needs both what == 1 and a reply of exactly "success"; any other
						// text, even "success" with surrounding spaces, counts as failure.
						if (what == 1 && "success".equals(result)) {
							ToastUtils.showText(getApplicationContext(), "提交成功！");
							products.clear();
							productAdapter.setProducts(products);
							// Reloading puts the stock just submitted into the record list.
							loadKuCun();
						} else {
							ToastUtils.showText(getApplicationContext(), "提交失败！");
						}
					}
				}, true, "正在提交...");
	}
}
