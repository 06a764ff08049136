/*
 * Looks up a layout's contents area, its edit text, image and btn_qianziyijian view, and its
 * button area with two buttons, once in the constructor. It then exposes them through getters so
 * callers avoid repeated findViewById calls.
 */
package com.ixlevel.work.shichangfangan.bean;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlevel.jiuheproject.R;

/**
 * 审批详情内容布局对应的holder
 */
public class QianziContentLayoutHolder {
    private LinearLayout llContents;
    private LinearLayout llBtns;
    private Button btnBohui,btnTongyi;
    private TextView btnQianziyijian;
    private EditText contentEt;
    private ImageView image;

    /**
     * The view must contain ll_contents and ll_btns, and the child lookups search only inside
     * those containers. A child moved outside its container leaves its field null, and a missing
     * container makes the next lookup throw NullPointerException.
     */
    public QianziContentLayoutHolder(View view) {
       llContents = (LinearLayout)view.findViewById(R.id.ll_contents);
        contentEt = (EditText)llContents.findViewById(R.id.content_et);
        // This id comes from the com.hyphenate.easeui R class rather than the app's R, so the
        // layout must use that library id for its image.
        image = (ImageView)llContents.findViewById(com.hyphenate.easeui.R.id.image);
        // Cast to TextView, not Button, so the layout element may be any TextView, a Button
        // included since Button extends TextView.
        btnQianziyijian =(TextView)llContents. findViewById(R.id.btn_qianziyijian);

        llBtns = (LinearLayout)view.findViewById(R.id.ll_btns);
         btnTongyi =(Button) llBtns.findViewById(R.id.btn_tongyi);
         btnBohui =(Button) llBtns.findViewById(R.id.btn_bohui);
    }



    public LinearLayout getLlContents() {
        return llContents;
    }






    public LinearLayout getLlBtns() {
        return llBtns;
    }







    public Button getBtnBohui() {
        return btnBohui;
    }



    public TextView getBtnQianziyijian() {
        return btnQianziyijian;
    }



    public Button getBtnTongyi() {
        return btnTongyi;
    }


    public EditText getContentEt() {
        return contentEt;
    }

    public ImageView getImage() {
        return image;
    }
}
