/*
 * Shows a customer record's existing agreement photos and display details and lets the user add
 * more photos, then uploads them as a multipart form. The extra "addType" picks one of two
 * sections: 100 for the shelf (货架) section or 101 for the floor-stack (地堆) section. The record
 * from the "data" extra supplies the khdaid used to reload the full record, and that reload
 * replaces khdaVo. The reload's callback builds the chosen section's grids and inflated rows.
 * Photos from the camera or gallery come back through onActivityResult and are compressed and
 * time-stamped. They are then appended to newXyImages or newDdImages, and submitForm turns those
 * lists into numbered file parts.
 */
package com.ixlevel.work.khda.v2;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixlevel.jiuheproject.R;
import com.ixlevel.base.BaseActivity;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.base.CompletionCallback;
import com.ixlevel.base.DataCallback;
import com.ixlevel.domain.ImageVo;
import com.ixlevel.domain.RequestVo;
import com.ixlevel.utils.CameraLauncher;
import com.ixlevel.utils.CommonUtils;
import com.ixlevel.utils.FileUtils;
import com.ixlevel.utils.ImageCompressAddTimeWaterHandler;
import com.ixlevel.utils.TaskRunner;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.widget.ExpandGridView;
import com.ixlevel.widget.JTitleBar;
import com.ixlevel.widget.MyDialog;
import com.ixlevel.work.khda.KhDaShowActivity;
import com.ixlevel.work.khda.adapter.ImageGridAdapter;
import com.ixlevel.work.khda.parser.FenJiuKhdaParser;
import com.ixlevel.work.khda.domain.FenJiuKhdaVo;
import com.ixlevel.work.khda.holder.DisplayInfoHolder;
import com.loopj.android.http.RequestParams;
import com.xjh.location.utils.OkHttpUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import xin.lsxjh.baselibrary.response.BaseResponse;
import xin.lsxjh.baselibrary.utils.GsonUtils;

//补充资料
public class KhdaAddBuChongZiLiaoActivity extends BaseActivity {

	private TextView displayDateText;
	private LinearLayout displayLayout;

	private ExpandGridView ddXyGridView;
	private ExpandGridView ddXyOldGridView;

	private LinearLayout khDetailLayout;
	private LinearLayout diDuiLayout;

	private ExpandGridView xyGridView;
	private ExpandGridView xyOldGridView;
	private TextView xyMsgText;
	private JTitleBar titleBar;

	/**
	 * Holds the last camera or gallery path for the shelf photo. It is reused when the camera
	 * result carries no "path" extra and is cleared when the file does not exist.
	 */
	private String xyPhotoPath;
	private String ddPhotoPath;
	private ImageGridAdapter xyAdapter;
	private ImageGridAdapter ddAdapter;
	private ImageGridAdapter xyOldAdapter;
	private ImageGridAdapter ddImageAdapter;

	private LinearLayout diDuiDisplayLayout;
	private List<String> xyPhotoPaths = new ArrayList<>();
	private List<String> ddPhotoPaths = new ArrayList<>();
	/**
	 * Both new-image lists stay null until the first photo is added. Their adapters are created
	 * with null and receive the list later through setData.
	 */
	private List<ImageVo> newXyImages;// 新增的协议图
	private List<ImageVo> newDdImages;// 新增的地堆协议图
	/**
	 * Starts as the record passed in the intent and is replaced by the server copy once loadKhda
	 * succeeds. Later reads, such as the photo lists and the upload's khdaid, use the server copy.
	 */
	private FenJiuKhdaVo khdaVo;
	private LinearLayout huoJiaLayout;
	/**
	 * Falls back to 100 (shelf section) when the intent carries no "addType" extra. Any other
	 * value shows neither section.
	 */
	private int addType = 100;

	private void bindViews() { // 全局初始化
		titleBar = (JTitleBar) findViewById(com.hyphenate.easeui.R.id.title_bar);
		displayDateText = (TextView) findViewById(R.id.tv_display_date);
		displayLayout = (LinearLayout) findViewById(R.id.ll_display);
		xyMsgText = (TextView) findViewById(R.id.tv_xy_msg);
		xyGridView = (ExpandGridView) findViewById(R.id.img_xy_list_GV);
		xyOldGridView = (ExpandGridView) findViewById(R.id.img_xy_list_GV_old);
		ddXyGridView = (ExpandGridView) findViewById(R.id.img_dd_xy_list_GV);
		ddXyOldGridView = (ExpandGridView) findViewById(R.id.img_dd_xy_list_GV_old);

		khDetailLayout = (LinearLayout) findViewById(R.id.ll_kh_detail);
		diDuiLayout = (LinearLayout) findViewById(R.id.ll_didui);
		diDuiDisplayLayout = (LinearLayout) findViewById(R.id.ll_display_di_dui);
		huoJiaLayout = (LinearLayout) findViewById(R.id.ll_display_huo_jia);
	}

