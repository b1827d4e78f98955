/*
 * Runs a single audio call for the local user as a singleton presenter, moving through the State
 * values and reporting each step to the IAudioTalkViewDef view. Outgoing actions send packets
 * through MediaChatFacade and arm a timer on UIThread; replies and peer actions arrive through
 * AudioChatEventListenerImpl, which passes audio packets to the handle overloads. Those handlers
 * match packets by sessionId, sender and device uuid, and a start packet for this device moves to
 * SUCCESS and connects an AudioSession whose delegate reports back. At most one timer is pending,
 * held in timeOutRunnable, and each step cancels it before arming another.
 */
package com.lanvevo.audio;

import com.lanvevo.audio.result.AudioTalkResult;
import com.lanvevo.audio.sdk.AudioSession;
import com.lanvevo.audio.sdk.AudioSessionDelegate;
import com.lanvevo.audio.viewdef.IAudioTalkViewDef;
import com.lanvevo.core.PresentationCreators;
import com.lanvevo.core.ViewPresenter;
import com.lanvevo.media.IMediaType;
import com.lanvevo.media.MediaChatEventListenerAdapter;
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.media.SocketOutboundMediaChatAcceptPacketData;
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.media.SocketOutboundMediaChatEndPacketData;
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.media.SocketOutboundMediaChatRejectPacketData;
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.media.SocketOutboundMediaChatRequestPacketData;
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.media.SocketOutboundMediaChatResumePacketData;
import com.ralnebex.inno.lovestar.client.common.facade.DeviceUtilFacade;
import com.ralnebex.inno.lovestar.client.common.util.CoreUtil;
import com.ralnebex.inno.lovestar.client.core.model.type.ChatMediaType;
import com.ralnebex.inno.lovestar.client.core.thread.UIThread;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.inno.lovestar.client.javabehind.event.listener.empty.EmptyMessageListener;
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.MediaChatEventManager;
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.MessageListenerManager;
import com.ralnebex.inno.lovestar.client.javabehind.facade.MediaChatFacade;
import com.ralnebex.inno.lovestar.client.javabehind.model.Me;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.media.SocketInboundMediaChatAcceptPacketData;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.media.SocketInboundMediaChatEndPacketData;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.media.SocketInboundMediaChatRejectPacketData;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.media.SocketInboundMediaChatRequestPacketData;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.media.SocketInboundMediaChatResumePacketData;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.media.SocketInboundMediaChatStartPacketData;

/**
 * 整体管理音视频流程
 */
public class AudioTalkGlobalManager extends ViewPresenter<IAudioTalkViewDef> implements IMediaType {
    //发送超时时间
    private static final long SEND_TIME_OUT = 15 * 1000L;
    //默认等待接收消息超时时间
    private static final int DEFAULT_WAIT_ACCEPT_TIME_OUT = 60 * 1000;

    /**
     * Set once by initStart, whose later calls keep the first view; get returns null before that.
     */
    private static AudioTalkGlobalManager instance;
    //登录成功监听
    private EmptyMessageListener authSuccessListener = new AuthSuccessListenerImpl();
    //所有音视频事件监听
    private AudioChatEventListenerImpl audioEventImpl = new AudioChatEventListenerImpl();
    //具体视频逻辑代理实现类
    private AudioSessionDelegateImpl audioCallbackDelegate = new AudioSessionDelegateImpl();
    //流程超时触发线程
    private Runnable timeOutRunnable;
    //当前会话流程,默认为NONE
    private State currentState = State.NONE;
    //当前会话 Id
    private String sessionId = null;
    //当前目标Id
    private long targetId;
    //当前音视频连接房间Id
    private long audioChatRoomId;

    //具体音视频操作功能
    private AudioSession audioSession;

    /**
     * Registering in the constructor means packets and auth events reach this instance from the
     * moment initStart creates it.
     */
    private AudioTalkGlobalManager(IAudioTalkViewDef audioTalkViewDefDef) {
        super(audioTalkViewDefDef);
        registerAudioEvent();
    }

    public static void initStart(IAudioTalkViewDef audioTalkViewDefDef) {
        if (instance == null) {
            instance = new AudioTalkGlobalManager(audioTalkViewDefDef);
        }
    }

    public static AudioTalkGlobalManager get() {
        return instance;
    }


