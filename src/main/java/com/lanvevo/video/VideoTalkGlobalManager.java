/*
 * Runs one video call at a time between the signed-in user and one other user, as a state machine
 * with two inputs. One input is the public methods the UI calls to request, accept, reject, end or
 * interact during a call; the other is inbound socket packets delivered through an inner listener.
 * Outgoing actions go out through MediaChatFacade, and inbound packets update the shared state,
 * sessionId and room id, then report to the view. At most one timeout runnable is pending: every
 * place that arms one cancels the previous one first, and each timeout handler puts the call back
 * to NONE. Touches and stickers are only sent while the state is SUCCESS.
 */
package com.lanvevo.video;

import com.lanvevo.core.PresentationCreators;
import com.lanvevo.core.ViewPresenter;
import com.lanvevo.media.IMediaType;
import com.lanvevo.video.callbck.IVideoCallback;
import com.lanvevo.video.result.VideoTalkResult;
import com.lanvevo.video.viewdef.IVideoTalkViewDef;
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.media.SocketOutboundMediaChatAcceptPacketData;
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.media.SocketOutboundMediaChatEndPacketData;
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.media.SocketOutboundMediaChatRejectPacketData;
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.media.SocketOutboundMediaChatRequestPacketData;
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.media.SocketOutboundMediaChatResumePacketData;
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.media.SocketOutboundVideoChatStickerConfirmPacketData;
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.media.SocketOutboundVideoChatStickerPacketData;
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.media.SocketOutboundVideoChatTouchPacketData;
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.media.SocketOutboundVideoChatTouchSucceededPacketData;
import com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.chat.media.SocketVideoChatStickerConfirmProtocol;
import com.ralnebex.inno.lovestar.client.common.facade.DeviceUtilFacade;
import com.ralnebex.inno.lovestar.client.common.util.CoreUtil;
import com.ralnebex.inno.lovestar.client.core.model.type.ChatMediaType;
import com.ralnebex.inno.lovestar.client.core.model.type.FaceFeatureType;
import com.ralnebex.inno.lovestar.client.core.thread.UIThread;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.inno.lovestar.client.javabehind.event.listener.def.VideoChatEventListener;
import com.ralnebex.inno.lovestar.client.javabehind.event.listener.empty.EmptyMessageListener;
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.MediaChatEventManager;
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.MessageListenerManager;
import com.ralnebex.inno.lovestar.client.javabehind.facade.MediaChatFacade;
import com.ralnebex.inno.lovestar.client.javabehind.model.Me;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.media.SocketInboundMediaChatAcceptPacketData;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.media.SocketInboundMediaChatEndPacketData;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.media.SocketInboundMediaChatGetChannelKeyPacketData;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.media.SocketInboundMediaChatInitPacketData;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.media.SocketInboundMediaChatRejectPacketData;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.media.SocketInboundMediaChatRequestPacketData;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.media.SocketInboundMediaChatResumePacketData;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.media.SocketInboundMediaChatStartPacketData;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.media.SocketInboundVideoChatFaceFeaturePacketData;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.media.SocketInboundVideoChatStickerConfirmPacketData;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.media.SocketInboundVideoChatStickerPacketData;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.media.SocketInboundVideoChatTouchPacketData;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.media.SocketInboundVideoChatTouchSucceededPacketData;

/**
 * Presenter for an IVideoTalkViewDef; as an IMediaType it answers VIDEO and drops request, accept,
 * reject and start packets for other media types.
 */
public class VideoTalkGlobalManager extends ViewPresenter<IVideoTalkViewDef> implements IMediaType {

    /**
     * Shared instance; it stays null until initStart runs, so get() returns null before that.
     */
    private static VideoTalkGlobalManager instance;

    /**
     * Creates the instance on the first call only. Later calls keep the first view and ignore
     * their argument. Creating it also registers the packet and auth listeners.
     */
    public static void initStart(IVideoTalkViewDef iView) {
        if (null == instance) {
            instance = new VideoTalkGlobalManager(iView);
        }
    }

