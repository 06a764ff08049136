package com.ixlevel.work.sjsb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlevel.jiuheproject.R;

import java.io.File;
import java.util.List;

/**
 * The chosen attachments, by file name.
 */
public class SjsbFileAdapter extends BaseAdapter {
    private final Context context;
    private final List<String> files;

    public SjsbFileAdapter(Context context, List<String> files) {
        this.context = context;
        this.files = files;
    }

    @Override
    public int getCount() {
        return files == null ? 0 : files.size();
    }

    @Override
    public String getItem(int position) {
        return files.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_two_line_worksb, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_line1_worksb)).setText(new File(files.get(position)).getName());
        convertView.findViewById(R.id.tv_line2_worksb).setVisibility(View.GONE);
        return convertView;
    }
}
