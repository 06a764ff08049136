/*
 * Supplies a ListView with one row per NoteiceMessageVo.Reply, each showing that reply's content
 * and time. A row is inflated from noteice_message_item only when no tagged view can be reused.
 * Its two TextViews are cached in a ViewHolder stored as the view's tag, so a recycled row only
 * has its text rebound.
 */
package com.ixlevel.work.noteice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlevel.jiuheproject.R;
import com.ixlevel.work.noteice.domain.NoteiceMessageVo;

import java.util.ArrayList;
import java.util.List;

public class NoteiceMessageAdapter extends BaseAdapter {

    /**
     * Never null after construction, so getCount returns 0 instead of throwing. The caller's list
     * is kept by reference, not copied.
     */
    private List<NoteiceMessageVo.Reply> replies;
    private LayoutInflater inflater;
    private Context context;

    public NoteiceMessageAdapter(Context context, LayoutInflater inflater,
                                 List<NoteiceMessageVo.Reply> replies) {
        super();
        this.context = context;
        this.inflater = inflater;
        this.replies = replies == null ? new ArrayList<NoteiceMessageVo.Reply>()
                : replies;
    }

    public int getCount() {
        return replies.size();
    }

    public NoteiceMessageVo.Reply getReply(int position) {
        return replies.get(position);
    }

    public long getItemId(int position) {
        // The id is simply the position, so ids shift when items are added or removed ahead of a
        // row.
        return position;
    }

    public Object getItem(int position) {
        return getReply(position);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A reused view without a tag is inflated afresh, because reading its tag would give a
        // null holder.
        if (convertView == null || convertView.getTag() == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.noteice_message_item, null);
            holder.msgText = (TextView) convertView.findViewById(R.id.msg_tv);
            holder.timeText = (TextView) convertView.findViewById(R.id.time_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        NoteiceMessageVo.Reply reply = getReply(position);

        // Formatting with "%s" turns a null content or time into the text "null" before it reaches
        // setText.
        holder.msgText.setText(String.format("%s", reply.getContent()));
        holder.timeText.setText(String.format("%s", reply.getTime()));

        return convertView;
    }

    public static class ViewHolder {
        TextView msgText;
        TextView timeText;
    }
}
