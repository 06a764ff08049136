/*
 * Collects a multi-section form in one screen, fed mostly by sub-screens that return through
 * onActivityResult, where the request code decides which stored object, image list or count badge
 * is updated. Photos, whether taken or picked, go through ImageCompressAddTimeWaterHandler, which
 * stamps the time and sometimes an address derived from lastLocation. Each completion callback
 * appends the result to a per-section ImageVo list and pushes that whole list into the matching
 * grid adapter, or places it in one of three fixed image slots. Static product lists are shared
 * with other screens, and this screen reads their sizes when a result arrives. Province, city and
 * area spinners form a cascade: each selection clears the levels below, loads the next level and
 * posts any pending callback 150 ms later through handler.
 */
package com.ixlevel.work.khda;

import android.content.Intent;
import android.location.Location;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.ixlevel.activity.ImageDetailActivity;
import com.ixlevel.adapter.ImageAddAdapter;
import com.ixlevel.base.BaseActivity;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.domain.ImageVo;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.utils.CommonUtils;
import com.ixlevel.utils.FileUtils;
import com.ixlevel.utils.GeoCodeUtils;
import com.ixlevel.utils.ImageCompressAddTimeWaterHandler;
import com.ixlevel.utils.ImageCompressHandler;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.work.khbf.domain.DiDuiParams;
import com.ixlevel.work.khbf.domain.KHBFjpVo;
import com.ixlevel.work.khda.adapter.DiDuiItemHolder;
import com.ixlevel.work.khda.adapter.ImageGridAdapter;
import com.ixlevel.work.khda.adapter.PhotoGridAdapter;
import com.ixlevel.work.khda.domain.CityVo;
import com.ixlevel.work.khda.domain.DaJianCuXiaoPinUpLoadDataVo;
import com.ixlevel.work.khda.domain.FanLiUploadVo;
import com.ixlevel.work.khda.domain.JpFanLiUploadVo;
import com.ixlevel.work.khda.domain.KhLxVo;
import com.ixlevel.work.khda.domain.NianXiaoLiangUploadVo;
import com.ixlevel.work.khda.holder.ProductsHolder;
import com.ixlevel.work.sale.domain.ProductVo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xjh.location.listener.LocationListener;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The activity registers itself as its own spinner, radio-group, image-add and location listener.
 * onLocation is also called directly when a map position comes back.
 */
