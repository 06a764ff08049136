/*
 * Caches location fixes in track_table and rebuilds them as android.location.Location objects.
 * saveTrack stores coordinates, speed, accuracy and provider as text, along with the current user
 * id and the fix time. loadTracks reverses that mapping and puts the row _id, msid and a
 * LocationParameter holding the time into each Location's extras. A caller can then pass that _id
 * to deleteTrack to remove a row once it has been handled.
 */
package com.ixlevel.chat.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.os.Bundle;
import android.provider.BaseColumns;

import com.ixlevel.base.BaseApplication;
import com.xjh.location.bean.LocationParameter;
import com.xjh.location.utils.LocationUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 定位轨迹数据库操作类
 */
public class TrackDB implements BaseColumns {
    private ChatDbHelper dbHelper;

    public TrackDB(Context ctx) {
        dbHelper = ChatDbHelper.getInstance(ctx);
    }

    /**
     * 加载定位轨迹数据
     */
    public List<Location> loadTracks() {
        // Returns an empty list, not null, when the database is closed or the table has no rows.
        Cursor cursor;
        List<Location> tracks = new ArrayList<Location>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if (db.isOpen()) {
            String sql = "select * from track_table";
            cursor = db.rawQuery(sql, null);
            try {
                while (cursor.moveToNext()) {
                    // The empty provider is replaced by the stored locType further down.
                    Location location = new Location("");
                    LocationParameter parameter = new LocationParameter();
                    final String msid = cursor.getString(cursor.getColumnIndex("msid"));
                    final String lat = cursor.getString(cursor.getColumnIndex("lat"));
                    final String lng = cursor.getString(cursor.getColumnIndex("lng"));
                    final String locTime = cursor.getString(cursor.getColumnIndex("locTime"));
                    final String speed = cursor.getString(cursor.getColumnIndex("speed"));
                    final String direction = cursor.getString(cursor.getColumnIndex("direction"));
                    final String locType = cursor.getString(cursor.getColumnIndex("locType"));

                    Bundle bundle = new Bundle();
                    // Kept as a string in the extras so it can be passed unchanged to deleteTrack.
                    String _id = cursor.getString(cursor.getColumnIndex("_id"));
                    parameter.setDateTimeStr(locTime);
                    bundle.putString("_id", _id);
                    bundle.putString("msid", msid);
                    bundle.putSerializable("location_parameter", parameter);
                    // Double.valueOf and Float.valueOf throw on a null or non-numeric text, which
                    // ends the loop; rows read before that are still returned.
                    location.setLatitude(Double.valueOf(lat));
                    location.setLongitude(Double.valueOf(lng));
                    location.setSpeed(Float.valueOf(speed));
                    // The direction column holds what saveTrack wrote from getAccuracy, so it is
                    // read back as accuracy and the round trip is consistent.
                    location.setAccuracy(Float.valueOf(direction));
                    location.setProvider(locType);
                    location.setExtras(bundle);
                    tracks.add(location);
                }
            } catch (Exception e) {
                // 出错时返回已读取的数据
            } finally {
                cursor.close();
            }
        }
        return tracks;
    }

    /**
     * 保存定位数据
     */
    public void saveTrack(Location location) {
        // A null fix is ignored without touching the database.
        if(location == null) return;

        ContentValues cv;
        // Converted first so the stored locTime uses the same date-time string format that
        // loadTracks puts back into a LocationParameter.
        LocationParameter parameter = LocationUtils.toLocationParameter(location);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            cv = new ContentValues();
            // Tags each row with the user signed in at save time, not the one signed in when it is
            // loaded.
            cv.put("msid", BaseApplication.getInstance().getCurrentUserId());
            cv.put("lat", location.getLatitude());
            cv.put("lng", location.getLongitude());
            cv.put("locTime", parameter.getDateTimeStr());
            cv.put("speed", location.getSpeed());
            // Accuracy is stored in the direction column, and loadTracks reads it back into
            // setAccuracy.
            cv.put("direction", location.getAccuracy());
            cv.put("locType", location.getProvider());
            db.insert("track_table", null, cv);
        }
    }

    /**
     * 删除定位数据
     */
    public void deleteTrack(String _id) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            // The id is bound as a parameter; an id that matches no row deletes nothing.
            db.delete("track_table", "_id = ?", new String[]{_id});
        }
    }
}