    public static VideoTalkGlobalManager get() {
        return instance;
    }

    /**
     * Fallback of 60 000 ms, used when a request packet carries an expiry of zero or less.
     */
    private static final int DEFAULT_WAIT_ACCEPT_TIME_OUT = 1000 * 60;
    /**
     * 15 000 ms for the server to echo an outgoing request or accept before the attempt is
     * dropped.
     */
    private static final int SEND_TIME_OUT = 1000 * 15;

    /**
     * Sends a resume packet after the socket re-authenticates during a live call.
     */
    private EmptyMessageListener authSuccessListener = new AuthSuccessListenerImpl();
    private VideoChatEventListenerImpl listener = new VideoChatEventListenerImpl();
    /**
     * Handed to the view when a call starts, so that video SDK failures or stops come back here as
     * sendVideoEnd.
     */
    private VideoCallbackProxy videoCallbackProxy = new VideoCallbackProxy();

    /**
     * The single pending timer, or null. Any new timer must be preceded by cancelTimeoutRunnable,
     * so an older timer cannot fire against a newer state.
     */
    private Runnable timeOutRunnable;
    private State state = State.NONE;
    /**
     * Server session of the current call. Reject, start, end, sticker and sticker-confirm packets
     * are ignored unless their session equals this value.
     */
    private String sessionId;
    /**
     * Room of the connected call. It is set from a start packet meant for this device and set to
     * -1 on teardown.
     */
    private long currentVideoRoomId;
    /**
     * Only sendTouchFace changes it. It is not reset when a call ends, so the numbering continues
     * across calls.
     */
    private int touchSequence;
    /**
     * Only sendVideoRequest sets it. The wait-accept timeout reads it to end the outgoing call; 0
     * means no request was ever sent, and then no end packet goes out.
     */
    private long targetId;

    /**
     * Only valid while an incoming call is ringing; in any other state the call does nothing. It
     * replaces the ring timer with a 15 s send timer. The accept echo handler cancels that timer,
     * and the start packet moves the state to SUCCESS.
     */
    public void acceptVideo(long targetId) {
        if (state != State.RESPONSE_WAITING_ACCEPT) {
            return;
        }

        cancelTimeoutRunnable();
        long time = CoreUtil.getServerTimestamp();
        SocketOutboundMediaChatAcceptPacketData data = new SocketOutboundMediaChatAcceptPacketData(
                getMeId(),
                targetId,
                time,
                getCurrentMediaType());
        MediaChatFacade.INSTANCE.sendAcceptRequest(data);
        // State is set after the send, so a synchronous echo would be seen as
        // RESPONSE_WAITING_ACCEPT; the accept handler does not read the state, so the order does
        // not matter to it.
        state = State.RESPONSE_SENDING;
        timeOutRunnable = new SendResponseTimeoutRunnable();
        UIThread.delayExecute(timeOutRunnable, SEND_TIME_OUT);
    }

    @Override
    public ChatMediaType getCurrentMediaType() {
        return ChatMediaType.VIDEO;
    }

    @Override
    public boolean onFilterMediaPacket(ChatMediaType packetType) {
        // True means the packet is dropped. A VIDEO packet gives false and is handled. A packet
        // for another known type gives true. A null or UNKNOWN type also gives false, so such
        // packets are still handled.
        return (packetType != null
                && packetType != ChatMediaType.UNKNOWN
                && packetType.getValue() != getCurrentMediaType().getValue());
    }

    /**
     * Declines the ringing call. It sends no timestamp, clears the session at once and returns to
     * NONE without waiting for a server echo.
     */
    public void rejectVideo(long targetId) {
        if (state != State.RESPONSE_WAITING_ACCEPT) {
            return;
        }

        cancelTimeoutRunnable();
        SocketOutboundMediaChatRejectPacketData data = new SocketOutboundMediaChatRejectPacketData(
                getMeId(), targetId, getCurrentMediaType());
        MediaChatFacade.INSTANCE.sendRejectRequest(data);
        state = State.NONE;
        sessionId = null;
    }

