/*
 * Runs a two-party game invitation over a socket: a request from this user, the other user's
 * accept or reject, a matching phase, play start and a result, and updates a GameGlobalViewDef
 * view at each step. initStart creates the single instance, whose constructor registers the
 * listeners. Inbound packets arrive through GameEventListenerImpl and go to overloaded handle
 * methods, while the public send methods emit outbound packets. All steps share sessionId,
 * receiverUserId and a State value, and most handlers ignore packets whose session id differs from
 * the stored one. Each outgoing step arms one timeout on the UI thread, replacing any pending one,
 * and most timeout callbacks report a status and reset to NONE.
 */
package com.lanvevo.game;

import com.lanvevo.core.PresentationCreators;
import com.lanvevo.core.ViewPresenter;
import com.lanvevo.game.base.IGameOperation;
import com.lanvevo.game.result.GameConnectStatus;
import com.lanvevo.game.viewdef.GameGlobalViewDef;
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.game.SocketOutboundGameAcceptPacketData;
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.game.SocketOutboundGameEndPacketData;
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.game.SocketOutboundGameMatchingEndPacketData;
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.game.SocketOutboundGameRejectPacketData;
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.game.SocketOutboundGameRequestPacketData;
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.game.SocketOutboundGetGameStatusPacketData;
import com.ralnebex.inno.lovestar.client.common.defer.DeviceUuidGeneratorProxy;
import com.ralnebex.inno.lovestar.client.common.facade.DeviceUtilFacade;
import com.ralnebex.inno.lovestar.client.core.log.Logger;
import com.ralnebex.inno.lovestar.client.core.thread.UIThread;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.inno.lovestar.client.javabehind.event.listener.def.GameEventListener;
import com.ralnebex.inno.lovestar.client.javabehind.event.listener.empty.EmptyMessageListener;
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.GameEventManager;
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.MessageListenerManager;
import com.ralnebex.inno.lovestar.client.javabehind.facade.GameFacade;
import com.ralnebex.inno.lovestar.client.javabehind.model.Me;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.game.SocketInboundGameAcceptPacketData;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.game.SocketInboundGameEndPacketData;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.game.SocketInboundGameMatchingEndPacketData;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.game.SocketInboundGameMatchingStartPacketData;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.game.SocketInboundGamePlayStartPacketData;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.game.SocketInboundGameRejectPacketData;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.game.SocketInboundGameRequestPacketData;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.game.SocketInboundGameResultPacketData;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.game.SocketInboundGetGameStatusPacketData;

public class GameGlobalManager extends ViewPresenter<GameGlobalViewDef> implements IGameOperation {
    /**
     * Set only by the first initStart call; get returns null until then.
     */
    private static GameGlobalManager instance;
    /**
     * An empty string (set by clearSessionId) or null counts as no session in isSessionIdNotValid.
     * Handlers compare inbound session ids against this value.
     */
    private String sessionId;
    /**
     * The other user's id. It is reset to -1 on most exits, and the timeout callbacks send an end
     * or matching-end packet only while it is above 0.
     */
    private long receiverUserId;
    private GameGlobalManager.State state = GameGlobalManager.State.NONE;
    private static final int TIME_FAULT_TOLERANCE_VALUE = 3000;
    private static final int DEFAULT_WAIT_ACCEPT_TIME_OUT = 60000;
    private static final int SEND_TIME_OUT = 15000;
    private static final int CANCEL_TIME_OUT = 3000;
    /**
     * Holds the send that sendRequest deferred, so that a second sendRequest, sendEnd or a
     * matching-start packet can cancel it before it runs.
     */
    private Runnable delaySendRequestRunnable;
    /**
     * The only pending timeout. createTimeoutRunnable replaces it, so at most one timeout callback
     * is scheduled through this field at a time.
     */
    private Runnable timeoutRunnable;
    /**
     * Both listeners are kept in fields so that registerEvent registers these same instances.
     */
    private GameGlobalManager.GameEventListenerImpl gameEventListener = new GameGlobalManager.GameEventListenerImpl();
    private EmptyMessageListener authSuccessListener = new GameGlobalManager.AuthSuccessListenerImpl();

    public static GameGlobalManager get() {
        return instance;
    }

