/*
 * Drives the outgoing finger kiss dialog on the caller's side. The constructor builds one call-out
 * dialog with audio enabled and registers this controller for hang up clicks and dismissal.
 * showDialog stores the target and fills in the name, first status and portrait. Hanging up sends
 * the end signal and closes the dialog after a second, and request errors show a status text
 * before closing.
 */
package com.ralnebex.lovestar.kiss.controller;

import android.content.Context;
import android.content.DialogInterface;

import com.lanvevo.android.utils.UiHandlers;
import com.ralnebex.inno.lovestar.client.javabehind.model.user.TypeKnownUser;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.shake.VibrationController;
import com.ralnebex.lovestar.dialog.AlertDialogForCallOut;
import com.ralnebex.lovestar.kiss.proxy.FingerKissOperationProxy;
import com.ralnebex.lovestar.utils.ViewUtils;

public class FingerKissRequestController extends BaseFingerKissController implements DialogInterface.OnDismissListener {
    private Context context;
    private AlertDialogForCallOut requestDialog;
    /**
     * Target of the last showDialog call; hanging up sends the end signal to it.
     */
    private long targetUserId;

    public FingerKissRequestController(Context context) {
        this.context = context;
        initDialog();
    }

    private void initDialog() {
        requestDialog = new AlertDialogForCallOut(context);
        requestDialog.enablePlayAudio(true);
        initListener();
    }

    private void initListener() {
        requestDialog.setHangUpClickListener(this);
        requestDialog.setDismissListener(this);
    }

    @Override
    public void showDialog(long targetUserId) {
        this.targetUserId = targetUserId;
        // The user is dereferenced at once, so a null from the cache would throw here.
        TypeKnownUser user = getUser(targetUserId);
        requestDialog.setName(user.getNickname());
        requestDialog.setCallOutFirstStatus();
        requestDialog.setPortrait(user.getAvatarUrl(), requestDialog);
    }

    @Override
    protected void handleHangUpEvent() {
        // Sets the status first, then sends the end signal, then stops audio, with dismissal 1000
        // ms later rather than the 1500 ms default.
        requestDialog.setCallOutStatus(ViewUtils.strings(R.string.kiss_req_cancel));
        FingerKissOperationProxy.get().sendFingerKissEnd(targetUserId);
        requestDialog.stopMusicAndVibrate();
        delayDismiss(1000);
    }

    @Override
    public void updateFingerKissStatus(String statusText) {
        if (isShowing()) {
            requestDialog.setCallOutStatus(statusText);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Forwards every dialog dismissal to the registered listener.
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    @Override
    public boolean isShowing() {
        return requestDialog != null && requestDialog.isShowing();
    }

    @Override
    public void dismiss() {
        if (isShowing()) {
            requestDialog.dismiss();
        }
    }

    public void shakeOnce() {
        VibrationController.getInstance().vibrateOnce(context);
    }

    public void updateRequestErrorByResult(int resultCode) {
        // Code 2 shows not bound; 1 and any other code show the generic failure text.
        switch (resultCode) {
            case 2:
                updateFingerKissStatus(ViewUtils.strings(R.string.common_not_bound));
                break;
            case 1:
                updateFingerKissStatus(ViewUtils.strings(R.string.kiss_req_result_failed));
                break;
            default:
                updateFingerKissStatus(ViewUtils.strings(R.string.kiss_req_result_failed));
                break;
        }
        // Posted directly, so the dismissal is scheduled even if the dialog is not showing yet.
        UiHandlers.postDelayed(this::dismiss, DEFAULT_DELAY_DISMISS_TIME);
    }

}
