/*
 * Shows one customer record in detail, starting from the object passed in the intent's "data"
 * extra and then replacing it with a fresh copy fetched from the server. initListeners reads the
 * extras and starts loadCustomerDetail, whose callback goes to onLoadResult; on success that swaps
 * customerVo and calls refreshCustomerView, which fills every label, count, image grid and the
 * dynamic display and 底堆 sections. The customerVo field is the shared state: onClick, the helper
 * launchers and onActivityResult all read it, and onActivityResult also writes location and
 * sharing changes back into it. Request code 0 returns from location marking, 1 from member
 * selection for sharing, and 100 triggers a full reload.
 */
package com.ixlevel.work.khda;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixlevel.activity.BaiduMapActivity;
import com.ixlevel.activity.ImageDetailActivity;
import com.ixlevel.adapter.ImageGridAdapter;
import com.ixlevel.base.BaseActivity;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.base.DataCallback;
import com.ixlevel.domain.ImageVo;
import com.ixlevel.domain.RequestVo;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.utils.DensityUtil;
import com.ixlevel.utils.HttpUtils;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.widget.ExpandGridView;
import com.ixlevel.widget.MyDialog;
import com.ixlevel.work.khbf.FenjiuKhbfItemShowActivity;
import com.ixlevel.work.khbf.FenjiuKhbfMainActivity;
import com.ixlevel.work.khbf.KhbfStartActivity;
import com.ixlevel.work.khbf.cache.KhbfCache;
import com.ixlevel.work.khda.adapter.RecordViewHolder;
import com.ixlevel.work.khda.db.CityDBManager;
import com.ixlevel.work.khda.db.KhCllxDao;
import com.ixlevel.work.khda.db.KhDaDao;
import com.ixlevel.work.khda.domain.CityVo;
import com.ixlevel.work.khda.domain.FenJiuKhdaVo;
import com.ixlevel.work.khda.domain.KhCllxVo;
import com.ixlevel.work.khda.parser.FenJiuKhdaParser;
import com.ixlevel.work.khda.parser.KhCllxListParser;
import com.ixlevel.work.khda.v2.KhDaListFragment;
import com.ixlevel.work.select_users.SelectUsersMainActivity;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 详情
 */
public class KhDaShowActivity extends BaseActivity {
    private TextView moreText;//查看更多
    private DisplayImageOptions titleImageOptions;
    /**
     * Used by loadImage for the three customer pictures, with separate drawables for loading and
     * failure.
     */
    private DisplayImageOptions urlImageOptions;
    private ImageView avatarImage;//头像
    private ImageView image1;
    private ImageView image2;
    private ImageView image3;
    private TextView customerNameText;//客户名称
    private TextView customerTypeText;//客户类型
    private TextView phoneText;//联系电话
    private TextView mobilePhoneText;//手机
    private TextView contactText;//联系人
    private TextView addressText;//地址
    private TextView remarkText;//备注
    private TextView distanceText;//距离
    private Button locationButton;//定位按钮
    private Button relateButton;//关联终端按钮
    private Button shareButton;//分享按钮

    private LinearLayout moreLayout;//更多的layout
    private LinearLayout zxcpLayout;//物品终端产品
    private LinearLayout clcpLayout;//物品陈列产品
    private LinearLayout jpZxcpLayout;//精品终端产品
    private LinearLayout jpClcpLayout;//精品陈列产品
    private LinearLayout jthwlyLayout;
    private LinearLayout daJianLayout;//大件促销品
    private LinearLayout fanLiLayout;//返利
    private LinearLayout nianXiaoLiangLayout;//年销量
    private LinearLayout jpDaJianLayout;//精品大件促销品
    private LinearLayout jpFanLiLayout;//精品返利
    private LinearLayout jpNianXiaoLiangLayout;//精品年销量
    private LinearLayout khbfLayout;
    private LinearLayout khbjLayout;
    private LinearLayout displayMainLayout;//陈列分类
    private LinearLayout diDuiLayout;//底堆
    private LinearLayout diDuiContentLayout;//底堆内容
    private LinearLayout fileLayout;
    private LinearLayout jdJcjgLayout;//检查结果
    private LinearLayout jdDdJcjgLayout;//底堆检查结果
    private LinearLayout cpLayout;

    private TextView wpcpCountText;//物品产品数量

    private TextView wpclCountText;//物品陈列
    private TextView wpzxCountText;//物品终端
    private TextView jpClcpCountText;//精品陈列
    private TextView jpZxcpCountText;//精品终端
    private TextView hwlyText;
    private TextView khbfText;
    private TextView jthwlyText;
    private TextView cooperativeStateText;
    private TextView daJianCountText;
    private TextView fanLiCountText;
    private TextView nianXiaoLiangCountText;
    private TextView jpDaJianCountText;
    private TextView jpFanLiCountText;
    private TextView jpNianXiaoLiangCountText;
    private TextView customerLevelText;//客户级别
    private TextView cllxText;
    private TextView showMtzzsjText;
    private TextView showMtdText;
    private TextView showClsjText;
    private TextView showHzjslText;
    private TextView showGpjslText;
    private TextView showHzjzgslText;
    private TextView showBfzgslText;
    private TextView showCllxText;
    private TextView jdJcjgText;//检查结果
    private TextView jdDdJcjgText;//底堆检查结果
    private TextView guanLianStateText;//当前的关联状态
    private TextView guanLianShenPiStateText;//关联审批状态
    private TextView fenXiangHuiNumberText;//关联终端编号
    private TextView fenXiangHuiNameText;//关联终端名称

    private CityDBManager cityDbManager;
    /**
     * Set from KhbfCache in refreshCustomerView, so it stays null until the first successful
     * server load; the 客户拜访 start branch in onClick compares it with this customer's id.
     */
    private String visitingKhdaId;
    /**
     * Created only when a marked location comes back in onActivityResult, and closed right after
     * that update.
     */
    private KhDaDao khDaDao;
    /**
     * The record on screen: taken from the intent first, then replaced by the parsed server result
     * in onLoadResult. Every click handler, launcher and refresh reads this field, not a local
     * copy.
     */
    private FenJiuKhdaVo customerVo;

    /**
     * Holds the full-size picture values for each of the three pictures whose getSlt value is
     * non-empty. Order follows picture 1, 2, 3, and the click in loadImage uses a picture's
     * position in this list as the start index.
     */
    private ArrayList<String> pictureUrls = new ArrayList<>();//用于查看大图的客户图片地址
    /**
     * Read from the "hasKhbf" extra in initListeners; refreshCustomerView checks it to show or
     * hide khbfLayout.
     */
    private boolean hasKhbf = false;//是否拜访
    /**
     * Read from the "addGuanLian" extra; initListeners shows relateButton only when it is true.
     */
    private boolean addGuanLian = false;//是否添加关联

    //展示客户信息
    private LinearLayout showMtLayout;
    private LinearLayout showClsjLayout;
    private ExpandGridView showImageGridView;

    //文件下载
    private TextView fjText;
    private Button fileDownButton;
    private ProgressBar fileProgressBar;
    private TextView fileProgressText;
    /**
     * Paused in onDestroy when it is non-null.
     */
    private com.liulishuo.filedownloader.BaseDownloadTask downloadTask;
    private ExpandGridView xyGridView;
    private ExpandGridView ddGridView;
    private ExpandGridView ddXyGridView;

