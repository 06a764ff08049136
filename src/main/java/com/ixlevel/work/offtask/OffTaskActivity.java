/*
 * Lists offline upload tasks, the UploadOffDao rows in LitePal with offType "2". From this screen
 * the user can start uploading one task, switch into a selection mode to delete several, or signal
 * a bulk upload. initListeners loads the list and runs again after a deletion. A tap outside
 * selection mode records the task's id and position in the adapter's position map, then posts the
 * id on the bus. Progress events come back on two bus tags, and each one is painted straight onto
 * the matching visible row. The activity registers with BusUtils in initLayout and unregisters in
 * onDestroy.
 */
package com.ixlevel.work.offtask;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.blankj.utilcode.util.BusUtils;
import com.ixlevel.base.BaseActivity;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.chat.db.UploadOffDao;
import com.ixlevel.domain.UpLoadProgressVo;
import com.ixlevel.domain.UploadVo;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.utils.OffTaskSyncUtils;
import com.ixlevel.utils.TaskRunner;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.work.offtask.adapter.OffTaskAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.litepal.LitePal;

/**
 * @describe 离线任务主页
 */

public class OffTaskActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private OffTaskAdapter adapter;
    private List<UploadOffDao> offDaoList;
    private ListView listView;
    private ImageButton deleteButton;
    private Button cancelButton;
    private LinearLayout actionBar;

    private HashMap<Long, Integer> idMap;
    /**
     * Maps a task id to its last known index in offDaoList. Entries are checked on every use,
     * because the list can be replaced or shortened.
     */
    private HashMap<Long, Integer> positionCache = new HashMap<Long, Integer>();

    @Override
    protected void initLayout() {
        setContentView(R.layout.off_task_layout);
        idMap = new HashMap<>();
        BusUtils.register(this);

        // Points LitePal at the current user's storage, which the query in initListeners then
        // reads.
        OffTaskSyncUtils.initLitePal(BaseApplication.getInstance().getCurrentUserId());
    }

    @Override
    protected void initViews() {
        cancelButton = (Button) findViewById(R.id.btn_quxiao);
        deleteButton = (ImageButton) findViewById(R.id.btn_delete);
        listView = (ListView) findViewById(R.id.listview);
        actionBar = (LinearLayout) findViewById(R.id.ll_action_bar);
    }

    @Override
    protected void initData() {
        listView.setOnItemClickListener(this);
        deleteButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

    }

    @Override
    protected void initListeners() {
        if (offDaoList == null) {
            offDaoList = new ArrayList<>();
        }
        offDaoList.clear();

        showProgress("加载数据...");
        // The query runs on the calling thread, between showing and hiding the progress dialog.
        offDaoList = LitePal.where("offType = ?", "2").find(UploadOffDao.class);
        hideProgress();

        // The first load creates the adapter; later loads hand the new list to the existing one.
        if (adapter != null) {
            adapter.setDataList(offDaoList);
        } else {
            adapter = new OffTaskAdapter(context, offDaoList, getCoreService());
            listView.setAdapter(adapter);
        }
    }

    public void uploadAll(View v) {
        // Only signals observers of the upload content URI; nothing is uploaded here.
        getHostContext().getContentResolver().notifyChange(
                UploadVo.Upload.CONTENT_URI, null);
    }

    public void selectAll(View v) {
        if (adapter != null) {
            adapter.selectAll();
        }
    }

    /**
     * Each selected record is deleted through LitePal, and then the list is reloaded so that it
     * matches storage.
     */
    public void delete(View v) {
        if (adapter != null) {
            HashMap<Long, UploadOffDao> map = adapter.getSelectedItems();
            for (long key : map.keySet()) {
                UploadOffDao dao = map.get(key);
                dao.delete();
            }
            initListeners();
        }
    }

    @Override
    public void onClick(View v) {
        // btn_delete enters selection mode, swapping the delete button for cancel and showing the
        // action bar; btn_quxiao reverses each step. notifyDataSetChanged redraws the rows in the
        // new mode.
        switch (v.getId()) {
            case R.id.btn_delete:
                if (adapter != null) {
                    adapter.setSelectMode(true);
                    deleteButton.setVisibility(View.GONE);
                    cancelButton.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                    actionBar.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.btn_quxiao:
                if (adapter != null) {
                    adapter.setSelectMode(false);
                    deleteButton.setVisibility(View.VISIBLE);
                    cancelButton.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                    actionBar.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // In selection mode, a tap toggles the row's selection. Otherwise an id already in the
        // position map means the upload is running, so only a toast is shown.
        if (adapter.isSelectMode()) {
            adapter.toggleSelection(position);
            adapter.setSelectedPosition(position);
        } else {
            UploadOffDao dao = adapter.getOffTask(position);
            if (adapter.getPositionMap().containsKey(dao.getId())) {
                ToastUtils.showText(BaseApplication.getInstance(), "已经在上传...");
            } else {
                adapter.getPositionMap().put(dao.getId(), position);
                BusUtils.post("bus_off_data_change", dao.getId() + "");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusUtils.unregister(this);
    }

    @BusUtils.Bus(tag = "com.ixlevel.work.xxcj.XxCjAddActivity")
    public void onXxcjProgress(final UpLoadProgressVo progress) {
        // -1 means the task is no longer in offDaoList, and the event is dropped.
        final int position = positionOf(progress.getId());
        if (position == -1) {
            return;
        }

        TaskRunner.getInstance().post(new Runnable() {

            public void run() {
                updateProgress(progress, position);
            }
        });
    }

    @BusUtils.Bus(tag = "com.ixlevel.work.khbf.KhbfAddActivitya")
    public void onKhbfProgress(final UpLoadProgressVo progress) {
        final int position = positionOf(progress.getId());
        if (position == -1) {
            return;
        }

        TaskRunner.getInstance().post(new Runnable() {

            public void run() {
                updateProgress(progress, position);
            }
        });
    }

    /**
     * Tries the cached index first and falls back to a linear scan. Example: id 42 cached at index
     * 3 but now at index 2 after a reload fails the check, is evicted, and the scan finds and
     * caches index 2.
     */
    public int positionOf(long id) {
        if (positionCache.containsKey(id)) {
            int cached = positionCache.get(id);
            if (cached < offDaoList.size() && offDaoList.get(cached).getId() == id) {
                return cached;
            }
            positionCache.remove(id);
        }
        for (int i = 0; i < offDaoList.size(); ++i) {
            if (offDaoList.get(i).getId() == id) {
                positionCache.put(id, i);
                return i;
            }
        }
        return -1;
    }

    /**
     * Progress for rows that are off screen is dropped, since those rows have no child view.
     */
    private void updateProgress(UpLoadProgressVo progress, int position) {
        int visibleFirstPosi = listView.getFirstVisiblePosition();
        int visibleLastPosi = listView.getLastVisiblePosition();
        if (position < visibleFirstPosi || position > visibleLastPosi) {
            return;
        }
        // Child views are indexed from the first visible row. With row 5 first visible, position 7
        // is child 2.
        int i = position - visibleFirstPosi;
        View item = listView.getChildAt(i);
        // Children whose tag is not a task ViewHolder are left alone.
        if (item.getTag() instanceof OffTaskAdapter.ViewHolder) {
            OffTaskAdapter.ViewHolder holder = (OffTaskAdapter.ViewHolder) item.getTag();
            holder.progressBar.setProgress(progress.getProgress());
            // With a null message and progress 40, the text reads "上传中40%".
            String txt = "上传" + emptyIfNull(progress.getMsg()) + "中"
                    + progress.getProgress() + "%";
            holder.statusView.setText(txt);

            // On completion the row leaves the adapter. On error the id leaves the position map,
            // so a later tap can retry.
            if (progress.isComplete()) {
                adapter.removeItem(position);
                ToastUtils.showText(getApplicationContext(), "上传成功！");
            }
            if (progress.isError()) {
                adapter.getPositionMap().remove(progress.getId());
                holder.statusView.setText("上传出错，请稍后重试！" + progress.getMsg());
            }
        }
    }

    /**
     * TextUtils.isEmpty maps both null and "" to "".
     */
    private String emptyIfNull(String txt) {

        if (TextUtils.isEmpty(txt)) {
            return "";
        }
        return txt;
    }

}
