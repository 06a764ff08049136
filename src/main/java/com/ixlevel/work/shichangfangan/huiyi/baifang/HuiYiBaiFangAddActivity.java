/*
 * Records a meeting visit for one plan. It shows the plan's customer name and number, collects
 * photos in nine categories, and posts the finished form. Each category keeps an ImageVo list that
 * backs its grid and is mirrored into the cached HuiYiBaiFangData; every upload and every delete
 * writes the list back and saves the record, so a reopened screen starts from what was saved. A
 * photo travels camera, onActivityResult, uploadPhoto (address and time processing), then a
 * category-specific upload whose returned id is stored on the image. submitForm checks the
 * required categories and fields, sends counts and comma-joined ids, and clears the cache on
 * success.
 */
package com.ixlevel.work.shichangfangan.huiyi.baifang;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.reflect.TypeToken;
import com.ixlevel.base.BaseActivity;
import com.ixlevel.base.BaseApplication;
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
import com.ixlevel.work.khda.adapter.ImageGridAdapter2;
import com.ixlevel.work.shichangfangan.api.MarketPlanApi;
import com.ixlevel.work.shichangfangan.bean.HuiYiBaiFangData;
import com.ixlevel.work.shichangfangan.bean.YanXiShenQingItemBean;
import com.ixlevel.work.shichangfangan.cache.HuiYiBaiFangCache;
import com.ixlevel.work.shichangfangan.huiyi.approval.YiShenQingFragment;
import com.xjh.location.LocationManager;
import com.xjh.location.listener.LocationListener;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import xin.lsxjh.baselibrary.response.BaseResponse;
import xin.lsxjh.baselibrary.response.BaseResponseCallBack;
import xin.lsxjh.baselibrary.utils.GsonUtils;
import xin.lsxjh.camera.util.Facing;

/**
 * des:新增会议拜访
 */
public class HuiYiBaiFangAddActivity extends BaseActivity implements LocationListener {

    //拍照请求码
    private static final int PHOTO_CODE_MEN_TOU = 100;
    /**
     * Every code here must differ from the others. onActivityResult accepts only these values, and
     * uploadPhoto switches on the same value to pick the upload path, list, cache setter and
     * adapter. A new category needs a new code handled in both switches, otherwise its photos are
     * ignored after capture.
     */
    private static final int PHOTO_CODE_CAN_QIAN = 101;
    private static final int PHOTO_CODE_CAN_ZHONG = 104;
    private static final int PHOTO_CODE_CAN_HOU = 105;
    private static final int PHOTO_CODE_QING_DIAN = 106;
    private static final int PHOTO_CODE_XIAO_HUI = 107;
    private static final int PHOTO_CODE_OTHER = 109;
    private static final int PHOTO_CODE_XIE_YI = 110;
    private static final int PHOTO_CODE_QIAN_SHOU = 111;

    private JTitleBar titleBar;//标题栏
    private TextView khmcText;//客户名称
    private TextView fabhText;//方案编号
    private EditText contentEdit;//内容简述
    private EditText pingjiaZsEdit;//品鉴桌数
    private EditText yjslEdit;//用酒数量
    private LinearLayout mtLayout;
    private TextView mtMsgText;//提示信息
    private ExpandGridView mtGrid;//门头网格
    private LinearLayout cqLayout;
    private TextView cqMsgText;//提示信息
    private ExpandGridView cqGrid;//餐前网格
    private LinearLayout czLayout;
    private TextView czMsgText;//提示信息
    private ExpandGridView czGrid;//餐中网格
    private LinearLayout chLayout;
    private TextView chMsgText;//提示信息
    private ExpandGridView chGrid;//餐后网格
    private LinearLayout qdLayout;
    private ExpandGridView qdGrid;//签到网格
    private LinearLayout xhLayout;
    private ExpandGridView xiaoHuiGrid;//销毁网格
    private LinearLayout otherLayout;
    private ExpandGridView otherGrid;//其他网格
    private LinearLayout xieYiLayout;
    private ExpandGridView xieYiGrid;//协议网格
    private LinearLayout lingJiangLayout;
    private ExpandGridView lingJiangGrid;//领奖网格
    private LinearLayout bfzjLayout;//拜访总结

    private Button stopButton;//提交按钮

    //方案数据
    private YanXiShenQingItemBean yanXiItem;
    //缓存的拜访数据
    private HuiYiBaiFangData huiYiData;
    /**
     * Id sent with the form as dataId: the current user id, an underscore and a random UUID, so
     * user id "u1" gives "u1_" followed by the 36-character UUID text. initLayout sets it once,
     * and submitForm rebuilds it only when it is empty, so repeated submits from one screen send
     * the same value.
     */
    private String dataId;


    //定位
    private Location location;

    //门头图片
    private List<ImageVo> mtImages = new ArrayList<>();
    /**
     * Each adapter is constructed with its category list. After every successful upload and save
     * it is handed that list again through setData; the delete helpers do not call setData
     * themselves.
     */
    private ImageGridAdapter2 mtAdapter;
    //餐前图片
    private List<ImageVo> cqImages = new ArrayList<>();
    private ImageGridAdapter2 cqAdapter;
    //餐中图片
    private List<ImageVo> czImages = new ArrayList<>();
    private ImageGridAdapter2 czAdapter;
    //餐后图片
    private List<ImageVo> chImages = new ArrayList<>();
    private ImageGridAdapter2 chAdapter;
    //签到图片
    private List<ImageVo> qingDianImages = new ArrayList<>();
    private ImageGridAdapter2 qingDianAdapter;
    //销毁图片
    private List<ImageVo> xiaoHuiImages = new ArrayList<>();
    private ImageGridAdapter2 xiaoHuiAdapter;
    //其他图片
    private List<ImageVo> otherImages = new ArrayList<>();
    private ImageGridAdapter2 otherAdapter;
    //协议图片
    private List<ImageVo> xieYiImages = new ArrayList<>();
    private ImageGridAdapter2 xieYiAdapter;
    //签收图片
    private List<ImageVo> qianShouImages = new ArrayList<>();
    private ImageGridAdapter2 qianShouAdapter;


    private Type imageListType = new TypeToken<List<ImageVo>>() {
    }.getType();

    //拍摄时的facing
    private Facing facing = Facing.DEFAULT;

    /**
     * Base-class hook that loads the visit's inputs. The plan bean must arrive as the Serializable
     * "data" extra. When it is missing, the method shows a toast, finishes and returns before any
     * init*Grid call, so on that path no adapter field is ever assigned. Otherwise it fills the
     * two header texts and builds all nine photo grids from the cached record.
     */
    @Override
    protected void initListeners() {
        yanXiItem = (YanXiShenQingItemBean) getIntent().getSerializableExtra("data");
        if(yanXiItem == null){
            ToastUtils.showText(getApplicationContext(),"对象未找到！");
            hideProgressAndFinish();
            return;
        }
        // Both header texts come from the extra bean; the cached record is not consulted for them.
        khmcText.setText(yanXiItem.getJxsmc());
        fabhText.setText(yanXiItem.getFabh());

        // This may be null when nothing is cached. The grids below then start empty and every
        // delete is refused with a hint to log in again. It must run before initMenTouGrid and the
        // other grid setups, because they seed their lists from it.
        huiYiData = HuiYiBaiFangCache.loadData(getApplicationContext());

        // Each init call seeds one list from huiYiData, builds an adapter with a camera callback
        // and a delete callback, and binds it to its grid. The calls do not depend on each other,
        // so only their position after the cache load matters.
        initMenTouGrid();
        initCqGrid();//餐前
        initCzGrid();//餐中
        initChGrid();//餐后
        initQingDianGrid();//签到
        initXiaoHuiGrid();//销毁
        initOtherGrid();//其他
        initXieYiGrid();//协议
        initQianShouGrid();//签收
    }