    /**
     * 接收音视频请求
     */
    public void acceptAudio(long targetId) {
        // Only an incoming request waiting for an answer can be accepted; its wait timer is
        // replaced by a 15-second send timer, which handle for the own accept or start packet
        // cancels and which otherwise resets the call through onSendResponseTimeout.
        if (currentState != State.AUDIO_RESPONSE_WAITING_ACCEPT) return;
        this.targetId = targetId;

        cancelTimeoutRunnable();

        long sendTime = CoreUtil.getServerTimestamp();

        SocketOutboundMediaChatAcceptPacketData data = new SocketOutboundMediaChatAcceptPacketData(getMeId(), targetId, sendTime, getCurrentMediaType());
        MediaChatFacade.INSTANCE.sendAcceptRequest(data);

        currentState = State.AUDIO_RESPONSE_SENDING_ACCEPT;

        timeOutRunnable = new SendResponseTimeoutRunnable();
        UIThread.delayExecute(timeOutRunnable, SEND_TIME_OUT);
    }

    /**
     * 取消静音
     */
    public void cancelMute() {
        if (!isAudioValid()) return;
        audioSession.cancelMute();
        getView().showAudioMuteControlView(false);
    }


    @Override
    public ChatMediaType getCurrentMediaType() {
        return ChatMediaType.AUDIO;
    }

    /**
     * 设置静音
     */
    public void mute() {
        if (!isAudioValid()) return;
        audioSession.mute();
        getView().showAudioMuteControlView(true);
    }

    @Override
    public boolean onFilterMediaPacket(ChatMediaType datamediatype) {
        // Returns true, meaning drop, for a null type or one whose value differs from AUDIO, so
        // only audio packets reach the handlers.
        return datamediatype == null || datamediatype.getValue() != getCurrentMediaType().getValue();
    }

    /**
     * 拒绝接收
     */
    public void rejectAudio(long targetId) {
        // Unlike acceptAudio, this does not store targetId; the call ends locally with no view
        // update.
        if (currentState != State.AUDIO_RESPONSE_WAITING_ACCEPT) return;

        cancelTimeoutRunnable();

        SocketOutboundMediaChatRejectPacketData data = new SocketOutboundMediaChatRejectPacketData(getMeId(), targetId, getCurrentMediaType());
        MediaChatFacade.INSTANCE.sendRejectRequest(data);

        currentState = State.NONE;
        sessionId = null;
    }

    /**
     * 发送音视频结束请求
     */
    public void sendAudioEnd(long targetId) {
        // In SUCCESS the session is stopped and the end packet carries the room id, but
        // currentState stays SUCCESS until handle for a matching end packet resets it.
        if (currentState == State.SUCCESS) {
            stopAudio();

            SocketOutboundMediaChatEndPacketData data = new SocketOutboundMediaChatEndPacketData(getMeId(), targetId, audioChatRoomId);
            MediaChatFacade.INSTANCE.sendEndRequest(data);

        } else if (currentState != State.NONE) {
            // Before connection no room exists, so -1 is sent; sessionId is kept here while
            // currentState drops to NONE.
            SocketOutboundMediaChatEndPacketData data = new SocketOutboundMediaChatEndPacketData(getMeId(), targetId, -1);
            MediaChatFacade.INSTANCE.sendEndRequest(data);
            cancelTimeoutRunnable();
            currentState = State.NONE;
        }
    }

    /**
     * 向服务器发送音视频请求
     */
    public void sendAudioRequest(long targetId) {
        // While an incoming request waits, calling out drops it locally: its timer is cancelled
        // and sessionId cleared without sending a reject.
        if (currentState != State.NONE && currentState != State.AUDIO_RESPONSE_WAITING_ACCEPT) return;
        this.targetId = targetId;
        cancelTimeoutRunnable();
        sessionId = null;
        getView().showRequestView(this.targetId);
        currentState = State.AUDIO_REQUEST_SENDING;
        // The device uuid travels with the request; later accept and start handlers compare packet
        // uuids with PresentationCreators.getDeviceUuid() to tell this device from the user's
        // other devices.
        String referDeviceUuid = DeviceUtilFacade.INSTANCE.getUuidGenerator().getUuid();
        SocketOutboundMediaChatRequestPacketData data = new SocketOutboundMediaChatRequestPacketData(getMeId(), targetId, referDeviceUuid, getCurrentMediaType());
        MediaChatFacade.INSTANCE.sendStartRequest(data);

        timeOutRunnable = new SendRequestTimeoutRunnable();

        UIThread.delayExecute(timeOutRunnable, SEND_TIME_OUT);
    }

