/*
 * String spinner adapter. The two-argument constructor loads the kh_level array, and the
 * three-argument one takes caller items. indexOfId maps a stored text back to a selection
 * position.
 */
package com.ixlevel.work.khbf.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ArrayAdapter;

import com.ixlevel.jiuheproject.R;

/**
 * 文本下拉框适配器：客户级别，或调用方给出的选项（如数量单位）
 */
public class KhLevelAdapter extends ArrayAdapter<String> {

    public KhLevelAdapter(Context context, int resource) {
        this(context, resource, context.getResources().getStringArray(R.array.kh_level));
    }

    public KhLevelAdapter(Context context, int resource, String[] items) {
        super(context, resource, items);
    }

    /**
     * This method and setDropDownLayout both only set the drop-down view resource, so either one
     * can be called.
     */
    public void setDropDownResource(int resource) {
        setDropDownViewResource(resource);
    }

    public void setDropDownLayout(int resource) {
        setDropDownViewResource(resource);
    }

    /**
     * 选项所在位置，空值或找不到时为 0（首项）
     */
    public int indexOfId(String text) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        // getPosition matches with equals, so the stored text must equal an item exactly. For
        // example, "X" not in the list gives -1, which is turned into 0.
        int index = getPosition(text);
        return index < 0 ? 0 : index;
    }

    /**
     * Alias of indexOfId.
     */
    public int getLevelPosition(String level) {
        return indexOfId(level);
    }
}