    /**
     * Seeds qianShouImages from getQianShouZhengMingImages and binds the adapter to lingJiangGrid,
     * the view found under R.id.img_list_GV_ling_jiang; there is no grid field named after
     * qianShou. The add callback goes to takeQianShouPhoto and the delete callback goes to
     * deleteQianShouImage.
     */
    private void initQianShouGrid() {
        /*领奖签收管理*/
        if(huiYiData != null){
            List<ImageVo> mMolds = huiYiData.getQianShouZhengMingImages();
            // Entries are copied into the activity's own list rather than taking over the cached
            // list instance. A null or empty cached list is skipped, and the grid starts with no
            // images.
            if(mMolds != null && !mMolds.isEmpty()){
                qianShouImages.addAll(mMolds);
            }
        }
        qianShouAdapter = new ImageGridAdapter2(this, qianShouImages, () -> {
            takeQianShouPhoto();
        });
        // Integer.MAX_VALUE is passed as the adapter's maximum count. Every grid in this class
        // passes the same value, so none of them sets a smaller cap of its own.
        qianShouAdapter.setMaxCount(Integer.MAX_VALUE);
        qianShouAdapter.setDeleteListener(vo -> {
            deleteQianShouImage(vo);
        });
        lingJiangGrid.setAdapter(qianShouAdapter);
    }

    /**
     * Starts a location request before the camera opens, so onLocation may deliver a newer fix by
     * the time uploadPhoto reads location for the address text. The photo comes back through
     * onActivityResult tagged with PHOTO_CODE_QIAN_SHOU.
     */
    private void takeQianShouPhoto() {
        GeoCodeUtils.startLocation(asActivity());
        CameraLauncher.launchCamera(this, PHOTO_CODE_QIAN_SHOU);
    }

    /**
     * The steps run in this order: drop the image from the in-memory list, write the list into
     * huiYiData, save the whole record, and only then delete the local file. Deleting the file
     * first would leave the cache listing a file that no longer exists whenever the save failed.
     * With a failed save, the list and huiYiData already lack the image while the file stays on
     * disk, and the toast reports failure.
     */
    private void deleteQianShouImage(ImageVo vo) {
        if (huiYiData != null) {
            qianShouImages.remove(vo);
            huiYiData.setQianShouZhengMingImages(qianShouImages);
            boolean result = HuiYiBaiFangCache.saveData(getApplicationContext(), huiYiData);
            
            if (result) {//删除文件
                // The path is the one uploadPhoto stored, which is the processed output file. A
                // file that is already gone is skipped, and the boolean returned by delete() is
                // not used.
                File displayImage = new File(vo.getLocalPath());
                if (displayImage.exists()) {
                    displayImage.delete();
                }
            } else {
                ToastUtils.showText(getApplicationContext(), "删除失败！");
            }
        } else {
            ToastUtils.showText(getApplicationContext(), "删除失败！请重新登录后重试");
        }
    }

    /**
     * Same pattern as initQianShouGrid for the xieYi category: it seeds xieYiImages from
     * getXieYiImages, routes the add tile to takeXieYiPhoto and deletions to deleteXieYiImage, and
     * binds to xieYiGrid.
     */
    private void initXieYiGrid() {
        /*领奖协议管理*/
        if(huiYiData != null){
            List<ImageVo> mMolds = huiYiData.getXieYiImages();
            if(mMolds != null && !mMolds.isEmpty()){
                xieYiImages.addAll(mMolds);
            }
        }
        xieYiAdapter = new ImageGridAdapter2(this, xieYiImages, () -> {
            takeXieYiPhoto();
        });
        xieYiAdapter.setMaxCount(Integer.MAX_VALUE);
        xieYiAdapter.setDeleteListener(vo -> {
            deleteXieYiImage(vo);
        });
        xieYiGrid.setAdapter(xieYiAdapter);
    }

    /**
     * Starts a location request, then opens the camera with PHOTO_CODE_XIE_YI. uploadPhoto later
     * sends the returned file to the Addmeetingfabf_hyzp.aspx path.
     */
    private void takeXieYiPhoto() {
        GeoCodeUtils.startLocation(asActivity());
        CameraLauncher.launchCamera(this, PHOTO_CODE_XIE_YI);
    }

    /**
     * Mirrors deleteQianShouImage for xieYiImages: the record is saved after the list changes, and
     * the local file is removed only when that save returns true. Because xieYi is optional at
     * submit, removing its last image only drops the hyzpsl and hyzp_ids keys from the next form.
     */
    private void deleteXieYiImage(ImageVo vo) {
        if (huiYiData != null) {
            xieYiImages.remove(vo);
            huiYiData.setXieYiImages(xieYiImages);
            boolean result = HuiYiBaiFangCache.saveData(getApplicationContext(), huiYiData);
            if (result) {//删除文件
                File displayImage = new File(vo.getLocalPath());
                if (displayImage.exists()) {
                    displayImage.delete();
                }
            } else {
                ToastUtils.showText(getApplicationContext(), "删除失败！");
            }
        } else {
            ToastUtils.showText(getApplicationContext(), "删除失败！请重新登录后重试");
        }
        
    }

    /**
     * 初始化门头
     */
    private void initMenTouGrid() {
        // The list is filled from getMtImages before the adapter is built, so photos saved during
        // an earlier opening of this screen appear at once. mt is one of the categories submitForm
        // requires, so a cached list lets that check pass without a new photo.
        if(huiYiData != null){
            List<ImageVo> mMolds = huiYiData.getMtImages();
            if(mMolds != null && !mMolds.isEmpty()){
                mtImages.addAll(mMolds);
            }
        }
        // The adapter's add callback opens the camera for this category; its delete callback runs
        // deleteMenTouImage, which keeps the cache in step with the list.
        mtAdapter = new ImageGridAdapter2(this, mtImages, () -> {
            takeMenTouPhoto();//相机回调
        });
        mtAdapter.setMaxCount(Integer.MAX_VALUE);
        mtAdapter.setDeleteListener(vo -> {
            //从数据缓存中移除
            deleteMenTouImage(vo);
        });
        mtGrid.setAdapter(mtAdapter);
    }

    /**
     * Location request first, then the camera with PHOTO_CODE_MEN_TOU, so a fresher fix can be in
     * place when uploadPhoto builds the address text for this photo.
     */
    private void takeMenTouPhoto() {
        GeoCodeUtils.startLocation(asActivity());
        CameraLauncher.launchCamera(this, PHOTO_CODE_MEN_TOU);
    }

    /**
     * Same steps as the other delete helpers, applied to mtImages. Removing every mt image makes
     * submitForm stop at the mt check until a new one is uploaded.
     */
    private void deleteMenTouImage(ImageVo vo) {
        if (huiYiData != null) {
            mtImages.remove(vo);
            huiYiData.setMtImages(mtImages);
            boolean result = HuiYiBaiFangCache.saveData(getApplicationContext(), huiYiData);
            if (result) {//删除文件
                File displayImage = new File(vo.getLocalPath());
                if (displayImage.exists()) {
                    displayImage.delete();
                }
            } else {
                ToastUtils.showText(getApplicationContext(), "删除失败！");
            }
        } else {
            ToastUtils.showText(getApplicationContext(), "删除失败！请重新登录后重试");
        }
    }

    /**
     * 初始化餐前
     */
    private void initCqGrid() {
        // Builds the cq grid the same way: a copy of getCqImages, then an adapter whose add tile
        // calls takeCqPhoto and whose delete callback calls deleteCqImage.
        if(huiYiData != null){
            List<ImageVo> mudes = huiYiData.getCqImages();
            if(mudes != null && !mudes.isEmpty()){
                cqImages.addAll(mudes);
            }
        }
        cqAdapter = new ImageGridAdapter2(this, cqImages, () -> {
            takeCqPhoto();
        });
        cqAdapter.setMaxCount(Integer.MAX_VALUE);
        cqAdapter.setDeleteListener(vo -> {
            deleteCqImage(vo);
        });
        cqGrid.setAdapter(cqAdapter);
    }

