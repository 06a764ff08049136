/*
 * Grows a zero-height header by the finger's vertical movement while the list sits at its top, and
 * arms the footer when its row is showing and the finger moves up. onTouchEvent keeps the previous
 * raw Y in mLastY, feeds scaled moves to updateHeaderHeight on ACTION_MOVE, and on release decides
 * whether to enter the refreshing state or start loading more. mPullRefreshing and mPullLoading
 * stay set until the owner calls stopRefresh or stopLoadMore, and while set they block a second
 * onRefresh or onLoadMore. The footer is added in setAdapter, so that call must come before the
 * footer can show.
 */
package com.ixlevel.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with pull-down refresh and load-more at the bottom. Pulling the header down past its
 * height and releasing calls onRefresh; pulling up at the end, or tapping the footer, calls
 * onLoadMore. The caller ends each with stopRefresh / stopLoadMore.
 */
public class XListView extends ListView {
    /**
     * Finger travel is divided by this before it grows the header, so a 90 px drag opens it by 50
     * px.
     */
    private final static float OFFSET_RADIO = 1.8f;
    /**
     * Only a fifth of it is used: an upward move of more than 10 px within one ACTION_MOVE event
     * arms load-more.
     */
    private final static int PULL_LOAD_MORE_DELTA = 50;

    /**
     * -1 means no finger position is tracked; it is reset on every action other than ACTION_DOWN
     * and ACTION_MOVE.
     */
    private float mLastY = -1;
    private IXListViewListener mListViewListener;

    private LinearLayout mHeaderView;
    private LinearLayout mHeaderContent;
    private TextView mHeaderHintView;
    private TextView mHeaderTimeView;
    /**
     * Full height of the header content, 60 dp; pulling the header past it switches the hint and,
     * on release, starts a refresh.
     */
    private int mHeaderViewHeight;
    private boolean mEnablePullRefresh = true;
    /**
     * True from the release that calls onRefresh until stopRefresh; while true the header is held
     * open at mHeaderViewHeight.
     */
    private boolean mPullRefreshing = false;

    private LinearLayout mFooterView;
    private TextView mFooterHintView;
    private boolean mEnablePullLoad;
    /**
     * True from startLoadMore until stopLoadMore or setPullLoadEnable(true), and while true it
     * blocks further onLoadMore calls.
     */
    private boolean mPullLoading;
    private boolean mIsFooterReady = false;

    public XListView(Context context) {
        super(context);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWithContext(context);
    }

    private void initWithContext(Context context) {
        // 10 dp in pixels; at density 2 this is 20 px, giving a 120 px header and 20 px footer
        // padding.
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        mHeaderViewHeight = pad * 6;

        mHeaderView = new LinearLayout(context);
        // Bottom gravity pins the fixed-height content to the header's lower edge, so it is
        // revealed from the bottom as the header grows.
        mHeaderView.setGravity(Gravity.BOTTOM);
        mHeaderContent = new LinearLayout(context);
        mHeaderContent.setOrientation(LinearLayout.VERTICAL);
        mHeaderContent.setGravity(Gravity.CENTER);
        mHeaderHintView = newText(context, "下拉刷新");
        mHeaderTimeView = newText(context, "");
        mHeaderContent.addView(mHeaderHintView);
        mHeaderContent.addView(mHeaderTimeView);
        mHeaderView.addView(mHeaderContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mHeaderViewHeight));
        // The header starts collapsed at height 0; setHeaderHeight later casts these params back
        // to AbsListView.LayoutParams.
        mHeaderView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
        // Added as a row that cannot be selected and carries no data object.
        addHeaderView(mHeaderView, null, false);