    /**
     * Only the first call builds the instance. Later calls do nothing, and their viewDef is
     * dropped.
     */
    public static void initStart(GameGlobalViewDef viewDef) {
        if (instance == null) {
            instance = new GameGlobalManager(viewDef);
        }

    }

    /**
     * Registering here means packets start reaching the handlers as soon as the instance exists.
     */
    private GameGlobalManager(GameGlobalViewDef viewDef) {
        super(viewDef);
        this.registerEvent();
    }

    public void sendRequest(long receiverUserId, String gameId) {
        this.sendRequest(receiverUserId, gameId, null);
    }

    /**
     * Shows the request view at once and enters REQUEST_SENDING, but delays the real send by 800
     * ms. A second call inside that window cancels the earlier pending send, so only the latest
     * request goes out.
     */
    public void sendRequest(long receiverUserId, String gameId, SocketOutboundGameRequestPacketData.MessageData messageData) {
        this.clearSessionId();
        this.log("sendRequest pre");
        this.getView().showGameRequestView(receiverUserId);
        this.receiverUserId = receiverUserId;
        this.state = GameGlobalManager.State.REQUEST_SENDING;
        this.cancelDelaySendRunnable();
        this.delaySendRequestRunnable = new GameGlobalManager.DelaySendRequestRunnable(receiverUserId, gameId, messageData);
        UIThread.delayExecute(this.delaySendRequestRunnable, 800L);
    }

    private void cancelDelaySendRunnable() {
        if (this.delaySendRequestRunnable != null) {
            UIThread.cancelExecute(this.delaySendRequestRunnable);
            this.delaySendRequestRunnable = null;
        }

    }

    /**
     * Nulling the field makes a repeated call a no-op. The log line names the runnable's class,
     * which shows which timer was cancelled.
     */
    private void cancelTimeoutIfNeed() {
        if (this.timeoutRunnable != null) {
            this.log("cancelTimeoutIfNeed:" + this.timeoutRunnable.getClass().getSimpleName());
            UIThread.cancelExecute(this.timeoutRunnable);
            this.timeoutRunnable = null;
        }

    }

    private void clearSessionId() {
        this.sessionId = "";
    }

    /**
     * Cancels the old timer before arming the new one. For example, sendAccept's 15 s timer
     * replaces the receiver's wait-accept timer.
     */
    private void createTimeoutRunnable(Runnable runnable, long timeoutMillis) {
        this.cancelTimeoutIfNeed();
        this.timeoutRunnable = runnable;
        UIThread.delayExecute(this.timeoutRunnable, timeoutMillis);
    }

    /**
     * Runs from DelaySendRequestRunnable after the 800 ms delay. The 15 s timer is replaced or
     * cancelled when the server echoes the request back through
     * handle(SocketInboundGameRequestPacketData).
     */
    private void doSendRequest(long receiverUserId, String gameId, SocketOutboundGameRequestPacketData.MessageData messageData) {
        this.clearSessionId();
        this.log("sendRequest real");
        this.cancelDelaySendRunnable();
        String generatedDeviceId = DeviceUtilFacade.INSTANCE.getUuidGenerator().getUuid();
        SocketOutboundGameRequestPacketData gameRequestData = new SocketOutboundGameRequestPacketData(this.getMeId(), receiverUserId, generatedDeviceId, gameId, messageData);
        GameFacade.INSTANCE.send(gameRequestData);
        this.createTimeoutRunnable(new GameGlobalManager.SendRequestTimeoutRunnable(), 15000L);
    }

    private long getMeId() {
        return Me.get().getUserId();
    }

