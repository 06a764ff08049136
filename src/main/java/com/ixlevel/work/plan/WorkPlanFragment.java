/*
 * Shows one day's work plans in a pull-to-refresh list, reading a local database first and going
 * to the server when that day has no local rows or when the user refreshes. processLogic picks
 * today's date and calls loadLocalPlans, which either shows the stored rows or calls
 * fetchFromServer. dataCallback then merges the server list into the database on a worker thread,
 * schedules reminder alarms and updates the adapter on the UI thread. The date title, the add
 * button and list items open other screens for a result, and onActivityResult reloads the list for
 * the date they return. The fields workPlans, adapter, selectedDate and firstLoad are shared by
 * all these paths, including the worker threads.
 */
package com.ixlevel.work.plan;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixlevel.alarmClock.Alarm;
import com.ixlevel.alarmClock.Alarms;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.base.BaseFragment;
import com.ixlevel.base.DataCallback;
import com.ixlevel.domain.ImageVo;
import com.ixlevel.domain.RequestVo;
import com.ixlevel.domain.UploadVo;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.utils.CommonUtils;
import com.ixlevel.utils.DateUtils;
import com.ixlevel.utils.HttpUtils;
import com.ixlevel.utils.ImageUtils;
import com.ixlevel.utils.TaskRunner;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.widget.CalendarView;
import com.ixlevel.widget.MyDialog;
import com.ixlevel.widget.XListView;
import com.ixlevel.work.plan.adapter.WorkPlanAdapter;
import com.ixlevel.work.plan.parser.GetWorkPlanRequest;
import com.ixlevel.work.plan.db.WorkPlanDao;
import com.ixlevel.work.plan.domain.WorkPlanImgVo;
import com.ixlevel.work.plan.domain.WorkPlanVo;
import com.xjh.location.utils.OkHttpUtils;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class WorkPlanFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        XListView.IXListViewListener {
    private TextView titleView;
    private Button newContactButton;
    private XListView listView;
    private LinearLayout selectionMenu;
    private Button deleteButton;
    private Button selectAllButton;

    /**
     * Rows shown for selectedDate; it is replaced both on the UI thread and on the dataCallback
     * worker threads.
     */
    private List<WorkPlanVo> workPlans;
    private WorkPlanAdapter adapter;
    private WorkPlanDao dao;

    private final String emptyString = "";
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult.
     */
    private final int REQUEST_CALENDAR = 100;
    private final int REQUEST_ADD = 101;
    /**
     * Stays true until updateListState first runs, so onRefresh ignores pull gestures before the
     * first load has finished.
     */
    private boolean firstLoad = true;
    /**
     * Date whose plans are listed, as a dash-separated string; it is used as the database key and
     * as the server request parameter.
     */
    private String selectedDate = null;
    private HashMap<Long, Integer> positionMap = new HashMap<Long, Integer>();
    private RelativeLayout titleLayout;
    private TextView emptyTextView;

    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.jh_main_fragment, container, false);
    }

    @Override
    protected void findViewByid(View mView) {
        // Pull-up loading is turned off here, which is why onLoadMore can stay empty.
        newContactButton = (Button) mView.findViewById(R.id.iv_new_contact);
        listView = (XListView) mView.findViewById(R.id.jh_listview);
        listView.setPullLoadEnable(false);
        titleView = (TextView) mView.findViewById(R.id.title_tv);
        selectionMenu = (LinearLayout) mView.findViewById(R.id.selection_menu);
        deleteButton = (Button) mView.findViewById(R.id.selection_delete);
        selectAllButton = (Button) mView.findViewById(R.id.selection_all);
        titleLayout = (RelativeLayout) mView.findViewById(com.luck.picture.lib.R.id.title);
        emptyTextView = (TextView) mView.findViewById(R.id.tv_msg);
    }

    @Override
    protected void setListener() {
        titleView.setOnClickListener(this);
        newContactButton.setOnClickListener(this);
        selectAllButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void processLogic() {
        // The dialog opened here is closed by updateListState or by the end of
        // dataCallback.processData, whichever path the load takes.
        showProgressDialog("正在加载数据...");
        dao = new WorkPlanDao(getActivity());
        // The "yyyy-M-d" pattern does not zero-pad, so month 3 day 5 gives "3-5" rather than
        // "03-05". The refresh branch compares selectedDate to this same pattern to decide whether
        // the shown day is today.
        selectedDate = DateUtils.getCurrentTime("yyyy-M-d");
        titleView.setText(DateUtils.getCurrentTime(""));
        loadLocalPlans(selectedDate);
    }

    /**
     * Reads the plans for one date from the local database and falls back to the server only when
     * there are none. The list and item-click listeners are attached only where the adapter is
     * created, here or in dataCallback, so pull-to-refresh does nothing until some load has built
     * the adapter.
     */
    private void loadLocalPlans(String date) {
        listView.setVisibility(View.VISIBLE);
        emptyTextView.setVisibility(View.GONE);
        // The list and empty view are reset to visible and hidden first, then fixed by
        // updateListState once the real result is known.
        workPlans = dao.getPlansByDate(date);

        if (workPlans == null || workPlans.size() <= 0) {

            // 判断是否有网络
            if (!HttpUtils.isNetworkAvailable(getActivity())) {
                // With no local rows and no network there is nothing to show, so the list state is
                // settled right away and no request is made.
                ToastUtils.showResource(BaseApplication.getInstance(),
                        com.hyphenate.easeui.R.string.network_unavailable);
                updateListState();
                return;
            }
            // isFirst is true here and false from onRefresh; it is handed to getDataFromServer
            // together with the progress text.
            fetchFromServer(true, date);
        } else {

            adapter = new WorkPlanAdapter(getActivity(), R.layout.work_plan_list_item_new,
                    workPlans);
            listView.setAdapter(adapter);
            listView.setXListViewListener(this);
            listView.setOnItemClickListener(this);
            registerForContextMenu(listView);
            updateListState();

        }
    }

    /**
     * Requests one date's plans for the current user. The reply is parsed by GetWorkPlanRequest
     * and delivered to dataCallback.processData together with a task id.
     */
    public void fetchFromServer(boolean isFirst, String date) {
        RequestParams params = new RequestParams();
        params.put("date", date);
        params.put("msid", BaseApplication.getInstance().getCurrentUserId());
        getDataFromServer(new RequestVo(getString(R.string.getWorkPlan), params,
                new GetWorkPlanRequest()), dataCallback, isFirst, "正在加载数据...");

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.title_tv:
                // The calendar screen gets the "isplan" flag and returns a "type" and a "date"
                // extra, which onActivityResult reads under REQUEST_CALENDAR.
                intent = new Intent(getActivity(), CalendarView.class);
                intent.putExtra("isplan", true);
                startActivityForResult(intent, REQUEST_CALENDAR);
                break;

            case R.id.iv_new_contact:
                // Adding a plan uses REQUEST_ADD, so the list is reloaded when the add screen
                // returns RESULT_OK.
                intent = new Intent(getActivity(), AddJhActivity.class);

                startActivityForResult(intent, REQUEST_ADD);

                break;

            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, such as a cancelled screen, leaves the list untouched.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CALENDAR:
                    // 修改标题上的日期及更新列表数据

                    int type = data.getIntExtra("type", -100);
                    // -100 is the default used when the "type" extra is absent, so a result
                    // without a type is ignored. Only type 1 changes the date.
                    if (type == -100)
                        return;
                    if (type == 1) {
                        selectedDate = data.getStringExtra("date");
                        if (!TextUtils.isEmpty(selectedDate)) {
                            // A date such as "2024/3/5" becomes "2024-3-5", matching the key
                            // format set in processLogic.
                            selectedDate = selectedDate.replaceAll("/", "-");
                        }
                        if (adapter != null) {
                            // The old day's rows are cleared at once so they don't stay visible
                            // while the new date loads.
                            adapter.clear();
                            adapter.notifyDataSetChanged();
                        }

                        // Parsing with "yyyy-MM-dd" also accepts single-digit month and day, so
                        // "2024-3-5" parses and is shown as "2024年03月05". If parsing fails, the
                        // title keeps its old text but the list still reloads.
                        SimpleDateFormat sysdate = new SimpleDateFormat("yyyy-MM-dd");

                        try {
                            Date d = sysdate.parse(selectedDate);
                            sysdate = new SimpleDateFormat("yyyy年MM月dd");

                            String stime = sysdate.format(d);
                            titleView.setText(stime);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        loadLocalPlans(selectedDate);
                    }

                    break;

                case REQUEST_ADD:
                    // The add or progress screen may finish without data. In that case
                    // selectedDate is kept as it was and the current day is simply reloaded.
                    if (data != null) {
                        selectedDate = data.getStringExtra("date");
                        if (!TextUtils.isEmpty(selectedDate)) {
                            selectedDate = selectedDate.replaceAll("/", "-");
                        }

                        SimpleDateFormat sysdate = new SimpleDateFormat("yyyy-MM-dd");

                        try {
                            Date d = sysdate.parse(selectedDate);
                            sysdate = new SimpleDateFormat("yyyy年MM月dd");

                            String stime = sysdate.format(d);
                            titleView.setText(stime);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }

                    loadLocalPlans(selectedDate);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Pull-to-refresh always goes to the server for selectedDate, even when local rows exist, so
     * plans deleted on the server can be removed locally.
     */
    @Override
    public void onRefresh() {
        // 判断是否有网络
        if (!HttpUtils.isNetworkAvailable(getActivity())) {
            ToastUtils.showResource(BaseApplication.getInstance(),
                    com.hyphenate.easeui.R.string.network_unavailable);
            updateListState();
            return;
        }
        // Before the first load has settled, a refresh is dropped rather than sending a second
        // request.
        if (firstLoad) {
            return;
        }
        fetchFromServer(false, selectedDate);
    }

    @Override
    public void onLoadMore() {
    }

    /**
     * Final step of every load path. It closes the progress dialog, switches between the list and
     * the empty message by the size of workPlans, and stops the XListView header and footer
     * animations. workPlans must already be set when this is called.
     */
    public void updateListState() {
        closeProgressDialog();
        if (workPlans.size() <= 0) {
            listView.setVisibility(View.GONE);
            emptyTextView.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            emptyTextView.setVisibility(View.GONE);
        }
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(DateUtils.getCurrentTime(""));
        firstLoad = false;
    }

    /**
     * Receives parsed server results. Task id 1 carries the server's list for selectedDate. Task
     * id -3 is handled as the server having no plans for that date, so all synced local rows are
     * dropped.
     */
    public DataCallback<List<WorkPlanVo>> dataCallback = new DataCallback<List<WorkPlanVo>>() {

        @Override
        public void processData(final List<WorkPlanVo> data, int taskId) {
            switch (taskId) {

                case 1:
                    new Thread() {
                        @Override
                        public void run() {
                            // Server rows are stored first. Then the local rows with state 0 for
                            // the date are compared with the server list to find plans deleted on
                            // the server.
                            dao.saveAll(data);
                            workPlans = dao.getPlansByState(selectedDate, 0);
                            // Example: the server returns 3 plans and the local state-0 query
                            // gives 5. removeAll takes out the 3 matches, which depends on
                            // WorkPlanVo equality, and the remaining 2 are deleted by server id.
                            // When the counts are equal or the server has more, nothing is
                            // deleted.
                            if (data.size() < workPlans.size()) {
                                if (workPlans.removeAll(data)) {// 将服务器中也存在的本地记录减出来，剩的就是已经在服务器中删除的
                                    for (int i = 0; i < workPlans.size(); i++) {
                                        dao.deleteById(workPlans.get(i).getId());// 在本地删除已经在服务端删除的计划
                                    }
                                }
                            }

                            // The date is read again in full, so rows in other states, such as
                            // ones still waiting for upload, are shown as well.
                            workPlans = dao.getPlansByDate(selectedDate);
                            for (int i = 0; i < workPlans.size(); i++) {
                                String time = workPlans.get(i).getRemindTime();
                                long id = workPlans.get(i).getLocal_id();
                                // A reminder alarm of type 200, keyed by the plan's local id, is
                                // created only when the plan has a remind time and no such alarm
                                // exists yet. This keeps repeated refreshes from adding duplicate
                                // alarms.
                                if (!TextUtils.isEmpty(time)
                                        && Alarms.hashAlarm(BaseApplication.getInstance().getContentResolver(),
                                        200, id) == null) {
                                    long millis = DateUtils.parseToMillis(time);
                                    // A result of 0 is treated as an unparseable remind time, and
                                    // that plan gets no alarm.
                                    if (millis == 0) {
                                        continue;
                                    }
                                    Calendar c = Calendar.getInstance();
                                    c.setTimeInMillis(millis);
                                    Alarm alarm = new Alarm();
                                    alarm.enabled = true;
                                    alarm.hour = c.get(Calendar.HOUR_OF_DAY);
                                    alarm.label = workPlans.get(i).getContent();
                                    alarm.minutes = c.get(Calendar.MINUTE);
                                    alarm.time = millis;
                                    alarm.vibrate = true;
                                    alarm.type = 200;
                                    alarm.info_id = id;
                                    Alarms.addAlarm(BaseApplication.getInstance(), alarm);
                                }
                            }

                            // The fragment may be detached by the time the worker thread finishes.
                            // If so, the database work is kept but the UI update is skipped.
                            FragmentActivity activity = getActivity();
                            if (activity == null)
                                return;
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A new adapter is only built when none exists. Otherwise the
                                    // existing one is given the new list, so listeners are
                                    // attached only once.
                                    if (adapter != null) {
                                        adapter.setData(workPlans);
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        adapter = new WorkPlanAdapter(getActivity(),
                                                R.layout.work_plan_list_item_new, workPlans);
                                        listView.setAdapter(adapter);
                                        listView.setXListViewListener(WorkPlanFragment.this);
                                        listView.setOnItemClickListener(WorkPlanFragment.this);
                                        registerForContextMenu(listView);
                                    }
                                    updateListState();
                                }
                            });
                        }
                    }.start();
                    break;
                case -3:
                    new Thread() {
                        @Override
                        public void run() {
                            // The server reported no plans, so every state-0 local row for the
                            // date is removed. Rows in other states survive and are still listed.
                            workPlans = dao.getPlansByState(selectedDate, 0);
                            if (workPlans != null && workPlans.size() > 0) {
                                for (int i = 0; i < workPlans.size(); i++) {
                                    dao.deleteById(workPlans.get(i).getId());// 在本地删除已经在服务端删除的计划
                                }
                            }

                            workPlans = dao.getPlansByDate(selectedDate);

                            FragmentActivity activity = getActivity();
                            if (activity == null)
                                return;
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (adapter != null) {
                                        adapter.setData(workPlans);
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        adapter = new WorkPlanAdapter(getActivity(),
                                                R.layout.work_plan_list_item_new, workPlans);
                                        listView.setAdapter(adapter);
                                        listView.setXListViewListener(WorkPlanFragment.this);
                                        listView.setOnItemClickListener(WorkPlanFragment.this);
                                        registerForContextMenu(listView);

                                        // 加载后判断如果是今天还没有进行计划填写则提示是否去填写计划
                                        if (DateUtils.getCurrentTime("yyyy-M-d").equals(selectedDate)) {
                                            promptFillPlan();
                                        }
                                    }
                                    updateListState();
                                }
                            });
                        }
                    }.start();
                    break;
                default:
                    break;
            }
            // This runs as soon as the worker thread is started, not when it finishes.
            // updateListState closes the dialog again after the UI update.
            closeProgressDialog();
        }

    };

    /**
     * Asks whether to write today's plan. Confirming reuses the add button's click path, so the
     * add screen opens under REQUEST_ADD.
     */
    private void promptFillPlan() {
        TextView content = new TextView(getActivity());
        content.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        content.setTextSize(18);
        content.setText("您今天还没有填写日程计划，是否前去填写？");
        MyDialog dialog = new MyDialog(getActivity(), "", content, new MyDialog.MyDialogListener() {
            @Override
            public void onClickListener() {
                onClick(newContactButton);
            }
        });
        dialog.show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        WorkPlanVo vo = (WorkPlanVo) parent.getAdapter().getItem(position);
        if (vo == null)
            return;
        // States -1 and -2 are plans whose upload has not succeeded, per the message shown. They
        // cannot be opened yet.
        if (vo.getState() == -1 || vo.getState() == -2) {
            ToastUtils.showText(BaseApplication.getInstance(), "该计划还没上传成功！请稍后再试");
            return;
        }
        Intent intent = new Intent(getActivity(), JhProgressActivity.class);
        intent.putExtra("workPlan", vo);
        // The progress screen also uses REQUEST_ADD, so the list reloads for the returned date
        // when it finishes with RESULT_OK.
        startActivityForResult(intent, REQUEST_ADD);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // Item ids 0, 1 and 2 are the view, delete and edit actions that onContextItemSelected
        // switches on.
        menu.add(0, 0, 0, "");
        menu.add(0, 1, 0, "");
        menu.add(0, 2, 0, "");
    }

    @Override
    public boolean onContextItemSelected(final MenuItem item) {
        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        int position = menuInfo.position;
        final WorkPlanVo vo = (WorkPlanVo) listView.getAdapter().getItem(position);
        Intent intent;
        switch (item.getItemId()) {
            case 0:
                // A plan without a server id cannot be opened in the progress screen.
                if (TextUtils.isEmpty(vo.getId())) {
                    ToastUtils.showText(BaseApplication.getInstance(), "该计划还没上传成功！请稍后再试");
                } else {
                    intent = new Intent(getActivity(), JhProgressActivity.class);
                    intent.putExtra("workPlan", vo);
                    startActivityForResult(intent, REQUEST_ADD);
                }
                break;

            case 1:
                // A plan without a server id exists only on this device. Its upload records, keyed
                // by info_id, are removed along with the local row and its pending upload, and it
                // leaves the adapter without any server call.
                if (TextUtils.isEmpty(vo.getId())) {
                    getActivity().getContentResolver().delete(
                            UploadVo.Upload.CONTENT_URI,
                            "info_id = ? ",
                            new String[]{String.valueOf(vo.getLocal_id())});
                    dao.deleteByLocalId(vo.getLocal_id());
                    getBaseActivity().getCoreService().cancelUpload(vo.getLocal_id());
                    adapter.remove(vo);
                    return true;
                }

                // Finished plans (isFinished 1) are refused before any request is sent.
                if (vo.getIsFinished() == 1) {
                    ToastUtils.showText(BaseApplication.getInstance(), "已经完成的计划不能删除！");
                    return true;
                }

                HashMap<String, String> params = new HashMap<String, String>();
                params.put("msid", BaseApplication.getInstance().getCurrentUserId());
                params.put("keyValues", "" + vo.getId());

                showProgressDialog("正在删除数据");
                // The server deletes by server id. Its reply body is compared with "success"
                // below.
                OkHttpUtils.postAsync("" + getString(R.string.delgzjh),
                        params,
                        new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                // Network failure: the message and dialog closing are posted to
                                // TaskRunner instead of being handled on the OkHttp callback
                                // thread.
                                TaskRunner.getInstance().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.showText(getActivity(), "");
                                        closeProgressDialog();
                                    }
                                });
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                // The value named isCanceled holds whether the HTTP response was
                                // successful. The body is read here, on the callback thread,
                                // before the result is posted to TaskRunner.
                                final boolean isCanceled = response.isSuccessful();
                                final String result = response.body().string();
                                TaskRunner.getInstance().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!isCanceled) {
                                            ToastUtils.showText(getActivity(), "");
                                            closeProgressDialog();
                                            return;
                                        }
                                        // Only the exact body "success" counts as deleted. Any
                                        // other body shows a message and closes the dialog without
                                        // changing local data.
                                        if ("success".equals(result)) {

                                            if (!TextUtils.isEmpty(vo.getRemindTime())) {
                                                // The reminder alarm is found by the same type 200
                                                // and local id that dataCallback used to create it.
                                                Alarm alarm = Alarms.hashAlarm(
                                                        getActivity().getContentResolver(),
                                                        200, vo.getLocal_id());
                                                if (alarm != null) {
                                                    Alarms.deleteAlarm(getActivity(),
                                                            alarm.id);
                                                }
                                            }
                                            // 删除附件文件
                                            String fileName = vo.getFjmc();
                                            if (!TextUtils.isEmpty(fileName)) {
                                                // The attachment name is relative to the app data
                                                // directory.
                                                fileName = CommonUtils.getAppDataDirPath()
                                                        + fileName;
                                                File file = new File(fileName);
                                                if (file.exists()) {
                                                    file.delete();
                                                }
                                            }

                                            // 删除图片文件
                                            List<WorkPlanImgVo> imgs = vo.getImgData();
                                            if (imgs != null) {
                                                for (WorkPlanImgVo img : imgs) {
                                                    deleteImageFiles(img);
                                                }
                                            }
                                            ContentValues values = new ContentValues();
                                            // The local row is marked _state 2 instead of being
                                            // deleted. The following refresh then reloads the day
                                            // from the server.
                                            values.put("_state", Integer.valueOf(2));
                                            dao.updateById(vo.getId(), values);

                                            ToastUtils.showText(getActivity(), "");
                                            // onRefresh fetches the day again, and the progress
                                            // dialog stays open until that load reaches
                                            // updateListState.
                                            onRefresh();
                                        } else {
                                            ToastUtils.showText(getActivity(), "");
                                            closeProgressDialog();
                                        }
                                    }
                                });
                            }
                        });
                break;

            case 2:
                // Editing is blocked only for a plan that has no server id and is not in state 0.
                if (TextUtils.isEmpty(vo.getId()) && vo.getState() != 0) {
                    ToastUtils.showText(BaseApplication.getInstance(), "该计划还没上传成功！请稍后再试");
                } else {
                    if (vo.getIsFinished() == 1) {
                        ToastUtils.showText(BaseApplication.getInstance(), "已经完成的计划不能修改！");
                        return true;
                    }
                    // The edit screen gets the plan under the "workplan" key and, like adding,
                    // returns under REQUEST_ADD so the day reloads.
                    intent = new Intent(getActivity(), AddJhActivity.class);
                    intent.putExtra("workplan", vo);
                    startActivityForResult(intent, REQUEST_ADD);
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Removes an image's cached files and any photo taken on the device. Nothing is removed when
     * the thumbnail URL is empty, even if the other paths are set.
     */
    private void deleteImageFiles(ImageVo img) {
        if (!TextUtils.isEmpty(img.getSlt())) {
            // Cached files are named by the MD5 of their URL inside ImageUtils.imageDir, so the
            // thumbnail and the original are found from the two URLs alone.
            String filename = ImageUtils.md5(img.getSlt());
            String filePath = ImageUtils.imageDir + filename;
            File sltFile = new File(filePath);
            if (sltFile.exists()) {
                sltFile.delete();
            }

            filename = ImageUtils.md5(img.getImgPath());
            filePath = ImageUtils.imageDir + filename;
            File originalFile = new File(filePath);
            if (originalFile.exists()) {
                originalFile.delete();
            }
            // 删除拍摄的图片
            String localFile = img.getLocalPath();
            // The locally taken photo is stored under its own full path rather than the cache
            // directory.
            if (!TextUtils.isEmpty(localFile)) {
                File localImgFile = new File(localFile);
                if (localImgFile.exists()) {
                    localImgFile.delete();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
