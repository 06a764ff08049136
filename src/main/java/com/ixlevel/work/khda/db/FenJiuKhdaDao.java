/*
 * Stores customer records in the SQLite table fenjiu_khda_table and rebuilds them as FenJiuKhdaVo
 * objects. save flattens a record into one row: scalar fields go straight to columns, and every
 * nested list (product lists, promotion, rebate and yearly-sales lists, share users) is turned
 * into JSON text with Gson. findByName and findAll read those columns back and parse the JSON with
 * matching TypeToken types, then attach a KhLxVo looked up through KhLxDao by the row's type
 * string. saveAll replaces the whole table by clearing it before inserting. update and delete
 * address single rows by the id column.
 */
package com.ixlevel.work.khda.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlevel.chat.db.DbOpenHelper;
import com.ixlevel.work.khda.domain.FenJiuKhdaJsonCxptr;
import com.ixlevel.work.khda.domain.FenJiuKhdaJsonJingPinFanLi;
import com.ixlevel.work.khda.domain.FenJiuKhdaJsonJingPinYearSalesVolume;
import com.ixlevel.work.khda.domain.FenJiuKhdaJsonJzfCxptr;
import com.ixlevel.work.khda.domain.FenJiuKhdaJsonProductFanLi;
import com.ixlevel.work.khda.domain.FenJiuKhdaJsonYearSalesVolume;
import com.ixlevel.work.khda.domain.FenJiuKhdaVo;
import com.ixlevel.work.khda.domain.FenJiuProductVo;
import com.ixlevel.work.khda.domain.KhLxVo;
import com.ixlevel.work.khda.domain.Login;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements BaseColumns only for its constants; every query here keys rows on a text column named
 * id, not on _id.
 */
public class FenJiuKhdaDao implements BaseColumns {
    /**
     * Helper from DbOpenHelper.getInstance. Each method asks it for a readable or writable
     * database per call rather than holding one open in this object.
     */
    private DbOpenHelper dbHelper;
    /**
     * A single Gson instance serializes lists in save and parses them back in the read methods, so
     * the JSON written and the JSON read use the same mapping.
     */
    private Gson gson;
    /**
     * Used by both read methods to resolve each row's type string into a KhLxVo attached to the
     * returned record.
     */
    private KhLxDao khLxDao;

    public FenJiuKhdaDao(Context context) {
        this.dbHelper = DbOpenHelper.getInstance(context);
        gson = new Gson();
        khLxDao = new KhLxDao(context);
    }

