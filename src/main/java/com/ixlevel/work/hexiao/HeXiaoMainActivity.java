/*
 * Entry screen for one plan category's checks, offering a spot-check entry and an expense-check
 * approval entry. The type code from the Intent selects both the feature name looked up in the
 * application's feature tree and the key of a stored unread counter. loadFeatureFlags searches the
 * matching feature's children for two named sub-features, and the result decides which entry stays
 * visible. updateUnreadCount shows the stored count on the expense-check badge and runs again on
 * every resume. Both entries forward the same type code to the screen they open.
 */
package com.ixlevel.work.hexiao;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.hyphenate.easeui.R;
import com.ixlevel.base.BaseActivity;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.utils.WorkUnreadCinfigUtils;
import com.ixlevel.widget.JTitleBar;
import com.ixlevel.work.domain.FeaturesVo;

import java.util.List;

public class HeXiaoMainActivity extends BaseActivity {

    private JTitleBar titleBar;
    private LinearLayout feiYongHeChaLayout; // 费用核查
    private LinearLayout chouChaLayout; // 抽查
    /**
     * Badge for the stored unread count, placed on the expense-check entry.
     */
    private TextView feiYongHeChaUnread;
    private TextView chouChaUnread;
    private WorkUnreadCinfigUtils unreadUtils;
    /**
     * Children of the feature whose name matches this type; it stays null when nothing matches.
     */
    private List<FeaturesVo> features;
    /**
     * Category code 1000–1013. The default of 0 matches no case, so both entries end up hidden and
     * no badge is shown.
     */
    int type = 0;

    /**
     * True once a child named "督导抽查" is found; it keeps the spot-check entry visible.
     */
    private boolean hasSupervise = false;
    /**
     * True once a child named "督导抽查审批" is found; it keeps the expense-check entry visible.
     */
    private boolean hasSuperviseApproval = false;