	/**
	 * Needs bindViews to have run first, because it reads titleBar and the layout fields. A
	 * missing "data" extra closes the screen before any request is made, since loadKhda needs
	 * khdaVo for the khdaid parameter.
	 */
	@Override
	protected void initListeners() {
		titleBar.setTitle("补充资料");
		khdaVo = (FenJiuKhdaVo) getIntent().getSerializableExtra("data");
		if (khdaVo == null) {
			ToastUtils.showText(getApplicationContext(), "对象未找到！");
			hideProgressAndFinish();
			return;
		}
		addType = getIntent().getIntExtra("addType", 100);
		if (addType == 100) {
			huoJiaLayout.setVisibility(View.VISIBLE);
		}
		if (addType == 101) {
			diDuiDisplayLayout.setVisibility(View.VISIBLE);
		}
		// The completion gets the reloaded record, so only the section matching addType is filled.
		// On failure the screen is closed after the toast.
		loadKhda((item, isSuccess) -> {
			// 100 货架陈列, 101 地堆陈列
			if (isSuccess) {
				if (addType == 100) {
					setupXySection(item);
				}
				if (addType == 101) {
					setupDdSection(item);
				}
			} else {
				ToastUtils.showText(getApplicationContext(), "请检查网络连接！");
				hideProgressAndFinish();
			}
			hideProgress();
		});
	}

	/**
	 * Builds two grids for the floor-stack section. The deletable grid holds the record's existing
	 * ddxyzp photos and the non-deletable grid holds photos added in this session. Both grids open
	 * the dialog whose choices lead to request codes 4 and 3, whose results go to newDdImages.
	 */
	private void setupDdSection(FenJiuKhdaVo data) {
		if (data == null) {
			return;
		}
		List ddxyzp = khdaVo.getDdxyzp();
		ddImageAdapter = new ImageGridAdapter(context, ddxyzp, () -> {
			showXyPhotoDialog();
		});
		ddImageAdapter.setDeletable(true);
		ddXyOldGridView.setAdapter(ddImageAdapter);

		ddAdapter = new ImageGridAdapter(context, newDdImages, () -> {
			showXyPhotoDialog();
		});
		ddAdapter.setDeletable(false);
		ddXyGridView.setAdapter(ddAdapter);

		List<FenJiuKhdaVo.DiDuiInfo> ddData = khdaVo.getDdData();
		addDiDuViews(ddData);
	}

	/**
	 * Adds one inflated row per floor-stack entry, showing its start and end dates, type name and
	 * box count. A null or empty list adds nothing.
	 */
	private void addDiDuViews(List<FenJiuKhdaVo.DiDuiInfo> ddData) {
		if (ddData == null || ddData.isEmpty()) {
			return;
		}
		LayoutInflater inflater = getLayoutInflater();
		for (FenJiuKhdaVo.DiDuiInfo data : ddData) {
			// The row is inflated against diDuiLayout without attaching it, so the row gets that
			// parent's layout params before addView attaches it.
			View view = inflater.inflate(R.layout.bu_chong_zi_liao_di_dui_layout, diDuiLayout, false);

			TextView dateText = view.findViewById(R.id.tv_date);
			dateText.setText("地堆陈列时间： " + data.getDdksrq() + " 到 " + data.getDdjsrq());
			TextView msgText = view.findViewById(R.id.tv_msg);
			TextView typeText = view.findViewById(R.id.tv_type);
			typeText.setText("地堆陈列类型：" + data.getDdjxlName());
			msgText.setText("地堆箱数：" + data.getDdxs());

			diDuiLayout.addView(view);
		}
	}

