/*
 * Routes touch events through a lazily created SwipeWindowHelper for swipe-back, unless
 * supportSlideBack returns false. The helper sees each event first, and when it consumes one,
 * normal view dispatch is skipped. setIsNeedSwipe(false) bypasses the helper until the current
 * gesture ends.
 */
package com.ralnebex.lovestar.mainview.swipeback;

import android.view.MotionEvent;

import androidx.appcompat.app.AppCompatActivity;

import com.ralnebex.lovestar.utils.LoadingProgressDialog;

public abstract class BaseActivity extends AppCompatActivity {

    private SwipeWindowHelper mSwipeWindowHelper;

    private boolean isNeedSwipe = true;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            if (!supportSlideBack()) {
                return super.dispatchTouchEvent(ev);
            }

            // The bypass lasts until ACTION_UP or ACTION_CANCEL, which restores swiping for the
            // next gesture. That ending event still skips the helper.
            if (!isNeedSwipe) {
                if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                    isNeedSwipe = true;
                }
                return super.dispatchTouchEvent(ev);
            }

            if (mSwipeWindowHelper == null) {
                mSwipeWindowHelper = new SwipeWindowHelper(this);
            }

            if (mSwipeWindowHelper.processTouchEvent(ev)) {
                return true;
            }
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            // Any exception is passed on to the caller.
            if (e instanceof RuntimeException) {
                // Checked exceptions are wrapped because the overridden method declares none.
                throw (RuntimeException) e;
            }
            throw new RuntimeException(e);
        }
    }

    public void setIsNeedSwipe(boolean isNeedSwipe) {
        this.isNeedSwipe = isNeedSwipe;
    }

    public boolean isSliding() {
        if (mSwipeWindowHelper == null) {
            return false;
        }
        return mSwipeWindowHelper.isSliding();
    }

    public boolean isSlidFinish() {
        if (mSwipeWindowHelper == null) {
            // No helper means no swipe has ever started, so this counts as finished.
            return true;
        }

        return mSwipeWindowHelper.isSlideFinish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The loading dialog is reached statically, so destroying any of these activities hides
        // it.
        if (LoadingProgressDialog.isShowing()) {
            LoadingProgressDialog.hide();
        }
    }

    public boolean supportSlideBack() {
        return true;
    }


    public boolean isMovementForBackPressed(MotionEvent ev) {
        return true;
    }

}
