/*
 * Assigns a dataId to a queued upload record before it is sent. A record that already has a dataId
 * is returned unchanged. For record types 4 and 6 a new id is written into dataMap, params and the
 * stored row's JSON.
 */
package com.ixlevel.service.upload;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.domain.UploadVo;
import com.ixlevel.login.TaskHandler;
import com.ixlevel.service.CoreService;

import java.util.UUID;

/**
 * 添加UUID作为dataId.
 * 
 */
public class TaskAddUUIDHanlder implements TaskHandler<CoreService.DataInfo>{

	private static final String TAG = TaskAddUUIDHanlder.class.getName();
	private Context context;
	
	public TaskAddUUIDHanlder(Context context) {
		super();
		this.context = context;
	}

	@Override
	public CoreService.DataInfo execute(CoreService.DataInfo t, Handler handler) {
		if(t == null) return null;
		String dataId = "";
		dataId = t.dataMap.get("dataId");
		// A non-empty dataId means one was already assigned, so repeated runs keep the same id.
		if(!TextUtils.isEmpty(dataId)) {
			return t;
		}
		Gson gson = new Gson();
		UUID uuid = UUID.randomUUID();//使用随机数产生UUID主键
		dataId = BaseApplication.getInstance().getCurrentUserId();
		// The result has the form "<current user id>_<random UUID>".
		dataId = dataId + "_" + uuid.toString();
		ContentValues cv = new ContentValues();
		switch (t.type) {
		case 4:
		case 6:
			t.dataMap.put("dataId", dataId);
			t.params.put("dataId", dataId);
			cv.put("_data", gson.toJson(t.dataMap));
			break;
		default:
			break;
		}
		// Types other than 4 and 6 leave cv empty, so no database update is made for them.
		if(cv.size() > 0) {
			context.getContentResolver().update(UploadVo.Upload.CONTENT_URI, cv,
					"_id = ? ", new String[]{t.id + ""});
		}
		return t;
	}
	
	
}
