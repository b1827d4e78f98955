/*
 * A refresh layout that decides from a touch stream fed in by the caller, not from its own scroll
 * checks, when to show the pull-down header. onInterceptTouchEventCustom keeps the press Y; on a
 * downward drag it shows the header while the content sits at its top and hides it otherwise, and
 * on an upward drag at the bottom it starts load-more. Each event then goes to onTouchEvent, which
 * hands it to the parent only while the header is visible.
 */
package com.ralnebex.lovestar.widget.materialrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.ViewCompat;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ralnebex.lovestar.utils.ViewUtils;
import com.ralnebex.lovestar.widget.listview.PagingListView;

public class MomentsMaterialRefreshLayout extends MaterialRefreshLayout {

    public MomentsMaterialRefreshLayout(Context context) {
        this(context, null);
    }

    public MomentsMaterialRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MomentsMaterialRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 高出屏幕值
     */
    private int firstScrollOutValue = 0;

    /**
     * 第一个出现的view
     */
    private View firstViewInScroll;

    /**
     * Returns true in every case, so the pull-down decision rests on canScrollLoad instead.
     */
    @Override
    public boolean canChildScrollUp() {
        // 不让子控件滚动
        return true;
    }

    /**
     * True when the content is scrolled away from its top: a PagingListView past position 0, a
     * view still able to scroll up, or a tracked first view whose screen Y is at or above minus
     * firstScrollOutValue, e.g. Y -130 with value 120 gives -130 <= -120, true.
     */
    private boolean canScrollLoad() {
        if (mChildView == null)  return false;
        if (mChildView != null && mChildView instanceof PagingListView) {
            if (((PagingListView) mChildView).getFirstVisiblePosition() != 0) {
                return true;
            }
        }
        if (firstViewInScroll == null) {
            return ViewCompat.canScrollVertically(mChildView, -1);
        }
        return getViewPosY(firstViewInScroll) <= -firstScrollOutValue;
    }


    @Override
    public boolean canChildScrollDown() {
        if (mChildView == null) {
            return false;
        }
        return ViewCompat.canScrollVertically(mChildView, 1);
    }


    public void setFirstScrollOutValue(int height) {
        this.firstScrollOutValue = height;
    }

    /**
     * Returns the view's Y on screen, or 0 for a null view.
     */
    protected int getViewPosY(View view) {
        if (view == null) {
            return 0;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location[1];
    }

    public void onInterceptTouchEventCustom(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // dy on later moves is measured from this press point.
                mTouchY = ev.getY();
                mCurrentY = mTouchY;
                break;
            case MotionEvent.ACTION_MOVE:
                float currentY = ev.getY();
                float dy = currentY - mTouchY;

                if (dy > 0 && isRefresh) {
                    // 执行下拉
                    if (!canScrollLoad()) {
                        // The header is only switched on within the first 50 dp of drag; further
                        // down this branch changes nothing.
                        if (dy <= ViewUtils.dip2px(50)) {
                            // 头部显示
                            if (mMaterialHeaderView != null) {
                                mMaterialHeaderView.setVisibility(View.VISIBLE);
                                VdsAgent.onSetViewVisibility(mMaterialHeaderView, View.VISIBLE);
                                mMaterialHeaderView.onBegin(MomentsMaterialRefreshLayout.this);
                            } else if (mSunLayout != null) {
                                mSunLayout.setVisibility(View.VISIBLE);
                                VdsAgent.onSetViewVisibility(mSunLayout, View.VISIBLE);
                                mSunLayout.onBegin(MomentsMaterialRefreshLayout.this);
                            }
                        }
                    } else {
                        // Content is scrolled, so the header is hidden and onTouchEvent stops
                        // forwarding.
                        if (mMaterialHeaderView != null) {
                            mMaterialHeaderView.setVisibility(GONE);
                            VdsAgent.onSetViewVisibility(mMaterialHeaderView, GONE);
                        } else if (mSunLayout != null) {
                            mSunLayout.setVisibility(GONE);
                            VdsAgent.onSetViewVisibility(mSunLayout, GONE);
                        }
                    }
                } else if(dy < 0 && !canChildScrollDown() && isLoadMore && mMaterialFooterView!= null && !isLoadMoreing){
                    saveLoadMoreLogic();
                }
                break;
            default:
                break;
        }
        // Runs for every action, after the header state above is settled.
        onTouchEvent(ev);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Forwards to the parent only while the header is visible; otherwise the event is not
        // consumed.
        if(mMaterialHeaderView != null&&mMaterialHeaderView.getVisibility()==View.VISIBLE){
            return super.onTouchEvent(event);
        }
        return false;
    }
}