    /**
     * Opens the camera with PHOTO_CODE_CAN_QIAN after starting a location request. uploadPhoto
     * later sends the file to the Addmeetingfabf_cqzp.aspx path.
     */
    private void takeCqPhoto() {
        GeoCodeUtils.startLocation(asActivity());
        CameraLauncher.launchCamera(this, PHOTO_CODE_CAN_QIAN);
    }

    /**
     * Removes one cq image and saves the record. cq is required at submit, so emptying this list
     * blocks the form with the cq toast.
     */
    private void deleteCqImage(ImageVo vo) {
        if (huiYiData != null) {
            cqImages.remove(vo);
            huiYiData.setCqImages(cqImages);
            boolean result = HuiYiBaiFangCache.saveData(getApplicationContext(), huiYiData);
            if (result) {//删除文件
                File displayImage = new File(vo.getLocalPath());
                if (displayImage.exists()) {
                    displayImage.delete();
                }
            } else {
                ToastUtils.showText(getApplicationContext(), "删除失败！");
            }
        } else {
            ToastUtils.showText(getApplicationContext(), "删除失败！请重新登录后重试");
        }
    }

    /**
     * 初始化餐中
     */
    private void initCzGrid() {
        // cz grid setup: it copies getCzImages into czImages, sends the add tile to takeCzPhoto
        // and deletions to deleteCzImage, and binds to czGrid.
        if(huiYiData != null){
            List<ImageVo> mudes = huiYiData.getCzImages();
            if(mudes != null && !mudes.isEmpty()){
                czImages.addAll(mudes);
            }
        }
        czAdapter = new ImageGridAdapter2(this, czImages, () -> {
            takeCzPhoto();
        });
        czAdapter.setMaxCount(Integer.MAX_VALUE);
        czAdapter.setDeleteListener(vo -> {
            deleteCzImage(vo);
        });
        czGrid.setAdapter(czAdapter);
    }

    /**
     * Camera launch tagged PHOTO_CODE_CAN_ZHONG; the capture is uploaded to the
     * Addmeetingfabf_czzp.aspx path.
     */
    private void takeCzPhoto() {
        GeoCodeUtils.startLocation(asActivity());
        CameraLauncher.launchCamera(this, PHOTO_CODE_CAN_ZHONG);
    }

    /**
     * Removes one cz image, saves the record and deletes the file only after a successful save. cz
     * is required, so an empty list stops submitForm at the cz check.
     */
    private void deleteCzImage(ImageVo vo) {
        if (huiYiData != null) {
            czImages.remove(vo);
            huiYiData.setCzImages(czImages);
            boolean result = HuiYiBaiFangCache.saveData(getApplicationContext(), huiYiData);
            if (result) {//删除文件
                File displayImage = new File(vo.getLocalPath());
                if (displayImage.exists()) {
                    displayImage.delete();
                }
            } else {
                ToastUtils.showText(getApplicationContext(), "删除失败！");
            }
        } else {
            ToastUtils.showText(getApplicationContext(), "删除失败！请重新登录后重试");
        }
    }

    /**
     * 初始化餐后
     */
    private void initChGrid() {
        // ch grid setup: it copies getChImages into chImages, sends the add tile to takeChPhoto
        // and deletions to deleteChImage, and binds to chGrid.
        if(huiYiData != null){
            List<ImageVo> mudes = huiYiData.getChImages();
            if(mudes != null && !mudes.isEmpty()){
                chImages.addAll(mudes);
            }
        }
        chAdapter = new ImageGridAdapter2(this, chImages, () -> {
            takeChPhoto();
        });
        chAdapter.setMaxCount(Integer.MAX_VALUE);
        chAdapter.setDeleteListener(vo -> {
            deleteChImage(vo);
        });
        chGrid.setAdapter(chAdapter);
    }

    /**
     * Camera launch tagged PHOTO_CODE_CAN_HOU; the capture is uploaded to the
     * Addmeetingfabf_chzp.aspx path.
     */
    private void takeChPhoto() {
        GeoCodeUtils.startLocation(asActivity());
        CameraLauncher.launchCamera(this, PHOTO_CODE_CAN_HOU);
    }

    /**
     * Removes one ch image with the same save-then-delete order. ch is the last of the four grid
     * categories that submitForm checks before qianShou.
     */
    private void deleteChImage(ImageVo vo) {
        if (huiYiData != null) {
            chImages.remove(vo);
            huiYiData.setChImages(chImages);
            boolean result = HuiYiBaiFangCache.saveData(getApplicationContext(), huiYiData);
            if (result) {//删除文件
                File displayImage = new File(vo.getLocalPath());
                if (displayImage.exists()) {
                    displayImage.delete();
                }
            } else {
                ToastUtils.showText(getApplicationContext(), "删除失败！");
            }
        } else {
            ToastUtils.showText(getApplicationContext(), "删除失败！请重新登录后重试");
        }
    }

    /**
     * 初始化签到
     */
    private void initQingDianGrid() {
        // qingDian grid setup, bound to qdGrid. qingDian is optional: submitForm sends qdzpsl and
        // qdzp_ids only when this list is non-empty.
        if(huiYiData != null){
            List<ImageVo> mudes = huiYiData.getQingDianImages();
            if(mudes != null && !mudes.isEmpty()){
                qingDianImages.addAll(mudes);
            }
        }
        qingDianAdapter = new ImageGridAdapter2(this, qingDianImages, () -> {
            takeQingDianPhoto();
        });
        qingDianAdapter.setMaxCount(Integer.MAX_VALUE);
        qingDianAdapter.setDeleteListener(vo -> {
            deleteQingDianImage(vo);
        });
        qdGrid.setAdapter(qingDianAdapter);
    }

    /**
     * Camera launch tagged PHOTO_CODE_QING_DIAN; the capture goes to the Addmeetingfabf_qdzp.aspx
     * path.
     */
    private void takeQingDianPhoto() {
        GeoCodeUtils.startLocation(asActivity());
        CameraLauncher.launchCamera(this, PHOTO_CODE_QING_DIAN);
    }

    /**
     * Removes one qingDian image, saves the record, and then deletes the file. Emptying the list
     * simply omits the qingDian keys at submit.
     */
    private void deleteQingDianImage(ImageVo vo) {
        if (huiYiData != null) {
            qingDianImages.remove(vo);
            huiYiData.setQingDianImages(qingDianImages);
            boolean result = HuiYiBaiFangCache.saveData(getApplicationContext(), huiYiData);
            if (result) {//删除文件
                File displayImage = new File(vo.getLocalPath());
                if (displayImage.exists()) {
                    displayImage.delete();
                }
            } else {
                ToastUtils.showText(getApplicationContext(), "删除失败！");
            }
        } else {
            ToastUtils.showText(getApplicationContext(), "删除失败！请重新登录后重试");
        }
    }

    /**
     * 初始化销毁
     */
    private void initXiaoHuiGrid() {
        // xiaoHui grid setup: it copies getXiaoHuiImages, uses takeXiaoHuiPhoto and
        // deleteXiaoHuiImage as callbacks, and binds to xiaoHuiGrid. The category is optional at
        // submit.
        if(huiYiData != null){
            List<ImageVo> mudes = huiYiData.getXiaoHuiImages();
            if(mudes != null && !mudes.isEmpty()){
                xiaoHuiImages.addAll(mudes);
            }
        }
        xiaoHuiAdapter = new ImageGridAdapter2(this, xiaoHuiImages, () -> {
            takeXiaoHuiPhoto();
        });
        xiaoHuiAdapter.setMaxCount(Integer.MAX_VALUE);
        xiaoHuiAdapter.setDeleteListener(vo -> {
            deleteXiaoHuiImage(vo);
        });
        xiaoHuiGrid.setAdapter(xiaoHuiAdapter);
    }

