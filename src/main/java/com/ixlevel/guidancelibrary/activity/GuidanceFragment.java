/*
 * One guide page: an image, plus a start button shown only when asked. newInstance packs the image
 * resource and button flag into the arguments bundle, onCreate copies them into fields, and
 * onViewCreated finds the views, attaches the click listener and applies the fields, in that
 * order, since the later two steps use the views the first one finds.
 */
package com.ixlevel.guidancelibrary.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.ixlevel.guidancelibrary.R;
import com.ixlevel.guidancelibrary.base.BaseFragment;

public class GuidanceFragment extends BaseFragment{

    private boolean showButton = false;
    private int resId;

    private ImageView imageView;
    private Button startButton;

    /**
     * The keys "resid" and "showBtn" must match the ones read back in onCreate.
     */
    public static GuidanceFragment newInstance(int resId,boolean showButton){
        GuidanceFragment guidanceFragment = new GuidanceFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("resid",resId);
        bundle.putBoolean("showBtn",showButton);
        guidanceFragment.setArguments(bundle);
        return guidanceFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if(bundle!=null){
            // A missing key falls back to guidance1 and a hidden button; with no bundle at all,
            // the fields keep 0 and false.
            resId = bundle.getInt("resid",R.mipmap.guidance1);
            showButton = bundle.getBoolean("showBtn",false);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.guidance_fragment_layout,null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getView() here returns the same view that onCreateView returned.
        initViews(getView());
        setListeners();
        updateViews();
    }

    protected void initViews(View view) {
        imageView = view.findViewById(R.id.image);
        startButton = view.findViewById(R.id.btn_start);
    }

    protected void setListeners(){
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // RESULT_OK tells the launching activity that the guide was completed; the button
                // sits on the last page.
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        });
    }

    protected void updateViews() {
        imageView.setImageResource(resId);
        if(showButton){
            startButton.setVisibility(View.VISIBLE);
        }else{
            // GONE rather than INVISIBLE, so the hidden button takes no layout space.
            startButton.setVisibility(View.GONE);
        }
    }
}
