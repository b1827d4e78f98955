/*
 * Wraps its first child, a scrolling view, and adds a spinner strip at its top and another at its
 * bottom. onInterceptTouchEvent watches each drag. A drag past the touch slop downward, with the
 * child at its top, shows the top strip and takes the gesture; onTouchEvent then starts the
 * refresh when the finger lifts. A drag past the slop upward, with the child at its end, starts
 * load-more at once and leaves the gesture to the child. isRefreshing and isLoadMoreing block new
 * pulls until the owner calls finishRefresh or finishRefreshLoadMore.
 */
package com.ralnebex.lovestar.widget.materialrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

/**
 * Wraps one scrolling view (its first child): pulling down at its top refreshes, pulling up at
 * its end (or autoRefreshLoadMore) loads more. Spinners show while either runs; the owner ends
 * them with finishRefresh and finishRefreshLoadMore.
 */
public class MaterialRefreshLayout extends FrameLayout {
    /**
     * Set the first time ensureViews runs while a child exists, and never replaced after that.
     */
    protected View mChildView;
    protected MaterialHeaderView mMaterialHeaderView;
    /** Other header style; this layout does not create one. */
    protected MaterialHeaderView mSunLayout;
    protected MaterialHeaderView mMaterialFooterView;
    /**
     * The y of ACTION_DOWN; both the slop test and the slide in onTouchEvent measure from it.
     */
    protected float mTouchY;
    protected float mCurrentY;
    protected boolean isRefresh = true;
    protected boolean isLoadMore = true;
    /**
     * True from saveLoadMoreLogic until finishRefreshLoadMore. While it is true,
     * autoRefreshLoadMore does nothing and the interceptor passes every touch through.
     */
    protected boolean isLoadMoreing;
    /**
     * Set on the finger lift that follows a shown top strip, and cleared by finishRefresh.
     */
    private boolean isRefreshing;
    private boolean isOverLay = true;
    /**
     * The smallest finger travel, in pixels, that counts as a drag rather than a tap.
     */
    private final int touchSlop;
    private MaterialRefreshListener refreshListener;

    public MaterialRefreshLayout(Context context) {
        this(context, null);
    }

    public MaterialRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // onFinishInflate only runs for layouts inflated from XML, so onAttachedToWindow repeats
        // the call for layouts built in code.
        ensureViews();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ensureViews();
    }

    private void ensureViews() {
        // In the inflated case the content is still the only child here, because the strips are
        // added after this check.
        if (mChildView == null && getChildCount() > 0) {
            mChildView = getChildAt(0);
        }
        // The null check means the strips are created and added once, however often this method
        // runs.
        if (mMaterialHeaderView == null) {
            mMaterialHeaderView = new MaterialHeaderView(getContext());
            mMaterialHeaderView.setVisibility(GONE);
            addView(mMaterialHeaderView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
            mMaterialFooterView = new MaterialHeaderView(getContext());
            mMaterialFooterView.setVisibility(GONE);
            addView(mMaterialFooterView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
    }

    public void setMaterialRefreshListener(MaterialRefreshListener listener) {
        refreshListener = listener;
    }

    /** Whether pulling down refreshes. */
    public void setRefresh(boolean refresh) {
        isRefresh = refresh;
    }

    /** Whether pulling up loads more. */
    public void setLoadMore(boolean loadMore) {
        isLoadMore = loadMore;
    }

    /** Whether the content slides with the pull (false) or the spinner lies over it (true). */
    public void setIsOverLay(boolean isOverLay) {
        this.isOverLay = isOverLay;
    }

    public void setWaveColor(int color) {
        // Creating the strips first lets a colour be set before the layout is inflated or
        // attached.
        ensureViews();
        mMaterialHeaderView.setProgressColor(color);
        mMaterialFooterView.setProgressColor(color);
    }

    public boolean canChildScrollUp() {
        // Direction -1 asks whether the child can still scroll toward its top; false means a
        // pull-down may start a refresh.
        return mChildView != null && ViewCompat.canScrollVertically(mChildView, -1);
    }

    public boolean canChildScrollDown() {
        return mChildView != null && ViewCompat.canScrollVertically(mChildView, 1);
    }

    /** Loads more now, as if the user had pulled up at the end. */
    public void autoRefreshLoadMore() {
        if (isLoadMore && !isLoadMoreing) {
            saveLoadMoreLogic();
        }
    }

    protected void saveLoadMoreLogic() {
        ensureViews();
        isLoadMoreing = true;
        mMaterialFooterView.onBegin(this);
        if (refreshListener != null) {
            refreshListener.onRefreshLoadMore(this);
        }
    }

    public void finishRefreshLoadMore() {
        isLoadMoreing = false;
        if (mMaterialFooterView != null) {
            mMaterialFooterView.setVisibility(GONE);
        }
    }

    public void finishRefresh() {
        isRefreshing = false;
        if (mMaterialHeaderView != null) {
            mMaterialHeaderView.setVisibility(GONE);
        }
        if (mChildView != null) {
            mChildView.setTranslationY(0f);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While either job runs, the gesture goes to the child untouched, so a second refresh or
        // load cannot start.
        if (isRefreshing || isLoadMoreing) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchY = ev.getY();
                mCurrentY = mTouchY;
                break;
            case MotionEvent.ACTION_MOVE:
                // Measured from the DOWN position, not from the previous move, so a slow drag
                // still passes the slop. Example: slop 16 px, DOWN at y 100 and MOVE at y 120 give
                // dy 20, which starts the pull if the child is at its top.
                float dy = ev.getY() - mTouchY;
                if (dy > touchSlop && isRefresh && !canChildScrollUp()) {
                    ensureViews();
                    mMaterialHeaderView.onBegin(this);
                    // Returning true takes the rest of the gesture from the child, so the
                    // following moves arrive in onTouchEvent.
                    return true;
                }
                if (dy < -touchSlop && isLoadMore && !canChildScrollDown()) {
                    // Load-more does not intercept: it starts here and the child keeps scrolling.
                    saveLoadMoreLogic();
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                mCurrentY = event.getY();
                if (!isOverLay && mChildView != null) {
                    // The child moves by half the finger travel and never above its rest position.
                    // Example: DOWN at 100 and now at 180 move the child down 40 px. finishRefresh
                    // puts it back to 0.
                    mChildView.setTranslationY(Math.max(0f, (mCurrentY - mTouchY) / 2f));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Any release while the top strip shows starts the refresh. The isRefreshing check
                // limits each pull to one onRefresh call.
                if (mMaterialHeaderView != null && mMaterialHeaderView.getVisibility() == VISIBLE && !isRefreshing) {
                    isRefreshing = true;
                    if (refreshListener != null) {
                        refreshListener.onRefresh(this);
                    }
                }
                return true;
            // Returning true for every action keeps this view receiving the gesture.
            default:
                return true;
        }
    }
}
