/*
 * Runs the screen for writing or editing a daily work report. The report holds summary and plan
 * rows for each time slot, free-form salesperson name and content pairs, a remark, an optional
 * plan date and photos. The base-class hooks initLayout, initViews, initData and initListeners set
 * up the screen. initListeners then either fetches the time-slot settings from the server (add
 * mode) or fills the form from Serializable intent extras (update mode). Both paths build paired
 * EditText arrays whose tags carry the IGzrbContent each row came from. submit() checks those
 * arrays and the flat salesperson lists, packs everything into one JSON "data" parameter and posts
 * it, while camera or gallery photos are compressed with a time watermark and appended to the grid
 * chosen by photoSource.
 */
package com.ixlevel.work.gzrb;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixlevel.adapter.ImageGridAdapter;
import com.ixlevel.base.BaseActivity;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.domain.ImageVo;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.utils.CameraLauncher;
import com.ixlevel.utils.CommonUtils;
import com.ixlevel.utils.DateUtils;
import com.ixlevel.utils.HttpUtils;
import com.ixlevel.utils.ImageCompressAddTimeWaterHandler;
import com.ixlevel.utils.ImageCompressHandler;
import com.ixlevel.utils.ImageUtils;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.widget.CalendarView;
import com.ixlevel.widget.ExpandGridView;
import com.ixlevel.widget.MyDialog;
import com.ixlevel.work.gzrb.domain.GzRbItemV2Entity;
import com.ixlevel.work.gzrb.domain.GzRbItemV2Entity_work_planEmployeeWorkItems;
import com.ixlevel.work.gzrb.domain.GzRbItemV2Entity_work_planItems;
import com.ixlevel.work.gzrb.domain.GzRbItemV2Entity_work_summaryEmployeeWorkItems;
import com.ixlevel.work.gzrb.domain.GzRbItemV2Entity_work_summaryItems;
import com.ixlevel.work.gzrb.domain.GzRbListResponse;
import com.ixlevel.work.gzrb.domain.GzrbResponse;
import com.ixlevel.work.gzrb.domain.IGzrbContent;
import com.ixlevel.work.gzrb.parser.GzrbResponseParser;
import com.ixlevel.work.plan.domain.WorkPlanImgVo;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

//最终将所有的所需要数据提取出来，采用josn传递给服务端。
public class GzrbAddActivity extends BaseActivity {
    private LinearLayout planContentLayout;
    private LinearLayout summaryContentLayout;
    private EditText remarkEdit;
    private Button submitButton;
    private EditText conclusionEdit;
    private EditText planEdit;
    private LinearLayout tomorrowLayout;
    private LinearLayout todayLayout;
    private TextView dateText;
    /**
     * One plan EditText per time slot, indexed by slot position; each tag is the IGzrbContent the
     * row was built from. It stays null until slots are built, and submit then only objects if a
     * plan date was chosen.
     */
    private EditText[] planEdits;
    /**
     * Summary EditTexts, parallel to planEdits by position; if this is still null, submit refuses
     * to send anything.
     */
    private EditText[] summaryEdits;
    private TextView summaryPhotoButton;
    private ExpandGridView summaryImageGrid;
    private TextView planPhotoButton;
    private ExpandGridView planImageGrid;
    private SharedPreferences prefs;
    private RadioGroup photoRadioGroup;
    private RadioButton takePhotoRadio;
    private RadioButton selectPhotoRadio;
    /**
     * Target file of the last camera request, written in takePhoto and read back when request code
     * 2 returns.
     */
    private String photoPath;
    private ImageGridAdapter summaryImageAdapter;
    private ImageGridAdapter planImageAdapter;
    private List<ImageVo> summaryImages;
    private List<ImageVo> planImages;
    private final boolean enabled = true;
    /**
     * Reset to the take-photo radio each time the photo dialog opens, and updated by the radio
     * group's listener.
     */
    private int checkedPhotoId = R.id.rb_take_img;
    /**
     * Decides which grid addImage appends to once asynchronous image processing finishes; any
     * value other than 101 goes to the summary grid.
     */
    private int photoSource = 100;  // 100总结 101计划
    private LinearLayout planEmployeeLayout;
    private LinearLayout summaryEmployeeLayout;
    private TextView addSummaryEmployeeButton; // 添加业务员总结
    private TextView addPlanEmployeeButton; // 添加计划
    /**
     * Flat list in which row k's name field is at index 2k and its content field at 2k+1; submit
     * and fillSummaryEmployeeRows depend on this pairing, so each add and delete touches both
     * fields together.
     */
    private List<EditText> summaryEmployeeEdits = new ArrayList<EditText>();// 总结编辑框
    /**
     * Same name/content pairing as summaryEmployeeEdits, for the plan section.
     */
    private List<EditText> planEmployeeEdits = new ArrayList<EditText>();// 计划编辑框
    /**
     * Time of the last accepted submit, used for a one-second debounce.
     */
    private long lastClickTime = 0;
    /**
     * Taken from the "isUpdate" intent extra; it picks both the form source and the "update" or
     * "Add" method sent to the server.
     */
    private boolean isUpdateMode = false; // 是否为编辑模式
    private List<ImageView> planDeleteIcons = new ArrayList<ImageView>();
    private List<ImageView> summaryDeleteIcons = new ArrayList<ImageView>();
    /**
     * Set only in update mode; submit reads its id as the report id.
     */
    private GzRbListResponse.GzrbListVo listVo;
    /**
     * Set only in update mode; supplies the form contents and the summaryDate sent with an update.
     */
    private GzRbItemV2Entity entity;
    /**
     * Set only from a valid calendar result; when null or empty, no plan date is chosen.
     */
    private String planDate;

