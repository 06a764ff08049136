/*
 * Shows a centred consent popup and wires its two buttons and a rich-text notice. initPopupContent
 * finds the views and attaches click handlers that forward to listeners given through the two
 * setters, so those setters must be called before a tap to have any effect. onCreate builds the
 * notice text with two tappable links. Tapping a link calls back into onClickText, which opens
 * CzscActivity with a page address and a title chosen by which link key came back.
 */
package com.ixlevel.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixlevel.activity.CzscActivity;
import com.ixlevel.jiuheproject.R;
import com.lxj.xpopup.core.CenterPopupView;

import xin.lsxjh.baselibrary.view.ITextListener;
import xin.lsxjh.baselibrary.view.SpannableText;

public class PrivacyPopupView extends CenterPopupView implements ITextListener {

    /**
     * Link keys handed to SpannableText and compared in onClickText to tell which link was tapped;
     * they are keys, not page addresses.
     */
    private String url1 = "Protocol";
    private String url2 = "privacy_policy";
    private Button btn_confir;
    private Button btn_quit;
    private TextView tv_content;
    private View.OnClickListener confirClickListener;
    private View.OnClickListener quitClickListener;
    private TextView title_tv;

    public PrivacyPopupView(@NonNull Context context) {
        super(context);
    }

    public void setConfirClickListener(OnClickListener confirClickListener) {
        this.confirClickListener = confirClickListener;
    }

    public void setQuitClickListener(OnClickListener quitClickListener) {
        this.quitClickListener = quitClickListener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.privacy_popup_layout;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        title_tv = findViewById(R.id.title_tv);
        // The content text view's id comes from the base library's resources, not this app's.
        tv_content = findViewById(xin.lsxjh.baselibrary.R.id.tv_content);
        btn_confir = findViewById(R.id.btn_confir);
        btn_quit = findViewById(R.id.btn_quit);
        // setFlags replaces every paint flag already on the title with underline alone.
        title_tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        btn_confir.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before the caller's listener runs, whether or not one was
                // set.
                dismiss();
                if (confirClickListener != null) {
                    confirClickListener.onClick(v);
                }
            }
        });

        btn_quit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike confirm, quit does not dismiss the popup here; closing it is left to the
                // supplied listener.
                if (quitClickListener != null) {
                    quitClickListener.onClick(v);
                }
            }
        });
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initSpannableText();
    }

    /**
     * 富文本
     */
    private void initSpannableText() {
        SpannableText spannableText = new SpannableText(
                getContext(), this
        );
        // The two bracketed titles occur in the sentence and are passed in the same order as url1
        // and url2.
        spannableText.setParam(
                "本应用尊重并保护所有用户的个人隐私权。为了给您提供更准确、更有个性化的服务，本应用会按照隐私政策的规定使用和披露您的个人信息。可阅读 《用户协议》 和 《隐私政策》。",
                "《用户协议》", "《隐私政策》", url1, url2);
        spannableText.setTextView(tv_content);
    }

    @Override
    public void onClickText(String url) {
        Intent intent = new Intent(getContext(), CzscActivity.class);
        // Only an exact match with url1 picks the user agreement; any other key, including url2,
        // falls through to the privacy policy page.
        if (url.equals(url1)) {
            intent.putExtra("url", "http://www.oa-portal.example/OA/Protocol.htm");
            intent.putExtra("title", "用户协议");
        } else {
            intent.putExtra("url", "http://www.oa-portal.example/oa/Platform/App/privacy_policy.html");
            intent.putExtra("title", "隐私政策");

        }
        getContext().startActivity(intent);
    }
}