    /**
     * Only cancels the pending timer; the state is left unchanged.
     */
    public void responseStartDressUp() {
        cancelTimeoutRunnable();
    }

    public void sendStickerHandleResult(long targetId, int stickerId, boolean success) {
        if (state != State.SUCCESS) {
            return;
        }

        // Maps the boolean onto the protocol's download result, so the peer learns whether this
        // side could load the sticker.
        SocketVideoChatStickerConfirmProtocol.DownloadResult result = (success
                ? SocketVideoChatStickerConfirmProtocol.DownloadResult.SUCCEED
                : SocketVideoChatStickerConfirmProtocol.DownloadResult.FAILED);
        SocketOutboundVideoChatStickerConfirmPacketData data = new SocketOutboundVideoChatStickerConfirmPacketData(
                getMeId(), targetId, stickerId, result);
        MediaChatFacade.INSTANCE.sendStickerConfirmRequest(data);
    }

    /**
     * Silently does nothing unless a call is connected; the server's sticker echo reports a
     * failure through the sticker handler.
     */
    public void sendStickerToLover(long targetId, int stickerId) {
        if (state != State.SUCCESS) {
            return;
        }

        SocketOutboundVideoChatStickerPacketData data = new SocketOutboundVideoChatStickerPacketData(getMeId(),
                targetId, stickerId);
        MediaChatFacade.INSTANCE.sendStickerRequest(data);
    }

    public void sendTouchFace(long targetId, float x, float y) {
        if (state != State.SUCCESS) {
            return;
        }

        // Pre-increment, so the first touch sent by this instance carries 1.
        touchSequence++;
        SocketOutboundVideoChatTouchPacketData data = new SocketOutboundVideoChatTouchPacketData(getMeId(), targetId,
                x, y, touchSequence);
        MediaChatFacade.INSTANCE.sendTouchRequest(data);
    }

    public void sendTouchFaceSuccess(long targetId, FaceFeatureType featureType) {
        if (state != State.SUCCESS) {
            return;
        }

        SocketOutboundVideoChatTouchSucceededPacketData data = new SocketOutboundVideoChatTouchSucceededPacketData(
                getMeId(), targetId, featureType);
        MediaChatFacade.INSTANCE.sendTouchSucceededRequest(data);
    }

    /**
     * In SUCCESS it sends the end with the real room id and leaves the state as it is, so the
     * inbound end packet does the teardown. In any pending state it sends -1 as the room and
     * resets locally at once. In NONE it sends nothing.
     */
    public void sendVideoEnd(long targetId) {
        if (state == State.SUCCESS) {
            SocketOutboundMediaChatEndPacketData data = new SocketOutboundMediaChatEndPacketData(getMeId(), targetId,
                    currentVideoRoomId);
            MediaChatFacade.INSTANCE.sendEndRequest(data);
        } else if (state != State.NONE) {
            SocketOutboundMediaChatEndPacketData data = new SocketOutboundMediaChatEndPacketData(getMeId(), targetId,
                    -1L);
            MediaChatFacade.INSTANCE.sendEndRequest(data);
            cancelTimeoutRunnable();
            state = State.NONE;
        }
    }

    /**
     * Allowed from NONE, or while an incoming call rings. In the ringing case the incoming call is
     * dropped locally with no reject sent, and the new outgoing request replaces it.
     */
    public void sendVideoRequest(long targetId) {
        if (state != State.NONE && state != State.RESPONSE_WAITING_ACCEPT) {
            return;
        }

        cancelTimeoutRunnable();
        // Clears any session left from a ringing call, so the session is taken only from the
        // server's echo of this request.
        sessionId = null;
        this.targetId = targetId;
        String bizUuid = DeviceUtilFacade.INSTANCE.getUuidGenerator().getUuid();
        SocketOutboundMediaChatRequestPacketData data = new SocketOutboundMediaChatRequestPacketData(getMeId(),
                targetId, bizUuid, getCurrentMediaType());
        MediaChatFacade.INSTANCE.sendStartRequest(data);
        state = State.REQUEST_SENDING;
        timeOutRunnable = new SendRequestTimeoutRunnable();
        UIThread.delayExecute(timeOutRunnable, SEND_TIME_OUT);
    }

