/*
 * Shows a full-screen, swipeable pager of images whose paths arrive in the launching Intent's
 * "imgs" list, with one PhotoDetailFragment per entry. onCreate reads the extras, sizes the
 * adapter to the list and jumps to the page given by "extra_image". The inner adapter reads the
 * activity's imageUrls, isLocal and isChat fields each time the pager builds a page, so it sees
 * their values at page-creation time rather than when the adapter was constructed. onClick toggles
 * the low-profile system UI flag on the pager.
 */
package com.ixlevel.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixlevel.jiuheproject.R;

import java.util.List;

public class ImageDetailActivity extends FragmentActivity implements View.OnClickListener {
    private ViewPager mPager;
    private ImagePagerAdapter mAdapter;
    private List<String> imageUrls;
    private boolean isLocal = false;

    private boolean isChat = false;

    @Override
    @TargetApi(11)
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_detail_pager);
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);

        int screenHeight = dm.heightPixels;
        int screenWidth = dm.widthPixels;

        // 获取传递过来的参数
        Intent intent = getIntent();
        imageUrls = intent.getStringArrayListExtra("imgs");
        isChat = intent.getBooleanExtra("isChat", false);
        // Without the "imgs" extra the method returns before the pager is wired, leaving mAdapter
        // and mPager null and the layout empty.
        if (imageUrls == null) {
            return;
        }
        mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), imageUrls.size()); // 构建adapter
        mPager = (ViewPager) findViewById(xin.lsxjh.baselibrary.R.id.pager); // 设置ViewPager
        mPager.setAdapter(mAdapter); // 为viewpager添加adapter
        mPager.setPageMargin((int) getResources().getDimension(R.dimen.image_detail_pager_margin)); // 设置页之间的空隙
        // Keeps two pages on each side of the current one attached; pages farther away are
        // destroyed by the state adapter and rebuilt through getItem.
        mPager.setOffscreenPageLimit(2); // 设置缓存个数

        // 全屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // 得到传递过来的图片index
        int pagerPosition = getIntent().getIntExtra("extra_image", -1);

        isLocal = intent.getBooleanExtra("isLocal", false);
        // -1 is the default when "extra_image" is absent; the pager then stays on page 0.
        if (pagerPosition != -1) {
            mPager.setCurrentItem(pagerPosition); // 设置当前位置
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @TargetApi(14)
    @Override
    public void onClick(View v) {
        // Two-state toggle: if the low-profile bit is set the UI is restored to visible, otherwise
        // it is dimmed.
        final int vis = mPager.getSystemUiVisibility();
        if ((vis & View.SYSTEM_UI_FLAG_LOW_PROFILE) != 0) {
            mPager.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        } else {
            mPager.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        }
    }

    /**
     * ViewPager 的 adapter
     */
    private class ImagePagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Page count captured once from imageUrls.size() in onCreate.
         */
        private final int mSize;

        public ImagePagerAdapter(FragmentManager fm, int size) {
            super(fm);
            mSize = size;
        }

        @Override
        public int getCount() {
            return mSize;
        }

        @Override
        public Fragment getItem(int position) {
            PhotoDetailFragment mFragment;
            if (isLocal) {
                mFragment = PhotoDetailFragment.newInstance(imageUrls.get(position), isLocal);
            } else if (isChat) {
                mFragment = PhotoDetailFragment.newInstance(imageUrls.get(position), isLocal);
            }
            else{
                mFragment = PhotoDetailFragment.newInstance("http://app.example:8089"+imageUrls.get(position), isLocal);
            }

            return mFragment;
        }
    }
}
