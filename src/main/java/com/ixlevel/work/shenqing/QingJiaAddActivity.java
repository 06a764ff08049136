/*
 * The leave form built on ShenQingFormActivity. initData fills or locks the fields for an
 * extension or for an edit of a rejected request. fillParams checks the five fields and picks the
 * "XuJia", "Update" or "Add" method. The base class posts the form to submitUrl after putting in
 * login and, for an edit, id.
 */
package com.ixlevel.work.shenqing;

import android.widget.EditText;

import com.ixlevel.jiuheproject.R;
import com.loopj.android.http.RequestParams;

/**
 * 请假申请：新建、修改被驳回的请假，或续假（type 102：extra id 是原请假，startDate 是它的截止时间，
 * qjType 是请假类型，isgdlc 为真时走固定流程）。
 */
public class QingJiaAddActivity extends ShenQingFormActivity {
    /**
     * Set in initData and read by fillParams, so the two calls agree on the mode.
     */
    private boolean isXuJia;

    @Override
    protected String title() {
        // Computed on its own instead of from isXuJia, because the base class's initViews asks for
        // the title before initData runs.
        return getIntent().getIntExtra("type", 0) == 102 ? "续假" : "请假申请";
    }

    @Override
    protected void initData() {
        super.initData();
        firstEdit.setHint("请假类型");
        // Type 102 wins over an update extra: the update branch below is skipped for extensions.
        isXuJia = getIntent().getIntExtra("type", 0) == 102;
        // For an extension, the type and the start (the end of the original leave) are filled in
        // and locked. End, days and reason are left for the user.
        if (isXuJia) {
            firstEdit.setText(getIntent().getStringExtra("qjType"));
            firstEdit.setEnabled(false);
            startEdit.setText(getIntent().getStringExtra("startDate"));
            startEdit.setEnabled(false);
        } else if (update != null) {
            firstEdit.setText(update.getType());
            startEdit.setText(update.getStartTime());
            endEdit.setText(update.getEndTime());
            daysEdit.setText(update.getDays());
            reasonEdit.setText(update.getReason());
        }
    }

    @Override
    protected boolean fillParams(RequestParams params) {
        // The checks stop at the first empty field, so only one prompt shows per tap, in field
        // order.
        if (isEmpty(firstEdit, "请填写请假类型") || isEmpty(startEdit, "请填写开始时间")
                || isEmpty(endEdit, "请填写结束时间") || isEmpty(daysEdit, "请填写请假天数")
                || isEmpty(reasonEdit, "请填写请假理由")) {
            return false;
        }
        // An extension sends the original leave's id and the flow kind; the leave type is not sent
        // because it is fixed.
        if (isXuJia) {
            params.put("method", "XuJia");
            params.put("id", getIntent().getStringExtra("id"));
            params.put("lclx", getIntent().getBooleanExtra("isgdlc", false) ? "固定流程" : "自由流程");
        } else {
            // A new request and an edit differ only by method; for an edit the base class has
            // already added "id".
            params.put("method", update != null ? "Update" : "Add");
            params.put("type", text(firstEdit));
        }
        params.put("startTime", text(startEdit));
        params.put("endTime", text(endEdit));
        params.put("days", text(daysEdit));
        params.put("reason", text(reasonEdit));
        return true;
    }

    @Override
    protected String submitUrl() {
        // Prefixes a fixed host to the path held in the string resource, because the base class
        // posts to a full URL.
        return "http://app.example:8089" + getString(R.string.qing_jia_xiao_jia);
    }
}
