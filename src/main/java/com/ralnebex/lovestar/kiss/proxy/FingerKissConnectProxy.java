/*
 * A lazily created singleton subscribes to the event bus when it is built and turns finger kiss
 * events into dialogs on the current top activity. REQUEST events open the outgoing request
 * dialog, and RESPONSE events open the incoming response dialog. UPDATE events either launch the
 * kiss activity when the connect succeeded or push a status message into whichever dialog is
 * showing. The two dialog fields are the shared state, and each is cleared by its own dismiss
 * listener. Every check goes through the isShowing helpers, so a null or closed dialog is simply
 * skipped.
 */
package com.ralnebex.lovestar.kiss.proxy;

import android.app.Activity;
import android.content.Intent;

import com.lanvevo.android.cache.ContextUtils;
import com.lanvevo.android.utils.UiHandlers;
import com.lanvevo.android.utils.Utils;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.ChatRoomScrollHelper;
import com.ralnebex.lovestar.kiss.controller.FingerKissRequestController;
import com.ralnebex.lovestar.kiss.controller.FingerKissResponseController;
import com.ralnebex.lovestar.kiss.event.EventBusCreator;
import com.ralnebex.lovestar.kiss.event.FingerKissEvent;
import com.ralnebex.lovestar.kiss.event.FingerViewReceivedAgainEvent;
import com.ralnebex.lovestar.kiss.ui.FingerKissActivity;
import com.ralnebex.lovestar.modules.application.LoveStarApplication;
import com.ralnebex.lovestar.modules.splash.SplashActivity;
import com.ralnebex.lovestar.setting.myself.privacysecurit.UnlockGesturePwdActivity;
import com.ralnebex.lovestar.utils.SwitchStatusSendController;
import com.ralnebex.lovestar.utils.ViewUtils;

import org.greenrobot.eventbus.Subscribe;

public class FingerKissConnectProxy {
    /**
     * Outgoing request dialog; set when a REQUEST event opens it and reset to null by its dismiss
     * listener or when it is replaced.
     */
    private FingerKissRequestController requestDialog;
    private FingerKissResponseController responseDialog;
    /**
     * Milliseconds a failure message stays visible before the dialog closes itself.
     */
    private static final int DEFAULT_TIME = 1500;

    /**
     * Holder idiom: the JVM builds INSTANCE on the first call to get(), so the constructor's bus
     * registration happens exactly once.
     */
    private static class Holder {
        public static final FingerKissConnectProxy INSTANCE = new FingerKissConnectProxy();
    }

    public static FingerKissConnectProxy get() {
        return Holder.INSTANCE;
    }

    private FingerKissConnectProxy() {
        // Registration happens only here, so no event is handled until get() has been called at
        // least once.
        registerEvent();
    }

    private void registerEvent() {
        EventBusCreator.get().register(this);
    }

    @Subscribe
    public void handle(FingerKissEvent event) {
        // A null event is ignored; otherwise the event type picks the handler.
        if (event == null) return;
        switch (event.getType()) {
            case REQUEST:
                showRequestDialog(event);
                break;
            case RESPONSE:
                showResponseDialog(event);
                break;
            case UPDATE:
                // An UPDATE arriving after both dialogs have closed is dropped, so a late success
                // cannot open the kiss screen on its own.
                if (!requestDialogIsShowing() && !responseDialogIsShowing()) {
                    //弹框已取消
                    return;
                }
                if (event.isConnectSuccess()) {
                    gotoFingerKissActivity(event);
                } else {
                    updateDialogStatus(event);
                }
                break;
        }
    }

