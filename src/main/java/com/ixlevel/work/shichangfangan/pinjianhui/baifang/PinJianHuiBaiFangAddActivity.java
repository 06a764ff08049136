/*
 * Lets a user fill in and close one tasting-event visit for a plan item handed over in the
 * launching Intent. On start it fetches the plan detail and then the saved visit record, fills the
 * hotel, meal, type, summary and product rows, and picks the photo groups to show from the plan's
 * trkmmc value. Each photo is taken with the camera, stamped with the last known address and time,
 * and uploaded at once to the endpoint for its group; only uploads that return an id join the
 * group's list. Saving posts the text fields and product rows; ending the visit saves first and
 * posts the end call only if that save succeeded.
 */
package com.ixlevel.work.shichangfangan.pinjianhui.baifang;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.FileUtils;
import com.google.gson.reflect.TypeToken;
import com.ixlevel.base.BaseActivity;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.base.CompletionCallback;
import com.ixlevel.domain.ImageVo;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.utils.CameraLauncher;
import com.ixlevel.utils.CommonUtils;
import com.ixlevel.utils.GeoCodeUtils;
import com.ixlevel.utils.ImageCompressAddTimeWaterHandler;
import com.ixlevel.utils.ImageCompressHandler;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.widget.ExpandGridView;
import com.ixlevel.widget.JTitleBar;
import com.ixlevel.work.fangandengji.FangAnFenXiangHuiProductSelectActivity;
import com.ixlevel.work.khda.adapter.ImageGridAdapter2;
import com.ixlevel.work.sale.domain.FenXiangHuiProductBean;
import com.ixlevel.work.shichangfangan.api.MarketPlanApi;
import com.ixlevel.work.shichangfangan.bean.PinJianHuiBaiFangDetailVo;
import com.ixlevel.work.shichangfangan.bean.YanXiDetailBean;
import com.ixlevel.work.shichangfangan.bean.YanXiZhengZaiZhiXingListItemBean;
import com.ixlevel.work.shichangfangan.pinjianhui.PinJianHuiZhiXingListActivity;
import com.ixlevel.work.shichangfangan.pinjianhui.fragment.ApplyFragment;
import com.lxj.xpopup.XPopup;
import com.xjh.location.LocationManager;
import com.xjh.location.listener.LocationListener;
import com.xjh.location.utils.LogUtils;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import xin.lsxjh.baselibrary.response.BaseResponse;
import xin.lsxjh.baselibrary.response.BaseResponseCallBack;
import xin.lsxjh.baselibrary.utils.GsonUtils;
import xin.lsxjh.camera.util.Facing;

/**
 * Listens for location fixes so the latest one can be written onto captured photos. The fetched
 * detail and detailVo drive both the layout and the checks run when the visit is ended.
 */
public class PinJianHuiBaiFangAddActivity extends BaseActivity implements LocationListener {

    private static final String TAG = PinJianHuiBaiFangAddActivity.class.getSimpleName();
    /**
     * View references bound in initViews. The *Layout containers are shown or hidden as whole
     * sections by showBaiFangDetail, and each ExpandGridView shows one photo group.
     */
    private JTitleBar titleBar;
    private TextView khmcText;
    private TextView fabhText;
    private LinearLayout mtLayout;
    private TextView mtMsgText;
    private ExpandGridView mtGridView;
    private LinearLayout cqLayout;
    private TextView cqMsgText;
    private ExpandGridView cqGridView;
    private ExpandGridView czGridView;
    private LinearLayout chLayout;
    private TextView chMsgText;
    private ExpandGridView chGridView;
    private ExpandGridView kpqhGridView;
    private LinearLayout xfxpLayout;
    private ExpandGridView xfxpGridView;
    private LinearLayout otherLayout;
    private ExpandGridView otherGridView;
    private LinearLayout bfzjLayout;
    private EditText contentEdit;
    private Button stopButton;
    private EditText pjzsEdit;
    private EditText hotelNameEdit;
    private EditText mealsEdit;
    private LinearLayout canFeiLayout;
    private Button saveButton;
    private EditText phoneEdit;
    private LinearLayout phoneLayout;
    private LinearLayout productsLayout;
    private TextView addProductView;
    private EditText pjhTypeEdit;
    private LinearLayout hotelNameLayout;
    private LinearLayout pjzsLayout;
    private LinearLayout kpqhLayout;
    private LinearLayout czzpLayout;
    private LinearLayout hzkpLayout;
    private LinearLayout xczpLayout;
    private LinearLayout qtzlLayout;
    private ExpandGridView xczpGridView;
    private ExpandGridView qtzlGridView;

    /**
     * Each adapter is created by its init*Grid method, and only for the groups showBaiFangDetail
     * makes visible, so the other groups keep a null adapter.
     */
    private ImageGridAdapter2 mtAdapter;
    private ImageGridAdapter2 kpqhAdapter;
    private ImageGridAdapter2 cqAdapter;
    private ImageGridAdapter2 czAdapter;
    private ImageGridAdapter2 chAdapter;
    private ImageGridAdapter2 xfxpAdapter;
    private ImageGridAdapter2 qtAdapter;
    private ImageGridAdapter2 xczpAdapter;
    private ImageGridAdapter2 qtzlAdapter;
    /**
     * One list per photo group. Each list is seeded with the server's existing images and then
     * grows by one ImageVo per upload that returns an id. completeVisit checks some of these lists
     * for being non-empty.
     */
    private List<ImageVo> mtImages = new ArrayList<>();
    private List<ImageVo> kpqhImages = new ArrayList<>();
    private List<ImageVo> cqImages = new ArrayList<>();
    private List<ImageVo> czImages = new ArrayList<>();
    private List<ImageVo> chImages = new ArrayList<>();
    private List<ImageVo> xfxpImages = new ArrayList<>();
    private List<ImageVo> qtImages = new ArrayList<>();
    private List<ImageVo> xczpImages = new ArrayList<>();
    private List<ImageVo> qtzlImages = new ArrayList<>();
    /**
     * The list item travels under the extra key "data" and is read back with getSerializableExtra
     * in initListeners, so it must be Serializable.
     */
    public static void start(Context context, YanXiZhengZaiZhiXingListItemBean listItem) {
        Intent intent = new Intent(context, PinJianHuiBaiFangAddActivity.class);
        intent.putExtra("data", listItem);
        context.startActivity(intent);
    }

    /**
     * Supplies faid for the plan detail request and bfid for the visit detail, form save, photo
     * uploads and end request.
     */
    private YanXiZhengZaiZhiXingListItemBean listItem;
    /**
     * Set only when the plan detail request succeeds; its trkmmc value chooses the layout in
     * showBaiFangDetail and the required photos in completeVisit.
     */
    private YanXiDetailBean detail;
    /**
     * Set only when the visit detail request succeeds; each init*Grid method reads its photo list
     * from here, so grids must be built after it is assigned.
     */
    private PinJianHuiBaiFangDetailVo detailVo;
    private Type imageListType = new TypeToken<List<ImageVo>>() {
    }.getType();
    private String uploadSessionId;

