/*
 * Reacts to couple binding and unbinding events for the current user by updating per-user flags
 * and moving the UI to the right screen. On a bind, the binding type is read in a task queued on
 * IOController, and the result is posted to the UI handler. There the progress dialog is hidden
 * and the pairing, invitation-code or default path is chosen. Each path checks whether the app is
 * in the foreground and which activity is on top. It then starts an activity, posts a tab-switch
 * event on the event bus, or sends an ordered local broadcast. Unbinding clears the flags and
 * hands off to Logout or PairingBreakupResultHelper.
 */
package com.ralnebex.lovestar.service.listenerimpl;

import android.app.Activity;
import android.content.Intent;

import com.lanvevo.android.broadcast.LiaoBroadcastManager;
import com.lanvevo.android.cache.ContextUtils;
import com.lanvevo.android.cache.UserDefaultUtils;
import com.lanvevo.android.utils.UiHandlers;
import com.lanvevo.android.utils.UiRunnable;
import com.ralnebex.inno.lovestar.client.api.common.model.user.BindingType;
import com.ralnebex.inno.lovestar.client.javabehind.event.listener.empty.EmptyMeEventListener;
import com.ralnebex.inno.lovestar.client.javabehind.event.model.me.PairingUserUnboundEvent;
import com.ralnebex.inno.lovestar.client.javabehind.event.model.me.UserBoundEvent;
import com.ralnebex.inno.lovestar.client.javabehind.event.model.me.UserUnboundEvent;
import com.ralnebex.inno.lovestar.client.javabehind.facade.MeFacade;
import com.ralnebex.inno.lovestar.client.javabehind.model.Me;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.me.HttpInboundChangeMyMoodPacketData;
import com.ralnebex.lovestar.chat.report.ReportProtocolResultTriggerController;
import com.ralnebex.lovestar.dialog.SpotsDialog;
import com.ralnebex.lovestar.homepage.HomepageActivity;
import com.ralnebex.lovestar.homepage.helper.LastCoupleBindViewStatusHelper;
import com.ralnebex.lovestar.homepage.modle.CoupleBindStatus;
import com.ralnebex.lovestar.io.IOController;
import com.ralnebex.lovestar.kiss.event.EventBusCreator;
import com.ralnebex.lovestar.login.bind.DisplayMatchCodeActivity;
import com.ralnebex.lovestar.login.single.SingleMatchSuccessfulActivity;
import com.ralnebex.lovestar.login.single.SingleMatchingActivity;
import com.ralnebex.lovestar.login.single.utils.PairingBreakupResultHelper;
import com.ralnebex.lovestar.mainview.event.SwitchTabWhenBindSuccess;
import com.ralnebex.lovestar.mainview.helper.JumpTabHelper;
import com.ralnebex.lovestar.modules.application.LoveStarApplication;
import com.ralnebex.lovestar.modules.main.MainActivity;
import com.ralnebex.lovestar.utils.ApplicationStatusManager;
import com.ralnebex.lovestar.utils.Logout;

public class CoupleBindStatusEventListenerImpl extends EmptyMeEventListener {
    @Override
    public void onUserBound(UserBoundEvent event) {
        super.onUserBound(event);
        // The new-binder flag and the go-to-home-page-tab request are set before the binding type
        // is known, so they hold for every binding type.
        UserDefaultUtils.setNewBinder(true, Me.get().getUserId());
        JumpTabHelper.setNeedGoToHomePageTab();
        // 查询绑定方式后在主线程按方式处理
        IOController.get().queueExecuteJavaBehindTask(() -> {
            BindingType bindingType = MeFacade.INSTANCE.getBindingType();
            // The UiRunnable is built with the top activity as it is at posting time. The switch
            // then runs on the UI thread, where activities are started and the dialog is hidden.
            UiHandlers.post(new UiRunnable(getTopActivity()) {
                @Override
                public void run() {
                    //关闭进度条
                    SpotsDialog.Hide();
                    switch (bindingType) {
                        case PAIRING:
                            handleEventWhenBindSuccessByParingMode();
                            break;
                        case INVITATION_CODE:
                            handleEventWhenBindSuccessByInvitationCode(event);
                            break;
                        default:
                            defaultHandle();
                            break;
                    }
                }
            });
        });
    }


