/*
 * Shows one terminal's details read-only, with its name, distance, contact, phone, address, remark
 * and up to three photos. It takes a terminal and an archive item from the launching Intent.
 * initLayout builds the image options that loadImage needs. initViews binds the widgets that
 * initListeners then fills from terminalBean. initData wires the back, map and activity buttons.
 * imageList is filled in initListeners and read by each photo's click listener, so the gallery
 * always sees the photo paths in p1, p2, p3 order.
 */
package com.ixlevel.work.shichangfangan.jindiantiaoma.baifang;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.easeui.R;
import com.ixlevel.activity.BaiduMapActivity;
import com.ixlevel.activity.ImageDetailActivity;
import com.ixlevel.base.BaseActivity;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.widget.JTitleBar;
import com.ixlevel.work.shichangfangan.bean.JinDianTiaoMaZhongDuanBean;
import com.ixlevel.work.shichangfangan.bean.YanXiShenQingItemBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

public class JinDianTiaoMaKhDaShowActivity extends BaseActivity {

    private JTitleBar titleBar;
    private LinearLayout gsmcLayout;
    private ImageView avatarView;
    private TextView nameView;
    private TextView typeView;
    private TextView distanceView;
    private LinearLayout buttonsLayout;
    private LinearLayout visitLayout;
    private LinearLayout checkinLayout;
    private TextView checkinText;
    private View titleView;
    private ImageView image1View;
    private ImageView image2View;
    private ImageView image3View;
    private TextView contactView;
    private TextView contactLabel;
    private TextView phoneView;
    private TextView phoneLabel;
    private TextView addressView;
    private TextView addressLabel;
    private TextView remarkView;
    private TextView remarkLabel;
    private Button locationButton;

    /**
     * Read from the "data" extra, and required: if it is missing, initListeners finishes the
     * screen before anything else uses it.
     */
    private JinDianTiaoMaZhongDuanBean terminalBean;
    /**
     * Read from the "dangandata" extra and only checked for presence here.
     */
    private YanXiShenQingItemBean archiveBean;

    /**
     * Built once in initLayout and reused by every loadImage call.
     */
    private DisplayImageOptions imageOptions;

    /**
     * Both beans travel as Serializable extras, and initListeners casts them back under the same
     * two keys, so those keys must stay in sync.
     */
    public static void start(Context context, JinDianTiaoMaZhongDuanBean zhongDuanBean, YanXiShenQingItemBean shenQingItemBean) {
        Intent intent = new Intent(context, JinDianTiaoMaKhDaShowActivity.class);
        intent.putExtra("data", zhongDuanBean);
        intent.putExtra("dangandata", shenQingItemBean);
        context.startActivity(intent);
    }

    /**
     * Holds only the non-empty photo paths, in p1, p2, p3 order. For example, if p1 is empty, p2
     * is "a" and p3 is "b", the list is [a, b], and tapping the third image opens the gallery at
     * index 1.
     */
    private ArrayList<String> imageList = new ArrayList<>();

