/*
 * Screen for filling in and closing one banquet visit under a market plan. It loads the plan
 * detail and then the visit detail, fills the form, and shows one policy section chosen by the
 * trkmmc value. Product rows are kept as inflated views whose tags hold a ProductViewHolder.
 * Photos are compressed with an address watermark taken from the latest location fix, uploaded,
 * and added to one of four image lists. Save sends the form as a draft; ending the visit checks
 * the photo lists, re-saves the draft and then posts the end request. The trkmmc of detailBean,
 * the shared facing and location fields, and the four image lists are the state that ties these
 * steps together.
 */
package com.ixlevel.work.shichangfangan.yanxi.baifang;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.text.TextUtils;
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
import com.ixlevel.work.shichangfangan.bean.YanXiBaiFangDetailVo;
import com.ixlevel.work.shichangfangan.bean.YanXiDetailBean;
import com.ixlevel.work.shichangfangan.bean.YanXiZhengZaiZhiXingListItemBean;
import com.ixlevel.work.shichangfangan.yanxi.YanXiZhiXingListActivity;
import com.ixlevel.work.shichangfangan.yanxi.approval.ApplyListFragment;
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
 * Acts as the location listener itself: it is registered in initLayout and removed in onDestroy,
 * and each fix is stored in the location field for watermarking.
 */
public class YanXiBaiFangAddActivity extends BaseActivity implements LocationListener {
    private JTitleBar titleBar;// 标题
    // 第一行信息内容：
    private TextView customerNameText;// 客户名称
    private TextView codeText;// 方案编号

    // 第二行信息内容：
    /* 拍照内容部分 */
    private LinearLayout mtLayout; // 门头照片
    private TextView mtMsgText;
    private ExpandGridView mtGridView;
    /**
     * Looked up in initViews but not read anywhere else in this class.
     */
    private LinearLayout cqzpLayout;
    private ExpandGridView xiaoFeiGridView;
    private ExpandGridView qiTaGridView; // 其他 布局
    private ExpandGridView shiYanGridView; // 实验现场照片
    /* 复用保存 Button */
    private Button saveButton;

    // 结束营销部分
    private LinearLayout bfzjLayout;// 走访总结
    private EditText contentEdit; // 拜访总结
    private Button stopButton;// 结束拜访

    // 第四行 基础信息
    private EditText hotelNameEdit;
    private EditText phoneEdit;
    private EditText experimentTypeEdit;
    private EditText tableCountEdit;// 桌数
    private EditText feeEdit;// 总额
    /**
     * Every child is inflated by addProductItem and tagged with its ProductViewHolder; saveDraft
     * walks these children in order to build the product list.
     */
    private LinearLayout productsLayout;// 产品
    private TextView addProductText; // 添加产品按钮

    // 各个策略部分
    private LinearLayout zhenCeYiLayout; // 政策一部分
    private EditText kaiPingEdit;
    private EditText fuWuEdit;
    private EditText liYiEdit;
    private EditText houZhiEdit;

    // 政策二部分
    private LinearLayout zhenCeErLayout;
    private EditText zhongDuanEdit;
    private EditText yeWuYuanEdit;
    private EditText gouWuKaEdit;

    // 政策三部分
    private LinearLayout zhenCeSanLayout;
    private EditText tuiJianEdit;
    private EditText yeWuJiangEdit;
    private EditText xiaoFeiEdit;
    private TextView xfzjlMsgText;

    // 其他政策部分
    private LinearLayout otherLayout;
    private EditText canFeiEdit;
    private EditText qiTaFeiEdit;
    // 其他拍照内容
    private ImageGridAdapter2 qtzpAdapter;

    // 实验 拍照
    private ImageGridAdapter2 xczpAdapter;
    // 门头 拍照
    private ImageGridAdapter2 mtAdapter;
    // 消费者奖励 拍照
    private ImageGridAdapter2 jlzpAdapter;

    // 相机朝向
    private Facing facing = Facing.DEFAULT;
    // 门头照片
    private List<ImageVo> mtImages = new ArrayList<>();
    // 现场照片
    private List<ImageVo> xczpImages = new ArrayList<>();
    // 奖励照片
    private List<ImageVo> jlzpImages = new ArrayList<>();
    // 其他照片
    private List<ImageVo> qtzpImages = new ArrayList<>();

    private Type imageListType = new TypeToken<List<ImageVo>>() {
    }.getType();
    /**
     * Built in initLayout as the current user id, an underscore and a random UUID; it is not read
     * elsewhere in this class.
     */
    private String sessionKey;

    /**
     * Read from the "data" intent extra; its bfid identifies the visit and its faid the plan in
     * every request made here.
     */
    private YanXiZhengZaiZhiXingListItemBean listItem;

    // 保存临时图片路径 用于及时删除
    private List<String> tempFilePaths = new ArrayList<>();

    // 拜访详情
    private YanXiBaiFangDetailVo detailVo;
    /**
     * Null until loadDetail succeeds; its trkmmc decides section visibility, which policy fields
     * saveDraft validates and sends, and whether submitEndBaiFang requires reward photos.
     */
    private YanXiDetailBean detailBean; // 详情信息

    // 记录当前选中的产品
    private ProductViewHolder pendingProductHolder;

    /**
     * The item travels as a Serializable extra under "data", the key initListeners reads back;
     * without it the screen shows a toast and closes.
     */
    public static void start(Context context, YanXiZhengZaiZhiXingListItemBean item) {
        Intent intent = new Intent(context, YanXiBaiFangAddActivity.class);
        intent.putExtra("data", item);
        context.startActivity(intent);
    }