    /**
     * Created in initLayout and closed in onDestroy; maps a customer's cllxId to a display-type
     * name.
     */
    private KhCllxDao khCllxDao;

    /**
     * 绑定附件下载相关控件
     */
    private void bindFileViews() {
        fileLayout = (LinearLayout) findViewById(R.id.ll_file);
        fjText = (TextView) findViewById(R.id.tv_fj);
        fileDownButton = (Button) findViewById(R.id.btn_fileDown);
        // This progress bar id comes from the easeui library's R class, not the app's own R.
        fileProgressBar = (ProgressBar) findViewById(com.hyphenate.easeui.R.id.progressBar);
        fileProgressText = (TextView) findViewById(R.id.tv_progress_msg);
    }

    /**
     * 绑定展示客户信息的控件
     */
    private void bindShowViews() {
        showMtLayout = (LinearLayout) findViewById(R.id.ll_show_mt);
        showMtzzsjText = (TextView) findViewById(R.id.tv_show_mtzzsj);
        showMtdText = (TextView) findViewById(R.id.tv_show_mtd);
        showClsjLayout = (LinearLayout) findViewById(R.id.ll_show_clsj);
        showClsjText = (TextView) findViewById(R.id.tv_show_clsj);
        showHzjslText = (TextView) findViewById(R.id.tv_show_hzjsl);
        showGpjslText = (TextView) findViewById(R.id.tv_show_gpjsl);
        showHzjzgslText = (TextView) findViewById(R.id.tv_show_hzjzgsl);
        showBfzgslText = (TextView) findViewById(R.id.tv_show_bfzgsl);
        showImageGridView = (ExpandGridView) findViewById(R.id.img_show_list_GV);
        showCllxText = (TextView) findViewById(R.id.tv_show_cllx_msg);
    }