    /**
     * Used for any binding type other than PAIRING and INVITATION_CODE. It does nothing when the
     * app is in the background or there is no top activity, and a SingleMatchingActivity on top is
     * handled as a pairing bind.
     */
    final void defaultHandle() {
        Activity topActivity = getTopActivity();
        if (ApplicationStatusManager.getIns().isForeground() && topActivity != null) {
            if (topActivity.getClass() == SingleMatchingActivity.class) {
                handleEventWhenBindSuccessByParingMode();
            } else {
                // If no tab-switch event was posted, the home-page tab request is renewed.
                // MainActivity is then started with NEW_TASK and CLEAR_TOP and with
                // IS_NOT_CHECK_GESTURE set to true.
                boolean handleResult = notifySwitchTabWhenReceivedBoundEventOnMainTabActivity(topActivity);
                if (!handleResult) {
                    JumpTabHelper.setNeedGoToHomePageTab();
                    Intent intent = new Intent(topActivity, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("IS_NOT_CHECK_GESTURE", true);
                    topActivity.startActivity(intent);
                }
            }
        }
    }

    /**
     * In the foreground with DisplayMatchCodeActivity on top, MainActivity is opened directly and
     * no broadcast is sent. In any other foreground case a tab switch is tried and a broadcast
     * carries the bound user's nickname. In the background only the broadcast is sent.
     */
    final void handleEventWhenBindSuccessByInvitationCode(UserBoundEvent event) {
        if (ApplicationStatusManager.getIns().isForeground()) {
            Activity topActivity = getTopActivity();
            Intent intent = new Intent();
            if (topActivity != null && topActivity.getClass() == DisplayMatchCodeActivity.class) {
                intent.setClass(topActivity, MainActivity.class);
                intent.putExtra("IS_NOT_CHECK_GESTURE", true);
                topActivity.startActivity(intent);
            } else {
                notifySwitchTabWhenReceivedBoundEventOnMainTabActivity(topActivity);
                sendMatchSuccessByCodedPush(event.getBoundUser().getNickname());
            }
        } else {
            sendMatchSuccessByCodedPush(event.getBoundUser().getNickname());
        }
    }

    /**
     * 单独模式
     */
    final void handleEventWhenBindSuccessByParingMode() {
        // Only a foreground SingleMatchingActivity is replaced: ALREADY_MATCH is saved for the
        // user, the success screen is started with CLEAR_TOP, and the matching screen is finished.
        if (ApplicationStatusManager.getIns().isForeground()) {
            Activity topActivity = getTopActivity();
            if (topActivity != null && topActivity instanceof SingleMatchingActivity) {
                LastCoupleBindViewStatusHelper.saveCoupleBindViewStatus(CoupleBindStatus.ALREADY_MATCH,
                        Me.get().getUserId());
                Intent intent = new Intent(topActivity, SingleMatchSuccessfulActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                topActivity.startActivity(intent);
                topActivity.finish();
            }
        }
        // The broadcast is sent in every case, foreground or not, after any screen change.
        sendSingleMatchedPush();
    }

    /**
     * Sends an ordered local broadcast with the LOCATION_RECEIVE_MESSAGE action and INTENT_KEY_INT
     * set to 18. sendMatchSuccessByCodedPush sends the same and adds SENDER_NICKNAME.
     */
    private void sendSingleMatchedPush() {
        Intent intent = new Intent();
        intent.putExtra("INTENT_KEY_INT", 18);
        intent.setAction("com.ralnebex.lovestarbankactivity.LOCATION_RECEIVE_MESSAGE");
        LiaoBroadcastManager.getInstance().sendOrderedBroadcast(intent);
    }

    private void sendMatchSuccessByCodedPush(String sender) {
        Intent intent = new Intent();
        intent.putExtra("INTENT_KEY_INT", 18);
        intent.setAction("com.ralnebex.lovestarbankactivity.LOCATION_RECEIVE_MESSAGE");
        intent.putExtra("SENDER_NICKNAME", sender);
        LiaoBroadcastManager.getInstance().sendOrderedBroadcast(intent);
    }

    /**
     * Posts SwitchTabWhenBindSuccess(true) and returns true only when the top activity exists, is
     * not a HomepageActivity, and has a parent that is not a MainActivity. A null top activity, or
     * one with no parent, returns false with nothing posted.
     */
    private boolean notifySwitchTabWhenReceivedBoundEventOnMainTabActivity(Activity topActivity) {
        if (topActivity != null && !(topActivity instanceof HomepageActivity) && topActivity.getParent() != null && !(topActivity.getParent() instanceof MainActivity)) {
            EventBusCreator.get().post(new SwitchTabWhenBindSuccess(true));
            return true;
        }
        return false;
    }

    @Override
    public void onUserUnbound(UserUnboundEvent event) {
        super.onUserUnbound(event);
        // Reverses the bind before any UI work is posted. The new-binder flag is cleared,
        // NOT_MATCH is saved for the current user, and the report controller is told its first
        // result came from the socket.
        UserDefaultUtils.setNewBinder(false, Me.get().getUserId());
        LastCoupleBindViewStatusHelper.saveCoupleBindViewStatus(CoupleBindStatus.NOT_MATCH, Me.get().getUserId());
        ReportProtocolResultTriggerController.get().setFirstTimeReceivedResult(ReportProtocolResultTriggerController.ResultType.SOCKET);
        UiHandlers.post(() -> {
            SpotsDialog.Hide();
            // The settings-package UserBoundEvent is written fully qualified because the imported
            // name already refers to the client event type; false tells bus subscribers the user
            // is now unbound.
            EventBusCreator.get().post(new com.ralnebex.lovestar.setting.myself.event.UserBoundEvent(false));
            // Logout.unbindSuccess runs only while the app is in the foreground.
            if (ApplicationStatusManager.getIns().isForeground()) {
                Logout.unbindSuccess(getTopActivity());
            }
        });
    }

    @Override
    public void onPairingCoupleUnbindEvent(PairingUserUnboundEvent event) {
        super.onPairingCoupleUnbindEvent(event);
        UserDefaultUtils.setNewBinder(false, Me.get().getUserId());
        // Pairing unbinds skip the UI work done in onUserUnbound; the event is only stored in
        // PairingBreakupResultHelper.
        PairingBreakupResultHelper.get().setEvent(event);
    }

    @Override
    public void onChangeMyMood(HttpInboundChangeMyMoodPacketData httpInboundChangeMyMoodPacketData) {
    }

    /**
     * The shared context is cast to LoveStarApplication, so it must be that application instance.
     * The lifecycle helper's top activity can be null, which the bind paths check for.
     */
    private Activity getTopActivity() {
        return ((LoveStarApplication) ContextUtils.getSharedContext()).getActivityLifecycleHelper().getTopActivity();
    }
}