	/**
	 * Builds the shelf section the same way as the floor-stack one. The grids open the dialog
	 * whose choices lead to request codes 1 and 0, which feed newXyImages.
	 */
	private void setupXySection(FenJiuKhdaVo item) {
		if (item == null) {
			return;
		}
		List xyzp = khdaVo.getXyzp();
		xyOldAdapter = new ImageGridAdapter(context, xyzp, () -> {
			showDdPhotoDialog();
		});
		xyOldAdapter.setDeletable(true);
		xyOldGridView.setAdapter(xyOldAdapter);

		xyAdapter = new ImageGridAdapter(context, newXyImages, () -> {
			showDdPhotoDialog();
		});
		xyAdapter.setDeletable(false);
		xyGridView.setAdapter(xyAdapter);
		List<FenJiuKhdaVo.DisplayListInfo> display = khdaVo.getDisplay();
		addDisplayViews(display);
	}

	/**
	 * Shows the shelf display date and one row per display type. Each row lists that type's detail
	 * items, and nothing is shown when the list is null or empty.
	 */
	private void addDisplayViews(List<FenJiuKhdaVo.DisplayListInfo> display) {
		if (display == null || display.isEmpty()) {
			return;
		}
		String clsjShow = khdaVo.getClsjShow();
		displayDateText.setText("货架陈列时间：" + clsjShow);
		LayoutInflater inflater = getLayoutInflater();
		for (FenJiuKhdaVo.DisplayListInfo info : display) {
			View view = inflater.inflate(R.layout.khbf_display_item_layout, null);
			DisplayInfoHolder holder = new DisplayInfoHolder(view);
			view.setTag(holder);
			holder.getDisplayName().setText("货架陈列类型：" + info.getText());
			List<FenJiuKhdaVo.DisplayDetailInfo> data2 = info.getData();
			if (data2 != null) {
				StringBuilder builder = new StringBuilder();
				// Each detail is written as text, then number, then ";\n". For details ("A","2")
				// and ("B","3") the builder holds "A2;\nB3;\n". After the last character is
				// deleted it becomes "A2;\nB3;".
				for (FenJiuKhdaVo.DisplayDetailInfo info2 : data2) {
					String typeText = info2.getText();
					String typeValue = info2.getNum();
					builder.append(typeText);
					builder.append(typeValue);
					builder.append(";\n");
				}
				if (builder.length() > 0) {
					builder.deleteCharAt(builder.length() - 1);
				}
				// Only rows that have detail data get their info attached to the holder. A row
				// whose data is null just shows an empty string.
				holder.setDisplayInfo(info);
				holder.getDisplayData().setText(builder);
			} else {
				holder.getDisplayData().setText("");
			}
			displayLayout.addView(view);
		}
	}

	/**
	 * The photo-source dialog starts with the camera option preselected through the one-element
	 * array, which the radio listener updates. Confirming calls pickDdFromGallery (request 4) or
	 * takeDdPhoto (request 3). If neither id is checked, the dialog does nothing.
	 */
	private void showXyPhotoDialog() {
		int[] checkId = {R.id.rb_take_img};
		LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
		View view = inflater.inflate(R.layout.select_photo_layout, null);
		RadioGroup group = view.findViewById(R.id.rg_select_photo);
		RadioButton rb = view.findViewById(R.id.rb_take_img);
		RadioButton rb2 = view.findViewById(R.id.rb_select_img);
		rb2.setText("图片");
		group.setOnCheckedChangeListener((group1, checkedId) -> {
			checkId[0] = checkedId;
		});
		MyDialog myDialog = new MyDialog(context, "提示", view, () -> {
			int id = checkId[0];
			if (id == R.id.rb_select_img) {
				pickDdFromGallery();
			} else if (id == R.id.rb_take_img) {
				takeDdPhoto();
			}
		});
		myDialog.show();
	}


	/**
	 * Same dialog as above, but its choices launch request 1 (gallery) or request 0 (camera),
	 * whose results land in newXyImages.
	 */
	private void showDdPhotoDialog() {
		int[] checkId = {R.id.rb_take_img};
		LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
		View view = inflater.inflate(R.layout.select_photo_layout, null);
		RadioGroup group = view.findViewById(R.id.rg_select_photo);
		RadioButton rb = view.findViewById(R.id.rb_take_img);
		RadioButton rb2 = view.findViewById(R.id.rb_select_img);
		rb2.setText("图片");
		group.setOnCheckedChangeListener((group1, checkedId) -> {
			checkId[0] = checkedId;
		});
		MyDialog myDialog = new MyDialog(context, "提示", view, () -> {
			int id = checkId[0];
			if (id == R.id.rb_select_img) {
				pickXyFromGallery();
			} else if (id == R.id.rb_take_img) {
				takeXyPhoto();
			}
		});
		myDialog.show();
	}


