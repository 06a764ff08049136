/*
 * Validates the customer form and builds the request data for creating or editing a customer
 * record. validateAndBuildParams checks the fields in a fixed order and fills the formParams map,
 * stopping with false at the first check that fails. fillDiDuiParams and fillImageAndProductParams
 * add image file parts, counts and joined id lists to a loopj RequestParams. When a required part
 * is missing, they post a toast and return null instead. The static product and gift lists belong
 * to the class, so every instance reads the same selections; in edit mode (actionType 3), an empty
 * list falls back to ids stored on customerVo. Id lists are joined into comma-separated strings
 * and the trailing comma is removed.
 */
package com.ixlevel.work.khda;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.blankj.utilcode.util.n;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlevel.base.BaseActivity;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.common.ImageAddTask;
import com.ixlevel.domain.ImageVo;
import com.ixlevel.utils.TaskRunner;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.widget.LimitEditText;
import com.ixlevel.work.khbf.domain.DiDuiParams;
import com.ixlevel.work.khbf.domain.KHBFjpVo;
import com.ixlevel.work.khbf.helper.KhLevelAdapter;
import com.ixlevel.work.khda.callback.ViewCallback;
import com.ixlevel.work.khda.domain.CityVo;
import com.ixlevel.work.khda.domain.FenJiuKhdaVo;
import com.ixlevel.work.khda.domain.HwlyVo;
import com.ixlevel.work.khda.domain.KhLxVo;
import com.ixlevel.work.sale.domain.ProductVo;
import com.loopj.android.http.RequestParams;
import com.xjh.location.listener.LocationListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import xin.lsxjh.baselibrary.utils.GsonUtils;

/**
 * 客户新增或更新页面
 */