    @Override
    protected void initListeners() {
        terminalBean = (JinDianTiaoMaZhongDuanBean) getIntent().getSerializableExtra("data");
        archiveBean = (YanXiShenQingItemBean) getIntent().getSerializableExtra("dangandata");

        // Both extras are needed, and returning here keeps every later line from dereferencing a
        // null terminalBean.
        if (terminalBean == null || archiveBean == null) {
            ToastUtils.showText(getApplicationContext(), "对象未找到！");
            hideProgressAndFinish();
            return;
        }

        nameView.setText(terminalBean.getKhmc());
        double distance = terminalBean.getDistance();
        StringBuilder contentBuilder = new StringBuilder();
        // Double.MAX_VALUE is the value sortByDistance in the list screen gives a terminal with no
        // coordinates. A real distance is shown to two decimals, so 1234.567 shows as 1234.57.
        if (distance != Double.MAX_VALUE) {
            contentBuilder.append("距离").append("<font color=\"#347fc6\">")
                    .append("" + String.format("%.2f", distance))
                    .append("</font>").append("米");
        } else {
            contentBuilder.append("距离").append("<font color=\"#347fc6\">")
                    .append("未知距离")
                    .append("</font>").append("米");
        }
        // Html.fromHtml is needed so the font tag colours the number rather than showing as text.
        distanceView.setText(Html.fromHtml(contentBuilder.toString()));
        contactView.setText(terminalBean.getLxr());
        phoneView.setText(terminalBean.getLxrdh());
        StringBuffer addressBuilder = new StringBuffer();
        // The four parts are joined with no separator between them.
        addressBuilder.append(terminalBean.getProvince()).append(terminalBean.getCity()).append(terminalBean.getArea()).append(terminalBean.getAddress());
        remarkView.setText(terminalBean.getRemark());
        String latitude = terminalBean.getLatitude();
        String longitude = terminalBean.getLongitude();
        double latDouble = 0D;
        double lngDouble = 0D;
        // An empty coordinate stays 0. Text that is not a number makes Double.parseDouble throw
        // NumberFormatException.
        if (!TextUtils.isEmpty(latitude)) {
            latDouble = Double.parseDouble(latitude);
        }
        if (!TextUtils.isEmpty(longitude)) {
            lngDouble = Double.parseDouble(longitude);
        }
        // A terminal at exactly (0, 0) is treated as unmarked, and only the button label changes.
        // openMap still runs on tap.
        if (latDouble == 0L && lngDouble == 0) {
            locationButton.setText("未标注");
        }
        addressView.setText(addressBuilder);

        String p1 = terminalBean.getP1();
        String p2 = terminalBean.getP2();
        String p3 = terminalBean.getP3();
        if (!TextUtils.isEmpty(p1)) {
            imageList.add(p1);
        }
        if (!TextUtils.isEmpty(p2)) {
            imageList.add(p2);
        }
        if (!TextUtils.isEmpty(p3)) {
            imageList.add(p3);
        }

        // Each slot is loaded from its own path. An empty path leaves that ImageView untouched and
        // without a click listener.
        loadImage(image1View, p1,p1);
        loadImage(image2View, p2,p2);
        loadImage(image3View, p3,p3);

        if (!TextUtils.isEmpty(terminalBean.getZdid()) && "".equals(terminalBean.getZdid())) {
            checkinText.setText("继续活动");
        }
    }

