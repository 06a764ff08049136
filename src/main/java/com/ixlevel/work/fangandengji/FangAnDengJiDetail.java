/*
 * Shows one plan registration record: the record passed in the launching intent supplies only an
 * id, and the full record is fetched from the server for the current user and then rendered. The
 * fetched object replaces the `fadjDetail` field. From it `showDetail` fills the header rows,
 * attaches a sub-layout chosen by plan type to `contentLayout`, sets a coloured execution-status
 * label, and appends one row per execution result to `resultLayout`. Each sub-layout's views are
 * looked up inside that inflated view and stored in per-type fields, then filled from
 * `fadjDetail`. `initData` uses `titleBar`, so `initViews` must already have bound the views.
 */
package com.ixlevel.work.fangandengji;

import android.annotation.SuppressLint;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlevel.base.BaseActivity;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.base.DataCallback;
import com.ixlevel.domain.RequestVo;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.widget.JTitleBar;
import com.ixlevel.work.fangandengji.domain.FadjDetail;
import com.ixlevel.work.fangandengji.parser.FadjDetailParser;
import com.loopj.android.http.RequestParams;

import java.util.List;

/**
 * 方案登记详情
 */
@Deprecated
public class FangAnDengJiDetail extends BaseActivity {

    private JTitleBar titleBar;
    private TextView fahText;
    private TextView falxText;
    private TextView famcText;
    private TextView fanrText;
    private TextView cityText;
    private TextView jxsText;
    private TextView hdsjText;
    /**
     * Container that receives the type-specific sub-layout inflated by one of the `show*Layout`
     * methods.
     */
    private LinearLayout contentLayout;
    private TextView zxztText;
    /**
     * Container revealed when the status is not "0"; `showExecResults` appends one inflated row
     * per execution result to it.
     */
    private LinearLayout resultLayout;

    /**
     * Starts as the record from the intent, of which only `getFaid` is used. It is then replaced
     * in `showDetail` by the server's copy, which every rendering method reads.
     */
    private FadjDetail fadjDetail;

    private void bindResultLayout() {
        resultLayout = (LinearLayout) findViewById(R.id.ll_zxjg);
    }

    /**
     * 绑定界面上的控件
     */
    private void bindViews() {
        // The title bar id is resolved through the easeui library's R class rather than this app's
        // own R.
        titleBar = (JTitleBar) findViewById(com.hyphenate.easeui.R.id.title_bar);
        fahText = (TextView) findViewById(R.id.tv_fah);
        falxText = (TextView) findViewById(R.id.tv_falx);
        famcText = (TextView) findViewById(R.id.tv_famc);
        fanrText = (TextView) findViewById(R.id.tv_fanr);
        cityText = (TextView) findViewById(R.id.tv_cs);
        jxsText = (TextView) findViewById(R.id.tv_jxs);
        hdsjText = (TextView) findViewById(R.id.tv_hdsj);
        contentLayout = (LinearLayout) findViewById(R.id.fl_content);
        zxztText = (TextView) findViewById(R.id.tv_zxzt);
        bindResultLayout();
    }

    @Override
    protected void initListeners() {

        // A missing extra yields null. An extra of another Serializable type would make this cast
        // throw ClassCastException.
        fadjDetail = (FadjDetail) getIntent().getSerializableExtra("data");
        if (fadjDetail == null) {
            ToastUtils.showText(getApplicationContext(), "对象未找到！");
            // The return after `finish` is needed because `finish` does not stop this method, and
            // `loadDetail` would otherwise dereference the null record.
            finish();
            return;
        }

        loadDetail();
    }

    private void loadDetail() {
        RequestParams params = new RequestParams();
        // The request carries two parameters: the current user's id as "login" and the plan id as
        // "faid".
        params.put("login", BaseApplication.getInstance().getCurrentUserId());
        params.put("faid", fadjDetail.getFaid());

        // The parser turns the response into a `FadjDetail`, which reaches `processData` together
        // with a status code.
        RequestVo requestVo = new RequestVo("/Platform/dudao/mobile/SendOneFa.aspx", params,
                FadjDetailParser.getInstance());
        requestData(requestVo, new DataCallback() {
            @Override
            public void processData(Object data, int what) {
                handleResult((FadjDetail) data, what);
            }

            public void handleResult(FadjDetail fadjDetail, int what) {
                // Status codes: 1 and -3 both render the detail, -2 shows a fetch-failure toast,
                // and -4 shows an unregistered-phone toast. Any other code shows nothing; for
                // example, what = 0 falls to `default` and only hides the progress.
                switch (what) {
                    default:
                        break;
                    case 1:
                        showDetail(fadjDetail);
                        break;
                    case -2:
                        ToastUtils.showText(getApplicationContext(), "获取数据失败！");
                        break;
                    case -3:
                        showDetail(fadjDetail);
                        break;
                    case -4:
                        ToastUtils.showText(getApplicationContext(), "您的手机没有注册，请注册后使用！");
                        break;
                }
                // This runs after every branch, including `default`, so the progress shown by the
                // `true`, "正在加载数据..." arguments is dismissed whatever the status.
                hideProgress();
            }
        }, true, "正在加载数据...");
    }