public class KhdaAddOrUpdateActivity extends BaseActivity implements
		AdapterView.OnItemSelectedListener, RadioGroup.OnCheckedChangeListener,
		ImageAddAdapter.ImageAddCallback, ViewCallback, LocationListener {

	/**
	 * These lists are static, so their contents outlive any one instance of this activity. Result
	 * codes 100, 101, 116, 102 and 103 only read their sizes to fill the count badges.
	 */
	public static List<ProductVo> selectedProducts = new ArrayList<>();
	public static List<ProductVo> selectedCompetitorProducts = new ArrayList<>();
	public static List<ProductVo> productList = new ArrayList<>();
	public static List<KHBFjpVo> clJpList = new ArrayList<>();
	public static List<KHBFjpVo> selectedJpGiftProducts = new ArrayList<>();

	private EditText inputEdit;
	private RadioButton choiceRadioButton;
	private Button markButton;
	private Spinner optionSpinner;
	private TextView clcpCountText;
	private TextView wpZxCountText;
	private ViewCallback areaCallback;
	private String agreementPath;
	private TextView cpCountText;
	private ImageView photoView1;
	private ImageButton delImageButton;
	private String photoPath;
	private TextView cxptrCountText;
	private TextView fanLiCountText;
	private TextView jpClCountText;
	private TextView jpGiftCountView;
	private TextView agreementNameView;
	/**
	 * The position picked on the map screen. location2 mirrors it as an android Location so it can
	 * be passed to onLocation.
	 */
	private LatLng location;
	private KhLxVo customerType;
	private Location location2;
	private CityVo districtVo;
	private CityVo provinceVo;
	private CityVo cityVo;
	private ViewCallback pendingProvinceCallback;
	private ViewCallback cityCallback;
	private List<ImageVo> cardImages;
	private List<ImageVo> ddxyImages;
	private PhotoGridAdapter cardPhotoAdapter;
	private ImageGridAdapter xyzpPhotoAdapter;
	private List<ImageVo> xyzpImages;
	private TextView nianCountView1;
	private TextView daJianCountView2;
	private TextView jpFanLiCountText;
	private TextView jpNianXiaoLiangCountText;
	private TextView dateView;
	private FanLiUploadVo fanLiData;
	private JpFanLiUploadVo jpFanLiData;
	private ImageView licenseImage;
	private ImageButton delImageButton1;
	private ImageView photoView3;
	private ImageButton delImageButton2;
	/**
	 * Source of the address text that is watermarked onto agreement, card, dd and slot photos via
	 * GeoCodeUtils.getAddress.
	 */
	private Location lastLocation;
	private String dateString;
	private String photoPathE;
	private String photoPathF;
	private String dataString;
	private ArrayList<ImageVo> photoList;
	private ArrayList<ImageVo> chenLieImages;
	private List<ImageVo> ddImages;
	private PhotoGridAdapter ddPhotoAdapter;
	private ImageGridAdapter ddxyPhotoAdapter;
	private TextView diDuiTextView;
	private ProductsHolder bottomBar;
	private DaJianCuXiaoPinUpLoadDataVo daJianCuXiaoPinData;
	private DaJianCuXiaoPinUpLoadDataVo daJianCuXiaoPinDataSecond;
	private NianXiaoLiangUploadVo nianXiaoLiangData;
	private NianXiaoLiangUploadVo nianXiaoLiangDataSecond;
	protected DisplayImageOptions imageOptions;
	DiDuiParams diDuiParams;
	DiDuiItemHolder pendingDiDuiItem;
	/**
	 * Set to true once a map position has been returned under request code 1.
	 */
	private boolean locationMarked;
	// 当前拍照对应的图片位置（0、1、2）
	private int photoIndex;
	/**
	 * Indexed by photoIndex. It must hold at least three entries before a slot photo finishes
	 * compressing, because completion writes to photoImages[photoIndex].
	 */
	private ImageVo[] photoImages;
	/**
	 * Runs the province, city and area callbacks after a 150 ms delay.
	 */
	private Handler handler;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
			case 100:// 返回的已选商品数据
				clcpCountText.setText(selectedProducts.size() + "");
				clcpCountText.setVisibility(View.VISIBLE);
				break;
			case 101:
				wpZxCountText.setText(selectedCompetitorProducts.size() + "");
				wpZxCountText.setVisibility(View.VISIBLE);
				break;
			case 102:
				jpClCountText.setText(clJpList.size() + "");
				jpClCountText.setVisibility(View.VISIBLE);
				break;
			case 103:
				jpGiftCountView.setText(selectedJpGiftProducts.size() + "");
				jpGiftCountView.setVisibility(View.VISIBLE);
				break;
			case 0:
				// -100 is the "no type extra" marker. When the extra is absent, the method returns
				// without touching the date.
				int type = data.getIntExtra("type",-100);
				if (type == -100) {
					return;
				}
				dateString = data.getStringExtra("date");
				if (TextUtils.isEmpty(dateString)) {
					break;
				}
				// Slashes become dashes so the string matches the yyyy-MM-dd parser. The dashed
				// form is kept as the view's tag even if parsing then fails, in which case the
				// visible text stays unchanged.
				dateString = dateString.replaceAll("/", "-");
				dateView.setTag(dateString);
				SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");

				try {
					Date parsedDate = dateformat.parse(dateString);
					// On a successful parse, the same date is shown again in the yyyy年MM月dd
					// display pattern.
					dateformat = new SimpleDateFormat("yyyy年MM月dd");
					dateView.setText(dateformat.format(parsedDate));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				break;
			case 1:
				if (data != null) {
					// Missing extras default to 0, so an empty result still builds a LatLng at (0,
					// 0) and marks the location.
					double lat = data.getDoubleExtra("lat", 0);
					double lng = data.getDoubleExtra("lng", 0);
					location = new LatLng(lat, lng);
					markButton.setText("已标注");

					location2 = new Location("jz");
					location2.setLatitude(location.latitude);
					location2.setLongitude(location.longitude);
					data.putExtra("localtion",location2);
					locationMarked = true;
					// The picked position is delivered through the same onLocation path a live
					// location update would use.
					onLocation(location2);
				}
				break;
			case 104:// 返回的协议
                // Converts the returned content URI to a file path. If it cannot be resolved, a
                // toast is shown and agreementPath is left empty.
                agreementPath = FileUtils.getFilePath(this, data.getData());
                if (TextUtils.isEmpty(agreementPath)) {
                    ToastUtils.showText(getApplicationContext(), "文件不存在！");
                    return;
                }
                new File(agreementPath);

                // The display name is the last path segment; for example, "/a/b/deal.pdf" gives
                // "deal.pdf".
                String[] temp = agreementPath.split("/");
                agreementNameView.setText("协议名称：" + temp[temp.length - 1]);
				break;

			case 105:// 返回的拍照图片路径
				if (data != null) {
					// If no Intent comes back, photoPath keeps its previous value, so the earlier
					// photo is compressed again.
					photoPath = data.getStringExtra("path");
				}
				if (!TextUtils.isEmpty(photoPath)) {
					compressAndShowPhoto(photoPath);
				}
				break;

			// Codes 106 to 111 each replace one stored upload object. The badge shows the size of
			// that object's list. A null extra hides the badge with INVISIBLE, which keeps its
			// layout space, while the stored field becomes null.
			case 106:// 大件促销品
				if (data != null) {
					daJianCuXiaoPinData = (DaJianCuXiaoPinUpLoadDataVo) data.getSerializableExtra("selData");
					if (daJianCuXiaoPinData != null) {
						cxptrCountText.setText(daJianCuXiaoPinData.getList().size() + "");
						cxptrCountText.setVisibility(View.VISIBLE);
					} else {
						cxptrCountText.setVisibility(View.INVISIBLE);
					}
				}
				break;
			case 107:// 大件促销品
				if (data != null) {
					daJianCuXiaoPinDataSecond = (DaJianCuXiaoPinUpLoadDataVo) data.getSerializableExtra("selData");
					if (daJianCuXiaoPinDataSecond != null) {
						daJianCountView2.setText(daJianCuXiaoPinDataSecond.getList().size() + "");
						daJianCountView2.setVisibility(View.VISIBLE);
					} else {
						daJianCountView2.setVisibility(View.INVISIBLE);
					}

				}
				break;
			case 108:// 年销量
				if (data != null) {
					nianXiaoLiangData = (NianXiaoLiangUploadVo) data.getSerializableExtra("data");
					if (nianXiaoLiangData != null) {
						nianCountView1.setText(nianXiaoLiangData.getList().size() + "");
						nianCountView1.setVisibility(View.VISIBLE);
					} else {
						nianCountView1.setVisibility(View.INVISIBLE);
					}
				}
				break;
			case 109:// 年销量
				if (data != null) {
					nianXiaoLiangDataSecond = (NianXiaoLiangUploadVo) data.getSerializableExtra("data");
					if (nianXiaoLiangDataSecond != null) {
						jpNianXiaoLiangCountText.setText(nianXiaoLiangDataSecond.getList().size() + "");
						jpNianXiaoLiangCountText.setVisibility(View.VISIBLE);
					} else {
						jpNianXiaoLiangCountText.setVisibility(View.INVISIBLE);
					}
				}
				break;
			case 110:// 返利

				if (data != null) {
					fanLiData = (FanLiUploadVo) data.getSerializableExtra("data");
					if (fanLiData != null) {
						fanLiCountText.setText(fanLiData.getProductVos().size() + "");
						fanLiCountText.setVisibility(View.VISIBLE);
					} else {
						fanLiCountText.setVisibility(View.INVISIBLE);
					}
				}
				break;
			case 111:// 返利

				if (data != null) {
					jpFanLiData = (JpFanLiUploadVo) data.getSerializableExtra("data");
					if (jpFanLiData != null) {
						jpFanLiCountText.setText(jpFanLiData.getList().size() + "");
						jpFanLiCountText.setVisibility(View.VISIBLE);
					} else {
						jpFanLiCountText.setVisibility(View.INVISIBLE);
					}
				}
				break;
			case 112:// 返回的拍照图片路径
				if (data != null) {
					photoPathE = data.getStringExtra("path");
				}
				if (!TextUtils.isEmpty(photoPathE)) {
					compressAndAddCardPhoto(photoPathE);
				}
				break;

			case 113:// 协议图片
				// Uses the stored agreementPath rather than anything in data, so a path must
				// already have been chosen under code 104.
				if (!TextUtils.isEmpty(agreementPath)) {
					compressAgreementImage(agreementPath);
				}
				break;

			case 114:// 返回的拍照图片路径
				if (data != null) {
					photoPathF = data.getStringExtra("path");
				}
				if (!TextUtils.isEmpty(photoPathF)) {
					compressAndAddXyzpPhoto(photoPathF, false);
				}
				break;
			// 选择的本地文件（复制到本地）
			case 115:
				// A picked file is compressed into a new file in the app directory (isFile true),
				// so the source file is not overwritten.
				photoPathF = FileUtils.getFilePath(this, data.getData());
				if (TextUtils.isEmpty(photoPathF)) {
					ToastUtils.showText(getApplicationContext(), "文件不存在！");
					return;
				}
				if (!TextUtils.isEmpty(photoPathF)) {
					compressAndAddXyzpPhoto(photoPathF, true);
				}
				break;


			case 116:
				cpCountText.setText(productList.size() + "");
				cpCountText.setVisibility(View.VISIBLE);
				break;
			case 117:
				// pendingDiDuiItem must be set before this sub-screen is launched; otherwise the
				// result is dropped. The product list is stored even when it is null, and in that
				// case the count view is removed with GONE.
				if(pendingDiDuiItem!=null){
					ArrayList allDataList = (ArrayList) data.getSerializableExtra("data");
					pendingDiDuiItem.setProducts(allDataList);
					if (allDataList != null) {

						pendingDiDuiItem.getProductNumberText().setText("" + allDataList.size());
						pendingDiDuiItem.getProductNumberText().setVisibility(View.VISIBLE);
					} else {
						pendingDiDuiItem.getProductNumberText().setVisibility(View.GONE);
					}

				}

				break;

			case 120:// 返回的拍照图片路径
				if (data != null) {
					String photoPathC = data.getStringExtra("path");
					if (!TextUtils.isEmpty(photoPathC)) {
						compressAndAddDdPhoto(photoPathC);
					}
				}
				break;
			case 121:
				handleModifyProductResult(data);
				break;
			case 122:

				bottomBar.getProductsMsg().setText("已填写");
				break;
			// A camera photo is compressed in place (isFile false). Code 201 below handles a
			// picked file, which is copied into the app directory instead.
			case 200:// 拍照图片
				if(data!=null){
					String path2=data.getStringExtra("path");
					if (!TextUtils.isEmpty(path2)) {
						compressAndAddLocalImage(path2,false);
					}
					break;
				}
				break;
			case 201:
				String path2 = FileUtils.getFilePath(this, data.getData());
				if (TextUtils.isEmpty(path2)) {
					ToastUtils.showText(getApplicationContext(), "文件不存在！");
					return;
				}
				if (!TextUtils.isEmpty(path2)) {
					compressAndAddLocalImage(path2, true);
				}
				break;

			case 202:
				// Stored as returned; only the label changes to show the section is filled.
				diDuiParams = (DiDuiParams) data.getSerializableExtra("dataOjb");

				diDuiTextView.setText("已填写");
				break;
		}
	}

	/**
	 * Keeps the returned data string and the two image lists, marks the bottom bar's section as
	 * filled, and then asks the user to modify products. Confirming the dialog calls
	 * openZxProductSelector.
	 */
	private void handleModifyProductResult(Intent data) {
		if (data == null) {
			return;
		}

		dataString = data.getStringExtra("data");
		photoList = (ArrayList<ImageVo>) data.getSerializableExtra("xieYiImages");
		chenLieImages = (ArrayList<ImageVo>) data.getSerializableExtra("chenLieImages");

		bottomBar.getClggEditMsg().setText("已填写");

		createDialog("提示", "请修改产品", () -> onModifyProductConfirmed()).show();
	}

	private void onModifyProductConfirmed() {
		openZxProductSelector();
	}

	/**
	 * Compresses the agreement image in place, adding the time and the lastLocation address. If
	 * the file no longer exists, agreementPath is cleared so code 113 will not retry it.
	 */
	private void compressAgreementImage(String sourcePath) {
		if (TextUtils.isEmpty(sourcePath)) {
			return;
		}
		File f = new File(sourcePath);
		if (!f.exists()) {
			agreementPath = null;
			return;
		}
		String addWater = GeoCodeUtils.getAddress(lastLocation);
		showProgress("正在处理图片...");
		new ImageCompressAddTimeWaterHandler.Builder(this).setAddTime(true)
				.setText(addWater)
				.setSourcePath(sourcePath)
				.setTargetPath(sourcePath)
				.setCallback(new ImageCompressHandler.OnCompleteListener() {
					@Override
					public void onComplete(String target) {
						// The callback can arrive after the activity starts finishing; it returns
						// early so no views are updated.
						if(KhdaAddOrUpdateActivity.this.isFinishing())return;
						if(TextUtils.isEmpty(target)){return;}
						String[] temp = target.split("/");
						agreementNameView.setText("协议名称：" + temp[temp.length - 1]);
						hideProgress();
					}
				})
				.start();
	}

	/**
	 * 处理选中的图片，isFile 为 true 时压缩到应用目录下的新文件
	 */
	private void compressAndAddLocalImage(String sourcePath,boolean isFile) {

		if (TextUtils.isEmpty(sourcePath)) {
			return;
		}
		File f = new File(sourcePath);
		if (!f.exists()) {
			return;
		}
		showProgress("正在处理图片...");
		// When isFile is true, the target is a new millisecond-named .jpg in the app files
		// directory; otherwise the source is overwritten. No address text is set, so only the time
		// is stamped.
		String targetPath=null;
		if(isFile){
			targetPath=CommonUtils.getAppFilesDir(BaseApplication.getInstance()).getPath() + File.separator + System.currentTimeMillis() + ".jpg";
		}else{
			targetPath=sourcePath;
		}
		new ImageCompressAddTimeWaterHandler
				.Builder(this)
				.setAddTime(true)
				.setSourcePath(sourcePath)  // 待压缩图片的路径
				.setTargetPath(targetPath) // 压缩完成后图片存放路径
				.setCallback(new ImageCompressHandler.OnCompleteListener() {
					@Override
					public void onComplete(String target) {
						addDdxyImage(target);
					}
				})
				.start();
	}


	/**
	 * Completion step for compressAndAddLocalImage. It lazily creates the list, appends the image,
	 * gives the adapter the whole list and hides the progress shown before compression. It does
	 * nothing if the activity is finishing.
	 */
	private void addDdxyImage(String path) {
		if (isFinishing()) {
			return;
		}
		ImageVo imageVo = new ImageVo();
		imageVo.setLocalPath(path);
		if (ddxyImages == null) {
			ddxyImages = new ArrayList<>();
		}
		ddxyImages.add(imageVo);
		ddxyPhotoAdapter.setData(ddxyImages);

		hideProgress();
	}

	/**
	 * Follows the same flow as compressAndAddLocalImage, but for the xyzp grid and with only the
	 * time stamped. A missing source file clears photoPathF.
	 */
	private void compressAndAddXyzpPhoto(String sourcePath,boolean isFile) {
		if (TextUtils.isEmpty(sourcePath)) {
			return;
		}
		File f = new File(sourcePath);
		if (!f.exists()) {
			photoPathF = null;
			return;
		}
		showProgress("正在处理图片...");
		String targetPath=null;
		if(isFile){
			targetPath=CommonUtils.getAppFilesDir(BaseApplication.getInstance()).getPath() + File.separator + System.currentTimeMillis() + ".jpg";
		}else{
			targetPath=sourcePath;
		}
		new ImageCompressAddTimeWaterHandler.Builder(this).setAddTime(true)
				.setSourcePath(sourcePath)
				.setTargetPath(targetPath)
				.setCallback(new ImageCompressHandler.OnCompleteListener() {
					@Override
					public void onComplete(String target) {
						if(KhdaAddOrUpdateActivity.this.isFinishing())return;
						ImageVo imageVo = new ImageVo();
						imageVo.setLocalPath(target);
						if (xyzpImages == null)
							xyzpImages = new ArrayList<>();
						xyzpImages.add(imageVo);
						xyzpPhotoAdapter.setData(xyzpImages);
						hideProgress();
					}
				})
				.start();

	}

	/**
	 * Compresses the card photo in place with the time and address stamped, then appends it to
	 * cardImages and refreshes cardPhotoAdapter. A missing file clears photoPathE.
	 */
	private void compressAndAddCardPhoto(String sourcePath) {
		if (TextUtils.isEmpty(sourcePath)) {
			return;
		}
		File f = new File(sourcePath);
		if (!f.exists()) {
			photoPathE = null;
			return;
		}
		showProgress("正在处理图片...");
		String addWater = GeoCodeUtils.getAddress(lastLocation);
		new ImageCompressAddTimeWaterHandler.Builder(this)
				.setSourcePath(sourcePath)  // 待压缩图片的路径
				.setTargetPath(sourcePath) // 压缩完成后图片存放路径
				.setAddTime(true)
				.setText(addWater)
				.setCallback(new ImageCompressHandler.OnCompleteListener() {
					@Override
					public void onComplete(String target) {
						if(KhdaAddOrUpdateActivity.this.isFinishing()){
							return;
						}
						ImageVo imageVo = new ImageVo();
						imageVo.setLocalPath(target);
						if (cardImages == null) cardImages = new ArrayList<>();
						cardImages.add(imageVo);
						cardPhotoAdapter.setData(cardImages);

						hideProgress();
					}
				})
				.start();
	}

	@Override
	public void createImg() {
		addImage();
	}

	/**
	 * The photo is compressed in place with time and location text. The result is appended by
	 * addDdImage, which also hides the progress.
	 */
	public void compressAndAddDdPhoto(String sourcePath) {
		if (TextUtils.isEmpty(sourcePath)) {
			return;
		}
		File f = new File(sourcePath);
		if (!f.exists()) {
			return;
		}
		String addWater = GeoCodeUtils.getAddress(lastLocation);
		showProgress("正在处理图片...");
		new ImageCompressAddTimeWaterHandler.Builder(this)
				.setSourcePath(sourcePath)
				.setTargetPath(sourcePath)
				.setAddTime(true)
				.setText(addWater)
				.setCallback(new ImageCompressHandler.OnCompleteListener() {
					@Override
					public void onComplete(String target) {
						addDdImage(target);
					}
				})
				.start();
	}

	/**
	 * Completion step for compressAndAddDdPhoto. It lazily creates ddImages, appends the image and
	 * rebinds ddPhotoAdapter with the full list.
	 */
	private void addDdImage(String path) {
		if (isFinishing()) {
			return;
		}
		ImageVo imageVo = new ImageVo();
		imageVo.setLocalPath(path);
		if (ddImages == null) {
			ddImages = new ArrayList<>();
		}
		ddImages.add(imageVo);
		ddPhotoAdapter.setData(ddImages);

		hideProgress();
	}

	/**
	 * Compresses in place, then fills one of three fixed slots instead of appending. photoIndex is
	 * read when compression completes, not when it starts, so it must not change in between. A new
	 * photo replaces whatever the slot held.
	 */
	public void compressAndShowPhoto(String sourcePath) {
		if (TextUtils.isEmpty(sourcePath)) {
			return;
		}
		File f = new File(sourcePath);
		if (!f.exists()) {
			photoPath = null;
			return;
		}
		String addWater = GeoCodeUtils.getAddress(lastLocation);
		showProgress("正在处理图片...");
		new ImageCompressAddTimeWaterHandler.Builder(this)
				.setSourcePath(sourcePath)
				.setTargetPath(sourcePath)
				.setAddTime(true)
				.setText(addWater)
				.setCallback(new ImageCompressHandler.OnCompleteListener() {
					@Override
					public void onComplete(String target) {

						if (isFinishing()) {
							return;
						}
						ImageVo imageVo = new ImageVo();
						imageVo.setLocalPath(target);

						ImageButton button = null;
						ImageView view = null;
						// Index 0 maps to photoView1 and delImageButton, 1 to licenseImage and
						// delImageButton1, and 2 to photoView3 and delImageButton2. Any other
						// value leaves button and view null.
						switch (photoIndex) {
							case 0:
								button = delImageButton;
								view = photoView1;
								break;
							case 1:
								button = delImageButton1;
								view = licenseImage;
								break;
							case 2:
								button = delImageButton2;
								view = photoView3;
								break;
						}

						photoImages[photoIndex] = imageVo;
						ImageLoader.getInstance().displayImage("file:///" + photoPath, view, imageOptions);
						button.setVisibility(View.VISIBLE);
						view.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								ArrayList<String> imgs=new ArrayList<>();
								imgs.add(target);
								// Opens the detail screen with a one-item list, marked as local
								// and starting at index 0.
								startActivity(new Intent(context, ImageDetailActivity.class).putStringArrayListExtra("imgs", imgs).putExtra("isLocal", true).putExtra("extra_image", 0));
							}
						});
						hideProgress();
					}
				})
				.start();
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
			case R.id.khlx_spinner:
				KhLxVo vo = (KhLxVo) parent.getItemAtPosition(position);
				customerType = vo;
				break;
			case R.id.select_province_sp:
				provinceVo = (CityVo) parent.getItemAtPosition(position);
				// A new province invalidates the earlier city and area, which are nulled before
				// loadCities runs for the chosen id.
				cityVo = null;
				districtVo = null;
				loadCities(provinceVo.getId());
				if (pendingProvinceCallback != null) {
					// The callback is posted 150 ms later instead of being called inline, so it
					// runs after this selection event has returned.
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							pendingProvinceCallback.callBack(parent);
						}
					}, 150);

				}
				break;
			case R.id.select_city_sp:
				cityVo = (CityVo) parent.getItemAtPosition(position);
				// A new city clears the area, loads the areas for the city id, and also triggers
				// loadHwlyList.
				districtVo = null;
				loadAreas(cityVo.getId());
				if (cityCallback != null) {
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							cityCallback.callBack(parent);
						}
					}, 150);
				}

				loadHwlyList();
				break;
			case R.id.select_area_sp:
				districtVo = (CityVo) parent.getItemAtPosition(position);
				// Choosing an area is the last step of the cascade, so the progress indicator is
				// hidden here.
				hideProgress();
				if (areaCallback != null) {
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							areaCallback.callBack(parent);
						}
					}, 150);
				}
				break;
		}
	}

}
