/*
 * A ListView with elastic over-scroll. A PaddingView header and footer change height while
 * dragging, then animate back with a Scroller. The list registers itself as its own scroll
 * listener, records the total item count, and forwards every callback to the listener the caller
 * set. While the finger is on the last item, drags grow the footer. On release, computeScroll
 * plays the Scroller back and writes each step into the header or footer height.
 */
package com.ralnebex.lovestar.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;

public class PaddingListView extends ListView implements AbsListView.OnScrollListener {

    private float mLastY = -1;
    private Scroller mScroller;
    private AbsListView.OnScrollListener mScrollListener;
    private PaddingView mHeaderView;
    private PaddingView mFooterView;

    private int mHeaderViewHeight;
    private boolean mEnablePullRefresh = true;
    private boolean mPullRefreshing = false;
    private boolean mIsFooterReady = false;

    /**
     * Dividing the finger movement by 1.2 gives drag resistance. A 12 px drag changes the footer
     * by 10 px.
     */
    private static final float OFFSET_RADIO = 1.2f;//阻尼系数

    private static final int SCROLLBACK_HEADER = 0;
    private static final int SCROLLBACK_FOOTER = 1;
    private static final int SCROLL_DURATION = 400;
    /**
     * Records whether the running Scroller animation drives the header or the footer.
     */
    private int mScrollBack;

    /**
     * Updated in onScroll and compared with getLastVisiblePosition to tell when the last row is
     * visible.
     */
    protected int mTotalItemCount;

    public PaddingListView(Context context) {
        super(context);
        initWithContext(context);
    }

    public PaddingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    public PaddingListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWithContext(context);
    }

    private void initWithContext(Context context) {
        mScroller = new Scroller(context, new DecelerateInterpolator());
        // super is called here because the overridden setOnScrollListener only stores the caller's
        // listener. Without this line, mTotalItemCount would never update.
        super.setOnScrollListener(this);

        // init header view
        mHeaderView = new PaddingView(context);
        addHeaderView(mHeaderView);

        mFooterView = new PaddingView(context);
    }


    @Override
    public void setAdapter(ListAdapter adapter) {
        // The flag adds the footer only once, however many times setAdapter is called, and adds it
        // before the adapter is attached.
        if (!mIsFooterReady) {
            mIsFooterReady = true;
            addFooterView(mFooterView);
        }

        super.setAdapter(adapter);
    }

    /**
     * 简而言之，回调各种开发者继承XScrolllListener来自定义的事件去执行
     */
    private void invokeOnScrolling() {
        if (mScrollListener instanceof OnXScrollListener) {
            OnXScrollListener l = (OnXScrollListener) mScrollListener;
            l.onXScrolling(this);
        }
    }



    /**
     * Animates the header back to 0, or back to mHeaderViewHeight while refreshing. For example,
     * with a height of 150, a target of 100 and a refresh running, the Scroller moves from 150 by
     * -50 over 400 ms.
     */
    private void resetHeaderHeight() {
        int height = mHeaderView.getHeight();
        if (height == 0) // not visible.
            return;
        // refreshing and header isn't shown fully. do nothing.
        //正在刷新，并且没有完全展示，直接返回
        if (mPullRefreshing && height <= mHeaderViewHeight) {
            return;
        }
        int finalHeight = 0; // default: scroll back to dismiss header.
        // is refreshing, just scroll back to show all the header.
        //正在刷新，并且展示完整的
        if (mPullRefreshing && height > mHeaderViewHeight) {
            finalHeight = mHeaderViewHeight;
        }
        mScrollBack = SCROLLBACK_HEADER;
        mScroller.startScroll(0, height, 0, finalHeight - height,
                SCROLL_DURATION);
        // trigger computeScroll
        invalidate();
    }

    private void updateFooterHeight(float delta) {
        int height = mFooterView.getBottomMargin() + (int) delta;
        mFooterView.setBottomMargin(height);
    }

    /**
     * Only starts the animation when the footer is showing. The Scroller runs from the current
     * height down to 0.
     */
    private void resetFooterHeight() {
        int bottomMargin = mFooterView.getBottomMargin();
        if (bottomMargin > 0) {
            mScrollBack = SCROLLBACK_FOOTER;
            mScroller.startScroll(0, bottomMargin, 0, -bottomMargin,
                    SCROLL_DURATION);
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // -1 marks that no touch is being tracked. A MOVE that arrives without a DOWN still gets a
        // starting Y and reads as zero movement.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // The footer grows only when the last row is visible and either the footer is
                // already open or the finger moves up. A negative deltaY therefore produces a
                // positive height change.
                if (getLastVisiblePosition() == mTotalItemCount - 1
                        && (mFooterView.getBottomMargin() > 0 || deltaY < 0)) {
                    //! 最后一个item展示出来，并且底部没有展出或者拉上
                    updateFooterHeight(-deltaY / OFFSET_RADIO);
                }
                break;
            default:
                // UP, CANCEL and any other action end the gesture. The refresh state is decided
                // before resetHeaderHeight reads it.
                mLastY = -1; // reset
                if (getFirstVisiblePosition() == 0) {
                    // invoke refresh
                    if (mEnablePullRefresh
                            && mHeaderView.getHeight() > mHeaderViewHeight) {
                        mPullRefreshing = true;
                    }
                    resetHeaderHeight();
                }
                if (getLastVisiblePosition() == mTotalItemCount - 1) {
                    resetFooterHeight();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        // While the Scroller runs, each frame writes the current Y into the chosen view's height,
        // requests another frame, and notifies an OnXScrollListener.
        if (mScroller.computeScrollOffset()) {
            if (mScrollBack == SCROLLBACK_HEADER) {
                mHeaderView.setBottomMargin(mScroller.getCurrY());
            } else {
                mFooterView.setBottomMargin(mScroller.getCurrY());
            }
            postInvalidate();
            invokeOnScrolling();
        }
        super.computeScroll();
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        mScrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // send to user's listener
        mTotalItemCount = totalItemCount;
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
                    totalItemCount);
        }
    }

    protected PaddingView getFooterView() {
        return mFooterView;
    }

    public interface OnXScrollListener extends AbsListView.OnScrollListener {
        void onXScrolling(View view);
    }
}
