/*
 * Drives the incoming finger kiss dialog on the receiver's side. One call-in dialog is built with
 * audio enabled, and this controller handles answer, hang up and dismissal. Answering sends accept
 * and hides the answer button. Hanging up sends end if answer was pressed, otherwise reject, then
 * closes the dialog after a second. Accept failures map a result code to a status text and close
 * the dialog after the default delay.
 */
package com.ralnebex.lovestar.kiss.controller;

import android.content.Context;
import android.content.DialogInterface;

import com.lanvevo.android.utils.UiHandlers;
import com.ralnebex.inno.lovestar.client.javabehind.model.user.TypeKnownUser;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.dialog.AlertDialogForCallIn;
import com.ralnebex.lovestar.kiss.proxy.FingerKissOperationProxy;
import com.ralnebex.lovestar.utils.ViewUtils;

public class FingerKissResponseController extends BaseFingerKissController implements DialogInterface.OnDismissListener {
    private Context context;
    private AlertDialogForCallIn responseDialog;
    private long targetUserId;
    /**
     * Set true only by hang up and never cleared here, so it reports whether the user on this side
     * pressed hang up.
     */
    private boolean isInitiativeHangUp;
    /**
     * Chooses between end and reject on hang up; it stays true once answer is pressed.
     */
    private boolean isClickedAnswer = false;

    public FingerKissResponseController(Context context) {
        this.context = context;
        initDialog();
    }

    private void initDialog() {
        responseDialog = new AlertDialogForCallIn(context);
        responseDialog.enablePlayAudio(true);
        initListener();
    }

    private void initListener() {
        responseDialog.setHangUpClickListener(this);
        responseDialog.setAnswerListener(this);
        responseDialog.setDismissListener(this);
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    @Override
    protected void handleHangUpEvent() {
        isInitiativeHangUp = true;
        responseDialog.setCallInStatus(ViewUtils.strings(R.string.common_reject));
        responseDialog.stopMusicAndVibrate();
        // For example, answering and then hanging up sends end; hanging up without answering sends
        // reject.
        if (isClickedAnswer) {
            FingerKissOperationProxy.get().sendFingerKissEnd(targetUserId);
        } else {
            FingerKissOperationProxy.get().rejectFingerKiss(targetUserId);
        }
        delayDismiss(1000);
    }

    @Override
    protected void handleAnswerEvent() {
        // Set before accept is sent, so a later hang up sends end instead of reject.
        isClickedAnswer = true;
        FingerKissOperationProxy.get().acceptFingerKissRequest(targetUserId);
        responseDialog.hideAnswerButton();
    }

    @Override
    public void showDialog(long targetUserId) {
        this.targetUserId = targetUserId;
        TypeKnownUser user = getUser(targetUserId);
        responseDialog.setName(user.getNickname());
        responseDialog.setCallInStatus(ViewUtils.strings(R.string.kiss_resp_waiting));
        responseDialog.setPortrait(user.getAvatarUrl(), responseDialog);
    }

    @Override
    public void updateFingerKissStatus(String status) {
        if (isShowing()) {
            responseDialog.setCallInStatus(status);
        }
    }

    @Override
    public boolean isShowing() {
        return responseDialog != null && responseDialog.isShowing();
    }


    @Override
    public void dismiss() {
        if (isShowing()) {
            responseDialog.dismiss();
        }
    }

    public void updateAcceptFailedStatusByResult(int resultCode) {
        // Codes 2, 3 and 4 have their own texts; 1 and any other code share the failure text.
        switch (resultCode) {
            case 2:
                updateFingerKissStatus(ViewUtils.strings(R.string.common_not_bound));
                break;
            case 3:
                updateFingerKissStatus(ViewUtils.strings(R.string.common_lover_is_busy));
                break;
            case 4:
                updateFingerKissStatus(ViewUtils.strings(R.string.kiss_resp_result_cancel));
                break;
            case 1:
                updateFingerKissStatus(ViewUtils.strings(R.string.kiss_resp_result_failed));
                break;
            default:
                updateFingerKissStatus(ViewUtils.strings(R.string.kiss_resp_result_failed));
                break;
        }
        // Scheduled even when the dialog is not showing; dismiss checks again when it runs.
        UiHandlers.postDelayed(this::dismiss, DEFAULT_DELAY_DISMISS_TIME);
    }

    public boolean isInitiativeHangUp() {
        return isInitiativeHangUp;
    }

}
