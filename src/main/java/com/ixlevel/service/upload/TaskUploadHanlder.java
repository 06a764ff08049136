/*
 * Posts one queued upload record to the server at a fixed base address plus the record's path,
 * then reacts to the asynchronous result. execute() strips some keys from the params, starts the
 * post and returns at once. The callbacks update the record's state and progress and notify the
 * shared observer list. On a success-looking response they delete the queue row and run per-type
 * follow-up in handleResult. On failure they may bump retry_count and call handleFailure. Both
 * follow-ups can broadcast an intent and post messages to the Handler saved by the latest
 * execute() call.
 */
package com.ixlevel.service.upload;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.ixlevel.domain.UploadVo;
import com.ixlevel.login.TaskHandler;
import com.ixlevel.service.CoreService;
import com.ixlevel.utils.HttpUtils;
import com.ixlevel.work.plan.parser.GetWorkPlanRequest;
import com.ixlevel.work.plan.parser.ProgressResponseParser;
import com.ixlevel.work.plan.db.WorkPlanDao;
import com.ixlevel.work.plan.db.WorkProgressDao;
import com.ixlevel.work.plan.domain.WorkPlanVo;
import com.ixlevel.work.plan.domain.WorkProgress;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.xjh.location.utils.LogUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends one queued record to the server, tracks its progress and outcome in the DataInfo, reports
 * to the static observers and broadcasts "com.ixlevel.uploadReceiver" intents.
 */
public class TaskUploadHanlder implements TaskHandler<CoreService.DataInfo> {
	private static final String TAG = TaskUploadHanlder.class.getName();
	/**
	 * Static, so every instance and every upload reports to the same listeners. All access
	 * synchronizes on this list, and listeners run while the lock is held, so a listener that
	 * blocks stalls every add, remove and notify.
	 */
	private static ArrayList<UploadObserver> observers = new ArrayList<UploadObserver>();
	private Context context;
	/**
	 * Overwritten on each execute() call and read later from the callbacks, so when uploads
	 * overlap on one instance, the latest call's Handler receives the messages for all of them.
	 */
	private Handler handler; 
	private long lastProgressTime = 0;    //上次进度时间
	/**
	 * Last percent reported to observers; onProgress compares against it to send one progress
	 * notification per percent change, and onStart resets it.
	 */
	private int lastPercent = 0;   //上次进度百分比
	
	public TaskUploadHanlder(Context context){
		this.context = context;
	}
	
	public static void addObserver(UploadObserver observer) {
		synchronized (observers) {
			// Adding an observer that is already present (by equals) is a no-op, so nothing is
			// notified twice.
			if(!observers.contains(observer))
			observers.add(observer);
		}
	}

	public static void removeObserver(UploadObserver observer) {
		synchronized (observers) {
			if (observers.contains(observer))
				observers.remove(observer);
		}
	}

	public static void notifyObservers(CoreService.DataInfo dataInfo) {
		synchronized (observers) {
			for (UploadObserver listener : observers) {
				listener.onUploadStateChanged(dataInfo);
			}
		}
	}
	
	/**
	 * Calls onUploadProgress, not onUploadStateChanged; execute() uses it only for progress ticks.
	 */
	public static void notifyObserversFinished(CoreService.DataInfo dataInfo) {
		synchronized (observers) {
			for (UploadObserver listener : observers) {
				listener.onUploadProgress(dataInfo);
			}
		}
	}

