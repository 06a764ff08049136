/*
 * Shows one submitted application, either a matter request (type 0) or a leave request (type 1),
 * together with its approval progress, its leave extensions and an optional attachment. The view
 * fields filled in initViews must exist before initListeners, which fills the header from the
 * "data" extra and then requests the progress from the server; the callback stores progressVo,
 * colours the status button and appends the extension rows. Leave actions either post a leave
 * cancellation or open QingJiaAddActivity for an extension, and both close this screen on success.
 * Attachment downloads go through DownloadManager; a ContentObserver on Downloads.CONTENT_URI
 * starts a worker thread (this activity as Runnable) that reads the download row into the shared
 * fileVo and posts to progressHandler, which updates the views on the main thread.
 */
package com.ixlevel.work.shenqing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlevel.base.BaseActivity;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.base.DataCallback;
import com.ixlevel.chat.domain.User;
import com.ixlevel.domain.FileVo;
import com.ixlevel.domain.RequestVo;
import com.ixlevel.download.DownloadManager;
import com.ixlevel.download.Downloads;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.utils.CommonUtils;
import com.ixlevel.utils.HttpUtils;
import com.ixlevel.utils.FileOpenUtils;
import com.ixlevel.utils.DateUtils;
import com.ixlevel.widget.ExpandListView;
import com.ixlevel.widget.MyDialog;
import com.ixlevel.work.shenqing.adapter.ApprovalStateAdapter;
import com.ixlevel.work.shenqing.parser.ShenQingProgressParser;
import com.ixlevel.work.shenqing.domain.ShenQingProgressVo;
import com.ixlevel.work.shenqing.domain.ShenQingVo;
import com.ixlevel.work.shenqing.domain.StateInfo;
import com.ixlevel.work.shenqing.domain.XuJiaInfo;
import com.ixlevel.work.shenqing.domain.XuJiaProgressInfo;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 审批进展页面
 */
public class ShenQingShenPiProgressActivity extends BaseActivity implements Runnable {

    private static final String CLASS_NAME = "com.ixlevel.work.shenqing.ShenQingShenPiProgressActivity";
    private TextView name, dept, sendTime, title, typeLabel, durationText, reason, reasonHint;
    private Button sendButton, xuJiaButton, xiaoJiaButton;


    private ExpandListView listView;
    private ApprovalStateAdapter adapter;
    private ImageView avatar;

    private DisplayImageOptions imageOptions;// 加载图像的配置文件
    private LinearLayout qingJiaLayout, buttonsLayout;
    private TextView startTime, endTime, destroyTime, xiaoJiaRemark;
    private ShenQingProgressVo progressVo;
    private LinearLayout xuJiaLayout, progressLayout;

    /**
     * When true, the header shows the proposer stored in the application instead of the current
     * user, and neither the edit action on rejection nor the leave buttons are offered.
     */
    private boolean isXs = false;

    /**
     * 0 means a matter request and 1 a leave request; initListeners overwrites it from the "type"
     * extra (default 0), and it decides which layout is filled and which edit screen
     * openEditScreen opens.
     */
    private int flowType = 1;// 流程类型

    private ShenQingVo shenQing;
    private boolean fixedFlow = false;

    private TextView fileNameView;
    private LinearLayout fileLayout;// 附件的布局
    private Button fileDownButton;
    private ProgressBar downloadProgress;
    private TextView progressText;

    /**
     * Stays null when the application has no attachment; otherwise it is written by the worker
     * thread in updateDownloadState and read by progressHandler and handleFileAction.
     */
    private FileVo fileVo;
    private DownloadManager downloadManager;
    /**
     * Registered in initDownloader and unregistered in onDestroy.
     */
    private ShenQingShenPiProgressActivity.DownloadObserver observer = null;


