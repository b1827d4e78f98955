/*
 * Runs the incoming-call dialog for an audio talk. The constructor builds one AudioCallInView, and
 * showDialog fills it with the caller's name, portrait and a waiting status. The answer and
 * hang-up buttons become accept, reject or end requests sent through AudioProtocolOperationProxy.
 * Whether the call was answered decides which request a hang-up sends. Status text that arrives
 * after the dialog has closed is dropped.
 */
package com.ralnebex.lovestar.audio.controller;

import android.content.Context;
import android.content.DialogInterface;

import com.lanvevo.android.utils.UiHandlers;
import com.ralnebex.inno.lovestar.client.javabehind.model.user.TypeKnownUser;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.audio.proxy.AudioProtocolOperationProxy;
import com.ralnebex.lovestar.audio.widget.AudioCallInView;
import com.ralnebex.lovestar.kiss.controller.BaseFingerKissController;
import com.ralnebex.lovestar.utils.ViewUtils;

public class AudioResponseController extends BaseFingerKissController implements DialogInterface.OnDismissListener {
    private Context context;
    /**
     * Set by handleAnswerEvent and never cleared, so a hang-up after answering ends the call
     * instead of rejecting it.
     */
    private boolean isClickedAnswer = false;
    private AudioCallInView responseDialog;
    /**
     * Becomes true on a local hang-up and is never reset.
     */
    private boolean isInitiativeHangUp;

    public AudioResponseController(Context context) {
        this.context = context;

        initDialog();
    }

    private void initDialog() {
        responseDialog = new AudioCallInView(context);
        responseDialog.enablePlayAudio(true);
        initListener();
    }

    /**
     * The controller itself receives the hang-up, answer and dismiss callbacks, so this must run
     * after the dialog exists, which initDialog ensures.
     */
    private void initListener() {
        responseDialog.setHangUpClickListener(this);
        responseDialog.setAnswerListener(this);
        responseDialog.setDismissListener(this);
    }

    @Override
    public void showDialog(long userId) {
        TypeKnownUser user = getUser(userId);
        responseDialog.setName(user.getNickname());
        responseDialog.setCallStatus(ViewUtils.strings(R.string.audio_resp_waiting));
        responseDialog.setPortrait(user.getAvatarUrl(), responseDialog);
    }

    @Override
    protected void handleHangUpEvent() {
        isInitiativeHangUp = true;
        responseDialog.setCallStatus(ViewUtils.strings(R.string.common_reject));
        responseDialog.stopMusicAndVibrate();
        // Before answering, the call is only pending, so it is rejected; after answering, it is
        // live and must be ended.
        if (isClickedAnswer) {
            AudioProtocolOperationProxy.INSTANCE.sendAudioEndRequest();
        } else {
            AudioProtocolOperationProxy.INSTANCE.rejectAudio();
        }
        delayDismiss(1000);
    }

    @Override
    protected void handleAnswerEvent() {
        isClickedAnswer = true;
        AudioProtocolOperationProxy.INSTANCE.acceptAudio();
        responseDialog.hideAnswerButton();
    }

    @Override
    public void updateFingerKissStatus(String msg) {
        // Updates reach the dialog only while it is showing, so status changes after a dismiss are
        // ignored.
        if (isShowing()) {
            responseDialog.setCallStatus(msg);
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

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    /**
     * Codes 2, 3 and 14 get their own messages. Codes 1 and 0 and any unlisted code all show the
     * generic failure text.
     */
    public void updateAcceptFailedStatusByResult(int audioTalkAccept) {
        switch (audioTalkAccept) {
            case 2:
                updateFingerKissStatus(ViewUtils.strings(R.string.common_lover_is_busy));
                break;
            case 3:
                updateFingerKissStatus(ViewUtils.strings(R.string.audio_resp_result_cancel));
                break;
            case 1:
                updateFingerKissStatus(ViewUtils.strings(R.string.audio_resp_result_failed));
                break;
            case 14:
                updateFingerKissStatus(ViewUtils.strings(R.string.common_not_bound));
                break;
            case 0:
            default:
                updateFingerKissStatus(ViewUtils.strings(R.string.audio_resp_result_failed));
                break;
        }
        // The dismiss is delayed so the message stays visible first. dismiss checks isShowing
        // itself, so it does nothing if the dialog is already closed.
        UiHandlers.postDelayed(this::dismiss, 1500);
    }

    public boolean isInitiativeHangUp() {
        return isInitiativeHangUp;
    }
}
