/*
 * Collects a customer visit: text, photos taken with the camera, and four optional parts filled on
 * their own screens, then queues it as an offline upload task. The camera and the part screens
 * return through onActivityResult by request code (0 camera, 1 position marking, 2 to 5 the
 * parts), which stores their results in fields. Submit checks the throttle, position, content and
 * photos, asks for confirmation, then requests a location. onLocation acts only while isSubmitting
 * is set and calls saveVisit, which builds the parameters and file parts and saves them for the
 * upload service. Image paths survive recreation through the instance-state methods.
 */
package com.ixlevel.work.khbf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixlevel.base.BaseActivity;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.domain.ImageVo;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.utils.BitmapUtils;
import com.ixlevel.utils.CameraLauncher;
import com.ixlevel.utils.GeoCodeUtils;
import com.ixlevel.utils.LogUtils;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.widget.ExpandGridView;
import com.ixlevel.widget.MyDialog;
import com.ixlevel.widget.UpLoadDialog;
import com.ixlevel.work.khbf.adapter.ImageGridAdapter;
import com.ixlevel.work.khbf.cache.KhbfCache;
import com.ixlevel.work.khbf.domain.KHBFjpVo;
import com.ixlevel.chat.db.UploadOffDao;
import com.blankj.utilcode.util.BusUtils;
import com.google.gson.Gson;
import com.ixlevel.work.khda.KhdaAddOrUpdateActivity;
import com.ixlevel.work.khda.domain.FenJiuKhdaVo;
import com.xjh.location.LocationManager;
import com.xjh.location.listener.LocationListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新增客户拜访
 *
 */
@Deprecated
public class KhbfAddActivitya extends BaseActivity implements LocationListener, ImageGridAdapter.ImageAddCallback{
	private TextView titleView;
	private EditText contentEdit;
    private ExpandGridView imageGrid;
    private Button submitButton;
    private ImageGridAdapter adapter;
    /**
     * Path returned by the camera screen; it is decoded once and also saved across recreation when
     * no image is held yet.
     */
    private String imagePath;
    /**
     * Null until the first image is added or restored, which is why onBackPressed and onClick test
     * it for null first.
     */
    private List<ImageVo> imageList;
    private FenJiuKhdaVo customer;
    /**
     * Per-user preferences holding "khbfsj", the time of the last queued visit.
     */
    private SharedPreferences prefs;
    private UpLoadDialog uploadDialog;
    private UploadProgressReceiver receiver;
    /**
     * Set when submit is confirmed and cleared by the first location fix afterwards, so one
     * confirmation saves at most one visit.
     */
    private boolean isSubmitting=false;
	private boolean isPending=false;
	// The visit's parts filled on their own screens: display (ClggDispatchActivity), activity
	// participation (KHBFCYHDaddActivity), cross-region/fake goods (CuanHuoJiaHuoActivity) and
	// competitors (JPSearchProductActivity).
	private TextView clggState, cyhdState, chjhState, jpState;
	/**
	 * JSON object of string pairs from the activity-participation screen, merged into the upload
	 * parameters and sent back to that screen when it is reopened.
	 */
	private String cyhdData;
	/**
	 * The whole result intent is kept so its extras can be read at save time and copied into the
	 * intent that reopens the screen.
	 */
	private Intent chjhData;
	/**
	 * One entry per competitor result; entries are only appended, never removed here.
	 */
	private ArrayList<KHBFjpVo> jpList = new ArrayList<KHBFjpVo>();

