/*
 * A paged list of attendance records. The constructor hands PagedListActivity the layout, the add
 * screen class, the title resource, the "sjhm" string and the record class, and bind fills the two
 * text lines of each row.
 */
package com.ixlevel.work.kq;

import android.content.Intent;
import android.widget.TextView;

import com.ixlevel.base.PagedListActivity;
import com.ixlevel.jiuheproject.R;

/**
 * 考勤记录：自己的（可前去考勤），或下属的（"username" 与 "xsgz"），每页 10 条
 */
public class WorkKQMainActivity extends PagedListActivity<WorkKQMainActivity.KqRecord> {

    /** 一条考勤记录 */
    public static class KqRecord {
        private String kqlx;
        private String kqsj;
        private String wz;
    }

    public WorkKQMainActivity() {
        // KqRecord.class is passed to the base class because the record fields have no setters and
        // are filled there.
        super(R.layout.kq_main_worksa, WorkKQAddActivityV2.class, R.string.kaoqin, "sjhm", KqRecord.class);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return, for example from the add screen, triggers a reload through
        // load(true).
        if (resultCode == RESULT_OK) {
            load(true);
        }
    }

    @Override
    protected void bind(KqRecord vo, TextView line1, TextView line2) {
        // Type and time share the first line, separated by two spaces. The location goes alone on
        // the second line.
        line1.setText(vo.kqlx + "  " + vo.kqsj);
        line2.setText(vo.wz);
    }
}
