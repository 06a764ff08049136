/*
 * Lists attachment rows from one of two caller-owned lists, chosen once by editMode: FileVo
 * objects in edit mode, otherwise maps holding a name and a size. Every method checks the same
 * flag, so count, item and view always come from the same list, and changes the caller makes to
 * that list appear after notifyDataSetChanged.
 */
package com.ixlevel.work.database.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlevel.domain.FileVo;
import com.ixlevel.jiuheproject.R;

import java.util.HashMap;
import java.util.List;

/**
 * Attachments of the add/edit screen: the files picked in this session (maps with "file_name" and
 * "file_zise"), or in edit mode the document's files. Both lists are the caller's, not copies.
 */
public class DataBaseFileAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final List<HashMap<String, Object>> attachments;
    private final List<FileVo> files;
    /**
     * Fixed at construction; the list for the other mode may be null.
     */
    private final boolean editMode;

    public DataBaseFileAdapter(Context context, List<HashMap<String, Object>> attachments,
                               List<FileVo> files, boolean editMode) {
        this.inflater = LayoutInflater.from(context);
        this.attachments = attachments;
        this.files = files;
        this.editMode = editMode;
    }

    @Override
    public int getCount() {
        if (editMode) {
            // A null list counts as empty.
            return files == null ? 0 : files.size();
        }
        return attachments == null ? 0 : attachments.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns a FileVo in edit mode and a HashMap otherwise, so callers must cast according to
        // the mode.
        return editMode ? files.get(position) : attachments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.database_attachment_item_worksa, parent, false);
        }
        TextView nameView = (TextView) convertView.findViewById(R.id.tv_name);
        TextView sizeView = (TextView) convertView.findViewById(R.id.tv_size);
        if (editMode) {
            nameView.setText(files.get(position).getName());
            // Cleared so a recycled row does not keep a size from another row.
            sizeView.setText("");
        } else {
            HashMap<String, Object> map = attachments.get(position);
            // Values go through String.valueOf, so any object type works as name or size.
            nameView.setText(String.valueOf(map.get("file_name")));
            sizeView.setText(String.valueOf(map.get("file_zise")));
        }
        return convertView;
    }
}