    /**
     * Private so that initStart is the only way to create the instance. Registering here means
     * packets start arriving as soon as the instance exists.
     */
    private VideoTalkGlobalManager(IVideoTalkViewDef iView) {
        super(iView);
        registerEvent();
    }

    /**
     * Cancels and forgets the pending timer. Calling it when no timer is set does nothing.
     */
    private void cancelTimeoutRunnable() {
        if (timeOutRunnable != null) {
            UIThread.cancelExecute(timeOutRunnable);
            timeOutRunnable = null;
        }
    }

    private long getMeId() {
        return Me.get().getUserId();
    }

    /**
     * An echo of my own request counts only while REQUEST_SENDING. A request from anyone else
     * replaces the current state and timer with a fresh incoming call, unless a call is connected.
     */
    private void handle(SocketInboundMediaChatRequestPacketData inboundPacketData) {
        if (inboundPacketData.getSenderUid() == getMeId()) {
            if (state == State.REQUEST_SENDING) {
                // Result 0 means the server accepted the request. The session comes from this
                // echo, and the peer then has the packet's expiry to answer.
                if (inboundPacketData.getResultCode() == 0) {
                    cancelTimeoutRunnable();
                    sessionId = inboundPacketData.getSessionId();
                    state = State.REQUEST_WAITING_ACCEPT;
                    getView().handleResult(VideoTalkResult.REQUEST_WAITE_ACCEPT, -1);
                    // Expiry is in seconds: 30 becomes 30 000 ms. A value of 0 or less falls back
                    // to 60 000 ms.
                    long expiryMillis = inboundPacketData.getExpiryTime() * 1000L;
                    if (expiryMillis <= 0) {
                        expiryMillis = DEFAULT_WAIT_ACCEPT_TIME_OUT;
                    }
                    timeOutRunnable = new WaitAcceptRequestTimeoutRunnable();
                    UIThread.delayExecute(timeOutRunnable, expiryMillis);
                } else {
                    cancelTimeoutRunnable();
                    state = State.NONE;
                    getView().handleResult(VideoTalkResult.REQUEST_FAILED, inboundPacketData.getResultCode());
                }
            }
        } else {
            // While a call is connected, a new incoming request is ignored entirely, with no reply
            // and no change to the session.
            if (state == State.SUCCESS) {
                return;
            }
            cancelTimeoutRunnable();
            sessionId = inboundPacketData.getSessionId();
            state = State.RESPONSE_WAITING_ACCEPT;
            long expiryMillis = inboundPacketData.getExpiryTime() * 1000L;
            if (expiryMillis <= 0) {
                expiryMillis = DEFAULT_WAIT_ACCEPT_TIME_OUT;
            }
            timeOutRunnable = new WaitAcceptRequestTimeoutRunnable();
            UIThread.delayExecute(timeOutRunnable, expiryMillis);

            // The view is shown the caller only after the timer is armed, so the ring has a time
            // limit even if the view does nothing.
            getView().showResponseView(inboundPacketData.getSenderUid());
        }
    }

