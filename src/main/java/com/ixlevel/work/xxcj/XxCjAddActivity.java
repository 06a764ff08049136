/*
 * Lets a user fill in an information-collection record by choosing a type in a spinner, entering
 * text and attaching camera photos that are stamped with the time and the last known address.
 * Types come from a network request, or from cached JSON in shared preferences when there is no
 * network. Once the types are in place, the draft kept in the "sp_xxcj" preferences is restored.
 * Submitting starts a location request, and the first fix delivered while the locating flag is set
 * is turned into an address and passed to saveOffline. saveOffline stores the record as an
 * UploadOffDao row and posts its id on the bus. Upload progress then comes back through the bus
 * handler onProgress, which drives the upload dialog until the user closes it.
 */
package com.ixlevel.work.xxcj;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.blankj.utilcode.util.BusUtils;
import com.google.gson.Gson;
import com.ixlevel.base.BaseActivity;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.base.DataCallback;
import com.ixlevel.chat.db.UploadOffDao;
import com.ixlevel.domain.ImageVo;
import com.ixlevel.domain.RequestVo;
import com.ixlevel.domain.UpLoadProgressVo;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.utils.CameraLauncher;
import com.ixlevel.utils.GeoCodeUtils;
import com.ixlevel.utils.HttpUtils;
import com.ixlevel.utils.ImageCompressAddTimeWaterHandler;
import com.ixlevel.utils.ImageCompressHandler;
import com.ixlevel.utils.OffTaskSyncUtils;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.widget.ExpandGridView;
import com.ixlevel.widget.MyDialog;
import com.ixlevel.widget.UpLoadDialog;
import com.ixlevel.work.xxcj.adapter.ImageAdapter;
import com.ixlevel.work.xxcj.adapter.TypeAdapter;
import com.ixlevel.work.xxcj.parser.XxcjParser;
import com.ixlevel.work.xxcj.domain.XxcjType;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.xjh.location.LocationManager;
import com.xjh.location.bean.LocationParameter;
import com.xjh.location.listener.LocationListener;
import com.xjh.location.utils.LocationUtils;
import com.xjh.location.utils.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import xin.lsxjh.baselibrary.utils.GsonUtils;
import xin.lsxjh.camera.util.Facing;

/**
 * 信息采集添加界面
 * 
 */
