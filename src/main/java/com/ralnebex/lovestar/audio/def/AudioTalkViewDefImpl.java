/*
 * Turns audio talk view callbacks into AudioTalkEvent objects posted on the EventBusCreator bus,
 * and forwards control-view states to AudioBallViewController. The request and response calls
 * record the target user id, which later update and success events reuse. Those events therefore
 * belong to whichever call was shown last.
 */
package com.ralnebex.lovestar.audio.def;

import com.lanvevo.audio.result.AudioTalkResult;
import com.lanvevo.audio.viewdef.IAudioTalkViewDef;
import com.ralnebex.lovestar.audio.controller.AudioBallViewController;
import com.ralnebex.lovestar.audio.event.AudioTalkEvent;
import com.ralnebex.lovestar.audio.model.AudioCurrentStatus;
import com.ralnebex.lovestar.audio.proxy.AudioTalkConnectProxy;
import com.ralnebex.lovestar.audio.sdk.agoraimpl.creator.AGEngineWorkThreadProxy;
import com.ralnebex.lovestar.kiss.event.EventBusCreator;
import com.ralnebex.lovestar.unlock.pendingreq.PendingCleanHelper;
import com.ralnebex.lovestar.unlock.pendingreq.PendingReqHelper;
import com.ralnebex.lovestar.utils.SwitchStatusSendController;

public class AudioTalkViewDefImpl implements IAudioTalkViewDef {
    private long targetUserId;
    private AudioTalkEvent event;

    /** The dialogs' proxy subscribes to the events posted here before the first one comes. */
    public AudioTalkViewDefImpl() {
        AudioTalkConnectProxy.get();
    }

    @Override
    public void showRequestView(long targetUserId) {
        // The talker is initialised before any event is posted, on both the request and the
        // response path.
        AGEngineWorkThreadProxy.get().initTalker();
        this.targetUserId = targetUserId;
        event = new AudioTalkEvent(targetUserId);
        event.setConnectType(AudioTalkEvent.AudioConnectType.REQUEST);
        sendAudioEvent(event);
    }

    @Override
    public void showResponseView(long targetUserId) {
        AGEngineWorkThreadProxy.get().initTalker();
        // The target id is recorded even when the pending check below blocks the event, so later
        // updates still carry it.
        this.targetUserId = targetUserId;
        event = new AudioTalkEvent(targetUserId);
        event.setConnectType(AudioTalkEvent.AudioConnectType.RESPONSE);
        if (PendingReqHelper.get().isAllowShow(event)) {
            sendAudioEvent(event);
        }
    }

    @Override
    public void handleAudioStatus(AudioTalkResult result, int extraCode) {
        // Pending data is cleaned for every result, null included; only the event needs a non-null
        // result and a showing dialog.
        PendingCleanHelper.cleanAudioTalkPendingData(result);
        if (result != null && AudioTalkConnectProxy.get().isShowing()) {
            event = new AudioTalkEvent(targetUserId);
            event.setConnectType(AudioTalkEvent.AudioConnectType.UPDATE);
            event.setAudioTalkResult(result);
            event.setExtraCode(extraCode);
            sendAudioEvent(event);
        }
    }

    @Override
    public void showAudioLoadingControlView() {
        // The ball moves to LOADING in every case, while the SUCCESS event is sent only if a talk
        // dialog is showing.
        AudioBallViewController.get().onUpdateAudioViewStatus(AudioCurrentStatus.LOADING);
        if (AudioTalkConnectProxy.get().isShowing()) {
            event = new AudioTalkEvent(targetUserId);
            event.setConnectType(AudioTalkEvent.AudioConnectType.SUCCESS);
            sendAudioEvent(event);
        }
    }

    @Override
    public void showAudioTalkingControlView() {
        AudioBallViewController.get().onUpdateAudioViewStatus(AudioCurrentStatus.TALKING);
    }

    @Override
    public void showAudioMuteControlView(boolean mute) {
        // Turning mute off always returns the ball to TALKING, not to whatever state it had
        // before.
        AudioBallViewController.get().onUpdateAudioViewStatus(mute ? AudioCurrentStatus.MUTE : AudioCurrentStatus.TALKING);
    }

    @Override
    public void removeAudioControlView() {
        AudioBallViewController.get().onDismiss();
    }

    @Override
    public void isAudioMode(boolean isAudioMode) {
        // Sets the global audio mode flag as well as the ball's mode.
        SwitchStatusSendController.get().setIsGlobalAudioMode(isAudioMode);
        AudioBallViewController.get().setAudioMode(isAudioMode);
    }

    private void sendAudioEvent(AudioTalkEvent event) {
        EventBusCreator.get().post(event);
    }
}