public class KhdaAddOrUpdateActivity extends BaseActivity implements AdapterView.OnItemSelectedListener,
        RadioGroup.OnCheckedChangeListener, ImageAddTask.ImageAddCallback, ViewCallback, LocationListener {

    /**
     * These lists are static, so the selections outlive any single activity instance.
     * validateAndBuildParams turns them into the comma-separated pid strings clPids, zxPids and
     * pids, and fillImageAndProductParams refuses to continue when selectedProductList is empty.
     */
    public static List<ProductVo> selectedProducts = new ArrayList<>();
    public static List<ProductVo> selectedCompetitorProducts = new ArrayList<>();
    public static List<ProductVo> productList = new ArrayList<>();
    public static List<ProductVo> selectedProductList = new ArrayList<>();

    /**
     * Static gift lists whose getJpId values become clJpids and zxJpids; in edit mode an empty
     * list falls back to the ids stored on customerVo.
     */
    public static List<KHBFjpVo> clJpList = new ArrayList<>();
    public static List<KHBFjpVo> selectedJpGiftProducts = new ArrayList<>();

    /**
     * When non-null, its id is sent as hwlyid.
     */
    private KhLxVo hwlyType;
    private Gson gson;
    private RelativeLayout hwlyContainer;
    /**
     * Read only while hwlyContainer is visible; its value becomes jtlyid, or an empty string when
     * this is null.
     */
    private HwlyVo jtlyVo;
    /**
     * Must be non-null and have both coordinates non-zero for validation to pass.
     */
    private LatLng location;
    private EditText remarkEdit;
    // 客户类型
    private KhLxVo customerType;
    /**
     * Reused and cleared at the start of every validateAndBuildParams run, so a failed run leaves
     * only the keys added before the failing check.
     */
    private HashMap<String, String> formParams;
    private EditText contactEdit;
    /**
     * Ids are formatted with %d; provinceVo must have a non-zero id, while a null district or city
     * is sent as an empty string.
     */
    private CityVo districtVo;
    private CityVo provinceVo;
    private CityVo cityVo;

    private EditText mobileEdit;
    private EditText phoneEdit;
    private LimitEditText nameEdit;

    private EditText addressEdit;
    private LinearLayout clLayout;
    private LinearLayout mapLayout;
    /**
     * Its selected item is cast to String, so the adapter must supply String items.
     */
    private Spinner customerLevelSpinner;
    private KhLevelAdapter khLevelAdapter;
    private TextView clcpCountText;

    /**
     * Value 3 selects the edit branch, which also sends khdaid and the two delete flags.
     */
    private int actionType;
    /**
     * Supplies khdaid and the stored id lists that stand in for empty selections while editing.
     */
    private FenJiuKhdaVo customerVo;

    /**
     * Sent as isDeleteOldZp "1" or "0", only in edit mode.
     */
    private boolean deleteOldZp;
    /**
     * Sent unchanged as isDeleteOldFuJian, only in edit mode.
     */
    private int oldFujianFlag;

    /**
     * 数据字符串
     */
    private String dataString;
    /**
     * Local files are sent as clzp0, clzp1 and so on, and the list size is sent as clzpsl.
     */
    private ArrayList<ImageVo> chenLieImages;

    /**
     * Set to true only when fillImageAndProductParams reaches its successful return.
     */
    private boolean photosUploaded;
    /**
     * Copied into formParams without a check, so a null value is stored as null.
     */
    private String cooperativeState;
    /**
     * When false, fillDiDuiParams adds only the two zero counts and fillImageAndProductParams
     * returns params unchanged.
     */
    private boolean diDuiEnabled;
    /**
     * Validation needs at least one entry that holds a local path or an slt value.
     */
    private ImageVo[] doorImages;

    /**
     * Whether this is null, and what has() returns, decide which fillDiDuiParams branch runs,
     * together with passCheck.
     */
    DiDuiParams diDuiParams;

    /**
     * 添加地堆
     */
    private RequestParams fillDiDuiParams(RequestParams params, boolean passCheck) {
        // The zero counts are written first so they are present even when a later branch returns
        // early; the later puts for the same keys replace them.
        params.put("ddzpsl", "0");
        params.put("ddxyzpsl", "0");

        // Disabled: return with only the two zero counts.
        if (!diDuiEnabled) {
            return params;
        }

        // With passCheck, a missing diDuiParams is accepted and the defaults are returned. Without
        // it, the toast is posted and null is returned, which the caller must treat as a stop.
        if (diDuiParams == null) {
            if (passCheck) {
                return params;
            } else {
                TaskRunner.getInstance().post(this::toastShelfRequired);
                return null;
            }
        }

        // When has() is true, images are uploaded, the data list is serialized and deldd is set to
        // 0.
        if (diDuiParams.isHas()) {
            //地堆
            List<ImageVo> imageVos = diDuiParams.getImageVos();
            if (imageVos != null) {
                // index advances only when a file part is actually added, so the keys stay
                // contiguous. For example, [null, A with an existing file, B with no path] adds
                // only imgKey0 for A, while ddzpsl is "3".
                int index = 0;
                params.put("ddzpsl", "" + imageVos.size());
                for (ImageVo vo : imageVos) {
                    if (vo == null) {
                        continue;
                    }
                    // 本地照片存在时作为文件上传
                    String imgPath = vo.getLocalPath();
                    if (!TextUtils.isEmpty(imgPath)) {
                        File imgFile = new File(imgPath);
                        if (imgFile.exists()) {
                            // When the put fails with FileNotFoundException, the error is logged
                            // and the image is skipped without advancing index.
                            try {
                                params.put(diDuiParams.getImgKey() + index, imgFile, "image/jpeg");
                                index++;
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }

            // Same scheme for the xy images, keyed by getXyImgKey, with the list size sent in
            // ddxyzpsl.
            List<ImageVo> xyImageVos = diDuiParams.getXyImageVos();
            if (xyImageVos != null) {
                int index = 0;
                params.put("ddxyzpsl", "" + xyImageVos.size());
                for (ImageVo vo : xyImageVos) {
                    if (vo == null) {
                        continue;
                    }
                    // 本地照片存在时作为文件上传
                    String imgPath = vo.getLocalPath();
                    if (!TextUtils.isEmpty(imgPath)) {
                        File imgFile = new File(imgPath);
                        if (imgFile.exists()) {
                            try {
                                params.put(diDuiParams.getXyImgKey() + index, imgFile, "image/jpeg");
                                index++;
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }

            // Each info becomes a map of four fields plus its pids joined by commas, and the whole
            // list is serialized as ddData. getPids must not return null, because it is iterated
            // directly.
            List<FenJiuKhdaVo.DiDuiInfo> datas = diDuiParams.getData();
            if (datas != null) {
                List<Map<String, Object>> list = new ArrayList<>();
                for (FenJiuKhdaVo.DiDuiInfo info : datas) {
                    Map<String, Object> item = new HashMap<>();
                    item.put("ddjxlid", info.getDdjxlid());
                    item.put("ddxs", info.getDdxs());
                    item.put("ddksrq", info.getDdksrq());
                    item.put("ddjsrq", info.getDdjsrq());

                    List<String> pids = info.getPids();
                    StringBuilder stringBuilder = new StringBuilder();
                    for (String id : pids) {
                        stringBuilder.append(id);
                        stringBuilder.append(',');
                    }
                    // Drops the trailing comma, e.g. ["7","9"] builds "7,9," and ends as "7,9"; an
                    // empty list stays "".
                    if (stringBuilder.length() > 0) {
                        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                    }
                    item.put("pids", stringBuilder.toString());
                    list.add(item);
                }
                params.put("ddData", GsonUtils.toJson(list));
                // Whenever data is present, this replaces the image-list size written earlier with
                // getImageCount().
                params.put("ddzpsl", "" + diDuiParams.getImageCount());
            }

            params.put("deldd", "0");
        } else {
            // When has() is false, passCheck requests deletion with deldd 1; otherwise the toast
            // is posted and null is returned.
            if (passCheck) {
                //删除地堆
                params.put("deldd", "1");
            } else {
                TaskRunner.getInstance().post(this::toastShelfRequiredRetry);
                return null;
            }
        }
        return params;
    }

    /**
     * Hides the progress indicator before showing the message, because the build is abandoned at
     * this point.
     */
    private void toastShelfRequired() {
        hideProgress();
        ToastUtils.showText(getApplicationContext(), "\u5df2\u5408\u4f5c\u5ba2\u6237\u5fc5\u987b\u586b\u5199\u8d27\u67b6\u9648\u5217\u6216\u8005\u5730\u5806\u9648\u5217");
    }

    /**
     * Shows the same text as toastShelfRequired and is used for the case where has() is false.
     */
    private void toastShelfRequiredRetry() {
        hideProgress();
        ToastUtils.showText(getApplicationContext(), "\u5df2\u5408\u4f5c\u5ba2\u6237\u5fc5\u987b\u586b\u5199\u8d27\u67b6\u9648\u5217\u6216\u8005\u5730\u5806\u9648\u5217");
    }

    private ArrayList<ImageVo> photoList;
    private int formType;


    /**
     * Adds the display fields from dataString, the display and xy photos and the required pids. It
     * returns null after posting a toast when the parsed map or the product list is empty.
     */
    private RequestParams fillImageAndProductParams(RequestParams params) {
        if (!diDuiEnabled) {
            return params;
        }

        Runnable displayRequired = this::toastDisplayAndProductRequired;
        // An empty dataString skips everything below, including the product check, and returns
        // params as they are.
        String clList = dataString;
        if (TextUtils.isEmpty(clList)) {
            return params;
        }

        // dataString must be a JSON object with string values; a parse result that is null or
        // empty aborts with the display and product toast.
        Type type = new TypeToken<HashMap<String, String>>() {
        }.getType();
        HashMap<String, String> map = (HashMap<String, String>) GsonUtils.fromJson(clList, type);
        if (map == null || map.isEmpty()) {
            TaskRunner.getInstance().post(displayRequired);
            return null;
        }


        Set<Map.Entry<String, String>> sets = map.entrySet();
        // Every entry is copied verbatim as a request field.
        for (Map.Entry<String, String> entry : sets) {
            params.put(entry.getKey(), entry.getValue());
        }

        int xyIndex = 0;
        // Defaults to 0 and is replaced by the list size when chenLieImages is non-null; files go
        // to clzp0 and onward, with index counting only the files actually added.
        params.put("clzpsl", 0);
        //陈列
        if (chenLieImages != null) {
            int index = 0;
            for (ImageVo vo : chenLieImages) {
                if (vo == null) {
                    continue;
                }
                // 本地照片存在时作为文件上传
                String imgPath = vo.getLocalPath();
                if (!TextUtils.isEmpty(imgPath)) {
                    File imgFile = new File(imgPath);
                    if (imgFile.exists()) {
                        try {
                            params.put("clzp" + index, imgFile, "image/jpeg");
                            index++;
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // The count is the full list size, including null entries and entries without a file.
            params.put("clzpsl", chenLieImages.size());
        }

        //定义已上传的数据
        List<Map<String, Object>> mapList = new ArrayList<>();
        if (photoList != null && !photoList.isEmpty()) {
            for (ImageVo vo : photoList) {
                // Unlike the display loop, entries here are dereferenced without a null check.
                String imgPath = vo.getLocalPath();

                String slt = vo.getSlt();
                String url = vo.getImgPath();
                if (TextUtils.isEmpty(imgPath)) {
                    if (!TextUtils.isEmpty(slt) && !TextUtils.isEmpty(url)) {
                        Map<String, Object> item = new HashMap<>();
                        item.put("url", url);
                        item.put("slt", slt);
                        mapList.add(item);
                    }
                    // An entry with no local path that also lacks slt or url is dropped.
                    continue;
                }
                File imgFile = new File(imgPath);
                if (imgFile.exists()) {
                    try {
                        params.put("xyzp" + xyIndex, imgFile, "image/jpeg");
                        xyIndex++;
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }

            // xyzpsl counts every entry. For example, one new file plus one server photo gives
            // xyzpsl 2, the part xyzp0 and a one-item scxyzp.
            params.put("xyzpsl", photoList.size());
            if (!mapList.isEmpty()) {
                // 添加已上传的数据
                params.put("scxyzp", gson.toJson(mapList));
            }
        } else {
            params.put("xyzpsl", 0);
        }
        // This check comes after the images are added, so a missing product list discards
        // everything built so far by returning null.
        if (selectedProductList == null || selectedProductList.isEmpty()) {
            TaskRunner.getInstance().post(this::toastProductRequired);
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (ProductVo vo : selectedProductList) {
            builder.append(vo.getPid());
            builder.append(',');
        }
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }
        params.put("pids", builder.toString());
        // Set only on this successful path.
        photosUploaded = true;
        return params;
    }

    private void toastDisplayAndProductRequired() {
        hideProgress();
        ToastUtils.showText(getApplicationContext(), "\u8bf7\u6dfb\u52a0\u9648\u5217\u6570\u636e\u548c\u4ea7\u54c1\u6570\u636e");
    }

    private void toastProductRequired() {
        hideProgress();
        ToastUtils.showText(getApplicationContext(), "\u4ea7\u54c1\u4e0d\u80fd\u4e3a\u7a7a\uff01");
    }

    /**
     * Deletes the local photo files. The array must be non-null; null entries, empty paths and
     * files that no longer exist are skipped, and the result of delete is ignored.
     */
    protected void deleteLocalImages(ImageVo[] vos) {
        for (ImageVo vo : vos) {
            if (vo != null) {
                String path = vo.getLocalPath();
                if (!TextUtils.isEmpty(path)) {
                    File file = new File(path);
                    if (file.exists()) {
                        file.delete();
                    }
                }
            }
        }
    }

    /**
     * An image counts as present with either a local path or an slt value, so an earlier upload
     * that has only slt still satisfies the door photo check.
     */
    private boolean isImageEmpty(ImageVo vo) {
        if (vo == null) {
            return true;
        }
        String localPath = vo.getLocalPath();
        String slt = vo.getSlt();
        return TextUtils.isEmpty(localPath) && TextUtils.isEmpty(slt);
    }

    /**
     * Checks run in a fixed order and the first failure shows a message and returns false. On
     * success, formParams holds the full field set for the request.
     */
    private boolean validateAndBuildParams() {
        if (formParams == null) {
            formParams = new HashMap<>();
        }
        formParams.clear();
        // login is put first, after the clear, on every run.
        formParams.put("login", BaseApplication.getInstance().getCurrentUserId());

        String name = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            focusAndToast(nameEdit, "\u5ba2\u6237\u540d\u79f0\u4e0d\u80fd\u4e3a\u7a7a\uff01");
            return false;
        }
        formParams.put("cooperativeState", cooperativeState);

        // Both a null array and an array holding only empty images fail this check.
        ImageVo[] doorImages = this.doorImages;
        if (doorImages == null) {
            focusAndToast(nameEdit, "\u95e8\u5934\u7167\u7247\u4e0d\u80fd\u4e3a\u7a7a\uff01");
            return false;
        }
        boolean hasImage = false;
        for (ImageVo vo : doorImages) {
            if (!isImageEmpty(vo)) {
                hasImage = true;
                break;
            }
        }
        if (!hasImage) {
            focusAndToast(nameEdit, "\u95e8\u5934\u7167\u7247\u4e0d\u80fd\u4e3a\u7a7a\uff01");
            return false;
        }

        formParams.put("name", name);
        // customerType must be non-null here, because its id is read without a check.
        if (TextUtils.isEmpty(customerType.id)) {
            ToastUtils.showText(getApplicationContext(), "\u5ba2\u6237\u7c7b\u578b\u4e0d\u80fd\u4e3a\u7a7a");
            return false;
        }
        formParams.put("type", customerType.id);

        String contactText = contactEdit.getText().toString().trim();
        if (TextUtils.isEmpty(contactText)) {
            focusAndToast(contactEdit, "\u8054\u7cfb\u4eba\u4e0d\u80fd\u4e3a\u7a7a\uff01");
            return false;
        }
        formParams.put("contact", contactText);

        // Only the province is required; a null district or city is sent as an empty string.
        if (provinceVo == null || provinceVo.getId() == 0) {
            ToastUtils.showText(getApplicationContext(), "\u8be6\u7ec6\u5730\u5740\u4e0d\u80fd\u4e3a\u7a7a\uff01");
            return false;
        }
        // %d formats the numeric id, e.g. id 42 is sent as "42".
        formParams.put("slaveDistrict", districtVo != null ? String.format("%d", districtVo.getId()) : "");
        formParams.put("provinceCode", provinceVo != null ? String.format("%d", provinceVo.getId()) : "");
        formParams.put("cityCode", cityVo != null ? String.format("%d", cityVo.getId()) : "");

        String addressText = addressEdit.getText().toString().trim();
        if (TextUtils.isEmpty(addressText)) {
            focusAndToast(addressEdit, "\u8be6\u7ec6\u5730\u5740\u4e0d\u80fd\u4e3a\u7a7a\uff01");
            return false;
        }
        formParams.put("address", addressText);

        // Phone is optional, but a non-empty value is stored only when n.b returns true; otherwise
        // validation fails.
        String phone = phoneEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(phone)) {
            if (n.b(phone)) {
                formParams.put("phone", phone);
            } else {
                ToastUtils.showText(getApplicationContext(), "\u7535\u8bdd\u53f7\u7801\u683c\u5f0f\u4e0d\u6b63\u786e");
                return false;
            }
        }

        String mobile = mobileEdit.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            focusAndToast(mobileEdit, "\u624b\u673a\u53f7\u7801\u4e0d\u80fd\u4e3a\u7a7a\uff01");
            return false;
        }

        // Mobile is required and is accepted when either n.a or n.b returns true.
        boolean sureMobile = n.a(mobile) || n.b(mobile);
        if (!sureMobile) {
            focusAndToast(mobileEdit, "\u624b\u673a\u53f7\u7801\u683c\u5f0f\u4e0d\u6b63\u786e\uff01");
            return false;
        }
        formParams.put("moble_phone", mobile);


        if (location == null) {
            focusAndToast(mobileEdit, "\u7ecf\u7eac\u5ea6\u4e0d\u80fd\u4e3a\u7a7a\uff01");
            return false;
        }
        // Exactly-zero coordinates count as missing, e.g. longitude 0.0 with latitude 30.5 fails.
        if (location.longitude == 0.0 || location.latitude == 0.0) {
            focusAndToast(mobileEdit, "\u7ecf\u7eac\u5ea6\u4e0d\u80fd\u4e3a\u7a7a\uff01");
            return false;
        }
        formParams.put("longitude", location != null ? String.valueOf(location.longitude) : String.valueOf(0));
        formParams.put("latitude", location != null ? String.valueOf(location.latitude) : String.valueOf(0));
        // A fixed value, sent with every successful run.
        formParams.put("locationType", "jz");

        String remark = remarkEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(remark)) {
            formParams.put("remark", remark);
        }

        if (hwlyType != null) {
            formParams.put("hwlyid", hwlyType.id);
        }
        // 修改已有客户档案
        if (actionType == 3 && customerVo != null) {

            // For each of the four id lists, the current static selection is sent when it is
            // non-empty. Otherwise the ids stored on customerVo are sent, and the key is left out
            // when both are empty.
            if (deleteOldZp) {
                formParams.put("isDeleteOldZp", "1");
            } else {
                formParams.put("isDeleteOldZp", "0");
            }
            formParams.put("isDeleteOldFuJian", oldFujianFlag + "");
            formParams.put("khdaid", customerVo.getKhdaid());

            if (selectedProducts.size() > 0) {
                StringBuffer stringBuffer = new StringBuffer();
                for (ProductVo vo : selectedProducts) {
                    stringBuffer.append(vo.getPid());
                    stringBuffer.append(',');
                }
                if (stringBuffer.length() > 0) {
                    stringBuffer.deleteCharAt(stringBuffer.length() - 1);
                }
                formParams.put("clPids", stringBuffer.toString());
            } else {
                // Falls back to the display product ids already stored on the record being edited.
                List<FenJiuKhdaVo.ProID> proIDList = customerVo.getClcpData();
                if (proIDList != null && !proIDList.isEmpty()) {
                    StringBuffer stringBuffer = new StringBuffer();
                    for (FenJiuKhdaVo.ProID ID : proIDList) {
                        stringBuffer.append(ID.getPid());
                        stringBuffer.append(',');
                    }
                    if (stringBuffer.length() > 0) {
                        stringBuffer.deleteCharAt(stringBuffer.length() - 1);
                    }
                    formParams.put("clPids", stringBuffer.toString());
                }
            }

            if (selectedCompetitorProducts.size() > 0) {
                StringBuilder builder = new StringBuilder();
                for (ProductVo vo : selectedCompetitorProducts) {
                    builder.append(vo.getPid());
                    builder.append(',');
                }
                if (builder.length() > 0) {
                    builder.deleteCharAt(builder.length() - 1);
                }
                formParams.put("zxPids", builder.toString());
            } else {

                // Same fallback for the stored competitor product ids.
                List<FenJiuKhdaVo.ProID> proIDList = customerVo.getZxcpData();
                if (proIDList != null && !proIDList.isEmpty()) {
                    StringBuilder builder = new StringBuilder();
                    for (FenJiuKhdaVo.ProID ID : proIDList) {
                        builder.append(ID.getPid());
                        builder.append(',');
                    }
                    if (builder.length() > 0) {
                        builder.deleteCharAt(builder.length() - 1);
                    }
                    formParams.put("zxPids", builder.toString());
                }
            }

            if (clJpList.size() > 0) {
                StringBuilder builder = new StringBuilder();
                for (KHBFjpVo vo : clJpList) {
                    builder.append(vo.getJpId());
                    builder.append(',');
                }
                if (builder.length() > 0) {
                    builder.deleteCharAt(builder.length() - 1);
                }
                formParams.put("clJpids", builder.toString());
            } else {
                // Same fallback, using the gift ids stored on the record.
                List<FenJiuKhdaVo.ProJPID> proJPIDList = customerVo.getJpclcpData();
                if (proJPIDList != null && !proJPIDList.isEmpty()) {
                    StringBuilder builder = new StringBuilder();
                    for (FenJiuKhdaVo.ProJPID id : proJPIDList) {
                        builder.append(id.getJpId());
                        builder.append(',');
                    }
                    if (builder.length() > 0) {
                        builder.deleteCharAt(builder.length() - 1);
                    }
                    formParams.put("clJpids", builder.toString());
                }
            }


            if (selectedJpGiftProducts.size() > 0) {
                StringBuilder builder = new StringBuilder();
                for (KHBFjpVo vo : selectedJpGiftProducts) {
                    builder.append(vo.getJpId());
                    builder.append(',');
                }
                if (builder.length() > 0) {
                    builder.deleteCharAt(builder.length() - 1);
                }
                formParams.put("zxJpids", builder.toString());
            } else {
                List<FenJiuKhdaVo.ProJPID> proJPIDList = customerVo.getJpzxcpData();
                if (proJPIDList != null && !proJPIDList.isEmpty()) {
                    StringBuilder builder = new StringBuilder();
                    for (FenJiuKhdaVo.ProJPID id : proJPIDList) {
                        builder.append(id.getJpId());
                        builder.append(',');
                    }
                    if (builder.length() > 0) {
                        builder.deleteCharAt(builder.length() - 1);
                    }
                    formParams.put("zxJpids", builder.toString());
                }
            }

        } else {
            // For a new record, or when customerVo is null, clPids and zxPids are always put, even
            // as empty strings, while clJpids and zxJpids are put only when their lists are
            // non-empty.
            StringBuffer stringBuffer = new StringBuffer();
            for (ProductVo vo : selectedProducts) {
                stringBuffer.append(vo.getPid());
                stringBuffer.append(',');
            }
            if (stringBuffer.length() > 0) {
                stringBuffer.deleteCharAt(stringBuffer.length() - 1);
            }
            formParams.put("clPids", stringBuffer.toString());

            StringBuilder builder = new StringBuilder();
            for (ProductVo vo : selectedCompetitorProducts) {
                builder.append(vo.getPid());
                builder.append(',');
            }
            if (builder.length() > 0) {
                builder.deleteCharAt(builder.length() - 1);
            }
            formParams.put("zxPids", builder.toString());


            if (clJpList.size() > 0) {
                StringBuilder builder1 = new StringBuilder();
                for (KHBFjpVo vo : clJpList) {
                    builder1.append(vo.getJpId());
                    builder1.append(',');
                }
                if (builder1.length() > 0) {
                    builder1.deleteCharAt(builder1.length() - 1);
                }
                formParams.put("clJpids", builder1.toString());
            }

            if (selectedJpGiftProducts.size() > 0) {
                StringBuilder builder1 = new StringBuilder();
                for (KHBFjpVo vo : selectedJpGiftProducts) {
                    builder1.append(vo.getJpId());
                    builder1.append(',');
                }
                if (builder1.length() > 0) {
                    builder1.deleteCharAt(builder1.length() - 1);
                }
                formParams.put("zxJpids", builder1.toString());
            }
        }


        // This pids value comes from productList, not from selectedProductList, which
        // fillImageAndProductParams uses.
        if (productList.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (ProductVo vo : productList) {
                builder.append(vo.getPid());
                builder.append(',');
            }
            if (builder.length() > 0) {
                builder.deleteCharAt(builder.length() - 1);
            }
            formParams.put("pids", builder.toString());
        }

        // jtlyid is sent only while the container is shown.
        if (hwlyContainer.getVisibility() == View.VISIBLE) {
            if (jtlyVo != null) {
                formParams.put("jtlyid", jtlyVo.getValue());
            } else {
                formParams.put("jtlyid", "");
            }
        }

        // khLevel is sent unless the selected text equals the literal compared here. A null
        // selection is also put, because equals with null returns false.
        String selectedLevel = (String) customerLevelSpinner.getSelectedItem();
        if (!"\u8bf7\u9009\u62e9".equals(selectedLevel)) {
            formParams.put("khLevel", selectedLevel);
        }
        return true;
    }
}
