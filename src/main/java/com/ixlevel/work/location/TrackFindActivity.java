/*
 * Shows one subordinate's recorded positions for a single day and lets the user switch days. The
 * Calendar field holds the chosen day. loadTrack formats that day, sends login and date to the
 * track endpoint, turns the JSON array into one text row per point and sets a fresh ArrayAdapter.
 * The date picker writes back into the same Calendar and calls loadTrack again, so each pick
 * replaces the whole list.
 */
package com.ixlevel.work.location;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlevel.base.BaseActivity;
import com.ixlevel.base.DataCallback;
import com.ixlevel.domain.RequestVo;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.parser.JsonParser;
import com.ixlevel.utils.ToastUtils;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 一个下属（extra userId 是他的登录名，name 是姓名）某天的轨迹：按时间列出服务器记下的位置。
 * 点日期换一天。
 */
public class TrackFindActivity extends BaseActivity {
    private TextView dateText;
    private ListView listView;
    /**
     * Starts at the current day and is the only source of the day shown and requested; only
     * onDateSet changes it.
     */
    private final Calendar calendar = Calendar.getInstance();

    @Override
    protected void initLayout() {
        setContentView(R.layout.shenpi_detail_worksb);
    }

    @Override
    protected void initViews() {
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("name") + "的轨迹");
        dateText = (TextView) findViewById(R.id.tv_detail_worksb);
        listView = (ListView) findViewById(R.id.listview);
    }

    @Override
    protected void initData() {
        // Clicks on the date label reach onClick below, because the activity itself is the
        // listener.
        dateText.setOnClickListener(this);
    }

    @Override
    protected void initListeners() {
        // Loads the current day once the views exist.
        loadTrack();
    }

    private void loadTrack() {
        // yyyy-MM-dd pads month and day to two digits, so January is written as 01; the same
        // string is shown and sent.
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(calendar.getTime());
        dateText.setText("日期：" + date + "（点击选择日期）");
        RequestParams params = new RequestParams();
        params.put("login", getIntent().getStringExtra("userId"));
        params.put("date", date);
        requestData(new RequestVo(getString(R.string.get_track_worksb), params, new JsonParser<List<String>>() {
            @Override
            public List<String> parse(String json) throws Exception {
                JSONArray points = new JSONArray(json);
                List<String> rows = new ArrayList<String>();
                for (int i = 0; i < points.length(); i++) {
                    JSONObject p = points.getJSONObject(i);
                    // optString gives an empty string for a missing key, so a point without an
                    // address still yields a row: time and address, then longitude and latitude on
                    // a second line.
                    rows.add(p.optString("time") + "  " + p.optString("address") + "\n("
                            + p.optString("longitude") + ", " + p.optString("latitude") + ")");
                }
                return rows;
            }
        }), new DataCallback<List<String>>() {
            @Override
            public void processData(List<String> rows, int resultCode) {
                hideProgress();
                // Code -3 means the day has no points and shows one placeholder row instead of a
                // blank list; any other code except 1 shows a toast and clears the list.
                if (resultCode == -3) {
                    rows = new ArrayList<String>();
                    rows.add("当天没有轨迹");
                } else if (resultCode != 1) {
                    ToastUtils.showText(getApplicationContext(), "获取数据失败！");
                    rows = new ArrayList<String>();
                }
                listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, rows));
            }
        }, true, "正在加载数据...");
    }

    @Override
    public void onClick(View v) {
        if (v == dateText) {
            new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(android.widget.DatePicker view, int year, int month, int day) {
                    // DatePicker months are zero-based like Calendar's, so the values pass
                    // straight through; the time of day in the Calendar stays as it was, and the
                    // day-only format ignores it.
                    calendar.set(year, month, day);
                    loadTrack();
                }
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
        }
    }
}