    @Override
    protected void initData() {
        // `titleBar` is set by `bindViews` from `initViews`; if this ran first, `titleBar` would
        // be null and this call would throw NullPointerException.
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {// 返回
                back(v);
            }
        });
    }

    @Override
    protected void initViews() {
        bindViews();
    }

    /**
     * Empty handler; no view in this screen registers the activity as its click listener.
     */
    @Override
    public void onClick(View v) {

    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.fadj_detail_layout);
    }

    /**
     * 显示数据
     *
     * @param fadjDetail
     */
    private void showDetail(FadjDetail fadjDetail) {
        // The field must be assigned before `showTypeLayout`, because the layout methods and
        // `showExecResults` read `this.fadjDetail`, not this parameter.
        this.fadjDetail = fadjDetail;
        this.showTypeLayout(fadjDetail.getFalx());

        // Each row is an HTML fragment with the label in default colour and the value in grey
        // #999999; a null or empty value is shown as 未知.
        fahText.setText(toHtml(String.format("方案号：<font color='#999999'>%s</font>",
                        valueOrUnknown(this.fadjDetail.getFah()))));
        // `getTypeName` switches on a String, so a null type would throw NullPointerException
        // here, and an unrecognised type yields empty text.
        falxText.setText(toHtml(String.format("方案类型：<font color='#999999'>%s</font>",
                        getTypeName(this.fadjDetail.getFalx()))));
        famcText.setText(toHtml(String.format("方案名称：<font color='#999999'>%s</font>",
                        valueOrUnknown(this.fadjDetail.getFamc()))));
        fanrText.setText(toHtml(String.format("方案内容：<font color='#999999'>%s</font>",
                        valueOrUnknown(this.fadjDetail.getFanr()))));
        cityText.setText(toHtml(String.format("城市：<font color='#999999'>%s</font>",
                valueOrUnknown(this.fadjDetail.getCityName()))));
        jxsText.setText(toHtml(String.format("经销商：<font color='#999999'>%s</font>",
                        valueOrUnknown(this.fadjDetail.getJxsmc()))));
        hdsjText.setText(toHtml(String.format("陈列时间：<font color='#999999'>%s</font>",
                valueOrUnknown(this.fadjDetail.getHdsjShow()))));

        String zxzt = this.fadjDetail.getZxzt();
        // The status text and colour are chosen by `showExecStatus` from the raw `zxzt` code.
        showExecStatus(zxztText, zxzt);

        // This runs after `showTypeLayout`, and both may set `resultLayout` visible; the result
        // rows go below whatever the container already holds.
        showExecResults(fadjDetail.getFalx());// 显示执行结果
    }

    /**
     * 解析HTML格式的字符串
     *
     * @param html
     * @return
     */
    @SuppressWarnings("deprecation")
    public CharSequence toHtml(String html) {
        // 适配7.0及以上的版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On API 24 (N) and above, the two-argument overload with `FROM_HTML_MODE_LEGACY` is
            // used; older devices fall back to the deprecated one-argument form.
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(html);
        }
    }

    /**
     * Maps the four known type codes to display names; any other non-null code returns an empty
     * string.
     */
    private String getTypeName(String typeCode) {
        String chineseName = "";
        switch (typeCode) {
            case "adcl":
                chineseName = "按店陈列";
                break;
            case "gpjcl":
                chineseName = "光瓶酒陈列";
                break;
            case "hzjcl":
                chineseName = "盒装酒陈列";
                break;
            case "hzjzgcl":
                chineseName = "盒装酒专柜陈列";
                break;
            default:
                break;
        }
        return chineseName;
    }

    /**
     * 展示布局
     *
     * @param type
     */
    private void showTypeLayout(String type) {
        // Comparing from the literal side makes a null type fall through. An unknown or null type
        // attaches no sub-layout, so `contentLayout` stays empty.
        if ("adcl".equals(type)) {// 按店陈列
            this.showAdclLayout();
        } else if ("hzjzgcl".equals(type)) {// 盒装酒专柜陈列
            this.showHzjzgclLayout();
        } else if ("gpjcl".equals(type)) {// 光瓶酒陈列
            this.showGpjclLayout();
        } else if ("hzjcl".equals(type)) {// 盒装酒陈列
            this.showHzjclLayout();
        }
    }

    /**
     * These views belong to the shared layout used by both the "hzjcl" and "gpjcl" types; they are
     * rebound on each inflate.
     */
    TextView falxTextView;
    TextView gpjclCllxText;
    TextView gpjclClcpText;
    TextView gpjclPnfy;
    TextView gpjclClgs;
    TextView gpjclGyfy;
    TextView gpjclXlkh;
    TextView faje2TextView;

    @SuppressLint("InflateParams")
    private void showHzjclLayout() {
        // "hzjcl" reuses the gpjcl layout and binding. Inflating with a null parent drops the
        // root's layout params, which is why the InflateParams lint warning is suppressed.
        View contentView = getLayoutInflater().inflate(
                R.layout.fadj_gpjcl_detail_layout, null);

        bindGpjclViews(contentView);

        // Only the hzjcl branch overwrites this label; in the gpjcl branch it keeps whatever text
        // the layout defines.
        falxTextView.setText("盒装酒陈列");
        gpjclCllxText.setText(toHtml(String.format(
                "陈列类型：<font color='#999999'>%s</font>",
                valueOrUnknown(this.fadjDetail.getCllxName()))));
        gpjclClcpText.setText(toHtml(String.format(
                "陈列产品：<font color='#999999'>%s</font>",
                valueOrUnknown(this.fadjDetail.getClcp()))));
        gpjclPnfy.setText(toHtml(String.format(
                "瓶/年费用：<font color='#999999'>%s</font>",
                valueOrUnknown(this.fadjDetail.getPnfy()))));
        gpjclClgs.setText(toHtml(String.format(
                "陈列柜数：<font color='#999999'>%s</font>",
                valueOrUnknown(this.fadjDetail.getClgs()))));
        gpjclGyfy.setText(toHtml(String.format(
                "柜/月费用：<font color='#999999'>%s</font>",
                valueOrUnknown(this.fadjDetail.getGyfy()))));
        gpjclXlkh.setText(toHtml(String.format(
                "销量考核：<font color='#999999'>%s</font>",
                valueOrUnknown(this.fadjDetail.getXlkh()))));
        faje2TextView.setText(toHtml(String.format(
                "方案金额：<font color='#999999'>%s</font>",
                valueOrUnknown(this.fadjDetail.getFaje()))));

        // `contentLayout` is never cleared here, so each call appends another block.
        contentLayout.addView(contentView);

        // Status "0" leaves the result container untouched. Any other status, including null,
        // reveals it even if there are no result rows to add.
        if ("0".equals(fadjDetail.getZxzt())) {
            return;
        }

        resultLayout.setVisibility(View.VISIBLE);
    }

    @SuppressLint("InflateParams")
    private void showGpjclLayout() {
        // The same layout and bindings as `showHzjclLayout`, without overriding the type label.
        View contentView = getLayoutInflater().inflate(
                R.layout.fadj_gpjcl_detail_layout, null);

        bindGpjclViews(contentView);

        gpjclCllxText.setText(toHtml(String.format(
                "陈列类型：<font color='#999999'>%s</font>",
                valueOrUnknown(this.fadjDetail.getCllxName()))));
        gpjclClcpText.setText(toHtml(String.format(
                "陈列产品：<font color='#999999'>%s</font>",
                valueOrUnknown(this.fadjDetail.getClcp()))));
        gpjclPnfy.setText(toHtml(String.format(
                "瓶/年费用：<font color='#999999'>%s</font>",
                valueOrUnknown(this.fadjDetail.getPnfy()))));
        gpjclClgs.setText(toHtml(String.format(
                "陈列柜数：<font color='#999999'>%s</font>",
                valueOrUnknown(this.fadjDetail.getClgs()))));
        gpjclGyfy.setText(toHtml(String.format(
                "柜/月费用：<font color='#999999'>%s</font>",
                valueOrUnknown(this.fadjDetail.getGyfy()))));
        gpjclXlkh.setText(toHtml(String.format(
                "销量考核：<font color='#999999'>%s</font>",
                valueOrUnknown(this.fadjDetail.getXlkh()))));
        faje2TextView.setText(toHtml(String.format(
                "方案金额：<font color='#999999'>%s</font>",
                valueOrUnknown(this.fadjDetail.getFaje()))));

        contentLayout.addView(contentView);

        if ("0".equals(fadjDetail.getZxzt())) {
            return;
        }

        resultLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 盒装酒专柜陈列
     */
    TextView hzjzgclCllxText;
    TextView hzjzgclClcpText;
    TextView hzjzgclClgs;
    TextView hzjzgclGyfy;
    TextView hzjzgclXlkh;
    TextView hzjzgclFaje;

    @SuppressLint("InflateParams")
    private void showHzjzgclLayout() {
        // The hzjzgcl layout has no per-bottle yearly fee row, so only six values are filled.
        View contentView = getLayoutInflater().inflate(
                R.layout.fadj_hzjzgcl_detail_layout, null);

        bindHzjzgclViews(contentView);

        hzjzgclCllxText.setText(toHtml(String.format(
                "陈列类型：<font color='#999999'>%s</font>",
                valueOrUnknown(this.fadjDetail.getCllxName()))));
        hzjzgclClcpText.setText(toHtml(String.format(
                "陈列产品：<font color='#999999'>%s</font>",
                valueOrUnknown(this.fadjDetail.getClcp()))));
        hzjzgclClgs.setText(toHtml(String.format(
                "陈列柜数：<font color='#999999'>%s</font>",
                valueOrUnknown(this.fadjDetail.getClgs()))));
        hzjzgclGyfy.setText(toHtml(String.format(
                "柜/月费用：<font color='#999999'>%s</font>",
                valueOrUnknown(this.fadjDetail.getGyfy()))));
        hzjzgclXlkh.setText(toHtml(String.format(
                "销量考核：<font color='#999999'>%s</font>",
                valueOrUnknown(this.fadjDetail.getXlkh()))));
        hzjzgclFaje.setText(toHtml(String.format(
                "方案金额：<font color='#999999'>%s</font>",
                valueOrUnknown(this.fadjDetail.getFaje()))));

        contentLayout.addView(contentView);

        if ("0".equals(fadjDetail.getZxzt())) {
            return;
        }

        /**
         * 显示执行结果
         */
        resultLayout.setVisibility(View.VISIBLE);
    }

    private void showExecStatus(TextView zxztText, String zxzt) {
        // Status codes: "0" in progress, "1" complete, "2" partly executed; each code is compared
        // literally, so null falls to the last branch.
        if ("0".equals(zxzt)) {
        zxztText.setText(toHtml(String.format(
                "执行结果：<font color='#999999'>%s</font>",
                "执行中")));
    } else if ("1".equals(zxzt)) {
        // Only the completed state uses green #3fc04a; every other state keeps the grey value
        // colour.
        zxztText.setText(toHtml(String.format(
                "执行结果：<font color='#3fc04a'>%s</font>",
                      "执行完成")));
    } else if ("2".equals(zxzt)) {
        zxztText.setText(toHtml(String.format(
                "执行结果：<font color='#999999'>%s</font>",
                "部分执行")));
    } else {
        // Any other value, including null or an empty string, is shown as 未知状态.
        zxztText.setText(toHtml(String.format(
                "执行结果：<font color='#999999'>%s</font>",
                "未知状态")));
    }
	}

    private String valueOrUnknown(String value) {
        // `TextUtils.isEmpty` treats null and "" alike, so both become 未知; whitespace-only strings
        // pass through unchanged.
        if (TextUtils.isEmpty(value)) {
            return "未知";
        } else {
            return value;
        }
    }

    /**
     * 显示按店陈列
     */
    TextView adclCllxText;
    TextView adclClcpText;
    TextView adclClds;
    TextView adclDyfy;
    TextView adclXlkh;
    TextView adclFaje;

    @SuppressLint("InflateParams")
    private void showAdclLayout() {
        // The adcl layout counts stores and a per-store monthly fee instead of the cabinet figures
        // used by the other types.
        View contentView = getLayoutInflater().inflate(
                R.layout.fadj_adcl_detail_layout, null);

        bindAdclViews(contentView);

        adclCllxText.setText(toHtml(String.format(
                "陈列类型：<font color='#999999'>%s</font>",
                valueOrUnknown(this.fadjDetail.getCllxName()))));
        adclClcpText.setText(toHtml(String.format(
                "陈列产品：<font color='#999999'>%s</font>",
                valueOrUnknown(this.fadjDetail.getClcp()))));
        adclClds.setText(toHtml(String.format(
                "陈列店数：<font color='#999999'>%s</font>",
                valueOrUnknown(this.fadjDetail.getClds()))));
        adclDyfy.setText(toHtml(String.format(
                "店/月费用：<font color='#999999'>%s</font>",
                valueOrUnknown(this.fadjDetail.getDyfy()))));
        adclXlkh.setText(toHtml(String.format(
                "销量考核：<font color='#999999'>%s</font>",
                valueOrUnknown(this.fadjDetail.getXlkh()))));
        adclFaje.setText(toHtml(String.format(
                "方案金额：<font color='#999999'>%s</font>",
                valueOrUnknown(this.fadjDetail.getFaje()))));

        contentLayout.addView(contentView);

        if ("0".equals(fadjDetail.getZxzt())) {
            return;
        }

        // 显示执行结果
        resultLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 显示已执行的结果
     *
     * @param type 方案类型
     */
    @SuppressLint("InflateParams")
    private void showExecResults(String type) {
        List<FadjDetail.Data> fazxData = fadjDetail.getFazxData();
        // This is the same "0" gate as in the layout methods, so no rows are added while the plan
        // is still in progress.
        if ("0".equals(fadjDetail.getZxzt())) {
            return;
        }

        // A null or empty list returns before this method sets the container visible, though a
        // type layout may already have revealed it.
        if (fazxData == null || fazxData.isEmpty()) {
            return;
        }

        resultLayout.setVisibility(View.VISIBLE);
        // 已执行
        for (FadjDetail.Data data : fazxData) {

            // A fresh row is inflated for each result, so rows never share views; the lookups
            // below search only this row.
            View view = getLayoutInflater().inflate(
                    R.layout.fangan_zhixing_jieguo_layout, null);
            TextView zxsjgText = (TextView) view.findViewById(R.id.tv_zxsjg);
            TextView scsjText = (TextView) view.findViewById(R.id.tv_scsj);
            TextView zxfajeText = (TextView) view.findViewById(R.id.tv_zxfaje);
            TextView zxcldsText = (TextView) view.findViewById(R.id.tv_zxclds);
            TextView zxclgsText = (TextView) view.findViewById(R.id.tv_zxclgs);
            TextView zxclpsText = (TextView) view.findViewById(R.id.tv_zxclps);

            // The heading is the entry's `getZxnyShow` value followed by 执行结果; it is set for every
            // row, whatever the type.
            zxsjgText.setText(String.format("%s执行结果", data.getZxnyShow()));
            // Each type shows a different subset. "adcl" shows the store count and hides the
            // cabinet and bottle rows; "hzjzgcl" shows cabinets and hides bottles and stores;
            // "gpjcl" and "hzjcl" show cabinets and bottles and hide stores. For an unknown type,
            // the row is still added with only its heading set.
            if ("adcl".equals(type)) {// 按店陈列
                scsjText.setText(toHtml(String.format(
                        "结果生成时间：<font color='#999999'>%s</font>",
                        valueOrUnknown(data.getZxsj()))));
                zxfajeText.setText(toHtml(String.format(
                        "执行总金额：<font color='#999999'>%s</font>",
                        valueOrUnknown(data.getZx_faje()))));
                zxcldsText.setText(toHtml(String.format(
                        "执行陈列店数：<font color='#999999'>%s</font>",
                        valueOrUnknown(data.getZx_clds()))));
                // GONE, rather than INVISIBLE, removes the unused rows from the layout, so no
                // blank space remains.
                zxclgsText.setVisibility(View.GONE);
                zxclpsText.setVisibility(View.GONE);
            } else if ("hzjzgcl".equals(type)) {// 盒装酒专柜陈列
                scsjText.setText(toHtml(String.format(
                        "结果生成时间：<font color='#999999'>%s</font>",
                        valueOrUnknown(data.getZxsj()))));
                zxfajeText.setText(toHtml(String.format(
                        "执行方案金额：<font color='#999999'>%s</font>",
                        valueOrUnknown(data.getZx_faje()))));
                zxclgsText.setText(toHtml(String.format(
                        "执行陈列柜数：<font color='#999999'>%s</font>",
                        valueOrUnknown(data.getZx_clgs()))));
                zxclpsText.setVisibility(View.GONE);
                zxcldsText.setVisibility(View.GONE);
            } else if ("gpjcl".equals(type)) {// 光瓶酒陈列
                scsjText.setText(toHtml(String.format(
                        "结果生成时间：<font color='#999999'>%s</font>",
                        valueOrUnknown(data.getZxsj()))));
                zxfajeText.setText(toHtml(String.format(
                        "执行方案金额：<font color='#999999'>%s</font>",
                        valueOrUnknown(data.getZx_faje()))));
                zxclgsText.setText(toHtml(String.format(
                        "执行陈列柜数：<font color='#999999'>%s</font>",
                        valueOrUnknown(fadjDetail.getClgs()))));
                zxclpsText.setText(toHtml(String.format(
                        "执行陈列瓶数：<font color='#999999'>%s</font>",
                        valueOrUnknown(data.getZx_clps()))));
                zxcldsText.setVisibility(View.GONE);
            } else if ("hzjcl".equals(type)) {// 盒装酒陈列
                scsjText.setText(toHtml(String.format(
                        "结果生成时间：<font color='#999999'>%s</font>",
                        valueOrUnknown(data.getZxsj()))));
                zxfajeText.setText(toHtml(String.format(
                        "执行方案金额：<font color='#999999'>%s</font>",
                        valueOrUnknown(data.getZx_faje()))));
                zxclgsText.setText(toHtml(String.format(
                        "执行陈列柜数：<font color='#999999'>%s</font>",
                        valueOrUnknown(fadjDetail.getClgs()))));
                zxclpsText.setText(toHtml(String.format(
                        "执行陈列瓶数：<font color='#999999'>%s</font>",
                        valueOrUnknown(data.getZx_clps()))));

                zxcldsText.setVisibility(View.GONE);
            }
            // Rows are appended in list order under any content already in `resultLayout`.
            resultLayout.addView(view);// 已执行生成的新布局
        }
    }

    /**
     * Looking up within `contentView` rather than the activity ties each field to the sub-layout
     * just inflated.
     */
    private void bindAdclViews(View contentView) {
        adclCllxText = (TextView) contentView.findViewById(R.id.tv_cllx);
        adclClcpText = (TextView) contentView.findViewById(R.id.tv_clcp);
        adclClds = (TextView) contentView.findViewById(R.id.tv_clds);
        adclDyfy = (TextView) contentView.findViewById(R.id.tv_dyfy);
        adclXlkh = (TextView) contentView.findViewById(R.id.tv_xlkh);
        adclFaje = (TextView) contentView.findViewById(R.id.tv_faje);
    }

    private void bindHzjzgclViews(View contentView) {
        hzjzgclCllxText = (TextView) contentView.findViewById(R.id.tv_cllx);
        hzjzgclClcpText = (TextView) contentView.findViewById(R.id.tv_clcp);
        hzjzgclClgs = (TextView) contentView.findViewById(R.id.tv_clgs);
        hzjzgclGyfy = (TextView) contentView.findViewById(R.id.tv_gyfy);
        hzjzgclXlkh = (TextView) contentView.findViewById(R.id.tv_xlkh);
        hzjzgclFaje = (TextView) contentView.findViewById(R.id.tv_faje);
    }

    private void bindGpjclViews(View contentView) {
        // `tv_falx` is also the header type label's id in the activity. Searching inside
        // `contentView` picks the sub-layout's own copy, not the header one.
        falxTextView = (TextView) contentView.findViewById(R.id.tv_falx);
        gpjclCllxText = (TextView) contentView.findViewById(R.id.tv_cllx);
        gpjclClcpText = (TextView) contentView.findViewById(R.id.tv_clcp);
        gpjclPnfy = (TextView) contentView.findViewById(R.id.tv_pnfy);
        gpjclClgs = (TextView) contentView.findViewById(R.id.tv_clgs);
        gpjclGyfy = (TextView) contentView.findViewById(R.id.tv_gyfy);
        gpjclXlkh = (TextView) contentView.findViewById(R.id.tv_xlkh);
        faje2TextView = (TextView) contentView.findViewById(R.id.tv_faje);
    }

}