    @Override
    public void onClick(View v) {
        // Dispatches clicks from every view registered in initData by its id.
        switch (v.getId()) {
            case R.id.btn_add:
                submit();
                break;
            case R.id.tv_date:
                // Request code 0 is handled by the calendar branch of onActivityResult.
                startActivityForResult(new Intent(context, CalendarView.class), 0);
                break;
            case R.id.btn_zj_pz: // 总结-拍照
                showPhotoDialog(R.id.btn_zj_pz);
                break;
            case R.id.btn_jh_pz:
                showPhotoDialog(R.id.btn_jh_pz);
                break;
            case R.id.tv_addygzj: // 添加业务员总结
                addSummaryEmployeeRow();
                break;
            case R.id.tv_addygjh: // 添加工作计划
                addPlanEmployeeRow();
                break;
        }
    }

    /**
     * 校验并提交日报数据
     */
    private void submit() {
        // A second tap less than 1000 ms after an accepted one is dropped. For example, taps at
        // t=5000 and t=5600 leave only the first in effect.
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - lastClickTime < 1000) {
            return;
        }
        lastClickTime = currentTimeMillis;

        // Every summary slot must be filled, and the first blank one aborts the whole submit. Each
        // entry pairs the slot id from the row's tag (spanId) with the trimmed text.
        List<Object> summaryItems = new ArrayList<>();
        if (summaryEdits != null) {
            String str;
            for (EditText et : summaryEdits) {
                str = et.getText().toString().trim();
                if (TextUtils.isEmpty(str)) {
                    ToastUtils.showText(getApplicationContext(), "总结的内容不能为空！");
                    return;
                }
                String id = ((IGzrbContent) et.getTag()).getId();
                Map<String, String> map = new HashMap<>();
                map.put("spanId", id);
                map.put("content", str);
                summaryItems.add(map);
            }
        } else {
            ToastUtils.showText(getApplicationContext(), "总结的内容不能为空！");
            return;
        }

        // Plan slots must be either all blank or all filled; a fully blank plan passes with an
        // empty planItems.
        List<Object> planItems = new ArrayList<>();
        if (planEdits != null) {
            String str;
            // flag notes that a filled row has been seen and isAnyEmpty that a blank one has. Both
            // are checked after every row, so the mix is caught wherever it occurs. For rows "A",
            // "" the second row sets isAnyEmpty while flag is already true, and the submit aborts.
            boolean flag = false;
            boolean isAnyEmpty = false;
            for (EditText et : planEdits) {
                str = et.getText().toString().trim();
                if (TextUtils.isEmpty(str)) {
                    isAnyEmpty = true;
                } else {
                    flag = true;
                    String id = ((IGzrbContent) et.getTag()).getId();
                    Map<String, String> map = new HashMap<>();
                    map.put("spanId", id);
                    map.put("content", str);
                    planItems.add(map);
                }
                if (flag && isAnyEmpty) {
                    ToastUtils.showText(getApplicationContext(), "计划内容请填写完整后提交！");
                    return;
                }
            }
        } else if (!TextUtils.isEmpty(planDate)) {
            ToastUtils.showText(getApplicationContext(), "计划的内容不能为空！");
            return;
        }

