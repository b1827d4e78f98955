/*
 * A small colored circle view that drifts and pulses in endless two-second rounds.
 * setPointInfoIndex picks its color, size and start position from eight fixed entries, and show
 * places the view there and starts the loop. Each finished round turns the last random endpoint
 * and scale into the starting values of the next round. draw clips the view's content to a circle
 * whose diameter is startSize. Detaching cancels the running round, and attaching again starts a
 * new round from the stored position.
 */
package com.ralnebex.lovestar.login.single.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.ralnebex.lovestar.utils.CommonFunc;
import com.ralnebex.lovestar.utils.ViewUtils;

public class BallAnimView extends FrameLayout {
    private float pointLocationX;
    private float pointLocationY;
    private float endScale;
    /**
     * This is the start value of scale and alpha for the next round; it takes the previous round's
     * end value.
     */
    private float pointScaleStart = 0.6f;
    private int startColor;
    private int startSize;

    private float endX;
    private float endY;
    private float[] initStartLocation;

    private float k;
    private float[] x;
    private float[] y;
    /**
     * The sizes in dp, the positions and the colors share one index, so setPointInfoIndex accepts
     * only 0 to 7.
     */
    int[] pointStartSize = {13, 7, 13, 7, 10, 22, 20, 8};
    int centerLocationX = CommonFunc.getScreenWidth() / 2;
    int centerLocationY = CommonFunc.getScreenHeight() / 2 - ViewUtils.dip2px(50);
    private final RectF roundRect = new RectF();//绘制的矩阵范围
    private final Paint maskPaint = new Paint();
    private final Paint zonePaint = new Paint();//paint的图层模式 画圆

    /**
     * Field initializers run in declaration order, so the center fields above are already set when
     * these offsets are added to them.
     */
    int[][] pointStartLocation = {
            {centerLocationX - getLocationForDp(81), centerLocationY - getLocationForDp(134)},
            {centerLocationX + getLocationForDp(89), centerLocationY - getLocationForDp(134)},
            {centerLocationX - getLocationForDp(22), centerLocationY - getLocationForDp(99)},
            {centerLocationX - getLocationForDp(79), centerLocationY},
            {centerLocationX + getLocationForDp(115), centerLocationY - getLocationForDp(11)},
            {centerLocationX - getLocationForDp(129), centerLocationY + getLocationForDp(44)},
            {centerLocationX + getLocationForDp(82), centerLocationY + getLocationForDp(36)},
            {centerLocationX + getLocationForDp(80), centerLocationY + getLocationForDp(60)}
    };
    int[] pointColor = {getColorForString("#FFF3AD83"), getColorForString("#FFFF9EBD"),
            getColorForString("#00000000"), getColorForString("#FF96CCEE"),
            getColorForString("#FFCFA6F9"), getColorForString("#FFFF9EBD"),
            getColorForString("#FFFFC893"), getColorForString("#FF9AE6DC")};

    int countAni = 0;

    private AnimatorSet runningAnimator;
    private boolean resumeOnAttach;

    public BallAnimView(Context context) {
        super(context);
        init();
    }

    public BallAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        maskPaint.setAntiAlias(true);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        zonePaint.setAntiAlias(true);
        zonePaint.setColor(Color.WHITE);//任意填充颜色都可以
    }

    private int getColorForString(String color) {
        return Color.parseColor(color);
    }

    private int getLocationForDp(int num) {
        return ViewUtils.dip2px(num);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The clip square starts at the view's top-left corner and has side startSize, so
        // setPointInfoIndex must be called before layout.
        roundRect.set(0, 0, startSize, startSize);
    }

    @Override
    public void draw(Canvas c) {
        //圆的蒙层
        c.saveLayer(roundRect, zonePaint, Canvas.ALL_SAVE_FLAG);
        // The corner radii equal half the square's side, which makes the rounded rectangle a
        // circle.
        c.drawRoundRect(roundRect, roundRect.centerX(), roundRect.centerY(), zonePaint);

        //把要显示的View画在上面
        c.saveLayer(roundRect, maskPaint, Canvas.ALL_SAVE_FLAG);
        super.draw(c);
        c.restore();
    }

    public void show() {
        setX(pointLocationX);
        setY(pointLocationY);
        setBackgroundColor(startColor);

        // The first random endpoint is picked before the first round starts, so the end listener
        // has a target to carry over.
        getEndXy(countAni++);
        startAnimator();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (resumeOnAttach) {
            resumeOnAttach = false;
            startAnimator();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (runningAnimator != null) {
            // runningAnimator is cleared before cancel, so the end callback fired by cancel sees a
            // different animator and does not start another round.
            AnimatorSet animator = runningAnimator;
            runningAnimator = null;
            resumeOnAttach = true;
            animator.cancel();
        }
    }

    private void startAnimator() {

        AnimatorSet animatorSet = new AnimatorSet();
        runningAnimator = animatorSet;
        // Scale and alpha share one random end value in [0.2, 1.0), and both go from the start
        // value through 0.7 to it.
        endScale = (float) (Math.random() * 0.8f + 0.2f);
        // A single-value animator runs from the current translation to this target, so each round
        // heads for the endpoint chosen in the round before.
        Animator animator1 = ObjectAnimator.ofFloat(this, View.TRANSLATION_X, pointLocationX);
        Animator animator2 = ObjectAnimator.ofFloat(this, View.TRANSLATION_Y, pointLocationY);
        Animator animator3 = ObjectAnimator.ofFloat(this, View.SCALE_X, pointScaleStart, 0.7f, endScale);
        Animator animator4 = ObjectAnimator.ofFloat(this, View.SCALE_Y, pointScaleStart, 0.7f, endScale);
        Animator animator5 = ObjectAnimator.ofFloat(this, View.ALPHA, pointScaleStart, 0.7f, endScale);

        animatorSet.playTogether(animator1, animator2, animator3, animator4, animator5);
        animatorSet.setDuration(2000);
        animatorSet.start();
        animatorSet.setStartDelay(1);
        // Each finished round makes its targets the new start and starts another 2-second round.
        // The loop stops when the view is detached and starts again when it is attached.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // A round that was cancelled on detach, or replaced by a newer one, ends here
                // without starting another.
                if (animation != runningAnimator) {
                    return;
                }
                pointLocationX = endX;
                pointLocationY = endY;
                pointScaleStart = endScale;
                getEndXy(countAni++);
                startAnimator();
            }
        });
    }

    private void getEndXy(int index) {
        // Math.random() is in [0, 1), so each offset lies in (-100, 50] px. For example, 0.2 gives
        // 50 - 30 = 20.
        endX = (float) (pointLocationX + (50 - Math.random() * 150));
        endY = (float) (pointLocationY + (50 - Math.random() * 150));
    }

    public void setPointInfoIndex(int index) {
        // The index must be 0 to 7, and it selects a color, a size converted from dp, and a start
        // point.
        startColor = pointColor[index];
        startSize = ViewUtils.dip2px(pointStartSize[index]);
        pointLocationX = pointStartLocation[index][0];
        pointLocationY = pointStartLocation[index][1];
        initStartLocation = getInitStartLocation(pointLocationX, pointLocationY);
    }

    public float[] getInitStartLocation(float x, float y) {
        return new float[]{x, y};
    }

}
