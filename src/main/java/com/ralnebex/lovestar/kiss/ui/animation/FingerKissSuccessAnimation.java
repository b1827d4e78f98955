/*
 * Success effect inside a FrameLayout. A big heart grows from nothing while rising 150 dp above
 * the given point for 2 s; when it ends, 25 small hearts fall across the screen for 8 s. All views
 * are created on the first play, added to the parent, kept hidden with GONE between runs, and
 * reused with the random paths chosen at creation. A play request is ignored while either
 * animation runs. playSmallHeartsAnimation depends on playSmallHeart having built
 * smallHeartAnimatorSet from the list createView fills.
 */
package com.ralnebex.lovestar.kiss.ui.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.utils.CommonFunc;
import com.ralnebex.lovestar.utils.ViewUtils;

import java.util.ArrayList;

public class FingerKissSuccessAnimation {
    private final FrameLayout parentView;

    private ImageView fingerKissSuccess;

    //用于存放小心型ImageView
    private ArrayList<SmallHeartInfo> smallHearts = new ArrayList<>();

    private AnimatorSet animatorSet;
    private AnimatorSet smallHeartAnimatorSet;
    /**
     * Durations in milliseconds.
     */
    private int bigHeartAnimationTime = 2000;
    private int smallHeartAnimatorTime = 8000;

    /**
     * Reference view sizes in pixels, converted from dp.
     */
    private int originalWidth = ViewUtils.dip2px(124);
    private int originalHeight = ViewUtils.dip2px(112);
    private int originalSmallHeartWidth = ViewUtils.dip2px(27);
    private int originalSmallHeartHeight = ViewUtils.dip2px(19);

    public FingerKissSuccessAnimation(FrameLayout parentView) {
        this.parentView = parentView;
    }

    /**
     * The coordinates become translations within the parent view.
     */
    public void play(int xRaw, int yRaw) {
        playBigHeartAnimation(xRaw, yRaw);
    }

    /**
     * 创建所需的View
     */
    private void createView() {
        // The big heart is created once and stays in the parent.
        if (fingerKissSuccess == null) {
            fingerKissSuccess = new ImageView(parentView.getContext());
            fingerKissSuccess.setBackgroundResource(R.drawable.kiss_success_animation);

            //设置参考宽度124,高112
            parentView.addView(fingerKissSuccess, new FrameLayout.LayoutParams(originalWidth,
                    originalHeight));
            fingerKissSuccess.setVisibility(View.GONE);
        }
        // The list is filled only on the first play, so later plays repeat the same paths.
        if (smallHearts.size() == 0) {
            //初始化ImageView
            int width = CommonFunc.getScreenWidth() - originalSmallHeartWidth;
            int height = -CommonFunc.getScreenHeight();
            int distance = ViewUtils.dip2px(50);
            //设置心的大小参考27*19
            for (int i = 0; i < 4; i++) {
                ImageView smallHeart = new ImageView(parentView.getContext());
                smallHeart.setBackgroundResource(R.drawable.kiss_success_small_heart);
                parentView.addView(smallHeart, new FrameLayout.LayoutParams(originalSmallHeartWidth, originalSmallHeartHeight));
                smallHeart.setVisibility(View.GONE);
                int startX = (int) (Math.random() * width);
                // The first four hearts start just above the top edge and drift 50 dp, to the
                // right for even indices and to the left for odd ones.
                int endX = startX + (i % 2 == 0 ? distance : -distance);
                int startY = -originalSmallHeartHeight;
                // Each heart travels two screen heights downward.
                int endY = startY + CommonFunc.getScreenHeight() * 2;

                SmallHeartInfo smallHeartInfo = new SmallHeartInfo(smallHeart, startX, endX, startY, endY);
                smallHearts.add(smallHeartInfo);
            }
            for (int i = 0; i < 21; i++) {
                ImageView smallHeart = new ImageView(parentView.getContext());
                smallHeart.setBackgroundResource(R.drawable.kiss_success_small_heart);
                parentView.addView(smallHeart, new FrameLayout.LayoutParams(originalSmallHeartWidth, originalSmallHeartHeight));
                smallHeart.setVisibility(View.GONE);

                double ratio = Math.random();

                int startX = (int) (width * ratio);
                // Drift grows with the start x: 50 dp plus up to 50 dp more. For example, ratio
                // 0.4 adds 20 dp. Odd indices drift left.
                int offsetX = (int) (ratio * ViewUtils.dip2px(50)) + distance;
                if (i % 2 != 0) {
                    offsetX = -offsetX;
                }
                int endX = startX + offsetX;
                // Example: screen height 1920 and random 0.25 give -480 minus two heart heights.
                int startY = (int) (Math.random() * height) - originalSmallHeartHeight * 2;
                // Every heart covers the same distance in the same 8 s, so they all fall at one
                // speed.
                int endY = startY + CommonFunc.getScreenHeight() * 2;

                SmallHeartInfo smallHeartInfo = new SmallHeartInfo(smallHeart, startX, endX, startY, endY);
                smallHearts.add(smallHeartInfo);
            }
        }
    }