    /**
     * Updates apply only when the broadcast "_id" equals taskId. Progress also requires type 4,
     * while success does not check the type.
     */
    private class UploadProgressReceiver extends BroadcastReceiver {
    	/**
    	 * Defaults to 0, so only broadcasts whose "_id" equals this value update the dialog.
    	 */
    	private long taskId;
    	KhbfAddActivitya activity;
		@Override
		public void onReceive(Context context, Intent intent) {
			String state=intent.getStringExtra("state");
			// A missing "type" reads as 0, which never passes the progress check.
			int requestCode=intent.getIntExtra("type", 0);
			if(!TextUtils.isEmpty(state)){
				if(state.equals("progress")){
					if(requestCode==4){
						// The progress value is read from the extra named by the state itself,
						// "progress".
						int progress=intent.getIntExtra(state, 0);
						long taskId=intent.getLongExtra("_id", 0);
						if(this.taskId==taskId){
							activity.uploadDialog.setProgress(progress);
						}
					}
				}else if(state.equals("success")){
					long taskId=intent.getLongExtra("_id", 0);
	    			if(this.taskId==taskId){
	    				activity.uploadDialog.setProgress(100);
	    				activity.uploadDialog.setBtnMsg("确定");
	    				// The result is set to OK only on a matching success broadcast.
	    				activity.setResult(RESULT_OK);
	    			}
				}
			}
		}
    	
    }
	@Override
	protected void initData() {
		// Preferences are kept per user in "<username>_functionConfig".
		prefs=getSharedPreferences(BaseApplication.getInstance().getCurrentUserId()+"_functionConfig", Context.MODE_PRIVATE);
		customer=(FenJiuKhdaVo) getIntent().getSerializableExtra("data");
		// Without a customer the screen closes, because every later step reads it.
		if(customer==null){
			ToastUtils.showText(getApplicationContext(), "对象未找到");
			hideProgressAndFinish();
			return;
		}
		// Latitude and longitude both 0 mean the customer has no marked position.
		if(customer.getLatitude()==0&&customer.getLongitude()==0){
			showLocationPrompt();
		}
		titleView.setText("客户拜访");
	}
	
	
	
	/**
	 * 显示标注客户提示
	 */
	private void showLocationPrompt(){
		TextView contentView=new TextView(context);
		contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
		contentView.setText("请先标注客户位置？");
		contentView.setTextSize(20);
		new MyDialog(context,"提示",contentView,false,new MyDialog.MyDialogListener() {
			
			@Override
			public void onClickListener() {
				// The customer edit screen gets the current customer along with type 3 and
				// isAddOptions, as those extras stand, so the position can be marked there.
				Intent intent=new Intent(context,KhdaAddOrUpdateActivity.class);
				intent.putExtra("dataVo", customer);
				intent.putExtra("type", 3);
				intent.putExtra("isAddOptions", true);
				// Request code 1 is handled in onActivityResult, which prompts again until a
				// non-zero position comes back.
				startActivityForResult(intent,1);
			}
		}).show();
	}

	@Override
	protected void initListeners() {
		// The adapter starts with no images. addImage and restore fill it later.
		adapter=new ImageGridAdapter(this,null,false);
		imageGrid.setAdapter(adapter);
        submitButton.setOnClickListener(this);
        findViewById(R.id.ll_clgg).setOnClickListener(this);
        findViewById(R.id.ll_cyhd).setOnClickListener(this);
        findViewById(R.id.ll_chjh).setOnClickListener(this);
        findViewById(R.id.ll_jp).setOnClickListener(this);
	}

	/**
	 * The decode runs in doInBackground off the main thread and onPostExecute adds the result on
	 * the main thread, as AsyncTask does; each processImage call uses a new task, so localPath
	 * belongs to one image only.
	 */
	public class ImageDecodeTask extends AsyncTask{

		private String localPath="";
		@Override
		protected Object doInBackground(Object... params) {
			// Only the first path is used, because processImage always passes a one-element array.
			return decodeImage((String[])params);
		}
		
		protected Bitmap decodeImage(String... params){
			// The path is kept in a field so onPostExecute can attach it to the thumbnail.
			localPath=params[0];
			return BitmapUtils.getThumbnail(localPath);
		}
		
