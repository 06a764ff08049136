/*
 * Specialises the shared request form for an item request that has only a title and a content.
 * initData reuses two inherited fields for title and content, hides the date and day fields, and
 * prefills both fields when editing. fillParams checks the fields and adds them to the request,
 * and submitUrl names the endpoint.
 */
package com.ixlevel.work.shenqing;

import android.view.View;

import com.ixlevel.jiuheproject.R;
import com.loopj.android.http.RequestParams;

/**
 * 事项申请：标题和内容；新建，或修改被驳回的事项。
 */
public class ShiXiangAddActivity extends ShenQingFormActivity {

    @Override
    protected String title() {
        return "事项申请";
    }

    @Override
    protected void initData() {
        super.initData();
        firstEdit.setHint("标题");
        reasonEdit.setHint("内容");
        startEdit.setVisibility(View.GONE);
        endEdit.setVisibility(View.GONE);
        daysEdit.setVisibility(View.GONE);
        // update is non-null when an existing item is being edited, so its title and content
        // prefill the form.
        if (update != null) {
            firstEdit.setText(update.getTitle());
            reasonEdit.setText(update.getContent());
        }
    }

    @Override
    protected boolean fillParams(RequestParams params) {
        // The || stops at the first empty field, so only that one is reported and nothing is put
        // into params.
        if (isEmpty(firstEdit, "请填写标题") || isEmpty(reasonEdit, "请填写内容")) {
            return false;
        }
        // One endpoint serves both cases: Update when editing an existing item, Add otherwise.
        params.put("method", update != null ? "Update" : "Add");
        params.put("title", text(firstEdit));
        params.put("content", text(reasonEdit));
        return true;
    }

    @Override
    protected String submitUrl() {
        // The path comes from a string resource and is appended to a fixed host prefix.
        return "http://app.example:8089" + getString(R.string.shi_xiang_worksb);
    }
}
