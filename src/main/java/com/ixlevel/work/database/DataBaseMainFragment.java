/*
 * Opens the document list with no category filter.
 */
package com.ixlevel.work.database;

import android.os.Bundle;

import com.ixlevel.work.database.domain.DataBaseType;

/**
 * The library's main page: the document list of every category, hosted by DataBaseMainActivity.
 */
public class DataBaseMainFragment extends DataBaseListFragment {

    /**
     * The empty id of DataBaseType asks for every category; the arguments are set here so they
     * exist before the fragment is attached.
     */
    public DataBaseMainFragment() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", new DataBaseType("", "资料库"));
        setArguments(bundle);
    }
}
