/*
 * Fills address fields of a queued upload record by reverse-geocoding its latitude and longitude
 * through GeoCodeUtils. execute stores the record in dataInfo and chooses by type: type 4 gets
 * province, city, area and wz, type 6 gets address, and other types pass through. Results go into
 * both dataMap and params, and only when the target field is still empty and coordinates are
 * present. Nothing is written to the database here.
 */
package com.ixlevel.service.upload;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.ixlevel.domain.MyGeoCodeResult;
import com.ixlevel.login.TaskHandler;
import com.ixlevel.service.CoreService;
import com.ixlevel.utils.GeoCodeUtils;

import java.util.HashMap;

/**
 * 转换经纬度为地址.
 * 
 */
public class TaskGeocodeHanlder implements TaskHandler<CoreService.DataInfo>{

	private static final String TAG = TaskGeocodeHanlder.class.getName();
	private Context context;
	/**
	 * Holds the record being processed; execute sets it before either fill method runs.
	 */
	private CoreService.DataInfo dataInfo;
	
	public TaskGeocodeHanlder(Context context) {
		super();
		this.context = context;
	}

	@Override
	public CoreService.DataInfo execute(CoreService.DataInfo t, Handler handler) {
		if(t == null) return null;
		this.dataInfo = t;
		switch (t.type) {
		case 4:
			fillLocationFromCoords();
			break;
		case 6:
			fillAddressFromCoords();
			break;
		default:
			break;
		}
		return t;
	}
	
	/**
	 * 填充地址信息.
	 */
	private void fillAddressFromCoords() {
		HashMap<String, String> dataMap = dataInfo.dataMap;
		String address = dataMap.get("address");
		String latitude = dataMap.get("latitude");
		String longitude = dataMap.get("longitude");
		// Geocoding runs only when address is empty and both coordinates are set and not both "0".
		// For example, latitude "0" with longitude "116.4" is still geocoded.
		if (TextUtils.isEmpty(address) && !TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)
				&& ("0".equals(latitude) == false || "0".equals(longitude) == false)) {
			MyGeoCodeResult result = GeoCodeUtils.reverseGeocode(Double.valueOf(latitude),
					Double.valueOf(longitude));
			// A status of 0 is treated as success. A null result or any other status stores the
			// fixed placeholder text instead of an address.
			if (result != null && result.getStatus() == 0) {
				String semanticDescription = result.getResult().sematic_description;
				String locationDescribe = result.getResult().formatted_address;
				if (!TextUtils.isEmpty(semanticDescription)) {
					// The semantic description is appended directly after the formatted address,
					// with no separator.
					locationDescribe += semanticDescription;
				}
				dataInfo.params.put("address", locationDescribe);
				dataInfo.dataMap.put("address", locationDescribe);
			} else {
				dataInfo.params.put("address", "无位置信息");
				dataInfo.dataMap.put("address", "无位置信息");
			}
		}
	}

	/**
	 * 转换经纬度为所在的省、市、区和具体位置信息.
	 */
	private void fillLocationFromCoords() {
		HashMap<String, String> dataMap = dataInfo.dataMap;
		String wz = dataMap.get("wz");
		String latitude = dataMap.get("latitude");
		String longitude = dataMap.get("longitude");
		// Longitude at or above 180 and latitude at or above 90 are reset to "0" before the check
		// below. For example, latitude "95" with longitude "0" then counts as both zero, and no
		// lookup is made.
		if(!TextUtils.isEmpty(longitude) && Double.valueOf(longitude) >= 180) {
			longitude = "0";
		}
		if(!TextUtils.isEmpty(latitude) && Double.valueOf(latitude) >= 90) {
			latitude = "0";
		}
		if (TextUtils.isEmpty(wz) && !TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)
				&& ("0".equals(latitude) == false || "0".equals(longitude) == false)) {
			MyGeoCodeResult result = GeoCodeUtils.reverseGeocode(Double.valueOf(latitude),
					Double.valueOf(longitude));
			if (result != null && result.getStatus() == 0) {
				String semanticDescription = result.getResult().sematic_description;
				String locationDescribe = result.getResult().formatted_address;
				if (!TextUtils.isEmpty(semanticDescription)) {
					locationDescribe += semanticDescription;
				}
				// addressComponent.district is stored under the key area.
				dataInfo.dataMap.put("province", result.getResult().addressComponent.province);
				dataInfo.dataMap.put("city", result.getResult().addressComponent.city);
				dataInfo.dataMap.put("area", result.getResult().addressComponent.district);
				dataInfo.dataMap.put("wz", locationDescribe);
				dataInfo.params.put("province", result.getResult().addressComponent.province);
				dataInfo.params.put("city", result.getResult().addressComponent.city);
				dataInfo.params.put("area", result.getResult().addressComponent.district);
				dataInfo.params.put("wz", locationDescribe);
			} else {
				// On failure the same placeholder goes into all four fields, so wz is non-empty
				// afterwards and this method will not geocode the record again.
				dataInfo.dataMap.put("province","无位置信息");
				dataInfo.dataMap.put("city","无位置信息");
				dataInfo.dataMap.put("area","无位置信息");
				dataInfo.dataMap.put("wz","无位置信息");
				dataInfo.params.put("province","无位置信息");
				dataInfo.params.put("city","无位置信息");
				dataInfo.params.put("area","无位置信息");
				dataInfo.params.put("wz","无位置信息");
			}
		}
	}
}
