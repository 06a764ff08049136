/*
 * Binds each FileVo to a row and sends button taps to the hosting DataBaseItemShowActivity
 * together with that row's button. Labels come from stateText on each bind, so a label changes
 * either through the button the screen receives or when the file is updated and the list redrawn.
 */
package com.ixlevel.work.database.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixlevel.adapter.ListDataAdapter;
import com.ixlevel.domain.FileVo;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.work.database.DataBaseItemShowActivity;

import java.util.List;

/**
 * File rows of a document: name, download progress and a button whose taps the screen handles
 * according to the file's download state.
 */
public class DataBaseItemAdapter extends ListDataAdapter<FileVo> {

    /**
     * Typed as the concrete screen because taps call its handleDownloadClick.
     */
    private final DataBaseItemShowActivity activity;

    public DataBaseItemAdapter(DataBaseItemShowActivity activity, List<FileVo> files) {
        super(activity, files, false);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.database_file_item_worksa, parent, false);
        }
        final FileVo file = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(file.getName());
        ((ProgressBar) convertView.findViewById(R.id.pb_progress)).setProgress(file.getProgress());
        final Button button = (Button) convertView.findViewById(R.id.file_down_btn);
        button.setText(stateText(file.getDownState()));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row's own button goes with the file, giving the screen access to it without
                // a redraw.
                activity.handleDownloadClick(file, button);
            }
        });
        return convertView;
    }

    /**
     * Each label covers two state codes; any code not listed, 0 included, gets the plain download
     * label.
     */
    private String stateText(int state) {
        switch (state) {
            case 1:
            case 2:
            case 190:
            case 192:
                return "暂停";
            case 4:
            case 193:
                return "继续";
            case 8:
            case 200:
                return "打开";
            case 16:
            case 412:
                return "重新下载";
            default:
                return "下载";
        }
    }
}