    /**
     * 取消超时计时器
     */
    private void cancelTimeoutRunnable() {
        // Does nothing when no timer is pending; nulling the field keeps the next call from
        // cancelling a runnable that already finished.
        if (timeOutRunnable != null) {
            UIThread.cancelExecute(timeOutRunnable);
            timeOutRunnable = null;
        }
    }

    /**
     * 与音视频服务器连接
     */
    private void connectAudioServer(long audioChatRoomId, String channelKey) {
        // The session is created lazily and reused, and connect is skipped when already connected,
        // so a repeated start packet does not reconnect.
        if (audioSession == null) {
            audioSession = PresentationCreators.get().getAudioSessionCreator().create();
        }

        if (!audioSession.isConnected()) {
            audioSession.connect(audioChatRoomId, channelKey, audioCallbackDelegate);
        }

    }

    /**
     * 销毁连接
     */
    private void finishAudio() {
        // Only a connected call is finished; sendAudioEnd stops the session and sends the end
        // packet before the control view is removed.
        if (currentState != State.SUCCESS) return;
        sendAudioEnd(targetId);
        getView().removeAudioControlView();
        audioSession = null;
    }

    private long getMeId() {
        return Me.get().getUserId();
    }

    /**
     * 开始音视频请求返回
     */
    private void handle(SocketInboundMediaChatRequestPacketData data) {
        // Own request echo: acted on only while AUDIO_REQUEST_SENDING, with result code 0 taken as
        // success. Expiry is read as seconds, so 30 gives a 30000 ms wait, and 0 or less falls
        // back to 60000 ms.
        if (data.getSenderUid() == getMeId()) {
            if (currentState == State.AUDIO_REQUEST_SENDING) {
                if (data.getResultCode() == 0) {
                    cancelTimeoutRunnable();
                    sessionId = data.getSessionId();
                    currentState = State.AUDIO_REQUEST_WAITING_ACCEPT;
                    getView().handleAudioStatus(AudioTalkResult.REQUEST_WAITE_ACCEPT, -1);
                    long expireTime = data.getExpiryTime() * 1000L;

                    if (expireTime <= 0) {
                        expireTime = DEFAULT_WAIT_ACCEPT_TIME_OUT;
                    }

                    timeOutRunnable = new WaitAcceptRequestTimeoutRunnable();
                    UIThread.delayExecute(timeOutRunnable, expireTime);
                } else {
                    cancelTimeoutRunnable();
                    currentState = State.NONE;
                    getView().handleAudioStatus(AudioTalkResult.REQUEST_FAILED, data.getResultCode());
                }
            }

        } else {
            // A request from anyone else replaces the current session id, state and timer,
            // unless a call is connected.
            if (currentState == State.SUCCESS) return;
            cancelTimeoutRunnable();
            sessionId = data.getSessionId();
            currentState = State.AUDIO_RESPONSE_WAITING_ACCEPT;

            long expireTime = data.getExpiryTime() * 1000L;
            if (expireTime <= 0) {
                expireTime = DEFAULT_WAIT_ACCEPT_TIME_OUT;
            }

            timeOutRunnable = new WaitAcceptRequestTimeoutRunnable();
            UIThread.delayExecute(timeOutRunnable, expireTime);

            getView().showResponseView(data.getSenderUid());
        }
    }

    /**
     * 接收音视频请求返回
     */
    private void handle(SocketInboundMediaChatAcceptPacketData data) {
        // An accept sent by this user is the callee side: if it names this device, the timer is
        // cancelled and currentState stays until the start packet; if it names another device, the
        // call ends here.
        if (data.getSenderUid() == getMeId()) {
            if (data.getResultCode() == 0) {
                if (Strings.equals(data.getReferDeviceUuid(), PresentationCreators.getDeviceUuid())) {
                    if (Strings.isNullOrEmpty(sessionId)) {
                        sessionId = data.getSessionId();
                    }
                    cancelTimeoutRunnable();
                } else {
                    currentState = State.NONE;
                    cancelTimeoutRunnable();
                    getView().handleAudioStatus(AudioTalkResult.RESPONSE_ACCEPT_BY_OTHER_DEVICE, -1);
                }
            } else {
                currentState = State.NONE;
                cancelTimeoutRunnable();
                getView().handleAudioStatus(AudioTalkResult.RESPONSE_ACCEPT_FAILED, -1);
            }
        } else {
            // An accept from the peer only fills a missing sessionId; the caller stays in its
            // state until the start packet.
            if (Strings.isNullOrEmpty(sessionId)) {
                sessionId = data.getSessionId();
            }
        }
    }

