/*
 * Runs an ad-loading phase for the kiss view. showKissAD starts a timeout, reports AD_DATA_LOADING
 * to the listener, and then reports KISS_STATE when the timeout expires or the timer cannot start.
 * removeListener detaches the listener and cancels the timer, so a late expiry changes nothing.
 * Other members add a bouncing hint icon and text over the current activity's window and queue
 * promotion confirm and log calls through IOController. The listener, timer and animator are
 * shared instance state.
 */
package com.ralnebex.lovestar.kiss.helper;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.CycleInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvevo.android.utils.Utils;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.inno.lovestar.client.javabehind.facade.PromotionFacade;
import com.ralnebex.inno.lovestar.client.javabehind.model.promotion.PromotionBonus;
import com.ralnebex.inno.lovestar.client.javabehind.model.promotion.PromotionComment;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.io.IOController;
import com.ralnebex.lovestar.kiss.base.IKissADLoadListener;
import com.ralnebex.lovestar.kiss.model.KissViewState;
import com.ralnebex.lovestar.kiss.ui.FingerKissActivity;
import com.ralnebex.lovestar.utils.ViewUtils;

public class DisplayKissAdvertisingHelper{
    /**
     * In milliseconds; with the 1000 ms tick used below, the timer runs about ten seconds before
     * onFinish.
     */
    private static final int TIMEOUT = 10000;//10秒的加载超时
    private IKissADLoadListener loadListener;
    private CountDownTimer countDownTimer;//广告加载的超时计数器
    private ObjectAnimator fingerImageViewAnimation;//摇摆图片的动画
    /**
     * Reset to false on each timer start and set true when the timeout expires.
     */
    private boolean isTimeout = false;//广告加载在规定时间内是否失败

    public DisplayKissAdvertisingHelper(IKissADLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    /**
     * After this, updateKissViewState ignores any state, and cancelling the timer stops the expiry
     * callback from firing.
     */
    public void removeListener(){
        loadListener = null;
        cancelTimeoutTimer();
    }

    public void showKissAD(Context context,PromotionComment comment,PromotionBonus bonus) {
        if (bonus != null && !Strings.isNullOrEmpty(bonus.getBonusName())) {
            bonus.getBonusName();
        }
        if (bonus != null) {
            bonus.getTimes();
        }
        // If building or starting the timer throws, the timer is cleared and the view goes
        // straight back to KISS_STATE instead of waiting.
        try {
            startTimeoutTimer();
        } catch (Exception e) {
            cancelTimeoutTimer();
            updateKissViewState(KissViewState.KISS_STATE);
        }
    }

    private void addADPageTopCustomView() {
        final Activity currentActivity = ViewUtils.getCurrentActivity();
        // Exits when the activity is finished or is the kiss screen itself, so the overlay only
        // goes on other screens.
        if(Utils.isActivityFinished(currentActivity) || currentActivity instanceof FingerKissActivity){
            return;
        }
        // The container goes straight into the decor view, above the activity's own content.
        ViewGroup decorView = (ViewGroup) currentActivity.getWindow().getDecorView();
        LinearLayout adContainer = new LinearLayout(currentActivity);
        adContainer.setOrientation(LinearLayout.VERTICAL);
        adContainer.setClickable(false);//放行不拦截
        adContainer.setFocusable(false);
        final ImageView imageView = new ImageView(currentActivity);
        imageView.setClickable(false);//放行不拦截
        imageView.setFocusable(false);
        imageView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                //只有当图片显示的时候才开启平移动画并且循环播放
                fingerImageViewAnimation = ObjectAnimator.ofFloat(imageView, View.TRANSLATION_Y, 0f, 15f);
                // The CycleInterpolator(1) maps 300 ms to one sine period, so the icon moves 0 →
                // 15 → 0 → -15 → 0 px and repeats forever.
                fingerImageViewAnimation.setRepeatCount(ObjectAnimator.INFINITE);
                fingerImageViewAnimation.setDuration(300);
                fingerImageViewAnimation.setInterpolator(new CycleInterpolator(1));
                fingerImageViewAnimation.start();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        imageView.setImageResource(R.drawable.video_ad_top_icon);
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        imageParams.gravity = Gravity.CENTER_HORIZONTAL;
        // The icon and the text each get a 15 dp top margin, converted to pixels.
        imageParams.topMargin = ViewUtils.dip2px(15);
        adContainer.addView(imageView, imageParams);
        TextView textView = new TextView(currentActivity);
        textView.setText("点击视频给行长鼓励");
        textView.setGravity(Gravity.CENTER);
        textView.setClickable(false);//放行不拦截
        textView.setFocusable(false);
        textView.setShadowLayer(5,0,3,Color.parseColor("#cc88808f"));
        textView.setTextColor(ViewUtils.colors(R.color.white));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
        LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textViewParams.gravity = Gravity.CENTER_HORIZONTAL;
        textViewParams.topMargin = ViewUtils.dip2px(15);
        adContainer.addView(textView,textViewParams);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        decorView.removeView(adContainer);
        decorView.addView(adContainer, params);
    }


    /**
     * The confirm call is queued through IOController rather than run inline.
     */
    private void notifySeverADVideoPlayComplete() {
        //通知广告播放完毕拿对应的奖励
        IOController.get().queueExecuteJavaBehindTask(() ->
                PromotionFacade.INSTANCE.sendFingerKissPromotionConfirm());
    }

    /**
     * The comment id is read when the queued task runs, not when it is queued.
     */
    private void sendClickStatistics(final PromotionComment comment) {
        IOController.get().queueExecuteJavaBehindTask(() ->
                PromotionFacade.INSTANCE.sendFingerKissPromotionLog(comment.getCommentId()));
    }
    /**
     * 更新指吻界面视图状态
     */
    private void updateKissViewState(KissViewState viewState) {
        // The null check covers any state change that arrives after removeListener.
        if(loadListener != null){
            loadListener.updateUIState(viewState);
        }
    }

    private void startTimeoutTimer() {
        // cancelTimeoutTimer nulls the field, so the null check below always passes and each start
        // builds a fresh timer with the full 10 s.
        cancelTimeoutTimer();
        isTimeout = false;
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(TIMEOUT, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    // Reached only if nothing cancelled the timer within TIMEOUT, which returns
                    // the view to KISS_STATE.
                    isTimeout = true;
                    updateKissViewState(KissViewState.KISS_STATE);
                }
            };
        }
        countDownTimer.start();
        // Reported after a successful start; if start throws, the caller's catch reports
        // KISS_STATE instead.
        updateKissViewState(KissViewState.AD_DATA_LOADING);
    }

    private void cancelTimeoutTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

}