    /**
     * Camera launch tagged PHOTO_CODE_XIAO_HUI; the capture goes to the Addmeetingfabf_xhzp.aspx
     * path.
     */
    private void takeXiaoHuiPhoto() {
        GeoCodeUtils.startLocation(asActivity());
        CameraLauncher.launchCamera(this, PHOTO_CODE_XIAO_HUI);
    }

    /**
     * Removes one xiaoHui image with the save-then-delete order. An empty list drops xhzpsl and
     * xhzp_ids from the form.
     */
    private void deleteXiaoHuiImage(ImageVo vo) {
        if (huiYiData != null) {
            xiaoHuiImages.remove(vo);
            huiYiData.setXiaoHuiImages(xiaoHuiImages);
            boolean result = HuiYiBaiFangCache.saveData(getApplicationContext(), huiYiData);
            if (result) {//删除文件
                File displayImage = new File(vo.getLocalPath());
                if (displayImage.exists()) {
                    displayImage.delete();
                }
            } else {
                ToastUtils.showText(getApplicationContext(), "删除失败！");
            }
        } else {
            ToastUtils.showText(getApplicationContext(), "删除失败！请重新登录后重试");
        }
        
    }

    /**
     * 初始化其他
     */
    private void initOtherGrid() {
        // other grid setup: it copies getOtherImages, uses takeOtherPhoto and deleteOtherImage as
        // callbacks, and binds to otherGrid. The category is optional at submit.
        if(huiYiData != null){
            List<ImageVo> mudes = huiYiData.getOtherImages();
            if(mudes != null && !mudes.isEmpty()){
                otherImages.addAll(mudes);
            }
        }
        otherAdapter = new ImageGridAdapter2(this, otherImages, () -> {
            takeOtherPhoto();
        });
        otherAdapter.setMaxCount(Integer.MAX_VALUE);
        otherAdapter.setDeleteListener(vo -> {
            deleteOtherImage(vo);
        });
        otherGrid.setAdapter(otherAdapter);
    }

    /**
     * Camera launch tagged PHOTO_CODE_OTHER; the capture goes to the Addmeetingfabf_qtzp.aspx
     * path.
     */
    private void takeOtherPhoto() {
        GeoCodeUtils.startLocation(asActivity());
        CameraLauncher.launchCamera(this, PHOTO_CODE_OTHER);
    }

    /**
     * Removes one other image with the save-then-delete order. An empty list drops qtzpsl and
     * qtzp_ids from the form.
     */
    private void deleteOtherImage(ImageVo vo) {
        if (huiYiData != null) {
            otherImages.remove(vo);
            huiYiData.setOtherImages(otherImages);
            boolean result = HuiYiBaiFangCache.saveData(getApplicationContext(), huiYiData);
            if (result) {//删除文件
                File displayImage = new File(vo.getLocalPath());
                if (displayImage.exists()) {
                    displayImage.delete();
                }
            } else {
                ToastUtils.showText(getApplicationContext(), "删除失败！");
            }
        } else {
            ToastUtils.showText(getApplicationContext(), "删除失败！请重新登录后重试");
        }
    }