        mFooterView = new LinearLayout(context);
        mFooterView.setGravity(Gravity.CENTER);
        mFooterHintView = newText(context, "查看更多");
        mFooterHintView.setPadding(pad, pad, pad, pad);
        mFooterView.addView(mFooterHintView);
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        // The footer starts hidden and unclickable until a caller enables load-more.
        setPullLoadEnable(false);
    }

    private TextView newText(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.GRAY);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer goes last, and only once.
        if (!mIsFooterReady) {
            mIsFooterReady = true;
            // Added before super.setAdapter so the list wraps the new adapter together with the
            // footer.
            addFooterView(mFooterView, null, false);
        }
        super.setAdapter(adapter);
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        // Disabling collapses any header that is showing.
        if (!enable) {
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        if (!mEnablePullLoad) {
            mFooterHintView.setVisibility(View.GONE);
            mFooterView.setClickable(false);
        } else {
            // Enabling also clears a pending load, so the footer shows its idle hint and accepts
            // taps again.
            mPullLoading = false;
            mFooterHintView.setVisibility(View.VISIBLE);
            mFooterHintView.setText("查看更多");
            mFooterView.setClickable(true);
        }
    }

    public void stopRefresh() {
        // Does nothing unless a refresh is running, so extra calls have no effect.
        if (mPullRefreshing) {
            mPullRefreshing = false;
            mHeaderHintView.setText("下拉刷新");
            setHeaderHeight(0);
        }
    }

    public void stopLoadMore() {
        // Does nothing unless a load is running, so extra calls have no effect.
        if (mPullLoading) {
            mPullLoading = false;
            mFooterHintView.setText("查看更多");
        }
    }

    public void setRefreshTime(String time) {
        mHeaderTimeView.setText("最后更新：" + time);
    }

    public void setXListViewListener(IXListViewListener l) {
        mListViewListener = l;
    }

    private int getHeaderHeight() {
        // 0 when the header has no layout params yet.
        return mHeaderView.getLayoutParams() == null ? 0 : mHeaderView.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        AbsListView.LayoutParams lp = (AbsListView.LayoutParams) mHeaderView.getLayoutParams();
        // Negative heights from upward drags clamp to 0.
        lp.height = Math.max(0, height);
        mHeaderView.setLayoutParams(lp);
    }

    private void updateHeaderHeight(float delta) {
        // Adds the scaled move to the current height; a negative delta shrinks the header.
        setHeaderHeight((int) delta + getHeaderHeight());
        // The hint is left alone while a refresh runs or pull-refresh is off.
        if (mEnablePullRefresh && !mPullRefreshing) {
            mHeaderHintView.setText(getHeaderHeight() > mHeaderViewHeight ? "松开刷新数据" : "下拉刷新");
        }
        // Keeps the list scrolled to the header while it resizes.
        setSelection(0);
    }

    private void startLoadMore() {
        // Ignores taps and pulls while load-more is off or a load is already running.
        if (!mEnablePullLoad || mPullLoading) {
            return;
        }
        mPullLoading = true;
        mFooterHintView.setText("正在加载...");
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Covers a gesture whose ACTION_DOWN never reached this view, so the first move does not
        // jump by the whole raw Y.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger has moved down since the last event.
                final float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // At the top, an open header follows the finger both ways, while a closed one only
                // opens on a downward move.
                if (mEnablePullRefresh && getFirstVisiblePosition() == 0
                        && (getHeaderHeight() > 0 || deltaY > 0)) {
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                } else if (getLastVisiblePosition() == getCount() - 1 && deltaY < -PULL_LOAD_MORE_DELTA / 5f
                        && mEnablePullLoad && !mPullLoading) {
                    mFooterHintView.setText("松开载入更多");
                    // The tag marks the footer as armed, to be acted on at release.
                    mFooterView.setTag(Boolean.TRUE);
                }
                break;
            // ACTION_UP, ACTION_CANCEL and any other action end tracking.
            default:
                mLastY = -1;
                if (getFirstVisiblePosition() == 0 && getHeaderHeight() > 0) {
                    // With a 120 px threshold: released at 130 px this calls onRefresh and the
                    // header snaps back to 120; released at 80 px it collapses to 0.
                    if (mEnablePullRefresh && !mPullRefreshing && getHeaderHeight() > mHeaderViewHeight) {
                        mPullRefreshing = true;
                        mHeaderHintView.setText("正在加载...");
                        if (mListViewListener != null) {
                            mListViewListener.onRefresh();
                        }
                    }
                    // While any refresh is running the header snaps to full height; otherwise it
                    // closes.
                    setHeaderHeight(mPullRefreshing ? mHeaderViewHeight : 0);
                } else if (Boolean.TRUE.equals(mFooterView.getTag())) {
                    mFooterView.setTag(null);
                    startLoadMore();
                }
                break;
        }
        // The event always goes on to ListView, so normal scrolling and item taps still work.
        return super.onTouchEvent(ev);
    }

    /**
     * Implements this interface to get refresh / load-more events.
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
