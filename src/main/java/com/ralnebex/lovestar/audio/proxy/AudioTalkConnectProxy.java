/*
 * Registers itself on the module's event bus when the instance is first fetched, then handles each
 * AudioTalkEvent by its connect type. Depending on the type, it opens the request or response
 * dialog on the top activity, pushes status text into whichever dialog is showing, or closes both
 * when the call connects. The two dialog fields are its only state: each dialog's dismiss listener
 * clears its own field, and the showing checks test both the field and the dialog. Most status
 * results show a text and then close the dialog after DEFAULT_TIME.
 */
package com.ralnebex.lovestar.audio.proxy;

import android.app.Activity;

import com.lanvevo.android.cache.ContextUtils;
import com.lanvevo.android.utils.UiHandlers;
import com.lanvevo.android.utils.Utils;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.audio.controller.AudioBallViewController;
import com.ralnebex.lovestar.audio.controller.AudioRequestController;
import com.ralnebex.lovestar.audio.controller.AudioResponseController;
import com.ralnebex.lovestar.audio.event.AudioTalkEvent;
import com.ralnebex.lovestar.chat.ChatRoomScrollHelper;
import com.ralnebex.lovestar.kiss.event.EventBusCreator;
import com.ralnebex.lovestar.modules.application.LoveStarApplication;
import com.ralnebex.lovestar.modules.splash.SplashActivity;
import com.ralnebex.lovestar.setting.myself.privacysecurit.UnlockGesturePwdActivity;
import com.ralnebex.lovestar.utils.ViewUtils;

import org.greenrobot.eventbus.Subscribe;

/**
 * Singleton that routes voice call events to at most one outgoing call dialog and one incoming
 * call dialog, as FingerKissConnectProxy does for finger kisses. When the call connects the
 * dialogs close and the call's floating ball shows.
 */
public class AudioTalkConnectProxy {
    /**
     * Milliseconds that a status text stays on a dialog before the dialog closes.
     */
    private static final int DEFAULT_TIME = 1500;

    private AudioRequestController requestDialog;
    private AudioResponseController responseDialog;

    /**
     * The holder class is initialized on the first call to get(). JVM class initialization then
     * creates the instance, and with it the bus registration, exactly once, even across threads.
     */
    private static class Holder {
        public static final AudioTalkConnectProxy INSTANCE = new AudioTalkConnectProxy();
    }

    public static AudioTalkConnectProxy get() {
        return Holder.INSTANCE;
    }

    private AudioTalkConnectProxy() {
        // Because registration happens in the constructor, no event is handled until get() has
        // been called at least once.
        EventBusCreator.get().register(this);
    }

    @Subscribe
    public void handle(AudioTalkEvent event) {
        // Events without a connect type are ignored.
        if (event == null || event.getConnectType() == null) return;
        switch (event.getConnectType()) {
            case REQUEST:
                showRequestDialog(event);
                break;
            case RESPONSE:
                showResponseDialog(event);
                break;
            case UPDATE:
                // UPDATE and SUCCESS act only while a dialog is showing. With none showing, a late
                // status is dropped, and on SUCCESS the ball is not shown either.
                if (isShowing()) {
                    updateDialogStatus(event);
                }
                break;
            case SUCCESS:
                if (isShowing()) {
                    // Closes the dialogs after 80 ms, while the ball is shown at once.
                    delayDismissDialog(80);
                    AudioBallViewController.get().onShow();
                }
                break;
        }
    }

    private void showRequestDialog(AudioTalkEvent event) {
        // A new request replaces a request dialog that is already showing. A response is treated
        // differently: it is dropped while its dialog shows.
        if (requestDialogIsShowing()) {
            requestDialog.dismiss();
            requestDialog = null;
        }
        // If the top activity is finished, the request is dropped, with no retry.
        if (Utils.isActivityFinished(getCurrentActivity())) {
            return;
        }
        requestDialog = new AudioRequestController(getCurrentActivity());
        // Clearing the field on dismiss stops the showing checks from finding a dialog that has
        // closed. The chat room is also told to scroll to the bottom.
        requestDialog.addDialogDismissListener(() -> {
            requestDialog = null;
            ChatRoomScrollHelper.notifyChatRoomScrollToBottom();
        });
        requestDialog.showDialog(event.getTargetUserId());
    }

