/*
 * Supplies city rows to a list or spinner, showing each city's name in the android.R.id.text1 view
 * of the given layout, with a separate layout used for the drop-down. getView and getDropDownView
 * both go through bindView, which recycles rows through a holder kept in the view tag. The adapter
 * keeps a reference to the caller's list rather than a copy, so clear() empties that list as well.
 * The two find methods map a stored id or name back to a list position.
 */
package com.ixlevel.work.khda.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlevel.work.khda.domain.CityVo;

import java.util.ArrayList;
import java.util.List;

public class CityAdapter extends BaseAdapter {

    private Context context;
    private List<CityVo> cities;
    private LayoutInflater inflater;
    /**
     * dropDownResource stays 0 until setDropDownResource is called, and bindView inflates whatever
     * id it holds, so set it before the drop-down is shown.
     */
    private int resource, dropDownResource;

    public CityAdapter(Context context, int resource, List<CityVo> cities) {
        this.cities = cities == null ? new ArrayList<CityVo>() : cities;

        this.context = context;
        this.inflater = LayoutInflater.from(context);

        this.resource = resource;
    }

    public void setDropDownResource(int resource) {
        dropDownResource = resource;
    }

    @Override
    public int getCount() {
        return cities.size();
    }

    @Override
    public Object getItem(int position) {
        return getCity(position);
    }

    public CityVo getCity(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindView(position, convertView, parent, resource);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bindView(position, convertView, parent, dropDownResource);
    }

    /**
     * The passed layout must contain a TextView with id android.R.id.text1. A recycled view is
     * assumed to carry the TextViewHolder that was set when it was inflated here.
     */
    private View bindView(int position, View view, ViewGroup parent, int resource) {
        TextView textView = null;
        if (view == null) {
            view = inflater.inflate(resource, null);
            textView = (TextView) view.findViewById(android.R.id.text1);
            // A null ellipsize turns off truncation with an ellipsis.
            textView.setEllipsize(null);
            TextViewHolder holder = new TextViewHolder();
            holder.text = textView;
            view.setTag(holder);
        } else {
            TextViewHolder holder = (TextViewHolder) view.getTag();
            textView = holder.text;
        }

        CityVo city = cities.get(position);

        // Padding is in pixels and is applied again on every bind, including recycled rows.
        textView.setPadding(20, 20, 20, 20);
        textView.setText(city.getName());
        return view;
    }

    public void clear() {
        if (cities == null) {
            return;
        }
        cities.clear();
        notifyDataSetChanged();
    }

    /**
     * 0 is returned for id 0, for no match and for a match in the first position. With duplicate
     * ids the first one wins.
     */
    public int findPositionById(int id) {
        if (id == 0) {
            return 0;
        }
        for (int i = 0; i < cities.size(); i++) {
            CityVo city = cities.get(i);
            if (city.getId() == id) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Uses the same rule by exact, case-sensitive name: a null or empty name and a miss both give
     * 0.
     */
    public int findPositionByName(String name) {
        if (TextUtils.isEmpty(name)) {
            return 0;
        }
        for (int i = 0; i < cities.size(); i++) {
            CityVo city = cities.get(i);
            if (city.getName().equals(name)) {
                return i;
            }
        }
        return 0;
    }

    private final class TextViewHolder {
        public TextView text;
    }
}
