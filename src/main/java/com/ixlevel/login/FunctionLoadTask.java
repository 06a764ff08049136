/*
 * Loads the feature list that switches app modules on or off, skipping the download when the
 * server's feature flag equals the one saved locally. execute first calls needsUpdate, a blocking
 * request that reads the server flag into the flag field; result.obj then tells the caller whether
 * a download was attempted. On download, applyFeatures saves that flag, stores the list in
 * BaseApplication, resets the known feature booleans to false and sets true only for titles
 * present. setEditor, setRequest and setContext must be called before execute, since it uses all
 * three.
 */
package com.ixlevel.login;

import android.content.Context;
import android.content.SharedPreferences.Editor;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ixlevel.base.BaseApplication;
import com.ixlevel.domain.RequestVo;
import com.ixlevel.login.domain.TaskStateVo;
import com.ixlevel.utils.GeoCodeUtils;
import com.ixlevel.utils.HttpUtils;
import com.ixlevel.utils.UserListConfigUtils;
import com.ixlevel.work.domain.FeaturesVo;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.xjh.location.utils.LogUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 功能:功能点数据加载任务
 */
public class FunctionLoadTask implements TaskHandler<TaskStateVo>{
	private RequestVo request;
	private Context context;
	private TaskStateVo result;
	/**
	 * Receives the function_* booleans and the first key; each save commits immediately.
	 */
	private Editor editor;
	/**
	 * Server flag read by needsUpdate and saved by applyFeatures; it stays null when the flag
	 * reply has no flag key or the request fails.
	 */
	private String flag;
	/**
	 * @param editor the editor to set
	 */
	public void setEditor(Editor editor) {
		this.editor = editor;
	}
	public void setRequest(RequestVo request){
		this.request=request;
	}
	public Context getContext() {
		return context;
	}
	public void setContext(Context context) {
		this.context = context;
	}
	@Override
	public TaskStateVo execute(TaskStateVo parameterVo, Handler handler) {
		if(handler!=null){
			Message msg=handler.obtainMessage(1000);
			msg.obj="正在加载功能点...";
			handler.sendMessage(msg);
		}
		result = new TaskStateVo();
		SyncHttpClient client=HttpUtils.getSyncClient();
		// A false answer covers both an unchanged flag and a null client; obj=false tells the
		// caller nothing was reloaded, and the stored feature booleans keep their previous values.
		if(!needsUpdate(client)){
			result.obj=false;
			result.state = TaskState.SUCCESS;
			result.msg="更新功能点成功！";
			return result;
		}
		// Set before the request, so obj stays true even if the download then fails.
		result.obj=true;
		client.get(request.url, request.params, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
				try {
					String json=new String(binaryData,"UTF-8");
					if(json.equals("fail")){
						//请求服务器失败
						result.state = TaskState.ERROR;
						result.msg="获取功能数据失败！";
					}else if(json.equals("nodata")){
						//服务器端没有功能数据
						result.state = TaskState.SUCCESS;
						result.msg="没有数据";
						//处理功能点数据
						result=applyFeatures(null);
					}else if(json.equals("noexist")){
						//手机号码没有注册
						result.state = TaskState.ERROR;
						result.msg="您的手机没有注册";
					}else{
						try{
							// Unchecked cast: jsonParser must return a List of FeaturesVo,
							// otherwise the exception lands in the catch below.
							List<FeaturesVo> features=(List<FeaturesVo>) request.jsonParser.parse(json);
							//处理功能点数据
							result=applyFeatures(features);
							// The raw JSON is saved only after applyFeatures returns without
							// throwing; an exception from either step yields the parse-error
							// result.
							BaseApplication.getInstance().saveFunctions(json);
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
				result.msg="加载功能点失败"+statusCode;
			}
		});
		return result;
	}
	
	/**
	 * 是否需要更新功能点
	 * @param client
	 * @return
	 */
	private boolean needsUpdate(SyncHttpClient client) {
		// A one-element array lets the anonymous callback set the answer; this works because
		// SyncHttpClient runs the callback before get returns.
		final boolean[] flag={false};
		if(client==null){
			return flag[0];
		}
		RequestParams params=new RequestParams();
		params.put("login", BaseApplication.getInstance().getCurrentUserId());
		// The reply must be a JSON object, e.g. {"flag":"7"} against a stored "7" leaves flag[0]
		// false, while a stored "6" or an empty stored flag makes it true.
		client.get("http://api.example:8089/Platform/MobileFeature/mobile/SendSjGndBdFlag.aspx", params, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] binaryData) {
				try{
					String result=new String(binaryData,"UTF-8");
			    	LogUtils.logObject("功能点标志是："+result);
					JSONObject json=new JSONObject(result);
					if(json.has("flag")){
						//有数据
						FunctionLoadTask.this.flag=json.getString("flag");
						String oldFlag=UserListConfigUtils.getInstance(FunctionLoadTask.this.context).getFunctionFlag();
						if(TextUtils.isEmpty(oldFlag)||!oldFlag.equals(FunctionLoadTask.this.flag)){
							//更新功能点
							flag[0]=true;
						}
					}else{
						// No flag key means no update; a reply that is not valid JSON throws and
						// also leaves false.
						flag[0]=false;
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] binaryData,
					Throwable error) {
				// A failed flag request makes execute download the features anyway.
				flag[0]=true;
			}
			
		});
		return flag[0];
	}
	
	/**
	 * 应用功能点设置
	 * @param features
	 * @return
	 */
	private TaskStateVo applyFeatures(List<FeaturesVo> features){
		//保存标志
		UserListConfigUtils.getInstance(context).setFunctionFlag(flag);
		// nodata arrives as null; the empty list still runs resetFeatureFlags below, leaving every
		// known feature off.
		if(features==null){
			features=new ArrayList<FeaturesVo>();
		}
		BaseApplication.getInstance().setFeatures(features);
		// Resetting must come before the loop so features missing from this list end up false;
		// each matching title then flips only its own key.
		resetFeatureFlags();
		// Titles are compared exactly; a title that matches no branch sets no flag.
		for(FeaturesVo feature:features){
			String title=feature.getFeature();
			if("客户拜访".equals(title)){
				saveFeatureFlag("function_khbf", true);
			}
			else if("信息采集".equals(title)){
				saveFeatureFlag("function_xxjc", true);
			}
			else if("资料库".equals(title)){
				saveFeatureFlag("function_dataBase", true);
			}
			else if("下属工作".equals(title)){
				saveFeatureFlag("function_subordinate_task", true);
			}
			else if("公告".equals(title)){
				saveFeatureFlag("function_Noteice", true);
			}
			else if("考勤".equals(title)){
				saveFeatureFlag("function_KaoQing", true);
			}
			else if("工作日报".equals(title)){
				saveFeatureFlag("function_gzzj", true);
			}else if("定位".equals(title)){
				saveFeatureFlag("function_lbs", true);
				// Turning on 定位 also starts location updates right away, using the context given
				// to setContext.
				GeoCodeUtils.startLocation(getContext());
			}
			else if("客户档案".equals(title)){
				saveFeatureFlag("function_KeHuDangAn", true);
			}
			else if("计划".equals(title)){
				saveFeatureFlag("function_workplan", true);
			}
			else if("客户拜访".equals(title)){
				saveFeatureFlag("function_khbf", true);
			}else if("申请".equals(title)){
				saveFeatureFlag("function_shenqing", true);
			}
			else if("审批".equals(title)){
				saveFeatureFlag("function_shenpi", true);
			}
			else if("订单管理".equals(title)){
				saveFeatureFlag("function_sale", true);
			}
			else if("订单报表".equals(title)){
				saveFeatureFlag("function_dingdanbaobiao", true);
			}else if("终端库存".equals(title)){
				saveFeatureFlag("function_zhongduan_kucun", true);
			}
			else if("任务".equals(title)){
				saveFeatureFlag("function_Task", true);
			}else if("我的数据".equals(title)){
				// The key includes a trailing space, the same spelling resetFeatureFlags writes,
				// so any reader must look it up with that space.
				saveFeatureFlag("function_wo_shu_ju_tong_ji ", true);
			}else if("部门数据".equals(title)){
				saveFeatureFlag("function_bm_shu_ju_tong_ji", true);
			}else if("待办事项".equals(title)){
				saveFeatureFlag("function_dai_ban_shi_xiang", true);
			}
			else if("商品库存".equals(title)){
				saveFeatureFlag("function_shang_ping_ku_cun", true);
			}else if("出库入库".equals(title)){
				saveFeatureFlag("function_chu_ku_ru_ku", true);
			}else if("会议培训".equals(title)){
				saveFeatureFlag("function_hui_yi", true);
			}else if("费用核查".equals(title)){
				saveFeatureFlag("function_fang_an_deng_ji", true);
			}else if("地堆费用核查".equals(title)){
				saveFeatureFlag("function_fang_an_deng_ji_di_dui", true);
			}else if("解除绑定权限".equals(title)){
				saveFeatureFlag("function_jie_chu_bang_ding", true);
			}else if("事宴推广方案".equals(title)){
				saveFeatureFlag("function_shi_chang_fang_an_yan_xi", true);
			}else if("事宴推广核查".equals(title)){
				saveFeatureFlag("function_shi_chang_fang_an_yan_xi_he_xiao", true);
			}else if("品鉴会方案".equals(title)){
				saveFeatureFlag("function_shi_chang_fang_an_pin_jian_hui", true);
			}else if("品鉴会核查".equals(title)){
				saveFeatureFlag("function_shi_chang_fang_an_pin_jian_hui_he_xiao", true);
			}
		}
		result.state = TaskState.SUCCESS;
		result.msg="加载功能点成功！";
		return result;
	}
	
	/**
	 * 设置功能点标志为false
	 */
	private void resetFeatureFlags() {
		// Writes false for the known keys in one batch with a single commit at the end; first is
		// cleared here too.
		editor.putBoolean("first", false);
		editor.putBoolean("function_lbs", false);
		editor.putBoolean("function_Task", false);
		editor.putBoolean("function_Noteice", false);
		editor.putBoolean("function_KaoQing", false);
		editor.putBoolean("function_KeHuDangAn", false);
		
		editor.putBoolean("function_dataBase", false);
		editor.putBoolean("function_gzzj", false);
		editor.putBoolean("function_xxjc", false);
		editor.putBoolean("function_khbf", false);
		editor.putBoolean("function_subordinate_task", false);
		editor.putBoolean("function_workplan", false);
		editor.putBoolean("function_sale",false);
		editor.putBoolean("function_shenqing",false);
		editor.putBoolean("function_shenpi",false);
		
		editor.putBoolean("function_dingdanbaobiao",false);
		editor.putBoolean("function_zhongduan_kucun",false);
		editor.putBoolean("function_Task",false);
		editor.putBoolean("function_wo_shu_ju_tong_ji ", false);
		editor.putBoolean("function_bm_shu_ju_tong_ji", false);
		editor.putBoolean("function_dai_ban_shi_xiang", false);
		
		editor.putBoolean("function_shang_ping_ku_cun", false);
		editor.putBoolean("function_chu_ku_ru_ku", false);
		editor.putBoolean("function_hui_yi", false);
		editor.putBoolean("function_fang_an_deng_ji", false);
		editor.putBoolean("function_fang_an_deng_ji_di_dui", false);
		editor.putBoolean("function_jie_chu_bang_ding", false);
		editor.putBoolean("function_shi_chang_fang_an_yan_xi", false);
		editor.putBoolean("function_shi_chang_fang_an_yan_xi_he_xiao", false);
		editor.putBoolean("function_shi_chang_fang_an_pin_jian_hui", false);
		editor.putBoolean("function_shi_chang_fang_an_pin_jian_hui_he_xiao", false);
		editor.commit();
	}

	/**
	 * 保存某一功能点标志
	 * @param feature
	 */
	private void saveFeatureFlag(String feature,boolean flag){
		// Commits on every call, so each matched title is written to storage separately.
		editor.putBoolean(feature, flag);
		editor.commit();
	}
}
