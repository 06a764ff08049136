/*
 * Downloads the department list and replaces the copy stored through DeptDao. execute posts
 * progress, performs a blocking GET and maps the server's text replies or the parsed DeptVo list
 * onto the shared result. saveDepts always clears the stored departments first and then stores the
 * result JSON of the first list entry, so a nodata reply leaves the store empty.
 */
package com.ixlevel.login;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.ixlevel.chat.db.DeptDao;
import com.ixlevel.chat.domain.DeptVo;
import com.ixlevel.domain.RequestVo;
import com.ixlevel.login.domain.TaskStateVo;
import com.ixlevel.utils.HttpUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.SyncHttpClient;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 功能:部门数据加载任务
 */
public class DeptLoadTask implements TaskHandler<TaskStateVo>{
	private RequestVo request;
	private Context context;
	/**
	 * Filled by the callbacks during the synchronous get and returned by execute afterwards.
	 */
	private TaskStateVo result;
	public DeptLoadTask(RequestVo request,Context context){
		this.request=request;
		this.context=context;
	}
	@Override
	public TaskStateVo execute(TaskStateVo parameterVo, Handler handler) {
		if(handler!=null){
			Message msg=handler.obtainMessage(1000);
			msg.obj="正在加载部门数据...";
			handler.sendMessage(msg);
		}
		result = new TaskStateVo();
		SyncHttpClient client=HttpUtils.getSyncClient();
		client.get(request.url, request.params, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
				try {
					String json=new String(binaryData,"UTF-8");
					if(json.equals("fail")){
						//请求服务器失败
						result.state = TaskState.ERROR;
						result.msg="获取部门数据失败！";
					}else if(json.equals("nodata")){
						//服务器端没有部门数据
						result.state = TaskState.SUCCESS;
						result.msg="没有数据";
						//处理部门数据
						result=saveDepts(null);
					}else if(json.equals("noexist")){
						//手机号码没有注册
						result.state = TaskState.ERROR;
						result.msg="您的手机没有注册";
					}else{
						try{
							// Unchecked cast: the configured jsonParser must yield a List of
							// DeptVo, otherwise the exception lands in the catch below as a
							// parse-error result.
							List<DeptVo> depts=(List<DeptVo>) request.jsonParser.parse(json);
							//处理部门数据
							result=saveDepts(depts);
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
				// The status code is appended, e.g. 404 yields 加载部门数据失败404.
				result.msg="加载部门数据失败"+statusCode;
			}
		});
		return result;
	}
	
	/**
	 * 保存部门数据
	 * @param depts
	 * @return
	 */
	private TaskStateVo saveDepts(List<DeptVo> depts){
		if(depts==null){
			//服务器端没有数据
			depts=new ArrayList<DeptVo>();
		}
		DeptDao dao=new DeptDao(context);
		//删除部门数据
		dao.clearDepts();
		if(!depts.isEmpty()){
			// Only the first element is read; its getResultJson value is the whole payload handed
			// to DeptDao, and later elements are not looked at.
			String resultJson=depts.get(0).getResultJson();
			//存储部门数据
			dao.saveDepts(resultJson);
		}
		result.state = TaskState.SUCCESS;
		result.msg="加载部门数据成功！";
		return result;
	}

}
