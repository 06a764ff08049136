/*
 * Holds the rows in data, which getCount and getItem read, and leaves getView to subclasses.
 * addData appends to whatever list data currently is.
 */
package com.ixlevel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * An adapter over a list of rows. It shows the list it is given (null counts as empty); setData
 * shows another list, or with refill set empties the list it holds and copies the new rows into it.
 */
public abstract class ListDataAdapter<T> extends BaseAdapter {
    protected final Context context;
    protected final LayoutInflater inflater;
    protected List<T> data;
    /**
     * In refill mode, setData clears and refills the list given to the constructor, so a caller
     * holding that list sees it change.
     */
    private final boolean refill;

    protected ListDataAdapter(Context context, List<T> data, boolean refill) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.data = data != null ? data : new ArrayList<T>();
        this.refill = refill;
    }

    public void setData(List<T> list) {
        if (refill) {
            data.clear();
            if (list != null) {
                data.addAll(list);
            }
        } else {
            data = list != null ? list : new ArrayList<T>();
        }
        notifyDataSetChanged();
    }

    public void addData(List<T> list) {
        if (list != null) {
            // A null list adds nothing, but the views still refresh.
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        // There is no bounds check; an out-of-range position throws.
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
