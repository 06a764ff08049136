/*
 * Lists offline map cities with their download state, using the data list and inflater from
 * ListDataAdapter and calling MKOfflineMap directly. A row tap goes to select, which keeps at most
 * one row open. The toggle and delete buttons in that row call the offline map and then change the
 * list in place, so the rows follow the map's state without a reload. updateElement merges a fresh
 * element for a city, whether it comes from the toggle or from any other caller.
 */
package com.ixlevel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.ixlevel.jiuheproject.R;

import java.util.List;

/**
 * The offline maps fetched or being fetched. Tapping a row (select) shows its buttons: pause or
 * go on, and delete.
 */
public class MapDownloadAdapter extends ListDataAdapter<MKOLUpdateElement> {

    private final MKOfflineMap offlineMap;
    /**
     * Position of the one row whose buttons are open, or -1 for none. It is an index, so removing
     * a row has to reset it.
     */
    private int selected = -1;

    public MapDownloadAdapter(Context context, List<MKOLUpdateElement> elements, MKOfflineMap offlineMap) {
        super(context, elements, false);
        this.offlineMap = offlineMap;
    }

    /**
     * Opens the buttons of the row at position, or closes them when it was open.
     */
    public void select(int position) {
        selected = selected == position ? -1 : position;
        notifyDataSetChanged();
    }

    /**
     * Puts the newest state of a city into its row, adding the row if the city is new.
     */
    public void updateElement(MKOLUpdateElement element) {
        // Matches on cityID, not on the element object, so a fresh copy from getUpdateInfo
        // replaces the old one. The scan stops at the first match, so this path never lists a city
        // twice.
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).cityID == element.cityID) {
                data.set(i, element);
                notifyDataSetChanged();
                return;
            }
        }
        data.add(element);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.local_map_download_item, parent, false);
        }
        final MKOLUpdateElement element = data.get(position);
        ((TextView) convertView.findViewById(R.id.download_city_name)).setText(element.cityName);
        ((TextView) convertView.findViewById(R.id.download_state)).setText(stateText(element));
        convertView.findViewById(R.id.download_actions).setVisibility(position == selected ? View.VISIBLE : View.GONE);
        // Waiting counts as running, so its button pauses; a finished city gets a disabled button.
        final boolean running = element.status == MKOLUpdateElement.DOWNLOADING || element.status == MKOLUpdateElement.WAITING;
        Button toggle = convertView.findViewById(R.id.download_toggle);
        toggle.setText(running ? "暂停" : "开始");
        toggle.setEnabled(element.status != MKOLUpdateElement.FINISHED);
        // The listener is set again on every bind because the view may be recycled from another
        // row. It captures this row's element and its running flag as they were at bind time.
        toggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (running) {
                    offlineMap.pause(element.cityID);
                } else {
                    offlineMap.start(element.cityID);
                }
                // Reads the city's state back after the call and merges it, so the label and the
                // button flip right away. A null answer leaves the row as it was.
                MKOLUpdateElement now = offlineMap.getUpdateInfo(element.cityID);
                if (now != null) {
                    updateElement(now);
                }
            }
        });
        convertView.findViewById(R.id.download_remove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                offlineMap.remove(element.cityID);
                // Removes the element by equality, then clears the selection, because positions
                // shift and the old index would open a different row.
                data.remove(element);
                selected = -1;
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    /**
     * Each known status gets its own word, and every status but finished is followed by the ratio
     * and a percent sign. For example, ratio 42 while downloading gives the downloading word then
     * 42%. An unknown status shows the bare percentage.
     */
    private String stateText(MKOLUpdateElement element) {
        switch (element.status) {
            case MKOLUpdateElement.FINISHED:
                return "已下载";
            case MKOLUpdateElement.DOWNLOADING:
                return "下载中" + element.ratio + "%";
            case MKOLUpdateElement.WAITING:
                return "等待下载" + element.ratio + "%";
            case MKOLUpdateElement.SUSPENDED:
                return "已暂停" + element.ratio + "%";
            default:
                return element.ratio + "%";
        }
    }
}