		@Override
		protected void onPostExecute(Object result) {
			addImage((Bitmap)result);
		}
		/**
		 * The entry keeps both the thumbnail for the grid and the file path for upload and
		 * deletion.
		 */
		protected void addImage(Bitmap image){
			ImageVo vo=new ImageVo();
			vo.setSltBitmap(image);
			vo.setLocalPath(localPath);
			if(imageList==null){
				imageList=new ArrayList<ImageVo>();
			}
			imageList.add(vo);
			// The whole list is pushed to the adapter each time.
			adapter.setData(imageList);
			// This closes the loading dialog opened by processImage.
			hideProgress();
		}
	}
	
	public void processImage(String path){
		showProgress("正在处理图片...");
		// The String array is passed as the varargs array itself, which is why doInBackground can
		// cast it back to String[].
		new ImageDecodeTask().execute(new String[]{path});
	}
	
	@Override
	protected void initViews() {
		titleView=(TextView) findViewById(R.id.title_tv);
		contentEdit=(EditText) findViewById(R.id.content_et);
        imageGrid=(ExpandGridView) findViewById(R.id.img_list_GV);
        submitButton=(Button) findViewById(R.id.btn_submit);
        contentEdit.setHint("请输入拜访内容(少于2000字)");
        clggState=(TextView) findViewById(R.id.tv_clgg_state);
        cyhdState=(TextView) findViewById(R.id.tv_cyhd_state);
        chjhState=(TextView) findViewById(R.id.tv_chjh_state);
        jpState=(TextView) findViewById(R.id.tv_jp_state);
        titleView.setText("客户拜访");
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.khbf_add_layout);
		// 注册需要用到的位置信息监听事件
		LocationManager locationHelper = LocationManager
				.getInstance(getApplicationContext());
		// Registered as soon as the layout is set; fixes that arrive while no submit is pending
		// are ignored in onLocation.
		locationHelper.addListener((LocationListener) this);
	}
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    // Only successful results store anything; on cancel, only the camera case does anything.
	    if(resultCode==RESULT_OK){
	    	switch (requestCode) {
			case 0:
	    		// When the camera result has no data, the earlier imagePath is decoded instead,
	    		// and an empty path decodes nothing.
	    		if(data!=null){imagePath=data.getStringExtra("path");}
	    		// Request code 0 decodes the picture at imagePath.
	    		if(!TextUtils.isEmpty(imagePath)){
	    			processImage(imagePath);
	    		}
				break;
			case 2:
				// Nothing is read from this result; putVisitParts takes the display content from
				// KhbfCache, so only the label changes here.
				clggState.setText("已填写");
				break;
			case 3:
				// Each return replaces the previous answer.
				cyhdData=data.getStringExtra("data");
				cyhdState.setText("已填写");
				break;
			case 4:
				chjhData=data;
				chjhState.setText("已填写");
				break;
			case 5:
				// Each result adds one competitor, and the label shows the running count, e.g.
				// "2个" after two.
				jpList.add((KHBFjpVo) data.getSerializableExtra("data"));
				jpState.setText(jpList.size()+"个");
				break;
			case 1:
				if(data!=null){
					// A result of 0, 0 counts as not marked and brings the prompt back; any other
					// pair is written onto the customer, which the submit check reads.
					double lat=data.getDoubleExtra("lat",0);
					double lng=data.getDoubleExtra("lng", 0);
					if(lat==0&&lng==0){
						//提示标注位置
						showLocationPrompt();
					}else{
						customer.setLatitude(lat);
						customer.setLongitude(lng);
					}
				}
				break;
		}
	    }else{
	    	switch (requestCode) {
			case 0:
				// The path is cleared on cancel so a stale path is neither decoded nor saved.
				imagePath="";
				break;

		}
	    	
	    }
	}
    
    /**
     * 定位
     */
	private void locate() {
		// The fix comes back through onLocation, which hides this progress dialog.
		GeoCodeUtils.startLocation(getApplicationContext());
		showProgress("正在确定您的位置...");
	}
	@Override
	public void onLocation(Location location) {
		// Only the fix asked for by a confirmed submit is used.
		if(!isSubmitting){
			return;
		}
		// Cleared before saving so a second fix cannot queue the same visit again.
		isSubmitting=false;
		hideProgress();
		saveVisit(location);
	}

	/**
	 * Queues the visit for the upload service (type 4, shown among the offline tasks) and ends the
	 * visit in progress.
	 */
	private void saveVisit(Location location){
		Map<String, String> params = new HashMap<String, String>();
		params.put("login", BaseApplication.getInstance().getCurrentUserId());
		params.put("khdaid", customer.getKhdaid());
		params.put("content", contentEdit.getText().toString().trim());
		// Without a fix both coordinates are sent as 0.
		params.put("longitude", (location!=null?location.getLongitude():0) + "");
		params.put("latitude", (location!=null?location.getLatitude():0) + "");
		params.put("address", KhbfCache.getAddress(getApplicationContext()));
		// The start time comes from KhbfCache, and the end time is the current epoch millisecond.
		params.put("startTime", KhbfCache.getStartTime(getApplicationContext()) + "");
		params.put("endTime", System.currentTimeMillis() + "");
		putVisitParts(params);
		List<UploadOffDao.FilePart> parts = new ArrayList<UploadOffDao.FilePart>();
		// Images map to ImgPath0, ImgPath1 and so on, all with sort index 1; the server path holds
		// the full local path and the file path only its name, e.g. "/a/b/c.jpg" gives "c.jpg".
		for (int i = 0; i < imageList.size(); i++) {
			UploadOffDao.FilePart part = new UploadOffDao.FilePart();
			part.setSortIndex(1);
			part.setFileKey("ImgPath" + i);
			part.setServerPath(imageList.get(i).getLocalPath());
			part.setMimeType("image/jpeg");
			part.setFilePath(new File(imageList.get(i).getLocalPath()).getName());
			parts.add(part);
		}
		UploadOffDao dao = new UploadOffDao();
		dao.setUrl(getString(R.string.add_khbf));
		// Parameters and file parts are stored as JSON so the upload can be rebuilt later from the
		// saved record.
		dao.setParamsJson(new Gson().toJson(params));
		dao.setFilePartsJson(new Gson().toJson(parts));
		dao.setType(UploadOffDao.TYPE_SEND_KHBF);
		dao.setOffType(UploadOffDao.AUTO_UPLOAD);
		// If saving fails the screen stays open with all its data and no submit time is recorded,
		// so the throttle does not start.
		if(!dao.save()){
			ToastUtils.showText(getApplicationContext(), "提交数据失败！保存离线出错！");
			return;
		}
		// Recorded only after a successful save; onClick compares against it for the five-minute
		// rule.
		prefs.edit().putLong("khbfsj", System.currentTimeMillis()).commit();
		// Drafts are cleared only once the visit has been queued.
		KhbfCache.clearKhbfData(getApplicationContext());
		BusUtils.post("bus_off_data_change", String.valueOf(dao.getId()));
		ToastUtils.showText(getApplicationContext(), "提交成功！");
		setResult(RESULT_OK);
		hideProgressAndFinish();
	}

	/**
	 * Adds what the part screens returned: the cached display and floor-stack drafts, the
	 * activity-participation fields, the cross-region/fake goods answers and the competitor ids.
	 */
	private void putVisitParts(Map<String, String> params){
		params.put("clgg", KhbfCache.getClggContent(getApplicationContext()));
		params.put("ddhd", KhbfCache.getDdhdContent(getApplicationContext()));
		// The participation map is merged with putAll, so any key it shares with an earlier
		// parameter replaces that value.
		if(!TextUtils.isEmpty(cyhdData)){
			Map<String, String> cyhd=new Gson().fromJson(cyhdData, new com.google.gson.reflect.TypeToken<HashMap<String, String>>(){}.getType());
			params.putAll(cyhd);
		}
		if(chjhData!=null){
			// Yes/no answers become "1" or "0", and a missing flag counts as no.
			params.put("hasCuanHuo", chjhData.getBooleanExtra("hasCh", false)?"1":"0");
			params.put("cuanHuoBz", chjhData.getStringExtra("chContent"));
			params.put("hasJiaHuo", chjhData.getBooleanExtra("hasJh", false)?"1":"0");
			params.put("jiaHuoBz", chjhData.getStringExtra("jhContent"));
		}
		StringBuilder jpIds=new StringBuilder();
		for (KHBFjpVo jp : jpList) {
			// Joins ids with commas and no trailing comma, e.g. ids a and b give "a,b"; with no
			// competitors the value is an empty string.
			jpIds.append(jpIds.length()>0?",":"").append(jp.getJpId());
		}
		params.put("jpIds", jpIds.toString());
	}

	/**
	 * Opens the screen of one part of the visit; its result comes back under the given code.
	 */
	private void openPart(int id){
		Intent intent;
		switch (id) {
		case R.id.ll_clgg:
			intent=new Intent(context, ClggDispatchActivity.class);
			intent.putExtra("data", customer);
			startActivityForResult(intent, 2);
			break;
		case R.id.ll_cyhd:
			intent=new Intent(context, KHBFCYHDaddActivity.class);
			// The stored JSON is passed back so the screen can show earlier answers; it is null on
			// the first open.
			intent.putExtra("data", cyhdData);
			startActivityForResult(intent, 3);
			break;
		case R.id.ll_chjh:
			// Copying the kept result intent carries the earlier answers back, and setClass then
			// retargets the copy.
			intent=chjhData!=null?new Intent(chjhData):new Intent();
			intent.setClass(context, CuanHuoJiaHuoActivity.class);
			intent.putExtra("loadCh", true);
			intent.putExtra("loadJh", true);
			startActivityForResult(intent, 4);
			break;
		case R.id.ll_jp:
			// Ids already chosen are sent as a String array.
			String[] ids=new String[jpList.size()];
			for (int i = 0; i < ids.length; i++) {
				ids[i]=jpList.get(i).getJpId();
			}
			intent=new Intent(context, JPSearchProductActivity.class);
			intent.putExtra("data", ids);
			startActivityForResult(intent, 5);
			break;
		}
	}

	@Override
	public void createImg() {
		// Request code 0 routes the camera result to the decode step in onActivityResult.
		CameraLauncher.launchCamera(this, 0);
	}
	
	@Override
	public void onBackPressed() {
		boolean isExit=false;
		// Confirmation is asked only when there is text or at least one image. Otherwise back
		// behaves normally.
		String content=contentEdit.getText().toString().trim();
		if(!TextUtils.isEmpty(content)){
			isExit=true;
		}else{
			if(imageList!=null&&!imageList.isEmpty()){
				isExit=true;
			}
		}
		if(isExit){
			createDialog("提示", "您填写的数据还未提交，确定退出吗？", new MyDialog.MyDialogListener() {
				@Override
				public void onClickListener() {
					// Deletion starts only if images exist, and the page finishes without waiting
					// for it.
					if(imageList!=null&&imageList.size()>0){
						// Local image files are deleted on a background thread while the page
						// finishes.
						new Thread(){
							@Override
							public void run() {
								super.run();
								// Files come from the same imageList the screen holds; empty paths
								// and missing files are skipped.
								for (ImageVo image : imageList) {
									String path=image.getLocalPath();
									if(!TextUtils.isEmpty(path)){
										File file=new File(path);
										if(file!=null&&file.exists()){
											file.delete();
										}
									}
								}
								LogUtils.info("KhbfAddActivity", "删除图片完成！");
							}
						}.start();
					}
					hideProgressAndFinish();
				}
			}).show();
		}else{
			super.onBackPressed();
		}
	}
	@Override
	public void onClick(View v) {
        // Every click goes to openPart first; the submit button matches none of its cases, so only
        // the switch below handles it.
        openPart(v.getId());
        switch (v.getId()) {
		case R.id.btn_submit:
			long lastSubmitTime=prefs.getLong("khbfsj",0);
			long currentTime=System.currentTimeMillis();
			// Submissions are throttled to one per 5 minutes (1000*60*5 = 300000 ms) using
			// "khbfsj", which defaults to 0 so the first submit passes. A clock set back makes the
			// difference negative and blocks submitting.
			if((currentTime-lastSubmitTime)<1000*60*5){
				ToastUtils.showText(getApplicationContext(), "五分钟之内不能拜访多个客户！");
				return;
			}
			String content=contentEdit.getText().toString().trim();
			// Checks run in order: throttle, marked position, non-empty content, at least one
			// photo.
			if(customer.getLatitude()==0&&customer.getLongitude()==0){
				ToastUtils.showText(getApplicationContext(), "请标注客户位置后拜访！");
				return;
			}
			if(TextUtils.isEmpty(content)){
				ToastUtils.showText(getApplicationContext(), "内容不能为空！");
				return;
			}
			// A null list counts as zero photos.
			int length=0;
			if(imageList!=null){
				length=imageList.size();
			}
			if(length<=0){
				ToastUtils.showText(getApplicationContext(), "最少上传一张照片！");
				return;
			}
			// The photo count is formatted into the confirmation text, e.g. 3 gives
			// "您将上传3张照片，确定提交吗？".
			createDialog("提示", String.format("您将上传%d张照片，确定提交吗？", length), new MyDialog.MyDialogListener() {
				
				@Override
				public void onClickListener() {
					// Confirming only flags the submission and requests a location. Nothing is
					// uploaded in this handler.
					isSubmitting=true;
					locate();
				}
			}).show();
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This undoes the listener registration made in initContentView.
		LocationManager.getInstance(getApplicationContext()).removeListener(this);
		// The receiver is unregistered only if it was created.
		if(receiver!=null){
			unregisterReceiver(receiver);
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if(savedInstanceState!=null){
			//还原图片信息
			boolean isHasImg=savedInstanceState.containsKey("imgs");
			// A pending camera path is restored on its own, without being decoded.
			if(savedInstanceState.containsKey("imgPath")){
				imagePath=savedInstanceState.getString("imgPath");
			}
			if(isHasImg){
				String[] imgs=savedInstanceState.getStringArray("imgs");
				if(imageList==null){
					imageList=new ArrayList<ImageVo>();
				}
				// Restored entries carry the path but no thumbnail bitmap, and they are appended
				// to any existing list.
				for (int i = 0; i < imgs.length; i++) {
					ImageVo vo=new ImageVo();
					vo.setLocalPath(imgs[i]);
					imageList.add(vo);
				}
				// The adapter is reused if initListeners already created it.
				if(adapter==null){
					adapter=new ImageGridAdapter(context,imageList,false);
					imageGrid.setAdapter(adapter);
				}else{
					adapter.setData(imageList);
				}
			}
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		/*保存数据*/
		if(imageList!=null&&!imageList.isEmpty()){
			String[] imgs=new String[imageList.size()];
			for (int i = 0,size=imageList.size(); i < size; i++) {
				// Only paths are saved and thumbnails are not, which is why restored entries have
				// no bitmap.
				imgs[i]=imageList.get(i).getLocalPath();
			}
			outState.putStringArray("imgs", imgs);
		}else if(!TextUtils.isEmpty(imagePath)){
			// The pending camera path is saved only when no image is held.
			outState.putString("imgPath", imagePath);
		}
	}
}