    /**
     * Covers both roles. If this user is the sender, the packet echoes this user's own request and
     * counts only in REQUEST_SENDING. Otherwise it is an incoming invitation.
     */
    private void handle(SocketInboundGameRequestPacketData data) {
        if (data.getSenderUid() == this.getMeId()) {
            if (this.state == GameGlobalManager.State.REQUEST_SENDING) {
                if (data.getResultCode() == 0) {
                    this.sessionId = data.getSessionId();
                    this.state = GameGlobalManager.State.REQUEST_WAITING_ACCEPT;
                    this.getView().handleStatus(GameConnectStatus.REQUEST_WAITING_ACCEPT, -1, data.getGameUrl());
                    // The expiry is scaled by 1000 to get the delay in milliseconds. For example,
                    // 30 becomes 30000 ms, and 0 or a negative value falls back to 60000 ms.
                    long waitAcceptTimeout = data.getExpiryTime() * 1000L;
                    if (waitAcceptTimeout <= 0L) {
                        waitAcceptTimeout = 60000L;
                    }

                    this.createTimeoutRunnable(new GameGlobalManager.RequestWaitAcceptTimeoutRunnable(), waitAcceptTimeout);
                } else {
                    // A non-zero code ends the attempt, and the code is passed to the view.
                    this.state = GameGlobalManager.State.NONE;
                    this.cancelTimeoutIfNeed();
                    this.getView().handleStatus(GameConnectStatus.REQUEST_FAILED, data.getResultCode());
                }
            }
        } else {
            // There is no state check on this path, so a new invitation replaces any session this
            // device already holds.
            this.sessionId = data.getSessionId();
            this.state = GameGlobalManager.State.RESPONSE_WAITING_ACCEPT;
            long waitAcceptTimeout = data.getExpiryTime() * 1000L;
            if (waitAcceptTimeout <= 0L) {
                waitAcceptTimeout = 60000L;
            }

            // The receiver waits 3000 ms longer than the expiry (30 s becomes 33000 ms). The
            // sender's wait timer, armed at the plain expiry, can therefore fire first and send
            // its end packet.
            waitAcceptTimeout += 3000L;
            this.createTimeoutRunnable(new GameGlobalManager.ResponseWaiteAcceptTimeoutRunnable(), waitAcceptTimeout);
            this.getView().showGameResponseView(data.getSenderUid(), data.getTitleImageUrlExPfx(), data.getGameUrl(), data.getGameName());
        }

    }

    /**
     * Only a result for the current session ends it. The whole session is then cleared before the
     * data goes to gameOver.
     */
    private void handle(SocketInboundGameResultPacketData data) {
        if (Strings.equals(this.sessionId, data.getSessionId())) {
            this.state = GameGlobalManager.State.NONE;
            this.clearSessionId();
            this.log("LbSocketInboundGameResultPacketData");
            this.cancelTimeoutIfNeed();
            this.getView().gameOver(data);
        }

    }

    /**
     * The timeout is cancelled before any check, so an accept for any session stops the pending
     * timer. When this user is the sender, the accept came from this account. A failure resets the
     * state, a matching device UUID adopts the session if none is stored, and any other UUID means
     * another device of this account accepted. Success leaves the state as it is, and matching
     * start advances it.
     */
    private void handle(SocketInboundGameAcceptPacketData data) {
        this.cancelTimeoutIfNeed();
        if (data.getSenderUid() == this.getMeId()) {
            String receivedUuid = data.getReferenceDeviceUuid();
            String currentDeviceUuid = PresentationCreators.getDeviceUuid();
            if (data.getResultCode() != 0) {
                this.state = GameGlobalManager.State.NONE;
                this.getView().handleStatus(GameConnectStatus.RESPONSE_ACCEPT_FAILED, data.getResultCode());
            } else if (Strings.equals(receivedUuid, currentDeviceUuid)) {
                if (this.isSessionIdNotValid()) {
                    this.sessionId = data.getSessionId();
                }
            } else {
                Logger.info("[socket] GAME ACCEPT receivedUuid ：" + receivedUuid + " currentDeviceUuid: " + currentDeviceUuid);
                this.state = GameGlobalManager.State.NONE;
                this.getView().handleStatus(GameConnectStatus.RESPONSE_ACCEPT_BY_OTHER_DEVICE, -1);
            }
        } else if (this.isSessionIdNotValid()) {
            this.sessionId = data.getSessionId();
        }

    }