    /**
     * An accept whose sender is me is this account's own accept. On success it is either this
     * device's accept, which only clears the send timer and waits for the start packet, or another
     * device's accept, which ends the ring here. An accept from the peer only fills in the session
     * if it is still empty.
     */
    private void handle(SocketInboundMediaChatAcceptPacketData inboundPacketData) {
        if (inboundPacketData.getSenderUid() == getMeId()) {
            if (inboundPacketData.getResultCode() == 0) {
                // The device uuid in the packet tells which of the account's devices accepted.
                if (Strings.equals(inboundPacketData.getReferDeviceUuid(), PresentationCreators.getDeviceUuid())) {
                    if (Strings.isNullOrEmpty(sessionId)) {
                        sessionId = inboundPacketData.getSessionId();
                    }
                    cancelTimeoutRunnable();
                } else {
                    // Another device of the same account took the call, so this device drops back
                    // to NONE.
                    state = State.NONE;
                    cancelTimeoutRunnable();
                    getView().handleResult(VideoTalkResult.RESPONSE_ACCEPT_BY_OTHER_DEVICE, -1);
                }
            } else {
                state = State.NONE;
                cancelTimeoutRunnable();
                getView().handleResult(VideoTalkResult.RESPONSE_ACCEPT_FAILED, inboundPacketData.getResultCode());
            }
        } else if (Strings.isNullOrEmpty(sessionId)) {
            sessionId = inboundPacketData.getSessionId();
        }
    }

    private void handle(SocketInboundMediaChatRejectPacketData inboundPacketData) {
        // A reject for a different session is ignored, so a stale packet cannot end the current
        // call.
        if (!Strings.equals(inboundPacketData.getSessionId(), sessionId)) {
            return;
        }
        sessionId = null;
        // Sender is me: the account declined the call it was receiving. Otherwise the peer
        // declined my outgoing request.
        if (inboundPacketData.getSenderUid() == getMeId()) {
            cancelTimeoutRunnable();
            state = State.NONE;
            getView().handleResult(VideoTalkResult.RESPONSE_REJECT_BY_OTHER_DEVICE, -1);
        } else {
            cancelTimeoutRunnable();
            state = State.NONE;
            getView().handleResult(VideoTalkResult.REQUEST_REJECT_BY_OTHER, -1);
        }
    }

    /**
     * Any matching start puts this instance in SUCCESS, even when another device of the account
     * owns the call. That blocks new incoming requests. Only the device named in the packet
     * records the room and opens video.
     */
    private void handle(SocketInboundMediaChatStartPacketData startPacketData) {
        if (!Strings.equals(startPacketData.getSessionId(), sessionId)) {
            return;
        }
        cancelTimeoutRunnable();
        state = State.SUCCESS;
        if (Strings.equals(startPacketData.getReferenceDeviceUuid(), PresentationCreators.getDeviceUuid())) {
            currentVideoRoomId = startPacketData.getVideoChatRoomId();
            if (startPacketData.getSenderUid() == getMeId()) {
                getView().startVideoTalk(startPacketData.getReceiverUid(), startPacketData.getVideoChatRoomId(),
                        startPacketData.getChannelKey(), videoCallbackProxy);
            } else {
                getView().startVideoTalk(startPacketData.getSenderUid(), startPacketData.getVideoChatRoomId(),
                        startPacketData.getChannelKey(), videoCallbackProxy);
            }

        }
    }

    /**
     * Ignored in NONE or for another session. A connected call ends as the peer leaving; a pending
     * one is reported as cancelled.
     */
    private void handle(SocketInboundMediaChatEndPacketData mediaChatEndPacketData) {
        if (state != State.NONE && Strings.equals(mediaChatEndPacketData.getSessionId(), sessionId)) {
            sessionId = null;
            currentVideoRoomId = -1L;
            cancelTimeoutRunnable();

            if (state == State.SUCCESS) {
                getView().stopVideoByOtherLeaveRoom();
            } else {
                getView().handleResult(VideoTalkResult.REQUEST_CANCEL, -1);
            }
            state = State.NONE;

        }

    }

    /**
     * Echoes of my own touches are skipped, so only the peer's touch points reach the view.
     */
    private void handle(SocketInboundVideoChatTouchPacketData chatTouchPacketData) {
        if (state == State.SUCCESS && chatTouchPacketData.getSenderUid() != getMeId()) {
            getView().touchAtPoint(chatTouchPacketData.getX(), chatTouchPacketData.getY());
        }
    }