        // === 业务员计划
        List<Object> planEmployeeItems = new ArrayList<>();
        // 业务员总结 部分
        List<Object> summaryEmployeeItems = new ArrayList<>();
        String employeeName;
        String content;
        // Each pass consumes two entries: the i++ inside get reads the name at the even index, the
        // content is read at the following index, and the loop's own i++ moves to the next pair.
        // With four entries, pass one reads 0 and 1 and pass two reads 2 and 3. A pair with both
        // fields blank is skipped, and a pair with only one field filled aborts.
        for (int i = 0; i < summaryEmployeeEdits.size(); i++) {
            employeeName = summaryEmployeeEdits.get(i++).getText().toString().trim(); // 业务员名字
            content = summaryEmployeeEdits.get(i).getText().toString().trim(); // 业务员总结
            if (!TextUtils.isEmpty(employeeName) && !TextUtils.isEmpty(content)) {
                Map<String, String> map = new HashMap<>();
                map.put("employeeName", employeeName);
                map.put("content", content);
                summaryEmployeeItems.add(map);
            } else if (!TextUtils.isEmpty(employeeName) || !TextUtils.isEmpty
                    (content)) {
                ToastUtils.showText(getApplicationContext(), "请填写完毕后再提交！");
                return;
            }
        }
        // Same two-entries-per-pass walk as the summary loop, over the plan salesperson pairs.
        for (int i = 0; i < planEmployeeEdits.size(); i++) {
            employeeName = planEmployeeEdits.get(i++).getText().toString().trim(); // 业务员名字
            content = planEmployeeEdits.get(i).getText().toString().trim(); // 业务员计划
            if (!TextUtils.isEmpty(employeeName) && !TextUtils.isEmpty(content)) {
                Map<String, String> map = new HashMap<>();
                map.put("employeeName", employeeName);
                map.put("content", content);
                planEmployeeItems.add(map);
            } else if (!TextUtils.isEmpty(employeeName) || !TextUtils.isEmpty
                    (content)) {
                ToastUtils.showText(getApplicationContext(), "请填写完毕后再提交！");
                return;
            }
        }

        Gson gson = new Gson();
        RequestParams params = new RequestParams();
        // Update mode sends the stored summary date and the report id. Both objects are present
        // here because loadFromIntent only fills the form when both extras are non-null.
        if (isUpdateMode) {
            params.put("method", "update");
            String summaryDate = entity.getWork().getSummaryDate();// 对应的时间
            params.put("summaryDate", summaryDate);
            params.put("rbid", listVo.getId());
        } else {
            params.put("method", "Add");
        }
        Map<String, Object> map = new HashMap<>();
        map.put("login", BaseApplication.getInstance().getCurrentUserId());
        // Without a plan date, "" is sent instead, which is allowed only when no plan slot was
        // filled.
        if (TextUtils.isEmpty(planDate)) {
            planDate = "";
            if (!planItems.isEmpty()) {
                ToastUtils.showText(getApplicationContext(), "计划日期未选择，请填写完毕后再提交！");
                return;
            }
        }
        map.put("planDate", planDate);
        map.put("remark", remarkEdit.getText().toString().trim());


        map.put("planItems", planItems);
        map.put("planEmployeeWorkItems", planEmployeeItems);
        map.put("summaryItems", summaryItems);
        map.put("summaryEmployeeWorkItems", summaryEmployeeItems);
        // The whole report goes as one JSON string under "data", with the lists of maps serialized
        // by Gson; only method, summaryDate and rbid travel as separate form fields.
        params.put("data", gson.toJson(map));
        // Same endpoint path, from the gzrb_v2 string resource, that loadSpanSettings queries.
        String url = "http://api.example:8089" + getString(R.string.gzrb_v2);

        // onStart and onFinish bracket the request with the progress indicator, whatever the
        // outcome.
        HttpUtils.getAsyncClient().post(url, params, new AsyncHttpResponseHandler() {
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
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String responseStr = new String(responseBody, "UTF-8");
                    if (!TextUtils.isEmpty(responseStr)) {
                        try {
                            JSONObject responseObj = new JSONObject(responseStr);
                            String resultStr = responseObj.getString("result");
                            // setResult(-1) equals RESULT_OK, which tells the caller a report was
                            // saved. "fail_notUpdate" is a server refusal to edit, and any other
                            // result shows the server's msg field. A missing "result" or "msg" key
                            // throws JSONException, which is shown as a server error.
                            if ("success".equals(resultStr)) {
                                ToastUtils.showText(getApplicationContext(), "提交成功！");
                                setResult(-1);
                                hideProgressAndFinish();
                            } else if ("fail_notUpdate".equals(resultStr)) {
                                ToastUtils.showText(getApplicationContext(), "该总结只能在当天24点之前修改！");
                            } else {
                                String msgString = responseObj.getString("msg");
                                ToastUtils.showText(getApplicationContext(), "提交数据失败" + msgString);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.showText(getApplicationContext(), "服务器错误！" + e.getMessage());
                        }
                    } else {
                        ToastUtils.showText(getApplicationContext(), "提交数据失败");
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ToastUtils.showText(getApplicationContext(), "提交数据失败！错误代码：" + statusCode);
            }
        });
    }

