/*
 * Backs a list whose rows use display_add_list_item_layout, starting from an empty private list of
 * DiaplayDataInfoVo items. getView inflates a row only when no recycled view is passed, builds a
 * DisplayItemViewHolder from it and keeps the holder in the row's tag. It then hands the item and
 * holder to bindViewHolder. The holder finds the row's container, type spinner and text, nested
 * ExpandListView and bottom add text once, so rebinding a recycled row skips the view lookups.
 */
package com.ixlevel.work.khda.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixlevel.jiuheproject.R;
import com.ixlevel.widget.ExpandListView;
import com.ixlevel.work.khda.domain.DiaplayDataInfoVo;

import java.util.ArrayList;
import java.util.List;

public class DisplayAddListItemLayoutAdapter extends BaseAdapter {

    private Context context;

    /**
     * Initialised to an empty list so getCount never sees null.
     */
    private List<DiaplayDataInfoVo>items=new ArrayList<>();
    private LayoutInflater inflater;

    public DisplayAddListItemLayoutAdapter(Context context) {
        this.context = context;
        inflater=LayoutInflater.from(context);

    }
    @Override
    public int getCount() {
        return items.size();
    }
    @Override
    public Object getItem(int position) {
        return getDataItem(position);
    }

    public DiaplayDataInfoVo getDataItem(int position){
        return items.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only fresh rows get a holder. A recycled row already has one in its tag, which the cast
        // below relies on.
        if(convertView==null){
            convertView=inflater.inflate(R.layout.display_add_list_item_layout,null);
            DisplayItemViewHolder viewHolder=new DisplayItemViewHolder(convertView);
            convertView.setTag(viewHolder);
        }

        DiaplayDataInfoVo kdaItem = getDataItem(position);
        DisplayItemViewHolder holder = (DisplayItemViewHolder)convertView.getTag();
        bindViewHolder(kdaItem, holder);
        return convertView;
    }
    private void bindViewHolder(DiaplayDataInfoVo diaplayDataInfoVo,DisplayItemViewHolder holder){

    }

    protected class DisplayItemViewHolder {
        private LinearLayout layout;
        private Spinner typeSpinner;//陈列类型
        private TextView typeText;
        private ExpandListView listView;//子数据
        private TextView addText;//底部，增加陈列类型

        /**
         * Every id must exist in the inflated layout; findViewById gives null for a missing one,
         * leaving that field null.
         */
        public DisplayItemViewHolder(View view) {
            layout = (LinearLayout) view.findViewById(R.id.ll_display);
            typeSpinner = (Spinner) view.findViewById(R.id.cllx_spinner);
            typeText=(TextView) view.findViewById(R.id.cllx_tv);
            listView = (ExpandListView) view.findViewById(R.id.expandListView_display_list);
            addText = (TextView) view.findViewById(R.id.tv_add_display);
        }
    }

}
