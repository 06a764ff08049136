package com.ixlevel.work.subordinate_task.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlevel.jiuheproject.R;
import com.ixlevel.work.domain.FeaturesVo;

import java.util.List;

/**
 * The child features of 下属工作, one name a row.
 */
public class FeaturesAdapter extends BaseAdapter {
    private final Context context;
    private final List<FeaturesVo> features;

    public FeaturesAdapter(Context context, List<FeaturesVo> features) {
        this.context = context;
        this.features = features;
    }

    @Override
    public int getCount() {
        return features == null ? 0 : features.size();
    }

    @Override
    public FeaturesVo getItem(int position) {
        return features.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_two_line_worksb, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_line1_worksb)).setText(features.get(position).getFeature());
        convertView.findViewById(R.id.tv_line2_worksb).setVisibility(View.GONE);
        return convertView;
    }
}
