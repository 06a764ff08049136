/*
 * Feeds SjsbTypeVo items to a spinner. ArrayAdapter shows each item by its toString, which returns
 * the type's name.
 */
package com.ixlevel.work.sjsb.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.ixlevel.work.sjsb.domain.SjsbTypeVo;

import java.util.List;

/**
 * The report type spinner's items, shown by name.
 */
public class SjsbTypeAdapter extends ArrayAdapter<SjsbTypeVo> {

    public SjsbTypeAdapter(Context context, int resource, List<SjsbTypeVo> types) {
        super(context, resource, types);
    }

    /**
     * Passes the row layout used for the open dropdown to ArrayAdapter.
     */
    public void setDropDownResource(int resource) {
        setDropDownViewResource(resource);
    }
}