    /**
     * Builds the full URL from the server path, displays it with imageOptions, and on tap opens
     * the gallery at key's position in imageList, falling back to 0 if it is absent. If two slots
     * hold the same path, indexOf returns the first match, so both open at the same index.
     */
    private void loadImage(ImageView imageView, String serverPath, final String key) {
        if (TextUtils.isEmpty(serverPath)) {
            return;
        }
        // The path is appended directly after the port, so it must carry its own leading
        // separator.
        String imageUrl = "http://images.example:8089" + serverPath;
        ImageLoader.getInstance().displayImage(imageUrl, imageView, imageOptions);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int itemIndex = imageList.indexOf(key);
                if(itemIndex == -1) {
                    itemIndex = 0;
                }
                // The gallery receives the raw server paths held in imageList, not the full URLs
                // built above.
                startActivity(new Intent(context, ImageDetailActivity.class).putStringArrayListExtra("imgs", imageList).putExtra("isLocal", false).putExtra("extra_image", itemIndex));
            }
        });
    }

    private void onBackClick(View view) {
        hideProgressAndFinish();
    }

    @Override
    protected void initData() {
        titleBar.setLeftClickListener(this::onBackClick);
        locationButton.setOnClickListener(this::openMap);
        visitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        checkinLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(null) && !terminalBean.getZdid().equals(null)) {
                    ToastUtils.showText(context, "请先完成之前活动！");
                }
            }
        });
    }

    /**
     * 在百度地图中查看终端位置
     */
    private void openMap(View view) {
        // Parses the coordinates the same way initListeners does, so a terminal with no
        // coordinates opens the map at (0, 0). The "bd09ll" type labels the values as Baidu
        // coordinates.
        String latitude = terminalBean.getLatitude();
        String longitude = terminalBean.getLongitude();
        double latDouble = 0D;
        double lngDouble = 0D;
        if (!TextUtils.isEmpty(latitude)) {
            latDouble = Double.parseDouble(latitude);
        }
        if (!TextUtils.isEmpty(longitude)) {
            lngDouble = Double.parseDouble(longitude);
        }
        startActivity(new Intent(context, BaiduMapActivity.class)
                .putExtra("latitude", latDouble)
                .putExtra("longitude", lngDouble)
                .putExtra("locationType", "bd09ll"));
    }

    @Override
    protected void initViews() {
        // The title bar id comes from the easeui R class, while every other id and the layout come
        // from the project R class.
        titleBar = (JTitleBar) findViewById(R.id.title_bar);
        gsmcLayout = (LinearLayout) findViewById(com.ixlevel.jiuheproject.R.id.ll_gsmc);
        avatarView = (ImageView) findViewById(com.ixlevel.jiuheproject.R.id.iv_avatar);
        nameView = (TextView) findViewById(com.ixlevel.jiuheproject.R.id.khmc_et);
        typeView = (TextView) findViewById(com.ixlevel.jiuheproject.R.id.khlx_tv_msg);
        distanceView = (TextView) findViewById(com.ixlevel.jiuheproject.R.id.tv_distance);
        buttonsLayout = (LinearLayout) findViewById(com.ixlevel.jiuheproject.R.id.ll_btns);
        visitLayout = (LinearLayout) findViewById(com.ixlevel.jiuheproject.R.id.btn_bfjl);
        checkinLayout = (LinearLayout) findViewById(com.ixlevel.jiuheproject.R.id.btn_khbf);
        checkinText = (TextView) findViewById(com.ixlevel.jiuheproject.R.id.tv_khbf);
        titleView = findViewById(com.ixlevel.jiuheproject.R.id.title_view);
        image1View = (ImageView) findViewById(com.ixlevel.jiuheproject.R.id.iv_image1);
        image2View = (ImageView) findViewById(com.ixlevel.jiuheproject.R.id.iv_image2);
        image3View = (ImageView) findViewById(com.ixlevel.jiuheproject.R.id.iv_image3);
        contactView = (TextView) findViewById(com.ixlevel.jiuheproject.R.id.lxr_et);
        contactLabel = (TextView) findViewById(com.ixlevel.jiuheproject.R.id.lxr_tv);
        phoneView = (TextView) findViewById(com.ixlevel.jiuheproject.R.id.sj_et);
        phoneLabel = (TextView) findViewById(com.ixlevel.jiuheproject.R.id.sj_tv);
        addressView = (TextView) findViewById(com.ixlevel.jiuheproject.R.id.addr_et);
        addressLabel = (TextView) findViewById(com.ixlevel.jiuheproject.R.id.addr_tv);
        remarkView = (TextView) findViewById(com.ixlevel.jiuheproject.R.id.bz_et);
        remarkLabel = (TextView) findViewById(com.ixlevel.jiuheproject.R.id.bz_tv);
        locationButton = (Button) findViewById(com.ixlevel.jiuheproject.R.id.btn_location);
    }

    @Override
    protected void initLayout() {
        setContentView(com.ixlevel.jiuheproject.R.layout.jin_dian_tiao_ma_khda_show_activity_layout);

        // The same drawable shows while loading and for an empty URI. Memory and disk caching let
        // reopened photos skip the network. RGB_565 uses 2 bytes per pixel instead of 4 and drops
        // the alpha channel.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(com.ixlevel.jiuheproject.R.drawable.url_image_loading)
                .showImageForEmptyUri(com.ixlevel.jiuheproject.R.drawable.url_image_loading)
                .showImageOnFail(com.ixlevel.jiuheproject.R.drawable.url_image_failed)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public void onClick(View v) {

    }
}