	@Override
	public CoreService.DataInfo execute(final CoreService.DataInfo dataInfo,Handler handler) {
		// Null input returns null before any request, so no callbacks ever fire.
		if (dataInfo == null) return null;
		this.handler = handler;
			String serverAddr = "http://server.example:8089";
			String module_method = dataInfo.path;
			// The path is appended directly to the base address, so it has to begin with a slash
			// to form a valid URL.
			String action = serverAddr + module_method;
			// Removing these keys mutates dataInfo.params itself, so the keys are gone from the
			// caller's object as well as from the request.
			dataInfo.params.remove("clzp");
			dataInfo.params.remove("xyImages");
			dataInfo.params.remove("khbf_shou_ju_images");
			dataInfo.params.remove("khbf_ddhd_content");
			LogUtils.logObject("上传地址："+action);
			LogUtils.logObject("上传参数："+dataInfo.params.toString());
			// execute() returns dataInfo after starting the post; later state changes arrive only
			// through the callbacks below.
			HttpUtils.getSyncClient().post(context, action, dataInfo.params, new AsyncHttpResponseHandler() {
				@Override
				public void onProgress(long bytesWritten, long totalSize) {
					super.onProgress(bytesWritten, totalSize);
					// Logs only when the last byte is written, e.g. 2048 of 2048.
					if(bytesWritten==totalSize){
						LogUtils.logObject("上传完成时间"+System.currentTimeMillis());
					}
					dataInfo.state = UploadObserver.State.LOADING;
					// Example: ticks at 10%, 10%, 11% after a reset to 0 give two notifications,
					// at 10 and at 11.
					int percent = dataInfo.updateProgress(bytesWritten, totalSize);
					if(lastPercent!=percent){
						notifyObserversFinished(dataInfo);
						lastPercent = percent;
					}
					
				};
				
				@Override
				public void onRetry(int retryNo) {
					super.onRetry(retryNo);
					dataInfo.state = UploadObserver.State.RETRY;
					// Progress is zeroed so observers see the retry start from 0 instead of the
					// stale percent.
					dataInfo.bytesWritten = 0;
					dataInfo.percent = 0;
					notifyObservers(dataInfo);
				};

				@Override
				public void onStart() {
					 super.onStart();
					 // Reset per request so a percent left over from an earlier upload on this
					 // instance does not hide the first change of this one.
					 lastPercent = 0;
					 lastProgressTime = 0;
					 dataInfo.state = UploadObserver.State.STARTED;
					 notifyObservers(dataInfo);
					 Intent intent = new Intent("com.ixlevel.uploadReceiver").putExtra("type", dataInfo.type).putExtra("state", "start")
					            .putExtra("_id", dataInfo.id).putExtra("info_id", dataInfo.infoId);
					  sendBroadcastIntent(intent); 
				  }
				@Override
				public void onSuccess(int statusCode, Header[] headers,byte[] arg2) {
					LogUtils.logObject("上传结束时间："+System.currentTimeMillis());
					// If decoding fails, the response stays empty and falls into the failure
					// branch below.
					String response = "";
					try {
						response = new String(arg2,"UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					// A match is by substring anywhere in the raw body, so any body containing one
					// of these three words counts as success.
					if (response.contains("success") || response.contains("OK") || response.contains("ok")) {
						// 删除upload数据
						context.getContentResolver().delete(UploadVo.Upload.CONTENT_URI, "_id = ? ", new String[]{String.valueOf(dataInfo.id)});
						dataInfo.state = UploadObserver.State.SUCCESS;
						// Runs before notifyObservers, so observers see SUCCESS only after local
						// saves, file deletion and the broadcast.
						handleResult(dataInfo,response);
						notifyObservers(dataInfo);
					} else {
						// Types 10 and 11 end with no state change or notification. Type 0 goes to
						// handleFailure without touching retry_count, state or observers. Every
						// other type records a failed attempt.
						switch (dataInfo.type) {
						case 10:
						case 11:
							break;
						case 0:
							handleFailure(dataInfo);
							return;
						default:
							// Only the stored column is incremented, e.g. retryCount 2 is written
							// as 3; dataInfo.retryCount keeps 2.
							int retryCount = dataInfo.retryCount + 1;
							ContentValues cv = new ContentValues();
					        cv.put("retry_count", retryCount);
					        context.getContentResolver().update(UploadVo.Upload.CONTENT_URI, cv, "_id = ? ", new String[]{dataInfo.id+""}); 
					        dataInfo.state = UploadObserver.State.FAILURE;
					        handleFailure(dataInfo);
							notifyObservers(dataInfo);
							return;
						}
						
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,byte[] arg2, Throwable arg3) {
					String response = "";
					if(arg2!=null){
						try {
							response = new String(arg2,"UTF-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
					// HTTP errors follow the same three-way split as an unrecognised body in
					// onSuccess.
					switch (dataInfo.type) {
					case 10:
					case 11:
						break;
					case 0:
						handleFailure(dataInfo);
						return;
					default:
						int retryCount = dataInfo.retryCount + 1;
						ContentValues cv = new ContentValues();
				        cv.put("retry_count", retryCount);
				        context.getContentResolver().update(UploadVo.Upload.CONTENT_URI, cv, "_id = ? ", new String[]{dataInfo.id+""}); 
				        dataInfo.state = UploadObserver.State.FAILURE;
				        handleFailure(dataInfo);
						notifyObservers(dataInfo);
						return;
					}
				}
			});
		return dataInfo;
	}
	
	/**
	 * Per-type follow-up after success: builds an intent where the type has one and broadcasts it.
	 * Types 7 and 9 delete local rows and leave the intent null, so nothing is broadcast. Unknown
	 * types do nothing.
	 */
	private void handleResult(CoreService.DataInfo dataInfo, String response) {
		Intent intent = null;
		switch (dataInfo.type) {
		case 1:
		case 8:
			// The intent stays null, and nothing is broadcast, when the response cannot be parsed
			// into a plan.
			intent = parseWorkPlanResult(dataInfo, response, intent);
			break;
		case 2:
			intent = parseWorkProgressResult(dataInfo, response, intent);
			break;
		case 3:
			intent = new Intent();
			intent.setAction("com.ixlevel.uploadReceiver");
			intent.putExtra("type", 3);
			intent.putExtra("_id", dataInfo.id);
			intent.putExtra("state", "success");
			//删除文件
			deleteFiles(dataInfo.files);
			break;
		case 4:
			intent = new Intent();
			intent.setAction("com.ixlevel.uploadReceiver");
			intent.putExtra("type", 4);
			intent.putExtra("_id", dataInfo.id);
			intent.putExtra("state", "success");
			//删除文件
			deleteFiles(dataInfo.files);
			// The handler is the one given to the latest execute() call; it must not be null for
			// types 4, 5, 6, 12 and 13.
			handler.obtainMessage(102, "客户拜访提交成功！").sendToTarget();
			break;
		case 5:
			intent = new Intent();
			intent.setAction("com.ixlevel.uploadReceiver");
			intent.putExtra("type", 5);
			intent.putExtra("state", "success");
			intent.putExtra("_id", dataInfo.id);
			handler.obtainMessage(102, "资料发送成功！").sendToTarget();
			break;
		case 6:
			intent = new Intent();
			intent.setAction("com.ixlevel.uploadReceiver");
			intent.putExtra("type", 6);
			intent.putExtra("_id", dataInfo.id);
			intent.putExtra("state", "success");
			//删除文件
			deleteFiles(dataInfo.files);
			handler.obtainMessage(102, "信息采集上传成功！").sendToTarget();
			break;
		case 7:
			// Type 7 removes the local plan row by infoId and sends no broadcast or message.
			new WorkPlanDao(context).delete(dataInfo.infoId);
			break;
		case 9:
			new WorkProgressDao(context).delete(dataInfo.infoId);
			break;
		case 12:
			intent = new Intent();
			intent.setAction("com.ixlevel.uploadReceiver");
			intent.putExtra("type", 12);
			intent.putExtra("_id", dataInfo.id);
			intent.putExtra("state", "success");
			handler.obtainMessage(102, "客户随笔提交成功！").sendToTarget();
			break;
		case 13:
			intent = new Intent();
			intent.setAction("com.ixlevel.uploadReceiver");
			intent.putExtra("type", 13);
			intent.putExtra("_id", dataInfo.id);
			intent.putExtra("state", "success");
			handler.obtainMessage(102, "订单提交成功！").sendToTarget();
			break;
		case 14:
			intent = new Intent();
			intent.setAction("com.ixlevel.uploadReceiver");
			intent.putExtra("type",dataInfo.type);
			intent.putExtra("_id", dataInfo.id);
			intent.putExtra("state", "success");
			//删除文件
			deleteFiles(dataInfo.files);
			break;				
		default:
			break;
		}
		sendBroadcastIntent(intent);
	}

	private void deleteFiles(List<File> files) {
		// A null or empty list returns at once; null or missing entries are skipped and delete
		// results are not checked.
		if (files==null || files.isEmpty()) return;
		for (File file : files) {
			if (file != null && file.exists())
				file.delete();
		}
	}

	/**
	 * Expects a JSON object with string fields "state" and "data". A missing field throws
	 * JSONException, and the intent passed in (null) is returned. The first parsed progress entry
	 * is saved locally under infoId. An empty list makes get(0) throw, which the inner catch
	 * absorbs, so no intent is built.
	 */
	private Intent parseWorkProgressResult(CoreService.DataInfo dataInfo, String response,
			Intent intent) {
		String data;
		try {
			JSONObject jsonObject = new JSONObject(response);
			// Value unused; the call only requires the field to exist.
			jsonObject.getString("state");
			data = jsonObject.getString("data");
			ProgressResponseParser parser = new ProgressResponseParser();
			try {
				List<WorkProgress> workProgress = parser.parse(data);
				if(workProgress==null) return intent;
				WorkProgress workProgress2 = workProgress.get(0);
				// 将返回的progress插入数据库
				WorkProgressDao dao = new WorkProgressDao(context);
				workProgress2.setLocal_id(dataInfo.infoId);
				dao.save(workProgress2);
				intent = new Intent();
				intent.setAction("com.ixlevel.uploadReceiver");
				intent.putExtra("type", 2);
				intent.putExtra("state", "success");
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return intent;
	}

	/**
	 * Same flow as parseWorkProgressResult for plans. A null first entry also returns without
	 * saving. The broadcast carries the record's own type, 1 or 8.
	 */
	private Intent parseWorkPlanResult(CoreService.DataInfo dataInfo, String response,Intent intent) {
		String data;
		try {
			JSONObject jsonObject = new JSONObject(response);
			jsonObject.getString("state");
			data = jsonObject.getString("data");
			GetWorkPlanRequest request = new GetWorkPlanRequest();
			try {
				List<WorkPlanVo> workPlans = request.parse(data);
				if(workPlans==null) return intent;
				WorkPlanVo workPlan = workPlans.get(0);
				if(workPlan==null) return intent;
				// 将返回的计划插入数据库
				WorkPlanDao dao = new WorkPlanDao(context);
				workPlan.setLocal_id(dataInfo.infoId);
				dao.save(workPlan);
				intent = new Intent();
				intent.setAction("com.ixlevel.uploadReceiver");
				intent.putExtra("type",dataInfo.type);
				intent.putExtra("state", "success");
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return intent;
	}

	/**
	 * 发送失败回执
	 */
	private void handleFailure(CoreService.DataInfo dataInfo) {
		Intent intent = null;
		ContentValues cv = new ContentValues();
		// Type 0 deletes the queue row only when dataMap's locType equals "jz"; otherwise the row
		// stays queued. Types 1, 8 and 2 set the local row's _state to -2 and broadcast "fail".
		// Type 3 deletes the queue row and posts a message. Other types do nothing.
		switch (dataInfo.type) {
		case 0:
			if("jz".equals(dataInfo.dataMap.get("locType"))){
				context.getContentResolver().delete(UploadVo.Upload.CONTENT_URI, "_id = ? ", new String[]{String.valueOf(dataInfo.id)});
			}
			break;
		case 1:
		case 8:
			WorkPlanDao dao = new WorkPlanDao(context);
	        cv.clear();
	        cv.put("_state", -2);
	        dao.update(dataInfo.infoId, cv);
	        
			intent = new Intent();
			intent.setAction("com.ixlevel.uploadReceiver");
			intent.putExtra("type",dataInfo.type);
			intent.putExtra("state", "fail");
			break;
		case 2:
			WorkProgressDao dao1 = new WorkProgressDao(context);
			cv.clear();
			cv.put("_state", -2);
			dao1.update(dataInfo.infoId, cv);
			intent = new Intent();
			intent.setAction("com.ixlevel.uploadReceiver");
			intent.putExtra("type",2);
			intent.putExtra("state", "fail");
			break;
		case 3:
			context.getContentResolver().delete(UploadVo.Upload.CONTENT_URI, "_id = ? ", new String[]{String.valueOf(dataInfo.id)});
			handler.obtainMessage(102, "发送失败！").sendToTarget();
			break;
		default:
			break;
		}
		sendBroadcastIntent(intent);
	}
	
	/**
	 * A null intent is ignored, so callers can pass the result of a switch where some cases build
	 * none.
	 */
	protected void sendBroadcastIntent(Intent intent) {
		if(intent!=null) context.sendBroadcast(intent);
	}
}