    /**
     * A result code of 7 cancels the timer but keeps the session and state. Other codes reset
     * everything. The status depends on who rejected: this user from this device (state
     * RESPONSE_REJECT_SENDING), this user from another device, or the other user refusing this
     * user's request.
     */
    private void handle(SocketInboundGameRejectPacketData data) {
        if (Strings.equals(data.getSessionId(), this.sessionId)) {
            this.cancelTimeoutIfNeed();
            if (data.getResultCode() != 7) {
                this.clearSessionId();
                this.log("LbSocketInboundGameRejectPacketData");
                this.receiverUserId = -1L;
                if (data.getSenderUid() == this.getMeId()) {
                    if (this.state == GameGlobalManager.State.RESPONSE_REJECT_SENDING) {
                        this.getView().handleStatus(GameConnectStatus.RESPONSE_REJECT_BY_CURRENT_DEVICE, -1);
                    } else {
                        this.getView().handleStatus(GameConnectStatus.RESPONSE_REJECT_BY_OTHER_DEVICE, -1);
                    }
                } else {
                    this.getView().handleStatus(GameConnectStatus.REQUEST_REJECT_BY_LOVER, -1);
                }

                this.state = GameGlobalManager.State.NONE;
            }

        }
    }

    /**
     * The delayed request send is cancelled for any matching-start packet. The state changes only
     * when the session matches and the packet names this device's UUID. An expiry of 0 or less
     * falls back to 60 s.
     */
    private void handle(SocketInboundGameMatchingStartPacketData data) {
        this.cancelDelaySendRunnable();
        if (Strings.equals(this.sessionId, data.getSessionId()) && Strings.equals(data.getReferenceDeviceUuid(), PresentationCreators.getDeviceUuid())) {
            this.state = GameGlobalManager.State.MATCHING;
            long matchingTimeout = data.getExpiryTime() * 1000L;
            if (matchingTimeout <= 0L) {
                matchingTimeout = 60000L;
            }

            this.getView().handleStatus(GameConnectStatus.MATCH_START, -1);
            this.createTimeoutRunnable(new GameGlobalManager.MatchingTimeoutRunnable(), matchingTimeout);
        }

    }

    /**
     * A result code of 8 only cancels the timer. Code 9 reports a match timeout. Any other code
     * takes its status from the state: MATCHING means the other user ended matching, and
     * CANCEL_MATCH means this user's cancelMatch did. In MATCH_TIME_OUT with a code other than 9,
     * no status is reported, but the session is still reset.
     */
    private void handle(SocketInboundGameMatchingEndPacketData data) {
        if (Strings.equals(data.getSessionId(), this.sessionId)) {
            this.cancelTimeoutIfNeed();
            if (data.getResultCode() != 8) {
                if (data.getResultCode() == 9) {
                    this.getView().handleStatus(GameConnectStatus.MATCH_TIME_OUT, -1);
                } else if (this.state == GameGlobalManager.State.MATCHING) {
                    this.getView().handleStatus(GameConnectStatus.MATCH_CANCEL_BY_LOVER, -1);
                } else if (this.state == GameGlobalManager.State.CANCEL_MATCH) {
                    this.getView().handleStatus(GameConnectStatus.MATCH_CANCEL_BY_ME, -1);
                }

                this.state = GameGlobalManager.State.NONE;
                this.clearSessionId();
                this.log("LbSocketInboundGameMatchingEndPacketData");
                this.receiverUserId = -1L;
            }

        }
    }

    /**
     * Every device in the session moves to SUCCESS, but only the device named by the UUID opens
     * the game. On the other devices SUCCESS makes cancelMatch do nothing.
     */
    private void handle(SocketInboundGamePlayStartPacketData data) {
        if (Strings.equals(this.sessionId, data.getSessionId())) {
            this.cancelTimeoutIfNeed();
            this.state = GameGlobalManager.State.SUCCESS;
            this.receiverUserId = data.getReceiverUid();
            if (Strings.equals(data.getReferenceDeviceUuid(), PresentationCreators.getDeviceUuid())) {
                this.getView().startGame(data);
            }

        }
    }

