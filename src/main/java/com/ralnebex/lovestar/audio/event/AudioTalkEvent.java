package com.ralnebex.lovestar.audio.event;

import com.lanvevo.audio.result.AudioTalkResult;
import com.ralnebex.lovestar.unlock.pendingreq.base.BasePendingRequest;
import com.ralnebex.lovestar.unlock.pendingreq.base.PendingAction;

import java.io.Serializable;

/**
 * A voice call request, response, status update or connection, posted on the module's event bus
 * for AudioTalkConnectProxy.
 */
@SuppressWarnings("serial")
public class AudioTalkEvent extends BasePendingRequest implements Serializable {
    private final long targetUserId;
    private AudioConnectType connectType;
    private AudioTalkResult audioTalkResult;
    private int extraCode;

    public AudioTalkEvent(long targetUserId) {
        this.targetUserId = targetUserId;
    }

    public long getTargetUserId() {
        return targetUserId;
    }

    public AudioConnectType getConnectType() {
        return connectType;
    }

    public void setConnectType(AudioConnectType connectType) {
        this.connectType = connectType;
    }

    public AudioTalkResult getAudioTalkResult() {
        return audioTalkResult;
    }

    public void setAudioTalkResult(AudioTalkResult audioTalkResult) {
        this.audioTalkResult = audioTalkResult;
    }

    public int getExtraCode() {
        return extraCode;
    }

    public void setExtraCode(int extraCode) {
        this.extraCode = extraCode;
    }

    @Override
    public PendingAction getAction() {
        return PendingAction.AUDIO;
    }

    /**
     * REQUEST and RESPONSE open the call dialogs, UPDATE carries a status, SUCCESS says the call
     * is connected.
     */
    public enum AudioConnectType {
        REQUEST,
        RESPONSE,
        UPDATE,
        SUCCESS
    }
}