    /**
     * 初始化客户信息的数据
     */
    private void showCustomerInfo() {
        // "0".equals(...) also covers a null value without throwing: "0" shows 否, "1" shows 是,
        // anything else, null included, shows 未知.
        if ("0".equals(customerVo.getIsMtd())) {
            showMtdText.setText("否");
        } else if ("1".equals(customerVo.getIsMtd())) {
            showMtdText.setText("是");
        } else {
            showMtdText.setText("未知");
        }
        // These values go to the views exactly as the server sent them, with no null check.
        showClsjText.setText(customerVo.getClsjShow());
        showHzjslText.setText(customerVo.getHzjclsl());
        showGpjslText.setText(customerVo.getGpjclsl());
        showHzjzgslText.setText(customerVo.getHzjzgsl());
        showBfzgslText.setText(customerVo.getBfzgsl());
        showMtzzsjText.setText(customerVo.getMtzzsj());
        /**陈列类型*/
        showCllxText.setText(customerVo.getCllxmc());
        /**陈列照片*/
        List<ImageVo> clImages = getClzpImages();
        // A new adapter is built on each refresh, so the grid always reflects the current
        // customerVo's photo list.
        ImageGridAdapter imageGridAdapter = new ImageGridAdapter(this, clImages);
        showImageGridView.setAdapter(imageGridAdapter);

        /**
         * 分类陈列
         */
        List<FenJiuKhdaVo.DisplayListInfo> displayListInfos = customerVo.getDisplay();
        // Clearing first keeps a second refreshCustomerView, for example after request code 100,
        // from stacking duplicate groups.
        displayMainLayout.removeAllViews();
        if (displayListInfos != null) {
            for (FenJiuKhdaVo.DisplayListInfo info : displayListInfos) {
                // Each display group gets its own vertical container with a 10dp bottom margin,
                // converted to pixels for the current screen density.
                LinearLayout itemMainLayout = new LinearLayout(context);
                itemMainLayout.setOrientation(LinearLayout.VERTICAL);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 0, 0, DensityUtil.dip2px(context, 10.0F));
                itemMainLayout.setLayoutParams(params);

                // The title row is added before the data check, but it only appears if the
                // container itself is added at the end of the loop.
                itemMainLayout.addView(createDetailItem("陈列类型名称", info.getText()));//首先添加标题
                List<FenJiuKhdaVo.DisplayDetailInfo> detailInfos = info.getData();
                // A group with null data skips the addView below, so the whole group is dropped,
                // title included. A group named "A" with null data shows nothing, while one with
                // an empty list shows only its title row.
                if (detailInfos == null) {
                    continue;
                }
                // One name/value row per detail entry: the entry's text as the name and its num as
                // the value.
                for (FenJiuKhdaVo.DisplayDetailInfo detailInfo : detailInfos) {//填充详情
                    View itemDetail = createDetailItem(detailInfo.getText(), detailInfo.getNum());
                    itemMainLayout.addView(itemDetail);
                }
                displayMainLayout.addView(itemMainLayout);
            }
        }

    }

    /**
     * 构建一条名字和内容的item
     *
     * @param name  名字
     * @param value 内容
     * @return 显示名字和内容的view
     */
    private View createDetailItem(String name, String value) {
        // Inflated with a null parent, so the root's layout_* attributes from the XML are not
        // applied. The LinearLayout it is later added to supplies default params.
        View itemDetail = getLayoutInflater().inflate(R.layout.display_list_item_detail_show_layout, null);
        TextView nameText = (TextView) itemDetail.findViewById(com.hyphenate.easeui.R.id.tv_name);
        TextView msgText = (TextView) itemDetail.findViewById(R.id.tv_msg);
        // A full-width colon is appended, so a name "A" shows as "A：".
        nameText.setText(name + "：");
        msgText.setText(value);
        return itemDetail;
    }

    /**
     * 获取陈列照片
     */
    private List<ImageVo> getClzpImages() {
        // Returns the list held by customerVo as is; it may be null and is passed to
        // ImageGridAdapter unchanged.
        List<ImageVo> clzpImages = customerVo.getClzp();//获取陈列照片
        return clzpImages;
    }


    @Override
    public void onClick(View v) {
        // One click handler for every view registered with setOnClickListener(this) in initData;
        // the branch is chosen by view id.
        switch (v.getId()) {
            case R.id.btn_location://定位
                // Latitude and longitude both exactly 0 count as "not marked yet", and the user is
                // offered the marking dialog instead of the map.
                if (customerVo.getLatitude() == 0 && customerVo.getLongitude() == 0) {
                    showMarkLocationDialog();
                    return;
                }
                // The map screen gets the stored coordinates together with a fixed coordinate-type
                // string.
                startActivity(new Intent(context, BaiduMapActivity.class).putExtra("latitude", customerVo.getLatitude())
                        .putExtra("longitude", customerVo.getLongitude()).putExtra("locationType", "bd09ll"));
                break;

            case R.id.btn_khbf://客户拜访
                // The whole record goes along as a Serializable extra, the same way initListeners
                // reads it back.
                Intent intent = new Intent(context, FenjiuKhbfMainActivity.class);
                intent.putExtra("data", customerVo);
                context.startActivity(intent);
                break;

            case R.id.btn_khbj:

                //有正在拜访的其他客户时，先完成之前的拜访
                if (!TextUtils.isEmpty(visitingKhdaId) && !visitingKhdaId.equals(customerVo.getKhdaid())) {
                    if (!visitingKhdaId.equals(customerVo.getKhdaid())) {
                        ToastUtils.showText(getApplicationContext(), "请先完成之前拜访客户！");
                    }
                    break;
                }
                Intent intent1 = new Intent(context, KhbfStartActivity.class);
                intent1.putExtra("data", customerVo);
                startActivity(intent1);
                break;

            case R.id.ll_clcp://物品陈列产品
                // Read-only product list: type 0 with otherType 2 and showType 4 is the 物品陈列
                // combination. The 物品终端 branch differs only in otherType 3, and the 精品 branches
                // use type 1 with showType 5.
                Intent intent2 = new Intent(context, KhdaSelectShanpinActivity.class);
                intent2.putExtra("type", 0);
                intent2.putExtra("otherType", 2);
                intent2.putExtra("isShow", true);
                intent2.putExtra("showType", 4);//物品陈列
                // Only product ids are sent, not whole objects. When the list is null the
                // "showPids" extra is left out entirely.
                List<FenJiuKhdaVo.ProID> clcps = customerVo.getClcpData();
                if (clcps != null) {
                    ArrayList<String> pids = new ArrayList<>();
                    for (FenJiuKhdaVo.ProID id : clcps) {
                        pids.add(id.getPid());
                    }
                    intent2.putExtra("showPids", pids);
                }
                startActivity(intent2);
                break;

            case R.id.ll_zxcp://物品终端产品
                Intent intent3 = new Intent(context, KhdaSelectShanpinActivity.class);
                intent3.putExtra("type", 0);
                intent3.putExtra("otherType", 3);
                intent3.putExtra("isShow", true);
                intent3.putExtra("showType", 4);//物品终端
                List<FenJiuKhdaVo.ProID> zxcps = customerVo.getZxcpData();
                if (zxcps != null) {
                    ArrayList<String> pids = new ArrayList<>();
                    for (FenJiuKhdaVo.ProID id : zxcps) {
                        pids.add(id.getPid());
                    }
                    intent3.putExtra("showPids", pids);
                }
                startActivity(intent3);
                break;

            case R.id.jp_zxcp://精品终端产品
                Intent intent4 = new Intent(context, KhdaSelectShanpinActivity.class);
                intent4.putExtra("type", 1);
                intent4.putExtra("otherType", 3);
                intent4.putExtra("isShow", true);
                intent4.putExtra("showType", 5);//精品终端
                List<FenJiuKhdaVo.ProJPID> jpZxcps = customerVo.getJpzxcpData();
                if (jpZxcps != null) {
                    ArrayList<String> jpPids = new ArrayList<>();
                    // 精品 entries carry their id in getJpId rather than getPid.
                    for (FenJiuKhdaVo.ProJPID id : jpZxcps) {
                        jpPids.add(id.getJpId());
                    }
                    intent4.putExtra("showPids", jpPids);
                }
                startActivity(intent4);
                break;

            case R.id.ll_jp_clcp://精品陈列产品
                Intent intent5 = new Intent(context, KhdaSelectShanpinActivity.class);
                intent5.putExtra("type", 1);
                intent5.putExtra("otherType", 2);
                intent5.putExtra("isShow", true);
                intent5.putExtra("showType", 5);//精品陈列
                List<FenJiuKhdaVo.ProJPID> jpClcps = customerVo.getJpclcpData();
                if (jpClcps != null) {
                    ArrayList<String> jpPids = new ArrayList<>();
                    for (FenJiuKhdaVo.ProJPID id : jpClcps) {
                        jpPids.add(id.getJpId());
                    }
                    intent5.putExtra("showPids", jpPids);
                }
                startActivity(intent5);
                break;

            // The six 大件, 返利 and 年销量 branches share three launchers, and the boolean picks the 精品
            // variant.
            case R.id.ll_da_jian_cu_xiao_pin://大件促销品
                openDaJianCuXiaoPin(false);
                break;

            case R.id.ll_jp_da_jian_cu_xiao_pin://精品大件促销品
                openDaJianCuXiaoPin(true);
                break;
            case R.id.ll_fan_li://返利
                openFanLi(false);
                break;
            case R.id.ll_jp_fan_li://精品返利
                openFanLi(true);
                break;
            case R.id.ll_nian_xiao_liang://年销量
                openNianXiaoLiang(false);
                break;
            case R.id.ll_jp_nian_xiao_liang://精品年销量
                openNianXiaoLiang(true);
                break;
            case R.id.tv_more://点击更多按钮
                // Anything other than GONE, INVISIBLE included, collapses the section, and the
                // label text flips to match.
                if (moreLayout.getVisibility() == View.GONE) {
                    moreLayout.setVisibility(View.VISIBLE);
                    moreText.setText("收起更多项");
                } else {
                    moreLayout.setVisibility(View.GONE);
                    moreText.setText("查看更多项");
                }
                break;

            case R.id.btn_share://分享到其他成员
                shareCustomer(customerVo);
                break;

            case R.id.ll_cp://查看物品产品
                Intent intentWpcp = new Intent(context, KhdaSelectShanpinActivity.class);
                intentWpcp.putExtra("type", 0);
                // The overall product list uses otherType 6 and sends no showType.
                intentWpcp.putExtra("otherType", 6);
                intentWpcp.putExtra("isShow", true);
                List<String> pids = customerVo.getPids();
                if (pids != null) {
                    // The ids are copied into an ArrayList because putStringArrayListExtra accepts
                    // only that type.
                    intentWpcp.putStringArrayListExtra("showPids", new ArrayList<>(pids));
                }
                startActivity(intentWpcp);
                break;
        }
    }

    /**
     * 打开分享选择界面
     *
     * @param customerVo 客户信息
     */
    private void shareCustomer(FenJiuKhdaVo customerVo) {
        // Opens member selection with every user selectable except the current one, preselected
        // with the record's current sharing logins. The choice comes back through onActivityResult
        // under request code 1.
        Intent intent = new Intent(this, SelectUsersMainActivity.class);
        intent.putExtra("isAll", true);
        intent.putExtra("canSelectMe", false);
        intent.putExtra("data", customerVo.getFxrLogins());
        startActivityForResult(intent, 1);
    }

    /**
     * 打开年销量界面
     *
     * @param isJp 标识是否是获取精品的数据
     */
    private void openNianXiaoLiang(boolean isJp) {
        // Same pattern as the 返利 and 大件 launchers: the whole record plus the isJp flag; the target
        // screen picks the matching list itself.
        Intent intent = new Intent(context, NianXiaoLiangShowActivity.class);
        intent.putExtra("data", customerVo);
        intent.putExtra("isJp", isJp);
        startActivity(intent);
    }

    /**
     * 打开返利界面
     *
     * @param isJp 标识是否是获取精品的数据
     */
    private void openFanLi(boolean isJp) {
        Intent intent = new Intent(context, FanLiShowActivity.class);
        intent.putExtra("data", customerVo);
        intent.putExtra("isJp", isJp);
        startActivity(intent);
    }

    /**
     * 打开大件促销品界面显示数据
     *
     * @param isJp 标识是否是获取精品的数据
     */
    private void openDaJianCuXiaoPin(boolean isJp) {
        Intent intent = new Intent(context, DaJianCuXiaoPinShowActivity.class);
        intent.putExtra("isJp", isJp);
        intent.putExtra("data", customerVo);
        startActivity(intent);
    }

    /**
     * 显示为客户标注位置的提示对话框
     */
    private void showMarkLocationDialog() {
        // The message view is built in code and placed in MyDialog. Confirming opens the edit
        // screen in marking mode (type 3) with request code 0, whose lat/lng result
        // onActivityResult stores.
        TextView textView = new TextView(context);
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setText("是否前去标注此客户？");
        textView.setTextSize(20);
        new MyDialog(context, "提示", textView, new MyDialog.MyDialogListener() {
            @Override
            public void onClickListener() {
                Intent intent = new Intent(context, KhdaAddOrUpdateActivity.class);
                intent.putExtra("dataVo", customerVo);
                intent.putExtra("type", 3);
                intent.putExtra("isAddOptions", true);
                startActivityForResult(intent, 0);
            }
        }).show();
    }

    @Override
    public void back(View v) {
        // Leaving through the title-bar back action hides any visible progress before finishing.
        hideProgressAndFinish();
    }


    @Override
    protected void initListeners() {
        // The intent record is only a starting point; loadCustomerDetail replaces it once the
        // server answers.
        customerVo = (FenJiuKhdaVo) getIntent().getSerializableExtra("data");//获取得到的客户基本信息
        hasKhbf = getIntent().getBooleanExtra("hasKhbf", false);
        addGuanLian = getIntent().getBooleanExtra("addGuanLian", false);
        hasKhbf = true;
        // With no record there is nothing to load, so the button setup and the server request are
        // skipped.
        if (customerVo == null) {
            ToastUtils.showText(getApplicationContext(), "对象未找到！");
            return;
        }

        if (!addGuanLian) {//不是添加关联终端进来的，就隐藏关联终端按钮
            relateButton.setVisibility(View.GONE);
        } else {//是添加关联终端进来的，就显示关联终端按钮
            relateButton.setVisibility(View.VISIBLE);
        }

        // The screen stays unfilled until the asynchronous request returns and onLoadResult calls
        // refreshCustomerView.
        loadCustomerDetail(customerVo);//加载数据
    }

    /**
     * Only this grid enables preview on its adapter; the display and 底堆 grids use the adapter as
     * constructed.
     */
    private void fillXyImages() {
        List<ImageVo> xyzp = customerVo.getXyzp();
        ImageGridAdapter adapter = new ImageGridAdapter(context, xyzp);
        xyGridView.setAdapter(adapter);
        adapter.setPreviewEnabled(true);
    }

    /**
     * 刷新客户信息界面
     */
    private void refreshCustomerView() {
        // Both state labels are rebuilt on every refresh from the latest record.
        guanLianStateText.setText("关联状态：" + customerVo.getGlzt());
        guanLianShenPiStateText.setText("关联审批状态：" + customerVo.getShzt());
        // Only the exact text 已关联 changes the button label. The relate click in initData uses the
        // same comparison to pick mode 2 or 1.
        if ("已关联".equals(customerVo.getGlzt())) {
            relateButton.setText("修改关联星联终端");
        }

        // For fxzt 2 the button is hidden and its listener replaced by one that only shows a
        // toast. Any other value shows the button.
        if (customerVo.getFxzt() == 2) {//分享状态：0：未分享；1：我已分享；2：别人分享给我的
            shareButton.setVisibility(View.GONE);//隐藏
            shareButton.setText("拒绝分享");
            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtils.showText(getApplicationContext(), "别人分享给我的");
                }
            });
        } else {
            shareButton.setVisibility(View.VISIBLE);
        }

        if (hasKhbf) {
            khbfLayout.setVisibility(View.VISIBLE);
        } else {
            khbfLayout.setVisibility(View.GONE);
        }

        //物品产品
        List<String> pids = customerVo.getPids();
        // A null or empty id list both show "0"; otherwise the list size, e.g. 3 ids show "3".
        if (pids == null || pids.isEmpty()) {
            wpcpCountText.setText("0");
        } else {
            wpcpCountText.setText(pids.size() + "");
        }
        wpcpCountText.setVisibility(View.VISIBLE);

        showCustomerInfo();
        fillXyImages();
        customerNameText.setText(customerVo.getName() == null ? "" : customerVo.getName()); //客户名称
        customerTypeText.setText(customerVo.getKhlxmc()); //客户类型
        phoneText.setText(customerVo.getPhone() == null ? "" : customerVo.getPhone()); //电话
        mobilePhoneText.setText(customerVo.getMoble_phone() == null ? "" : customerVo.getMoble_phone()); //手机
        contactText.setText(customerVo.getContact() == null ? "" : customerVo.getContact()); //联系人

        // The address lookups below read province, city and district names from this local city
        // database by code.
        cityDbManager = new CityDBManager(getApplicationContext());

        CityVo provinceVo = cityDbManager.getProvince(customerVo.getProvinceCode());
        CityVo areaVo = cityDbManager.getArea(customerVo.getSlaveDistrict());
        CityVo cityVo = cityDbManager.getCity(customerVo.getCityCode());
        // The address is built as province, city and district names followed by the street
        // address, in that order. A code with no match adds an empty string, so province "P", no
        // city, district "D" and address "X" give "PDX".
        StringBuffer addressBuffer = new StringBuffer().append(provinceVo != null ? provinceVo.getName() : "")
                .append(cityVo != null ? cityVo.getName() : "")
                .append(areaVo != null ? areaVo.getName() : "")
                .append(customerVo.getAddress());
        addressText.setText(addressBuffer); //地址
        remarkText.setText(customerVo.getRemark() == null ? "" : customerVo.getRemark()); //备注
        // Same "both exactly 0" rule as the location click, so the label tells the user the
        // customer is unmarked.
        if (customerVo.getLatitude() == 0 && customerVo.getLongitude() == 0) {//是否标注位置
            locationButton.setText("未标注");
        }
        double distance = customerVo.getDistance();
        StringBuilder builder = new StringBuilder();
        // Double.MAX_VALUE marks an unknown distance. A known one is shown with two decimals, e.g.
        // 1234.5 becomes "1234.50", inside a colored font tag that Html.fromHtml renders.
        if (distance != Double.MAX_VALUE) {//距离已知
            builder.append("距离");
            builder.append("<font color=\"#347fc6\">");
            builder.append(String.format("%.2f", distance));
            builder.append("</font>");
            builder.append("米");
        } else {
            builder.append("距离");
            builder.append("<font color=\"#347fc6\">");
            builder.append("未知距离");
            builder.append("</font>");
            builder.append("米");
        }
        distanceText.setText(Html.fromHtml(builder.toString()));

        // Each of the four product counts shows the list size, or "0" for null, and is then made
        // visible.
        List<FenJiuKhdaVo.ProID> clcps = customerVo.getClcpData();//物品陈列
        if (clcps != null) {
            wpclCountText.setText(clcps.size() + "");
        } else {
            wpclCountText.setText("0");
        }
        wpclCountText.setVisibility(View.VISIBLE);

        List<FenJiuKhdaVo.ProID> zxcps = customerVo.getZxcpData();//物品终端
        if (zxcps != null) {
            wpzxCountText.setText(zxcps.size() + "");
        } else {
            wpzxCountText.setText("0");
        }
        wpzxCountText.setVisibility(View.VISIBLE);

        List<FenJiuKhdaVo.ProJPID> jpClcps = customerVo.getJpclcpData();//精品陈列
        if (jpClcps != null) {
            jpClcpCountText.setText(jpClcps.size() + "");
        } else {
            jpClcpCountText.setText("0");
        }
        jpClcpCountText.setVisibility(View.VISIBLE);

        List<FenJiuKhdaVo.ProJPID> jpZxcps = customerVo.getJpzxcpData();//精品终端
        if (jpZxcps != null) {
            jpZxcpCountText.setText(jpZxcps.size() + "");
        } else {
            jpZxcpCountText.setText("0");
        }
        jpZxcpCountText.setVisibility(View.VISIBLE);

        hwlyText.setText(customerVo.getWphwly() + "");
        jthwlyText.setText(customerVo.getWpjtly() + "");

        // The cached id of the customer being visited decides whether the visit label reads 继续拜访
        // for this record.
        visitingKhdaId = KhbfCache.getKhdaId(getApplicationContext());
        if (!TextUtils.isEmpty(customerVo.getKhdaid()) && visitingKhdaId.equals(customerVo.getKhdaid())) {//正在拜访的客户
            khbfText.setText("继续拜访");
        }
        //相关客户图片
        String p1 = customerVo.getSlt1();
        String p2 = customerVo.getSlt2();
        String p3 = customerVo.getSlt3();
        if (!TextUtils.isEmpty(p1)) {
            pictureUrls.add(customerVo.getP1());
        }
        if (!TextUtils.isEmpty(p2)) {
            pictureUrls.add(customerVo.getP2());
        }
        if (!TextUtils.isEmpty(p3)) {
            pictureUrls.add(customerVo.getP3());
        }
        loadImage(image1, p1, customerVo.getP1());
        loadImage(image2, p2, customerVo.getP2());
        loadImage(image3, p3, customerVo.getP3());

        // The default is written into customerVo itself, so screens opened later with this record
        // also see 已合作.
        if (TextUtils.isEmpty(customerVo.getCooperativeState())) {//合作状态为空，默认为已合作
            customerVo.setCooperativeState("已合作");
        }
        cooperativeStateText.setText(customerVo.getCooperativeState());//合作状态
        // The six 大件, 返利 and 年销量 counts each show the list size, or "0" for null, and are then
        // made visible.
        List<?> daJians = customerVo.getJsonCxptr();//大件
        if (daJians == null) {
            daJianCountText.setText("0");
        } else {
            daJianCountText.setText(daJians.size() + "");
        }
        daJianCountText.setVisibility(View.VISIBLE);

        List<?> fanLis = customerVo.getJsonProductFanLi();//返利
        if (fanLis == null) {
            fanLiCountText.setText("0");
        } else {
            fanLiCountText.setText(fanLis.size() + "");
        }
        fanLiCountText.setVisibility(View.VISIBLE);

        List<?> nianXiaoLiangs = customerVo.getJsonYearSalesVolume();//年销量
        if (nianXiaoLiangs == null) {
            nianXiaoLiangCountText.setText("0");
        } else {
            nianXiaoLiangCountText.setText(nianXiaoLiangs.size() + "");
        }
        nianXiaoLiangCountText.setVisibility(View.VISIBLE);

        List<?> jpDaJians = customerVo.getJsonJzfCxptr();//精品大件
        if (jpDaJians == null) {
            jpDaJianCountText.setText("0");
        } else {
            jpDaJianCountText.setText(jpDaJians.size() + "");
        }
        jpDaJianCountText.setVisibility(View.VISIBLE);

        List<?> jpFanLis = customerVo.getJsonJingPinFanLi();//精品返利
        if (jpFanLis == null) {
            jpFanLiCountText.setText("0");
        } else {
            jpFanLiCountText.setText(jpFanLis.size() + "");
        }
        jpFanLiCountText.setVisibility(View.VISIBLE);

        List<?> jpNianXiaoLiangs = customerVo.getJsonJingPinYearSalesVolume();//精品年销量
        if (jpNianXiaoLiangs == null) {
            jpNianXiaoLiangCountText.setText("0");
        } else {
            jpNianXiaoLiangCountText.setText(jpNianXiaoLiangs.size() + "");
        }
        jpNianXiaoLiangCountText.setVisibility(View.VISIBLE);
        customerLevelText.setText(customerVo.getKhLevel());
        // The name is looked up locally first. On a miss, loadCllxAndRefresh downloads the list,
        // saves it and repeats the lookup. An empty cllxId leaves the label untouched.
        if (!TextUtils.isEmpty(customerVo.getCllxId())) {
            KhCllxVo khCllxVo = khCllxDao.findById(customerVo.getCllxId());
            if (khCllxVo != null) {
                cllxText.setText(khCllxVo.getCllxName());
            } else {
                loadCllxAndRefresh();
            }
        }

        //填充底堆信息
        fillDiDuiSection();

        //检查结果
        String jcjgStr = customerVo.getJcjgStr();
        // The normal inspection section appears only when there is result text.
        if (TextUtils.isEmpty(jcjgStr)) {
            jdJcjgLayout.setVisibility(View.GONE);
        } else {
            jdJcjgText.setText(jcjgStr);
            jdJcjgLayout.setVisibility(View.VISIBLE);
        }

        // When this static flag of FenjiuKhbfItemShowActivity is set, the 底堆 inspection fields are
        // overwritten with the normal inspection fields, and hasddcljc becomes "true" or "false".
        // This must run before ddjcjgStr is read below, so that section then shows the same text.
        if (FenjiuKhbfItemShowActivity.showDdData) {
            customerVo.setHasddcljc(String.valueOf(!TextUtils.isEmpty(customerVo.getJcjgStr())));
            customerVo.setDdjcjgStr(customerVo.getJcjgStr());
            customerVo.setIsjcdd(customerVo.getIsjc());
            customerVo.setDdjcbz(customerVo.getJcbz());
            customerVo.setDdjcsj(customerVo.getJcsj());
        }

        //底堆检查结果
        String ddjcjgStr = customerVo.getDdjcjgStr();
        if (TextUtils.isEmpty(ddjcjgStr)) {
            jdDdJcjgLayout.setVisibility(View.GONE);
        } else {
            jdDdJcjgText.setText(ddjcjgStr);
            jdDdJcjgLayout.setVisibility(View.VISIBLE);
        }

        //关联终端编号
        fenXiangHuiNumberText.setText("星联终端编号：" + nullToEmpty(customerVo.getKhdaid_fxh()));
        //关联终端名称
        fenXiangHuiNameText.setText("星联终端名称：" + nullToEmpty(customerVo.getFxh_khmc()));

    }

    /**
     * 填充底堆内数据
     */
    private void fillDiDuiSection() {
        // The section is built only for a non-empty list. With null or no entries, the layout's
        // visibility and both grids are left as they were.
        List<FenJiuKhdaVo.DiDuiInfo> diDuiInfos = customerVo.getDdData();
        List<ImageVo> ddClcpImages = customerVo.getDdzp();
        if (diDuiInfos != null && !diDuiInfos.isEmpty()) {
            diDuiLayout.setVisibility(View.VISIBLE);
            // Old rows are removed so a repeated refresh does not append duplicates.
            diDuiContentLayout.removeAllViews();
            //添加内容
            for (FenJiuKhdaVo.DiDuiInfo diDuiInfo : diDuiInfos) {
                // Inflating with the parent but attachToRoot false applies the XML layout params
                // without attaching; the view is added explicitly at the end of the loop.
                View view = getLayoutInflater().inflate(R.layout.di_dui_detail_layout, diDuiContentLayout, false);
                RecordViewHolder holder = new RecordViewHolder(view);

                holder.getTypeText().setText(diDuiInfo.getDdjxlName());
                holder.getNumberText().setText(diDuiInfo.getDdxs());

                // The date range is start and end joined by 到, e.g. "A到B".
                String timeStr = diDuiInfo.getDdksrq() + "到" + diDuiInfo.getDdjsrq();
                holder.getDateText().setText(timeStr);//底堆日期
                // The product count is the size of the entry's id list, or 0 when that list is
                // null.
                holder.getProductNumberText().setText((diDuiInfo.getPids() == null ? 0 : diDuiInfo.getPids().size()) + "");//底堆产品数量
                holder.getProductNumberText().setVisibility(View.VISIBLE);

                // Each row's lambda captures its own loop entry, so tapping a row opens that row's
                // products.
                holder.getProductLayout().setOnClickListener(v -> {
                    openDiDuiPids(diDuiInfo, v);
                });

                diDuiContentLayout.addView(view);
            }
            // Both 底堆 grids are filled only inside this branch, after the rows.
            ImageGridAdapter ddImageGridAdapter = new ImageGridAdapter(this, ddClcpImages);
            ddGridView.setAdapter(ddImageGridAdapter);

            ImageGridAdapter ddXyGridAdapter = new ImageGridAdapter(this, customerVo.getDdxyzp());
            ddXyGridView.setAdapter(ddXyGridAdapter);
        }
    }

    /**
     * 打开底堆产品
     *
     * @param diDuiInfo 底堆信息
     */
    private void openDiDuiPids(FenJiuKhdaVo.DiDuiInfo diDuiInfo, View view) {
        // Read-only product list for one 底堆 entry, using otherType 7 and sending only that entry's
        // ids.
        Intent intent2 = new Intent(context, KhdaSelectShanpinActivity.class);
        intent2.putExtra("type", 0);
        intent2.putExtra("otherType", 7);
        intent2.putExtra("isShow", true);
        List<String> pids = diDuiInfo.getPids();
        if (pids != null) {
            intent2.putStringArrayListExtra("showPids", new ArrayList<>(pids));
        }
        startActivity(intent2);
    }

    /**
     * 向服务器获取客户信息
     *
     * @param dataCustomerVo
     */
    private void loadCustomerDetail(final FenJiuKhdaVo dataCustomerVo) {
        // Posts the current user's login and this customer's khdaid, and FenJiuKhdaParser turns
        // the answer into a FenJiuKhdaVo.
        RequestParams params = new RequestParams();
        params.put("login", BaseApplication.getInstance().getCurrentUserId());
        params.put("khdaid", dataCustomerVo.getKhdaid());
        requestData(new RequestVo("/Platform/fxh/mobile/Selectonekhdalb.aspx", params, FenJiuKhdaParser.getInstance()), new DataCallback<FenJiuKhdaVo>() {
            @Override
            public void processData(FenJiuKhdaVo customerVo, int code) {
                // The callback passes both the record the request started from and the parsed one,
                // so onLoadResult can persist the former and show the latter.
                onLoadResult(dataCustomerVo, customerVo, code);
            }
        }, true, "正在加载数据...");
    }

    /**
     * 页面的更新
     *
     * @param customerVo 客户信息
     * @param code
     */
    private void onLoadResult(FenJiuKhdaVo dataCustomerVo, FenJiuKhdaVo customerVo, int code) {
        // Code 1 is success, -2 gets its own failure toast, and every other code the generic one.
        // The progress is hidden on all paths.
        switch (code) {
            case 1:
                // realLastUpdateTime is read from the current record before the swap and set on
                // the new one afterwards, so it survives the replacement.
                String lastUpdateTime = this.customerVo.getRealLastUpdateTime();
                this.customerVo = customerVo;
                try {
                    // The starting record is written to local storage under its khdaid. Any
                    // exception is swallowed so the screen still refreshes.
                    dataCustomerVo.updateAll("khdaid=?", dataCustomerVo.getKhdaid());
                } catch (Exception e) {

                }
                this.customerVo.setRealLastUpdateTime(lastUpdateTime);
                refreshCustomerView();
                break;
            case -2:
                ToastUtils.showText(getApplicationContext(), "获取数据失败！FAIL");
                break;
            default:
                ToastUtils.showText(getApplicationContext(), "获取数据失败！");
                break;
        }
        hideProgress();
    }

    /**
     * Downloads the full display-type list for the current user, then retries the local lookup for
     * this record's cllxId.
     */
    private void loadCllxAndRefresh() {
        final RequestParams params = new RequestParams();
        params.put("login", BaseApplication.getInstance().getCurrentUserId());
        requestData(new RequestVo("/Platform/CustomerProfiles/mobile/SendCllx_v2.aspx", params, new KhCllxListParser()), new DataCallback<List<KhCllxVo>>() {
            @Override
            public void processData(List<KhCllxVo> khCllxVoList, int code) {
                handleCllxResult(khCllxVoList, code);
            }

            /**
             * 处理加载结果
             * @param result
             * @param state
             */
            public void handleCllxResult(List<KhCllxVo> result, int state) {
                // Codes 1 and -3 go on to save and look up. -2 and -4 show their own toasts, and
                // every other code just hides the progress and stops.
                switch (state) {
                    case 1:
                        break;
                    case -3:
                        break;
                    case -2:
                        ToastUtils.showText(getApplicationContext(), "获取数据失败！");
                        hideProgress();
                        return;
                    case -4:
                        ToastUtils.showText(getApplicationContext(), "您的手机没有注册，请注册后使用！");
                        hideProgress();
                        return;
                    default:
                        hideProgress();
                        return;
                }

                // The list is saved when state is -3 or a list came back. With state 1 and a null
                // list nothing is saved, but the lookup below still runs.
                if (state == -3 || result != null) {
                    //保存陈列类型到数据库
                    saveCllx(result);
                }

                // The lookup uses the customerVo field at callback time, so it reflects any record
                // swap made while the request ran.
                KhCllxVo khCllxVo = khCllxDao.findById(customerVo.getCllxId());
                if (khCllxVo != null) {
                    cllxText.setText(khCllxVo.getCllxName());
                }
                hideProgress();
            }
        }, true, "正在加载陈列类型");
    }

    /**
     * Writes the downloaded list through a new KhCllxDao instance, not the khCllxDao field.
     */
    protected void saveCllx(List<KhCllxVo> data) {
        KhCllxDao dao = new KhCllxDao(context);
        dao.saveAll(data);
    }


    /**
     * 加载图片
     *
     * @param avatarImage 显示图片的控件
     */
    private void loadImage(ImageView avatarImage, String slt, final String image) {
        // For an empty value nothing happens: no image is requested and the view gets no click
        // listener.
        if (!TextUtils.isEmpty(slt)) {
            final String url = "http://server.example:8089" + slt;
            ImageLoader.getInstance().displayImage(url, avatarImage, urlImageOptions);
            avatarImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The picture's position in pictureUrls becomes the starting index; a value
                    // not found (-1) falls back to 0, the first picture.
                    int pictureIndex = 0;
                    if ((pictureIndex = pictureUrls.indexOf(image)) == -1) {
                        pictureIndex = 0;
                    }
                    startActivity(new Intent(context, ImageDetailActivity.class).putStringArrayListExtra("imgs", pictureUrls)
                            .putExtra("isLocal", false).putExtra("extra_image", pictureIndex));

                }
            });
        }
    }

    @Override
    protected void initData() {
        // All these views route to onClick. The two inspection layouts and relateButton get their
        // own listeners below.
        locationButton.setOnClickListener(this);
        khbfLayout.setOnClickListener(this);
        khbjLayout.setOnClickListener(this);
        jpClcpLayout.setOnClickListener(this);
        jpZxcpLayout.setOnClickListener(this);
        clcpLayout.setOnClickListener(this);
        zxcpLayout.setOnClickListener(this);
        daJianLayout.setOnClickListener(this);
        fanLiLayout.setOnClickListener(this);
        nianXiaoLiangLayout.setOnClickListener(this);
        jpDaJianLayout.setOnClickListener(this);
        jpFanLiLayout.setOnClickListener(this);
        jpNianXiaoLiangLayout.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        moreText.setOnClickListener(this);
        cpLayout.setOnClickListener(this);
        jdJcjgLayout.setOnClickListener(view -> {
            openNewCustomerResultsNormal(view);
        });
        jdDdJcjgLayout.setOnClickListener(view -> {
            openNewCustomerResultsShared(view);
        });
        relateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("已关联".equals(customerVo.getGlzt())) {
                    // Mode 2 for a customer already related, 1 otherwise, using the same 已关联 text
                    // test as refreshCustomerView.
                    GuanLianZhongDuanListActivity.start(KhDaShowActivity.this, customerVo, 2);
                } else {
                    GuanLianZhongDuanListActivity.start(KhDaShowActivity.this, customerVo, 1);
                }
            }
        });
    }

    private void openNewCustomerResultsNormal(View view) {
        // Mode 0 opens the normal inspection result and the 底堆 variant below uses 1.
        XinJianKeHuChenLieJieGuoActivity.start(context, customerVo, 0);
    }


    private void openNewCustomerResultsShared(View view) {
        XinJianKeHuChenLieJieGuoActivity.start(context, customerVo, 1);
    }

    @Override
    protected void initViews() {
        // Every view field that refreshCustomerView and the listeners use is bound here or in the
        // two bind helpers it calls.
        avatarImage = (ImageView) findViewById(R.id.iv_avatar);
        khbjLayout = (LinearLayout) findViewById(R.id.btn_khbj);

        distanceText = (TextView) findViewById(R.id.tv_distance);
        customerNameText = (TextView) findViewById(R.id.khmc_et);
        customerTypeText = (TextView) findViewById(R.id.khlx_tv_msg);
        phoneText = (TextView) findViewById(R.id.lxdh_et);
        mobilePhoneText = (TextView) findViewById(R.id.sj_et);
        contactText = (TextView) findViewById(R.id.lxr_et);
        addressText = (TextView) findViewById(R.id.addr_et);
        remarkText = (TextView) findViewById(R.id.bz_et);
        locationButton = (Button) findViewById(R.id.btn_location);
        relateButton = (Button) findViewById(R.id.btn_guan_lian);
        khbfLayout = (LinearLayout) findViewById(R.id.btn_khbf);
        guanLianStateText = (TextView) findViewById(R.id.tv_guan_lian_state);
        guanLianShenPiStateText = (TextView) findViewById(R.id.tv_guan_lian_shen_pi_state);
        clcpLayout = (LinearLayout) findViewById(R.id.ll_clcp);//物品陈列
        wpclCountText = (TextView) findViewById(R.id.tv_wpcl_msg_number);
        zxcpLayout = (LinearLayout) findViewById(R.id.ll_zxcp);//物品终端
        wpzxCountText = (TextView) findViewById(R.id.tv_wpzx_msg_number);
        jpClcpLayout = (LinearLayout) findViewById(R.id.ll_jp_clcp);//精品陈列
        jpZxcpLayout = (LinearLayout) findViewById(R.id.jp_zxcp);//精品终端
        jpClcpCountText = (TextView) findViewById(R.id.tv_jpcl_msg_number);
        jpZxcpCountText = (TextView) findViewById(R.id.tv_jpzx_msg_number);
        hwlyText = (TextView) findViewById(R.id.tv_hwly);
        khbfText = (TextView) findViewById(R.id.tv_khbf);
        jthwlyLayout = (LinearLayout) findViewById(R.id.ll_jthwly);
        jthwlyText = (TextView) findViewById(R.id.tv_jthwly);
        cooperativeStateText = (TextView) findViewById(R.id.hzzt_et);
        daJianLayout = (LinearLayout) findViewById(R.id.ll_da_jian_cu_xiao_pin);
        daJianCountText = (TextView) findViewById(R.id.tv_da_jian_cu_xiao_pin_msg_number);
        fanLiLayout = (LinearLayout) findViewById(R.id.ll_fan_li);
        fanLiCountText = (TextView) findViewById(R.id.tv_fan_li_msg_number);
        nianXiaoLiangLayout = (LinearLayout) findViewById(R.id.ll_nian_xiao_liang);
        nianXiaoLiangCountText = (TextView) findViewById(R.id.tv_nian_xiao_liang_msg_number);
        jpDaJianLayout = (LinearLayout) findViewById(R.id.ll_jp_da_jian_cu_xiao_pin);
        jpDaJianCountText = (TextView) findViewById(R.id.tv_jp_da_jian_cu_xiao_pin_msg_number);
        jpFanLiLayout = (LinearLayout) findViewById(R.id.ll_jp_fan_li);
        jpFanLiCountText = (TextView) findViewById(R.id.tv_jp_fan_li_msg_number);
        jpNianXiaoLiangLayout = (LinearLayout) findViewById(R.id.ll_jp_nian_xiao_liang);
        jpNianXiaoLiangCountText = (TextView) findViewById(R.id.tv_jp_nian_xiao_liang_msg_number);
        customerLevelText = (TextView) findViewById(R.id.khjb_et);
        image1 = (ImageView) findViewById(R.id.iv_image1);
        image2 = (ImageView) findViewById(R.id.iv_image2);
        image3 = (ImageView) findViewById(R.id.iv_image3);
        shareButton = (Button) findViewById(R.id.btn_share);
        cllxText = (TextView) findViewById(R.id.cllx_et);
        moreText = (TextView) findViewById(R.id.tv_more);
        moreLayout = (LinearLayout) findViewById(R.id.ll_more);
        cpLayout = (LinearLayout) findViewById(R.id.ll_cp);
        wpcpCountText = (TextView) findViewById(R.id.tv_wpcp_msg_number);
        displayMainLayout = (LinearLayout) findViewById(R.id.ll_display_main_show);
        ddXyGridView = (ExpandGridView) findViewById(R.id.img_dd_xy_list_GV);
        bindShowViews();
        bindFileViews();
        xyGridView = (ExpandGridView) findViewById(R.id.img_xy_list_GV);
        diDuiLayout = (LinearLayout) findViewById(R.id.ll_di_dui_layout);
        diDuiContentLayout = (LinearLayout) findViewById(R.id.ll_di_dui_content);
        ddGridView = (ExpandGridView) findViewById(R.id.img_dd_list_GV);
        jdJcjgLayout = (LinearLayout) findViewById(R.id.ll_jd_jcjg);
        jdJcjgText = (TextView) findViewById(R.id.tv_jd_jcjg);

        jdDdJcjgLayout = (LinearLayout) findViewById(R.id.ll_jd_dd_jcjg);
        jdDdJcjgText = (TextView) findViewById(R.id.tv_jd_dd_jcjg);
        fenXiangHuiNumberText = (TextView) findViewById(R.id.tv_fen_xiang_hui_number);
        fenXiangHuiNameText = (TextView) findViewById(R.id.tv_fen_xiang_hui_name);
    }

    @Override
    protected void initLayout() {
        // findViewById in initViews only finds views once this layout has been set.
        setContentView(R.layout.khda_show_activity_layout);
        // Rounded 10px corners, the same drawable for loading, empty and failure, memory and disk
        // caching, and RGB_565, which uses 2 bytes per pixel instead of ARGB_8888's 4.
        titleImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.kc_title_icon) //加载图片时的图片
                .showImageForEmptyUri(R.drawable.kc_title_icon)  //没有图片资源时的默认图片
                .showImageOnFail(R.drawable.kc_title_icon)  //加载失败时的图片
                .cacheInMemory(true)  //启用内存缓冲
                .cacheOnDisk(true)  //启用外存缓冲
                .displayer(new RoundedBitmapDisplayer(10))
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        urlImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.url_image_loading) //加载图片时的图片
                .showImageForEmptyUri(R.drawable.url_image_loading)  //没有图片资源时的默认图片
                .showImageOnFail(R.drawable.url_image_failed)  //加载失败时的图片
                .cacheInMemory(true)  //启用内存缓冲
                .cacheOnDisk(true)  //启用外存缓冲
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // The shared lookup DAO lives for the activity and is closed in onDestroy.
        khCllxDao = new KhCllxDao(context);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the lookup DAO and pauses any download task, so neither outlives the activity.
        if (khCllxDao != null) {
            khCllxDao.close();
        }
        if (downloadTask != null) {
            downloadTask.pause();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 0://从标注位置界面返回
                if (data != null) {
                    // Missing extras default to 0, and both coordinates must be non-zero to be
                    // stored. Lat 0 with a non-zero lng is dropped.
                    double lat = data.getDoubleExtra("lat", 0);
                    double lng = data.getDoubleExtra("lng", 0);
                    if (lat != 0 && lng != 0) {
                        if (khDaDao == null) {
                            khDaDao = new KhDaDao(getApplicationContext());
                        }
                        ContentValues values = new ContentValues();
                        values.put("longitude", lng);
                        values.put("latitude", lat);
                        // The change goes to the local database, then into the in-memory record,
                        // so a later location click opens the map directly.
                        khDaDao.updateFields(customerVo.getKhdaid(), values);
                        customerVo.setLatitude(lat);
                        customerVo.setLongitude(lng);
                        locationButton.setText("查看位置");
                        khDaDao.close();
                    }
                }
                break;


            case 100://刷新数据
                // Reloads this record from the server, and refreshes the main list screen too when
                // its static instance exists.
                showProgress("正在加载数据...");
                loadCustomerDetail(customerVo);
                KhdafenjiuMainActivity mainActivity = KhdafenjiuMainActivity.getInstance();
                if (mainActivity != null) {
                    mainActivity.refreshData();
                }
                break;
            case 1:
                if (data == null) {
                    return;
                }
                // The confirmation text shows how many members were picked, 0 when the list is
                // missing; sharing starts only after confirmation.
                final ArrayList<String> newMembers = data.getStringArrayListExtra("newmembers");
                createDialog("提示", String.format("当前客户您将分享给%d个人，确定分享吗？", (newMembers != null ? newMembers.size() : 0)), new MyDialog.MyDialogListener() {

                    @Override
                    public void onClickListener() {
                        shareToMembers(newMembers);
                    }
                }).show();
                break;

        }
    }

    private void shareToMembers(final ArrayList<String> newMembers) {
        showProgress("正在上传数据....");
        RequestParams params = new RequestParams();
        params.put("login", BaseApplication.getInstance().getCurrentUserId());
        params.put("khdaid", customerVo.getKhdaid());
        // The logins are joined with commas and the trailing comma removed, so ["a","b"] sends
        // "a,b". A null or empty list sends "".
        StringBuilder builder = new StringBuilder();
        if (newMembers != null && !newMembers.isEmpty()) {
            for (String login : newMembers) {
                builder.append(login);
                builder.append(',');
            }
            builder.deleteCharAt(builder.length() - 1);
        }
        params.put("fxrLogins", builder.toString());

        HttpUtils.getAsyncClient().post("http://server.example:8089" + getString(R.string.share_kh), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = null;
                try {
                    result = new String(responseBody, "UTF-8");
                    // Only a body of exactly "success" counts. Anything else is shown in the
                    // failure toast, and the local record is not changed.
                    if ("success".equals(result)) {
                        ToastUtils.showText(getApplicationContext(), "提交成功！");
                        KhDaListFragment.needRefresh = true;
                        saveShareMembers(newMembers);
                    } else {
                        ToastUtils.showText(getApplicationContext(), "分享客户失败！" + result);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ToastUtils.showText(getApplicationContext(), "分享客户档案失败！错误代码：" + statusCode);
            }

            @Override
            public void onFinish() {
                // onFinish follows both success and failure, so the progress shown at the start is
                // always hidden here.
                super.onFinish();
                hideProgress();
            }
        });
    }

    private void saveShareMembers(ArrayList<String> members) {
        customerVo.setFxrLogins(members);
        int shareState;
        // Sharing state 0 when no members remain and 1 otherwise, matching 0 未分享 and 1 我已分享 in
        // refreshCustomerView.
        if (members == null || members.isEmpty()) {
            shareState = 0;
        } else {
            shareState = 1;
            Gson gson = new Gson();
            gson.toJson(members);
        }
        customerVo.setFxzt(shareState);
        // The updated members and state are saved locally under this khdaid, and the list
        // fragment's static flag is set so the list reloads.
        customerVo.updateAll("khdaid = ?", customerVo.getKhdaid());
        KhDaListFragment.needRefresh = true;
    }

    /**
     * Turns null into "" so label prefixes never show "null".
     */
    private String nullToEmpty(String value) {
        if (value == null) {
            return "";
        } else {
            return value;
        }
    }
}