    /**
     * A result code of 8 only cancels the timer. Any other code resets the session, with the
     * status picked by state. For example, RESPONSE_WAITING_ACCEPT with code 9 reports a response
     * timeout, and without 9 it reports that the other user cancelled. States not listed report
     * nothing.
     */
    private void handle(SocketInboundGameEndPacketData data) {
        if (Strings.equals(this.sessionId, data.getSessionId())) {
            this.cancelTimeoutIfNeed();
            boolean isTimeout = data.getResultCode() == 9;
            if (data.getResultCode() != 8) {
                this.receiverUserId = -1L;
                this.clearSessionId();
                this.log("LbSocketInboundGameEndPacketData");
                if (this.state == GameGlobalManager.State.REQUEST_WAITING_ACCEPT) {
                    this.getView().handleStatus(GameConnectStatus.REQUEST_CANCEL_BY_ME, -1);
                } else if (this.state == GameGlobalManager.State.RESPONSE_WAITING_ACCEPT) {
                    this.getView().handleStatus(isTimeout ? GameConnectStatus.RESPONSE_TIME_OUT : GameConnectStatus.REQUEST_CANCEL_BY_LOVER, -1);
                } else if (this.state == GameGlobalManager.State.REQUEST_TIME_OUT_NOTIFY_TO_SERVER) {
                    this.getView().handleStatus(GameConnectStatus.REQUEST_ACCEPT_TIME_OUT, -1);
                } else if (this.state == GameGlobalManager.State.RESPONSE_REJECT_SENDING) {
                    this.getView().handleStatus(GameConnectStatus.REQUEST_CANCEL_BY_LOVER, -1);
                }

                this.state = GameGlobalManager.State.NONE;
            }

        }
    }

    /**
     * This is the reply to the status query sent after auth. A session different from the stored
     * one is adopted as SUCCESS, and the view is asked to rejoin. If the reported id equals the
     * stored one, nothing happens, so a game already being tracked is not rejoined.
     */
    private void handle(SocketInboundGetGameStatusPacketData data) {
        if (!Strings.equals(this.sessionId, data.getSessionId())) {
            this.state = GameGlobalManager.State.SUCCESS;
            this.sessionId = data.getSessionId();
            this.receiverUserId = data.getReceiverUid();
            this.getView().reJoinGameByAuth(data.getGameUrl(), data.getGameId(), data.getGameRoomId());
        }

    }

    private boolean isSessionIdNotValid() {
        return Strings.isNullOrEmpty(this.sessionId);
    }

    private void log(String message) {
        System.out.println("Game_Log: " + message);
    }

    /**
     * Reports MATCH_TIME_OUT when onMatchingTimeout set that state before calling cancelMatch.
     * Otherwise it reports a cancel by this user. Then all session fields are reset.
     */
    private void onCancelMatchTimeout() {
        this.getView().handleStatus(this.state == GameGlobalManager.State.MATCH_TIME_OUT ? GameConnectStatus.MATCH_TIME_OUT : GameConnectStatus.MATCH_CANCEL_BY_ME, -1);
        this.state = GameGlobalManager.State.NONE;
        this.cancelTimeoutIfNeed();
        this.clearSessionId();
        this.log("onCancelMatchTimeout");
        this.receiverUserId = -1L;
    }

    /**
     * Setting MATCH_TIME_OUT before calling cancelMatch makes cancelMatch keep that state, so the
     * later matching-end or cancel timeout reports a timeout rather than a user cancel. With no
     * positive receiver id, no packet or timer follows, and the state stays MATCH_TIME_OUT.
     */
    private void onMatchingTimeout() {
        if (this.state == GameGlobalManager.State.MATCHING) {
            this.state = GameGlobalManager.State.MATCH_TIME_OUT;
            this.cancelTimeoutIfNeed();
            if (this.receiverUserId > 0L) {
                this.cancelMatch(this.receiverUserId);
            }
        }

    }

    /**
     * With a known receiver, an end packet is sent and the state becomes
     * REQUEST_TIME_OUT_NOTIFY_TO_SERVER, so the end reply or onSendCancelTimeout reports
     * REQUEST_ACCEPT_TIME_OUT. If no session is stored, sendEnd reports REQUEST_CANCEL_BY_ME
     * instead.
     */
    private void onRequestWaitAcceptTimeout() {
        this.cancelTimeoutIfNeed();
        if (this.receiverUserId > 0L) {
            this.state = GameGlobalManager.State.REQUEST_TIME_OUT_NOTIFY_TO_SERVER;
            this.sendEnd(this.receiverUserId);
        } else {
            this.getView().handleStatus(GameConnectStatus.REQUEST_ACCEPT_TIME_OUT, -1);
            this.state = GameGlobalManager.State.NONE;
            this.clearSessionId();
            this.log("onRequestWaitAcceptTimeout");
            this.receiverUserId = -1L;
        }

    }