    /**
     * Records the accept time, then either refreshes an already open kiss screen or starts a new
     * one with the target id and optional custom title.
     */
    private void gotoFingerKissActivity(FingerKissEvent event) {
        if (Utils.isActivityFinished(getCurrentActivity())) {
            return;
        }
        SwitchStatusSendController.get().setLastAcceptMediaRequestTimestamp(System.currentTimeMillis());
        // When the kiss screen is already on top, the dialogs close at once and the open screen is
        // told the kiss was received again, instead of stacking a second copy.
        if (getCurrentActivity() instanceof FingerKissActivity) {
            delayDismissDialog(0);
            // orNull passes null when the event carries no custom title.
            EventBusCreator.get().post(new FingerViewReceivedAgainEvent(true, event.getCustomTitle().orNull()));
            return;
        }
        // The dialog closes 80 ms later while the activity below is started right away.
        delayDismissDialog(80);
        Intent intent = new Intent(getCurrentActivity(), FingerKissActivity.class);
        intent.putExtra("INTENT_KEY_USERID", event.getTargetUserId());
        if (event.getCustomTitle().isPresent()) {
            intent.putExtra("INTENT_KEY_CUSTOM_KISS_TITLE", event.getCustomTitle().get());
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        getCurrentActivity().startActivity(intent);
    }

    /**
     * 延迟关闭当前显示的弹框
     *
     * @param delayTime 延迟时间（毫秒）
     */
    private void delayDismissDialog(long delayTime) {
        // The request dialog shakes once before closing; the response dialog just closes after the
        // same delay.
        if (requestDialogIsShowing()) {
            requestDialog.shakeOnce();
            requestDialog.delayDismiss(delayTime);

        }
        if (responseDialogIsShowing()) {
            responseDialog.delayDismiss(delayTime);
        }
    }

    private void showResponseDialog(FingerKissEvent event) {
        if (Utils.isActivityFinished(getCurrentActivity())) {
            return;
        }
        // While the splash or gesture unlock screen is on top, the same event is retried every 300
        // ms, so the dialog never appears over those screens.
        if (getCurrentActivity() instanceof SplashActivity || getCurrentActivity() instanceof UnlockGesturePwdActivity) {
            UiHandlers.postDelayed(() -> showResponseDialog(event), 300);
            return;
        }
        // Only events marked as first show open a dialog, and a response dialog already on screen
        // is kept rather than replaced.
        if (!event.isFirstShow()) {
            return;
        }
        if (responseDialogIsShowing()) {
            return;
        }
        responseDialog = new FingerKissResponseController(getCurrentActivity());
        // Clearing the field lets the next RESPONSE event create a fresh dialog.
        responseDialog.addDialogDismissListener(() -> {
            ChatRoomScrollHelper.notifyChatRoomScrollToBottom();
            responseDialog = null;
        });
        responseDialog.showDialog(event.getTargetUserId());
    }

    private void showRequestDialog(FingerKissEvent event) {
        if (!event.isFirstShow()) {
            return;
        }
        // Unlike the response path, a showing request dialog is closed and replaced by a new one
        // for the latest request.
        if (requestDialogIsShowing()) {
            requestDialog.dismiss();
            requestDialog = null;
        }
        //判空
        if (Utils.isActivityFinished(getCurrentActivity())) {
            return;
        }
        requestDialog = new FingerKissRequestController(getCurrentActivity());
        requestDialog.addDialogDismissListener(() -> {
            requestDialog = null;
            ChatRoomScrollHelper.notifyChatRoomScrollToBottom();
        });
        requestDialog.showDialog(event.getTargetUserId());
    }

    /**
     * 更新弹框的状态
     *
     * @param event
     */
    private void updateDialogStatus(FingerKissEvent event) {
        // Request statuses touch only the request dialog and response statuses only the response
        // dialog. For example, REQUEST_TIME_OUT shows the server time-out text and closes after
        // 1500 ms. The two failure statuses instead hand the extra code to the dialog, which picks
        // its own message and closing behaviour.
        switch (event.getStatus()) {
            case REQUEST_FAILED:
                if (requestDialogIsShowing()) {
                    requestDialog.updateRequestErrorByResult(event.getExtraCode());
                }
                break;
            case REQUEST_TIME_OUT:
                if (requestDialogIsShowing()) {
                    requestDialog.updateFingerKissStatus(ViewUtils.strings(R.string.common_server_time_out));
                    requestDialog.delayDismiss(DEFAULT_TIME);
                }
                break;
            case REQUEST_REJECT_BY_OTHER:
                if (requestDialogIsShowing()) {
                    requestDialog.updateFingerKissStatus(ViewUtils.strings(R.string.kiss_req_reject_by_lover));
                    requestDialog.delayDismiss(DEFAULT_TIME);
                }
                break;
            case REQUEST_ACCEPT_TIME_OUT:
                if (requestDialogIsShowing()) {
                    requestDialog.updateFingerKissStatus(ViewUtils.strings(R.string.common_req_no_response));
                    requestDialog.delayDismiss(DEFAULT_TIME);
                }
                break;
            case REQUEST_CANCEL:
                if (responseDialogIsShowing()) {
                    responseDialog.updateFingerKissStatus(ViewUtils.strings(R.string.kiss_req_cancel_by_lover));
                    responseDialog.delayDismiss(DEFAULT_TIME);
                }
                break;
            case RESPONSE_TIME_OUT:
                if (responseDialogIsShowing()) {
                    responseDialog.updateFingerKissStatus(ViewUtils.strings(R.string.kiss_resp_time_out));
                    responseDialog.delayDismiss(DEFAULT_TIME);
                }
                break;
            case RESPONSE_ACCEPT_FAILED:
                if (responseDialogIsShowing()) {
                    responseDialog.updateAcceptFailedStatusByResult(event.getExtraCode());
                }
                break;
            case RESPONSE_SENDING_TIME_OUT:
                if (responseDialogIsShowing()) {
                    responseDialog.updateFingerKissStatus(ViewUtils.strings(R.string.common_server_time_out));
                    responseDialog.delayDismiss(DEFAULT_TIME);
                }
                break;
            case RESPONSE_ACCEPT_BY_OTHER_DEVICE:
                if (responseDialogIsShowing()) {
                    responseDialog.updateFingerKissStatus(ViewUtils.strings(R.string.common_handle_by_other_device));
                    responseDialog.delayDismiss(DEFAULT_TIME);
                }
                break;
            case RESPONSE_REJECT_BY_OTHER_DEVICE:
                // When the response dialog reports isInitiativeHangUp, this status leaves it
                // untouched; the return here has the same effect as break.
                if (responseDialog != null && responseDialog.isInitiativeHangUp()) {//主动挂断的背景
                    return;
                }
                if (responseDialogIsShowing()) {
                    responseDialog.updateFingerKissStatus(ViewUtils.strings(R.string.common_handle_by_other_device));
                    responseDialog.delayDismiss(DEFAULT_TIME);
                }
                break;
        }
    }

    public boolean isShowing() {
        return requestDialogIsShowing() || responseDialogIsShowing();
    }

    private boolean requestDialogIsShowing() {
        // Reading the field once into a local makes the null check and isShowing use the same
        // object, even if a dismiss listener nulls the field in between.
        FingerKissRequestController requestDialog = this.requestDialog;
        return null != requestDialog && requestDialog.isShowing();
    }

    private boolean responseDialogIsShowing() {
        FingerKissResponseController responseDialog = this.responseDialog;
        return null != responseDialog && responseDialog.isShowing();
    }

    private Activity getCurrentActivity() {
        // The cast assumes the shared context is the LoveStarApplication; any other context type
        // throws ClassCastException.
        return ((LoveStarApplication) ContextUtils.getSharedContext()).getActivityLifecycleHelper().getTopActivity();
    }
}
