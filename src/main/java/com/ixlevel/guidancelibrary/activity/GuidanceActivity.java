/*
 * Shows a full-screen, swipeable run of five guide images, with a row of circle indicators kept in
 * step with the pager. The fragment list is built once per activity instance and feeds both the
 * pager adapter and the number of circles. Tapping a circle moves the pager, and swiping the pager
 * moves the highlighted circle. The back key is swallowed, so the start button on the last page is
 * the only way out this code offers.
 */
package com.ixlevel.guidancelibrary.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ixlevel.chat.adapter.FragmentListAdapter;
import com.ixlevel.guidancelibrary.R;
import com.ixlevel.guidancelibrary.ScaleCircleNavigator;
import com.ixlevel.guidancelibrary.base.BaseActivity;

import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

public class GuidanceActivity extends BaseActivity{

    private MagicIndicator magicIndicator;
    private ViewPager viewPager;

    /**
     * Only the fifth page gets true, so only it shows the start button.
     */
    private List<Fragment> fragments = Arrays.asList(
            GuidanceFragment.newInstance(R.mipmap.guidance1,false),
            GuidanceFragment.newInstance(R.mipmap.guidance2,false),
            GuidanceFragment.newInstance(R.mipmap.guidance3,false),
            GuidanceFragment.newInstance(R.mipmap.guidance4,false),
            GuidanceFragment.newInstance(R.mipmap.guidance5,true));

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Both window calls come before setContentView, because requestWindowFeature fails once
        // content has been set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.guidance_layout);
        // initViews must run first: initNavigator reads the viewPager and magicIndicator fields it
        // assigns.
        initViews();
        initNavigator();
    }

    private void initViews(){
        viewPager = findViewById(R.id.view_pager);
        magicIndicator = findViewById(R.id.magic_indicator);

        viewPager.setAdapter(new FragmentListAdapter(getSupportFragmentManager(),fragments));
    }

    private void initNavigator(){
        ScaleCircleNavigator scaleCircleNavigator = new ScaleCircleNavigator(this);
        // The count comes from the list size, so with five pages there are five circles, and
        // adding a page keeps them matched.
        scaleCircleNavigator.setCircleCount(fragments.size());
        scaleCircleNavigator.setNormalCircleColor(Color.parseColor("#dedede"));
        scaleCircleNavigator.setSelectedCircleColor(Color.parseColor("#6c7a80"));
        scaleCircleNavigator.setCircleClickListener(new ScaleCircleNavigator.CircleClickListener() {
            @Override
            public void onCircleClick(int index) {
                // A tap on circle index 2 shows the third page.
                viewPager.setCurrentItem(index);
            }
        });
        magicIndicator.setNavigator(scaleCircleNavigator);
        // Binding makes the indicator follow the pager's scroll and page changes.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // the back key cannot leave the guidance screen
        if(keyCode==KeyEvent.KEYCODE_BACK){
            // Returning true consumes the back press, so the activity is not finished by it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