    private void showResponseDialog(AudioTalkEvent event) {
        if (Utils.isActivityFinished(getCurrentActivity())) {
            return;
        }
        // Behind the splash or the gesture lock the dialog waits until they are gone.
        if (getCurrentActivity() instanceof SplashActivity || getCurrentActivity() instanceof UnlockGesturePwdActivity) {
            // Retries every 300 ms for as long as one of those screens is on top. Each retry
            // repeats every check from the start.
            UiHandlers.postDelayed(() -> showResponseDialog(event), 300);
            return;
        }
        // A second response that arrives while one is showing is dropped.
        if (responseDialogIsShowing()) {
            return;
        }
        responseDialog = new AudioResponseController(getCurrentActivity());
        responseDialog.addDialogDismissListener(() -> {
            ChatRoomScrollHelper.notifyChatRoomScrollToBottom();
            responseDialog = null;
        });
        responseDialog.showDialog(event.getTargetUserId());
    }

    private void delayDismissDialog(long delayTime) {
        if (requestDialogIsShowing()) {
            requestDialog.delayDismiss(delayTime);
        }
        if (responseDialogIsShowing()) {
            responseDialog.delayDismiss(delayTime);
        }
    }

    /**
     * Results without a value are ignored. Note that REQUEST_CANCEL updates the response dialog,
     * not the request dialog.
     */
    private void updateDialogStatus(AudioTalkEvent event) {
        if (event.getAudioTalkResult() == null) {
            return;
        }
        switch (event.getAudioTalkResult()) {
            case REQUEST_FAILED:
                if (requestDialogIsShowing()) {
                    // The dialog picks its error text from the extra code and then closes after
                    // DEFAULT_TIME.
                    requestDialog.updateRequestErrorByResult(event.getExtraCode());
                    requestDialog.delayDismiss(DEFAULT_TIME);
                }
                break;
            case REQUEST_TIME_OUT:
                updateRequest(R.string.common_server_time_out);
                break;
            case REQUEST_REJECT_BY_OTHER:
                updateRequest(R.string.common_reject);
                break;
            case REQUEST_ACCEPT_TIME_OUT:
                updateRequest(R.string.common_req_no_response);
                break;
            case REQUEST_CANCEL:
                updateResponse(R.string.audio_resp_result_cancel);
                break;
            case RESPONSE_TIME_OUT:
            // Both response timeouts show the same server timeout text.
            case RESPONSE_SENDING_TIME_OUT:
                updateResponse(R.string.common_server_time_out);
                break;
            case RESPONSE_ACCEPT_FAILED:
                if (responseDialogIsShowing()) {
                    // Unlike the other results, an accept failure updates the dialog but does not
                    // schedule its closing.
                    responseDialog.updateAcceptFailedStatusByResult(event.getExtraCode());
                }
                break;
            case RESPONSE_ACCEPT_BY_OTHER_DEVICE:
                updateResponse(R.string.common_handle_by_other_device);
                break;
            case RESPONSE_REJECT_BY_OTHER_DEVICE:
                // After this side hung up itself the dialog is left as it is.
                if (responseDialog != null && responseDialog.isInitiativeHangUp()) {
                    return;
                }
                updateResponse(R.string.common_handle_by_other_device);
                break;
            default:
                break;
        }
    }

    private void updateRequest(int textRes) {
        if (requestDialogIsShowing()) {
            // Shows the text and schedules closing after DEFAULT_TIME. If the request dialog is
            // not showing, it does nothing.
            requestDialog.updateFingerKissStatus(ViewUtils.strings(textRes));
            requestDialog.delayDismiss(DEFAULT_TIME);
        }
    }

    private void updateResponse(int textRes) {
        if (responseDialogIsShowing()) {
            responseDialog.updateFingerKissStatus(ViewUtils.strings(textRes));
            responseDialog.delayDismiss(DEFAULT_TIME);
        }
    }

    public boolean isShowing() {
        return requestDialogIsShowing() || responseDialogIsShowing();
    }

    private boolean requestDialogIsShowing() {
        // The field is read into a local so that the null check and isShowing act on the same
        // object, even if a dismiss listener clears the field in between.
        AudioRequestController requestDialog = this.requestDialog;
        return null != requestDialog && requestDialog.isShowing();
    }

    private boolean responseDialogIsShowing() {
        AudioResponseController responseDialog = this.responseDialog;
        return null != responseDialog && responseDialog.isShowing();
    }

    private Activity getCurrentActivity() {
        // Every dialog is built on this top activity. The shared context must be the
        // LoveStarApplication, or the cast throws.
        return ((LoveStarApplication) ContextUtils.getSharedContext()).getActivityLifecycleHelper().getTopActivity();
    }
}
