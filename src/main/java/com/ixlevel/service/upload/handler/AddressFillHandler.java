/*
 * Fills location text into an upload record's JSON parameters by reverse geocoding its latitude
 * and longitude when no address is stored. execute keeps the record in the dao field and picks a
 * helper by record type. Each helper reads that field, parses the parameters as a string map,
 * calls GeoCodeUtils.reverseGeocode, writes the results back as JSON and returns the same record.
 * Other record types pass through unchanged, and a null record yields null.
 */
package com.ixlevel.service.upload.handler;

import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.ixlevel.chat.db.UploadOffDao;
import com.ixlevel.domain.MyGeoCodeResult;
import com.ixlevel.login.TaskHandler;
import com.ixlevel.utils.GeoCodeUtils;

import java.util.HashMap;

import xin.lsxjh.baselibrary.utils.GsonUtils;

/**
 * 地址填充器
 */
public class AddressFillHandler implements TaskHandler<UploadOffDao> {
    private static final String TAG = "com.ixlevel.service.upload.a.a";

    /**
     * Set by execute before either helper runs; the helpers reach the record only through this
     * field, so they must not be called on their own.
     */
    private UploadOffDao dao;

    @Override
    public UploadOffDao execute(UploadOffDao data, Handler handler) {
        if (data == null)
            return null;

        dao = data;
        int type = data.getType();

        // Old visit records get province, city and area plus address text; both collection types
        // get only the address field.
        switch (type) {
            case UploadOffDao.TYPE_SEND_KHBF_OLD:
                data = fillRegionFromCoordinates();
                break;
            case UploadOffDao.TYPE_SEND_XXCJ:
            case UploadOffDao.TYPE_SEND_XXCJ_V2:
                data = fillAddressFromCoordinates();
                break;
            default:
                break;
        }
        return data;
    }

    // 填充省市县
    private UploadOffDao fillRegionFromCoordinates() {
        HashMap<String, String> paramsMap = GsonUtils.fromJson(dao.getParamsJson(), new TypeToken<HashMap<String, String>>() {
        }.getType());
        String address = paramsMap.get("");
        String latitude = paramsMap.get("latitude");
        String longitude = paramsMap.get("longitude");

        // 经纬度矫正
        if (!TextUtils.isEmpty(longitude) && Double.valueOf(longitude) >= 180)
            longitude = "0";
        // Out-of-range values become "0": longitude 181.5 or latitude 95 turns into "0". These
        // corrected strings only decide whether to geocode and are never written back to the map.
        // A non-numeric value throws NumberFormatException out of execute.
        if (!TextUtils.isEmpty(latitude) && Double.valueOf(latitude) >= 90)
            latitude = "0";

        // Geocoding runs only when no address text is stored, both coordinates are present, and
        // they are not both "0". For example, latitude "0" with longitude "116.4" still qualifies.
        if (TextUtils.isEmpty(address) && !TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude) && (!"0".equals(latitude) || !"0".equals(longitude))) {
            MyGeoCodeResult result = GeoCodeUtils.reverseGeocode(Double.valueOf(latitude), Double.valueOf(longitude));

            // A null result or a non-zero status blanks the region fields, so the record is still
            // saved with empty values.
            if (result == null || result.getStatus() != 0) {
                paramsMap.put("province", "");
                paramsMap.put("city", "");
                paramsMap.put("area", "");
                paramsMap.put("", "");
            } else {
                String addressDescript = result.getResult().sematic_description;
                // The semantic description, when present, is appended with no separator: formatted
                // "A Road" and description "near B" give "A Roadnear B".
                String addressInfo = TextUtils.isEmpty(addressDescript) ? result.getResult().formatted_address : result.getResult().formatted_address + addressDescript;

                paramsMap.put("province", result.getResult().addressComponent.province);
                paramsMap.put("city", result.getResult().addressComponent.city);
                paramsMap.put("area", result.getResult().addressComponent.district);
                paramsMap.put("", addressInfo);
            }
        }

        // Serialization runs even when no lookup happened, so the stored JSON is always rewritten
        // from the parsed map.
        String paramsJson = GsonUtils.toJson(paramsMap);
        dao.setParamsJson(paramsJson);
        return dao;
    }

    // 填充地址信息
    private UploadOffDao fillAddressFromCoordinates() {
        HashMap<String, String> paramsMap = GsonUtils.fromJson(dao.getParamsJson(), new TypeToken<HashMap<String, String>>() {
        }.getType());
        String address = paramsMap.get("address");
        String latitude = paramsMap.get("latitude");
        String longitude = paramsMap.get("longitude");
        // Same gate as the region helper but without range correction, and the result goes only to
        // the "address" key. A failed lookup stores an empty string there.
        if (TextUtils.isEmpty(address) && !TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude) && (!"0".equals(latitude) || !"0".equals(longitude))) {
            MyGeoCodeResult result = GeoCodeUtils.reverseGeocode(Double.valueOf(latitude), Double.valueOf(longitude));

            if (result == null || result.getStatus() != 0) {
                paramsMap.put("address", "");
            } else {
                String addressDescript = result.getResult().sematic_description;
                String addressInfo = TextUtils.isEmpty(addressDescript) ? result.getResult().formatted_address : result.getResult().formatted_address + addressDescript;
                paramsMap.put("address", addressInfo);
            }
        }

        String paramsJson = GsonUtils.toJson(paramsMap);
        dao.setParamsJson(paramsJson);
        return dao;
    }
}