	private void pickXyFromGallery() {
		Intent intent;
		// Below API 19 the gallery is opened with ACTION_GET_CONTENT filtered to images. On newer
		// versions ACTION_PICK on the external images collection is used. Either way the result is
		// resolved to a file path in onActivityResult.
		if (Build.VERSION.SDK_INT < 19) {
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
		} else {
			intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		}
		try {
			// The chooser is started with request code 1. A device with no matching app throws
			// ActivityNotFoundException, which is shown as a toast instead of crashing.
			startActivityForResult(Intent.createChooser(intent, "请选择"), 1);
		} catch (ActivityNotFoundException ex) {
			ToastUtils.showText(getApplicationContext(), "请安装一个图库");
		}
	}

	private void pickDdFromGallery() {
		Intent intent;
		if (Build.VERSION.SDK_INT < 19) {
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
		} else {
			intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		}
		try {
			startActivityForResult(Intent.createChooser(intent, "请选择"), 4);
		} catch (ActivityNotFoundException ex) {
			ToastUtils.showText(getApplicationContext(), "请安装一个图库");
		}
	}

	/**
	 * The request codes 0 and 3 passed to CameraLauncher must match the switch cases in
	 * onActivityResult.
	 */
	public void takeXyPhoto() {
		CameraLauncher.launchCamera(this, 0);
	}

	public void takeDdPhoto() {
		CameraLauncher.launchCamera(this, 3);
	}

	/**
	 * Reloads the record by login and khdaid. respCode 1 stores the result in khdaVo and reports
	 * success, -2 and any other code toast different messages, and every failure reports (null,
	 * false).
	 */
	private void loadKhda(CompletionCallback<FenJiuKhdaVo> completion) {
		RequestParams params = new RequestParams();
		params.put("login", BaseApplication.getInstance().getCurrentUserId());
		params.put("khdaid", khdaVo.getKhdaid());
		requestData(
				new RequestVo("/Platform/fxh/mobile/Selectonekhdalb.aspx", params, FenJiuKhdaParser.getInstance()),
				(DataCallback<FenJiuKhdaVo>) (item, respCode) -> {
					if (respCode == -2) {
						ToastUtils.showText(getApplicationContext(), "获取数据失败！FAIL");
					} else if (respCode == 1) {
						khdaVo = item;
						if (completion != null) {
							completion.onComplete(item, true);
						}
						// The success path returns before hideProgress, leaving the completion to
						// hide the progress indicator.
						return;
					} else {
						ToastUtils.showText(getApplicationContext(), "获取数据失败！");
					}
					if (completion != null) {
						completion.onComplete(null, false);
					}
					hideProgress();
				}, true, "正在加载数据...");
	}

	@Override
	public void onClick(View v) {
	}

	private void onBackClick(View v) {
		hideProgressAndFinish();
	}

	/**
	 * The title bar's "提交" action submits the form. Tapping the customer detail area opens
	 * KhDaShowActivity with the current khdaVo.
	 */
	@Override
	protected void initData() {
		titleBar.setLeftClickListener(v -> onBackClick(v)); // 返回
		titleBar.addAction(new JTitleBar.TextAction("提交") {
			@Override
			public void performAction(View view) {
				submitForm();
			}
		});
		khDetailLayout.setOnClickListener(view -> openKhDaShow(view));
	}

	private void openKhDaShow(View view) {
		Intent intent = new Intent(getHostContext(), KhDaShowActivity.class);
		intent.putExtra("data", khdaVo);
		startActivity(intent);
	}

