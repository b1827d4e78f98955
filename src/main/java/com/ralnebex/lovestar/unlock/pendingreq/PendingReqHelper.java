/*
 * Holds at most one deferred incoming request that could not be shown because the app was in the
 * background or behind the gesture lock screen. isAllowShow decides for each request whether it
 * may be shown now. When it may not, isAllowShow can store the request, bring the app to the
 * front, or restart the alert vibration. checkShow later replays the stored request, posting it on
 * the event bus or opening the full-screen vibration dialog, and then drops it. PendingCleanHelper
 * calls cleanPendingData when the request is settled first.
 */
package com.ralnebex.lovestar.unlock.pendingreq;

import android.content.Context;
import android.content.Intent;

import com.lanvevo.android.cache.ContextUtils;
import com.ralnebex.lovestar.chat.shake.VibrationController;
import com.ralnebex.lovestar.kiss.event.EventBusCreator;
import com.ralnebex.lovestar.mainview.MainTabActivity;
import com.ralnebex.lovestar.unlock.GestureLockDisplayHelper;
import com.ralnebex.lovestar.unlock.pendingreq.base.BasePendingRequest;
import com.ralnebex.lovestar.unlock.pendingreq.base.PendingAction;
import com.ralnebex.lovestar.unlock.pendingreq.impl.VibrationPending;
import com.ralnebex.lovestar.utils.ApplicationStatusManager;
import com.ralnebex.lovestar.utils.CommonFunc;
import com.ralnebex.lovestar.utils.ViewUtils;

/**
 * 等待中的socket请求 pending 逻辑处理类
 */
public class PendingReqHelper {

    /**
     * Holder idiom: the instance is created on the first get(), and class initialisation makes
     * that creation thread-safe.
     */
    private static class Holder {
        public static final PendingReqHelper INSTANCE = new PendingReqHelper();
    }

    public static PendingReqHelper get() {
        return Holder.INSTANCE;
    }

    /**
     * The one request waiting to be shown; storing a newer one replaces it.
     */
    private BasePendingRequest pendingRequest;
    private long recordTime;
    private static final long EXPIRE_TIME = 60 * 1000;

    private PendingReqHelper() {
    }

    /**
     * 判断是否允许显示当前请求
     */
    public boolean isAllowShow(BasePendingRequest request) {
        /*
         * 当前有pending的请求，而且解锁界面没在显示
         */
        if (pendingRequest != null && !GestureLockDisplayHelper.get().isUnlockViewShowing()) {
            // A request is already waiting and no lock screen is up, so the new one is refused and
            // not stored; the first waiting request is kept.
            return false;
        }

        /**
         *  如果app处于后台，则pending请求，请求记录时间，并切换app到前台，提示用户有请求来了
         */
        if (ApplicationStatusManager.getIns().isBackground()) {
            // If a request was already pending, reaching this point means the unlock view is
            // showing, so the new request replaces it.
            pendingRequest = request;
            recordTime = System.currentTimeMillis();
            switchAppToForeground();
            return false;
        }

        /**
         * 如果app处于前台，手势密码也未解锁，说明app在未认证状态，在认证状态无法响应震动请求，则pending震动，请求
         */
        if (GestureLockDisplayHelper.get().isGestureExist() && GestureLockDisplayHelper.get().isUnlockViewShowing()) {
            // The alert is restarted so the user notices the new request while the lock screen
            // stays up.
            pendingRequest = request;
            recordTime = System.currentTimeMillis();
            VibrationController.getInstance().stopVibrateAndSound();
            VibrationController.getInstance().vibrate(ContextUtils.getSharedContext());
            return false;
        }

        // The app is in the foreground and no gesture lock is showing, so the caller may display
        // the request at once.
        return true;
    }

    public void checkShow() {
        // Any vibration started while the request waited is stopped first; nothing else happens
        // when no request is stored.
        VibrationController.getInstance().stopVibrate();
        if (pendingRequest != null) {
            if (pendingRequest.getAction() != PendingAction.VIBRATION) {
                EventBusCreator.get().post(pendingRequest);
            } else {
                // The cast assumes that any request reporting VIBRATION is a VibrationPending;
                // otherwise it throws ClassCastException.
                VibrationPending vibrationPending = (VibrationPending) pendingRequest;
                VibrationController.getInstance().showVibrateFullScreenDialogue(ViewUtils.getCurrentActivity(), vibrationPending.getModel());
            }

            // The request is cleared after dispatch so a later call does not replay it.
            pendingRequest = null;
        }
    }

    /**
     * Package-private, so only classes in this package, such as PendingCleanHelper, can drop the
     * stored request.
     */
    void cleanPendingData() {
        pendingRequest = null;
        recordTime = -1;
    }

    public boolean hasPendingRequest() {
        return pendingRequest != null;
    }

    private void switchAppToForeground() {
        CommonFunc.unlockScreen(getContext());
        Intent intent = new Intent(getContext(), MainTabActivity.class);
        // NEW_TASK lets the launch work when the shared context is not an Activity; CLEAR_TOP with
        // SINGLE_TOP reuses an existing MainTabActivity at the top instead of stacking a new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        getContext().startActivity(intent);
    }

    private Context getContext() {
        return ContextUtils.getSharedContext();
    }

}
