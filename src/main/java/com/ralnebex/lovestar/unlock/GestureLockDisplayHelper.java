/*
 * Decides when to cover the app with the gesture-unlock screen. A background event from the event
 * bus sets isAppSwitchToBackground. The next openGestureView checks that flag together with login
 * state and whether the unlock screen or a finger-kiss, audio-talk or vibration screen is showing,
 * then clears the flag. If a pattern is saved, the unlock activity starts; otherwise pending
 * requests are checked after a delay.
 */
package com.ralnebex.lovestar.unlock;

import android.app.Activity;
import android.content.Intent;

import com.lanvevo.android.cache.ContextUtils;
import com.lanvevo.android.utils.UiHandlers;
import com.lanvevo.android.utils.Utils;
import com.ralnebex.inno.lovestar.client.javabehind.facade.MeFacade;
import com.ralnebex.inno.lovestar.client.javabehind.model.Me;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.audio.proxy.AudioTalkConnectProxy;
import com.ralnebex.lovestar.chat.shake.VibrationController;
import com.ralnebex.lovestar.kiss.event.EventBusCreator;
import com.ralnebex.lovestar.kiss.proxy.FingerKissConnectProxy;
import com.ralnebex.lovestar.setting.myself.privacysecurit.UnlockGesturePwdActivity;
import com.ralnebex.lovestar.setting.myself.privacysecurit.gesturelock.PatternLockUtils;
import com.ralnebex.lovestar.unlock.pendingreq.PendingReqHelper;
import com.ralnebex.lovestar.unlock.utils.UnlockLogUtils;
import com.ralnebex.lovestar.utils.ViewUtils;
import com.ralnebex.lovestar.utils.event.NonDelayBackgroundEvent;

import org.greenrobot.eventbus.Subscribe;

/**
 * Dedicated to the management of gesture lock view
 */

public class GestureLockDisplayHelper {

    /**
     * Starts as true so the first openGestureView after process start can show the lock without a
     * prior background event.
     */
    private boolean isAppSwitchToBackground = true;

    /**
     * Holder for thread-safe singleton
     */
    private static class Holder {

        public static final GestureLockDisplayHelper INSTANCE = new GestureLockDisplayHelper();
    }

    public static GestureLockDisplayHelper get() {
        return Holder.INSTANCE;
    }

    private GestureLockDisplayHelper() {
        // register status listener
        EventBusCreator.get().register(new StatusProxy());
        UnlockLogUtils.get().log("register status listener--> StatusProxy");
    }

    public void openGestureView() {
        UnlockLogUtils.get().log("openGestureView");
        onShow();
        // Cleared after onShow whether or not the lock appeared, so repeated calls in the
        // foreground do nothing until the next background event.
        setAppSwitchToBackground(false);
    }

    /**
     * app在前台显示时的动作
     */
    private void onShow() {
        // Logs each condition before testing it, so the log shows which one kept the lock from
        // appearing.
        UnlockLogUtils.get().log("onShow() -> isAppSwitchToBackground:" + isAppSwitchToBackground
            + " Me.get().isLoggedIn():" + Me.get().isLoggedIn()
            + " MeFacade.INSTANCE.getBoundUser().isPresent():" + (MeFacade.INSTANCE.getBoundUser() != null)
            + " FingerKissConnectProxy.get().isShowing():" + FingerKissConnectProxy.get().isShowing()
            + " isVideoViewShowing():" + isVideoViewShowing()
            + " isUnlockViewShowing():" + isUnlockViewShowing()
            + " AudioTalkConnectProxy.get().isShowing():" + AudioTalkConnectProxy.get().isShowing()
            + " VibrationController.getInstance().isShowing():" + VibrationController.getInstance().isShowing()
            + " isGestureExist():" + isGestureExist()

        );
        if (isAppSwitchToBackground
                && Me.get().isLoggedIn()
                && !GestureLockDisplayHelper.get().isUnlockViewShowing()
                && !FingerKissConnectProxy.get().isShowing()
                && !isVideoViewShowing()
                && !AudioTalkConnectProxy.get().isShowing()
                && !VibrationController.getInstance().isShowing()) {

            if (isGestureExist()) {
                gotoUnlockGestureActivity();
            } else {
                // With no saved pattern there is nothing to unlock, so PendingReqHelper gets a
                // checkShow call on the UI handler 300 ms later instead.
                UiHandlers.postDelayed(() -> PendingReqHelper.get().checkShow(), 300);
            }
        }
    }

    private boolean isVideoViewShowing() {
        // The video call and its screen were stripped from the app, so none can be showing (any
        // live activity counted as one, and the lock never came over a live screen).
        return false;
    }

    public boolean isGestureExist() {
        return PatternLockUtils.get().savedPatternExists();
    }

    /**
     * Returns true only when the current top activity is an UnlockGesturePwdActivity; a null
     * activity counts as not showing.
     */
    public boolean isUnlockViewShowing() {
        Activity activity = ViewUtils.getCurrentActivity();
        return activity != null && activity instanceof UnlockGesturePwdActivity;
    }

    private void gotoUnlockGestureActivity() {
        UnlockLogUtils.get().log("gotoUnlockGestureActivity()");
        Intent intent = new Intent(ContextUtils.getSharedContext(), UnlockGesturePwdActivity.class);
        // SINGLE_TOP with CLEAR_TOP reuses an unlock activity already in the task instead of
        // stacking a second one.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        Activity activity = ViewUtils.getCurrentActivity();
        // A live current activity starts the screen itself and applies the custom show/out
        // animation. Otherwise the shared context is used, and Android requires NEW_TASK when
        // starting from a non-activity context.
        if (!Utils.isActivityFinished(activity)) {
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.gesture_show, R.anim.gesture_out);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ContextUtils.getSharedContext().startActivity(intent);
        }

        // If requests are waiting behind the lock, any running vibration and sound is stopped and
        // a fresh vibration starts as an alert.
        if (PendingReqHelper.get().hasPendingRequest()) {
            VibrationController.getInstance().stopVibrateAndSound();
            VibrationController.getInstance().vibrate(ContextUtils.getSharedContext());
        }
    }

    public void setAppSwitchToBackground(boolean appSwitchToBackground) {
        isAppSwitchToBackground = appSwitchToBackground;
    }

    public final class StatusProxy {
        @Subscribe
        public synchronized void handle(NonDelayBackgroundEvent event) {
            if (event == null) return;
            setAppSwitchToBackground(true);

            if (FingerKissConnectProxy.get().isShowing()
                    || AudioTalkConnectProxy.get().isShowing()
                    || VibrationController.getInstance().isShowing()) {
                VibrationController.getInstance().stopVibrateAndSound();
            }
        }
    }
}