	/**
	 * Sends new photos as multipart files. Submission goes ahead only when
	 * CommonUtils.isFastClick() returns true and at least one new-image list is non-empty.
	 */
	private void submitForm() {
		if (!CommonUtils.isFastClick()) {
			return;
		}
		String del_xyzpids = getDelXyIds();
		String del_ddxyzpids = getDelDdIds();
		boolean flag1 = (newDdImages != null && !newDdImages.isEmpty());
		boolean flag2 = (newXyImages != null && !newXyImages.isEmpty());
		if (!flag1 && !flag2) {
			ToastUtils.showText(getApplicationContext(), "协议不能为空！");
			return;
		}
		Map<String, String> params = new HashMap<>();
		params.put("login", BaseApplication.getInstance().getCurrentUserId());
		params.put("khdaid", khdaVo.getKhdaid());
		// Both count fields default to "0", so the server always receives them even when a list is
		// null.
		params.put("xzxyzpsl", "0");
		params.put("xzddxyzpsl", "0");
		if (!TextUtils.isEmpty(del_xyzpids)) {
			params.put("del_xyzpids", del_xyzpids);
		}
		if (!TextUtils.isEmpty(del_ddxyzpids)) {
			params.put("del_ddxyzpids", del_ddxyzpids);
		}
		Map<String, File> fileParams = new HashMap<>();
		// Paths that are empty or point to missing files are skipped, and the index advances only
		// on files actually added, so names stay contiguous. With three shelf photos where the
		// second file is gone, the parts are xyzp0 and xyzp1 and xzxyzpsl is "2".
		int index = 0;
		if (newXyImages != null) {
			for (ImageVo vo : newXyImages) {
				String localPath = vo.getLocalPath();
				if (TextUtils.isEmpty(localPath)) {
					continue;
				}
				File f = new File(localPath);
				if (f.exists()) {
					fileParams.put("xyzp" + index, f);
					index++;
				}
			}
			params.put("xzxyzpsl", String.valueOf(index));
		}
		// The index restarts at 0 so floor-stack parts are numbered separately: ddxyPhoto0,
		// ddxyPhoto1 and so on.
		index = 0;
		if (newDdImages != null) {
			for (ImageVo vo : newDdImages) {
				String localPath = vo.getLocalPath();
				if (TextUtils.isEmpty(localPath)) {
					continue;
				}
				File f = new File(localPath);
				if (f.exists()) {
					fileParams.put("ddxyPhoto" + index, f);
					index++;
				}
			}
			params.put("xzddxyzpsl", String.valueOf(index));
		}
		showProgress("正在提交数据...");
		// Both OkHttp callbacks hand their UI work to TaskRunner, including reading the response
		// body.
		okhttp3.Callback callback = new okhttp3.Callback() {
			@Override
			public void onFailure(Call call, final IOException e) {
				TaskRunner.getInstance().execute(() -> {
					ToastUtils.showText(getApplicationContext(), "提交数据失败！" + e.getMessage());
					hideProgress();
				});
			}

			@Override
			public void onResponse(Call call, final Response response) throws IOException {
				TaskRunner.getInstance().execute(() -> {
					hideProgress();
					if (response.isSuccessful()) {
						String json;
						try {
							json = response.body().string();
							BaseResponse b = GsonUtils.fromJson(json, BaseResponse.class);
							// Only a BaseResponse reporting success sets RESULT_OK and closes the
							// screen. A server-side failure shows its message and keeps the photos
							// so the user can retry.
							if (b.isSuccess()) {
								ToastUtils.showText(getApplicationContext(), "提交成功！");
								setResult(RESULT_OK);
								hideProgressAndFinish();
							} else {
								ToastUtils.showText(getApplicationContext(), "提交失败！" + b.getMsg());
							}
						} catch (IOException e) {
							e.printStackTrace();
							ToastUtils.showText(getApplicationContext(), "提交数据失败！" + e.getMessage());
						}
					} else {
						ToastUtils.showText(getApplicationContext(), "提交数据失败！" + response.code());
					}
				});
			}
		};
		OkHttpUtils.uploadAsync("http://server.example:8089/Platform/CustomerProfiles/mobile/BczlOneKhda_v2.aspx", params, fileParams, callback);
	}

	private String getDelXyIds() {
		return null;
	}

	private String getDelDdIds() {
		return null;
	}

