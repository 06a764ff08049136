/*
 * Shows the feature names of a list of FeaturesVo, one row each, reusing the two-line worksb item
 * layout with its second line hidden.
 */
package com.ixlevel.work.subordinate_task.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixlevel.adapter.ListDataAdapter;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.work.domain.FeaturesVo;

import java.util.List;

/**
 * The child features of 下属工作, one name a row.
 */
public class FeaturesAdapter extends ListDataAdapter<FeaturesVo> {

    public FeaturesAdapter(Context context, List<FeaturesVo> features) {
        super(context, features, false);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused, and both of its text views are set again below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_two_line_worksb, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_line1_worksb)).setText(data.get(position).getFeature());
        // The second line is hidden on every bind, so a recycled row never shows leftover text.
        convertView.findViewById(R.id.tv_line2_worksb).setVisibility(View.GONE);
        return convertView;
    }
}
