/*
 * Drives the outgoing audio call dialog, an AudioCallOutView built once in the constructor with
 * sound enabled and this controller as its hang-up and dismiss listener. showDialog fills in the
 * callee's name, avatar and a waiting status. Status text changes apply only while the dialog is
 * showing, and request result codes are mapped to error messages.
 */
package com.ralnebex.lovestar.audio.controller;

import android.content.Context;
import android.content.DialogInterface;

import com.ralnebex.inno.lovestar.client.javabehind.model.user.TypeKnownUser;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.audio.proxy.AudioProtocolOperationProxy;
import com.ralnebex.lovestar.audio.widget.AudioCallOutView;
import com.ralnebex.lovestar.chat.shake.VibrationController;
import com.ralnebex.lovestar.kiss.controller.BaseFingerKissController;
import com.ralnebex.lovestar.utils.ViewUtils;

public class AudioRequestController extends BaseFingerKissController implements DialogInterface.OnDismissListener {

    private Context context;
    private AudioCallOutView requestDialog;

    public AudioRequestController(Context context) {
        this.context = context;
        initDialog();
    }

    private void initDialog() {
        requestDialog = new AudioCallOutView(context);
        requestDialog.enablePlayAudio(true);
        initListener();
    }

    private void initListener() {
        requestDialog.setHangUpClickListener(this);
        requestDialog.setDismissListener(this);
    }

    @Override
    public void showDialog(long uid) {
        // getUser must return a user, because its nickname and avatar are read without a null
        // check.
        TypeKnownUser user = getUser(uid);
        requestDialog.setName(user.getNickname());
        requestDialog.setCallStatus(ViewUtils.strings(R.string.audio_req_waiting));
        requestDialog.setPortrait(user.getAvatarUrl(), requestDialog);
    }

    @Override
    protected void handleHangUpEvent() {
        requestDialog.setCallStatus(ViewUtils.strings(R.string.audio_req_cancel));
        AudioProtocolOperationProxy.INSTANCE.sendAudioEndRequest();
        requestDialog.stopMusicAndVibrate();
        delayDismiss(1000);
    }

    @Override
    public void updateFingerKissStatus(String status) {
        // Status changes are dropped while the dialog is not showing.
        if (isShowing()) {
            requestDialog.setCallStatus(status);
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

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    public void shakeOnce() {
        VibrationController.getInstance().vibrateOnce(context);
    }

    /**
     * Codes 14 and 15 show the not-bound and version-too-old messages, 16 leaves the status
     * unchanged, and every other code shows the generic failure. All of these are dropped if the
     * dialog is hidden.
     */
    public void updateRequestErrorByResult(int result) {
        switch (result) {
            case 14:
                updateFingerKissStatus(ViewUtils.strings(R.string.common_not_bound));
                break;
            case 15:
                updateFingerKissStatus(ViewUtils.strings(R.string.audio_req_result_version_too_old));
                break;
            case 16:
                break;
            default:
                updateFingerKissStatus(ViewUtils.strings(R.string.audio_req_result_failed));
                break;
        }
    }
}
