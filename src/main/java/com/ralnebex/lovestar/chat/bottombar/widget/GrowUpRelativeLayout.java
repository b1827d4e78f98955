/*
 * A RelativeLayout that changes its height to follow a vertical drag passed in through
 * onParentHandMotionEvent. On ACTION_DOWN it checks that growing is switched on and that the
 * parent is a ViewGroup. It then stores the raw Y position and the current height. On each
 * ACTION_MOVE it sets the height to that stored height plus the upward drag distance. The result
 * is kept between the first height it recorded and the parent height plus mOffset. reset returns
 * to the recorded height, setContentHeight sets a new fixed height and clears the record, and
 * onMeasure caps the height at 196dp.
 */
package com.ralnebex.lovestar.chat.bottombar.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.utils.ViewUtils;

public class GrowUpRelativeLayout extends RelativeLayout  implements GrowUpParent{
    /**
     * -1 means no baseline has been recorded yet; the first accepted ACTION_DOWN fills it and
     * setContentHeight clears it again.
     */
    private int originalHeight = -1;
    private int currentHeight;
    private int viewHeight = ViewUtils.dip2px(196.0F);
    private float downY;
    private int parentHeight;
    private boolean isGrowUp = false;
    /**
     * Added to the parent height to form the upper limit; only the two-argument constructor reads
     * it from XML, so the other constructors keep -1.
     */
    private int mOffset = -1;
    public GrowUpRelativeLayout(Context context) {
        super(context);
    }

    public GrowUpRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public GrowUpRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public GrowUpRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private void init(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.GrowUpRelativeLayout);
        mOffset = typedArray.getDimensionPixelOffset(0, -1);
        typedArray.recycle();
    }

    private boolean checkGrowUpEnable() {
        if (getParent() == null || !(getParent() instanceof ViewGroup) || !isGrowUp) {
            return false;
        }
        // Parent height is sampled at each accepted ACTION_DOWN, so a drag is limited by the
        // parent size at the moment the gesture started.
        parentHeight = ((ViewGroup) getParent()).getHeight();
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    private void setOriginalHeight() {
        if (originalHeight == -1) {
            originalHeight = getHeight();
        }
        currentHeight = getHeight();
    }

    private void changeLayoutParamsHeight(int offset) {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // Example: currentHeight 300, drag up 100px, parentHeight 800, mOffset -1 gives min(400,
        // 799) = 400.
        layoutParams.height = Math.min(currentHeight + offset, parentHeight+mOffset);
        // Floor at the first recorded height, so dragging down 150px from 300 gives 150, which is
        // raised back to originalHeight.
        layoutParams.height = layoutParams.height < originalHeight ? originalHeight : layoutParams.height;
        requestLayout();
    }


    public boolean isGrowUp() {
        return isGrowUp;
    }

    public void setIsGrowUp(boolean isGrowUp) {
        this.isGrowUp = isGrowUp;
    }

    public void reset() {
        if (originalHeight != -1) {
            getLayoutParams().height = originalHeight;
            requestLayout();
        }
    }

    @Override
    public boolean onParentHandMotionEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!checkGrowUpEnable()) {
                    return false;
                }
                downY = ev.getRawY();
                // currentHeight is re-read on every gesture, so each move is relative to the
                // height at the start of that drag.
                setOriginalHeight();
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves up, because raw Y decreases toward the top of the
                // screen.
                float dis = downY - ev.getRawY();
                changeLayoutParamsHeight((int) dis);
                break;
        }
        // Every action except a rejected ACTION_DOWN reports the event as consumed.
        return true;
    }

    public void setContentHeight(int childHeight) {
        originalHeight = -1;
        // New height is the child height plus the bottom button height; because the baseline was
        // cleared, the next drag records this height as the new minimum.
        getLayoutParams().height = childHeight + getContext().getResources().getDimensionPixelOffset(R.dimen.bottombutton_height);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // viewHeight is never reassigned in this class, so the AT_MOST cap always replaces the
        // incoming spec.
        if (viewHeight > -1) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