    /**
     * 拒绝音视频请求返回
     */
    private void handle(SocketInboundMediaChatRejectPacketData data) {
        // Rejects for other sessions are ignored. A reject sent by this user means another of its
        // devices declined; otherwise the peer declined this request.
        if (!Strings.equals(data.getSessionId(), sessionId)) return;
        resetValue();
        if (data.getSenderUid() == getMeId()) {
            getView().handleAudioStatus(AudioTalkResult.RESPONSE_REJECT_BY_OTHER_DEVICE, -1);
        } else {
            getView().handleAudioStatus(AudioTalkResult.REQUEST_REJECT_BY_OTHER, -1);
        }
    }

    /**
     * 开始音视频返回
     */
    private void handle(SocketInboundMediaChatStartPacketData data) {
        // Both the session and this device's uuid must match, so only the accepting device opens
        // the audio session; the room id is kept for the end packet.
        if (!Strings.equals(data.getSessionId(), sessionId)) return;
        if (!Strings.equals(data.getReferenceDeviceUuid(), PresentationCreators.getDeviceUuid())) return;
        cancelTimeoutRunnable();
        currentState = State.SUCCESS;
        getView().showAudioLoadingControlView();
        getView().isAudioMode(true);
        if (Strings.equals(data.getReferenceDeviceUuid(), PresentationCreators.getDeviceUuid())) {
            audioChatRoomId = data.getVideoChatRoomId();
            connectAudioServer(data.getVideoChatRoomId(), data.getChannelKey());
        }
    }

    /**
     * 结束音视频返回
     */
    private void handle(SocketInboundMediaChatEndPacketData data) {
        // Ignored with no call or for another session. A connected call is torn down, while an
        // unconnected one is reported as cancelled; either way state, sessionId and the timer are
        // reset.
        if (currentState == State.NONE) return;
        if (!Strings.equals(data.getSessionId(), sessionId)) return;
        audioChatRoomId = -1;
        if (currentState == State.SUCCESS) {
            getView().removeAudioControlView();
            stopAudio();
        } else {
            getView().handleAudioStatus(AudioTalkResult.REQUEST_CANCEL, -1);
        }
        resetValue();
    }


    /**
     * 自动重连返回
     */
    private void handle(SocketInboundMediaChatResumePacketData data) {
        // Only result code 1 during a connected call tears it down; any other resume reply leaves
        // the call running.
        if (data.getResultCode() != 1) return;
        if (currentState != State.SUCCESS) return;
        getView().removeAudioControlView();
        resetValue();
        stopAudio();
    }

    private boolean isAudioValid() {
        return audioSession != null;
    }

    /**
     * Fires 15 s after sendAudioRequest unless an own request echo cancelled it first.
     */
    private void onSendRequestTimeout() {
        getView().handleAudioStatus(AudioTalkResult.REQUEST_TIME_OUT, -1);
        resetValue();
    }

    private void onSendResponseTimeout() {
        getView().handleAudioStatus(AudioTalkResult.RESPONSE_SENDING_TIME_OUT, -1);
        resetValue();
    }

    /**
     * Shared by both sides: the caller also sends an end packet with room -1 when a target is set,
     * while the callee only reports; resetValue then clears what remains.
     */
    private void onWaitAcceptRequestTimeout() {
        if (currentState == State.AUDIO_REQUEST_WAITING_ACCEPT) {
            if (this.targetId > 0) {
                sendAudioEnd(targetId);
            }
            getView().handleAudioStatus(AudioTalkResult.REQUEST_ACCEPT_TIME_OUT, -1);
        } else {
            getView().handleAudioStatus(AudioTalkResult.RESPONSE_TIME_OUT, -1);
        }

        resetValue();
    }

    private void registerAudioEvent() {
        MediaChatEventManager.INSTANCE.register(audioEventImpl);
        MessageListenerManager.getInstance().register(authSuccessListener);
    }

    /**
     * Clears the call state but not audioSession, targetId or audioChatRoomId.
     */
    private void resetValue() {
        sessionId = null;
        currentState = State.NONE;
        cancelTimeoutRunnable();
    }