public class XxCjAddActivity extends BaseActivity implements
		AdapterView.OnItemSelectedListener,LocationListener {

	private Spinner typeSpinner;
	private TextView typeLabel;
	private EditText contentEdit;
	private ExpandGridView imageGrid;
	private Button submitButton;
	/** 拍照图片路径 */
	private String imagePath;
	private ImageAdapter imageAdapter;
	private List<ImageVo> images;
	DisplayImageOptions options;
	private TypeAdapter typeAdapter;
	/**
	 * Type chosen in the spinner, set by onItemSelected and by restoreDraft.
	 */
	private XxcjType currType;
	/** 功能配置 */
	private SharedPreferences config;
	/**
	 * Draft store opened in initLayout: saveDraft writes it, restoreDraft reads it, and a
	 * successful saveOffline clears it.
	 */
	private SharedPreferences sp_draft;

	/**
	 * Only the submit button is handled. Non-empty content and at least one photo are required
	 * before the confirmation dialog, and confirming starts locating rather than uploading at
	 * once.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			String content = contentEdit.getText().toString().trim();
			if (TextUtils.isEmpty(content)) {
				ToastUtils.showText(getApplicationContext(), "内容不能为空！");
				return;
			}
			if (images == null || images.isEmpty()) {
				ToastUtils.showText(getApplicationContext(), "最少上传一张照片！");
				return;
			}
			String imgs = String.format("您将上传%d张照片，确定提交吗？", images.size());
			createDialog("提示", imgs, new MyDialog.MyDialogListener() {

				@Override
				public void onClickListener() {
					locateAndSubmit();
				}
			}).show();
			break;
		default:
			break;
		}
	}
	/**
	 * Called on back press and after each processed photo. When there are no images, the photo key
	 * is left as it was.
	 */
	public void saveDraft() {
		// 保存草稿
		SharedPreferences.Editor edit = sp_draft.edit();
		if (currType != null) {
			edit.putString("sp_type", currType.getId());
		} else {
			edit.putString("sp_type", null);
		}
		String content = contentEdit.getText().toString().trim();
		edit.putString("sp_content", content);
		// The record id is stored too, so a resumed draft is saved offline under the same id.
		edit.putString("sp_data_id", dataId);

		if (images != null && !images.isEmpty()) {
			// Paths are joined with commas and restoreDraft splits on commas, so a path containing a
			// comma would not be restored as one file.
			StringBuilder imgs = new StringBuilder();
			for (ImageVo img : images) {
				imgs.append(img.getLocalPath());
				imgs.append(',');
			}
			// Drops the trailing comma, so "/a.jpg" and "/b.jpg" become "/a.jpg,/b.jpg". The
			// non-empty check above guarantees there is a comma to drop.
			imgs.deleteCharAt(imgs.length() - 1);
			edit.putString("sp_photos", imgs.toString());
		}
		// commit() writes synchronously and returns only after the write is done.
		edit.commit();
	}

	/**
	 * Needs typeAdapter, so both branches of initListeners call it only after populateTypes.
	 */
	private void restoreDraft() {
		// 草稿箱加载类型
		String type = sp_draft.getString("sp_type", null);
		// With no stored id, the id generated for this screen is kept.
		this.dataId= sp_draft.getString("sp_data_id", dataId);
		currType = typeAdapter.getTypeById(type);
		int selectPosition = typeAdapter.indexOf(currType);
		typeSpinner.setSelection(selectPosition);
		// 设置备注草稿
		String content = sp_draft.getString("sp_content", null);
		contentEdit.setText(content);
		String photos = sp_draft.getString("sp_photos", null);
		if (!TextUtils.isEmpty(photos)) {
			// The list is cleared first so restoring replaces rather than appends, and paths whose
			// files no longer exist are skipped.
			String[] imgs = photos.split(",");
			if (images == null) {
				images = new ArrayList<ImageVo>();
			}
			images.clear();
			for (String img : imgs) {
				File f = new File(img);
				if (f.exists()) {
					ImageVo vo = new ImageVo();
					vo.setLocalPath(img);
					images.add(vo);
				}
			}
			imageAdapter.setImages(images);
		}
	}

	// 上一个界面
	@Override
	public void onBackPressed() {
		// Each back press writes the draft first, so leaving with the back key keeps the form for
		// the next visit.
		saveDraft();
		super.onBackPressed();
	}
	private UpLoadDialog dialog2;
	/**
	 * The id has the form "<userId>_<random UUID>"; restoreDraft may replace it with the id kept in the
	 * draft, so a resumed draft keeps its id.
	 */
	String dataId = BaseApplication.getInstance().getCurrentUserId()+"_"+ UUID.randomUUID().toString();
	/**
	 * Row created by the latest saveOffline; onProgress compares its id with incoming progress
	 * events to ignore other uploads.
	 */
	private UploadOffDao dao;
	/**
	 * Queues the record rather than sending it: fields go into a JSON map, each photo becomes a
	 * FilePart, and the UploadOffDao row carries the upload URL, type and manual-upload mode. The
	 * progress started by locateAndSubmit is hidden at the end whether or not the save worked.
	 */
	private void saveOffline(double longitude, double latitude, String address, String dateTime) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("dataId",dataId);
		params.put("content", contentEdit.getText().toString().trim());
		params.put("msid", BaseApplication.getInstance()
				.getCurrentUserId());
		// Coordinates are stored as text, so the null-location path in onLocation gives "0.0" for
		// both.
		params.put("longitude", longitude + "");
		params.put("latitude", latitude + "");
		params.put("address", address);
		params.put("locType", "jz");
		params.put("action", "add");
		params.put("locTime", dateTime);
		// The placeholder type has an empty id, so no typeId is sent while nothing real is chosen.
		if (currType != null && !TextUtils.isEmpty(currType.getId())) {
			params.put("typeId", currType.getId());
		}
		Gson gson = new Gson();
		String paramsJson = gson.toJson(params);
		List<UploadOffDao.FilePart> filePartList = new ArrayList<>();
		if (images != null && !images.isEmpty()) {
			for (int i = 0; i < images.size(); i++) {
				File f = new File(images.get(i).getLocalPath());
				UploadOffDao.FilePart part = new UploadOffDao.FilePart();
				// Keys follow list positions: three photos give ImgPath0, ImgPath1 and ImgPath2.
				// filePath holds only the file name, while serverPath keeps the full local path.
				part.setFileKey("ImgPath" + i);
				part.setServerPath(images.get(i).getLocalPath());
				part.setMimeType("image/jpeg");
				part.setImage(images.get(i));
				part.setFilePath(f.getName());
				// Marked compressed because addPhoto runs each taken photo through the compressor
				// before adding it.
				part.setCompressed(true);
				filePartList.add(part);
			}
		}
		dao = new UploadOffDao();
        dao.setUrl(getString(R.string.xxcj_yan_zheng_v2));
		dao.setParamsJson(paramsJson);
		dao.setFilePartsJson(GsonUtils.toJson(filePartList));
		dao.setType(UploadOffDao.TYPE_SEND_XXCJ_V2);
		dao.setOffType(UploadOffDao.MANUAL_UPLOAD);
		// On success the draft is wiped so the next visit starts empty. The new row id is then
		// posted on "bus_off_data_change", and the dialog that onProgress updates is shown.
		if (dao.save()) {
			// 保存离线成功
			// 删除草稿箱
			SharedPreferences.Editor editor = sp_draft.edit();
			editor.clear();
			editor.commit();
			BusUtils.post("bus_off_data_change", String.valueOf(dao.getId()));
			dialog2 = new UpLoadDialog(context, "正在上传", new UpLoadDialog.MyDialogListener() {
				@Override
				public void onClickListener() {
					dialog2.dismiss();
					hideProgressAndFinish();
				}
			});
			dialog2.show();
		} else {
			// 保存数据失败
			ToastUtils.showText(getApplicationContext(),"提交数据失败！保存离线出错！");
		}
		hideProgress();
	}
	/**
	 * Latest fix from any onLocation call; addPhoto also reads it for the watermark address.
	 */
	private Location location;
	/**
	 * Set by locateAndSubmit and cleared by the first onLocation that sees it under lock, so each
	 * setting leads to at most one saveOffline even if several fixes arrive.
	 */
	private boolean locating = false;
	Object lock = new Object();
	/**
	 * Only starts locating and raises the flag; saving waits until onLocation sees the flag set.
	 */
	private void locateAndSubmit() {
		GeoCodeUtils.startLocation(this);
		showProgress("正在确定您的位置...");
		locating = true;
	}

	/**
	 * When offline with cached type JSON, types are parsed locally and no request is made. A parse
	 * failure, or a missing or empty cache, falls through to the network request.
	 */
	@Override
	protected void initListeners() {

		BusUtils.register(this);
		LocationManager.getInstance(getApplicationContext()).requestLocation();

		XxcjParser parser = new XxcjParser();
		if (!HttpUtils.isNetworkAvailable(getApplicationContext())) {
			config = getSharedPreferences("functionConfig", Context.MODE_PRIVATE);
			if (config.contains("xxcjJson")) {
				String v = config.getString("xxcjJson", "");
				if (!TextUtils.isEmpty(v)) {
					try {
						List<XxcjType> types = parser.parseTypes(v);
						populateTypes(types);
						restoreDraft();
						return;// 不再请求网络了
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}

		}
		RequestParams params = new RequestParams();
		params.put("login", BaseApplication.getInstance().getCurrentUserId());
		RequestVo requestVo = new RequestVo(getString(R.string.get_xxjc_type),
				params, parser);
		// The callback shows a toast for codes -2 and -4, but in every case it still fills the
		// spinner and restores the draft.
		requestData(requestVo, new DataCallback() {
			@Override
			public void processData(Object object, int what) {
				@SuppressWarnings("unchecked")
				List<XxcjType> types = (List<XxcjType>) object;
				switch (what) {
				case -2:
					ToastUtils.showText(getApplicationContext(), "获取类型失败！");
					break;
				case -4:
					ToastUtils.showText(getApplicationContext(), "您的手机未注册，请注册后使用！");
					break;
				}
				populateTypes(types);
				restoreDraft();
			}

		}, true, "正在加载数据...");
	}

	/**
	 * Inserts a placeholder with empty id and name "请选择" at index 0, so each real type sits one
	 * position later. A null list gives a spinner with only the placeholder, and the loading
	 * progress is hidden here too.
	 */
	private void populateTypes(List<XxcjType> types) {
		if (types == null) {
			types = new ArrayList<XxcjType>();
		}
		// 添加默认请选择
		XxcjType type = new XxcjType();
		type.setId("");
		type.setName("请选择");
		types.add(0, type);
		typeAdapter = new TypeAdapter(context,
				android.R.layout.simple_spinner_item, types);
		typeSpinner.setAdapter(typeAdapter);
		typeAdapter
				.setDropDownLayout(android.R.layout.simple_spinner_dropdown_item);
		hideProgress();
	}

	@Override
	protected void initData() {

		submitButton.setOnClickListener(this);
		// images may still be null here; addPhoto, restoreDraft and onRestoreInstanceState create
		// the list when needed and hand it to the adapter.
		imageAdapter = new ImageAdapter(this, images, false);
		imageGrid.setAdapter(imageAdapter);
		typeSpinner.setOnItemSelectedListener(this);
	}

	@Override
	protected void initViews() {
		typeSpinner = (Spinner) findViewById(R.id.spinner);
		typeLabel = (TextView) findViewById(R.id.tv_type);
		typeLabel.setVisibility(View.VISIBLE);
		typeSpinner.setVisibility(View.VISIBLE);
		contentEdit = (EditText) findViewById(R.id.content_et);
		imageGrid = (ExpandGridView) findViewById(R.id.img_list_GV);
		submitButton = (Button) findViewById(R.id.btn_submit);
	}

	@Override
	protected void initLayout() {
		OffTaskSyncUtils.initLitePal(BaseApplication.getInstance().getCurrentUserId());
		sp_draft = getSharedPreferences("sp_xxcj", MODE_PRIVATE);
		setContentView(R.layout.xxcj_add_layout);
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.url_image_loading)
				.showImageForEmptyUri(R.drawable.url_image_loading)
				.showImageOnFail(R.drawable.url_image_failed).cacheInMemory(true)
				.cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(50))
				.considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		// The listener added here is removed in onDestroy.
		LocationManager.getInstance(getApplicationContext()).addListener(this);
	}

	/**
	 * Request code 0 is the one onActivityResult matches.
	 */
	public void takePhoto() {
		GeoCodeUtils.startLocation(this);
		CameraLauncher.launchCamera(XxCjAddActivity.this,
				0);
	}


	/**
	 * Camera side of the last photo; it is reset on cancel and copied into each ImageVo that
	 * addPhoto adds.
	 */
	private Facing facing=  Facing.DEFAULT;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed capture clears the pending path and facing, so a later photo does
		// not reuse them.
		if (resultCode != RESULT_OK) {
			if (requestCode == 0) {
				imagePath = "";
				facing =  Facing.DEFAULT;
			}
			return;
		}
		switch (requestCode) {
		case 0:// 拍照
			if (data != null) {
				imagePath = data.getStringExtra("path");// 拍照返回时会生成
				int f = data.getIntExtra("facing",  Facing.DEFAULT.getValue());
				// Only a value equal to BACK's maps to BACK. Any other value maps to FRONT,
				// including the default used when the extra is absent, unless DEFAULT shares
				// BACK's value.
				facing =  Facing.BACK.getValue() == f ? Facing.BACK
						: Facing.FRONT;
			}
			// When data is null, the path kept from before is used, which onRestoreInstanceState
			// may have restored.
			if (TextUtils.isEmpty(imagePath)) {
			} else {
				addPhoto(imagePath);
			}
			break;
		}
	}

	/**
	 * 拍照后添加照片
	 * 
	 * @param imgPath
	 */
	public void addPhoto(String imgPath) {
		// Compression runs asynchronously with the same source and target path, and the callback
		// receives the resulting file name. The watermark text is the address of the last known
		// location, and the time is added.
		showProgress("正在处理图片...");
		String watermark = GeoCodeUtils.getAddress(location);
		new ImageCompressAddTimeWaterHandler.Builder(
				XxCjAddActivity.this).setAddTime(true)
				.setText(watermark).setSourcePath(imgPath)
				.setKeepOriginal(true).setTargetPath(imgPath)
				.setCallback(new ImageCompressHandler.OnCompleteListener() {
					@Override
					public void onComplete(String filename) {
						// If the screen is finishing, the result is dropped without touching the
						// views or the draft.
						if (isFinishing()) {
							return;
						}
						ImageVo ivo = new ImageVo();
						ivo.setLocalPath(filename);
						ivo.setFacing(facing.getValue());
						if (images == null) {
							images = new ArrayList<ImageVo>();
						}
						images.add(ivo);

						imageAdapter.setImages(images);
						hideProgress();
						// The draft is saved after every added photo, so taken photos are listed
						// again on the next visit.
						saveDraft();

					}

				}).start();

	}


	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (images != null && !images.isEmpty()) {
			String[] imaStrings = new String[images.size()];
			for (int i = 0; i < images.size(); i++) {
				imaStrings[i] = images.get(i).getLocalPath();

			}
			outState.putStringArray("imgs", imaStrings);
		} else if (!TextUtils.isEmpty(imagePath)) {
			outState.putString("imgPath", imagePath);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (savedInstanceState == null || savedInstanceState.isEmpty()) {
			return;
		}
		boolean hasImgs = savedInstanceState.containsKey("imgs");
		if (savedInstanceState.containsKey("imgPath")) {
			imagePath = savedInstanceState.getString("imgPath");
		}
		if (hasImgs) {
			String[] imaStrings = savedInstanceState.getStringArray("imgs");
			if (images == null) {
				images = new ArrayList<ImageVo>();
			}
			for (int i = 0; i < imaStrings.length; i++) {
				ImageVo vo = new ImageVo();
				vo.setLocalPath(imaStrings[i]);
				images.add(vo);
			}
			// The adapter is built here only when none exists yet.
			if (imageAdapter == null) {
				imageAdapter = new ImageAdapter(context, images, false);
				imageGrid.setAdapter(imageAdapter);
			} else {
				imageAdapter.setImages(images);
			}

		}

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LocationManager.getInstance(getApplicationContext()).removeListener(this);
		BusUtils.unregister(this);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	@BusUtils.Bus(tag = "com.ixlevel.work.xxcj.XxCjAddActivity")
	public void onProgress(final UpLoadProgressVo vo) {
		if(vo == null){
			return;
		}
		if(UploadOffDao.TYPE_SEND_XXCJ_V2!=vo.getType()){
			return;
		}
		if(dao == null || dao.getId()!=vo.getId()){
			return;
		}
		if (dialog2 == null) {
			return;
		}
		else {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					dialog2.setProgress(vo.getProgress());
					// Completion forces the bar to 100 and sets RESULT_OK; an error only retitles
					// the dialog and shows the message.
					if (vo.isComplete()) {
						dialog2.setProgress(100);
						dialog2.setBtnMsg("确定");
						LogUtils.logFormat("进度" + vo.getProgress(), new Object[0]);
						setResult(Activity.RESULT_OK);
					}
					if (vo.isError()) {
						dialog2.setProgresstitle("上传失败");
						ToastUtils.showText(getApplicationContext(), vo.getMsg());
					}
				}
			});
		}
	}
	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 yields the placeholder type with the empty id.
		this.currType = (XxcjType) parent.getItemAtPosition(position);
	}

	@Override
	public void onLocation(final Location curLocation) {
		location = curLocation;
		synchronized (lock){
			if(!locating){
				return;
			}
			locating = false;
			if(curLocation!=null){
				this.location = curLocation;
				final LocationParameter param = LocationUtils.toLocationParameter(curLocation);
				if(!TextUtils.isEmpty(param.getAddress())){
					StringBuilder addressAppend = new StringBuilder(
							param.getAddress());
					saveOffline(curLocation.getLongitude(), curLocation.getLatitude(), addressAppend.toString(), param.getDateTimeStr());
					return;
				}
				if (HttpUtils.isNetworkAvailable(getApplicationContext())) {
					GeoCodeUtils.reverseGeocode(curLocation,
							new OnGetGeoCoderResultListener() {

								@Override
								public void onGetGeoCodeResult(GeoCodeResult result) {
								}

								@Override
								public void onGetReverseGeoCodeResult(
										ReverseGeoCodeResult result) {
									// Runs after the lock is released, but the flag is already
									// cleared, so a second fix cannot start another save.
									hideProgress();
									if (result != null
											&& result.error == SearchResult.ERRORNO.NO_ERROR) {
										StringBuilder addressAppend = new StringBuilder(
												result.getAddress());
										List<PoiInfo> poiList = result.getPoiList();
										// With address "X" and five POIs p1 to p5, the result is
										// "X,p1,p2,p3".
										if (poiList != null && !poiList.isEmpty()) {
											// 最多追加三个兴趣点名称
											int count = 0;
											for (PoiInfo poi : poiList) {
												addressAppend.append(',');
												addressAppend.append(poi.name);
												count++;
												if (count == 3) {
													break;
												}
											}
										}
										saveOffline(curLocation.getLongitude(), curLocation.getLatitude(), addressAppend.toString(), param.getDateTimeStr());

									} else {
										saveOffline(curLocation.getLongitude(), curLocation.getLatitude(), "", param.getDateTimeStr());

									}

								}
							});
				}else{
					saveOffline(curLocation.getLongitude(), curLocation.getLatitude(), "", param.getDateTimeStr());
				}
			}
			else{
				saveOffline(0, 0, "", "");
			}
			}
	}
}
