/*
 * A two-state toggle drawn from bitmaps: a background image that sets the view's size, and a slide
 * button drawn at its right edge when on and at its left edge when off. Each touch release flips
 * the state, notifies the listener, swaps the background between two fixed drawables and redraws.
 * The measured size always equals the current background bitmap, so one must be decoded before
 * layout.
 */
package com.ralnebex.lovestar.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ralnebex.lovestar.R;

public class SlideSwitchView extends View {

    public SlideSwitchView(Context context) {
        super(context);
        init();
    }

    public SlideSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        // Styleable indices 0, 1 and 2 are read by position as the button image, the background
        // image and the initial state, falling back to built-in drawables and true.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SlideSwitchView);

        int swithBackgroudResuorce = a.getResourceId(1, R.drawable.gregorianbg);
        int slideResource = a.getResourceId(0, R.drawable.slide_button);
        mSwitchState = a.getBoolean(2, true);
        a.recycle();
        this.setSwitchBackgroundResource(swithBackgroudResuorce);
        this.setSlideButtonResource(slideResource);
    }

    public SlideSwitchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private boolean mSwitchState = true;

    /**
     * Only the background image follows the state here; the button position is chosen from
     * mSwitchState at draw time.
     */
    public void setSwitchState(boolean state) {
        mSwitchState = state;
        if (mSwitchState) {
            switchBackgroupBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.gregorianbg);
        } else {
            switchBackgroupBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.lunarbg);
        }
    }

    private Bitmap switchBackgroupBitmap;
    private Bitmap slideButtonBitmap;

    private Paint paint;

    private void init() {
        paint = new Paint();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's constraints and uses the background bitmap's own pixel size.
        setMeasuredDimension(switchBackgroupBitmap.getWidth(), switchBackgroupBitmap.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {

        canvas.drawBitmap(switchBackgroupBitmap, 0, 0, paint);

        if (mSwitchState == true) {
            // Example: a 100-pixel background and a 40-pixel button put the button's left edge at
            // 64, four pixels past flush right.
            int left = switchBackgroupBitmap.getWidth() - slideButtonBitmap.getWidth() + 4;
            canvas.drawBitmap(slideButtonBitmap, left, 0, paint);
        } else {
            canvas.drawBitmap(slideButtonBitmap, 0, 0, paint);
        }
    }

    boolean isTouchMode = false;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isTouchMode = true;
                break;

            // Any release toggles, wherever the finger lifts; the listener receives the new state
            // before the background is swapped.
            case MotionEvent.ACTION_UP:
                isTouchMode = false;
                mSwitchState = !mSwitchState;
                if (this.onSwitchStateUpdateListener != null) {
                    this.onSwitchStateUpdateListener.onStateUpdate(mSwitchState);
                }
                if (mSwitchState) {
                    switchBackgroupBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.gregorianbg);
                } else {
                    switchBackgroupBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.lunarbg);
                }
                break;
        }
        // Returning true for every event, including DOWN, keeps the following MOVE and UP events
        // coming to this view.
        invalidate();
        return true;
    }

    /**
     * A resource id of 0 or below is ignored, and the previous bitmap is kept.
     */
    public void setSwitchBackgroundResource(int resuorce) {
        if (resuorce > 0)
            switchBackgroupBitmap = BitmapFactory.decodeResource(getResources(), resuorce);
    }

    public void setSlideButtonResource(int resuorce) {
        if (resuorce > 0)
            slideButtonBitmap = BitmapFactory.decodeResource(getResources(), resuorce);
    }

    private OnSwitchStateUpdateListener onSwitchStateUpdateListener;

    public void setOnSwitchStateUpdateListener(
            OnSwitchStateUpdateListener onSwitchStateUpdateListener) {
        this.onSwitchStateUpdateListener = onSwitchStateUpdateListener;
    }

    public interface OnSwitchStateUpdateListener {
        void onStateUpdate(boolean state);
    }
}