    /**
     * Fetches the plan detail for listItem's faid, caches it in detail and fills the customer and
     * plan-number labels. The callback gets the response's success flag; on a transport failure it
     * gets null and false. The progress indicator is left showing so that the caller can hide it
     * or chain the next load.
     */
    private void loadDetail(CompletionCallback<YanXiDetailBean> callback) {
        showProgress("正在加载数据...");
        MarketPlanApi.fetchReviewDetail(BaseApplication.getInstance().getCurrentUserId(), listItem.getFaid(), new BaseResponseCallBack<YanXiDetailBean>() {
            @Override
            public void onSuccess(BaseResponse<YanXiDetailBean> response) {
                // On a server-side failure detail keeps whatever it held before, and that value is
                // what the callback receives together with false.
                if (response.isSuccess()) {
                    detail = response.getData();
                    showDetail(detail);
                } else {
                    ToastUtils.showText(getApplicationContext(), "获取数据失败！" + response.getMsg());
                }
                // Reached for both outcomes, so the caller sees exactly one completion per
                // successful transport call.
                if (callback != null) {
                    callback.onComplete(detail, response.isSuccess());
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                // Only the numeric error code is shown; errorMsg is not displayed.
                ToastUtils.showText(getApplicationContext(), "获取数据失败！" + errorCode);
                if (callback != null) {
                    callback.onComplete(null, false);
                }
            }
        });
    }

    /**
     * Assumes a non-null detail, which loadDetail only passes on a successful response.
     */
    private void showDetail(YanXiDetailBean detail) {
        khmcText.setText(detail.getJxsmc());
        fabhText.setText(detail.getFabh());
    }

    @Override
    protected void initListeners() {
        listItem = (YanXiZhengZaiZhiXingListItemBean) getIntent().getSerializableExtra("data");
        // Without a list item there is no faid or bfid for any request, so the screen closes at
        // once.
        if (listItem == null) {
            ToastUtils.showText(getApplicationContext(), "对象未找到！");
            hideProgressAndFinish();
            return;
        }
        loadDetail(new CompletionCallback<YanXiDetailBean>() {
            @Override
            public void onComplete(YanXiDetailBean detail, boolean success) {
                // A failed plan-detail load closes the screen, because the visit form cannot pick
                // its layout without detail.
                if (!success) {
                    hideProgressAndFinish();
                    return;
                }
                loadBaiFangDetail(new CompletionCallback<PinJianHuiBaiFangDetailVo>() {
                    @Override
                    public void onComplete(PinJianHuiBaiFangDetailVo detailVo, boolean success) {
                        if (!success) {
                            hideProgressAndFinish();
                            return;
                        }
                        hideProgress();
                    }
                });
            }
        });

    }

    /**
     * Fetches the saved visit for listItem's bfid, stores it in detailVo and fills the form
     * through showBaiFangDetail. The progress indicator is hidden here on both success and
     * failure.
     */
    private void loadBaiFangDetail(CompletionCallback<PinJianHuiBaiFangDetailVo> callback) {
        showProgress("正在加载数据...");
        MarketPlanApi.fetchReviewVisitDetail(BaseApplication.getInstance().getCurrentUserId(), listItem.getBfid(), new BaseResponseCallBack<PinJianHuiBaiFangDetailVo>() {
            @Override
            public void onSuccess(BaseResponse<PinJianHuiBaiFangDetailVo> response) {
                // Only a successful response fills the form; on failure the fields and photo grids
                // stay unfilled and no grid adapters are created.
                if (response.isSuccess()) {
                    detailVo = response.getData();
                    showBaiFangDetail(detailVo);
                } else {
                    ToastUtils.showText(getApplicationContext(), "获取数据失败！" + response.getMsg());
                }
                hideProgress();
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                ToastUtils.showText(getApplicationContext(), "获取数据失败！code:"+errorCode);
                hideProgress();
            }
        });
    }

    /**
     * Copies the saved visit into the editable fields, rebuilds the product rows and chooses which
     * photo groups to show. Each product row and grid list is appended to, so this should run once
     * per screen; a second call would duplicate rows and images.
     */
    private void showBaiFangDetail(PinJianHuiBaiFangDetailVo vo) {
        contentEdit.setText(vo.getBfzj());
        pjzsEdit.setText(vo.getPjzs());
        hotelNameEdit.setText(vo.getHotelname());
        phoneEdit.setText(vo.getHotelphone());
        // A stored meal value of "0" is shown as a blank field. submitForm rejects a blank meal
        // field, so the user must type 0 again before saving; for example a saved "0" becomes ""
        // here and then fails the meal check.
        if ("0".equals(vo.getMeals())) {
            mealsEdit.setText("");
        } else {
            mealsEdit.setText(vo.getMeals());
        }
        pjhTypeEdit.setText(vo.getPjhtype());
        List<PinJianHuiBaiFangDetailVo.Product> facp_list = vo.getFacp_list();
        // With no stored products one blank row is added, so the user always starts with at least
        // one row to fill in.
        if (facp_list == null || facp_list.isEmpty()) {
            addProductRow(null);
        } else {
            for (PinJianHuiBaiFangDetailVo.Product product : facp_list) {
                addProductRow(product);
            }
        }
        // trkmmc comes from the plan detail, not the visit record. A null value fails both equals
        // checks and falls to the else branch.
        String trkmmc = detail.getTrkmmc();
        // For these two values only the hzkp section (xczp and qtzl grids) plus hotel name and
        // pjzs are shown, and the seven other photo sections are hidden. Only the two visible
        // grids get adapters.
        if ("免品活动".equals(trkmmc) || "后置开瓶品鉴".equals(trkmmc)) {
            hotelNameLayout.setVisibility(View.VISIBLE);
            pjzsLayout.setVisibility(View.VISIBLE);
            mtLayout.setVisibility(View.GONE);
            kpqhLayout.setVisibility(View.GONE);
            czzpLayout.setVisibility(View.GONE);
            cqLayout.setVisibility(View.GONE);
            chLayout.setVisibility(View.GONE);
            xfxpLayout.setVisibility(View.GONE);
            otherLayout.setVisibility(View.GONE);
            hzkpLayout.setVisibility(View.VISIBLE);
            // The xczp and qtzl grids are built only on this branch, so their adapters exist only
            // for these two trkmmc values.
            initXczpGrid();
            initQtzlGrid();
        } else {
            // The default branch hides the hzkp section and builds the seven other photo grids.
            // xczpAdapter and qtzlAdapter stay null here.
            hzkpLayout.setVisibility(View.GONE);
            hotelNameLayout.setVisibility(View.VISIBLE);
            pjzsLayout.setVisibility(View.VISIBLE);
            mtLayout.setVisibility(View.VISIBLE);
            kpqhLayout.setVisibility(View.VISIBLE);
            czzpLayout.setVisibility(View.VISIBLE);
            cqLayout.setVisibility(View.VISIBLE);
            chLayout.setVisibility(View.VISIBLE);
            xfxpLayout.setVisibility(View.VISIBLE);
            otherLayout.setVisibility(View.VISIBLE);
            initMtGrid();
            initKpqhGrid();
            initCqGrid();
            initCzGrid();
            initChGrid();
            initXfxpGrid();
            initOtherGrid();
        }
    }

    /**
     * Seeds qtzlImages from the visit record and binds a grid whose add action opens the camera
     * with request code 111. The server list is copied in, so later uploads appended to qtzlImages
     * do not change detailVo.
     */
    private void initQtzlGrid() {
        List<ImageVo> pjhfabyqtzlzpsl_list = detailVo.getPjhfabyqtzlzpsl_list();
        if (pjhfabyqtzlzpsl_list != null && !pjhfabyqtzlzpsl_list.isEmpty()) {
            qtzlImages.addAll(pjhfabyqtzlzpsl_list);
        }
        qtzlAdapter = new ImageGridAdapter2(this, qtzlImages, this::launchQtzlPicker);
        // No upper limit on photos in this group, and with showDelete false the grid offers no way
        // to remove one.
        qtzlAdapter.setMaxCount(Integer.MAX_VALUE);
        qtzlAdapter.setShowDelete(false);
        // A no-op delete listener; with showDelete false no removal happens from this grid.
        qtzlAdapter.setDeleteListener(vo -> {
        });
        qtzlGridView.setAdapter(qtzlAdapter);
    }

    /**
     * Asks for a fresh fix before opening the camera, so onLocation can update the stored location
     * before handleCapturedImage builds the watermark. Code 111 routes the result to the qtzl
     * upload branch.
     */
    private void launchQtzlPicker() {
        GeoCodeUtils.startLocation(this);
        CameraLauncher.launchCamera(this, 111);
    }

    /**
     * Seeds xczpImages and binds the grid whose add action uses code 110. completeVisit requires
     * this list to be non-empty for the two special trkmmc values.
     */
    private void initXczpGrid() {
        List<ImageVo> pjhfabyzxzpsl_list = detailVo.getPjhfabyzxzpsl_list();
        if (pjhfabyzxzpsl_list != null && !pjhfabyzxzpsl_list.isEmpty()) {
            xczpImages.addAll(pjhfabyzxzpsl_list);
        }
        xczpAdapter = new ImageGridAdapter2(this, xczpImages, this::launchXczpPicker);
        xczpAdapter.setMaxCount(Integer.MAX_VALUE);
        xczpAdapter.setShowDelete(false);
        xczpGridView.setAdapter(xczpAdapter);
    }

    private void launchXczpPicker() {
        GeoCodeUtils.startLocation(this);
        CameraLauncher.launchCamera(this, 110);
    }

    /**
     * Seeds qtImages from the visit record; the add action uses code 109. This group is not
     * checked by completeVisit.
     */
    private void initOtherGrid() {
        List<ImageVo> pjhfabyqtzpsl_list = detailVo.getPjhfabyqtzpsl_list();
        if (pjhfabyqtzpsl_list != null && !pjhfabyqtzpsl_list.isEmpty()) {
            qtImages.addAll(pjhfabyqtzpsl_list);
        }
        qtAdapter = new ImageGridAdapter2(this, qtImages, this::launchQtPicker);
        qtAdapter.setMaxCount(Integer.MAX_VALUE);
        qtAdapter.setShowDelete(false);
        otherGridView.setAdapter(qtAdapter);
    }

    private void launchQtPicker() {
        GeoCodeUtils.startLocation(this);
        CameraLauncher.launchCamera(this, 109);
    }

    /**
     * Seeds xfxpImages; the add action uses code 108, which routes the upload to the fy endpoint.
     * completeVisit does not require this group.
     */
    private void initXfxpGrid() {
        List<ImageVo> pjhfabyfyzpsl_list = detailVo.getPjhfabyfyzpsl_list();
        if (pjhfabyfyzpsl_list != null && !pjhfabyfyzpsl_list.isEmpty()) {
            xfxpImages.addAll(pjhfabyfyzpsl_list);
        }
        xfxpAdapter = new ImageGridAdapter2(this, xfxpImages, this::launchFyPicker);
        xfxpAdapter.setMaxCount(Integer.MAX_VALUE);
        xfxpAdapter.setShowDelete(false);
        xfxpGridView.setAdapter(xfxpAdapter);
    }

    private void launchFyPicker() {
        GeoCodeUtils.startLocation(this);
        CameraLauncher.launchCamera(this, 108);
    }

    /**
     * Copies the server's ch photos into chImages, the list that completeVisit checks and that the
     * code 105 upload appends to.
     */
    private void initChGrid() {
        List<ImageVo> pjhfabychzpsl_list = detailVo.getPjhfabychzpsl_list();
        if (pjhfabychzpsl_list != null && !pjhfabychzpsl_list.isEmpty()) {
            chImages.addAll(pjhfabychzpsl_list);
        }
        chAdapter = new ImageGridAdapter2(this, pjhfabychzpsl_list, this::launchChPicker);
        chAdapter.setMaxCount(Integer.MAX_VALUE);
        chAdapter.setShowDelete(false);
        chGridView.setAdapter(chAdapter);
    }

    private void launchChPicker() {
        GeoCodeUtils.startLocation(this);
        CameraLauncher.launchCamera(this, 105);
    }

    /**
     * Copies the server's cz photos into czImages, which completeVisit requires for the default
     * layout; uploads use code 102.
     */
    private void initCzGrid() {
        List<ImageVo> pjhfabyczzpsl_list = detailVo.getPjhfabyczzpsl_list();
        if (pjhfabyczzpsl_list != null && !pjhfabyczzpsl_list.isEmpty()) {
            czImages.addAll(pjhfabyczzpsl_list);
        }
        czAdapter = new ImageGridAdapter2(this, pjhfabyczzpsl_list, this::launchCzPicker);
        czAdapter.setMaxCount(Integer.MAX_VALUE);
        czAdapter.setShowDelete(false);
        czGridView.setAdapter(czAdapter);
    }

    private void launchCzPicker() {
        GeoCodeUtils.startLocation(this);
        CameraLauncher.launchCamera(this, 102);
    }

    /**
     * Seeds cqImages and binds it to the grid; the add action uses code 101. The list is required
     * for the default layout.
     */
    private void initCqGrid() {
        List<ImageVo> pjhfabycqzpsl_list = detailVo.getPjhfabycqzpsl_list();
        if (pjhfabycqzpsl_list != null && !pjhfabycqzpsl_list.isEmpty()) {
            cqImages.addAll(pjhfabycqzpsl_list);
        }
        cqAdapter = new ImageGridAdapter2(this, cqImages, this::launchCqPicker);
        cqAdapter.setMaxCount(Integer.MAX_VALUE);
        cqAdapter.setShowDelete(false);
        cqGridView.setAdapter(cqAdapter);
    }

    private void launchCqPicker() {
        GeoCodeUtils.startLocation(this);
        CameraLauncher.launchCamera(this, 101);
    }

    /**
     * Seeds kpqhImages and binds it to the grid; the add action uses code 104. The list is
     * required for the default layout.
     */
    private void initKpqhGrid() {
        List<ImageVo> pjhfabykpqhzpsl_list = detailVo.getPjhfabykpqhzpsl_list();
        if (pjhfabykpqhzpsl_list != null && !pjhfabykpqhzpsl_list.isEmpty()) {
            kpqhImages.addAll(pjhfabykpqhzpsl_list);
        }
        kpqhAdapter = new ImageGridAdapter2(this, kpqhImages, this::launchKpqhPicker);
        kpqhAdapter.setMaxCount(Integer.MAX_VALUE);
        kpqhAdapter.setShowDelete(false);
        kpqhGridView.setAdapter(kpqhAdapter);
    }

    private void launchKpqhPicker() {
        GeoCodeUtils.startLocation(this);
        CameraLauncher.launchCamera(this, 104);
    }

    /**
     * Copies the server's mt photos into mtImages, the list checked first by completeVisit for the
     * default layout; uploads use code 100.
     */
    private void initMtGrid() {
        List<ImageVo> pjhfabymtzpsl_list = detailVo.getPjhfabymtzpsl_list();
        if (pjhfabymtzpsl_list != null && !pjhfabymtzpsl_list.isEmpty()) {
            mtImages.addAll(pjhfabymtzpsl_list);
        }
        mtAdapter = new ImageGridAdapter2(this, pjhfabymtzpsl_list, this::launchMtPicker);
        mtAdapter.setMaxCount(Integer.MAX_VALUE);
        mtAdapter.setShowDelete(false);
        mtGridView.setAdapter(mtAdapter);
    }

    private void launchMtPicker() {
        GeoCodeUtils.startLocation(this);
        CameraLauncher.launchCamera(this, 100);
    }

    @Override
    protected void initData() {
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideProgressAndFinish();
            }
        });
        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                completeVisit();
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback only hides the progress indicator; the success or failure toast is
                // shown inside submitForm.
                submitForm(true, new CompletionCallback() {
                    @Override
                    public void onComplete(Object data, boolean success) {
                        hideProgress();
                    }
                });

            }
        });
        addProductView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addProductRow(null);
            }
        });
    }

    /**
     * Used by completeVisit so that the end request always follows a save of the current field
     * values.
     */
    private void saveForm(CompletionCallback callback) {
        submitForm(true, callback);
    }

    /**
     * Validates the form, builds the product list and posts the visit fields. The checks stop at
     * the first failure with a toast and hidden progress, without calling the callback. The order
     * is hotel name, phone, type, meal, then per row product, spid, count and duplicate. pjzs and
     * the summary text may be empty. The callback receives the server's success flag or false on a
     * transport failure.
     */
    private void submitForm(boolean isShowToast, CompletionCallback callback) {
        String pjzs = pjzsEdit.getText().toString().trim();
        String hotelName = hotelNameEdit.getText().toString().trim();
        String phone = phoneEdit.getText().toString().trim();
        String meals = mealsEdit.getText().toString().trim();
        String pjhType = pjhTypeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(hotelName)) {
            ToastUtils.showText(getApplicationContext(), "酒店名称不能为空！");
            hideProgress();
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showText(getApplicationContext(), "酒店电话不能为空！");
            hideProgress();
            return;
        }
        if (TextUtils.isEmpty(pjhType)) {
            ToastUtils.showText(getApplicationContext(), "品鉴类型不能为空！");
            hideProgress();
            return;
        }
        // A blank meal field is rejected and the message asks for 0 instead; "0" itself passes
        // because only emptiness is checked.
        if (TextUtils.isEmpty(meals)) {
            ToastUtils.showText(getApplicationContext(), "餐费不能为空,没有填写0！");
            hideProgress();
            return;
        }
        List<Map> productList = new ArrayList<>();
        int childCount = productsLayout.getChildCount();
        // At least one product row must exist; rows can be removed through each row's delete
        // confirmation.
        if (childCount == 0) {
            ToastUtils.showText(getApplicationContext(), "产品不能为空！");
            hideProgress();
            return;
        }
        // Tracks spids already seen so that two rows pointing at the same product are rejected.
        // For rows picking P1, P2, P1, the third row fails with the duplicate toast and nothing is
        // posted.
        Set<String> pids = new HashSet<>();
        for (int i = 0; i < childCount; i++) {
            // The holder was stored as the row's tag by addProductRow, which is how each row's
            // chosen product and count are read back.
            ProductViewHolder holder = (ProductViewHolder) productsLayout.getChildAt(i).getTag();
            FenXiangHuiProductBean product = holder.product;
            String productCount = holder.countEdit.getText().toString().trim();
            // A row whose product was never picked, neither prefilled nor chosen in the selector,
            // still has a null product.
            if (product == null) {
                ToastUtils.showText(getApplicationContext(), "产品名称不能为空！");
                hideProgress();
                return;
            }
            if (TextUtils.isEmpty(product.getSpid())) {
                ToastUtils.showText(getApplicationContext(), "产品不能为空！");
                hideProgress();
                return;
            }
            if (TextUtils.isEmpty(productCount)) {
                ToastUtils.showText(getApplicationContext(), "产品数量不能为空！");
                hideProgress();
                return;
            }
            String spid = product.getSpid();
            if (pids.contains(spid)) {
                ToastUtils.showText(getApplicationContext(), "产品不能重复！");
                hideProgress();
                return;
            }
            pids.add(spid);
            // Each row becomes a pid/yjsl pair; the count is sent as typed text, with no numeric
            // check beyond non-empty.
            Map<String, String> map = new HashMap<>();
            map.put("pid", spid);
            map.put("yjsl", productCount);
            productList.add(map);
        }
        String bfzj = contentEdit.getText().toString().trim();
        Map<String, String> map = new HashMap<>();
        map.put("login", BaseApplication.getInstance().getCurrentUserId());
        map.put("bfzj", bfzj);
        map.put("pjzs", pjzs);
        map.put("hotelname", hotelName);
        map.put("hotelphone", phone);
        map.put("meals", meals);
        map.put("pjhtype", pjhType);
        // The rows are sent as one JSON string, for example [{"pid":"P1","yjsl":"2"}] for a single
        // row picking P1 with count 2.
        map.put("facpmxJson", GsonUtils.toJson(productList));
        map.put("bfid", listItem.getBfid());
        // Joined as manufacturer-model-SDK name-SDK code, for example maker M, model X, SDK name
        // 11 and code 30 give "M-X-11-30".
        map.put("device", DeviceUtils.getManufacturer() + "-" + DeviceUtils.getModel() + "-" + DeviceUtils.getSDKVersionName() + "-" + DeviceUtils.getSDKVersionCode());
        // The app version name with an "az-" prefix, for example version 1.2.0 gives "az-1.2.0".
        map.put("version", "az-" + CommonUtils.getVersionName(getHostContext()));
        MarketPlanApi.postForm("/Platform/fa/pjhfa/mobilebf/Addpjhfabf.aspx", map, new BaseResponseCallBack<Object>() {
            @Override
            public void onSuccess(BaseResponse<Object> response) {
                if (response.isSuccess()) {
                    // ApplyFragment.pendingReload is raised only together with the success toast,
                    // so a save with isShowToast false would not set it.
                    if (isShowToast) {
                        ToastUtils.showText(getApplicationContext(), "保存成功！");
                        ApplyFragment.pendingReload = true;
                    }
                } else {
                    ToastUtils.showText(getApplicationContext(), "提交数据失败！" + response.getMsg());
                }
                // The callback runs on both server success and server failure and receives the
                // success flag, which lets completeVisit decide whether to send the end request.
                if (callback != null) {
                    callback.onComplete(null, response.isSuccess());
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                ToastUtils.showText(getApplicationContext(), "提交数据失败！code:"+errorCode);
                if (callback != null) {
                    callback.onComplete(null, false);
                }
            }
        });
    }

    /**
     * Ends the visit. It checks the photo groups required for the plan's trkmmc, saves the form,
     * and only if that save succeeds posts the end request. It reads detail, so it depends on the
     * plan detail having loaded.
     */
    private void completeVisit() {
        // The method goes on only when CommonUtils.isFastClick() returns true; otherwise the tap
        // is ignored without a message.
        if (!CommonUtils.isFastClick()) {
            return;
        }
        String trkmmc = detail.getTrkmmc();
        // For the two special trkmmc values only the xczp list is required. Otherwise mt, kpqh,
        // cq, cz and ch are each required, in that order, while xfxp and qt are optional.
        if ("免品活动".equals(trkmmc) || "后置开瓶品鉴".equals(trkmmc)) {
            if (xczpImages == null || xczpImages.isEmpty()) {
                ToastUtils.showText(getApplicationContext(), "现场照片不能为空！");
                return;
            }
        } else {
            if (mtImages == null || mtImages.isEmpty()) {
                ToastUtils.showText(getApplicationContext(), "门头照片不能为空！");
                return;
            }
            if (kpqhImages == null || kpqhImages.isEmpty()) {
                ToastUtils.showText(getApplicationContext(), "开瓶前后照片不能为空！");
                return;
            }
            if (cqImages == null || cqImages.isEmpty()) {
                ToastUtils.showText(getApplicationContext(), "餐前照片不能为空！");
                return;
            }
            if (czImages == null || czImages.isEmpty()) {
                ToastUtils.showText(getApplicationContext(), "餐中照片不能为空！");
                return;
            }
            if (chImages == null || chImages.isEmpty()) {
                ToastUtils.showText(getApplicationContext(), "餐后照片不能为空！");
                return;
            }
        }
        // Shown before the save so the indicator covers both requests; submitEnd or a failed
        // validation in submitForm hides it.
        showProgress("正在提交数据...");
        HashMap<String, String> params = new HashMap<>();
        params.put("login", BaseApplication.getInstance().getCurrentUserId());
        params.put("bfid", listItem.getBfid());
        // The end request parameters are built now but sent only from the save callback, so a save
        // that fails validation never reaches the callback and the end request is not posted.
        saveForm((data, success) -> submitEnd(params, data, success));
    }

    /**
     * Posts the end request after a successful save. On success it sets RESULT_OK, raises the
     * refresh flags on the list screen and ApplyFragment, and closes. Any failure leaves the
     * screen open for another try.
     */
    private void submitEnd(HashMap<String, String> params, Object data, boolean success) {
        if (!success) {
            hideProgress();
            return;
        }
        MarketPlanApi.postForm("/Platform/fa/pjhfa/mobilebf/EndPjhfabf.aspx", params, new BaseResponseCallBack<Object>() {
            @Override
            public void onSuccess(BaseResponse<Object> response) {
                if (response.isSuccess()) {
                    ToastUtils.showText(getApplicationContext(), "提交成功！");
                    // RESULT_OK is set before finishing so that a caller started for a result sees
                    // the visit as ended.
                    setResult(RESULT_OK);
                    // Static flags read elsewhere to reload their lists the next time they are
                    // shown.
                    PinJianHuiZhiXingListActivity.needRefresh = true;
                    ApplyFragment.pendingReload = true;
                    hideProgressAndFinish();
                } else {
                    ToastUtils.showText(getApplicationContext(), "提交数据失败！" + response.getMsg());
                    hideProgress();
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                ToastUtils.showText(getApplicationContext(), "提交数据失败！code:"+errorCode);
                hideProgress();
            }
        });
    }

    /**
     * Binds every view by id from pin_jian_hui_bf_add_layout; this must happen before any method
     * that touches the views, including showDetail and showBaiFangDetail.
     */
    @Override
    protected void initViews() {
        // The title bar id comes from the easeui module's R class rather than the app's own R.
        titleBar = (JTitleBar) findViewById(com.hyphenate.easeui.R.id.title_bar);
        khmcText = (TextView) findViewById(R.id.tv_khmc);
        fabhText = (TextView) findViewById(R.id.tv_fabh);
        mtLayout = (LinearLayout) findViewById(R.id.ll_pz_mt);
        mtMsgText = (TextView) findViewById(R.id.tv_mt_msg);
        mtGridView = (ExpandGridView) findViewById(R.id.img_list_GV_mt);
        cqLayout = (LinearLayout) findViewById(R.id.ll_cqzp);
        cqMsgText = (TextView) findViewById(R.id.tv_cq_msg);
        cqGridView = (ExpandGridView) findViewById(R.id.img_list_GV_cq);
        chLayout = (LinearLayout) findViewById(R.id.ll_ch);
        chMsgText = (TextView) findViewById(R.id.tv_ch_msg);
        chGridView = (ExpandGridView) findViewById(R.id.img_list_GV_ch);
        czGridView = (ExpandGridView) findViewById(R.id.img_list_GV_cz);
        kpqhGridView = (ExpandGridView) findViewById(R.id.img_list_GV_kppm);
        xfxpLayout = (LinearLayout) findViewById(R.id.ll_xiao_fei_xiao_piao);
        xfxpGridView = (ExpandGridView) findViewById(R.id.img_list_GV_xiao_fei_xiao_piao);
        otherLayout = (LinearLayout) findViewById(R.id.ll_other);
        otherGridView = (ExpandGridView) findViewById(R.id.img_list_GV_other);
        bfzjLayout = (LinearLayout) findViewById(R.id.ll_et_bfzj);
        contentEdit = (EditText) findViewById(R.id.et_content);
        stopButton = (Button) findViewById(R.id.btn_stop_khbf);
        pjzsEdit = (EditText) findViewById(R.id.et_pjzs);
        hotelNameEdit = (EditText) findViewById(R.id.et_jdmc);
        mealsEdit = (EditText) findViewById(R.id.et_can_fei);
        canFeiLayout = (LinearLayout) findViewById(R.id.ll_can_fei);
        saveButton = (Button) findViewById(R.id.btn_save);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        phoneLayout = (LinearLayout) findViewById(R.id.ll_phone);
        productsLayout = (LinearLayout) findViewById(R.id.ll_products);
        addProductView = (TextView) findViewById(R.id.tv_add_product);
        pjhTypeEdit = (EditText) findViewById(R.id.et_pin_jian_lei_xing);
        hotelNameLayout = (LinearLayout) findViewById(R.id.ll_jdmc);
        pjzsLayout = (LinearLayout) findViewById(R.id.ll_pjzs);
        kpqhLayout = (LinearLayout) findViewById(R.id.ll_kpqh);
        czzpLayout = (LinearLayout) findViewById(R.id.ll_czzp);
        hzkpLayout = (LinearLayout) findViewById(R.id.ll_mp_hzkp);
        xczpLayout = (LinearLayout) findViewById(R.id.ll_xczp);
        qtzlLayout = (LinearLayout) findViewById(R.id.ll_qtzl);
        xczpGridView = (ExpandGridView) findViewById(R.id.img_list_GV_xczp);
        qtzlGridView = (ExpandGridView) findViewById(R.id.img_list_GV_qtzl);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.pin_jian_hui_bf_add_layout);
        // Paired with removeListener in onDestroy; without that removal the LocationManager
        // instance would keep a reference to this finished screen.
        LocationManager.getInstance(getApplicationContext()).addListener(this);
        GeoCodeUtils.startLocation(this);
        String uuid = UUID.randomUUID().toString();
        // Combines the current user id and a random UUID, for example user u1 gives "u1_" followed
        // by the 36-character UUID.
        uploadSessionId = BaseApplication.getInstance().getCurrentUserId() + "_" + uuid;
    }

    /**
     * Holds the row whose select area was tapped last, so the product chosen in the selector
     * (request code 1000) is written into that row.
     */
    private ProductViewHolder currentProductHolder;

    /**
     * Inflates one product row, wires its delete and select actions, prefills it from a saved
     * product if one is given, and appends it to productsLayout.
     */
    private void addProductRow(PinJianHuiBaiFangDetailVo.Product bean) {
        LayoutInflater inflater = getLayoutInflater();
        // Inflating with the parent but attachToRoot false gives the row the parent's layout
        // params; it is added explicitly at the end of this method.
        final View itemView = inflater.inflate(R.layout.yan_xi_product_item_layout, productsLayout, false);
        ProductViewHolder holder = new ProductViewHolder(itemView);
        // The tag is how submitForm later finds each row's holder when it walks productsLayout's
        // children.
        itemView.setTag(holder);
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion needs a confirmation dialog; confirming removes the row view and with
                // it the holder's product from the next save.
                new XPopup.Builder(PinJianHuiBaiFangAddActivity.this).asConfirm("提示", "确认删除吗？", new com.lxj.xpopup.interfaces.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        productsLayout.removeView(itemView);
                    }
                }).show();
            }
        });
        holder.selectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Remembered before launching the selector because the result comes back through
                // onActivityResult without saying which row it is for.
                currentProductHolder = holder;
                FangAnFenXiangHuiProductSelectActivity.startSingleSelect(PinJianHuiBaiFangAddActivity.this, 1000);
            }
        });
        // A saved product is wrapped in a FenXiangHuiProductBean with its pid as spid, so
        // prefilled rows pass the same spid and duplicate checks as rows picked in the selector.
        if (bean != null) {
            holder.nameText.setText(bean.getProductName());
            FenXiangHuiProductBean product = new FenXiangHuiProductBean();
            product.setSpid(bean.getPid());
            product.setSpmc(bean.getProductName());
            holder.product = product;
            holder.countEdit.setText(bean.getYjsl());
        }
        productsLayout.addView(itemView);
    }

    /**
     * Paths of processed photos, collected in handleCapturedImage and deleted in onDestroy.
     */
    private List<String> tempFiles = new ArrayList<>();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (String tempFile : tempFiles) {
            FileUtils.delete(tempFile);
            LogUtils.logError("删除文件 " + tempFile);
        }
        LocationManager.getInstance(getApplicationContext()).removeListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        String imagePath = null;
        switch (requestCode) {
            case 1000:
                if (data != null) {
                    // The selector returns a list under "data"; only its first entry is used,
                    // matching the single-select launch.
                    List<FenXiangHuiProductBean> sourcePdList = (List<FenXiangHuiProductBean>) data.getSerializableExtra("data");
                    FenXiangHuiProductBean product = sourcePdList.get(0);

                    // Writes into the row remembered in currentProductHolder, so a later
                    // submitForm sends this product's spid.
                    currentProductHolder.nameText.setText(product.getSpmc());
                    currentProductHolder.product = product;
                }
                break;
            // Every camera code falls through to the same handling; the request code is passed on
            // so handleCapturedImage can pick the upload endpoint and target list.
            case 100:
            case 101:
            case 102:
            case 104:
            case 105:
            case 108:
            case 109:
            case 110:
            case 111:
                if (data != null) {
                    imagePath = data.getStringExtra("path");
                }
                if (!TextUtils.isEmpty(imagePath)) {
                    handleCapturedImage(imagePath, requestCode);
                }
                break;
        }
    }

    /**
     * Watermarks the captured photo with the address and time, then uploads it to the endpoint for
     * its group. The returned id is stored in a new ImageVo, which is appended to that group's
     * list and pushed to its adapter. A missing file ends the method before the progress indicator
     * is shown.
     */
    private void handleCapturedImage(final String path, final int requestCode) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        if (!file.exists()) {
            return;
        }
        showProgress("正在处理图片...");
        // Uses the most recent fix delivered to onLocation, which may still be unset if no fix has
        // arrived yet.
        String address = GeoCodeUtils.getAddress(location);
        // The source and target path are the same file, with keepOriginal set, and the callback
        // receives the processed file's path for the upload.
        new ImageCompressAddTimeWaterHandler.Builder(this)
                .setSourcePath(path)
                .setTargetPath(path)
                .setText(address)
                .setAddTime(true)
                .setKeepOriginal(true)
                .setCallback(new ImageCompressHandler.OnCompleteListener() {
                    @Override
                    public void onComplete(String path) {
                        // Drops the result if the screen is closing, so no upload starts and no
                        // adapter is touched after the user has left.
                        if (isFinishing()) {
                            return;
                        }
                        // Recorded before the upload so the file is removed in onDestroy whether
                        // or not the upload succeeds.
                        tempFiles.add(path);
                        // One ImageVo per capture, shared by whichever branch below runs. It is
                        // added to a list only after the server returns an id.
                        ImageVo vo = new ImageVo();
                        vo.setLocalPath(path);
                        // Records the camera facing on the image; the same facing field also
                        // supplies the sxtlx code sent by uploadImage.
                        vo.setFacing(facing.value());
                        showProgress("正在上传图片...");
                        // Each case posts to its own endpoint and appends to its own list, using
                        // the same request code that the group's launch method used.
                        switch (requestCode) {
//                            门头
                            case 100:
                                // The same success handling repeats in every case: a successful
                                // response with a non-empty id adds the photo, an empty id or a
                                // failed response only shows a toast, and the progress indicator
                                // is hidden in all outcomes.
                                uploadImage("/Platform/fa/pjhfa/mobilebf/Addpjhfabf_mtzp.aspx", path, new BaseResponseCallBack<String>() {
                                    @Override
                                    public void onSuccess(BaseResponse<String> response) {
                                        if (response.isSuccess()) {
                                            if (mtImages == null) {
                                                mtImages = new ArrayList<>();
                                            }
                                            // A success flag with no id is treated as a failed
                                            // upload, so the photo never counts toward the
                                            // required-photo checks.
                                            if (TextUtils.isEmpty(response.getData())) {
                                                ToastUtils.showText(getApplicationContext(), "上传失败！图片编号为空！");
                                            } else {
                                                vo.setPid(response.getData());
                                                mtImages.add(vo);
                                                // The adapter gets the whole list again so the grid
                                                // shows the new photo.
                                                mtAdapter.setData(mtImages);
                                                ToastUtils.showText(getApplicationContext(), "上传成功！");
                                            }
                                        } else {
                                            ToastUtils.showText(getApplicationContext(), "上传失败！" + response.getMsg());
                                        }
                                        hideProgress();
                                    }

                                    @Override
                                    public void onFail(int errorCode, String errorMsg) {
                                        ToastUtils.showText(getApplicationContext(), "上传失败！" + errorCode);
                                        hideProgress();
                                    }
                                });

                                break;
//                                餐前
                            case 101:
                                uploadImage("/Platform/fa/pjhfa/mobilebf/Addpjhfabf_cqzp.aspx", path, new BaseResponseCallBack<String>() {
                                    @Override
                                    public void onSuccess(BaseResponse<String> response) {
                                        if (response.isSuccess()) {
                                            if (cqImages == null) {
                                                cqImages = new ArrayList<>();
                                            }
                                            if (TextUtils.isEmpty(response.getData())) {
                                                ToastUtils.showText(getApplicationContext(), "上传失败！图片编号为空！");
                                            } else {
                                                vo.setPid(response.getData());
                                                cqImages.add(vo);
                                                cqAdapter.setData(cqImages);
                                                ToastUtils.showText(getApplicationContext(), "上传成功！");
                                            }
                                        } else {
                                            ToastUtils.showText(getApplicationContext(), "上传失败！" + response.getMsg());
                                        }
                                        hideProgress();
                                    }

                                    @Override
                                    public void onFail(int errorCode, String errorMsg) {
                                        ToastUtils.showText(getApplicationContext(), "上传失败！" + errorCode);
                                        hideProgress();
                                    }
                                });
                                break;
//                                餐中
                            case 102:
                                uploadImage("/Platform/fa/pjhfa/mobilebf/Addpjhfabf_czzp.aspx", path, new BaseResponseCallBack<String>() {
                                    @Override
                                    public void onSuccess(BaseResponse<String> response) {
                                        if (response.isSuccess()) {
                                            if (czImages == null) {
                                                czImages = new ArrayList<>();
                                            }
                                            if (TextUtils.isEmpty(response.getData())) {
                                                ToastUtils.showText(getApplicationContext(), "上传失败！图片编号为空！");
                                            } else {
                                                vo.setPid(response.getData());
                                                czImages.add(vo);
                                                czAdapter.setData(czImages);
                                                ToastUtils.showText(getApplicationContext(), "上传成功！");
                                            }
                                        } else {
                                            ToastUtils.showText(getApplicationContext(), "上传失败！" + response.getMsg());
                                        }
                                        hideProgress();
                                    }

                                    @Override
                                    public void onFail(int errorCode, String errorMsg) {
                                        ToastUtils.showText(getApplicationContext(), "上传失败！" + errorCode);
                                        hideProgress();
                                    }
                                });
                                break;
//                                开瓶前后
                            case 104:
                                // The kpqh list filled here is one of the five required by
                                // completeVisit for the default layout.
                                uploadImage("/Platform/fa/pjhfa/mobilebf/Addpjhfabf_kpqhzp.aspx", path, new BaseResponseCallBack<String>() {
                                    @Override
                                    public void onSuccess(BaseResponse<String> response) {
                                        if (response.isSuccess()) {
                                            if (kpqhImages == null) {
                                                kpqhImages = new ArrayList<>();
                                            }
                                            if (TextUtils.isEmpty(response.getData())) {
                                                ToastUtils.showText(getApplicationContext(), "上传失败！图片编号为空！");
                                            } else {
                                                vo.setPid(response.getData());
                                                kpqhImages.add(vo);
                                                kpqhAdapter.setData(kpqhImages);
                                                ToastUtils.showText(getApplicationContext(), "上传成功！");
                                            }
                                        } else {
                                            ToastUtils.showText(getApplicationContext(), "上传失败！" + response.getMsg());
                                        }
                                        hideProgress();
                                    }

                                    @Override
                                    public void onFail(int errorCode, String errorMsg) {
                                        ToastUtils.showText(getApplicationContext(), "上传失败！" + errorCode);
                                        hideProgress();
                                    }
                                });
                                break;
//                                餐后
                            case 105:
                                uploadImage("/Platform/fa/pjhfa/mobilebf/Addpjhfabf_chzp.aspx", path, new BaseResponseCallBack<String>() {
                                    @Override
                                    public void onSuccess(BaseResponse<String> response) {
                                        if (response.isSuccess()) {
                                            if (chImages == null) {
                                                chImages = new ArrayList<>();
                                            }
                                            if (TextUtils.isEmpty(response.getData())) {
                                                ToastUtils.showText(getApplicationContext(), "上传失败！图片编号为空！");
                                            } else {
                                                vo.setPid(response.getData());
                                                chImages.add(vo);
                                                chAdapter.setData(chImages);
                                                ToastUtils.showText(getApplicationContext(), "上传成功！");
                                            }
                                        } else {
                                            ToastUtils.showText(getApplicationContext(), "上传失败！" + response.getMsg());
                                        }
                                        hideProgress();
                                    }

                                    @Override
                                    public void onFail(int errorCode, String errorMsg) {
                                        ToastUtils.showText(getApplicationContext(), "上传失败！" + errorCode);
                                        hideProgress();
                                    }
                                });
                                break;
//                                费用
                            case 108:
                                // Code 108 posts to the fy endpoint but stores into xfxpImages,
                                // the group shown in the xfxp grid; completeVisit does not check
                                // it.
                                uploadImage("/Platform/fa/pjhfa/mobilebf/Addpjhfabf_fyzp.aspx", path, new BaseResponseCallBack<String>() {
                                    @Override
                                    public void onSuccess(BaseResponse<String> response) {
                                        if (response.isSuccess()) {
                                            if (xfxpImages == null) {
                                                xfxpImages = new ArrayList<>();
                                            }
                                            if (TextUtils.isEmpty(response.getData())) {
                                                ToastUtils.showText(getApplicationContext(), "上传失败！图片编号为空！");
                                            } else {
                                                vo.setPid(response.getData());
                                                xfxpImages.add(vo);
                                                xfxpAdapter.setData(xfxpImages);
                                                ToastUtils.showText(getApplicationContext(), "上传成功！");
                                            }
                                        } else {
                                            ToastUtils.showText(getApplicationContext(), "上传失败！" + response.getMsg());
                                        }
                                        hideProgress();
                                    }

                                    @Override
                                    public void onFail(int errorCode, String errorMsg) {
                                        ToastUtils.showText(getApplicationContext(), "上传失败！" + errorCode);
                                        hideProgress();
                                    }
                                });
                                break;
//                                其他
                            case 109:
                                uploadImage("/Platform/fa/pjhfa/mobilebf/Addpjhfabf_qtzp.aspx", path, new BaseResponseCallBack<String>() {
                                    @Override
                                    public void onSuccess(BaseResponse<String> response) {
                                        if (response.isSuccess()) {
                                            if (qtImages == null) {
                                                qtImages = new ArrayList<>();
                                            }
                                            if (TextUtils.isEmpty(response.getData())) {
                                                ToastUtils.showText(getApplicationContext(), "上传失败！图片编号为空！");
                                            } else {
                                                vo.setPid(response.getData());
                                                qtImages.add(vo);
                                                qtAdapter.setData(qtImages);
                                                ToastUtils.showText(getApplicationContext(), "上传成功！");
                                            }
                                        } else {
                                            ToastUtils.showText(getApplicationContext(), "上传失败！" + response.getMsg());
                                        }
                                        hideProgress();
                                    }

                                    @Override
                                    public void onFail(int errorCode, String errorMsg) {
                                        ToastUtils.showText(getApplicationContext(), "上传失败！" + errorCode);
                                        hideProgress();
                                    }
                                });
                                break;
//                                现场照片
                            case 110:
                                // xczpImages is the only list completeVisit requires for the two
                                // special trkmmc values.
                                uploadImage("/Platform/fa/pjhfa/mobilebf/Addpjhfabf_zxzp.aspx", path, new BaseResponseCallBack<String>() {
                                    @Override
                                    public void onSuccess(BaseResponse<String> response) {
                                        if (response.isSuccess()) {
                                            if (xczpImages == null) {
                                                xczpImages = new ArrayList<>();
                                            }
                                            if (TextUtils.isEmpty(response.getData())) {
                                                ToastUtils.showText(getApplicationContext(), "上传失败！图片编号为空！");
                                            } else {
                                                vo.setPid(response.getData());
                                                xczpImages.add(vo);
                                                xczpAdapter.setData(xczpImages);
                                                ToastUtils.showText(getApplicationContext(), "上传成功！");
                                            }
                                        } else {
                                            ToastUtils.showText(getApplicationContext(), "上传失败！" + response.getMsg());
                                        }
                                        hideProgress();
                                    }

                                    @Override
                                    public void onFail(int errorCode, String errorMsg) {
                                        ToastUtils.showText(getApplicationContext(), "上传失败！" + errorCode);
                                        hideProgress();
                                    }
                                });
                                break;
                            case 111:
                                // qtzl photos are uploaded and listed but are not checked by
                                // completeVisit.
                                uploadImage("/Platform/fa/pjhfa/mobilebf/Addpjhfabf_qtzlzp.aspx", path, new BaseResponseCallBack<String>() {
                                    @Override
                                    public void onSuccess(BaseResponse<String> response) {
                                        if (response.isSuccess()) {
                                            if (qtzlImages == null) {
                                                qtzlImages = new ArrayList<>();
                                            }
                                            if (TextUtils.isEmpty(response.getData())) {
                                                ToastUtils.showText(getApplicationContext(), "上传失败！图片编号为空！");
                                            } else {
                                                vo.setPid(response.getData());
                                                qtzlImages.add(vo);
                                                qtzlAdapter.setData(qtzlImages);
                                                ToastUtils.showText(getApplicationContext(), "上传成功！");
                                            }
                                        } else {
                                            ToastUtils.showText(getApplicationContext(), "上传失败！" + response.getMsg());
                                        }
                                        hideProgress();
                                    }

                                    @Override
                                    public void onFail(int errorCode, String errorMsg) {
                                        ToastUtils.showText(getApplicationContext(), "上传失败！" + errorCode);
                                        hideProgress();
                                    }
                                });
                                break;
                        }
                    }
                }).start();
    }

    /**
     * Sends one photo as multipart field "file" together with the user, the visit id and a
     * one-element JSON array describing the photo. An empty path only shows a toast and never
     * calls the callback, so the caller's progress indicator stays up in that case.
     */
    private void uploadImage(String pathPattern, String imagePath, BaseResponseCallBack<String> callback) {
        if (TextUtils.isEmpty(imagePath)) {
            ToastUtils.showText(getApplicationContext(), "图片不能为空！");
            return;
        }
        Map<String, String> sxtlxMap = new HashMap<>();
        sxtlxMap.put("sxtlx", facingCode(facing));
        // The md5 value is the file name up to its first dot; for example "3f2a.jpg" gives "3f2a",
        // "a.b.jpg" gives "a", and a name with no dot is sent whole.
        sxtlxMap.put("md5", new File(imagePath).getName().split("\\.")[0]);
        List<File> files = Arrays.asList(new File(imagePath));
        HashMap<String, String> params = new HashMap<>();
        params.put("login", BaseApplication.getInstance().getCurrentUserId());
        // Serialised as a single-element array, for example [{"sxtlx":"2","md5":"3f2a"}] for a
        // back-camera photo named 3f2a.jpg.
        params.put("sxtlxData", GsonUtils.toJson(Arrays.asList(sxtlxMap)));
        params.put("bfid", listItem.getBfid());
        MarketPlanApi.uploadFiles(pathPattern, params, files, "file", callback);
    }

    /**
     * Starts as Facing.DEFAULT, which facingCode maps to an empty string.
     */
    private Facing facing = Facing.DEFAULT;

    /**
     * Maps the camera facing to the code the upload expects: BACK gives "2", FRONT gives "1", and
     * any other value gives "".
     */
    private String facingCode(Facing facing) {
        String facingCode = "";
        if (Facing.BACK == facing) {
            facingCode = "2";
        } else if (Facing.FRONT == facing) {
            facingCode = "1";
        }
        return facingCode;
    }

    /**
     * The last fix from onLocation; it is read only when a photo is watermarked.
     */
    private Location location;

    @Override
    public void onLocation(Location location) {
        this.location = location;
    }

    @Override
    public void onClick(View v) {

    }


    /**
     * Holds the views of one product row and the product chosen for it; one instance is stored as
     * each row view's tag.
     */
    private class ProductViewHolder {
        LinearLayout selectLayout;
        TextView nameText;
        EditText priceEdit;
        Button deleteButton;
        EditText countEdit;
        /**
         * Null until the row is prefilled from the visit record or a product is picked in the
         * selector; submitForm rejects rows where it is still null.
         */
        FenXiangHuiProductBean product;
        public ProductViewHolder(View itemView) {
            this.selectLayout = (LinearLayout) itemView.findViewById(R.id.ll_select_product);
            this.nameText = (TextView) itemView.findViewById(R.id.tv_spmc);
            this.priceEdit = (EditText) itemView.findViewById(R.id.et_product_price);
            this.deleteButton = (Button) itemView.findViewById(R.id.btn_delete);
            this.countEdit = (EditText) itemView.findViewById(R.id.et_product_count);

            // Hides the unit-price part of the shared row layout, so this screen's rows show only
            // the product name, count and delete button.
            itemView.findViewById(R.id.ll_danjia).setVisibility(View.GONE);
        }
    }
}