    /**
     * 返回更新的条数
     */
    public int update(String id, ContentValues values) {
        // Stays 0 when the database is not open, so a caller cannot tell that case from an id with
        // no matching row.
        int result = 0;
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            // Only the columns present in values change. Rows are matched on the id column, so an
            // id with no row inserts nothing and 0 is returned.
            result = db.update("fenjiu_khda_table", values, "id = ?", new String[]{id});
        }
        return result;
    }

    /**
     * 根据客户名称查出客户信息
     */
    public FenJiuKhdaVo findByName(String name) {
        // Stays null when the database is not open or no row has this name.
        FenJiuKhdaVo fenJiuKhdaVo = null;
        SQLiteDatabase db = this.dbHelper.getReadableDatabase();
        if (db.isOpen()) {
            // The query does not require names to be unique; when several rows share a name, only
            // the first one the cursor yields becomes the result.
            Cursor c = db.query("fenjiu_khda_table", null, "name = ? ", new String[]{name}, null, null, null);
            if (c != null && c.moveToFirst()) {
                fenJiuKhdaVo = new FenJiuKhdaVo();
                // The name is taken from the argument rather than the column, since the WHERE
                // clause already requires them to be equal.
                fenJiuKhdaVo.setName(name);
                String id = c.getString(c.getColumnIndex("id"));
                fenJiuKhdaVo.setId(id);
                String type = c.getString(c.getColumnIndex("type"));
                String phone = c.getString(c.getColumnIndex("phone"));
                String moble_phone = c.getString(c.getColumnIndex("moble_phone"));
                String address = c.getString(c.getColumnIndex("address"));
                double longitude = c.getDouble(c.getColumnIndex("longitude"));
                double latitude = c.getDouble(c.getColumnIndex("latitude"));
                String remark = c.getString(c.getColumnIndex("remark"));
                int provinceCode = c.getInt(c.getColumnIndex("provinceCode"));
                int cityCode = c.getInt(c.getColumnIndex("cityCode"));
                int slaveDistrict = c.getInt(c.getColumnIndex("slaveDistrict"));
                String sourceId = c.getString(c.getColumnIndex("sourceId"));
                String sourceName = c.getString(c.getColumnIndex("sourceName"));
                String lrsj = c.getString(c.getColumnIndex("lrsj"));
                String clcp_data = c.getString(c.getColumnIndex("clcp_data"));
                String zxcp_data = c.getString(c.getColumnIndex("zxcp_data"));
                String jpclcp_data = c.getString(c.getColumnIndex("jpclcp_data"));
                String jpzxcp_data = c.getString(c.getColumnIndex("jpzxcp_data"));
                String contact = c.getString(c.getColumnIndex("contact"));
                String lastBfTime = c.getString(c.getColumnIndex("last_bf_time"));
                String sltPhoto = c.getString(c.getColumnIndex("slt_photo"));
                String photo = c.getString(c.getColumnIndex("photo"));
                String wphwly = c.getString(c.getColumnIndex("wphwly"));
                String wpjtly = c.getString(c.getColumnIndex("wpjtly"));
                String hzzt = c.getString(c.getColumnIndex("hzzt"));

                // Each of the six JSON columns below is parsed only when non-empty, otherwise the
                // VO's list is left unset. The text null, which Gson writes in save for a null
                // list, passes this check and parses back to null.
                String woPinDaJianJson = c.getString(c.getColumnIndex("wo_pin_da_jian_cu_xiao_pin_json"));
                if (!TextUtils.isEmpty(woPinDaJianJson)) {
                    List<FenJiuKhdaJsonCxptr> cxptrList = gson.fromJson(woPinDaJianJson, new TypeToken<List<FenJiuKhdaJsonCxptr>>() {
                    }.getType());
                    fenJiuKhdaVo.setJsonCxptr(cxptrList);
                }

                String woPinFanLiJson = c.getString(c.getColumnIndex("wo_pin_fan_li_json"));
                if (!TextUtils.isEmpty(woPinFanLiJson)) {
                    List<FenJiuKhdaJsonProductFanLi> productFanLiList = gson.fromJson(woPinFanLiJson, new TypeToken<List<FenJiuKhdaJsonProductFanLi>>() {
                    }.getType());
                    fenJiuKhdaVo.setJsonProductFanLi(productFanLiList);
                }

                String woPinYearSalesVolumeJson = c.getString(c.getColumnIndex("wo_pin_nian_xiao_liang_json"));
                if (!TextUtils.isEmpty(woPinYearSalesVolumeJson)) {
                    List<FenJiuKhdaJsonYearSalesVolume> yearSalesVolumeList = gson.fromJson(woPinYearSalesVolumeJson, new TypeToken<List<FenJiuKhdaJsonYearSalesVolume>>() {
                    }.getType());
                    fenJiuKhdaVo.setJsonYearSalesVolume(yearSalesVolumeList);
                }

                String jingPinDaJianJson = c.getString(c.getColumnIndex("jing_pin_da_jian_cu_xiao_pin_json"));
                if (!TextUtils.isEmpty(jingPinDaJianJson)) {
                    List<FenJiuKhdaJsonJzfCxptr> jzfCxptrList = gson.fromJson(jingPinDaJianJson, new TypeToken<List<FenJiuKhdaJsonJzfCxptr>>() {
                    }.getType());
                    fenJiuKhdaVo.setJsonJzfCxptr(jzfCxptrList);
                }

                String jingPinFanLiJson = c.getString(c.getColumnIndex("jing_pin_fan_li_json"));
                if (!TextUtils.isEmpty(jingPinFanLiJson)) {
                    List<FenJiuKhdaJsonJingPinFanLi> jingPinFanLiList = gson.fromJson(jingPinFanLiJson, new TypeToken<List<FenJiuKhdaJsonJingPinFanLi>>() {
                    }.getType());
                    fenJiuKhdaVo.setJsonJingPinFanLi(jingPinFanLiList);
                }

                String jingPinYearSalesVolumeJson = c.getString(c.getColumnIndex("jing_pin_nian_xiao_liang_json"));
                if (!TextUtils.isEmpty(jingPinYearSalesVolumeJson)) {
                    List<FenJiuKhdaJsonJingPinYearSalesVolume> jingPinYearSalesVolumeList = gson.fromJson(jingPinYearSalesVolumeJson, new TypeToken<List<FenJiuKhdaJsonJingPinYearSalesVolume>>() {
                    }.getType());
                    fenJiuKhdaVo.setJsonJingPinYearSalesVolume(jingPinYearSalesVolumeList);
                }

                // share_user_ids has no emptiness check before parsing; a null column value makes
                // Gson return null, so fxrLogins may be null.
                int share_state = c.getInt(c.getColumnIndex("share_state"));
                String json_share_user_ids = c.getString(c.getColumnIndex("share_user_ids"));
                ArrayList<Login> fxrLogins = gson.fromJson(json_share_user_ids, new TypeToken<ArrayList<Login>>() {
                }.getType());


                fenJiuKhdaVo.setFxzt(share_state);
                fenJiuKhdaVo.setFxrLogins(fxrLogins);
                fenJiuKhdaVo.setCooperativeState(hzzt);
                fenJiuKhdaVo.setWphwly(wphwly);
                fenJiuKhdaVo.setWpjtly(wpjtly);
                fenJiuKhdaVo.setP1(photo);
                fenJiuKhdaVo.setSlt1(sltPhoto);
                fenJiuKhdaVo.setLastBfsj(lastBfTime);
                fenJiuKhdaVo.setContact(contact);
                fenJiuKhdaVo.setName(name);
                fenJiuKhdaVo.setType(type);
                fenJiuKhdaVo.setPhone(phone);
                fenJiuKhdaVo.setMoble_phone(moble_phone);
                fenJiuKhdaVo.setAddress(address);
                fenJiuKhdaVo.setLongitude(longitude);
                fenJiuKhdaVo.setLatitude(latitude);
                fenJiuKhdaVo.setRemark(remark);
                fenJiuKhdaVo.setProvinceCode(provinceCode);
                fenJiuKhdaVo.setSlaveDistrict(slaveDistrict);
                fenJiuKhdaVo.setCityCode(cityCode);
                fenJiuKhdaVo.setSourceId(sourceId);
                fenJiuKhdaVo.setSourceName(sourceName);
                fenJiuKhdaVo.setLrsj(lrsj);

                // A separate lookup for this record; what it returns depends on KhLxDao's data for
                // the stored type string.
                KhLxVo khLxVo = this.khLxDao.findByType(type);
                fenJiuKhdaVo.setKhLxVo(khLxVo);
                // The four product lists are parsed without the emptiness guard used for the JSON
                // columns above; a null column gives a null list.
                List<FenJiuProductVo> clcpList = gson.fromJson(clcp_data, new TypeToken<List<FenJiuProductVo>>() {
                }.getType());
                fenJiuKhdaVo.setClcpData(clcpList);

                List<FenJiuProductVo> zxcpList = gson.fromJson(zxcp_data, new TypeToken<List<FenJiuProductVo>>() {
                }.getType());
                fenJiuKhdaVo.setZxcpData(zxcpList);

                List<FenJiuProductVo> jpclcpList = gson.fromJson(jpclcp_data, new TypeToken<List<FenJiuProductVo>>() {
                }.getType());
                fenJiuKhdaVo.setJpclcpData(jpclcpList);

                List<FenJiuProductVo> zpzxcpData = gson.fromJson(jpzxcp_data, new TypeToken<List<FenJiuProductVo>>() {
                }.getType());
                fenJiuKhdaVo.setJpzxcpData(zpzxcpData);
            }
            // The cursor is closed whether or not a row matched, so every field must be copied
            // into the VO before this point.
            if (c != null) {
                c.close();
            }
        }
        return fenJiuKhdaVo;
    }

    /**
     * Reads every row in the order the query returns them (there is no ORDER BY) and builds each
     * record the same way as findByName. The result is an empty list, not null, when the table is
     * empty or the database is not open.
     */
    public List<FenJiuKhdaVo> findAll() {
        List<FenJiuKhdaVo> FenJiuKhdaVos = new ArrayList();
        SQLiteDatabase db = this.dbHelper.getReadableDatabase();
        if (db.isOpen()) {
            Cursor c = db.query("fenjiu_khda_table", null, null, null, null, null, null);
            // With no rows, moveToNext is false at once and the list stays empty; the null check
            // keeps the loop from touching a missing cursor.
            while (c != null && c.moveToNext()) {
                FenJiuKhdaVo fenJiuKhdaVo = new FenJiuKhdaVo();
                String id = c.getString(c.getColumnIndex("id"));
                fenJiuKhdaVo.setId(id);
                // Unlike findByName, the name comes from the column here, because no name is
                // given.
                String name = c.getString(c.getColumnIndex("name"));
                String type = c.getString(c.getColumnIndex("type"));
                String phone = c.getString(c.getColumnIndex("phone"));
                String moble_phone = c.getString(c.getColumnIndex("moble_phone"));
                String address = c.getString(c.getColumnIndex("address"));
                double longitude = c.getDouble(c.getColumnIndex("longitude"));
                double latitude = c.getDouble(c.getColumnIndex("latitude"));
                String remark = c.getString(c.getColumnIndex("remark"));
                int provinceCode = c.getInt(c.getColumnIndex("provinceCode"));
                int cityCode = c.getInt(c.getColumnIndex("cityCode"));
                int slaveDistrict = c.getInt(c.getColumnIndex("slaveDistrict"));
                String sourceId = c.getString(c.getColumnIndex("sourceId"));
                String sourceName = c.getString(c.getColumnIndex("sourceName"));
                String lrsj = c.getString(c.getColumnIndex("lrsj"));
                String clcp_data = c.getString(c.getColumnIndex("clcp_data"));
                String zxcp_data = c.getString(c.getColumnIndex("zxcp_data"));
                String jpclcp_data = c.getString(c.getColumnIndex("jpclcp_data"));
                String jpzxcp_data = c.getString(c.getColumnIndex("jpzxcp_data"));
                String contact = c.getString(c.getColumnIndex("contact"));
                String lastBfTime = c.getString(c.getColumnIndex("last_bf_time"));
                String sltPhoto = c.getString(c.getColumnIndex("slt_photo"));
                String photo = c.getString(c.getColumnIndex("photo"));
                String wphwly = c.getString(c.getColumnIndex("wphwly"));
                String wpjtly = c.getString(c.getColumnIndex("wpjtly"));
                String hzzt = c.getString(c.getColumnIndex("hzzt"));

                // Same rule as in findByName: a JSON column is parsed only when non-empty, so an
                // empty column leaves that list unset on the VO.
                String woPinDaJianJson = c.getString(c.getColumnIndex("wo_pin_da_jian_cu_xiao_pin_json"));
                if (!TextUtils.isEmpty(woPinDaJianJson)) {
                    List<FenJiuKhdaJsonCxptr> cxptrList = gson.fromJson(woPinDaJianJson, new TypeToken<List<FenJiuKhdaJsonCxptr>>() {
                    }.getType());
                    fenJiuKhdaVo.setJsonCxptr(cxptrList);
                }

                String woPinFanLiJson = c.getString(c.getColumnIndex("wo_pin_fan_li_json"));
                if (!TextUtils.isEmpty(woPinFanLiJson)) {
                    List<FenJiuKhdaJsonProductFanLi> productFanLiList = gson.fromJson(woPinFanLiJson, new TypeToken<List<FenJiuKhdaJsonProductFanLi>>() {
                    }.getType());
                    fenJiuKhdaVo.setJsonProductFanLi(productFanLiList);
                }

                String woPinYearSalesVolumeJson = c.getString(c.getColumnIndex("wo_pin_nian_xiao_liang_json"));
                if (!TextUtils.isEmpty(woPinYearSalesVolumeJson)) {
                    List<FenJiuKhdaJsonYearSalesVolume> yearSalesVolumeList = gson.fromJson(woPinYearSalesVolumeJson, new TypeToken<List<FenJiuKhdaJsonYearSalesVolume>>() {
                    }.getType());
                    fenJiuKhdaVo.setJsonYearSalesVolume(yearSalesVolumeList);
                }

                String jingPinDaJianJson = c.getString(c.getColumnIndex("jing_pin_da_jian_cu_xiao_pin_json"));
                if (!TextUtils.isEmpty(jingPinDaJianJson)) {
                    List<FenJiuKhdaJsonJzfCxptr> jzfCxptrList = gson.fromJson(jingPinDaJianJson, new TypeToken<List<FenJiuKhdaJsonJzfCxptr>>() {
                    }.getType());
                    fenJiuKhdaVo.setJsonJzfCxptr(jzfCxptrList);
                }

                String jingPinFanLiJson = c.getString(c.getColumnIndex("jing_pin_fan_li_json"));
                if (!TextUtils.isEmpty(jingPinFanLiJson)) {
                    List<FenJiuKhdaJsonJingPinFanLi> jingPinFanLiList = gson.fromJson(jingPinFanLiJson, new TypeToken<List<FenJiuKhdaJsonJingPinFanLi>>() {
                    }.getType());
                    fenJiuKhdaVo.setJsonJingPinFanLi(jingPinFanLiList);
                }

                String jingPinYearSalesVolumeJson = c.getString(c.getColumnIndex("jing_pin_nian_xiao_liang_json"));
                if (!TextUtils.isEmpty(jingPinYearSalesVolumeJson)) {
                    List<FenJiuKhdaJsonJingPinYearSalesVolume> jingPinYearSalesVolumeList = gson.fromJson(jingPinYearSalesVolumeJson, new TypeToken<List<FenJiuKhdaJsonJingPinYearSalesVolume>>() {
                    }.getType());
                    fenJiuKhdaVo.setJsonJingPinYearSalesVolume(jingPinYearSalesVolumeList);
                }

                // share_state maps to setFxzt and the parsed share users to setFxrLogins, matching
                // how save writes getFxzt and getFxrLogins.
                int share_state = c.getInt(c.getColumnIndex("share_state"));
                String json_share_user_ids = c.getString(c.getColumnIndex("share_user_ids"));
                ArrayList<Login> fxrLogins = gson.fromJson(json_share_user_ids, new TypeToken<ArrayList<Login>>() {
                }.getType());


                fenJiuKhdaVo.setFxzt(share_state);
                fenJiuKhdaVo.setFxrLogins(fxrLogins);
                fenJiuKhdaVo.setCooperativeState(hzzt);
                fenJiuKhdaVo.setWphwly(wphwly);
                fenJiuKhdaVo.setWpjtly(wpjtly);
                fenJiuKhdaVo.setP1(photo);
                fenJiuKhdaVo.setSlt1(sltPhoto);
                fenJiuKhdaVo.setLastBfsj(lastBfTime);
                fenJiuKhdaVo.setContact(contact);
                fenJiuKhdaVo.setName(name);
                fenJiuKhdaVo.setType(type);
                fenJiuKhdaVo.setPhone(phone);
                fenJiuKhdaVo.setMoble_phone(moble_phone);
                fenJiuKhdaVo.setAddress(address);
                fenJiuKhdaVo.setLongitude(longitude);
                fenJiuKhdaVo.setLatitude(latitude);
                fenJiuKhdaVo.setRemark(remark);
                fenJiuKhdaVo.setProvinceCode(provinceCode);
                fenJiuKhdaVo.setSlaveDistrict(slaveDistrict);
                fenJiuKhdaVo.setCityCode(cityCode);
                fenJiuKhdaVo.setSourceId(sourceId);
                fenJiuKhdaVo.setSourceName(sourceName);
                fenJiuKhdaVo.setLrsj(lrsj);

                // One KhLxDao lookup per row, so reading a table of 50 rows performs 50 extra type
                // lookups.
                KhLxVo khLxVo = this.khLxDao.findByType(type);
                fenJiuKhdaVo.setKhLxVo(khLxVo);
                List<FenJiuProductVo> clcpList = gson.fromJson(clcp_data, new TypeToken<List<FenJiuProductVo>>() {
                }.getType());
                fenJiuKhdaVo.setClcpData(clcpList);

                List<FenJiuProductVo> zxcpList = gson.fromJson(zxcp_data, new TypeToken<List<FenJiuProductVo>>() {
                }.getType());
                fenJiuKhdaVo.setZxcpData(zxcpList);

                List<FenJiuProductVo> jpclcpList = gson.fromJson(jpclcp_data, new TypeToken<List<FenJiuProductVo>>() {
                }.getType());
                fenJiuKhdaVo.setJpclcpData(jpclcpList);

                List<FenJiuProductVo> zpzxcpData = gson.fromJson(jpzxcp_data, new TypeToken<List<FenJiuProductVo>>() {
                }.getType());
                fenJiuKhdaVo.setJpzxcpData(zpzxcpData);

                // Only fully built records reach the list; an exception from a malformed JSON
                // column stops the loop before the cursor is closed.
                FenJiuKhdaVos.add(fenJiuKhdaVo);
            }
            // Closed after the loop so every row has been copied out first.
            if (c != null) {
                c.close();
            }
        }
        return FenJiuKhdaVos;
    }

    /**
     * Replaces the table's content: clearAll runs first, then each VO is inserted through save. A
     * null or empty list leaves the table empty. synchronized on this object keeps two saveAll
     * calls on the same instance from interleaving their clear and insert steps, but it does not
     * coordinate with other instances of this DAO.
     */
    public synchronized void saveAll(List<FenJiuKhdaVo> fenJiuKhdaVos) {
        clearAll();
        if (fenJiuKhdaVos != null) {
            for (FenJiuKhdaVo fenJiuKhdaVo : fenJiuKhdaVos) {
                // The row ID returned by save is ignored, so a record that fails to insert is
                // skipped without any signal to the caller.
                save(fenJiuKhdaVo);
            }
        }
    }

    /**
     * A null where clause makes SQLite remove every row in the table; 0 is returned when the
     * database is not open.
     */
    public int clearAll() {
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        int count = 0;
        if (db.isOpen()) {
            count = db.delete("fenjiu_khda_table", null, null);
        }
        return count;
    }

    public int delete(String id) {
        int result = 0;
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            ContentValues values = new ContentValues();
            values.put("id", id);
            // Rows are matched on the id text column. The count of removed rows comes back, or 0
            // if none matched or the database was not open.
            result = db.delete("fenjiu_khda_table", "id = ? ", new String[]{id});
        }
        return result;
    }

    /**
     * Flattens one VO into a row and inserts it. The return value is the SQLite row ID from
     * insert, -1 if the insert fails, or 0 when the database is not open. It is the table's
     * internal row ID, not the record's own id string.
     */
    public synchronized long save(FenJiuKhdaVo vo) {
        long id = 0L;
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            ContentValues values = new ContentValues();
            // The record's own id goes into the id column that update, delete and the read methods
            // match on.
            values.put("id", vo.getId());
            values.put("name", vo.getName());
            values.put("type", vo.getType());
            values.put("phone", vo.getPhone());
            values.put("moble_phone", vo.getMoble_phone());
            values.put("address", vo.getAddress());
            // Coordinates and the three region codes are stored as numbers; the read methods read
            // them back with getDouble and getInt.
            values.put("longitude", vo.getLongitude());
            values.put("latitude", vo.getLatitude());
            values.put("remark", vo.getRemark());
            values.put("provinceCode", vo.getProvinceCode());
            values.put("cityCode", vo.getCityCode());
            values.put("slaveDistrict", vo.getSlaveDistrict());
            values.put("sourceId", vo.getSourceId());
            values.put("sourceName", vo.getSourceName());
            values.put("lrsj", vo.getLrsj());
            values.put("contact", vo.getContact());
            values.put("photo", vo.getP1());
            values.put("slt_photo", vo.getSlt1());
            values.put("last_bf_time", vo.getLastBfsj());
            // Product lists are stored as Gson JSON text. A null list is written as the text null,
            // which reads back as a null list.
            values.put("clcp_data", gson.toJson(vo.getClcpData()));
            values.put("zxcp_data", gson.toJson(vo.getZxcpData()));
            values.put("jpclcp_data", gson.toJson(vo.getJpclcpData()));
            values.put("jpzxcp_data", gson.toJson(vo.getJpzxcpData()));
            values.put("wphwly", vo.getWphwly());
            values.put("wpjtly", vo.getWpjtly());
            values.put("hzzt", vo.getCooperativeState());

            // These six column names must match the names read in findByName and findAll, or the
            // lists are lost on the round trip. The three wo_pin columns and the three jing_pin
            // columns each pair with their own getter and setter.
            values.put("wo_pin_da_jian_cu_xiao_pin_json", gson.toJson(vo.getJsonCxptr()));
            values.put("wo_pin_fan_li_json", gson.toJson(vo.getJsonProductFanLi()));
            values.put("wo_pin_nian_xiao_liang_json", gson.toJson(vo.getJsonYearSalesVolume()));
            values.put("jing_pin_da_jian_cu_xiao_pin_json", gson.toJson(vo.getJsonJzfCxptr()));
            values.put("jing_pin_fan_li_json", gson.toJson(vo.getJsonJingPinFanLi()));
            values.put("jing_pin_nian_xiao_liang_json", gson.toJson(vo.getJsonJingPinYearSalesVolume()));
            values.put("share_state", vo.getFxzt());
            // The share users are written as JSON and read back as ArrayList<Login>, so the
            // element type written must stay compatible with Login.
            values.put("share_user_ids", gson.toJson(vo.getFxrLogins()));
            // Null fields become SQL NULLs through ContentValues, which is why the read methods
            // check for empty or null strings before parsing.
            id = db.insert("fenjiu_khda_table", null, values);
        }
        return id;
    }
}