    /**
     * Sender and session are not checked here; any success packet is passed whole to the view
     * while connected.
     */
    private void handle(SocketInboundVideoChatTouchSucceededPacketData touchSucceededPacketData) {
        if (state == State.SUCCESS) {
            getView().touchSuccess(touchSucceededPacketData);
        }
    }

    /**
     * Result 0 from the peer shows the sticker. A nonzero result is reported as a send failure
     * whatever the sender. My own successful echo is dropped.
     */
    private void handle(SocketInboundVideoChatStickerPacketData stickerPacketData) {
        if (state == State.SUCCESS && Strings.equals(stickerPacketData.getSessionId(), sessionId)) {
            if (stickerPacketData.getResultCode() == 0 && stickerPacketData.getSenderUid() != getMeId()) {
                getView().receivedStickerFromLover(stickerPacketData.getStickerId());
            } else if (stickerPacketData.getResultCode() != 0) {
                getView().sendStickerToLoverFailure();
            }
        }
    }

    /**
     * Only the peer's confirmation is forwarded, with the download result turned back into a
     * boolean plus the sticker id and result code.
     */
    private void handle(SocketInboundVideoChatStickerConfirmPacketData confirmPacketData) {
        if (state == State.SUCCESS && Strings.equals(confirmPacketData.getSessionId(), sessionId)) {
            if (confirmPacketData.getSenderUid() != getMeId()) {
                getView().loverHandleResultWithSticker(
                        confirmPacketData.getDownloadResult()
                                == SocketVideoChatStickerConfirmProtocol.DownloadResult.SUCCEED,
                        confirmPacketData.getStickerId(),
                        confirmPacketData.getResultCode()
                );
            }
        }
    }

    /**
     * Answer to the resume sent after re-auth. Result code 1 while connected tears the call down
     * as if the peer left; other codes are ignored.
     */
    private void handle(SocketInboundMediaChatResumePacketData resumePacketData) {
        if (resumePacketData.getResultCode() == 1 && state == State.SUCCESS) {
            sessionId = null;
            currentVideoRoomId = -1L;
            cancelTimeoutRunnable();
            state = State.NONE;
            getView().stopVideoByOtherLeaveRoom();
        }
    }

    /**
     * The server did not echo my request within 15 s. The view is told before the state is
     * cleared.
     */
    private void onSendRequestTimeout() {
        getView().handleResult(VideoTalkResult.REQUEST_TIME_OUT, -1);
        cancelTimeoutRunnable();
        this.state = State.NONE;
        this.sessionId = null;
    }

    /**
     * The accept echo did not come within 15 s, so the incoming call is abandoned.
     */
    private void onSendResponseTimeout() {
        getView().handleResult(VideoTalkResult.RESPONSE_SENDING_TIME_OUT, -1);
        this.state = State.NONE;
        cancelTimeoutRunnable();
        this.sessionId = null;
    }

    /**
     * The same timer serves both sides, and the state tells which side ran out of time. On the
     * caller side, sendVideoEnd resets the state before the result is reported.
     */
    private void onWaitAcceptRequestTimeout() {
        if (state == State.REQUEST_WAITING_ACCEPT) {
            if (targetId > 0) {
                sendVideoEnd(targetId);
            }
            getView().handleResult(VideoTalkResult.REQUEST_ACCEPT_TIME_OUT, -1);
        } else {
            getView().handleResult(VideoTalkResult.RESPONSE_TIME_OUT, -1);
        }
        cancelTimeoutRunnable();
        this.state = State.NONE;
        this.sessionId = null;
    }

    /**
     * Both registrations hold this instance from then on; nothing shown unregisters them.
     */
    private void registerEvent() {
        MediaChatEventManager.INSTANCE.register(listener);
        MessageListenerManager.getInstance().register(authSuccessListener);
    }