    /**
     * Fires when the receiver neither accepted nor rejected within the expiry plus 3 s.
     */
    private void onResponseWaitAcceptTimeout() {
        this.getView().handleStatus(GameConnectStatus.RESPONSE_TIME_OUT, -1);
        this.cancelTimeoutIfNeed();
        this.state = GameGlobalManager.State.NONE;
        this.clearSessionId();
        this.log("onResponseWaitAcceptTimeout");
        this.receiverUserId = -1L;
    }

    /**
     * Fires 15 s after sendAccept if no accept packet cancelled the timer.
     */
    private void onSendAcceptTimeout() {
        this.getView().handleStatus(GameConnectStatus.RESPONSE_SENDING_TIME_OUT, -1);
        this.state = GameGlobalManager.State.NONE;
        this.cancelTimeoutIfNeed();
        this.clearSessionId();
        this.log("onSendAcceptTimeout");
        this.receiverUserId = -1L;
    }

    /**
     * No end reply arrived within 3 s. It reports the same status that
     * handle(SocketInboundGameEndPacketData) would give for these two states, and any other state
     * is reset silently.
     */
    private void onSendCancelTimeout() {
        this.cancelTimeoutIfNeed();
        if (this.state == GameGlobalManager.State.REQUEST_WAITING_ACCEPT) {
            this.getView().handleStatus(GameConnectStatus.REQUEST_CANCEL_BY_ME, -1);
        } else if (this.state == GameGlobalManager.State.REQUEST_TIME_OUT_NOTIFY_TO_SERVER) {
            this.getView().handleStatus(GameConnectStatus.REQUEST_ACCEPT_TIME_OUT, -1);
        }

        this.clearSessionId();
        this.log("onSendCancelTimeout");
        this.receiverUserId = -1L;
        this.state = GameGlobalManager.State.NONE;
    }

    /**
     * Fires 3 s after sendReject unless a reject packet for the session cancelled the timer.
     */
    private void onSendRejectTimeout() {
        this.cancelTimeoutIfNeed();
        this.getView().handleStatus(GameConnectStatus.RESPONSE_REJECT_TIME_OUT, -1);
        this.clearSessionId();
        this.log("onSendRejectTimeout");
        this.receiverUserId = -1L;
        this.state = GameGlobalManager.State.NONE;
    }

    /**
     * Fires 15 s after the real send if the request was never echoed back.
     */
    private void onSendRequestTimeout() {
        this.state = GameGlobalManager.State.NONE;
        this.cancelTimeoutIfNeed();
        this.clearSessionId();
        this.log("onSendRequestTimeout");
        this.receiverUserId = -1L;
        this.getView().handleStatus(GameConnectStatus.REQUEST_TIME_OUT, -1);
    }

    private void registerEvent() {
        MessageListenerManager.getInstance().register(this.authSuccessListener);
        GameEventManager.INSTANCE.register(this.gameEventListener);
    }

    /**
     * Acts only in RESPONSE_WAITING_ACCEPT. The state then moves on, so repeated calls send
     * nothing. The 15 s timer replaces the receiver's wait-accept timer.
     */
    public void sendAccept(long senderId) {
        if (this.state == GameGlobalManager.State.RESPONSE_WAITING_ACCEPT) {
            this.state = GameGlobalManager.State.RESPONSE_ACCEPT_SENDING;
            GameFacade.INSTANCE.send(new SocketOutboundGameAcceptPacketData(this.getMeId(), senderId, this.sessionId));
            this.createTimeoutRunnable(new GameGlobalManager.SendAcceptTimeoutRunnable(), 15000L);
        }

    }

