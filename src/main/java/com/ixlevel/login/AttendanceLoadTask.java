/*
 * Fetches attendance-time settings from the server and passes them to AttendanceAlarms, but only
 * while the function_KaoQing flag in the functionConfig preferences is on. execute posts a
 * progress message and then issues a blocking GET. It maps the plain-text replies fail, nodata and
 * noexist, or a parsed KqDateVo, onto the shared result field, which the callbacks fill before
 * execute returns it.
 */
package com.ixlevel.login;

import android.content.Context;
import android.content.SharedPreferences.Editor;
import android.os.Handler;
import android.os.Message;

import com.ixlevel.domain.KqDateVo;
import com.ixlevel.domain.RequestVo;
import com.ixlevel.login.domain.TaskStateVo;
import com.ixlevel.utils.AttendanceAlarms;
import com.ixlevel.utils.HttpUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.SyncHttpClient;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

/**
 * 功能:考勤时间数据加载任务
 */
public class AttendanceLoadTask implements TaskHandler<TaskStateVo>{
	/**
	 * Supplies url, params and jsonParser; the parser must return a KqDateVo or the cast below
	 * fails into the parse-error branch.
	 */
	private RequestVo request;
	private Context context;
	private Editor editor;
	/**
	 * Written by the callbacks and returned by execute, so the caller sees whatever state and msg
	 * the last callback left.
	 */
	private TaskStateVo result;
	public AttendanceLoadTask(RequestVo request,Context context,Editor editor){
		this.request=request;
		this.context=context;
		this.editor=editor;
	}
	@Override
	public TaskStateVo execute(TaskStateVo parameterVo, Handler handler) {
		if(handler!=null){
			// handler may be null, in which case no progress is shown; the text travels in
			// msg.obj.
			Message msg=handler.obtainMessage(1000);
			msg.obj="正在加载考勤设置...";
			handler.sendMessage(msg);
		}
		result =new TaskStateVo();
		// Runs after FunctionLoadTask, so the flag it has just stored decides.
		if(!context.getSharedPreferences("functionConfig",Context.MODE_PRIVATE).getBoolean("function_KaoQing",false)){
			// With the feature off, success is reported without any request, so no alarms are
			// applied and hasKQ_DATE is not written.
			result.state = TaskState.SUCCESS;
			return result;
		}
		SyncHttpClient client=HttpUtils.getSyncClient();
		client.get(request.url, request.params, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
				try {
					String json=new String(binaryData,"UTF-8");
					if(json.equals("fail")){
						//请求服务器失败
						result.state = TaskState.ERROR;
						result.msg="获取考勤数据失败！";
					}else if(json.equals("nodata")){
						//服务器端没有考勤数据
						result.state = TaskState.SUCCESS;
						result.msg="没有数据";
						//处理考勤时间数据
						result=applyAttendanceSettings(null);
					}else if(json.equals("noexist")){
						//手机号码没有注册
						result.state = TaskState.ERROR;
						result.msg="您的手机没有注册";
					}else{
						try{
							KqDateVo date=(KqDateVo) request.jsonParser.parse(json);
							//处理考勤时间数据
							result=applyAttendanceSettings(date);
						}catch(Exception e){
							e.printStackTrace();
							result.state = TaskState.ERROR;
							result.msg="解析服务器数据错误！";
						}
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,byte[] binaryData, Throwable error) {
				if (binaryData != null) {
					try {
						new String(binaryData, "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				result.state=TaskState.ERROR;
				// The status code is appended, e.g. 500 yields 加载考勤时间失败500.
				result.msg="加载考勤时间失败"+statusCode;
			}
		});
		return result;
	}
	
	private void saveFlag(String key, boolean value) {
		editor.putBoolean(key, value);
		editor.commit();
	}
	
	/**
	 * Hands date, null on nodata, to AttendanceAlarms, commits hasKQ_DATE=true and returns the
	 * same shared result marked successful.
	 */
	private TaskStateVo applyAttendanceSettings(KqDateVo date){
		AttendanceAlarms.applyAttendance(context, date);
		saveFlag("hasKQ_DATE", true);
		result.state = TaskState.SUCCESS;
		result.msg="加载考勤时间成功！";
		return result;
	}
}