    public static void start(Context context, int type) {
        Intent intent = new Intent(context, HeXiaoMainActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void initListeners() {
        type = getIntent().getIntExtra("type", 0);
        // unreadUtils must be assigned before updateUnreadCount, which reads from it.
        unreadUtils = WorkUnreadCinfigUtils.getInstance(BaseApplication.getInstance());

        updateUnreadCount();

        loadFeatureFlags();

        // The flags are final by now because loadFeatureFlags runs first. An entry without
        // its permission is removed from the layout.
        if (hasSupervise) {
            chouChaLayout.setVisibility(View.VISIBLE);
        }else {
            chouChaLayout.setVisibility(View.GONE);
        }

        if (hasSuperviseApproval) {
            feiYongHeChaLayout.setVisibility(View.VISIBLE);
        }else {
            feiYongHeChaLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 当前类型对应的功能名称
     */
    private String getFeatureName() {
        // Returns null for any code without a case, and loadFeatureFlags treats that as no
        // permissions.
        String mode = null;

        switch (type) {
            case 1000:
                mode = "事宴推广核查";
                break;
            case 1001:
                mode = "品鉴会核查";
                break;
            case 1002:
                mode = "会议核查";
                break;
            case 1003:
                mode = "赠饮核查";
                break;
            case 1004:
                mode = "促销核查";
                break;
            case 1005:
                mode = "酒店餐饮店买断核查";
                break;
            case 1006:
                mode = "公关冠名核查";
                break;
            case 1007:
                mode = "销售激励渠道返利核查";
                break;
            case 1008:
                mode = "进店条码核查";
                break;
            case 1009:
                mode = "终端物料核查";
                break;
            case 1010:
                mode = "盖子箱皮核查";
                break;
            case 1011:
                mode = "路演活动核查";
                break;
            case 1012:
                mode = "门头店招核查";
                break;
            case 1013:
                mode = "免品核查";
                break;
        }
        return mode;
    }

    /**
     * 根据当前功能的子功能判断抽查与抽查审批入口是否可用
     */
    private void loadFeatureFlags() {
        String mode = getFeatureName();

        // An early return here leaves both flags false, so both entries are hidden.
        if (StringUtils.isEmpty(mode)) {
            return;
        }

        List<FeaturesVo> features = BaseApplication.getInstance().getFeatures();

        if (features == null) {
            return;
        }

        // The first top-level feature whose name equals mode wins; later duplicates are ignored.
        for (final FeaturesVo item : features) {
            if (mode.equals(item.getFeature())) {
                this.features = item.getChildren();
                break;
            }
        }

        if (this.features == null) {
            return;
        }

        for (FeaturesVo fe : this.features) {

            String feature = fe.getFeature();

            if ("督导抽查".equals(feature)) {
                hasSupervise = true;
            }else if ("督导抽查审批".equals(feature)) {
                hasSuperviseApproval = true;
            }

            // Stops scanning as soon as both sub-features have been seen, because no later child
            // can change either flag.
            if (hasSuperviseApproval && hasSupervise) {
                return;
            }
        }
    }

    /**
     * Maps the type to the counter key. Some categories use a "pass" key rather than a "sub" key,
     * and type 1013 reads the same key as 1004.
     */
    private void updateUnreadCount() {

        String key = null;

        switch (type) {
            case 1000:
                key = "banquetsfahxsubApplication";
                break;
            case 1001:
                key = "pjhfahxsubApplication";
                break;
            case 1002:
                key = "meetingfahxsubApplication";
                break;
            case 1003:
                key = "zyfahxsubApplication";
                break;
            case 1004:
                key = "cxfahxsubApplication";
                break;
            case 1005:
                key = "hotelfahxpassApplication";
                break;
            case 1006:
                key = "publicRelationsfahxsubApplication";
                break;
            case 1007:
                key = "salesfahxpassApplication";
                break;
            case 1008:
                key = "jdtmfahxsubApplication";
                break;
            case 1009:
                key = "zdwlfahxsubApplication";
                break;
            case 1010:
                key = "gzxpfahxpassApplication";
                break;
            case 1011:
                key = "lyhdfahxsubApplication";
                break;
            case 1012:
                key = "mtdzfahxsubApplication";
                break;
            case 1013:
                key = "cxfahxsubApplication";
                break;
        }

        if (TextUtils.isEmpty(key)) {
            return;
        }

        int count = unreadUtils.getCount(key);

        // Guards against a layout without the badge view before it is touched.
        if (feiYongHeChaUnread == null) {
            return;
        }

        // A count of 3 shows "3". A count of zero or less hides the badge with INVISIBLE, which
        // keeps its space in the layout.
        if (count > 0) {
            feiYongHeChaUnread.setText(String.valueOf(count));
            feiYongHeChaUnread.setVisibility(View.VISIBLE);
        } else {
            feiYongHeChaUnread.setVisibility(View.INVISIBLE);
        }
    }

    private void onBackClick(View v) {
        hideProgressAndFinish();
    }

    @Override
    protected void initData() {
        titleBar.setLeftClickListener(v -> onBackClick(v));

        chouChaLayout.setOnClickListener(v -> onChouChaClick(v));
        feiYongHeChaLayout.setOnClickListener(v -> onApprovalClick(v));
    }

    /**
     * 抽查点击
     */
    private void onChouChaClick(View v) {
        // Forwards the category code so the spot-check screen works on the same category.
        FangAnChouChaActivity.start(getHostContext(), type);
    }

    private void onApprovalClick(View v) {
        ChouChaShenPiListActivity.start(getHostContext(), type);
    }

    @Override
    protected void initViews() {
        titleBar = (JTitleBar) findViewById(R.id.title_bar);
        feiYongHeChaLayout = (LinearLayout) findViewById(com.ixlevel.jiuheproject.R.id.ll_fei_yong_he_cha);
        chouChaLayout = (LinearLayout) findViewById(com.ixlevel.jiuheproject.R.id.ll_chou_cha);

        feiYongHeChaUnread = (TextView) findViewById(com.ixlevel.jiuheproject.R.id.fei_yong_he_cha_unread_number);
        chouChaUnread = (TextView) findViewById(com.ixlevel.jiuheproject.R.id.chou_cha_unread_number);

        // Both badges start hidden, and only the expense-check badge can be shown again by
        // updateUnreadCount.
        feiYongHeChaUnread.setVisibility(View.GONE);
        chouChaUnread.setVisibility(View.GONE);
    }

    @Override
    protected void initLayout() {
        setContentView(com.ixlevel.jiuheproject.R.layout.he_xiao_main_layout);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the counter each time the screen returns to the foreground, so the badge
        // reflects changes made in the screens opened from here.
        updateUnreadCount();
    }
}