    /**
     * The 3 s timer is armed before the state check. Outside the two states, no packet is sent,
     * but onSendRejectTimeout still fires and reports RESPONSE_REJECT_TIME_OUT.
     */
    public void sendReject(long senderId) {
        this.createTimeoutRunnable(new GameGlobalManager.SendRejectTimeoutRunnable(), 3000L);
        if (this.state == GameGlobalManager.State.RESPONSE_WAITING_ACCEPT || this.state == GameGlobalManager.State.RESPONSE_ACCEPT_SENDING) {
            GameFacade.INSTANCE.send(new SocketOutboundGameRejectPacketData(this.getMeId(), senderId, this.sessionId));
            this.state = GameGlobalManager.State.RESPONSE_REJECT_SENDING;
        }

    }

    /**
     * Without a session (for example during the 800 ms delay or before the echo), the cancel is
     * finished locally, and any request timer is dropped. Otherwise the state is left unchanged,
     * so the end reply or onSendCancelTimeout can pick its status from it.
     */
    public void sendEnd(long receiverUserId) {
        this.cancelDelaySendRunnable();
        if (this.isSessionIdNotValid()) {
            this.cancelTimeoutIfNeed();
            this.state = GameGlobalManager.State.NONE;
            this.getView().handleStatus(GameConnectStatus.REQUEST_CANCEL_BY_ME, -1);
        } else {
            SocketOutboundGameEndPacketData gameEndData = new SocketOutboundGameEndPacketData(this.getMeId(), receiverUserId, this.sessionId);
            GameFacade.INSTANCE.send(gameEndData);
            this.createTimeoutRunnable(new GameGlobalManager.SendCancelTimeoutRunnable(), 3000L);
        }

    }

    /**
     * Sends a packet only in MATCHING or MATCH_TIME_OUT with a stored session. The state becomes
     * CANCEL_MATCH, or stays MATCH_TIME_OUT, so that the matching-end handler and
     * onCancelMatchTimeout can tell a user cancel from a timeout.
     */
    public void cancelMatch(long receiverUserId) {
        if (this.state != GameGlobalManager.State.SUCCESS) {
            // The timer is armed in every state but SUCCESS. Without a matching-end packet within
            // 3 s, the cancel is reported as done by this user, or as a match timeout if matching
            // timed out.
            this.createTimeoutRunnable(new GameGlobalManager.SendCancelMatchTimeoutRunnable(), 3000L);
            if ((this.state == GameGlobalManager.State.MATCHING || this.state == GameGlobalManager.State.MATCH_TIME_OUT) && !this.isSessionIdNotValid()) {
                boolean isMatchingTimeout = this.state == GameGlobalManager.State.MATCH_TIME_OUT;
                this.state = isMatchingTimeout ? GameGlobalManager.State.MATCH_TIME_OUT : GameGlobalManager.State.CANCEL_MATCH;
                SocketOutboundGameMatchingEndPacketData matchingEndData = new SocketOutboundGameMatchingEndPacketData(this.getMeId(), receiverUserId, this.sessionId);
                GameFacade.INSTANCE.send(matchingEndData);
            }
        }

    }

    /**
     * Each overload forwards its packet type to the handle overload with the same parameter type.
     */
    private class GameEventListenerImpl implements GameEventListener {
        private GameEventListenerImpl() {
        }

        public void onPacketReceived(SocketInboundGetGameStatusPacketData packet) {
            GameGlobalManager.this.handle(packet);
        }

        public void onPacketReceived(SocketInboundGameRequestPacketData packet) {
            GameGlobalManager.this.handle(packet);
        }

        public void onPacketReceived(SocketInboundGameRejectPacketData packet) {
            GameGlobalManager.this.handle(packet);
        }

        public void onPacketReceived(SocketInboundGamePlayStartPacketData packet) {
            GameGlobalManager.this.handle(packet);
        }

        public void onPacketReceived(SocketInboundGameResultPacketData packet) {
            GameGlobalManager.this.handle(packet);
        }

        public void onPacketReceived(SocketInboundGameEndPacketData packet) {
            GameGlobalManager.this.handle(packet);
        }

        public void onPacketReceived(SocketInboundGameMatchingStartPacketData packet) {
            GameGlobalManager.this.handle(packet);
        }

        public void onPacketReceived(SocketInboundGameMatchingEndPacketData packet) {
            GameGlobalManager.this.handle(packet);
        }

        public void onPacketReceived(SocketInboundGameAcceptPacketData packet) {
            GameGlobalManager.this.handle(packet);
        }
    }