    // 业务员计划
    private void addPlanEmployeeRow() {
        // 业务员和计划内容依次放到同一个列表中
        final View itemView = getLayoutInflater().inflate(R.layout
                .gzrb_xsgzzj_content_layout, null);
        // The name field is added before the content field so the pair lands at indices 2k and
        // 2k+1, where submit and fillPlanEmployeeRows look for it.
        final EditText ywyEdit = (EditText) itemView.findViewById(R.id.et_ywy);
        planEmployeeEdits.add(ywyEdit);
        final EditText zongjieEdit = (EditText) itemView.findViewById(R.id.et_zongjie);
        zongjieEdit.setHint("输入该业务员的工作计划");
        planEmployeeEdits.add(zongjieEdit);
        // Reuses the salesperson row layout and relabels it, with a plan-specific hint, for the
        // plan section.
        TextView nameTxt = (TextView) itemView.findViewById(com.hyphenate.easeui.R.id.tv_name);
        nameTxt.setText("工作计划");

        final ImageView deleteIconImg = (ImageView) itemView.findViewById(R.id.iv_del);
        // Removes both fields of this row from the list by identity, so the remaining pairs keep
        // their even/odd alignment, then drops the row view.
        deleteIconImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                planDeleteIcons.remove(v);
                planEmployeeEdits.remove(ywyEdit);
                planEmployeeEdits.remove(zongjieEdit);
                planEmployeeLayout.removeView(itemView);
            }
        });

        planDeleteIcons.add(deleteIconImg);
        planEmployeeLayout.addView(itemView);
    }

    // 添加业务员总结
    private void addSummaryEmployeeRow() {
        final View itemView = getLayoutInflater().inflate(R.layout
                .gzrb_xsgzzj_content_layout, null);

        // Registers the name field before the content field to keep the flat list paired.
        final EditText ywyEdit = (EditText) itemView.findViewById(R.id.et_ywy);
        summaryEmployeeEdits.add(ywyEdit);
        final EditText zongjieEdit = (EditText) itemView.findViewById(R.id.et_zongjie);
        summaryEmployeeEdits.add(zongjieEdit);

        final ImageView deleteIconImg = (ImageView) itemView.findViewById(R.id.iv_del);
        summaryDeleteIcons.add(deleteIconImg);
        // Deleting a row removes its two fields together, so later rows shift by exactly one pair.
        deleteIconImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                summaryEmployeeEdits.remove(ywyEdit);
                summaryEmployeeEdits.remove(zongjieEdit);
                summaryDeleteIcons.remove(v);
                summaryEmployeeLayout.removeView(itemView);
            }
        });
        summaryEmployeeLayout.addView(itemView);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is intercepted and confirmed with a dialog; returning true consumes the
        // event, so the activity closes only through the dialog's confirm callback.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            createDialog("提示", "确定退出吗？", new MyDialog.MyDialogListener() {
                @Override
                public void onClickListener() {
                    hideProgressAndFinish();
                }
            }).show();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void takePhoto() {
        // Builds the path "<app files dir>/<current millis>.jpg", creating the directory first if
        // it does not exist.
        StringBuilder temp = new StringBuilder();
        // 获取目录
        temp.append(CommonUtils.getAppFilesDir(BaseApplication.getInstance()));
        temp.append(File.separator);
        File dir = new File(temp.toString());
        if (!dir.getAbsoluteFile().exists()) {
            // 文件夹不存在，则创建文件夹
            dir.mkdirs();
        }
        // 以当前时间来命名文件
        temp.append(System.currentTimeMillis());
        temp.append(".jpg");
        photoPath = temp.toString();
        // 启动拍照intent
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Sends the capture to the com.android.camera package when it is installed and
        // CameraLauncher.isVivo is false; otherwise the system chooses the camera app.
        if (!CameraLauncher.isVivo && getPackageManager().getLaunchIntentForPackage("com" +
                ".android.camera") != null) {
            intent.setPackage("com.android.camera");
        }
        // EXTRA_OUTPUT makes the camera write the full image to photoPath rather than return it in
        // the result intent, which is why the request 2 branch reads photoPath and not data.
        Uri imageUri = Uri.fromFile(new File(photoPath));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // Request code 2 is the camera branch of onActivityResult.
        startActivityForResult(intent, 2);
    }


    /**
     * 选择拍照还是从图库选择
     */
    private void showPhotoDialog(int jhOrZjBtnId) {
        // Records which section the photo belongs to before the dialog opens, because the image
        // arrives later through onActivityResult and an asynchronous callback.
        if (jhOrZjBtnId == R.id.btn_zj_pz) {
            photoSource = 100;
        } else {
            photoSource = 101;
        }
        checkedPhotoId = R.id.rb_take_img;
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout
                .select_photo_layout, null);
        photoRadioGroup = (RadioGroup) view.findViewById(R.id.rg_select_photo);
        takePhotoRadio = (RadioButton) view.findViewById(R.id.rb_take_img);
        selectPhotoRadio = (RadioButton) view.findViewById(R.id.rb_select_img);

        photoRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                checkedPhotoId = checkedId;
            }
        });
        // On confirm, the selected radio id decides the source; any other id does nothing.
        new MyDialog(context, "提示", view, new MyDialog.MyDialogListener() {
            @Override
            public void onClickListener() {
                switch (checkedPhotoId) {
                    case R.id.rb_take_img:
                        takePhoto();
                        break;
                    case R.id.rb_select_img:
                        pickImageFromGallery();
                        break;
                }
            }
        }).show();
    }

    public void pickImageFromGallery() {
        Intent intent;
        if (Build.VERSION.SDK_INT < 19) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media
                    .EXTERNAL_CONTENT_URI);

        }
        startActivityForResult(intent, 1);
    }

    @Override
    protected void initListeners() {
        // Update mode fills the form from the intent, while add mode builds empty slots from the
        // server's span settings.
        isUpdateMode = getIntent().getBooleanExtra("isUpdate", false);
        // 是否为编辑界面
        if (isUpdateMode) {
            loadFromIntent();
        } else {
            loadSpanSettings();
        }
    }

    private void loadFromIntent() {
        // Both extras are required; if either is missing, the screen shows a message and closes.
        listVo = (GzRbListResponse.GzrbListVo) getIntent().getSerializableExtra("GzrbListVo");
        entity = (GzRbItemV2Entity) getIntent().getSerializableExtra("GzRbItemV2Entity");
        if (listVo != null && entity != null) {
            fillForm();
        } else {
            ToastUtils.showText(getApplicationContext(), "对象未找到！");
            hideProgressAndFinish();
        }
    }

    private void fillForm() {
        // 填充备注编辑框
        String remark = entity.getWork().getRemark();
        remarkEdit.setText(remark);

        // Slot rows are built only when both lists exist; otherwise planEdits and summaryEdits
        // stay null and submit will reject the report.
        List<GzRbItemV2Entity_work_planItems> planItems = entity.getWork().getPlanItems();
        List<GzRbItemV2Entity_work_summaryItems> summaryItems = entity.getWork().getSummaryItems();
        if (planItems != null && summaryItems != null) {
            buildContentRows(planItems, summaryItems);
        }

        // 填充计划业务员
        fillPlanEmployeeRows();
        // 填充总结业务员
        fillSummaryEmployeeRows();
    }

    // 填充总结业务员相关信息
    private void fillSummaryEmployeeRows() {
        // 获取业务员总结的列表
        List<GzRbItemV2Entity_work_summaryEmployeeWorkItems> summaryEmployeeWorkItems =
                entity.getWork().getSummaryEmployeeWorkItems();
        // 填充业务员总结
        if (summaryEmployeeWorkItems != null && !summaryEmployeeWorkItems.isEmpty()) {
            // 第一行已存在，其余行需新增
            for (int i = 0; i < summaryEmployeeWorkItems.size(); i++) {
                // The first salesperson pair already exists from initViews, so rows are added only
                // for items after the first. Item i then fills indices 2i and 2i+1: three items
                // add two rows and fill indices 0 through 5.
                if (i != 0) {
                    addSummaryEmployeeRow();
                }
                // 分别填充姓名和总结内容
                summaryEmployeeEdits.get(i * 2).setText(summaryEmployeeWorkItems.get(i)
                        .getEmployeeName());
                summaryEmployeeEdits.get(i * 2 + 1).setText(summaryEmployeeWorkItems.get(i)
                        .getContent());
            }
        }
    }

    // 填充计划业务员
    private void fillPlanEmployeeRows() {
        // Rebuilds the plan salesperson rows from the loaded report, one pair per stored item.
        List<GzRbItemV2Entity_work_planEmployeeWorkItems> planEmployeeWorkItems =
                entity.getWork().getPlanEmployeeWorkItems();
        if (planEmployeeWorkItems != null && !planEmployeeWorkItems.isEmpty()) {
            // 第一行已存在，其余行需新增
            for (int i = 0; i < planEmployeeWorkItems.size(); i++) {
                // Same reuse of the initial row as the summary fill: rows are added only from the
                // second item on.
                if (i != 0) {
                    addPlanEmployeeRow();
                }
                planEmployeeEdits.get(i * 2).setText(planEmployeeWorkItems.get(i)
                        .getEmployeeName());
                planEmployeeEdits.get(i * 2 + 1).setText(planEmployeeWorkItems.get(i)
                        .getContent());
            }
        }
    }

    // 计划条目不足时，按总结条目的时间段补空计划
    private void buildContentRows(List<GzRbItemV2Entity_work_planItems> planItems,
            List<GzRbItemV2Entity_work_summaryItems> summaryItems) {
        // Slot count follows the summary list, so plan items beyond that count are not shown.
        planEdits = new EditText[summaryItems.size()];
        summaryEdits = new EditText[summaryItems.size()];
        int position = 0;
        for (GzRbItemV2Entity_work_summaryItems item : summaryItems) {
            // Pads missing plan rows. With three summary items and two plan items, the third plan
            // row is built from the third summary item's start, end, hour and id, with empty
            // content.
            if (position >= planItems.size()) {
                GzRbItemV2Entity_work_planItems planItem = new
                        GzRbItemV2Entity_work_planItems();
                planItem.setEnd(item.getEnd());
                planItem.setStart(item.getStart());
                planItem.setContent("");
                planItem.setHour(item.getHour());
                // Giving the padded plan row the summary item's id means submit sends that id as
                // its spanId.
                planItem.setId(item.getId());
                addContentPair(position, planItem, item);
            } else {
                addContentPair(position, planItems.get(position), item);
            }
            position++;
        }
    }

    /**
     * 加载工作总结配置
     */
    private void loadSpanSettings() {
        // Requests the time-slot layout for the current user; each returned item becomes one plan
        // row and one summary row.
        RequestParams params = new RequestParams();
        params.put("method", "GetSpanSettings");
        params.put("login", BaseApplication.getInstance().getCurrentUserId());
        String url = "http://api.example:8089" + getString(R.string.gzrb_v2);
        HttpUtils.getAsyncClient().get(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                showProgress("正在加载数据...");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideProgress();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String responseStr = new String(responseBody, "UTF-8");
                    if (TextUtils.isEmpty(responseStr)) {
                        ToastUtils.showText(getApplicationContext(), "获取数据失败！");
                        return;
                    }

                    // A "[]" response builds no rows, leaving the slot arrays null, so a later
                    // submit is refused.
                    if ("[]".equals(responseStr)) {
                        // 空数据的情况下，不进行解析
                    } else {
                        try {
                            GzrbResponseParser entity = new GzrbResponseParser();
                            List<GzrbResponse> list = entity.parse(responseStr);
                            if (list != null) {
                                // Arrays are sized to the response before rows are added, because
                                // addContentView writes into them by position.
                                planEdits = new EditText[list.size()];
                                summaryEdits = new EditText[list.size()];
                                int position = 0;
                                for (GzrbResponse item : list) {
                                    System.out.println("开始时间！" + item.getStart());
                                    // Plan and summary rows share the same item, so both carry the
                                    // same spanId and time line.
                                    addContentBoth(position, item);
                                    position++;
                                }
                            }
                        } catch (Exception e) {
                            // Parse failures are only printed; the screen then keeps whatever rows
                            // were added before the failure.
                            e.printStackTrace();
                        }
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable
                    error) {
                ToastUtils.showText(getApplicationContext(), "服务器忙！" + statusCode);
            }
        });
    }

    private void addContentBoth(int position, IGzrbContent item) {
        // Builds the plan row and the summary row for one slot from a single settings item.
        addContentView(position, item, true);
        addContentView(position, item, false);
    }

    private void addContentPair(int position, IGzrbContent planItem, IGzrbContent summaryItem) {
        // Update mode pairs the stored plan and summary items for one slot, each row tagged with
        // its own item.
        addContentView(position, planItem, true);
        addContentView(position, summaryItem, false);
    }

    private void addContentView(int position, IGzrbContent item, boolean isPlan) {
        // Each row gets its own inflated view. The tag set below is what submit casts back to
        // IGzrbContent to read the slot id, and position must lie within the arrays the caller
        // sized.
        View view = getLayoutInflater().inflate(R.layout.gzrb_add_zj_view_layout, null);
        TextView dateText = (TextView) view.findViewById(R.id.tv_date);
        dateText.setText(item.getTimeLine());

        EditText et = (EditText) view.findViewById(R.id.et_content);
        et.setTag(item);
        et.setText(item.getContent());

        if (isPlan) {
            planEdits[position] = et;
            planContentLayout.addView(view);
        } else {
            // 总结的编辑框，应该设置一个默认提示
            et.setHint("请输入该时间段工作总结");
            summaryEdits[position] = et;
            summaryContentLayout.addView(view);
        }
    }

    @Override
    protected void initData() {
        // The activity itself handles every one of these clicks, and onClick tells them apart by
        // view id.
        submitButton.setOnClickListener(this);
        dateText.setOnClickListener(this);
        summaryPhotoButton.setOnClickListener(this);
        planPhotoButton.setOnClickListener(this);
        // 添加业务员总结
        addSummaryEmployeeButton.setOnClickListener(this);
        // 添加业务员计划
        addPlanEmployeeButton.setOnClickListener(this);
    }

    @Override
    protected void initViews() {
        planContentLayout = (LinearLayout) findViewById(R.id.ll_plan);
        summaryContentLayout = (LinearLayout) findViewById(R.id.ll_zj);
        summaryEmployeeLayout = (LinearLayout) findViewById(R.id.ll_ap);
        planEmployeeLayout = (LinearLayout) findViewById(R.id.ll_jh);
        remarkEdit = (EditText) findViewById(R.id.et_remark);

        // 要把第一行业务员考虑了
        final LinearLayout employeeLayout = (LinearLayout) summaryEmployeeLayout.findViewById(R.id
                .ll_ap_content);
        final EditText ywyEdit = (EditText) employeeLayout.findViewById(R.id.et_ywy);
        summaryEmployeeEdits.add(ywyEdit);
        final EditText zongjieEdit = (EditText) employeeLayout.findViewById(R.id.et_zongjie);
        summaryEmployeeEdits.add(zongjieEdit);

        final ImageView deleteIconImg = (ImageView) employeeLayout.findViewById(R.id.iv_del);
        summaryDeleteIcons.add(deleteIconImg);
        deleteIconImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                summaryEmployeeEdits.remove(ywyEdit);
                summaryEmployeeEdits.remove(zongjieEdit);
                summaryDeleteIcons.remove(v);
                // Removes the layout's built-in first row the same way the inflated rows are
                // removed.
                summaryEmployeeLayout.removeView(employeeLayout);
            }
        });

        // Plan counterpart of the built-in first row, relabelled and given the plan hint like
        // addPlanEmployeeRow does.
        final LinearLayout employeeLayout_plan = (LinearLayout) planEmployeeLayout.findViewById(R.id
                .ll_ap_content);
        final EditText ywyEdit_plan = (EditText) employeeLayout_plan.findViewById(R.id.et_ywy);
        planEmployeeEdits.add(ywyEdit_plan);
        final EditText zongjieEdit_plan = (EditText) employeeLayout_plan.findViewById(R.id
                .et_zongjie);
        TextView nameTxt = (TextView) employeeLayout_plan.findViewById(com.hyphenate.easeui.R.id.tv_name);
        nameTxt.setText("工作计划");
        zongjieEdit_plan.setHint("输入该业务员的工作计划");
        planEmployeeEdits.add(zongjieEdit_plan);

        final ImageView deleteIconImg_plan = (ImageView) employeeLayout_plan.findViewById(R.id
                .iv_del);
        planDeleteIcons.add(deleteIconImg_plan);
        deleteIconImg_plan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                planEmployeeEdits.remove(ywyEdit_plan);
                planEmployeeEdits.remove(zongjieEdit_plan);
                planDeleteIcons.remove(v);
                // Deleting the built-in plan row removes its fields by identity, keeping the list
                // paired.
                planEmployeeLayout.removeView(employeeLayout_plan);
            }
        });
        submitButton = (Button) findViewById(R.id.btn_add);
        conclusionEdit = (EditText) findViewById(R.id.et_today_conclusion);
        planEdit = (EditText) findViewById(R.id.et_tomorrow_workplan);
        dateText = (TextView) findViewById(R.id.tv_date);
        tomorrowLayout = (LinearLayout) findViewById(R.id.ll_tomorrow);
        todayLayout = (LinearLayout) findViewById(R.id.ll_today);
        summaryPhotoButton = (TextView) findViewById(R.id.btn_zj_pz);
        summaryImageGrid = (ExpandGridView) findViewById(R.id.egv_zj_img);
        planPhotoButton = (TextView) findViewById(R.id.btn_jh_pz);
        planImageGrid = (ExpandGridView) findViewById(R.id.egv_jh_img);
        addSummaryEmployeeButton = (TextView) findViewById(R.id.tv_addygzj);
        addPlanEmployeeButton = (TextView) findViewById(R.id.tv_addygjh);
    }

    @Override
    protected void initLayout() {
        // The findViewById calls in initViews need this content view to be set first.
        prefs = getSharedPreferences("sp_gzrb", Context.MODE_PRIVATE);
        setContentView(R.layout.gzrb_add_activity_layout);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so the branches below only see successful
        // returns.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 0:// 从日历返回
                // The chosen date is parsed as its midnight and must fall after today. Today's
                // midnight is already earlier than now and is rejected by the first check, a past
                // day fails the same way, and the same-day check adds a second guard. Tomorrow
                // passes both.
                String date = data.getStringExtra("date");
                long dateMillis = DateUtils.parseToMillis(date + " 00:00:00");
                Calendar cal1 = Calendar.getInstance();
                Calendar cal2 = Calendar.getInstance();
                cal2.setTimeInMillis(dateMillis);
                if (dateMillis < cal1.getTimeInMillis()) { // 所选日期小于当前日期时
                    ToastUtils.showText(getApplicationContext(), "请选择正确的时间！");
                    return;
                }
                boolean isInDay = DateUtils.isSameDay(cal1, cal2);
                if (isInDay) {
                    ToastUtils.showText(getApplicationContext(), "请选择正确的时间！");
                    return;
                }
                planDate = date;
                String yymmdd = DateUtils.formatDate(date);
                dateText.setText("计划日期：" + yymmdd);
                break;
            case 1:// 相册选择
                if (data != null) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        // A gallery image is resolved to a file path and processed into a new
                        // file, ImageUtils.imageDir plus the current millis plus ".jpg", so the
                        // original is left as it is.
                        String srcPath = getPathFromUri(uri);
                        if (TextUtils.isEmpty(srcPath)) {
                            ToastUtils.showText(getApplicationContext(), "图片不存在！");
                            return;
                        }
                        ImageVo vo = new ImageVo();
                        vo.setLocalPath(srcPath);
                        String targetPath = ImageUtils.imageDir + System.currentTimeMillis() + ".jpg";
                        this.processImage(srcPath, targetPath);
                    }
                }
                break;
            case 2:// 拍照
                if (!TextUtils.isEmpty(photoPath)) {
                    // A camera image is processed in place, with source and target both set to
                    // photoPath.
                    this.processImage(photoPath, photoPath);
                }
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState == null) {
            return;
        }
    }

    // 追加一张图片
    private void addImage(ImageVo vo) {
        // Requests from the plan button go to the plan grid; everything else goes to the summary
        // grid.
        if (photoSource == 101) {
            // 计划的列表
            if (planImages == null) {
                planImages = new ArrayList<>();
            }
            planImages.add(vo);
            // The adapter is created on the first image and set not editable; later images hand it
            // the whole list again through setData.
            if (planImageAdapter == null) {
                planImageAdapter = new ImageGridAdapter(context, planImages);
                planImageAdapter.setEditable(false);
                planImageGrid.setAdapter(planImageAdapter);
            } else {
                planImageAdapter.setData(planImages);
            }
        } else {
            if (summaryImages == null) {
                summaryImages = new ArrayList<>();
            }
            summaryImages.add(vo);
            if (summaryImageAdapter == null) {
                summaryImageAdapter = new ImageGridAdapter(context, summaryImages);
                summaryImageAdapter.setEditable(false);
                summaryImageGrid.setAdapter(summaryImageAdapter);
            } else {
                summaryImageAdapter.setData(summaryImages);
            }
        }
    }

    /**
     * 处理图片并添加时间水印，完成后加入对应的图片列表
     */
    public void processImage(final String imgPath, final String targetPath) {
        // The progress indicator shown here is hidden in the completion callback.
        this.showProgress("正在处理图片...");
        new ImageCompressAddTimeWaterHandler.Builder(this)
                .setAddTime(true)
                .setSourcePath(imgPath)
                .setTargetPath(targetPath)
                .setCallback(new ImageCompressHandler.OnCompleteListener() {
                    @Override
                    public void onComplete(String bitmapPath) {
                        // If the activity is already finishing, the result is dropped before it
                        // touches the grids, and hideProgress is skipped as well.
                        if (GzrbAddActivity.this.isFinishing()) {
                            return;
                        }
                        WorkPlanImgVo vo = new WorkPlanImgVo();
                        vo.setLocalPath(bitmapPath);
                        addImage(vo);
                        hideProgress();
                    }
                }).start();
    }

    /**
     * 获取绝对路径
     *
     * @param uri 图片文件的uri
     * @return 获取到的图片文件的绝对路径
     */
    private String getPathFromUri(Uri uri) {
        // Returns a file path for a picked image, or "" after showing a message; the caller checks
        // for "" with TextUtils.isEmpty.
        ContentResolver contentResolver = getContentResolver();
        Cursor cursor = contentResolver.query(uri, null, null, null, null);
        // With no cursor, the uri's own path is taken as a file path, but only if that file
        // exists.
        if (cursor == null) {
            String path = uri.getPath();
            if (!new File(path).exists()) {
                ToastUtils.showText(getApplicationContext(), "找不到图片");
                return "";
            }
            return uri.getPath();
        }
        String path = null;
        int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
        // Reads the DATA column of the first row; a missing column, an empty cursor or an empty
        // value all lead to "".
        if (cursor.moveToFirst() && columnIndex >= 0) {
            path = cursor.getString(columnIndex);
        }
        cursor.close();
        if (TextUtils.isEmpty(path)) {
            ToastUtils.showText(getApplicationContext(), "找不到图片");
            return "";
        }
        return path;
    }
}
