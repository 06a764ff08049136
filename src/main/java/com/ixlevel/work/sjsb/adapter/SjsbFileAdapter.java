/*
 * Shows chosen attachment paths as one-line rows that display only the file name taken from each
 * path.
 */
package com.ixlevel.work.sjsb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixlevel.adapter.ListDataAdapter;
import com.ixlevel.jiuheproject.R;

import java.io.File;
import java.util.List;

/**
 * The chosen attachments, by file name.
 */
public class SjsbFileAdapter extends ListDataAdapter<String> {

    public SjsbFileAdapter(Context context, List<String> files) {
        super(context, files, false);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, and both of its text views are set again below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_two_line_worksb, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_line1_worksb)).setText(new File(data.get(position)).getName());
        // Only one line is used, so the second line is hidden on every bind.
        convertView.findViewById(R.id.tv_line2_worksb).setVisibility(View.GONE);
        return convertView;
    }
}
