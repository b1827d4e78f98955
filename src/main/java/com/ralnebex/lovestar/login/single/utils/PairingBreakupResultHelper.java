package com.ralnebex.lovestar.login.single.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.lanvevo.android.utils.UiHandlers;
import com.lanvevo.android.utils.Utils;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.inno.lovestar.client.javabehind.event.model.me.PairingUserUnboundEvent;
import com.ralnebex.inno.lovestar.client.javabehind.facade.MobileFacade;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.io.IOController;
import com.ralnebex.lovestar.login.register.SelectEnterAppIdentityActivity;
import com.ralnebex.lovestar.login.single.SinglePairingActivity;
import com.ralnebex.lovestar.utils.ApplicationStatusManager;
import com.ralnebex.lovestar.utils.ViewUtils;
import com.ralnebex.lovestar.widget.alertdialog.ShanLiaoAlertDialogOKCancelWithTitle;

/**
 * 解绑提示弹框帮助类
 */
public class PairingBreakupResultHelper {

    /**
     * The dialog text and the confirmation uuid are read from this event; it stays set after the
     * dialog shows, until setEvent(null) succeeds.
     */
    private PairingUserUnboundEvent event;
    private boolean isResultDialogShowing;
    /**
     * getPairingBreakupTipsResult sets this and displayUnboundDialog reads it to choose the
     * two-button rematch layout.
     */
    private boolean isShowAgainMatch;
    /**
     * This event is still waiting for a dialog; it is cleared once a dialog shows, so the same
     * event is not displayed twice.
     */
    private PairingUserUnboundEvent pendingEvent;

    private PairingBreakupResultHelper() {

    }

    /**
     * The nested holder class is initialized on the first call to get(), so the instance is
     * created lazily and only once, with thread safety given by class initialization.
     */
    private static class Holder {
        static final PairingBreakupResultHelper INSTANCE = new PairingBreakupResultHelper();
    }

    public static PairingBreakupResultHelper get() {
        return Holder.INSTANCE;
    }

    public synchronized void setEvent(PairingUserUnboundEvent event) {
        // While a dialog is up, new events are dropped, including the null sent after
        // confirmation.
        if (isResultDialogShowing) {
            return;
        }
        this.event = event;
        pendingEvent = null;
        if (event != null) {
            Activity activity = ViewUtils.getCurrentActivity();
            if (ApplicationStatusManager.getIns().isForeground() && !Utils.isActivityFinished(activity) &&
                    activity instanceof SelectEnterAppIdentityActivity) {
                isResultDialogShowing = true;
                // The flag is set before posting so that a check made before the post runs sees a
                // dialog in progress. If the screen has finished by then, the flag is reset and
                // the event goes back to pending.
                UiHandlers.post(() -> {
                    if (Utils.isActivityFinished(activity)) {
                        synchronized (this) {
                            isResultDialogShowing = false;
                            pendingEvent = event;
                        }
                        return;
                    }
                    displayUnboundDialog(getPairingBreakupTipsResult(), activity);
                });
            } else {
                // If the app is in the background, on another screen, or the activity has
                // finished, the event is kept for checkShowPairingUnbindResultDialog.
                pendingEvent = event;
            }
        }
    }

    private String getPendingMsgUuid() {
        if (event == null) {
            return null;
        }
        // This returns null when the event carries no pending message uuid, and handleIKnow then
        // sends nothing.
        return event.getPendingMessageUuid().orNull();
    }

    /**
     * This sets isShowAgainMatch, so it must run before
     * displayUnboundDialog reads that flag.
     */
    private String getPairingBreakupTipsResult() {
        String tips = ViewUtils.strings(R.string.normal_unbind_tips);
        isShowAgainMatch = false;
        if (event != null && event.getPairingCoupleBreakupType().isPresent()) {
            switch (event.getPairingCoupleBreakupType().get()) {
                case PAIRING_EXPIRE_TIME:
                    //确认时间存在，且大于0，才显示
                    if (event.getTotalExpireTime().or(-1) > 0) {
                        isShowAgainMatch = true;
                        tips = ViewUtils.strings(R.string.expire_time_unbind_tips, event.getTotalExpireTime().or(-1));
                    }
                    break;
                default:
                    isShowAgainMatch = false;
                    break;
            }
        }
        return tips;
    }

    public synchronized void checkShowPairingUnbindResultDialog(Activity activity) {
        if (isNeedShowBreakUpDialog()) {
            isResultDialogShowing = true;
            displayUnboundDialog(getPairingBreakupTipsResult(), activity);
        }
    }

    public synchronized boolean isNeedShowBreakUpDialog() {
        return checkShowWithPendingEvent() && !isResultDialogShowing;
    }

    private void displayUnboundDialog(String tips, Context context) {
        ShanLiaoAlertDialogOKCancelWithTitle title = new ShanLiaoAlertDialogOKCancelWithTitle(context);
        // The dialog is not cancelable, so only a button closes it and a back press cannot skip
        // the confirmation.
        title.setCancelable(false);
        title.setTitle(R.string.normal_dialog_title);
        title.setMessage(tips);
        if (isShowAgainMatch) {
            title.getPositiveButton().setText(ViewUtils.strings(R.string.single_re_match));
            title.getNegativeButton().setText(R.string.permission_hint_position_content);
            title.getNegativeButton().setTextColor(ContextCompat.getColor(context, R.color.cltxt_groupupdate_detail));
            title.setOnClickListenerNegativeBtn(v -> handleIKnow());
            title.setOnClickPositiveButtonListener(v -> handleAgainMatch(context));
        } else {
            title.getNegativeButton().setVisibility(View.GONE);
            title.getPositiveButton().setText(ViewUtils.strings(R.string.permission_hint_position_content));
            title.setOnClickPositiveButtonListener(v -> handleIKnow());
        }
        // Clearing the flag on dismiss lets the next event or pending check show a new dialog.
        title.setOnDismissListener((dialog) -> isResultDialogShowing = false);
        title.setOnShowListener(dialog -> pendingEvent = null);
        title.show();
    }

    private void handleAgainMatch(Context context) {
        Activity activity = ViewUtils.getCurrentActivity();
        // The pairing screen is started with the dialog's context, and only while the current
        // activity is still alive.
        if (Utils.isActivityFinished(activity)) {
            return;
        }
        context.startActivity(new Intent(context, SinglePairingActivity.class));
    }

    private void handleIKnow() {
        String pendingMsgUuid = getPendingMsgUuid();
        if (!Strings.isNullOrEmpty(pendingMsgUuid)) {
            // The confirmation runs on the IO queue, and the event is cleared only after the
            // request has been sent; without a uuid the event stays.
            IOController.get().queueExecuteJavaBehindTask(() -> {
                MobileFacade.INSTANCE.sendPendingMessageConfirmRequest(pendingMsgUuid);
                setEvent(null);
            });
        }
    }

    private boolean checkShowWithPendingEvent() {
        return pendingEvent != null;
    }

}