    /**
     * Wires the three controls. The back arrow only finishes the screen and leaves the cached
     * record in place, so reopening restores every photo list. The "取消拜访" title action goes
     * through a confirmation dialog and clears the cache. The stop button runs submitForm.
     */
    @Override
    protected void initData() {
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideProgressAndFinish();
            }
        });
        titleBar.addAction(new JTitleBar.TextAction("取消拜访") {
            @Override
            public void performAction(View view) {
                showCancelDialog();
            }
        });
        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
            }
        });
    }

    /**
     * Validates, builds and posts the visit form. The required inputs are checked in this order,
     * and the first one missing is reported while nothing is sent: mt, cq, cz and ch photos,
     * qianShou photos, a cached record with a non-empty faId, then the two trimmed text fields.
     * qingDian, xiaoHui, other and xieYi photos and the summary text are optional.
     */
    private void submitForm() {
        if (!CommonUtils.isFastClick()) {
            return;
        }
        // dataId is normally set in initLayout. This block only regenerates it, in the same user
        // id, underscore and UUID form, if it is null or empty at submit time.
        if(TextUtils.isEmpty(dataId)){
            String userId = BaseApplication.getInstance().getCurrentUserId();
            String uuid = UUID.randomUUID().toString();
            dataId = userId+"_"+uuid;
        }

        //判断没填的地方，给出toast提示
        if(mtImages == null || mtImages.isEmpty()){
            ToastUtils.showText(getApplicationContext(),"门头照片"+"不能为空！");
            return;
        }
        if(cqImages == null || cqImages.isEmpty()){
            ToastUtils.showText(getApplicationContext(),"餐前照片"+"不能为空！");
            return;
        }
        if(czImages == null || czImages.isEmpty()){
            ToastUtils.showText(getApplicationContext(),"餐中照片"+"不能为空！");
            return;
        }
        if(chImages == null || chImages.isEmpty()){
            ToastUtils.showText(getApplicationContext(),"餐后照片"+"不能为空！");
            return;
        }
        if(qianShouImages == null || qianShouImages.isEmpty()){
            ToastUtils.showText(getApplicationContext(),"领奖人的签收证明、照片"+"不能为空！");
            return;
        }

        // The record is reloaded from storage instead of using huiYiData. The check and the start
        // time, provider, longitude, latitude and address below therefore all come from what was
        // last saved. A missing record or an empty faId ends the submit with a toast.
        HuiYiBaiFangData data = HuiYiBaiFangCache.loadData(getApplicationContext());
        if(data == null || TextUtils.isEmpty(data.getFaId())){
            ToastUtils.showText(getApplicationContext(),"方案为找到，请重新拜访！");
            return;
        }
        
        // Only emptiness is checked. Any non-blank text, numeric or not, is sent trimmed as zs and
        // yjsl.
        String pjzs = pingjiaZsEdit.getText().toString().trim();//品鉴桌数
        String yjsl = yjslEdit.getText().toString().trim();//用酒数量
        if(TextUtils.isEmpty(pjzs)){
            ToastUtils.showText(getApplicationContext(),"品鉴桌数不能为空！");
            return;
        }
        if(TextUtils.isEmpty(yjsl)){
            ToastUtils.showText(getApplicationContext(),"用酒数量不能为空！");
            return;
        }
        // The progress dialog opens only after every validation return, so none of those early
        // exits has to close it. From here on, each response path calls hideProgress or
        // hideProgressAndFinish.
        showProgress("正在提交数据...");


        //拜访总结
        String zjString = contentEdit.getText().toString().trim();

        // All values are strings. HashMap accepts null values, so a null user id or a null field
        // from the record is put in as is.
        HashMap<String,String> mapData=new HashMap<>();//用来存储上述所有参数
        mapData.put("login",BaseApplication.getInstance().getCurrentUserId());
        mapData.put("dataId", dataId);

        // faid comes from the extra bean, while the faId check above used the cached record; the
        // two values are not compared.
        mapData.put("faid", yanXiItem.getFaid());//方案id
        // The device text is the manufacturer, model, SDK version name and SDK version code joined
        // with hyphens. The version entry that follows is the app version name prefixed with
        // "az-".
        mapData.put("device",com.blankj.utilcode.util.DeviceUtils.getManufacturer() + "-" + com.blankj.utilcode.util.DeviceUtils.getModel() + "-"
                + com.blankj.utilcode.util.DeviceUtils.getSDKVersionName() + "-" + com.blankj.utilcode.util.DeviceUtils.getSDKVersionCode());
        mapData.put("version", "az-" + CommonUtils.getVersionName(getHostContext()));
        mapData.put("startTime", data.getStartTimeStr());
        mapData.put("dwlx",data.getProvider());//定位类型
        mapData.put("longitude",data.getLng());//经度
        mapData.put("latitude",data.getLat());//纬度
        mapData.put("wz", data.getAddress());//位置信息
        // bfzj is the trimmed summary text; it may be empty and is not validated.
        mapData.put("bfzj",zjString);

        mapData.put("zs",pjzs);
        mapData.put("yjsl",yjsl);

        // Counts for the five required categories are always sent as decimal strings. The optional
        // categories add their counts further down, and only when they have images.
        mapData.put("mtzpsl",""+mtImages.size());
        mapData.put("cqzpsl",""+cqImages.size());
        mapData.put("czzpsl",""+czImages.size());
        mapData.put("chzpsl",""+chImages.size());
        mapData.put("qszpsl",""+qianShouImages.size());

        //拼接各类图片的编号
        StringBuilder qszpBuilder = new StringBuilder();
        for (ImageVo bean : qianShouImages) {
            qszpBuilder.append(bean.getPid());
            qszpBuilder.append(',');
        }
        if(qszpBuilder.length()>0)
            qszpBuilder.deleteCharAt(qszpBuilder.length()-1);
        mapData.put("qszp_ids",qszpBuilder.toString());

        StringBuilder mtzpBuilder = new StringBuilder();
        for (ImageVo bean : mtImages) {
            mtzpBuilder.append(bean.getPid());
            mtzpBuilder.append(',');
        }
        mtzpBuilder.deleteCharAt(mtzpBuilder.length()-1);
        mapData.put("mtzp_ids",mtzpBuilder.toString());

        StringBuilder cqzpBuilder = new StringBuilder();
        for (ImageVo bena : cqImages) {
            cqzpBuilder.append(bena.getPid());
            cqzpBuilder.append(',');
        }
        cqzpBuilder.deleteCharAt(cqzpBuilder.length()-1);
        mapData.put("cqzp_ids",cqzpBuilder.toString());

        StringBuilder czzpBuilder = new StringBuilder();
        for (ImageVo wave : czImages) {
            czzpBuilder.append(wave.getPid());
            czzpBuilder.append(',');

        }
        czzpBuilder.deleteCharAt(czzpBuilder.length()-1);
        mapData.put("czzp_ids",czzpBuilder.toString());



        StringBuilder chzpBuilder = new StringBuilder();
        for (ImageVo bean : chImages) {
            chzpBuilder.append(bean.getPid());
            chzpBuilder.append(',');
        }
        chzpBuilder.deleteCharAt(chzpBuilder.length()-1);
        mapData.put("chzp_ids",chzpBuilder.toString());

        // For each optional category, the count key and the ids key are added only when the list
        // has images, so an empty qingDian list sends neither qdzpsl nor qdzp_ids. The non-empty
        // check also keeps deleteCharAt from running on an empty builder.
        if(qingDianImages != null && !qingDianImages.isEmpty()){
            mapData.put("qdzpsl",""+qingDianImages.size());
            StringBuilder qdBuilder = new StringBuilder();
            for (ImageVo bean : qingDianImages) {
                qdBuilder.append(bean.getPid());
                qdBuilder.append(',');
            }
            qdBuilder.deleteCharAt(qdBuilder.length()-1);
            mapData.put("qdzp_ids",qdBuilder.toString());

        }//签到照片

        // Same optional handling for xiaoHui, using the xhzpsl and xhzp_ids keys.
        if(xiaoHuiImages != null && !xiaoHuiImages.isEmpty()){
            mapData.put("xhzpsl",""+xiaoHuiImages.size());
            StringBuilder xhBuilder = new StringBuilder();
            for (ImageVo bean : xiaoHuiImages) {
                xhBuilder.append(bean.getPid());
                xhBuilder.append(',');
            }
            xhBuilder.deleteCharAt(xhBuilder.length()-1);
            mapData.put("xhzp_ids",xhBuilder.toString());
        }//销毁照片
        // Same optional handling for other, using the qtzpsl and qtzp_ids keys.
        if(otherImages != null && !otherImages.isEmpty()){
            mapData.put("qtzpsl",""+otherImages.size());
            StringBuilder qtBuilder = new StringBuilder();
            for (ImageVo bean : otherImages) {
                qtBuilder.append(bean.getPid());
                qtBuilder.append(',');
            }
            qtBuilder.deleteCharAt(qtBuilder.length()-1);
            mapData.put("qtzp_ids",qtBuilder.toString());
        }//其他照片

        // Same optional handling for xieYi, using the hyzpsl and hyzp_ids keys.
        if(xieYiImages != null && !xieYiImages.isEmpty()){
            mapData.put("hyzpsl",""+xieYiImages.size());
            StringBuilder hyBuilder = new StringBuilder();
            for (ImageVo bean : xieYiImages) {
                hyBuilder.append(bean.getPid());
                hyBuilder.append(',');
            }
            hyBuilder.deleteCharAt(hyBuilder.length()-1);
            mapData.put("hyzp_ids",hyBuilder.toString());
        }//协议照片



        // Posts the form. On a successful response the screen sets RESULT_OK, raises
        // YiShenQingFragment.needsRefresh, clears the cached record and closes. A response marked
        // unsuccessful, or a failed call, leaves the screen, its lists and the cache as they are,
        // so the user can submit again with the same dataId.
        MarketPlanApi.postForm("/Platform/fa/meetingfa/mobilebf/Addmeetingfabf.aspx", mapData, new BaseResponseCallBack<Object>() {
            @Override
            public void onSuccess(BaseResponse<Object> response) {
                if (response.isSuccess()) {
                    ToastUtils.showText(getApplicationContext(), "提交成功！");
                    setResult(Activity.RESULT_OK);
                    YiShenQingFragment.needsRefresh = true;
                    // The cache is cleared only after success, so a failed submit keeps every
                    // uploaded photo in the saved record.
                    HuiYiBaiFangCache.clear(getApplicationContext());
                    hideProgressAndFinish();
                } else {
                    ToastUtils.showText(getApplicationContext(), "提交数据失败！" + response.getMsg());
                    hideProgress();
                }
            }

            @Override
            public void onFail(int code, String message) {
                // Only the numeric code is shown; the message text is left out of the toast.
                ToastUtils.showText(getApplicationContext(), "提交数据失败！code:" + code);
                hideProgress();
            }
        });
    }

    /**
     * cancelVisit runs only from the callback passed to this dialog, so the cache is cleared only
     * after the user confirms.
     */
    private void showCancelDialog() {
        createDialog("提示", "确定取消拜访吗？", () -> {
            cancelVisit();
        }).show();
    }

    /**
     * Discards the visit: it clears the cached record, raises needsRefresh and closes. The form is
     * never posted on this path, and the method itself does not touch any image file.
     */
    private void cancelVisit() {
        HuiYiBaiFangCache.clear(getApplicationContext());
        ToastUtils.showText(BaseApplication.getInstance(), "取消成功！");
        YiShenQingFragment.needsRefresh = true;
        hideProgressAndFinish();
    }

    @Override
    protected void initViews() {
        // The title bar id is resolved from another module's R class rather than the app's own, so
        // the layout must contain a view carrying that id.
        titleBar = (JTitleBar) findViewById(com.hyphenate.easeui.R.id.title_bar);
        khmcText = (TextView) findViewById(R.id.tv_khmc);
        fabhText = (TextView) findViewById(R.id.tv_fabh);
        mtLayout = (LinearLayout) findViewById(R.id.ll_pz_mt);
        mtMsgText = (TextView) findViewById(R.id.tv_mt_msg);
        mtGrid = (ExpandGridView) findViewById(R.id.img_list_GV_mt);
        cqLayout = (LinearLayout) findViewById(R.id.ll_cqzp);
        cqMsgText = (TextView) findViewById(R.id.tv_cq_msg);
        cqGrid = (ExpandGridView) findViewById(R.id.img_list_GV_cq);
        czLayout = (LinearLayout) findViewById(R.id.ll_czzp);
        czMsgText = (TextView) findViewById(R.id.tv_cz_msg);
        czGrid = (ExpandGridView) findViewById(R.id.img_list_GV_cz);
        chLayout = (LinearLayout) findViewById(R.id.ll_ch);
        chMsgText = (TextView) findViewById(R.id.tv_ch_msg);
        chGrid = (ExpandGridView) findViewById(R.id.img_list_GV_ch);
        qdLayout = (LinearLayout) findViewById(R.id.ll_qd);
        qdGrid = (ExpandGridView) findViewById(R.id.img_list_GV_qd);
        xhLayout = (LinearLayout) findViewById(R.id.ll_xh);
        xiaoHuiGrid = (ExpandGridView) findViewById(R.id.img_list_GV_xh);
        otherLayout = (LinearLayout) findViewById(R.id.ll_other);
        otherGrid = (ExpandGridView) findViewById(R.id.img_list_GV_other);
        bfzjLayout = (LinearLayout) findViewById(R.id.ll_et_bfzj);
        contentEdit = (EditText) findViewById(R.id.et_content);
        // submitForm is attached to this button in initData.
        stopButton = (Button) findViewById(R.id.btn_stop_khbf);
        xieYiLayout = (LinearLayout) findViewById(R.id.ll_xie_yi);
        lingJiangLayout = (LinearLayout) findViewById(R.id.ll_ling_jiang);
        xieYiGrid = (ExpandGridView) findViewById(R.id.img_list_GV_xie_yi);
        // lingJiangGrid is the view the qianShou adapter is attached to in initQianShouGrid.
        lingJiangGrid = (ExpandGridView) findViewById(R.id.img_list_GV_ling_jiang);
        pingjiaZsEdit = (EditText) findViewById(R.id.et_pjzs);
        yjslEdit = (EditText) findViewById(R.id.et_yjsl);
    }

    /**
     * Sets the content view first, because the lookups in initViews need it. It then registers
     * this screen with the LocationManager singleton, asks for a location, and creates dataId from
     * the current user id and a random UUID. onDestroy undoes the listener registration.
     */
    @Override
    protected void initLayout() {
        setContentView(R.layout.hui_yi_bf_add_layout);
        LocationManager.getInstance(getApplicationContext()).addListener(this);
        GeoCodeUtils.startLocation(asActivity());
        String uuid = UUID.randomUUID().toString();
        dataId = BaseApplication.getInstance().getCurrentUserId()+"_"+uuid;
    }

    @Override//销毁
    protected void onDestroy() {
        // Unregisters from the LocationManager singleton, so the manager no longer holds this
        // finished screen as a listener.
        super.onDestroy();
        LocationManager.getInstance(getApplicationContext()).removeListener(this);
    }

    //拍照返回的回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled or failed captures are ignored, so no file is processed and no upload is
        // started.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // All nine request codes share one branch. It reads the photo path from the "path" extra
        // and passes it, together with the code, to uploadPhoto, which uses the code to choose the
        // category. Other codes, a null intent or an empty path do nothing.
        switch (requestCode) {
            case PHOTO_CODE_MEN_TOU://门头
            case PHOTO_CODE_CAN_QIAN://餐前
            case PHOTO_CODE_CAN_ZHONG://餐中
            case PHOTO_CODE_CAN_HOU://餐后
            case PHOTO_CODE_QING_DIAN://签到
            case PHOTO_CODE_XIAO_HUI://销毁
            case PHOTO_CODE_OTHER://其他
            case PHOTO_CODE_XIE_YI://协议
            case PHOTO_CODE_QIAN_SHOU://签收
            if (data != null) {
                String path = data.getStringExtra("path");
                if (!TextUtils.isEmpty(path)) {
                    uploadPhoto(path, requestCode);
                }
            }
                break;
        }
    }

    /**
     * Processes and uploads one captured photo, then files it under the category chosen by
     * requestCode. The path is checked again here because the file must exist before processing; a
     * missing file returns before any dialog opens. Source and target are the same path, so the
     * processed image replaces the captured one, configured with the address text and
     * setAddTime(true).
     */
    private void uploadPhoto(String path, int requestCode) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        if (!file.exists()) {
            return;
        }
        showProgress("正在处理图片...");
        //拿到位置信息
        String address = GeoCodeUtils.getAddress(location);
        new ImageCompressAddTimeWaterHandler.Builder(this)
                .setSourcePath(path)
                .setTargetPath(path)
                .setText(address)
                .setAddTime(true)
                .setKeepOriginal(true)
                .setCallback(new ImageCompressHandler.OnCompleteListener() {
                    @Override
                    public void onComplete(String destFilePath) {
                        // When the screen is already finishing by the time this callback runs,
                        // nothing is uploaded or stored.
                        if (isFinishing()) {
                            return;
                        }
                        // Each photo gets its own ImageVo: the local path is the processed file
                        // and facing is the field's current value. pid is set only after the
                        // server returns an id, so an image without an id never enters a list.
                        final ImageVo displayImage = new ImageVo();
                        displayImage.setLocalPath(destFilePath);
                        displayImage.setFacing(facing.getValue());
                        showProgress("正在上传图片...");

                        // Every case follows the same steps with its own upload path, list, cache
                        // setter and adapter: upload, require a non-empty id, add the image, write
                        // the list into huiYiData, save, then refresh the grid with setData. A new
                        // category needs a case here and one in onActivityResult.
                        switch (requestCode) {
                            case PHOTO_CODE_MEN_TOU://门头

                                uploadImageFile("/Platform/fa/meetingfa/mobilebf/Addmeetingfabf_mtzp.aspx", destFilePath, new BaseResponseCallBack<String>() {
                                    @Override
                                    public void onSuccess(BaseResponse<String> response) {
                                        if (response.isSuccess()) {
                                            if (mtImages == null) {
                                                mtImages = new ArrayList<>();
                                            }
                                            String photoId = response.getData();
                                            // An id is required because submitForm joins the pids
                                            // into mtzp_ids. Without one, the image is not added
                                            // and the grid stays as it was.
                                            if (TextUtils.isEmpty(photoId)) {
                                                ToastUtils.showText(getApplicationContext(), "上传失败！图片编号为空！");
                                            } else {
                                                displayImage.setPid(photoId);
                                                mtImages.add(displayImage);

                                                // When huiYiData is null, the && short-circuits,
                                                // result is false and the save-failed toast appears
                                                // even though the upload succeeded. In every
                                                // failed-save case the image has already been added
                                                // to mtImages, so it is counted at submit although
                                                // setData was not called.
                                                if (huiYiData != null) huiYiData.setMtImages(mtImages);
                                                boolean result = huiYiData != null && HuiYiBaiFangCache.saveData(getApplicationContext(), huiYiData);
                                                if (result) {
                                                    mtAdapter.setData(mtImages);
                                                } else {
                                                    ToastUtils.showText(getApplicationContext(), "保存数据失败!请重新拍照");
                                                }

                                            }
                                        } else {
                                            ToastUtils.showText(getApplicationContext(), "上传失败！" + response.getMsg());
                                        }
                                        // hideProgress runs for every onSuccess outcome, so the
                                        // dialog closes whether the id was empty, the save failed
                                        // or the server rejected the upload.
                                        hideProgress();
                                    }

                                    @Override
                                    public void onFail(int code, String message) {
                                        // On a failed call only the code is shown. The processed
                                        // file stays on disk and is not linked to any list.
                                        ToastUtils.showText(getApplicationContext(), "上传失败！" + code);
                                        hideProgress();
                                    }
                                });
                                break;
                            case PHOTO_CODE_CAN_QIAN://餐前

                                // cq photos go to the Addmeetingfabf_cqzp.aspx path. Apart from
                                // the list, setter and adapter, the handling matches the mt case,
                                // including adding the image before the save result is known.
                                uploadImageFile("/Platform/fa/meetingfa/mobilebf/Addmeetingfabf_cqzp.aspx", destFilePath, new BaseResponseCallBack<String>() {
                                    @Override
                                    public void onSuccess(BaseResponse<String> response) {
                                        if (response.isSuccess()) {
                                            if (cqImages == null) {
                                                cqImages = new ArrayList<>();
                                            }
                                            String photoId = response.getData();
                                            if (TextUtils.isEmpty(photoId)) {
                                                ToastUtils.showText(getApplicationContext(), "上传失败！图片编号为空！");
                                            } else {
                                                displayImage.setPid(photoId);
                                                cqImages.add(displayImage);

                                                if (huiYiData != null) huiYiData.setCqImages(cqImages);
                                                boolean result = huiYiData != null && HuiYiBaiFangCache.saveData(getApplicationContext(), huiYiData);
                                                if (result) {
                                                    cqAdapter.setData(cqImages);
                                                } else {
                                                    ToastUtils.showText(getApplicationContext(), "保存数据失败!请重新拍照");
                                                }

                                            }
                                        } else {
                                            ToastUtils.showText(getApplicationContext(), "上传失败！" + response.getMsg());
                                        }
                                        hideProgress();
                                    }

                                    @Override
                                    public void onFail(int code, String message) {
                                        ToastUtils.showText(getApplicationContext(), "上传失败！" + code);
                                        hideProgress();
                                    }
                                });
                                break;
                            case PHOTO_CODE_CAN_ZHONG://餐中

                                // cz photos go to the Addmeetingfabf_czzp.aspx path. A stored
                                // image here feeds czzpsl and czzp_ids at submit.
                                uploadImageFile("/Platform/fa/meetingfa/mobilebf/Addmeetingfabf_czzp.aspx", destFilePath, new BaseResponseCallBack<String>() {
                                    @Override
                                    public void onSuccess(BaseResponse<String> response) {
                                        if (response.isSuccess()) {
                                            if (czImages == null) {
                                                czImages = new ArrayList<>();
                                            }
                                            String photoId = response.getData();
                                            if (TextUtils.isEmpty(photoId)) {
                                                ToastUtils.showText(getApplicationContext(), "上传失败！图片编号为空！");
                                            } else {
                                                displayImage.setPid(photoId);
                                                czImages.add(displayImage);

                                                if (huiYiData != null) huiYiData.setCzImages(czImages);
                                                boolean result = huiYiData != null && HuiYiBaiFangCache.saveData(getApplicationContext(), huiYiData);
                                                if (result) {
                                                    czAdapter.setData(czImages);
                                                } else {
                                                    ToastUtils.showText(getApplicationContext(), "保存数据失败!请重新拍照");
                                                }
                                            }
                                        } else {
                                            ToastUtils.showText(getApplicationContext(), "上传失败！" + response.getMsg());
                                        }
                                        hideProgress();
                                    }

                                    @Override
                                    public void onFail(int code, String message) {
                                        ToastUtils.showText(getApplicationContext(), "上传失败！" + code);
                                        hideProgress();
                                    }
                                });
                                break;
                            case PHOTO_CODE_CAN_HOU://餐后

                                // ch photos go to the Addmeetingfabf_chzp.aspx path. A stored
                                // image here feeds chzpsl and chzp_ids at submit.
                                uploadImageFile("/Platform/fa/meetingfa/mobilebf/Addmeetingfabf_chzp.aspx", destFilePath, new BaseResponseCallBack<String>() {
                                    @Override
                                    public void onSuccess(BaseResponse<String> response) {
                                        if (response.isSuccess()) {
                                            if (chImages == null) {
                                                chImages = new ArrayList<>();
                                            }
                                            String photoId = response.getData();
                                            if (TextUtils.isEmpty(photoId)) {
                                                ToastUtils.showText(getApplicationContext(), "上传失败！图片编号为空！");
                                            } else {
                                                displayImage.setPid(photoId);
                                                chImages.add(displayImage);

                                                if (huiYiData != null) huiYiData.setChImages(chImages);
                                                boolean result = huiYiData != null && HuiYiBaiFangCache.saveData(getApplicationContext(), huiYiData);
                                                if (result) {
                                                    chAdapter.setData(chImages);
                                                } else {
                                                    ToastUtils.showText(getApplicationContext(), "保存数据失败!请重新拍照");
                                                }

                                            }
                                        } else {
                                            ToastUtils.showText(getApplicationContext(), "上传失败！" + response.getMsg());
                                        }
                                        hideProgress();
                                    }

                                    @Override
                                    public void onFail(int code, String message) {
                                        ToastUtils.showText(getApplicationContext(), "上传失败！" + code);
                                        hideProgress();
                                    }
                                });
                                break;
                            case PHOTO_CODE_QING_DIAN://签到
                                // qingDian photos go to the Addmeetingfabf_qdzp.aspx path. Once
                                // this list holds an image, submitForm starts sending qdzpsl and
                                // qdzp_ids.
                                uploadImageFile("/Platform/fa/meetingfa/mobilebf/Addmeetingfabf_qdzp.aspx", destFilePath, new BaseResponseCallBack<String>() {
                                    @Override
                                    public void onSuccess(BaseResponse<String> response) {
                                        if (response.isSuccess()) {
                                            if (qingDianImages == null) {
                                                qingDianImages = new ArrayList<>();
                                            }
                                            String photoId = response.getData();
                                            if (TextUtils.isEmpty(photoId)) {
                                                ToastUtils.showText(getApplicationContext(), "上传失败！图片编号为空！");
                                            } else {
                                                displayImage.setPid(photoId);
                                                qingDianImages.add(displayImage);

                                                if (huiYiData != null) huiYiData.setQingDianImages(qingDianImages);
                                                boolean result = huiYiData != null && HuiYiBaiFangCache.saveData(getApplicationContext(), huiYiData);
                                                if (result) {
                                                    qingDianAdapter.setData(qingDianImages);
                                                } else {
                                                    ToastUtils.showText(getApplicationContext(), "保存数据失败!请重新拍照");
                                                }

                                            }
                                        } else {
                                            ToastUtils.showText(getApplicationContext(), "上传失败！" + response.getMsg());
                                        }
                                        hideProgress();
                                    }

                                    @Override
                                    public void onFail(int code, String message) {
                                        ToastUtils.showText(getApplicationContext(), "上传失败！" + code);
                                        hideProgress();
                                    }
                                });
                                break;
                            case PHOTO_CODE_XIAO_HUI://销毁
                                // xiaoHui photos go to the Addmeetingfabf_xhzp.aspx path. Once
                                // this list holds an image, submitForm starts sending xhzpsl and
                                // xhzp_ids.
                                uploadImageFile("/Platform/fa/meetingfa/mobilebf/Addmeetingfabf_xhzp.aspx", destFilePath, new BaseResponseCallBack<String>() {
                                    @Override
                                    public void onSuccess(BaseResponse<String> response) {
                                        if (response.isSuccess()) {
                                            if (xiaoHuiImages == null) {
                                                xiaoHuiImages = new ArrayList<>();
                                            }
                                            String photoId = response.getData();
                                            if (TextUtils.isEmpty(photoId)) {
                                                ToastUtils.showText(getApplicationContext(), "上传失败！图片编号为空！");
                                            } else {
                                                displayImage.setPid(photoId);
                                                xiaoHuiImages.add(displayImage);

                                                if (huiYiData != null) huiYiData.setXiaoHuiImages(xiaoHuiImages);
                                                boolean result = huiYiData != null && HuiYiBaiFangCache.saveData(getApplicationContext(), huiYiData);
                                                if (result) {
                                                    xiaoHuiAdapter.setData(xiaoHuiImages);
                                                } else {
                                                    ToastUtils.showText(getApplicationContext(), "保存数据失败!请重新拍照");
                                                }

                                            }
                                        } else {
                                            ToastUtils.showText(getApplicationContext(), "上传失败！" + response.getMsg());
                                        }
                                        hideProgress();
                                    }

                                    @Override
                                    public void onFail(int code, String message) {
                                        ToastUtils.showText(getApplicationContext(), "上传失败！" + code);
                                        hideProgress();
                                    }
                                });
                                break;
                            case PHOTO_CODE_OTHER://其他
                                // other photos go to the Addmeetingfabf_qtzp.aspx path. Once this
                                // list holds an image, submitForm starts sending qtzpsl and
                                // qtzp_ids.
                                uploadImageFile("/Platform/fa/meetingfa/mobilebf/Addmeetingfabf_qtzp.aspx", destFilePath, new BaseResponseCallBack<String>() {
                                    @Override
                                    public void onSuccess(BaseResponse<String> response) {
                                        if (response.isSuccess()) {
                                            if (otherImages == null) {
                                                otherImages = new ArrayList<>();
                                            }
                                            String photoId = response.getData();
                                            if (TextUtils.isEmpty(photoId)) {
                                                ToastUtils.showText(getApplicationContext(), "上传失败！图片编号为空！");
                                            } else {
                                                displayImage.setPid(photoId);
                                                otherImages.add(displayImage);

                                                if (huiYiData != null) huiYiData.setOtherImages(otherImages);
                                                boolean result = huiYiData != null && HuiYiBaiFangCache.saveData(getApplicationContext(), huiYiData);
                                                if (result) {
                                                    otherAdapter.setData(otherImages);
                                                } else {
                                                    ToastUtils.showText(getApplicationContext(), "保存数据失败!请重新拍照");
                                                }

                                            }
                                        } else {
                                            ToastUtils.showText(getApplicationContext(), "上传失败！" + response.getMsg());
                                        }
                                        hideProgress();
                                    }

                                    @Override
                                    public void onFail(int code, String message) {
                                        ToastUtils.showText(getApplicationContext(), "上传失败！" + code);
                                        hideProgress();
                                    }
                                });
                                break;
                            case PHOTO_CODE_XIE_YI://协议
                                // xieYi photos go to the Addmeetingfabf_hyzp.aspx path. Once this
                                // list holds an image, submitForm starts sending hyzpsl and
                                // hyzp_ids.
                                uploadImageFile("/Platform/fa/meetingfa/mobilebf/Addmeetingfabf_hyzp.aspx", destFilePath, new BaseResponseCallBack<String>() {
                                    @Override
                                    public void onSuccess(BaseResponse<String> response) {
                                        if (response.isSuccess()) {
                                            if (xieYiImages == null) {
                                                xieYiImages = new ArrayList<>();
                                            }
                                            String photoId = response.getData();
                                            if (TextUtils.isEmpty(photoId)) {
                                                ToastUtils.showText(getApplicationContext(), "上传失败！图片编号为空！");
                                            } else {
                                                displayImage.setPid(photoId);
                                                xieYiImages.add(displayImage);

                                                if (huiYiData != null) huiYiData.setXieYiImages(xieYiImages);
                                                boolean result = huiYiData != null && HuiYiBaiFangCache.saveData(getApplicationContext(), huiYiData);
                                                if (result) {
                                                    xieYiAdapter.setData(xieYiImages);
                                                } else {
                                                    ToastUtils.showText(getApplicationContext(), "保存数据失败!请重新拍照");
                                                }

                                            }
                                        } else {
                                            ToastUtils.showText(getApplicationContext(), "上传失败！" + response.getMsg());
                                        }
                                        hideProgress();
                                    }

                                    @Override
                                    public void onFail(int code, String message) {
                                        ToastUtils.showText(getApplicationContext(), "上传失败！" + code);
                                        hideProgress();
                                    }
                                });
                                break;
                            case PHOTO_CODE_QIAN_SHOU://签收
                                // qianShou photos go to the Addmeetingfabf_qszp.aspx path. The
                                // images are stored through setQianShouZhengMingImages and shown
                                // in lingJiangGrid through qianShouAdapter.
                                uploadImageFile("/Platform/fa/meetingfa/mobilebf/Addmeetingfabf_qszp.aspx",destFilePath, new BaseResponseCallBack<String>() {
                                    @Override
                                    public void onSuccess(BaseResponse<String> response) {
                                        if (response.isSuccess()) {
                                            if (qianShouImages == null) {
                                                qianShouImages = new ArrayList<>();
                                            }
                                            String photoId = response.getData();
                                            if (TextUtils.isEmpty(photoId)) {
                                                ToastUtils.showText(getApplicationContext(), "上传失败！图片编号为空！");
                                            } else {
                                                displayImage.setPid(photoId);
                                                qianShouImages.add(displayImage);

                                                if (huiYiData != null) huiYiData.setQianShouZhengMingImages(qianShouImages);
                                                boolean result = huiYiData != null && HuiYiBaiFangCache.saveData(getApplicationContext(), huiYiData);
                                                if (result) {
                                                    qianShouAdapter.setData(qianShouImages);
                                                } else {
                                                    ToastUtils.showText(getApplicationContext(), "保存数据失败!请重新拍照");
                                                }
                                            }
                                        } else {
                                            ToastUtils.showText(getApplicationContext(), "上传失败！" + response.getMsg());
                                        }
                                        hideProgress();
                                    }

                                    @Override
                                    public void onFail(int code, String message) {
                                        ToastUtils.showText(getApplicationContext(), "上传失败！" + code);
                                        hideProgress();
                                    }
                                });
                                break;
                        }
                    }
                }).start();
    }



    /**
     * Sends one file as the multipart field "file", together with login and sxtlxData. On an empty
     * path it shows a toast and returns without calling the callback.
     */
    private void uploadImageFile(String url, String path, BaseResponseCallBack<String> callback) {
        if (TextUtils.isEmpty(path)) {
            ToastUtils.showText(getApplicationContext(), "图片不能为空！");
            return;
        }
        Map<String, String> fileData = new HashMap<>();
        fileData.put("sxtlx", facingToCode(facing));
        // md5 is the file name up to its first dot, so "a1b2.jpg" gives "a1b2" and a name with no
        // dot is used whole. sxtlx is the facingToCode value.
        fileData.put("md5", new File(path).getName().split("\\.")[0]);

        //文件集合
        List<File> files = Arrays.asList(new File(path));
        //需要更新的数据和图片数据
        HashMap<String, String> fullData = new HashMap<>();
        fullData.put("login", BaseApplication.getInstance().getCurrentUserId());
        //照片二级参数
        List<Map<String, String>> ls = Arrays.asList(fileData);
        // sxtlxData is the JSON text of a one-element array whose single object holds the sxtlx
        // and md5 entries built above.
        String fullString = GsonUtils.toJson(ls);
        fullData.put("sxtlxData", fullString);
        //提交数据
        MarketPlanApi.uploadFiles(url, fullData, files, "file", callback);
    }

    /**
     * Maps the camera facing to the sxtlx code: BACK gives "2", FRONT gives "1", and any other
     * value, DEFAULT included, gives an empty string.
     */
    private String facingToCode(Facing facing) {
        if (Facing.BACK == facing) {
            return "2";
        } else if (Facing.FRONT == facing) {
            return "1";
        } else {
            return "";
        }
    }

    @Override
    public void onLocation(Location location) {
        // Keeps the newest fix for uploadPhoto's address text. submitForm does not read it; the
        // form takes coordinates and address from the cached record.
        this.location = location;
    }

    @Override
    public void onClick(View v) {

    }
}
