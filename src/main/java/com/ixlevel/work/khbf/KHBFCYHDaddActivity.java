/*
 * Lets the user record whether a visit took part in an activity and, if so, its number, money and
 * remark, or shows those details read-only. With the isShow extra, detail mode fills the fields
 * from the hdfabh, hdfabz and hdje extras and hides the choice and the submit button. Otherwise
 * the JSON map under data prefills the radio and the fields. onCheckedChanged keeps hasActivity
 * and the detail section in step with the radio, and submit returns a new JSON map under data with
 * RESULT_OK.
 */
package com.ixlevel.work.khbf;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlevel.base.BaseActivity;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.utils.ToastUtils;

import java.util.HashMap;

/*
 * <p>Title:KHBFCYHDaddActivity </p>
 * <p>Description: 参与，未参与活动选择页面</p>
 *
 */
public class KHBFCYHDaddActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {


    private LinearLayout radioContainer;
    private Button submitButton;
    private RadioGroup radioGroup;
    private RadioButton yesRadio, noRadio;
    private LinearLayout contentLayout;
    private EditText activityIdEdit, moneyEdit, remarkEdit;
    /**
     * hasActivity follows the radio choice and decides what submit writes; it stays true until a
     * prefill or a click changes it. isDetailMode is read once from the isShow extra.
     */
    private boolean hasActivity = true, isDetailMode = false;
    private Gson gson;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_submit) {
            submit();
        }
    }

    /**
     * 提交
     */
    private void submit() {
        // The Gson instance is created lazily, here or in initListeners, whichever runs first.
        if (gson == null) {
            gson = new Gson();
        }
        HashMap<String, String> map = new HashMap<String, String>();
        // Example: taking part with number A1, empty money and empty remark gives hasHuoDong 1,
        // hdfabh A1 and huoDongBz as an empty string, with no huoDongMoney key.
        if (hasActivity) {// 参与
            map.put("hasHuoDong", "1");
            String id = activityIdEdit.getText().toString().trim();
            // A missing activity number blocks the submit with a toast, and nothing is returned.
            if (TextUtils.isEmpty(id)) {
                ToastUtils.showText(getApplicationContext(), "活动编号不能为空！");
                return;
            }
            String money = moneyEdit.getText().toString().trim();
            if (!TextUtils.isEmpty(money)) {
                map.put("huoDongMoney", money);
            }
            map.put("hdfabh", id);
            String remark = remarkEdit.getText().toString().trim();
            map.put("huoDongBz", remark);
        } else {// 未参与
            // Not taking part sends only the flag, so any text left in the fields is dropped.
            map.put("hasHuoDong", "0");
        }
        // The choice goes back to the visit form, which also hands it in again to prefill.
        setResult(RESULT_OK, getIntent().putExtra("data", gson.toJson(map)));
        finish();
    }

    @Override
    protected void initListeners() {
        isDetailMode = getIntent().getBooleanExtra("isShow", false);
        if (isDetailMode) {
            // Detail mode shows the fields whatever the radio says and makes them non-focusable so
            // they cannot be edited. The money gets a ￥ prefix.
            contentLayout.setVisibility(View.VISIBLE);
            submitButton.setVisibility(View.GONE);
            radioContainer.setVisibility(View.GONE);
            String hdfabh = getIntent().getStringExtra("hdfabh");
            String hdfabz = getIntent().getStringExtra("hdfabz");
            String hdje = getIntent().getStringExtra("hdje");
            activityIdEdit.setText("" + hdfabh);
            remarkEdit.setText("" + hdfabz);
            moneyEdit.setText("￥" + hdje);
            activityIdEdit.setFocusable(false);
            moneyEdit.setFocusable(false);
            remarkEdit.setFocusable(false);
        } else {
            if (gson == null) {
                gson = new Gson();
            }
            // Parses the earlier result handed back in. With no data extra, Gson yields null and
            // the form keeps its defaults, with hasActivity true.
            HashMap<String, String> map = gson.fromJson(getIntent().getStringExtra("data"), new TypeToken<HashMap<String, String>>() {
            }.getType());
            if (map != null) {
                String hasHuoDong = map.get("hasHuoDong");
                if (!TextUtils.isEmpty(hasHuoDong)) {
                    // hasHuoDong must be an integer string, since parseInt throws otherwise.
                    // Values other than 0 and 1 change nothing.
                    int flag = Integer.parseInt(hasHuoDong);
                    if (flag == 0) {// 未参与
                        hasActivity = false;
                        // Checking a radio also runs onCheckedChanged if that listener is already
                        // registered, which updates hasActivity and the detail section.
                        noRadio.setChecked(true);
                    } else if (flag == 1) {// 参与
                        hasActivity = true;
                        yesRadio.setChecked(true);
                        String id = map.get("hdfabh");
                        // A missing or empty value clears its field, so each field shows exactly
                        // what the map holds.
                        if (TextUtils.isEmpty(id)) {
                            activityIdEdit.setText("");
                        } else {
                            activityIdEdit.setText(id);// 活动编号
                        }
                        String remark = map.get("huoDongBz");
                        if (TextUtils.isEmpty(remark)) {
                            remarkEdit.setText("");
                        } else {
                            remarkEdit.setText(remark);// 活动备注
                        }
                        String money = map.get("huoDongMoney");
                        if (TextUtils.isEmpty(money)) {
                            moneyEdit.setText("");
                        } else {
                            moneyEdit.setText(money);// 总垫付金额
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void initData() {
        submitButton.setOnClickListener(this);
        radioGroup.setOnCheckedChangeListener(this);
    }

    @Override
    protected void initViews() {
        radioContainer = (LinearLayout) findViewById(R.id.ll_cyhd_rg);
        submitButton = (Button) findViewById(R.id.btn_submit);
        radioGroup = (RadioGroup) findViewById(R.id.rg_cyhd);
        yesRadio = (RadioButton) findViewById(R.id.rb_cy);
        noRadio = (RadioButton) findViewById(R.id.rb_mcy);
        contentLayout = (LinearLayout) findViewById(R.id.ll_cyhdnr);
        activityIdEdit = (EditText) findViewById(R.id.et_hdfaid);
        moneyEdit = (EditText) findViewById(R.id.et_zcje);
        remarkEdit = (EditText) findViewById(R.id.et_bz);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.khbf_cyhd_main_layout);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Only the detail section and the flag change. Typed values stay in the fields, so
        // switching back keeps them.
        if (checkedId == R.id.rb_cy) {// 参与
            contentLayout.setVisibility(View.VISIBLE);
            hasActivity = true;
        } else if (checkedId == R.id.rb_mcy) {// 未参与
            contentLayout.setVisibility(View.GONE);
            hasActivity = false;
        }

    }
}