    /**
     * Fetches the visit by current user and bfid, stores it in detailVo and fills the form. The
     * callback fires on both success and failure, which lets the caller decide whether to close.
     * This method shows progress but does not hide it.
     */
    private void loadBaiFangDetail(CompletionCallback<YanXiBaiFangDetailVo> callback) {
        showProgress("正在加载数据...");
        MarketPlanApi.fetchBanquetVisitDetail(BaseApplication.getInstance().getCurrentUserId(), listItem.getBfid(), new BaseResponseCallBack<YanXiBaiFangDetailVo>() {
            @Override
            public void onSuccess(BaseResponse<YanXiBaiFangDetailVo> response) {
                if (response.isSuccess()) {
                    // detailVo must be set before fillBaiFangDetail, because the photo adapters
                    // set up at its end read their lists from this field.
                    detailVo = response.getData();
                    // 开始填充页面数据
                    fillBaiFangDetail(detailVo);
                } else {
                    ToastUtils.showText(getApplicationContext(), "获取数据失败！" + response.getMsg());
                }
                // On a server-side failure the callback still runs, with whatever data came back
                // and false, after the toast.
                if (callback != null) {
                    callback.onComplete(response.getData(), response.isSuccess());
                }
            }

            @Override
            public void onFail(int code, String msg) {
                ToastUtils.showText(getApplicationContext(), "获取数据失败！code:" + code);
                if (callback != null) {
                    callback.onComplete(null, false);
                }
            }
        });
    }

    /**
     * Copies the visit's saved values into the form, rebuilds product rows, fills the fields of
     * the visit's own policy, then builds the four photo grids from detailVo.
     */
    private void fillBaiFangDetail(YanXiBaiFangDetailVo vo) {
        // 设置数据
        hotelNameEdit.setText(vo.getHotelname());
        tableCountEdit.setText(vo.getZs());
        feeEdit.setText(vo.getFyje());
        contentEdit.setText(vo.getBfzj());
        phoneEdit.setText(vo.getHotelphone());
        experimentTypeEdit.setText(vo.getBanquesType());
        canFeiEdit.setText(vo.getMeals());
        qiTaFeiEdit.setText(vo.getQtfy());

        // 设置产品
        List<YanXiBaiFangDetailVo.Product> facp_list = vo.getFacp_list();
        // When the visit has no products, one blank row is added so the user has a row to fill;
        // saveDraft rejects a row whose product is still unselected.
        if (facp_list != null && !facp_list.isEmpty()) {
            for (YanXiBaiFangDetailVo.Product product : facp_list) {
                addProductItem(product);
            }
        } else {
            // 添加一个空模型
            addProductItem((YanXiBaiFangDetailVo.Product) null);
        }

        // Uses the visit's trkmmc, not the plan's, to decide which policy fields get values;
        // fields of the other policies stay empty, and any other value fills none of them.
        String trkmmc = vo.getTrkmmc();
        if ("政策一".equals(trkmmc)) {
            // 开瓶率
            kaiPingEdit.setText(vo.getKplje());
            // 服务礼仪
            fuWuEdit.setText(vo.getFwly());
            // 礼仪人数
            liYiEdit.setText(vo.getLyrs());
            // 后置开瓶
            houZhiEdit.setText(vo.getHzkp());
        } else if ("政策二".equals(trkmmc)) {
            // 终端中介费
            zhongDuanEdit.setText(vo.getZdzj());
            // 业务员费用
            yeWuYuanEdit.setText(vo.getYwyfy());
            // 购物卡金额
            gouWuKaEdit.setText(vo.getGwkje());
        } else if ("政策三".equals(trkmmc)) {
            // 推荐奖励
            tuiJianEdit.setText(vo.getTjjl());
            // 业务员奖励
            yeWuJiangEdit.setText(vo.getYwyjl());
            // 消费者总金额
            xiaoFeiEdit.setText(vo.getJlxfz());
        }

        // 注册图片
        setupMtAdapter();
        setupXczpAdapter();
        setupJlzpAdapter();
        setupQtzpAdapter();
    }

    /**
     * Fetches the plan detail by faid and shows the matching policy section. On failure detailBean
     * keeps its old value, which is null on the first load, and the callback gets false.
     */
    private void loadDetail(final CompletionCallback<YanXiDetailBean> callback) {
        showProgress("正在加载数据...");
        MarketPlanApi.fetchBanquetDetail(BaseApplication.getInstance().getCurrentUserId(), listItem.getFaid(), new BaseResponseCallBack<YanXiDetailBean>() {
            @Override
            public void onSuccess(BaseResponse<YanXiDetailBean> response) {
                if (response.isSuccess()) {
                    detailBean = response.getData();
                    // 开始填充页面数据
                    fillDetail(detailBean);
                } else {
                    ToastUtils.showText(getApplicationContext(), "获取数据失败！" + response.getMsg());
                }
                if (callback != null) {
                    // Passes detailBean rather than the response data, so on a failed response the
                    // caller receives the previous value.
                    callback.onComplete(detailBean, response.isSuccess());
                }
            }

            @Override
            public void onFail(int code, String msg) {
                ToastUtils.showText(getApplicationContext(), "获取数据失败！" + code);
                if (callback != null) {
                    callback.onComplete(detailBean, false);
                }
            }
        });
    }

