/*
 * Lists products in an editable or read-only form, filters them by name, and deletes one after the
 * user confirms. The adapter holds two lists. allProducts is the list given to the constructor and
 * is the source for filtering. products is what the rows show. Both start as the same object;
 * filtering and setProducts each replace products and leave allProducts alone. A delete removes
 * the item from products and tells the KcAddActivity given to setActivity, so setActivity must be
 * called before any delete is confirmed.
 */
package com.ixlevel.work.kc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlevel.jiuheproject.R;
import com.ixlevel.utils.StringUtil;
import com.ixlevel.widget.MyDialog;
import com.ixlevel.work.kc.KcAddActivity;
import com.ixlevel.work.sale.domain.ProductVo;

import java.util.ArrayList;
import java.util.List;

public class ProductAdapter extends BaseAdapter {
    private Context context;
    private List<ProductVo> products;
    private LayoutInflater inflater;
    /**
     * Set only in the constructor. It decides, when a row is inflated, whether the delete icon and
     * the remark are visible.
     */
    private boolean editable = false;
    private KcAddActivity activity;
    /**
     * The unfiltered source that ProductFilter searches on every call.
     */
    private List<ProductVo> allProducts;
    private ProductFilter filter;

    /**
     * A null list becomes an empty one. products and allProducts start as the same list object, so
     * a delete made before any filtering also removes the item from allProducts.
     */
    public ProductAdapter(Context context, List<ProductVo> products,
                          boolean editable) {
        if (products == null) {
            products = new ArrayList<ProductVo>();
        }
        this.editable = editable;
        this.products = products;
        this.allProducts = products;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * This activity receives removeProduct calls from confirmDelete. It must be set before a
     * delete is confirmed.
     */
    public void setActivity(KcAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public Object getItem(int position) {
        return getProduct(position);
    }

    public ProductVo getProduct(int position) {
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;
        ProductViewHolder hodler = null;
        if (v == null) {
            hodler = new ProductViewHolder();
            v = inflater.inflate(R.layout.kc_product_item_layout, null);
            hodler.descView = (TextView) v.findViewById(R.id.tv_pdescription);
            hodler.nameView = (TextView) v.findViewById(R.id.tv_pname);
            hodler.priceView = (TextView) v.findViewById(R.id.tv_pprice);
            hodler.specView = (TextView) v.findViewById(R.id.tv_pspec);
            hodler.numView = (TextView) v.findViewById(R.id.tv_pnum_msg);
            hodler.pidView = (TextView) v.findViewById(R.id.tv_pid);
            hodler.selectedView = (ImageView) v
                    .findViewById(R.id.iv_sale_selected);
            hodler.remarkView = (TextView) v.findViewById(R.id.tv_content_bz);
            // Visibility is applied only at inflation. Since editable never changes, every row
            // ends up the same either way.
            if (editable) {
                hodler.selectedView.setVisibility(View.VISIBLE);
                hodler.remarkView.setVisibility(View.VISIBLE);
            } else {
                hodler.selectedView.setVisibility(View.GONE);
                hodler.remarkView.setVisibility(View.GONE);
            }
            v.setTag(hodler);
        } else {
            hodler = (ProductViewHolder) v.getTag();
        }
        final ProductVo product = getProduct(position);
        // toUpperCase is called directly, so each product must have a non-null pid.
        String pid = product.getPid().toUpperCase();
        hodler.pidView.setText("" + pid);
        hodler.nameView.setText("" + product.getProductName());
        hodler.specView.setText("" + product.getSpec());
        hodler.descView.setText("" + product.getDescription());
        hodler.priceView.setText("￥" + product.getPrice());
        hodler.numView.setText("" + product.getNum());
        hodler.remarkView.setText("备注：" + product.getContentBz());
        // A new listener is set on every bind so it captures this position and product, not those
        // from the row's earlier use.
        hodler.selectedView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                confirmDelete(position, product);
            }
        });
        return v;
    }

    /**
     * Asks for confirmation in a MyDialog with a 20sp text. The callback removes the item at the
     * given index from products, calls activity.removeProduct with its pid, and refreshes the
     * list. position is an int, so the index form of remove is used, not removal by object.
     */
    private void confirmDelete(final int position, final ProductVo product) {
        TextView tv_View = new TextView(context);
        tv_View.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        tv_View.setText("确定删除吗");
        tv_View.setTextSize(20);
        tv_View.setInputType(2);
        MyDialog dialog = new MyDialog(context, "提示", tv_View, new MyDialog.MyDialogListener() {

            @Override
            public void onClickListener() {
                products.remove(position);
                activity.removeProduct(product.getPid());
                notifyDataSetChanged();
            }
        });
        dialog.show();
    }

    /**
     * Created on first request, then the same instance is returned, so one filter serves the whole
     * adapter.
     */
    public Filter getFilter() {
        if (filter == null) {
            filter = new ProductFilter();
        }
        return filter;
    }

    /**
     * Replaces only the shown list and refreshes it. allProducts is unchanged, so later filtering
     * still searches the constructor's list.
     */
    public void setProducts(List<ProductVo> products) {
        if (products == null) {
            products = new ArrayList<ProductVo>();
        }
        this.products = products;
        this.notifyDataSetChanged();
    }

    private static class ProductViewHolder {
        public TextView pidView;
        public TextView nameView;
        public TextView specView;
        public TextView descView;
        public TextView priceView;
        public TextView numView;
        public ImageView selectedView;
        public TextView remarkView;
    }

    // Filters the full product list by product name
    class ProductFilter extends Filter {

        /**
         * Android runs this off the UI thread. The constraint and each product name are passed
         * through StringUtil.normalize, and a product is kept when its normalized name contains
         * the normalized text. The results are a new list in allProducts order.
         */
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            List<ProductVo> sub = new ArrayList<ProductVo>();
            String text = StringUtil.normalize(constraint.toString());
            for (ProductVo vo : allProducts) {
                boolean contained = StringUtil.normalize(vo.getProductName()).contains(text);
                if (contained) {
                    sub.add(vo);
                }
            }
            results.values = sub;
            results.count = sub.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {
            // Runs on the UI thread and swaps in the filtered list. An empty result calls
            // notifyDataSetInvalidated instead of notifyDataSetChanged.
            products = (List<ProductVo>) results.values;
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }

    }
}