    /**
     * NONE is idle. REQUEST_* is my outgoing call and RESPONSE_* is an incoming call. SUCCESS is a
     * connected call.
     */
    private enum State {
        NONE,
        REQUEST_SENDING,
        REQUEST_WAITING_ACCEPT,
        RESPONSE_WAITING_ACCEPT,
        RESPONSE_SENDING,
        SUCCESS,
    }

    private final class AuthSuccessListenerImpl extends EmptyMessageListener {

        @Override
        public void onSocketAuthSuccess(long myId) {
            super.onSocketAuthSuccess(myId);
            // Only a connected call is resumed; the reply is handled by the resume handler above.
            if (state == State.SUCCESS) {
                SocketOutboundMediaChatResumePacketData resumePacketData = new SocketOutboundMediaChatResumePacketData(getMeId());
                MediaChatFacade.INSTANCE.sendResumeRequest(resumePacketData);
            }
        }
    }

    /**
     * Both SDK callbacks end the call the same way as a user hang-up.
     */
    private final class VideoCallbackProxy implements IVideoCallback {

        @Override
        public void initFailedBySDK(long targetId) {
            sendVideoEnd(targetId);
        }

        @Override
        public void stopVideoTalkBySDK(long targetId) {
            sendVideoEnd(targetId);
        }
    }

    /**
     * Request, accept, reject and start packets pass the media filter first. End, resume, touch
     * and sticker packets go to their handlers unfiltered.
     */
    private final class VideoChatEventListenerImpl implements VideoChatEventListener {

        @Override
        public void onPacketReceived(SocketInboundMediaChatAcceptPacketData acceptPacketData) {
            if (!onFilterMediaPacket(acceptPacketData.getType())) {
                handle(acceptPacketData);
            }
        }

        @Override
        public void onPacketReceived(SocketInboundMediaChatEndPacketData packetData) {
            handle(packetData);
        }

        @Override
        public void onPacketReceived(SocketInboundMediaChatRejectPacketData rejectPacketData) {
            if (!onFilterMediaPacket(rejectPacketData.getType())) {
                handle(rejectPacketData);
            }
        }

        @Override
        public void onPacketReceived(SocketInboundMediaChatRequestPacketData requestPacketData) {
            if (!onFilterMediaPacket(requestPacketData.getType())) {
                handle(requestPacketData);
            }
        }

        @Override
        public void onPacketReceived(SocketInboundMediaChatStartPacketData startPacketData) {
            if (!onFilterMediaPacket(startPacketData.getType())) {
                handle(startPacketData);
            }
        }

        /**
         * Channel key, init and face feature packets are received but deliberately left unhandled.
         */
        @Override
        public void onPacketReceived(SocketInboundMediaChatGetChannelKeyPacketData channelKeyPacketData) {

        }

        @Override
        public void onPacketReceived(SocketInboundMediaChatInitPacketData initPacketData) {

        }

        @Override
        public void onPacketReceived(SocketInboundMediaChatResumePacketData resumePacketData) {
            handle(resumePacketData);
        }

        @Override
        public void onPacketReceived(SocketInboundVideoChatFaceFeaturePacketData chatFaceFeaturePacketData) {

        }

        @Override
        public void onPacketReceived(SocketInboundVideoChatTouchPacketData chatTouchPacketData) {
            handle(chatTouchPacketData);
        }

        @Override
        public void onPacketReceived(SocketInboundVideoChatTouchSucceededPacketData touchSucceededPacketData) {
            handle(touchSucceededPacketData);
        }

        @Override
        public void onPacketReceived(SocketInboundVideoChatStickerPacketData stickerPacketData) {
            handle(stickerPacketData);
        }

        @Override
        public void onPacketReceived(SocketInboundVideoChatStickerConfirmPacketData chatStickerConfirmPacketData) {
            handle(chatStickerConfirmPacketData);
        }
    }

    /**
     * Each timer type only forwards to its handler, so the state checks stay in the outer class.
     */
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

    private class WaitAcceptRequestTimeoutRunnable implements Runnable {

        @Override
        public void run() {
            onWaitAcceptRequestTimeout();
        }
    }
}