    /**
     * 停止音视频
     */
    private void stopAudio() {
        // Stopping is skipped when no session exists, but the view always leaves audio mode.
        if (isAudioValid()) {
            audioSession.stop();
            audioSession = null;
        }
        getView().isAudioMode(false);
    }

    /**
     * 接收登录成功事件
     */
    private final class AuthSuccessListenerImpl extends EmptyMessageListener {
        @Override
        public void onSocketAuthSuccess(long baseTimestamp) {
            super.onSocketAuthSuccess(baseTimestamp);
            // After a socket re-authentication during a connected call, asks the server to resume;
            // the reply goes to handle for resume packets.
            if (currentState != State.SUCCESS) return;
            SocketOutboundMediaChatResumePacketData data = new SocketOutboundMediaChatResumePacketData(getMeId());
            MediaChatFacade.INSTANCE.sendResumeRequest(data);
        }
    }

    /**
     * 接收音视频消息事件的实现
     */
    private final class AudioChatEventListenerImpl extends MediaChatEventListenerAdapter {
        @Override
        public void onPacketReceived(SocketInboundMediaChatAcceptPacketData data) {
            // Accept, request, reject and start packets of other media types are dropped here; end
            // and resume packets skip the filter and rely on their handlers' own checks.
            if (onFilterMediaPacket(data.getType())) {
                return;
            }
            handle(data);
        }

        @Override
        public void onPacketReceived(SocketInboundMediaChatRequestPacketData data) {
            if (onFilterMediaPacket(data.getType())) {
                return;
            }
            handle(data);
        }

        @Override
        public void onPacketReceived(SocketInboundMediaChatEndPacketData data) {
            handle(data);
        }

        @Override
        public void onPacketReceived(SocketInboundMediaChatRejectPacketData data) {
            if (onFilterMediaPacket(data.getType())) {
                return;
            }
            handle(data);
        }

        @Override
        public void onPacketReceived(SocketInboundMediaChatStartPacketData data) {
            if (onFilterMediaPacket(data.getType())) {
                return;
            }
            handle(data);
        }

        @Override
        public void onPacketReceived(SocketInboundMediaChatResumePacketData data) {
            super.onPacketReceived(data);
            handle(data);
        }
    }

    /**
     * 音视频相关操作的实现类
     */
    private final class AudioSessionDelegateImpl implements AudioSessionDelegate {

        @Override
        public void connectSuccess() {
            // View updates are limited to connected calls, so callbacks arriving after a reset do
            // nothing.
            if (currentState == State.SUCCESS) {
                getView().showAudioTalkingControlView();
            }
        }

        @Override
        public void leaveAudioRoom() {
            // Ends a connected call through finishAudio; in other states this does nothing.
            finishAudio();
        }

        @Override
        public void microphoneInitFailed() {
            finishAudio();
        }

        @Override
        public void onRetrying() {
            if (currentState == State.SUCCESS) {
                getView().showAudioLoadingControlView();
            }
        }
    }

    /**
     * 音视频会话状态
     */
    private enum State {
        /**
         * Caller path: NONE, AUDIO_REQUEST_SENDING, AUDIO_REQUEST_WAITING_ACCEPT, SUCCESS. Callee
         * path: NONE, AUDIO_RESPONSE_WAITING_ACCEPT, AUDIO_RESPONSE_SENDING_ACCEPT, SUCCESS.
         * Reject and end packets and timeouts return to NONE.
         */
        NONE,
        AUDIO_REQUEST_SENDING,
        AUDIO_REQUEST_WAITING_ACCEPT,
        AUDIO_RESPONSE_WAITING_ACCEPT,
        AUDIO_RESPONSE_SENDING_ACCEPT,
        SUCCESS
    }

    private class SendRequestTimeoutRunnable implements Runnable {
        @Override
        public void run() {
            onSendRequestTimeout();
        }
    }

    private class SendResponseTimeoutRunnable implements Runnable {
        @Override
        public void run() {
            onSendResponseTimeout();
        }
    }

    /**
     * Used both for the caller's wait for an answer and the callee's wait to answer;
     * onWaitAcceptRequestTimeout tells them apart by currentState.
     */
    private class WaitAcceptRequestTimeoutRunnable implements Runnable {
        @Override
        public void run() {
            onWaitAcceptRequestTimeout();
        }
    }
}