    private final class AuthSuccessListenerImpl extends EmptyMessageListener {
        private AuthSuccessListenerImpl() {
        }

        /**
         * On each socket auth success, queries the game status with this device's UUID.
         * handle(SocketInboundGetGameStatusPacketData) then decides whether to rejoin.
         */
        public void onSocketAuthSuccess(long meUid) {
            super.onSocketAuthSuccess(meUid);
            SocketOutboundGetGameStatusPacketData statusData = new SocketOutboundGetGameStatusPacketData(GameGlobalManager.this.getMeId(), DeviceUuidGeneratorProxy.get().getDeviceUuid());
            GameFacade.INSTANCE.send(statusData);
        }
    }

    /**
     * Each timeout class below only calls one callback. A new instance is made each time a timer
     * is armed, and that instance is stored in timeoutRunnable.
     */
    private class SendCancelTimeoutRunnable implements Runnable {
        private SendCancelTimeoutRunnable() {
        }

        public void run() {
            GameGlobalManager.this.onSendCancelTimeout();
        }
    }

    private class SendRejectTimeoutRunnable implements Runnable {
        private SendRejectTimeoutRunnable() {
        }

        public void run() {
            GameGlobalManager.this.onSendRejectTimeout();
        }
    }

    private class SendAcceptTimeoutRunnable implements Runnable {
        private SendAcceptTimeoutRunnable() {
        }

        public void run() {
            GameGlobalManager.this.onSendAcceptTimeout();
        }
    }

    private class ResponseWaiteAcceptTimeoutRunnable implements Runnable {
        private ResponseWaiteAcceptTimeoutRunnable() {
        }

        public void run() {
            GameGlobalManager.this.onResponseWaitAcceptTimeout();
        }
    }

    private class RequestWaitAcceptTimeoutRunnable implements Runnable {
        private RequestWaitAcceptTimeoutRunnable() {
        }

        public void run() {
            GameGlobalManager.this.onRequestWaitAcceptTimeout();
        }
    }

    private class SendRequestTimeoutRunnable implements Runnable {
        private SendRequestTimeoutRunnable() {
        }

        public void run() {
            GameGlobalManager.this.onSendRequestTimeout();
        }
    }

    private class SendCancelMatchTimeoutRunnable implements Runnable {
        private SendCancelMatchTimeoutRunnable() {
        }

        public void run() {
            GameGlobalManager.this.onCancelMatchTimeout();
        }
    }

    /**
     * Captures the arguments as they were when sendRequest ran, so doSendRequest uses those values
     * even if the outer fields change during the delay.
     */
    private class DelaySendRequestRunnable implements Runnable {
        private long receiverUserId;
        private String gameId;
        private SocketOutboundGameRequestPacketData.MessageData messageData;

        DelaySendRequestRunnable(long receiverUserId, String gameId, SocketOutboundGameRequestPacketData.MessageData messageData) {
            this.receiverUserId = receiverUserId;
            this.gameId = gameId;
            this.messageData = messageData;
        }

        public void run() {
            GameGlobalManager.this.doSendRequest(this.receiverUserId, this.gameId, this.messageData);
        }
    }

    /**
     * Armed by the matching-start handler for the expiry time or 60 s.
     */
    private class MatchingTimeoutRunnable implements Runnable {
        private MatchingTimeoutRunnable() {
        }

        public void run() {
            GameGlobalManager.this.onMatchingTimeout();
        }
    }

    /**
     * REQUEST_ states belong to the inviting side, RESPONSE_ states to the invited side, and
     * MATCHING, CANCEL_MATCH and MATCH_TIME_OUT to the matching phase. SUCCESS means play started
     * or was rejoined.
     */
    private static enum State {
        NONE,
        REQUEST_SENDING,
        REQUEST_WAITING_ACCEPT,
        REQUEST_TIME_OUT_NOTIFY_TO_SERVER,
        RESPONSE_WAITING_ACCEPT,
        RESPONSE_ACCEPT_SENDING,
        RESPONSE_REJECT_SENDING,
        MATCHING,
        CANCEL_MATCH,
        MATCH_TIME_OUT,
        SUCCESS;

        private State() {
        }
    }
}
