/*
 * Lists the hot cities and then the full catalogue as groups, with a province's childCities as its
 * children. Every row is bound through bind. A city's state text comes from the live offlineMap
 * update info, or from startedCities while the map has not yet reported the city.
 * setGroupDownloading and setChildDownloading mark a city as started and redraw.
 */
package com.ixlevel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.ixlevel.jiuheproject.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Offline-map cities: the hot cities, then the whole catalogue; a province expands to its cities.
 * Each row shows the size and, for a city already fetched or being fetched, its state.
 */
public class CityListAdapter extends BaseExpandableListAdapter {

    private final LayoutInflater inflater;
    private final MKOfflineMap offlineMap;
    private final List<MKOLSearchRecord> groups = new ArrayList<>();
    /**
     * City ids that count as downloading even without update info: those in updateInfos at
     * construction, plus those marked after construction.
     */
    private final Set<Integer> startedCities = new HashSet<>();

    public CityListAdapter(Context context, MKOfflineMap offlineMap, ArrayList<MKOLSearchRecord> hotCities,
                           ArrayList<MKOLSearchRecord> cities, ArrayList<MKOLUpdateElement> updateInfos) {
        this.inflater = LayoutInflater.from(context);
        this.offlineMap = offlineMap;
        if (hotCities != null) {
            // Hot cities come first, so group positions count the hot cities before the catalogue.
            groups.addAll(hotCities);
        }
        if (cities != null) {
            groups.addAll(cities);
        }
        if (updateInfos != null) {
            for (MKOLUpdateElement e : updateInfos) {
                startedCities.add(e.cityID);
            }
        }
    }

    public MKOLSearchRecord getGroupRecord(int groupPosition) {
        return groups.get(groupPosition);
    }

    public MKOLSearchRecord getChildRecord(int groupPosition, int childPosition) {
        return groups.get(groupPosition).childCities.get(childPosition);
    }

    /**
     * The position is not used; the whole list is redrawn.
     */
    public void setGroupDownloading(MKOLSearchRecord record, int groupPosition) {
        startedCities.add(record.cityID);
        notifyDataSetChanged();
    }

    public void setChildDownloading(MKOLSearchRecord record, int groupPosition, int childPosition) {
        startedCities.add(record.cityID);
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose childCities is null has no children.
        List<MKOLSearchRecord> children = groups.get(groupPosition).childCities;
        return children == null ? 0 : children.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getGroupRecord(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChildRecord(groupPosition, childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which is why hasStableIds returns false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return bind(getGroupRecord(groupPosition), convertView, parent, 0);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Child rows indent the city name by 40 pixels of padding; group rows use 0.
        return bind(getChildRecord(groupPosition, childPosition), convertView, parent, 40);
    }

    private View bind(MKOLSearchRecord record, View convertView, ViewGroup parent, int indent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.local_map_city_item, parent, false);
        }
        TextView name = convertView.findViewById(R.id.city_name);
        TextView size = convertView.findViewById(R.id.city_size);
        TextView state = convertView.findViewById(R.id.city_state);
        name.setPadding(indent, 0, 0, 0);
        name.setText(record.cityName);
        // The code divides dataSize by 1024 twice. For example, 5242880 is shown as "5.0M", and
        // Locale.CHINA gives a dot as the decimal sign.
        size.setText(String.format(Locale.CHINA, "%.1fM", record.dataSize / 1024f / 1024f));
        state.setText(stateText(record));
        return convertView;
    }

    private String stateText(MKOLSearchRecord record) {
        // The state is read fresh from the offline map every time a row is bound.
        MKOLUpdateElement element = offlineMap.getUpdateInfo(record.cityID);
        // A finished download shows as downloaded before any other state.
        if (element != null && element.status == MKOLUpdateElement.FINISHED) {
            return "已下载";
        }
        if (element != null || startedCities.contains(record.cityID)) {
            // Otherwise the row shows progress: the reported ratio, or 0% while the city is only
            // marked in startedCities.
            return "下载中" + (element == null ? 0 : element.ratio) + "%";
        }
        return "";
    }
}