    /**
     * Sets customer name and plan number, then chooses which policy section is visible from the
     * plan's trkmmc.
     */
    private void fillDetail(YanXiDetailBean bean) {
        // 内容设置
        customerNameText.setText(bean.getJxsmc());
        codeText.setText(bean.getFabh());

        // 页面显示 政策一、二、三、其他
        String trkmmc = bean.getTrkmmc();
        // Comparing against the literal lets a null trkmmc fall through to the last branch, e.g.
        // null or any unlisted name shows only otherLayout.
        if ("政策一".equals(trkmmc)) {
            zhenCeYiLayout.setVisibility(View.VISIBLE);
            zhenCeErLayout.setVisibility(View.GONE);
            zhenCeSanLayout.setVisibility(View.GONE);
            otherLayout.setVisibility(View.GONE);
        } else if ("政策二".equals(trkmmc)) {
            zhenCeYiLayout.setVisibility(View.GONE);
            zhenCeErLayout.setVisibility(View.VISIBLE);
            zhenCeSanLayout.setVisibility(View.GONE);
            otherLayout.setVisibility(View.GONE);
            // Policies two and three also relabel the reward photo grid as consumer reward photos.
            xfzjlMsgText.setText("消费者奖励照片：");
        } else if ("政策三".equals(trkmmc)) {
            zhenCeYiLayout.setVisibility(View.GONE);
            zhenCeErLayout.setVisibility(View.GONE);
            zhenCeSanLayout.setVisibility(View.VISIBLE);
            xfzjlMsgText.setText("消费者奖励照片：");
        } else {
            zhenCeYiLayout.setVisibility(View.GONE);
            zhenCeErLayout.setVisibility(View.GONE);
            zhenCeSanLayout.setVisibility(View.GONE);
            otherLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始数据设置
     */
    @Override
    protected void initListeners() {
        // Startup sequence: read the intent item, load the plan detail, and only after it succeeds
        // load the visit detail. A failure at either step closes the screen; progress is hidden
        // only when both succeed.
        listItem = (YanXiZhengZaiZhiXingListItemBean) getIntent().getSerializableExtra("data");
        if (listItem == null) {
            ToastUtils.showText(getApplicationContext(), "对象未找到！");
            hideProgressAndFinish();
            return;
        }
        // 获取详情
        loadDetail(new CompletionCallback<YanXiDetailBean>() {
            @Override
            public void onComplete(YanXiDetailBean data, boolean successful) {
                if (!successful) {
                    hideProgressAndFinish();
                    return;
                }
                // Nested inside the first callback so that detailBean is known before the visit
                // form is filled and before any save can read trkmmc.
                loadBaiFangDetail(new CompletionCallback<YanXiBaiFangDetailVo>() {
                    @Override
                    public void onComplete(YanXiBaiFangDetailVo data, boolean successful) {
                        if (!successful) {
                            hideProgressAndFinish();
                            return;
                        }
                        hideProgress();
                    }
                });
            }
        });
    }

    // ================== 注册图片控件 ========================
    // 注册门头照片
    private void setupMtAdapter() {
        // Photos already on the server are copied into mtImages so the door-photo check in
        // submitEndBaiFang counts them along with new uploads.
        List<ImageVo> banquetsfabymtzpsl_list = detailVo.getBanquetsfabymtzpsl_list();
        if (banquetsfabymtzpsl_list != null && !banquetsfabymtzpsl_list.isEmpty())
            mtImages.addAll(banquetsfabymtzpsl_list);
        mtAdapter = new ImageGridAdapter2(this, banquetsfabymtzpsl_list, () -> openMtCamera());
        // No cap on photo count, and the delete control is hidden, so photos cannot be removed
        // from the grid.
        mtAdapter.setMaxCount(Integer.MAX_VALUE);
        mtAdapter.setShowDelete(false);
        mtGridView.setAdapter(mtAdapter);
    }

    // 打开门头相机
    private void openMtCamera() {
        // Starts a location request alongside the camera; onLocation stores the fix, and
        // uploadPickedImage turns it into the watermark address.
        GeoCodeUtils.startLocation(this.asActivity());
        // Request code 100 routes the photo in onActivityResult and uploadPickedImage to the
        // door-photo endpoint and mtImages.
        CameraLauncher.launchCamera(this, 100); // 100 作为门头请求码
    }

    // 注册现场实验照片
    private void setupXczpAdapter() {
        // Seeds xczpImages from the server so the on-site photo check in submitEndBaiFang sees
        // photos saved earlier.
        List<ImageVo> banquetsfabyxczpsl_list = detailVo.getBanquetsfabyxczpsl_list();
        if (banquetsfabyxczpsl_list != null && !banquetsfabyxczpsl_list.isEmpty())
            xczpImages.addAll(banquetsfabyxczpsl_list);
        xczpAdapter = new ImageGridAdapter2(this, xczpImages, () -> openXczpCamera());
        xczpAdapter.setMaxCount(Integer.MAX_VALUE);
        xczpAdapter.setShowDelete(false);
        shiYanGridView.setAdapter(xczpAdapter);
    }

    // 打开现场实验相机
    private void openXczpCamera() {
        GeoCodeUtils.startLocation(this.asActivity());
        // Request code 110 sends the photo to the on-site photo endpoint and xczpImages.
        CameraLauncher.launchCamera(this, 110); // 110 作为现场实验照片请求码
    }

    /**
     * Builds the reward photo grid over jlzpImages after seeding it with the server's saved reward
     * photos.
     */
    private void setupJlzpAdapter() {
        // 初始化 消费者奖励列表
        List<ImageVo> banquetsfabyjlzpsl_list = detailVo.getBanquetsfabyjlzpsl_list();
        if (banquetsfabyjlzpsl_list != null && !banquetsfabyjlzpsl_list.isEmpty())
            jlzpImages.addAll(banquetsfabyjlzpsl_list);
        jlzpAdapter = new ImageGridAdapter2(this, jlzpImages, () -> openJlzpCamera());
        jlzpAdapter.setMaxCount(Integer.MAX_VALUE);
        jlzpAdapter.setShowDelete(false);
        xiaoFeiGridView.setAdapter(jlzpAdapter);
    }

    // 打开奖励照片相机
    private void openJlzpCamera() {
        GeoCodeUtils.startLocation(this.asActivity());
        // Request code 101 sends the photo to the reward photo endpoint and jlzpImages.
        CameraLauncher.launchCamera(this, 101); // 101 作为奖励照片请求码
    }

    // 注册其他照片
    private void setupQtzpAdapter() {
        // Seeds qtzpImages with the server's saved other photos; no end-visit check reads this
        // list.
        List<ImageVo> banquetsfabyqtzpsl_list = detailVo.getBanquetsfabyqtzpsl_list();
        if (banquetsfabyqtzpsl_list != null && !banquetsfabyqtzpsl_list.isEmpty())
            qtzpImages.addAll(banquetsfabyqtzpsl_list);
        qtzpAdapter = new ImageGridAdapter2(this, banquetsfabyqtzpsl_list, () -> openQtzpCamera());
        qtzpAdapter.setMaxCount(Integer.MAX_VALUE);
        qtzpAdapter.setShowDelete(false);
        qiTaGridView.setAdapter(qtzpAdapter);
    }

    // 打开其他相机
    private void openQtzpCamera() {
        GeoCodeUtils.startLocation(this.asActivity());
        // Request code 105 sends the photo to the other-photo endpoint and qtzpImages.
        CameraLauncher.launchCamera(this, 105); // 105 作为其他照片请求码
    }

    /**=====================================================================**/
    @Override
    protected void initData() {

        // 返回按钮
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back from the title bar closes the screen without saving.
                hideProgressAndFinish();
            }
        });
        // 保存按钮
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Save runs the draft save with a success toast; the completion only hides
                // progress, so the screen stays open.
                saveWithCallback((data, success) -> onSaveComplete(data, success));
            }

            private void onSaveComplete(Object data, boolean successful) {
                hideProgress();
            }
        });
        // 结束拜访
        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 只有在所有数据保存成功后才使用该接口提交
                submitEndBaiFang();
            }
        });

        // 添加产品按钮
        addProductText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adds an empty row; it stays invalid for saving until a product is picked and a
                // count entered.
                addProductItem((YanXiBaiFangDetailVo.Product) null);
            }
        });
    }

    //  保存按钮数据
    private void saveWithCallback(CompletionCallback callback) {
        // Wrapper that always asks saveDraft to show the success toast.
        saveDraft(true, callback);
    }

    /**
     * Validates the form and posts it as the visit draft. A failed check shows a toast and returns
     * without calling the callback; the callback runs only after a server reply or a request
     * failure.
     */
    private void saveDraft(boolean showToast, CompletionCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("bfid", listItem.getBfid());

        String hotelName = hotelNameEdit.getText().toString().trim();
        String phone = phoneEdit.getText().toString().trim();
        String experimentType = experimentTypeEdit.getText().toString().trim();
        String tableCount = tableCountEdit.getText().toString().trim();
        String fee = feeEdit.getText().toString().trim();
        // Progress is hidden before validation, so an early return leaves no spinner, including
        // the one submitEndBaiFang shows before calling here.
        hideProgress();
        // 必填数据判断
        if (TextUtils.isEmpty(hotelName)) {
            ToastUtils.showText(getApplicationContext(), "酒店名称不能为空！");
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showText(getApplicationContext(), "酒店电话不能为空！");
            return;
        }
        if (TextUtils.isEmpty(experimentType)) {
            ToastUtils.showText(getApplicationContext(), "事宴类型不能为空！");
            return;
        }
        if (TextUtils.isEmpty(tableCount)) {
            ToastUtils.showText(getApplicationContext(), "桌数不能为空！");
            return;
        }
        if (TextUtils.isEmpty(fee)) {
            ToastUtils.showText(getApplicationContext(), "本场费用总额不能为空！");
            return;
        }

        // 产品判断
        int productCount = productsLayout.getChildCount();
        if (productCount == 0) {
            ToastUtils.showText(getApplicationContext(), "产品不能为空！");
            return;
        }

        List<Map<String, String>> facpmxJson = new ArrayList<>();
        Set<String> productIds = new HashSet<>();
        // Example: rows with product A × "2" and B × "3" give [{pid:A, yjsl:"2"}, {pid:B,
        // yjsl:"3"}]; a third row with A again stops the save with the duplicate toast.
        for (int i = 0; i < productCount; i++) {
            View child = productsLayout.getChildAt(i);
            // The cast holds because every child of productsLayout is added by addProductItem,
            // which sets this tag.
            ProductViewHolder holder = (ProductViewHolder) child.getTag();
            if (holder.product == null) {
                ToastUtils.showText(getApplicationContext(), "请填写完整产品数据！");
                return;
            }
            String productCountStr = holder.countEdit.getText().toString().trim();
            if (TextUtils.isEmpty(productCountStr)) {
                ToastUtils.showText(getApplicationContext(), "用酒数量不能为空！");
                return;
            }
            String productId = holder.product.getSpid();
            if (productIds.contains(productId)) {
                ToastUtils.showText(getApplicationContext(), "产品不能重复！");
                return;
            }
            productIds.add(productId);

            Map<String, String> prod = new HashMap<>();
            prod.put("pid", productId);
            prod.put("yjsl", productCountStr);
            facpmxJson.add(prod);
        }

        // The plan's trkmmc, not the visit's, decides which policy fields are required and sent.
        String trkmmc = detailBean.getTrkmmc();
        if ("政策一".equals(trkmmc)) {
            String kpj = kaiPingEdit.getText().toString().trim();
            String fwly = fuWuEdit.getText().toString().trim();
            String lyrs = liYiEdit.getText().toString().trim();
            String hzkp = houZhiEdit.getText().toString().trim();
            if (TextUtils.isEmpty(kpj)) {
                ToastUtils.showText(getApplicationContext(), "开瓶率金额不能为空！");
                return;
            }
            if (TextUtils.isEmpty(fwly)) {
                ToastUtils.showText(getApplicationContext(), "服务礼仪金额不能为空！");
                return;
            }
            if (TextUtils.isEmpty(lyrs)) {
                ToastUtils.showText(getApplicationContext(), "礼仪人数不能为空！");
                return;
            }
            if (TextUtils.isEmpty(hzkp)) {
                ToastUtils.showText(getApplicationContext(), "后置开瓶数量不能为空！");
                return;
            }
            // 政策一
            params.put("kplje", kpj);
            params.put("fwly", fwly);
            params.put("lyrs", lyrs);
            params.put("hzkp", hzkp);
        } else if ("政策二".equals(trkmmc)) {
            String zdzj = zhongDuanEdit.getText().toString().trim();
            String ywyfy = yeWuYuanEdit.getText().toString().trim();
            String gwkje = gouWuKaEdit.getText().toString().trim();
            if (TextUtils.isEmpty(zdzj)) {
                ToastUtils.showText(getApplicationContext(), "终端中介费不能为空！");
                return;
            }
            if (TextUtils.isEmpty(ywyfy)) {
                ToastUtils.showText(getApplicationContext(), "业务员费用不能为空！");
                return;
            }
            if (TextUtils.isEmpty(gwkje)) {
                ToastUtils.showText(getApplicationContext(), "购物卡总金额不能为空！");
                return;
            }
            // 政策二
            params.put("zdzj", zdzj);
            params.put("ywyfy", ywyfy);
            params.put("gwkje", gwkje);
        } else if ("政策三".equals(trkmmc)) {
            String tjjl = tuiJianEdit.getText().toString().trim();
            String ywyjl = yeWuJiangEdit.getText().toString().trim();
            String jlxfz = xiaoFeiEdit.getText().toString().trim();
            if (TextUtils.isEmpty(tjjl)) {
                ToastUtils.showText(getApplicationContext(), "终端推荐奖励总金额不能为空！");
                return;
            }
            if (TextUtils.isEmpty(ywyjl)) {
                ToastUtils.showText(getApplicationContext(), "业务员奖励金额不能为空！");
                return;
            }
            if (TextUtils.isEmpty(jlxfz)) {
                ToastUtils.showText(getApplicationContext(), "奖励消费者总金额不能为空！");
                return;
            }
            // 政策三
            params.put("tjjl", tjjl);
            params.put("ywyjl", ywyjl);
            params.put("jlxfz", jlxfz);
        } else {
            // The other policy has no required fields: blank meals or other fees are sent as "0".
            String canTime = canFeiEdit.getText().toString().trim();
            String qita = qiTaFeiEdit.getText().toString().trim();
            // 若餐费和其他费用为空则置其为 0
            if (TextUtils.isEmpty(canTime)) canTime = "0";
            if (TextUtils.isEmpty(qita)) qita = "0";
            // 其他
            params.put("meals", canTime);
            params.put("qtfy", qita);
        }

        // Progress is shown only after every check has passed.
        showProgress("正在提交数据...");
        String bfzjStr = contentEdit.getText().toString().trim();

        params.put("login", BaseApplication.getInstance().getCurrentUserId());
        params.put("faid", listItem.getFaid());
        params.put("hotelname", hotelName);
        params.put("zs", tableCount);
        params.put("fyje", fee);
        // The product list goes into a single form field as a JSON string.
        params.put("facpmxJson", GsonUtils.toJson(facpmxJson));
        params.put("hotelphone", phone);
        params.put("banquesType", experimentType);
        // Device string format is manufacturer-model-SDK name-SDK code, for example a phone on API
        // 33 ends in "-33".
        String device = DeviceUtils.getManufacturer() + "-" + DeviceUtils.getModel() + "-" + DeviceUtils.getSDKVersionName() + "-"
                + DeviceUtils.getSDKVersionCode();
        params.put("device", device);
        // The app version name is sent with the "az-" prefix.
        String version = "az-" + CommonUtils.getVersionName(getHostContext());
        params.put("version", version);
        params.put("bfzj", bfzjStr);
        // The visit summary is sent twice, under bfzj and under remark.
        params.put("remark", bfzjStr);
        MarketPlanApi.postForm("/Platform/fa/banquetsfa/mobilebf/AddBanquetsfabf.aspx", params, new BaseResponseCallBack<Object>() {
            @Override
            public void onSuccess(BaseResponse<Object> response) {
                if (response.isSuccess()) {
                    if (showToast) {
                        ToastUtils.showText(getApplicationContext(), "保存成功！");
                    }
                    // 需要刷新数据
                    ApplyListFragment.needRefresh = true;
                } else {
                    ToastUtils.showText(getApplicationContext(), "提交数据失败！" + response.getMsg());
                }
                // The callback gets null data and the server's success flag; submitEndBaiFang
                // waits on this to decide whether to end the visit.
                if (callback != null) {
                    callback.onComplete(null, response.isSuccess());
                }
            }

            @Override
            public void onFail(int code, String msg) {
                ToastUtils.showText(getApplicationContext(), "提交数据失败！code:" + code);
                if (callback != null) {
                    callback.onComplete(null, false);
                }
            }
        });
    }

    // 提交结束拜访
    private void submitEndBaiFang() {
        // isFastClick returning false means a repeated tap, which is ignored.
        if (!CommonUtils.isFastClick()) return;
        Map<String, String> params = new HashMap<>();
        // 校验 门头照片
        if (mtImages == null || mtImages.isEmpty()) {
            ToastUtils.showText(getApplicationContext(), "门头照片不能为空！");
            return;
        }
        if (xczpImages == null || xczpImages.isEmpty()) {
            ToastUtils.showText(getApplicationContext(), "事宴现场照片不能为空！");
            return;
        }
        String trkmmc = detailBean.getTrkmmc();
        // Reward photos are required only for policies two and three of the plan.
        if ("政策二".equals(trkmmc) || "政策三".equals(trkmmc)) {
            if (jlzpImages == null || jlzpImages.isEmpty()) {
                ToastUtils.showText(getApplicationContext(), "消费者奖励照片不能为空！");
                return;
            }
        }

        showProgress("正在提交数据...");
        // The end request carries only the visit id and the current user.
        params.put("bfid", listItem.getBfid());
        params.put("login", BaseApplication.getInstance().getCurrentUserId());

        // 先保存数据，成功后再提交结束拜访
        saveDraft(false, new CompletionCallback() {
            @Override
            public void onComplete(Object data, boolean successful) {
                if (!successful) {
                    hideProgress();
                    return;
                }

                MarketPlanApi.postForm("/Platform/fa/banquetsfa/mobilebf/EndBanquetsfabf.aspx", params, new BaseResponseCallBack<Object>() {
                    @Override
                    public void onSuccess(BaseResponse<Object> response) {
                        if (response.isSuccess()) {
                            ToastUtils.showText(getApplicationContext(), "提交成功！");
                            // 设置回传数据
                            setResult(RESULT_OK);
                            // 需要刷新数据
                            ApplyListFragment.needRefresh = true;
                            // Static flags ask the approval list and the execution list to reload
                            // when they are shown again.
                            YanXiZhiXingListActivity.refreshing = true;
                            hideProgressAndFinish();
                        } else {
                            ToastUtils.showText(getApplicationContext(), "提交数据失败！" + response.getMsg());
                        }
                        // Runs on both branches, so a failed end request leaves the screen open
                        // with progress cleared.
                        hideProgress();
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        ToastUtils.showText(getApplicationContext(), "提交数据失败！code:" + code);
                        hideProgress();
                    }
                });
            }
        });
    }

    @Override
    protected void initViews() {

        // 第一行
        titleBar = (JTitleBar) findViewById(com.hyphenate.easeui.R.id.title_bar);
        customerNameText = (TextView) findViewById(R.id.tv_khmc);
        codeText = (TextView) findViewById(R.id.tv_fabh);

        // 第二行
        mtLayout = (LinearLayout)findViewById(R.id.ll_pz_mt);
        mtMsgText = (TextView)findViewById(R.id.tv_mt_msg);
        mtGridView = (ExpandGridView) findViewById(R.id.img_list_GV_mt);
        cqzpLayout = (LinearLayout) findViewById(R.id.ll_cqzp);
        xiaoFeiGridView = (ExpandGridView) findViewById(R.id.img_list_GV_xiao_fei_zhe_jiang_li);
        qiTaGridView = (ExpandGridView) findViewById(R.id.img_list_GV_qi_ta);
        bfzjLayout = (LinearLayout) findViewById(R.id.ll_et_bfzj);
        contentEdit = (EditText) findViewById(R.id.et_content);
        stopButton = (Button) findViewById(R.id.btn_stop_khbf);
        shiYanGridView = (ExpandGridView) findViewById(R.id.img_list_GV_shi_yan_xian_chang);
        saveButton = (Button)findViewById(R.id.btn_save);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        xfzjlMsgText = (TextView) findViewById(R.id.tv_xfzjl_msg);

        hotelNameEdit = (EditText) findViewById(R.id.et_jdmc);
        tableCountEdit = (EditText) findViewById(R.id.et_zhuo_shu);
        feeEdit = (EditText) findViewById(R.id.et_fei_yong);
        addProductText = (TextView) findViewById(R.id.tv_add_product);
        experimentTypeEdit = (EditText) findViewById(R.id.et_shi_yan_lei_xing);
        productsLayout = (LinearLayout) findViewById(R.id.ll_products);

        zhenCeYiLayout = (LinearLayout) findViewById(R.id.ll_zhen_ce_yi);
        zhenCeErLayout = (LinearLayout) findViewById(R.id.ll_zhen_ce_er);
        zhenCeSanLayout = (LinearLayout) findViewById(R.id.ll_zhen_ce_san);

        // 政策一
        kaiPingEdit = (EditText) findViewById(R.id.et_kai_ping_lv_jin_e);
        fuWuEdit = (EditText) findViewById(R.id.et_fu_wu_li_yi_jin_e);
        liYiEdit = (EditText) findViewById(R.id.et_li_yi_ren_shu);
        houZhiEdit = (EditText) findViewById(R.id.et_hou_zhi_kai_ping);
        // 政策二
        zhongDuanEdit = (EditText) findViewById(R.id.et_zhong_duan_zhong_jie_fei);
        yeWuYuanEdit = (EditText) findViewById(R.id.et_ye_wu_yuan_fei_yong);
        gouWuKaEdit = (EditText) findViewById(R.id.et_gou_wu_ka_jin_e);
        // 政策三
        tuiJianEdit = (EditText) findViewById(R.id.et_tui_jian_jiang_li);
        yeWuJiangEdit = (EditText) findViewById(R.id.et_ye_wu_yuan_jiang_li);
        xiaoFeiEdit = (EditText) findViewById(R.id.et_xiao_fei_zhe_jiang_li);

        otherLayout = (LinearLayout) findViewById(R.id.ll_other);

        canFeiEdit = (EditText) findViewById(R.id.et_can_fei);
        qiTaFeiEdit = (EditText) findViewById(R.id.et_qi_ta_fei_yong);

    }

    @Override
    protected void initLayout() {
        // Must run before initViews, since the lookups there depend on this content view.
        setContentView(R.layout.yan_xi_bf_add_layout);

        // 初始化定位类
        LocationManager.getInstance(getApplicationContext()).addListener(this);
        // 开始定位
        GeoCodeUtils.startLocation(asActivity());
        // 生成sessionKey
        // 生成一个UUID
        String uuid = UUID.randomUUID().toString();
        sessionKey = BaseApplication.getInstance().getCurrentUserId() + "_" + uuid;
    }

    /**
     * Holds the widgets of one product row and the chosen product; product stays null until a
     * product is picked or the row is prefilled from saved data.
     */
    private class ProductViewHolder {
        LinearLayout selectLayout;
        TextView nameText;
        EditText priceEdit;
        Button deleteButton;
        EditText countEdit;
        FenXiangHuiProductBean product;

        public ProductViewHolder(View view) {
            selectLayout = view.findViewById(R.id.ll_select_product);
            nameText = view.findViewById(R.id.tv_spmc);
            priceEdit = view.findViewById(R.id.et_product_price);
            deleteButton = view.findViewById(R.id.btn_delete);
            countEdit = view.findViewById(R.id.et_product_count);
            // 隐藏单价
            view.findViewById(R.id.ll_danjia).setVisibility(View.GONE);
        }


    }

    // 添加产品行
    private void addProductItem(YanXiBaiFangDetailVo.Product product) {
        // Inflates without attaching so the tag and listeners are set first; addView then appends
        // the row at the end.
        View productView = getLayoutInflater().inflate(R.layout.yan_xi_product_item_layout, productsLayout, false);
        /**为每个 View 关联一个 widget 持有者**/
        ProductViewHolder holder = new ProductViewHolder(productView);
        productView.setTag(holder);

        // 删除事件
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new XPopup.Builder(YanXiBaiFangAddActivity.this)
                        .asConfirm("提示", "确认删除吗？", new com.lxj.xpopup.interfaces.OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                // Removing the view also removes the row from saveDraft's loop,
                                // because rows are found only through productsLayout.
                                productsLayout.removeView(productView);
                            }
                        }).show();
            }
        });

        // 点击选择
        holder.selectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker result arrives in onActivityResult without any row reference, so the
                // tapped row is remembered here; request code 1000 marks the result as a product
                // pick.
                pendingProductHolder = holder;
                // 开始选择 (后续逻辑在 onActivityResult 中处理)
                FangAnFenXiangHuiProductSelectActivity.startSingleSelect(YanXiBaiFangAddActivity.this, 1000);
            }
        });

        // 若产品不为空则将其数据信息填入对应 item 中
        if (product != null) {
            holder.nameText.setText(product.getProductName());
            FenXiangHuiProductBean pMode = new FenXiangHuiProductBean();
            pMode.setSpid(product.getPid());
            pMode.setSpmc(product.getProductName());
            holder.product = pMode; // 设置产品
            holder.countEdit.setText(product.getYjsl());    //  设置产品数量
        }

        // 添加视图
        productsLayout.addView(productView);
    }

    /**=====================================================================**/
    @Override
    protected void onDestroy() {
        // Deletes every compressed photo file recorded during this session.
        super.onDestroy();
        // 删除文件
        for (String path : tempFilePaths) {
            FileUtils.delete(path);
            LogUtils.logError("删除文件 " + path);
        }

        // 必须要在 onDestroy 中移除监听
        LocationManager.getInstance(getApplicationContext()).removeListener(this);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Only RESULT_OK is handled; a cancelled picker or camera changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            String resultPath = null;
            switch (requestCode) {
                case 1000: {
                    // 选择产品返回
                    if (data != null) {
                        // The picker returns a list under "data"; in single-select mode only the
                        // first entry is used, and it replaces the remembered row's product.
                        ArrayList<FenXiangHuiProductBean> selKindColorBeanList = (ArrayList<FenXiangHuiProductBean>) data.getSerializableExtra("data");
                        // 只会有一个
                        FenXiangHuiProductBean pMode = selKindColorBeanList.get(0);
                        pendingProductHolder.nameText.setText(pMode.getSpmc());
                        pendingProductHolder.product = pMode;
                    }
                    break;
                }
                case 100:
                case 101:
                case 110:
                // Code 104 is accepted here, but uploadPickedImage has no branch for it, so such a
                // photo is compressed and then not uploaded.
                case 104:
                case 105: {
                    // 拍照返回
                    if (data != null) {
                        resultPath = data.getStringExtra("path");
                        // A returned BACK value sets BACK; any other value, including the default
                        // used when the extra is missing, sets FRONT.
                        int facingInt = data.getIntExtra("facing", Facing.DEFAULT.getValue());
                        if (Facing.BACK.getValue() == facingInt) {
                            facing = Facing.BACK;
                        } else {
                            facing = Facing.FRONT;
                        }
                    }
                    if (!TextUtils.isEmpty(resultPath)) {
                        // 进行压缩
                        uploadPickedImage(resultPath, requestCode);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    // 拍照接口返回图片之后调用这个函数
    private void uploadPickedImage(String resultPath, int requestCode) {
        if (TextUtils.isEmpty(resultPath))
            return;
        File srcFile = new File(resultPath);
        if (!srcFile.exists()) {
            return;
        }
        showProgress("正在处理图片...");
        // The watermark text comes from the last stored location fix.
        String address = GeoCodeUtils.getAddress(location);
        // The same path is given as source and target, with keepOriginal false.
        new ImageCompressAddTimeWaterHandler.Builder(this)
                .setSourcePath(resultPath)
                .setTargetPath(resultPath)
                .setText(address)
                .setKeepOriginal(false)
                .setShowLog(true)
                .setCallback(new ImageCompressHandler.OnCompleteListener() {
                    @Override
                    public void onComplete(String resultPath) {
                        // Skips the upload when the activity is already closing.
                        if (isFinishing()) {
                            return;
                        }

                        ImageVo imageItem = new ImageVo();
                        imageItem.setLocalPath(resultPath);
                        // Reads the shared facing field as it stands when compression finishes.
                        imageItem.setFacing(facing.getValue());

                        // 将压缩后文件放入临时列表中，以便删除
                        tempFilePaths.add(resultPath);
                        showProgress("正在上传图片...");
                        switch (requestCode) {
                            case 100: {
                                // 上传门头照片
                                uploadFile("/Platform/fa/banquetsfa/mobilebf/AddBanquetsfabf_mtzp.aspx",
                                        resultPath, new BaseResponseCallBack<String>() {
                                            @Override
                                            public void onSuccess(BaseResponse<String> response) {
                                                if (response.isSuccess()) {
                                                    if (mtImages == null) {
                                                        mtImages = new ArrayList<>();
                                                    }
                                                    // An empty id from the server counts as a failure;
                                                    // the image is not added, so it cannot satisfy the
                                                    // end-visit check.
                                                    if (TextUtils.isEmpty(response.getData())) {
                                                        ToastUtils.showText(getApplicationContext(), "上传失败！图片编号为空！");
                                                    } else {
                                                        imageItem.setPid(response.getData());
                                                        mtImages.add(imageItem);
                                                        // Pushes the grown list to the grid adapter so the
                                                        // new photo appears.
                                                        mtAdapter.setData(mtImages);
                                                        ToastUtils.showText(getApplicationContext(), "上传成功");
                                                    }
                                                } else {
                                                    ToastUtils.showText(getApplicationContext(), "上传失败！" + response.getMsg());
                                                }
                                                hideProgress();
                                            }

                                            @Override
                                            public void onFail(int code, String msg) {
                                                ToastUtils.showText(getApplicationContext(), "上传失败！" + code);
                                                hideProgress();
                                            }
                                        });
                                break;
                            }
                            case 101: {
                                // 上传奖励照片
                                uploadFile("/Platform/fa/banquetsfa/mobilebf/AddBanquetsfabf_jlzp.aspx",
                                        resultPath, new BaseResponseCallBack<String>() {
                                            @Override
                                            public void onSuccess(BaseResponse<String> response) {
                                                if (response.isSuccess()) {
                                                    // 如果返回有效数据，则添加到集合中
                                                    if (jlzpImages == null) {
                                                        jlzpImages = new ArrayList<>();
                                                    }
                                                    if (TextUtils.isEmpty(response.getData())) {
                                                        ToastUtils.showText(getApplicationContext(), "上传失败！图片编号为空！");
                                                    } else {
                                                        imageItem.setPid(response.getData());
                                                        jlzpImages.add(imageItem);
                                                        jlzpAdapter.setData(jlzpImages);
                                                        ToastUtils.showText(getApplicationContext(), "上传成功");
                                                    }
                                                } else {
                                                    ToastUtils.showText(getApplicationContext(), "上传失败！" + response.getMsg());
                                                }
                                                hideProgress();
                                            }

                                            @Override
                                            public void onFail(int code, String msg) {
                                                ToastUtils.showText(getApplicationContext(), "上传失败！" + code);
                                                hideProgress();
                                            }
                                        });
                                break;
                            }
                            case 110: {
                                // 上传现场实验照片
                                uploadFile("/Platform/fa/banquetsfa/mobilebf/AddBanquetsfabf_xczp.aspx",
                                        resultPath, new BaseResponseCallBack<String>() {
                                            @Override
                                            public void onSuccess(BaseResponse<String> response) {
                                                if (response.isSuccess()) {
                                                    // 如果返回有效数据，则添加到集合中
                                                    if (xczpImages == null) {
                                                        xczpImages = new ArrayList<>();
                                                    }
                                                    if (TextUtils.isEmpty(response.getData())) {
                                                        ToastUtils.showText(getApplicationContext(), "上传失败！图片编号为空！");
                                                    } else {
                                                        imageItem.setPid(response.getData());
                                                        xczpImages.add(imageItem);
                                                        xczpAdapter.setData(xczpImages);
                                                        ToastUtils.showText(getApplicationContext(), "上传成功");
                                                    }
                                                } else {
                                                    ToastUtils.showText(getApplicationContext(), "上传失败！" + response.getMsg());
                                                }
                                                hideProgress();
                                            }

                                            @Override
                                            public void onFail(int code, String msg) {
                                                ToastUtils.showText(getApplicationContext(), "上传失败！" + code);
                                                hideProgress();
                                            }
                                        });
                                break;
                            }

                            case 105: {
                                // 上传其他照片
                                uploadFile("/Platform/fa/banquetsfa/mobilebf/AddBanquetsfabf_qtzp.aspx",
                                        resultPath, new BaseResponseCallBack<String>() {
                                            @Override
                                            public void onSuccess(BaseResponse<String> response) {
                                                if (response.isSuccess()) {
                                                    // 如果返回有效数据，则添加到集合中
                                                    if (qtzpImages == null) {
                                                        qtzpImages = new ArrayList<>();
                                                    }
                                                    if (TextUtils.isEmpty(response.getData())) {
                                                        ToastUtils.showText(getApplicationContext(), "上传失败！图片编号为空！");
                                                    } else {
                                                        imageItem.setPid(response.getData());
                                                        qtzpImages.add(imageItem);
                                                        qtzpAdapter.setData(qtzpImages);
                                                        ToastUtils.showText(getApplicationContext(), "上传成功");
                                                    }
                                                } else {
                                                    ToastUtils.showText(getApplicationContext(), "上传失败！" + response.getMsg());
                                                }
                                                hideProgress();
                                            }

                                            @Override
                                            public void onFail(int code, String msg) {
                                                ToastUtils.showText(getApplicationContext(), "上传失败！" + code);
                                                hideProgress();
                                            }
                                        });
                                break;
                            }
                            default:
                                break;
                        }
                    }
                })
                .start();
    }

    // 上传图片文件
    private void uploadFile(String pathTypeName, String compressImagePath, BaseResponseCallBack<String> callBack) {
        if (TextUtils.isEmpty(compressImagePath)) {
            ToastUtils.showText(getApplicationContext(), "图片不能为空！");
            return;
        }

        Map<String, String> sxtlxItem = new HashMap<>();
        sxtlxItem.put("sxtlx", facingToString(facing));
        // md5 is the file name up to its first dot, e.g. "a1b2c3.jpg" gives "a1b2c3" and "a.b.jpg"
        // gives "a".
        sxtlxItem.put("md5", new File(compressImagePath).getName().split("\\.")[0]);

        List<File> files = Arrays.asList(new File(compressImagePath));
        Map<String, String> params = new HashMap<>();
        params.put("login", BaseApplication.getInstance().getCurrentUserId());
        params.put("bfid", listItem.getBfid());
        params.put("sxtlxData", GsonUtils.toJson(Arrays.asList(sxtlxItem)));
        MarketPlanApi.uploadFiles(pathTypeName, params, files, "file", callBack);
    }

    /**
     * Maps the camera side to the server code: BACK gives "2", FRONT gives "1", and anything else
     * gives an empty string.
     */
    private String facingToString(Facing facing) {
        if (Facing.BACK == facing) {
            return "2";
        } else if (Facing.FRONT == facing) {
            return "1";
        } else {
            return "";
        }
    }

    /**===================================================================**/
    // 当前定位
    private Location location = null;

    /**
     * Keeps only the latest fix; uploadPickedImage reads it when a photo returns.
     */
    @Override
    public void onLocation(Location location) {
        this.location = location;
    }

}