    /**
     * 使用属性动画播放大心
     *
     * @param fromXRaw ImageView开始的X位置
     * @param fromYRaw ImageView开始的Y位置
     */
    private void playBigHeartAnimation(int fromXRaw, int fromYRaw) {
        //动画播放时点击不显示动画
        if (animatorSet != null && animatorSet.isRunning()) {
            // Ignores the request while the big heart is still playing.
            return;
        }
        // Ignores it as well while the small hearts are falling.
        if (smallHeartAnimatorSet != null && smallHeartAnimatorSet.isRunning()) {
            return;
        }

        //创建所需的View
        createView();
        // Shown only for the duration of the big-heart animation.
        fingerKissSuccess.setVisibility(View.VISIBLE);
        //创建动画集合
        animatorSet = new AnimatorSet();
        //位移x
        ObjectAnimator translateXA = ObjectAnimator.ofFloat(fingerKissSuccess, "translationX", fromXRaw - originalWidth / 2, fromXRaw - originalWidth / 2);
        //位移y
        ObjectAnimator translateYA = ObjectAnimator.ofFloat(fingerKissSuccess, "translationY", fromYRaw - originalHeight, fromYRaw - originalHeight - ViewUtils.dip2px(150));
        //缩放x
        ObjectAnimator scaleXA = ObjectAnimator.ofFloat(fingerKissSuccess, "scaleX", 0f, 1f);
        //缩放y
        ObjectAnimator scaleYA = ObjectAnimator.ofFloat(fingerKissSuccess, "scaleY", 0f, 1f);
        //设置动画时长
        animatorSet.setDuration(bigHeartAnimationTime);
        // Chains the two stages: hides the big heart, then starts the small hearts.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                fingerKissSuccess.setVisibility(View.GONE);
                //大心结束后才开始播放小心
                playSmallHeartsAnimation();
            }
        });
        animatorSet.playTogether(translateXA, translateYA, scaleXA, scaleYA);
        animatorSet.start();
    }

    private void playSmallHeartsAnimation() {
        // Builds the set from every entry first, then starts it once.
        int smallHeartsSize = smallHearts.size();
        for (int i = 0; i < smallHeartsSize; i++) {
            SmallHeartInfo smallHeartInfo = smallHearts.get(i);
            playSmallHeart(smallHeartInfo.getSmallHeart(), smallHeartInfo.getStartX(),
                    smallHeartInfo.getEndX(), smallHeartInfo.getStartY(), smallHeartInfo.getEndY());
        }
        // Non-null here, because createView always fills 25 entries and each one passes through
        // playSmallHeart.
        smallHeartAnimatorSet.start();
    }

    /**
     * 将小心的动画加入动画集合
     *
     * @param smallHeart 小心
     * @param fromXRaw   ImageView开始的X位置
     * @param toXRaw     ImageView结束的X位置
     * @param fromYRaw   ImageView开始的Y位置
     * @param toYRaw     ImageView结束的Y位置
     */
    private void playSmallHeart(ImageView smallHeart, int fromXRaw, int toXRaw, int fromYRaw, int toYRaw) {
        // Created once and reused by later plays.
        if (smallHeartAnimatorSet == null) {
            smallHeartAnimatorSet = new AnimatorSet();
        }
        //位移x
        ObjectAnimator translateXA = ObjectAnimator.ofFloat(smallHeart, "translationX", fromXRaw, toXRaw);
        //位移y
        ObjectAnimator translateYA = ObjectAnimator.ofFloat(smallHeart, "translationY", fromYRaw, toYRaw);
        //设置动画时长
        smallHeartAnimatorSet.setDuration(smallHeartAnimatorTime);
        // When the set finishes, hides every small heart.
        smallHeartAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                int size = smallHearts.size();
                for (int i = 0; i < size; i++) {
                    SmallHeartInfo smallHeartInfo = smallHearts.get(i);
                    smallHeartInfo.getSmallHeart().setVisibility(View.GONE);
                }
            }
        });
        smallHeart.setVisibility(View.VISIBLE);
        // Adds this heart's two animations to the set, which runs them all together.
        smallHeartAnimatorSet.playTogether(translateXA, translateYA);
    }
}
