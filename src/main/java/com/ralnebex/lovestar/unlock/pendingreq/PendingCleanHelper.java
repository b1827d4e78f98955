/*
 * Clears the single pending request held by PendingReqHelper and stops the alert vibration once an
 * incoming finger kiss, audio call, video call, vibration or game request has been settled. Each
 * static method takes the result for one request type and returns at once on null. It acts only on
 * outcomes that end the request: a cancel, a reply time-out, or an accept or reject made on
 * another device. Any other result leaves both the pending request and the vibration as they are,
 * so the request can still be shown later.
 */
package com.ralnebex.lovestar.unlock.pendingreq;

import com.lanvevo.audio.result.AudioTalkResult;
import com.lanvevo.fingerkiss.result.FingerKissHandleResult;
import com.lanvevo.game.result.GameConnectStatus;
import com.lanvevo.video.result.VideoTalkResult;
import com.ralnebex.inno.lovestar.client.chat.model.message.content.VibrationMessageContent;
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.LbMessage;
import com.ralnebex.lovestar.chat.shake.VibrationController;

public class PendingCleanHelper {
    public static void cleanFingerKissPendingData(FingerKissHandleResult result) {
        if (result == null) {
            return;
        }

        // Results outside these four, such as an accept on this device, leave the pending request
        // untouched.
        if (result == FingerKissHandleResult.REQUEST_CANCEL ||
                result == FingerKissHandleResult.RESPONSE_TIME_OUT ||
                result == FingerKissHandleResult.RESPONSE_ACCEPT_BY_OTHER_DEVICE ||
                result == FingerKissHandleResult.RESPONSE_REJECT_BY_OTHER_DEVICE) {
            // The request is cleared before the vibration stops, so a later hasPendingRequest
            // check returns false.
            PendingReqHelper.get().cleanPendingData();
            VibrationController.getInstance().stopVibrate();
        }
    }

    /**
     * Applies the same four-outcome rule to audio call results.
     */
    public static void cleanAudioTalkPendingData(AudioTalkResult result) {
        if (result == null) {
            return;
        }

        if (result == AudioTalkResult.REQUEST_CANCEL ||
                result == AudioTalkResult.RESPONSE_TIME_OUT ||
                result == AudioTalkResult.RESPONSE_ACCEPT_BY_OTHER_DEVICE ||
                result == AudioTalkResult.RESPONSE_REJECT_BY_OTHER_DEVICE) {
            PendingReqHelper.get().cleanPendingData();
            VibrationController.getInstance().stopVibrate();
        }
    }

    /**
     * Applies the same four-outcome rule to video call results.
     */
    public static void cleanVideoTalkPendingData(VideoTalkResult result) {
        if (result == null) {
            return;
        }

        if (result == VideoTalkResult.REQUEST_CANCEL ||
                result == VideoTalkResult.RESPONSE_TIME_OUT ||
                result == VideoTalkResult.RESPONSE_ACCEPT_BY_OTHER_DEVICE ||
                result == VideoTalkResult.RESPONSE_REJECT_BY_OTHER_DEVICE) {
            PendingReqHelper.get().cleanPendingData();
            VibrationController.getInstance().stopVibrate();
        }
    }

    public static void cleanVibrationPendingData(LbMessage partnerMessage) {
        if (partnerMessage == null) {
            return;
        }
        // Only messages whose content is a VibrationMessageContent count here; any other content
        // type is ignored.
        if (partnerMessage.getContent() instanceof VibrationMessageContent) {
            // An agree or decline reply to either a get-online or a wake-up request ends the
            // pending request; all other vibration message types fall through the switch with no
            // effect.
            switch (((VibrationMessageContent) partnerMessage.getContent()).getVibrationMessageType()) {
                case AGREED_TO_GET_ONLINE:
                case AGREED_TO_WAKE_UP:
                case DECLINED_TO_GET_ONLINE:
                case DECLINED_TO_WAKE_UP:
                    PendingReqHelper.get().cleanPendingData();
                    VibrationController.getInstance().stopVibrate();
                    break;
            }
        }
    }

    public static void cleanGamePendingData(GameConnectStatus gameConnectStatus) {
        if (gameConnectStatus == null) {
            return;
        }
        // The cancel case here is REQUEST_CANCEL_BY_LOVER rather than a plain REQUEST_CANCEL.
        if (gameConnectStatus == GameConnectStatus.REQUEST_CANCEL_BY_LOVER ||
                gameConnectStatus == GameConnectStatus.RESPONSE_TIME_OUT ||
                gameConnectStatus == GameConnectStatus.RESPONSE_ACCEPT_BY_OTHER_DEVICE ||
                gameConnectStatus == GameConnectStatus.RESPONSE_REJECT_BY_OTHER_DEVICE) {
            PendingReqHelper.get().cleanPendingData();
            VibrationController.getInstance().stopVibrate();
        }
    }
}