    /**
     * Hides the attachment block when there is no attachment path, which leaves fileVo null;
     * otherwise builds fileVo from the path and its last segment.
     */
    private void setUpAttachment() {
        String fjPath = shenQing.getFjPath();
        fileLayout = (LinearLayout) findViewById(R.id.file_ll);
        if (TextUtils.isEmpty(fjPath)) {
            fileLayout.setVisibility(View.GONE);
        } else {
            fileLayout.setVisibility(View.VISIBLE);
            fileNameView = (TextView) findViewById(R.id.tv_fj);
            fileDownButton = (Button) findViewById(R.id.file_down_btn);
            downloadProgress = (ProgressBar) findViewById(R.id.file_down_progress);
            progressText = (TextView) findViewById(R.id.tv_progress);
            // The displayed name is the text after the last '/', e.g. "upload/doc/plan.pdf" gives
            // "plan.pdf"; a path without '/' is used whole.
            String[] split = fjPath.split("/");
            String fileName = split[split.length - 1];
            fileNameView.setText(fileName);
            fileVo = new FileVo();
            fileVo.setUrl(fjPath);
            fileVo.setName(fileName);
            // Each click acts on the download state last read into fileVo, so the button's meaning
            // follows the observer's latest refresh.
            fileDownButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleFileAction();
                }
            });
        }
    }

    /**
     * Shared by the extension and cancel-leave buttons, registered in initData, and by the status
     * button, which is only registered when the application was rejected and isXs is false.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_xu_jia:
                showXuJiaFlowDialog();
                break;
            case R.id.btn_xiao_jia:
                showXiaoJiaDialog();
                break;
            case R.id.btn_send:
                openEditScreen();
                break;
            default:
                break;
        }
    }

    private void showXuJiaFlowDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请选择流程");
        String[] items = new String[]{"自由流程", "固定流程"};
        // The chosen index is passed on as is: 0 for the free flow item, 1 for the fixed flow
        // item.
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startXuJia(which);
            }
        });
        builder.create().show();
    }

    /**
     * Reopens the matching add screen in update mode with the current application; only the leave
     * branch also closes this screen.
     */
    private void openEditScreen() {
        switch (flowType) {
            case 1:
                Intent intent = new Intent(context, QingJiaAddActivity.class);
                intent.putExtra("update", true);
                intent.putExtra("data", shenQing);
                startActivity(intent);
                hideProgressAndFinish();
                break;
            case 0:
                Intent intent2 = new Intent(context, ShiXiangAddActivity.class);
                intent2.putExtra("update", true);
                intent2.putExtra("data", shenQing);
                startActivity(intent2);
                break;
            default:
                break;
        }
    }

    /* 进行销假操作 */
    private void showXiaoJiaDialog() {
        // The remark is capped at 200 characters and six visible lines; on confirm the trimmed
        // text is submitted, and an empty remark is simply left out of the request.
        final EditText editText = new EditText(this);
        editText.setHint("请填写销假备注");
        editText.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        editText.setMaxLines(6);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
        new MyDialog(context, "提示", editText, true, new MyDialog.MyDialogListener() {
            @Override
            public void onClickListener() {
                String strContent = editText.getText().toString().trim();
                submitXiaoJia(strContent);
            }
        }).show();
    }

    /* 提交注销操作到后台 */
    private void submitXiaoJia(final String strContent) {
        // Sends the BackFromLeave method with the application id; the remark goes in "xjbz" only
        // when non-empty.
        RequestParams params = new RequestParams();
        params.put("method", "BackFromLeave");
        params.put("id", shenQing.getId());
        if (!TextUtils.isEmpty(strContent)) {
            params.put("xjbz", strContent);
        }
        String deleteUrl = "http://app.example:8089" + getString(R.string.qing_jia_xiao_jia);
        HttpUtils.getAsyncClient().post(deleteUrl, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                showProgress("正在提交数据...");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideProgress();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                try {
                    String out = new String(bytes, "UTF-8");
                    JSONObject json = new JSONObject(out);
                    String result = json.getString("result");// 返回结果
                    if ("ok".equals(result)) {
                        ToastUtils.showText(getApplicationContext(), "销假成功！");
                        setResult(Activity.RESULT_OK);
                        hideProgressAndFinish();// 销毁当前的页面
                    } else {
                        String msg = json.getString("msg");
                        ToastUtils.showText(getApplicationContext(), "" + msg);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                // Network or HTTP failures show the status code in a toast and leave the screen
                // open.
                ToastUtils.showText(getApplicationContext(), "销假失败！错误代码：" + statusCode);
            }
        });
    }

    /* 启动续假的操作 */
    private void startXuJia(int which) {
        // The extension starts where the leave currently ends: the leave's end time, replaced by
        // the end time of every extension that is not in the rejected state, in list order, so the
        // last such entry wins. E.g. leave ends on the 10th, extensions end on the 12th (approved)
        // and the 15th (rejected): the start date is the 12th.
        Intent intent = new Intent(context, QingJiaAddActivity.class);
        String dateTime = shenQing.getEndTime();
        if (progressVo != null) {
            // 需要本次请假的截止时间
            List<XuJiaInfo> list = progressVo.getXuJiaInfo();
            if (list != null && !list.isEmpty()) {
                for (XuJiaInfo xuJia : list) {
                    String state = xuJia.getState();
                    if (!"拒绝".equals(state)) {
                        dateTime = xuJia.getXjEndTime();
                    }
                }
            }
        }
        // Type 102 and request code 1000 are what onActivityResult matches when the extension
        // screen returns.
        intent.putExtra("type", 102);
        intent.putExtra("startDate", dateTime);
        intent.putExtra("id", shenQing.getId());
        // 请假类型
        intent.putExtra("qjType", shenQing.getType());
        // 固定流程
        if (1 == which) {
            intent.putExtra("isgdlc", true);
        }
        startActivityForResult(intent, 1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for request 1000 is acted on: the OK result is passed back to this
        // screen's caller and the screen closes so the caller can reload.
        switch (resultCode) {
            case Activity.RESULT_OK:
                if (requestCode == 1000) {// 返回的结果
                    setResult(Activity.RESULT_OK);
                    // 续假成功需要关闭当前的页面
                    hideProgressAndFinish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void initListeners() {
        // The "action", "id" and "approverId" extras go unchanged into the progress request below.
        Intent intent = getIntent();
        // 需要传入的是请假的审批进展，所以需要这一部分
        final String action = intent.getStringExtra("action");
        final String id = intent.getStringExtra("id");
        final String appid = intent.getStringExtra("approverId");
        // 加载需要传入的类型
        flowType = intent.getIntExtra("type", 0);
        isXs = intent.getBooleanExtra("isxs", false);
        // 获取流程类型
        ShenQingVo first = (ShenQingVo) intent.getSerializableExtra("data");
        // An empty flow type or the free flow value yields a fixed free-flow label; any other
        // value uses the fixed flow name. The label is prepended to the title for matter requests
        // and to the duration line for leave requests.
        String flowName = first.getGdlcmc();
        String flowTypeName = first.getLclx();
        String flowLabel;
        if (TextUtils.isEmpty(flowTypeName) || flowTypeName.equals("自由流程")) {
            fixedFlow = false;
            flowLabel = "审批流程：自由流程\n";
        } else {
            fixedFlow = true;
            flowLabel = "审批流程：" + flowName + "\n";
        }

        // 获取上个页面传递过来的数据
        shenQing = (ShenQingVo) intent.getSerializableExtra("data");
        // Type 0 hides the duration line and shows content, title and attachment; type 1 shows the
        // leave block with formatted start and end dates, the leave type, and the cancellation
        // time and remark only when a cancellation time exists.
        switch (this.flowType) {
            case 0:
                typeLabel.setText("事项申请");
                durationText.setVisibility(View.GONE);
                reason.setText("" + shenQing.getContent());
                reasonHint.setText("内容:");
                if (TextUtils.isEmpty(shenQing.getTitle())) {
                    title.setText(flowLabel + "标题：");
                } else {
                    title.setText(flowLabel + "标题：" + shenQing.getTitle());
                }
                // 初始化附件
                setUpAttachment();

                break;
            case 1:// 请假申请
                // 请假
                typeLabel.setText("请假申请");
                durationText.setText(flowLabel + "请假时间：" + shenQing.getDays() + "天");
                reason.setText("" + shenQing.getReason());
                reasonHint.setText("理由:");

                // 显示请假布局页面
                qingJiaLayout.setVisibility(View.VISIBLE);
                String start = DateUtils.formatDate(shenQing.getStartTime());
                String end = DateUtils.formatDate(shenQing.getEndTime());
                startTime.setText("开始时间：" + start);
                endTime.setText("结束时间：" + end);
                if (TextUtils.isEmpty(shenQing.getType())) {
                    title.setText("类型：");
                } else {
                    title.setText("类型：" + shenQing.getType());
                }
                //验证是否有销假时间
                String xiaojiasj = shenQing.getDestroyTime();
                if (!TextUtils.isEmpty(xiaojiasj)) {
                    xiaojiasj = DateUtils.formatTime(xiaojiasj);
                    destroyTime.setText("销假时间：" + xiaojiasj);
                    xiaoJiaRemark.setText("销假备注：" + shenQing.getXjbz());
                    xiaoJiaRemark.setVisibility(View.VISIBLE);
                } else {
                    destroyTime.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }

        sendTime.setText(shenQing.getSendTime());

        // With isXs the name, department and avatar come from the application; otherwise from the
        // logged-in user, with the nick falling back to the username, and nothing is filled if
        // there is no current user.
        if (isXs) {
            name.setText("" + shenQing.getProposer());
            dept.setText("" + shenQing.getDept());
            String imgUrl = shenQing.getProposerHead();
            // The avatar is only requested when a head path exists; otherwise the placeholder from
            // imageOptions stays.
            if (!TextUtils.isEmpty(imgUrl)) {
                ImageLoader.getInstance().displayImage("http://app.example:8089" + imgUrl, avatar, imageOptions);
            }
        } else {
            User user = BaseApplication.getInstance().getCurrentUser();
            if (user != null) {
                String nick = user.getNick();
                if (nick == null) {
                    nick = user.getUsername();
                }
                name.setText("" + nick);
                dept.setText("" + user.getF_dept());
                String headId = user.getF_Head();
                if (!TextUtils.isEmpty(headId)) {
                    ImageLoader.getInstance().displayImage("http://app.example:8089" + headId, avatar, imageOptions);
                }
            }
        }
        // 需要传入参数到服务器进行异步加载
        final RequestParams params = new RequestParams();
        // 链接操作
        params.put("action", action);
        // 申请人编号
        params.put("msid", BaseApplication.getInstance().getCurrentUserId());
        // 请假编号
        params.put("id", id);
        // 传入审批人
        params.put("approver", appid);
        // 异步获取审批的数据
        RequestVo requestVo = new RequestVo(getString(R.string.shenqing_shenpi), params,
                new ShenQingProgressParser());
        // The parsed result is stored in progressVo so startXuJia can later find the latest
        // extension end date.
        DataCallback callback = new DataCallback() {
            @Override
            public void processData(Object data, int actionId) {
                showProgressResult((ShenQingProgressVo) data, actionId);
            }

            // 展示审批进展
            public void showProgressResult(ShenQingProgressVo progress, int actionId) {

                progressVo = progress;
                // A null result leaves the status and lists empty but still hides the progress
                // dialog below.
                if (progressVo != null) {
                    // 显示审批进展的过程
                    String value = progress.getProcessState();
                    // 需要更改颜色;
                    if (value.equals("拒绝")) {
                        if (!isXs) {
                            value = "已被驳回，请修改申请";
                            sendButton.setOnClickListener(ShenQingShenPiProgressActivity.this);
                        }
                        sendButton.setBackgroundResource(R.drawable.btn_red_style);
                    } else if (value.equals("进行中") || value.equals("续假处理中")) {
                        sendButton.setBackgroundResource(R.drawable.btn_shenpi_selector);
                    } else if (value.equals("批准")) {
                        sendButton.setBackgroundResource(R.drawable.btn_lv_style);
                        if (flowType == 1) {
                            int destroyState = shenQing.getDestroyState();// 销假的状态
                            // Destroy state 0 means the approved leave is not yet cancelled, so
                            // the applicant gets the extension and cancel-leave buttons; any other
                            // value hides them.
                            if (destroyState == 0) {
                                value = "未销假";
                                if (!isXs) {
                                    buttonsLayout.setVisibility(View.VISIBLE);
                                }
                            } else {
                                value = "已销假";
                                buttonsLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                    sendButton.setText(value);

                    // The adapter is rebuilt from the returned state list each time a result
                    // arrives.
                    adapter = new ApprovalStateAdapter(context, progress.getStateInfo());
                    listView.setAdapter(adapter);
                    // 需要按钮下方的数据显示
                    showXuJiaItems(progressVo);
                }
                hideProgress();
            }
        };

        // The final true together with the message asks the base class to show a loading dialog
        // while the request runs.
        requestData(requestVo, callback, true, "正在加载数据...");

    }

    /**
     * 显示续假的条目
     */
    protected void showXuJiaItems(ShenQingProgressVo progressVo) {

        // Each extension appends one detail row to xuJiaLayout and one separate progress list to
        // progressLayout; nothing is cleared first, and a null or empty list adds nothing.
        List<XuJiaInfo> list = progressVo.getXuJiaInfo();
        if (list == null || list.isEmpty()) {
            return;
        }
        for (final XuJiaInfo xuJia : list) {
            View xuJiaLayout = getLayoutInflater().inflate(R.layout.xujia_content_layout, null);
            TextView endTime = (TextView) xuJiaLayout.findViewById(R.id.tv_xujia_end_date);
            TextView reason = (TextView) xuJiaLayout.findViewById(R.id.tv_liyou);
            TextView days = (TextView) xuJiaLayout.findViewById(R.id.tv_xujia_days);
            TextView xuJiaState = (TextView) xuJiaLayout.findViewById(R.id.tv_state);
            // 流程名称
            TextView flowLabel = (TextView) xuJiaLayout.findViewById(R.id.tv_splc);
            String name = xuJia.getGdlcmc();
            String flowType = xuJia.getLclx();
            String flowLabel2;
            if (TextUtils.isEmpty(flowType) || flowType.equals("自由流程")) {
                fixedFlow = false;
                flowLabel2 = "审批流程：自由流程";
            } else {
                fixedFlow = true;
                flowLabel2 = "审批流程：" + name;
            }
            flowLabel.setText(flowLabel2);
            days.setText("续假天数：" + xuJia.getXjDays() + "天");
            String XjEndTime = DateUtils.formatDate(xuJia.getXjEndTime());
            endTime.setText("续假结束时间：" + XjEndTime);
            String xuJiaStateStr = xuJia.getState();
            // 只要是续假是拒绝状态就显示
            if ("拒绝".equals(xuJiaStateStr)) {
                xuJiaState.setText("审批状态：" + xuJia.getState());
                xuJiaState.setVisibility(View.VISIBLE);
            }
            reason.setText(xuJia.getXjReason());
            this.xuJiaLayout.addView(xuJiaLayout);

            // 显示审批进度
            ExpandListView listView = new ExpandListView(this, null);
            listView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    AbsListView.LayoutParams.WRAP_CONTENT));
            // Each extension step is wrapped in a StateInfo so the same ApprovalStateAdapter used
            // for the main flow can render it; an extension without steps gets an empty list.
            List<StateInfo> progess = new ArrayList<StateInfo>();
            List<XuJiaProgressInfo> xuJiaPro = xuJia.getXjsplc();
            if (xuJiaPro != null && !xuJiaPro.isEmpty()) {
                for (XuJiaProgressInfo xuJiapp : xuJiaPro) {
                    StateInfo inf = new StateInfo(xuJiapp);
                    progess.add(inf);
                }
            }
            ApprovalStateAdapter adapter = new ApprovalStateAdapter(context, progess);
            listView.setAdapter(adapter);

            progressLayout.addView(listView);

        }

    }

    @Override
    protected void initData() {
        // These two buttons sit inside buttonsLayout, which is only made visible for an approved,
        // uncancelled leave viewed by the applicant.
        xuJiaButton.setOnClickListener(this);
        xiaoJiaButton.setOnClickListener(this);
    }

    @Override
    protected void initViews() {
        // Called before initListeners uses these fields, and ends by setting up the downloader and
        // its observer.
        avatar = (ImageView) findViewById(R.id.iv_avatar);
        name = (TextView) findViewById(R.id.tv_name);
        dept = (TextView) findViewById(R.id.tv_bm);
        sendTime = (TextView) findViewById(R.id.date_tv);
        typeLabel = (TextView) findViewById(R.id.tv_shenpi_type);
        durationText = (TextView) findViewById(R.id.tv_qingjia_shijian);
        reason = (TextView) findViewById(R.id.tv_liyou);
        sendButton = (Button) findViewById(R.id.btn_send);
        listView = (ExpandListView) findViewById(R.id.listview);

        reasonHint = (TextView) findViewById(R.id.tv_liyou_ts);
        qingJiaLayout = (LinearLayout) findViewById(R.id.ll_qingjia);
        startTime = (TextView) findViewById(R.id.tv_start_time);
        endTime = (TextView) findViewById(R.id.tv_end_time);
        title = (TextView) findViewById(R.id.tv_title);
        xiaoJiaRemark = (TextView) findViewById(R.id.tv_xiao_jia_bz);
        buttonsLayout = (LinearLayout) findViewById(R.id.ll_btns);
        xuJiaButton = (Button) findViewById(R.id.btn_xu_jia);
        xiaoJiaButton = (Button) findViewById(R.id.btn_xiao_jia);
        destroyTime = (TextView) findViewById(R.id.tv_destroyTime);
        xuJiaLayout = (LinearLayout) findViewById(R.id.ll_xujia_layout);
        progressLayout = (LinearLayout) findViewById(R.id.ll_progress);

        initDownloader();

    }

    /**
     * The DownloadManager here is the app's own class, given this app's resolver and package name
     * and allowed to see all downloads.
     */
    private void initDownloader() {
        // 创建附件的对象
        downloadManager = new DownloadManager(context.getContentResolver(), context.getPackageName());
        downloadManager.setAccessAllDownloads(true);
        // 添加监听器
        observer = new ShenQingShenPiProgressActivity.DownloadObserver(new Handler());
        // Registers for the download table and its descendants; the observer ignores changes until
        // the attachment layout exists and is visible.
        getContentResolver().registerContentObserver(Downloads.CONTENT_URI, true, observer);
        // 通知内容变化
        getContentResolver().notifyChange(Downloads.CONTENT_URI, null);
    }

    /**
     * 下载内容变化的监听器
     */
    public class DownloadObserver extends ContentObserver {

        public DownloadObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // fileLayout is only assigned in setUpAttachment, so changes before that are ignored.
            if (fileLayout == null) {
                return;
            }
            if (fileLayout.getVisibility() == View.VISIBLE) {
                // A new thread is started for every change, each running run() against the shared
                // fileVo.
                new Thread(ShenQingShenPiProgressActivity.this).start();
            }
        }

    }

    @Override
    protected void initLayout() {
        // Avatar options: placeholder for loading, empty and failed images, memory and disk
        // caching, rounded corners of radius 50 and RGB_565 bitmaps.
        setContentView(R.layout.shenqing_shenpi_show_layout);
        // 显示器配置文件
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.noteice_icon)
                .showImageForEmptyUri(R.drawable.noteice_icon)
                .showImageOnFail(R.drawable.noteice_icon)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                // 圆角显示
                .displayer(new RoundedBitmapDisplayer(50))
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)// 防止内存溢出的
                .build();
    }

    /**
     * Created on the main thread, so view updates posted from the worker thread in
     * updateDownloadState happen here. The status value read from the download row picks the
     * button label: one group shows pause, finished values show open and hide the progress bar,
     * everything else shows download.
     */
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (fileVo == null) {
                return;
            }
            downloadProgress.setProgress(fileVo.getProgress());
            progressText.setText(fileVo.getProgress() + "%");
            switch (fileVo.getDownState()) {
                case 1:
                case 2:
                case 190:
                case 192:
                    fileDownButton.setText("暂停");
                    break;
                case 4:
                case 193:
                    fileDownButton.setText("下载");
                    break;
                case 8:
                case 200:
                    fileDownButton.setText("打开");
                    // 隐藏进度条
                    progressText.setVisibility(View.GONE);
                    downloadProgress.setVisibility(View.GONE);
                    break;
                case 16:
                case 412:
                    fileDownButton.setText("下载");
                    break;
                default:
                    fileDownButton.setText("下载");
                    break;
            }
            // When progress is 0 and the label is not pause, the bar and percentage stay hidden;
            // e.g. no download row yields state 0, progress 0, label download, and no bar.
            if (fileVo.getProgress() == 0 && !fileDownButton.getText().equals("暂停")) {
                downloadProgress.setVisibility(View.INVISIBLE);
                progressText.setVisibility(View.INVISIBLE);
            } else {
                downloadProgress.setVisibility(View.VISIBLE);
                progressText.setVisibility(View.VISIBLE);
            }
        }

    };

    /**
     * A total of -1 gives 0; otherwise current is scaled by 100 before the integer division to
     * keep precision, e.g. 512 of 2048 bytes gives 51200 / 2048 = 25.
     */
    public int computeProgress(long total, long current) {
        if (total == -1) {
            return 0;
        }
        long curr = current * 100;
        return (int) (curr / total);
    }

    @Override
    public void run() {
        updateDownloadState(fileVo);
    }

    /* 更新View的状态 */
    private void updateDownloadState(FileVo vo) {

        ContentResolver resolver = getContentResolver();
        String route = "http://app.example:8089" + vo.getUrl();
        String[] selectionArgs = new String[]{route};
        Cursor cursor = resolver.query(Downloads.CONTENT_URI, null, "uri = ?", selectionArgs, null);

        int count = cursor.getCount();
        try {
            if (cursor.moveToFirst()) {
                long downId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                long total = cursor.getLong(cursor.getColumnIndexOrThrow("total_bytes"));
                long current = cursor.getLong(cursor.getColumnIndexOrThrow("current_bytes"));
                int status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
                // 进度
                int progress = computeProgress(total, current);
                vo.setDownId(downId);
                vo.setDownState(status);
                vo.setProgress(progress);
                fileVo = vo;
            } else {
                // 数据库没有数据
                fileVo.setDownId(0);
                fileVo.setDownState(0);
                fileVo.setProgress(0);
            }
            progressHandler.sendEmptyMessage(0);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
    }


    /* 管理附件的操作 */
    private void handleFileAction() {

        // Acts on the last state read from the download table: failed states restart, running
        // states pause, finished states open the file, paused states resume, and 0 with no
        // download id enqueues a new download. The label is set at once and corrected by the next
        // observer refresh.
        int downState = fileVo.getDownState();
        switch (downState) {
            case 16:
            case 412:
                // 重新下载
                downloadManager.restartDownload(fileVo.getDownId());
                fileDownButton.setText("暂停");
                break;
            case 1:
            case 2:
            case 190:
                downloadManager.pauseDownload(fileVo.getDownId());
                fileDownButton.setText("下载");
                break;
            case 8:
            case 200:// 下载成功
                // 打开文件
                Intent intent = FileOpenUtils.buildOpenIntent(CommonUtils.getAppDataDirPath() + fileVo.getName());
                // A null intent means the file could not be opened locally, so the download is
                // restarted instead.
                if (intent != null) {
                    startActivity(intent);
                } else {
                    downloadManager.restartDownload(fileVo.getDownId());
                    Toast.makeText(getApplicationContext(), "本地文件不存在，正在重新下载", Toast.LENGTH_LONG).show();
                    fileDownButton.setText("暂停");
                }
                break;
            case 4:
            case 193:// 暂停下载
                downloadManager.resumeDownload(fileVo.getDownId());
                fileDownButton.setText("暂停");
                break;
            case 192:
                downloadManager.pauseDownload(fileVo.getDownId());
                fileDownButton.setText("下载");
                break;
            case 0:// 开始下载
                // A non-zero id with state 0 does nothing, so repeated clicks before the observer
                // refresh enqueue at most one download.
                if (fileVo.getDownId() == 0) {
                    // 判断文件是否存在
                    File file = new File(CommonUtils.getAppDataDirPath() + fileVo.getName());
                    // Any file already stored under the same name is deleted first so the new
                    // download is saved in its place.
                    if (file.exists()) {
                        file.delete();
                    }
                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse("http://app.example:8089"
                            + fileVo.getUrl()));
                    // 存储到应用程序的外部文件目录
                    request.setDestinationInExternalFilesDir(BaseApplication.getInstance(), "dir", fileVo.getName());
                    long downId = downloadManager.enqueue(request);
                    fileVo.setDownId(downId);
                    // The state is set to 1 locally so a second click before the observer refresh
                    // pauses instead of enqueueing again.
                    fileVo.setDownState(1);
                    fileVo.setProgress(0);
                    fileVo.setLocalPath(CommonUtils.getAppDataDirPath() + fileVo.getName());
                    fileDownButton.setText("暂停");
                }
                break;
            default:
                // 未知的内容
                ToastUtils.showText(getApplicationContext(), "未知错误");
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops download change callbacks, and the worker threads they start, once the screen is
        // gone.
        getContentResolver().unregisterContentObserver(observer);
    }
}
