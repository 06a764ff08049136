/*
 * Shows offline upload tasks as list rows and keeps a selection of tasks keyed by task id, for the
 * batch choices made while select mode is on. The list is read by index in getCount, getItem and
 * getView. setSelectMode, selectAll and toggleSelection change the selection set that getView
 * reads to choose each row's select icon. Each row shows the upload type, the creation time, a
 * progress bar reset to zero and a fixed waiting status.
 */
package com.ixlevel.work.offtask.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixlevel.chat.db.UploadOffDao;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.service.CoreService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 离线任务适配器
 */
public class OffTaskAdapter extends BaseAdapter {
    /**
     * Never null after construction, because both the constructor and setDataList ignore a null
     * list.
     */
    private List<UploadOffDao> dataList;
    private LayoutInflater inflater;
    private Context context;

    private CoreService coreService;
    /**
     * Handed out by reference through getPositionMap, so callers fill and read this map directly.
     */
    private HashMap<Long, Integer> positionMap = new HashMap<Long, Integer>();
    /***
     * 是否处于选择模式
     */
    private boolean selectMode = false;
    /**
     * 用于记录哪些item被check
     */
    private HashMap<Long, UploadOffDao> selectedItems = new HashMap<Long, UploadOffDao>();

    /**
     * 用于记录哪个item被选中
     */
    private int selectedPosition = -1;

    /**
     * A null list is replaced by an empty one, so getCount returns 0 rather than throwing. A
     * non-null list is kept by reference, so the caller's later changes show up after
     * notifyDataSetChanged.
     */
    public OffTaskAdapter(Context context, List<UploadOffDao> dataList, CoreService coreService) {
        super();
        this.context = context;
        this.coreService = coreService;
        if (dataList == null) {
            dataList = new ArrayList<UploadOffDao>();
        }
        this.dataList = dataList;
        this.inflater = LayoutInflater.from(context);
    }

    public HashMap<Long, Integer> getPositionMap() {
        return positionMap;
    }

    /**
     * Turning the mode on or off clears every selection. No refresh is triggered here, so the
     * caller must call notifyDataSetChanged for select icons to appear or disappear.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        selectedItems.clear();
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    /**
     * Tasks are keyed by id, so calling this twice, or having two tasks with the same id, leaves
     * one entry per id.
     */
    public void selectAll() {
        for (UploadOffDao task : dataList) {
            selectedItems.put(task.getId(), task);
        }
        notifyDataSetChanged();
    }

    public HashMap<Long, UploadOffDao> getSelectedItems() {
        return selectedItems;
    }

    /**
     * The position must be a valid index, or List.get throws. For example, a task with id 7 that
     * is not selected gets added, and a second call removes it again.
     */
    public void toggleSelection(int position) {
        UploadOffDao task = getOffTask(position);
        if (selectedItems.containsKey(task.getId())) {
            selectedItems.remove(task.getId());
        } else {
            selectedItems.put(task.getId(), task);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return getOffTask(position);
    }

    public UploadOffDao getOffTask(int position) {
        return dataList.get(position);
    }

    /**
     * The id is just the index, so it shifts when items are removed, which is why the selection
     * uses task ids instead.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Only views that carry a holder tag are reused, so an untagged recycled view is inflated
        // afresh.
        if (convertView == null || convertView.getTag() == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.off_task_item_layout, null);
            holder.titleView = (TextView) convertView
                    .findViewById(R.id.tv_title);
            holder.contentView = (TextView) convertView
                    .findViewById(xin.lsxjh.baselibrary.R.id.tv_content);
            holder.imageCountView = (TextView) convertView
                    .findViewById(R.id.tv_img_count);
            holder.fileCountView = (TextView) convertView
                    .findViewById(R.id.tv_file_count);
            holder.statusView = (TextView) convertView
                    .findViewById(R.id.tv_status);
            holder.expandIcon = (ImageView) convertView
                    .findViewById(R.id.iv_expand);
            holder.progressBar = (ProgressBar) convertView
                    .findViewById(R.id.pb_progress);
            holder.sendButton = (Button) convertView
                    .findViewById(com.hyphenate.easeui.R.id.btn_send);
            holder.deleteButton = (Button) convertView
                    .findViewById(R.id.btn_delete);
            holder.actionBar = (LinearLayout) convertView
                    .findViewById(R.id.ll_action_bar);
            holder.selectIcon = (ImageView) convertView
                    .findViewById(R.id.iv_off_select);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        UploadOffDao task = getOffTask(position);

        String typeStr = getTypeName(task.getType());

        holder.titleView.setText("上传类型：" + typeStr);

        // Progress and status are reset on every bind, so a recycled row never keeps values from
        // the task it showed before.
        holder.progressBar.setVisibility(View.VISIBLE);
        holder.progressBar.setProgress(0);

        holder.statusView.setText("等待");
        // The pattern uses HH, which gives 24-hour time with seconds.
        String dateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(task
                .getCreateTime());
        holder.contentView.setText("创建时间" + dateTime);

        // In select mode the icon shows which of two images applies, based on whether this task's
        // id is in the selection.
        if (selectMode) {
            holder.selectIcon.setVisibility(View.VISIBLE);
            if (selectedItems.containsKey(task.getId())) {
                holder.selectIcon.setImageResource(R.drawable.off_task_select_an);
            } else {
                holder.selectIcon.setImageResource(R.drawable.off_task_select_icon);
            }
        } else {
            // GONE also frees the space the icon would take in the row.
            holder.selectIcon.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * @方法名:setSelectedPosition
     * @方法说明:保存被选中项的position
     * @参数说明:@param selectedPosition
     * @返回类型:void
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    /**
     * Removes by index only, and the selection map, which is keyed by id, is not touched here.
     */
    public void removeItem(int position) {
        dataList.remove(position);
        notifyDataSetChanged();
    }

    /**
     * A null argument keeps the current list, but the views are still refreshed.
     */
    public void setDataList(List<UploadOffDao> dataList) {
        if (dataList != null) {
            this.dataList = dataList;
        }
        notifyDataSetChanged();
    }

    /**
     * Both information-collection types share one label. Any other type gives an empty string, so
     * the title shows only its prefix.
     */
    private String getTypeName(int type) {
        switch (type) {
            case UploadOffDao.TYPE_SEND_XXCJ:
            case UploadOffDao.TYPE_SEND_XXCJ_V2:
                return "信息采集";
            case UploadOffDao.TYPE_SEND_KHBF:
                return "客户拜访";
            default:
                return "";
        }
    }

    public static class ViewHolder {
        public TextView titleView;
        public TextView contentView;
        // 图片数量
        public TextView imageCountView;
        // 附件数量
        public TextView fileCountView;
        public TextView statusView;
        public ImageView expandIcon;
        public ProgressBar progressBar;
        public Button sendButton;
        public Button deleteButton;
        public LinearLayout actionBar;
        public ImageView selectIcon;
    }
}