	@Override
	protected void initViews() {
		bindViews();
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.khbf_bu_chong_zi_liao_layout);
	}

	/**
	 * Results with any code other than RESULT_OK are ignored. Codes 0 and 3 are camera results
	 * that pass a file path in the "path" extra, and codes 1 and 4 are gallery results that pass a
	 * content Uri, which FileUtils turns into a file path.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
			case 0:
				if (data != null) {
					xyPhotoPath = data.getStringExtra("path");
				}
				if (!TextUtils.isEmpty(xyPhotoPath)) {
					processXyPhoto(xyPhotoPath, false);
				}
				break;
			case 1: {
				Uri uri = data.getData();
				xyPhotoPath = FileUtils.getFilePath(this, uri);
				if (TextUtils.isEmpty(xyPhotoPath)) {
					ToastUtils.showText(getApplicationContext(), "文件不存在！");
					return;
				}
				if (!TextUtils.isEmpty(xyPhotoPath)) {
					processXyPhoto(xyPhotoPath, true);
				}
				break;
			}
			case 3:
				if (data != null) {
					ddPhotoPath = data.getStringExtra("path");
				}
				if (!TextUtils.isEmpty(ddPhotoPath)) {
					processDdPhoto(ddPhotoPath, false);
				}
				break;
			case 4: {
				Uri uri = data.getData();
				ddPhotoPath = FileUtils.getFilePath(this, uri);
				if (TextUtils.isEmpty(ddPhotoPath)) {
					ToastUtils.showText(getApplicationContext(), "文件不存在！");
					return;
				}
				if (!TextUtils.isEmpty(ddPhotoPath)) {
					processDdPhoto(ddPhotoPath, true);
				}
				break;
			}
		}
	}

	/**
	 * The parameter shadows the shelf field name but holds the floor-stack path. A path whose file
	 * does not exist clears ddPhotoPath and adds nothing.
	 */
	private void processDdPhoto(String xyPhotoPath, boolean isFromAlbum) {
		if (TextUtils.isEmpty(xyPhotoPath)) {
			return;
		}
		if (!new File(xyPhotoPath).exists()) {
			ddPhotoPath = null;
			return;
		}
		showProgress("正在处理图片...");
		String filePath = xyPhotoPath;
		// Camera photos are written back to their own path. Gallery picks get a new target in the
		// app files directory named after the current time in milliseconds, such as
		// "<filesDir>/1700000000000.jpg".
		if (isFromAlbum) {
			filePath = CommonUtils.getAppFilesDir(BaseApplication.getInstance()).getPath() + File.separator + System.currentTimeMillis() + ".jpg";
		}
		// The handler compresses the image, adds a time watermark and passes the output path to
		// addDdImage, which hides the progress indicator that was shown here.
		new ImageCompressAddTimeWaterHandler.Builder(this).setSourcePath(xyPhotoPath).setTargetPath(filePath)
				.setAddTime(true).setCallback(path -> {
			addDdImage(path);
		}).start();
	}

	/**
	 * The image may finish processing after the user has left, so nothing is added once the
	 * activity is finishing. Otherwise the path is appended and the whole list is handed back to
	 * the grid adapter.
	 */
	private void addDdImage(String path){
		if (isFinishing()) {
			return;
		}
		ImageVo vo = new ImageVo();
		vo.setLocalPath(path);
		if (newDdImages == null) {
			newDdImages = new ArrayList<>();
		}
		newDdImages.add(vo);
		ddPhotoPaths.add(path);
		ddAdapter.setData(newDdImages);
		hideProgress();
	}

	private void processXyPhoto(String xyPhotoPath, boolean isFromAlbum) {
		if (TextUtils.isEmpty(xyPhotoPath)) {
			return;
		}
		if (!new File(xyPhotoPath).exists()) {
			// Uses this. because the parameter has the same name as the field that is being
			// cleared.
			this.xyPhotoPath = null;
			return;
		}
		showProgress("正在处理图片...");
		String filePath = xyPhotoPath;
		if (isFromAlbum) {
			filePath = CommonUtils.getAppFilesDir(BaseApplication.getInstance()).getPath() + File.separator + System.currentTimeMillis() + ".jpg";
		}
		new ImageCompressAddTimeWaterHandler.Builder(this).setSourcePath(xyPhotoPath).setTargetPath(filePath)
				.setAddTime(true).setCallback(path -> {
			addXyImage(path);
		}).start();
	}

	/**
	 * Mirrors addDdImage for the shelf list. ddAdapter and xyAdapter exist only after their
	 * section was set up, and the dialog that leads here is reachable only from that section's
	 * grids.
	 */
	private void addXyImage(String path){
		if (isFinishing()) {
			return;
		}
		ImageVo vo = new ImageVo();
		vo.setLocalPath(path);
		if (newXyImages == null) {
			newXyImages = new ArrayList<>();
		}
		newXyImages.add(vo);
		xyPhotoPaths.add(path);
		xyAdapter.setData(newXyImages);
		hideProgress();
	}
}
