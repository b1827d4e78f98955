/*
 * Runs this device's side of a two-user finger kiss session. It sends request, accept, reject, end
 * and touch packets through FingerKissFacade and reacts to server packets that reach a registered
 * listener. One process-wide instance, created by initStart, holds a single session at a time in
 * state, sessionId and receiverUserId. Every inbound handler filters first by state or by session
 * id. Each waiting step arms one delayed UI-thread timer; if the expected packet doesn't come, the
 * timer reports a timeout result to the view and resets to NONE. Incoming requests are shown only
 * when the user's notification, vibration and quiet-period settings allow it.
 */
package com.lanvevo.fingerkiss;

import com.lanvevo.core.PresentationCreators;
import com.lanvevo.core.ViewPresenter;
import com.lanvevo.fingerkiss.result.FingerKissHandleResult;
import com.ralnebex.inno.lovestar.client.common.defer.DeviceUuidGeneratorProxy;
import com.lanvevo.fingerkiss.viewdef.FingerKissGlobalViewDef;
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.fingerkiss.SocketOutboundFingerKissAcceptPacketData;
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.fingerkiss.SocketOutboundFingerKissEndPacketData;
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.fingerkiss.SocketOutboundFingerKissRejectPacketData;
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.fingerkiss.SocketOutboundFingerKissUnTouchPacketData;
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.fingerkiss.SocketOutboundFingerKissRequestPacketData;
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.fingerkiss.SocketOutboundFingerKissMovingPacketData;
import com.ralnebex.inno.lovestar.client.common.facade.DeviceUtilFacade;
import com.ralnebex.inno.lovestar.client.core.log.Logger;
import com.ralnebex.inno.lovestar.client.core.thread.UIThread;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.inno.lovestar.client.javabehind.event.listener.def.FingerKissEventListener;
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.FingerKissEventManager;
import com.ralnebex.inno.lovestar.client.javabehind.facade.FingerKissFacade;
import com.ralnebex.inno.lovestar.client.javabehind.model.Me;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.kiss.SocketInboundFingerKissAcceptPacketData;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.kiss.SocketInboundFingerKissEndPacketData;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.kiss.SocketInboundFingerKissOverPacketData;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.kiss.SocketInboundFingerKissRejectPacketData;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.kiss.SocketInboundFingerKissUnTouchPacketData;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.kiss.SocketInboundFingerKissRequestPacketData;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.kiss.SocketInboundFingerKissStartPacketData;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.kiss.SocketInboundFingerKissTouchingPacketData;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.kiss.SocketInboundFingerKissMovingPacketData;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.kiss.SocketInboundGetContinuousFingerKissDayCountPacketData;

import java.util.Calendar;

public class FingerKissGlobalManager extends ViewPresenter<FingerKissGlobalViewDef> {
    /**
     * Set once by initStart and never replaced; get() returns null until then.
     */
    private static FingerKissGlobalManager instance;
    /**
     * Milliseconds to wait for the server's answer to a request or accept packet: 15 × 1000 =
     * 15000.
     */
    private static final int SEND_TIME_OUT = 15 * 1000;

    /**
     * Server-issued id of the current session, null when idle. Reject, start and end packets are
     * dropped unless their session id matches it.
     */
    private String sessionId;
    /**
     * The other user of the session and the target of touch packets. It is set by
     * sendFingerKissRequest or from a start packet, and becomes -1 when a session is torn down by
     * a reject, end or wait timeout.
     */
    private long receiverUserId;
    /**
     * Raised by one before each outgoing moving or untouch packet and never reset here, so numbers
     * keep rising across sessions.
     */
    private int outgoingSequence = 0;
    private int incomingSequence = 0;
    private FingerKissEventListenerImpl listener = new FingerKissEventListenerImpl();
    private State state = State.NONE;
    /**
     * At most one pending timer. Every branch that arms one first calls cancelTimeoutIfNeed, so a
     * new timer always replaces the previous one rather than running beside it.
     */
    private Runnable timeoutRunnable;

    private FingerKissGlobalManager(FingerKissGlobalViewDef viewDef) {
        super(viewDef);
        // Registering in the constructor means inbound packets reach this instance from the moment
        // it exists.
        registerEvent();
    }

    public static void initStart(FingerKissGlobalViewDef viewDef) {
        // A second call, even with another view, keeps the first instance and its view.
        if (instance == null) {
            instance = new FingerKissGlobalManager(viewDef);
        }
    }

    public static FingerKissGlobalManager get() {
        return instance;
    }

    /**
     * Honored only while an incoming request is pending. State and timer are set before the packet
     * goes out, so an answer that arrives at once still finds RESPONSE_SENDING and a timer to
     * cancel.
     */
    public void acceptFingerKiss(long userId) {
        if (state != State.RESPONSE_WAITING_ACCEPT) {
            return;
        }
        cancelTimeoutIfNeed();
        // The device uuid lets the accept echo and the start packet tell which of the user's
        // devices accepted.
        SocketOutboundFingerKissAcceptPacketData data = new SocketOutboundFingerKissAcceptPacketData(getMeId(), userId, DeviceUuidGeneratorProxy.get().getDeviceUuid());
        state = State.RESPONSE_SENDING;
        timeoutRunnable = new SendResponseTimeoutRunnable();
        UIThread.delayExecute(timeoutRunnable, SEND_TIME_OUT);
        FingerKissFacade.INSTANCE.sendAcceptFingerKissRequest(data);
    }

    /**
     * No timer is armed; the session is dropped locally at once. That also leaves the server's
     * echo of this reject failing the session check in the reject handler.
     */
    public void rejectFingerKiss(long userId) {
        if (state != State.RESPONSE_WAITING_ACCEPT) {
            return;
        }
        cancelTimeoutIfNeed();
        SocketOutboundFingerKissRejectPacketData data = new SocketOutboundFingerKissRejectPacketData(getMeId(), userId);
        FingerKissFacade.INSTANCE.sendRejectFingerKissRequest(data);
        state = State.NONE;
        sessionId = null;
    }

    /**
     * Sent in any state. Clearing sessionId here means the end handler then ignores this session's
     * end echo.
     */
    public void sendFingerKissEnd(long userId) {
        SocketOutboundFingerKissEndPacketData data = new SocketOutboundFingerKissEndPacketData(getMeId(), userId, DeviceUuidGeneratorProxy.get().getDeviceUuid());
        FingerKissFacade.INSTANCE.sendEndFingerKissRequest(data);
        state = State.NONE;
        sessionId = null;
        cancelTimeoutIfNeed();
    }

    public void sendFingerKissRequest(long userId) {
        // A new outgoing request starts only from NONE; any other state returns silently.
        if (state != State.NONE) {
            return;
        }
        sessionId = null;
        cancelTimeoutIfNeed();
        this.receiverUserId = userId;
        // Fresh id for this request, separate from the device uuid passed beside it.
        String uuid = DeviceUtilFacade.INSTANCE.getUuidGenerator().getUuid();
        SocketOutboundFingerKissRequestPacketData data = new SocketOutboundFingerKissRequestPacketData(getMeId(), receiverUserId, uuid, DeviceUuidGeneratorProxy.get().getDeviceUuid());
        // State and timer are set before the send, so an immediate echo matches REQUEST_SENDING
        // and cancels the 15 s timer. With no echo, onSendRequestTimeout resets to NONE.
        state = State.REQUEST_SENDING;
        timeoutRunnable = new SendRequestTimeoutRunnable();
        UIThread.delayExecute(timeoutRunnable, SEND_TIME_OUT);
        FingerKissFacade.INSTANCE.sendStartFingerKissRequest(data);
        // The dialog opens right after sending, whatever the server answers later.
        getView().showRequestDialog(userId);
    }


    public void sendTouchMoved(float touchX, float touchY) {
        // Only during a live session. For example, if the counter stands at 4, three moves carry
        // sequence numbers 5, 6 and 7.
        if (state != State.SUCCESS)
            return;

        outgoingSequence++;
        SocketOutboundFingerKissMovingPacketData data = new SocketOutboundFingerKissMovingPacketData(getMeId(), receiverUserId, touchX, touchY, outgoingSequence);
        FingerKissFacade.INSTANCE.sendFingerMovingRequest(data);
    }

    public void sendTouchRelease() {
        if (state != State.SUCCESS)
            return;
        // Shares the counter with moves, so a release after those three moves carries 8.
        outgoingSequence++;
        SocketOutboundFingerKissUnTouchPacketData data = new SocketOutboundFingerKissUnTouchPacketData(getMeId(), receiverUserId, outgoingSequence, DeviceUuidGeneratorProxy.get().getDeviceUuid());
        FingerKissFacade.INSTANCE.sendFingerUnTouchRequest(data);
    }


    private void cancelTimeoutIfNeed() {
        // Reads the field once and nulls it after cancelling; with no timer pending the call does
        // nothing.
        Runnable timeout = timeoutRunnable;
        if (timeout != null) {
            UIThread.cancelExecute(timeout);
            timeoutRunnable = null;
        }
    }

    private long getMeId() {
        return Me.get().getUserId();
    }

    /**
     * 发起端收到后台回包，或接收端收到新的请求
     *
     * @param data
     */
    private void handle(SocketInboundFingerKissRequestPacketData data) {
        // A sender equal to me means this is the server's echo of my own request. It counts only
        // while REQUEST_SENDING, so late or duplicate echoes are ignored.
        if (data.getSenderUid() == getMeId()) {
            if (state == State.REQUEST_SENDING) {
                // Result 0 is success; any other value is passed to the view as the failure code.
                if (data.getResult() == 0) {
                    sessionId = data.getSessionId();
                    cancelTimeoutIfNeed();
                    state = State.REQUEST_WAITING_ACCEPT;
                    getView().handleResult(FingerKissHandleResult.REQUEST_WAITE_ACCEPT, -1);
                    long expiryTime = data.getExpiryTime();
                    // Expiry arrives in seconds: 30 becomes 30000 ms, and zero or negative falls
                    // back to 60000 ms.
                    expiryTime = expiryTime * 1000L;
                    long delayDuration;
                    if (expiryTime <= 0) {
                        delayDuration = 60 * 1000;
                    } else {
                        delayDuration = expiryTime;
                    }
                    timeoutRunnable = new WaitRequestAcceptTimeoutRunnable();
                    UIThread.delayExecute(timeoutRunnable, delayDuration);
                } else {
                    cancelTimeoutIfNeed();
                    state = State.NONE;
                    //Alert the user on the caller's side that the request failed：
                    getView().handleResult(FingerKissHandleResult.REQUEST_FAILED, data.getResult());
                }
            }
        } else {//The receiver receives the background request packet, and notify the receiver of the new request;
            // When the settings forbid showing it, the request is dropped with no state, session
            // or timer change and no reply.
            if (NoDisturbTimeUtil.isAllowShow()) {
                // Current state isn't checked here, so a new incoming request replaces whatever
                // session id, state and timer were current.
                sessionId = data.getSessionId();

                cancelTimeoutIfNeed();
                state = State.RESPONSE_WAITING_ACCEPT;

                // Fires onWaitResponseAcceptTimeout if the user neither accepts nor rejects before
                // expiry; same seconds-to-ms rule and 60 s fallback as above.
                timeoutRunnable = new WaiteResponseAcceptTimeoutRunnable();
                long expiryTime = data.getExpiryTime();
                expiryTime = expiryTime * 1000L;
                long delayDuration;
                if (expiryTime <= 0) {
                    delayDuration = 60 * 1000;
                } else {
                    delayDuration = expiryTime;
                }
                UIThread.delayExecute(timeoutRunnable, delayDuration);

                // The view shows it only where the finger kiss answers (the chat room); elsewhere
                // it is feed-the-cat's, and its start is left alone (not accepted here).
                getView().showResponseDialog(data.getSenderUid());
            }
        }
    }

    /**
     * 处理接受抱一下的回包
     *
     * @param data
     */
    private void handle(SocketInboundFingerKissAcceptPacketData data) {
        if (data.getSenderUid() == getMeId()) {
            String receivedUuid = data.getReferenceDeviceUuid();
            String currentUuid = PresentationCreators.getDeviceUuid();

            if (data.getResult() == 0) {
                // Accepted on this device: state stays RESPONSE_SENDING and only the send timer
                // stops. The session turns live with the start packet, and the session id is
                // copied only if not yet known.
                if (Strings.equals(receivedUuid, currentUuid)) {
                    if (Strings.isNullOrEmpty(sessionId)) {
                        sessionId = data.getSessionId();
                    }
                    cancelTimeoutIfNeed();
                } else {//Accepted on another device of mine：
                    Logger.info("[socket] FINGER_KISS receivedUuid ：" + receivedUuid + " currentDeviceUuid: " + currentUuid);
                    state = State.NONE;
                    cancelTimeoutIfNeed();
                    getView().handleResult(FingerKissHandleResult.RESPONSE_ACCEPT_BY_OTHER_DEVICE, data.getResult());
                }
            } else {
                // A failed accept from my side ends the local session and reports the server's
                // code.
                state = State.NONE;
                cancelTimeoutIfNeed();
                getView().handleResult(FingerKissHandleResult.RESPONSE_ACCEPT_FAILED, data.getResult());
            }
        } else {
            // As requester, state stays REQUEST_WAITING_ACCEPT and its expiry timer keeps running
            // until the start packet; only a missing session id is filled in.
            if (Strings.isNullOrEmpty(sessionId)) {
                sessionId = data.getSessionId();
            }
        }

    }


    private void handle(SocketInboundFingerKissRejectPacketData data) {
        // Stale or foreign sessions are ignored.
        if (!Strings.equals(data.getSessionId(), sessionId)) {
            return;
        }
        // Both branches reset to NONE and clear the timer; they differ only in the result reported
        // to the view.
        sessionId = null;
        receiverUserId = -1;
        if (data.getSenderUid() == getMeId()) {//Rejected on another device of mine：
            cancelTimeoutIfNeed();
            state = State.NONE;
            getView().handleResult(FingerKissHandleResult.RESPONSE_REJECT_BY_OTHER_DEVICE, -1);
        } else {//发起方：对方拒绝我方抱一下：

            cancelTimeoutIfNeed();
            state = State.NONE;
            getView().handleResult(FingerKissHandleResult.REQUEST_REJECT_BY_OTHER, -1);
        }

    }

    /**
     * Only for a session this manager requested or accepted itself: feed-the-cat
     * (ScreenTouchLogicManager) starts its own sessions on the same packets, so another session's
     * start is ignored. Only the device whose uuid matches the packet opens the kiss view, facing
     * the other user.
     */
    private void handle(SocketInboundFingerKissStartPacketData data) {
        // Any other state ignores the start, including NONE after a local timeout.
        if (state != State.REQUEST_WAITING_ACCEPT && state != State.RESPONSE_SENDING) {
            return;
        }
        if (!Strings.equals(data.getSessionId(), sessionId)) {
            return;
        }
        cancelTimeoutIfNeed();
        state = State.SUCCESS;

        // Picks the other party: with me = 5, sender = 5 and receiver = 9 this gives 9; with
        // sender = 9 and receiver = 5 it also gives 9.
        receiverUserId = data.getSenderUid() == getMeId() ? data.getReceiverUid() : data.getSenderUid();
        if (Strings.equals(data.getReferenceDeviceUuid(), PresentationCreators.getDeviceUuid())) {
            if (data.getSenderUid() == getMeId()) {
                getView().startFingerKiss(data.getReceiverUid(), data.getRequestInterval(), data.getKissTitle());
            } else {
                getView().startFingerKiss(data.getSenderUid(), data.getRequestInterval(), data.getKissTitle());
            }
        }
    }


    private void handle(SocketInboundFingerKissEndPacketData data) {
        // An end this device sent itself has already cleared sessionId, so its echo stops here.
        if (!Strings.equals(data.getSessionId(), sessionId)) {
            return;
        }
        sessionId = null;
        cancelTimeoutIfNeed();

        // Ending before the start packet, for example while waiting for an answer, is shown as a
        // cancel; a live session closes the kiss view instead.
        if (state != State.SUCCESS) {
            getView().handleResult(FingerKissHandleResult.REQUEST_CANCEL, -1);
        } else {
            // True when the end came under my own user id.
            boolean isMyCancel = data.getSenderUid() == getMeId();
            getView().stopFingerKiss(isMyCancel);
        }
        // Reset after the view call, so the view still sees the session as it was.
        state = State.NONE;
        receiverUserId = -1;
    }

    /**
     * The four peer touch handlers below reach the view only in SUCCESS; in any other state the
     * packet is dropped.
     */
    private void handle(SocketInboundFingerKissMovingPacketData packetData) {
        if(state == State.SUCCESS) {
            getView().fingerKissMoveTo(packetData.getX(), packetData.getY());
        }
    }

    private void handle(SocketInboundFingerKissUnTouchPacketData packetData) {
        if(state == State.SUCCESS) {
            getView().fingerKissTouchUp();
        }
    }

    private void handle(SocketInboundFingerKissTouchingPacketData packetData) {
        if(state == State.SUCCESS) {
            getView().fingerKissMatch();
        }
    }

    private void handle(SocketInboundFingerKissOverPacketData packetData) {
        if(state == State.SUCCESS) {
            getView().fingerKissOver();
        }
    }

    /**
     * Fires 15 s after sendFingerKissRequest if no echo cancelled the timer.
     */
    private void onSendRequestTimeout() {

        getView().handleResult(FingerKissHandleResult.REQUEST_TIME_OUT, -1);
        state = State.NONE;
        // The timer that fired is already spent; this only clears the field.
        cancelTimeoutIfNeed();
        sessionId = null;
    }

    /**
     * Fires 15 s after acceptFingerKiss if neither an accept echo nor a start packet stopped it.
     */
    private void onSendResponseTimeout() {
        getView().handleResult(FingerKissHandleResult.RESPONSE_SENDING_TIME_OUT, -1);
        state = State.NONE;
        cancelTimeoutIfNeed();
    }

    /**
     * Fires when the server's expiry passes with no start, reject or end for the pending session.
     */
    private void onWaitRequestAcceptTimeout() {
        if (state == State.REQUEST_WAITING_ACCEPT) {
            getView().handleResult(FingerKissHandleResult.REQUEST_ACCEPT_TIME_OUT, -1);
        } else {
            getView().handleResult(FingerKissHandleResult.RESPONSE_TIME_OUT, -1);
        }
        // When a peer id is known, the server is told to end the session. sendFingerKissEnd
        // already resets state, session and timer; the lines after also clear receiverUserId.
        if (receiverUserId > 0) {
            this.sendFingerKissEnd(receiverUserId);
        }

        cancelTimeoutIfNeed();
        state = State.NONE;
        sessionId = null;
        receiverUserId = -1;

    }

    /**
     * Fires when an incoming request was neither accepted nor rejected in time; only local state
     * is reset and no packet is sent.
     */
    private void onWaitResponseAcceptTimeout() {
        getView().handleResult(FingerKissHandleResult.RESPONSE_TIME_OUT, -1);
        cancelTimeoutIfNeed();
        state = State.NONE;
        sessionId = null;
        receiverUserId = -1;
    }

    private void registerEvent() {
        FingerKissEventManager.INSTANCE.register(listener);
    }

    private void unregisterEvent() {
        FingerKissEventManager.INSTANCE.unregister(listener);
    }

    /**
     * NONE is idle, and SUCCESS is the only state in which touch packets are sent or shown. The
     * request side moves NONE to REQUEST_SENDING to REQUEST_WAITING_ACCEPT to SUCCESS. The
     * answering side moves NONE to RESPONSE_WAITING_ACCEPT to RESPONSE_SENDING to SUCCESS.
     */
    private enum State {
        NONE,
        /**
         * sending抱一下 request;
         */
        REQUEST_SENDING,
        /**
         * Waiting for his reply after the kiss；
         */
        REQUEST_WAITING_ACCEPT,
        /**
         * Waiting for the kiss;
         */
        RESPONSE_WAITING_ACCEPT,
        /**
         * sending抱一下 response；
         */
        RESPONSE_SENDING,

        SUCCESS,
    }

    /**
     * Each timer class calls exactly one timeout handler; the instance stored in timeoutRunnable
     * is what cancelTimeoutIfNeed cancels.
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

    private class WaitRequestAcceptTimeoutRunnable implements Runnable {

        @Override
        public void run() {
            onWaitRequestAcceptTimeout();
        }
    }

    private class WaiteResponseAcceptTimeoutRunnable implements Runnable {
        @Override
        public void run() {
            onWaitResponseAcceptTimeout();
        }
    }


    /**
     * Routes each inbound packet type to the handle overload for its class. Packets from every
     * session arrive here, so the handlers do their own state and session filtering.
     */
    private class FingerKissEventListenerImpl implements FingerKissEventListener {

        @Override
        public void onPacketReceived(SocketInboundFingerKissRequestPacketData packetData) {
            handle(packetData);
        }

        @Override
        public void onPacketReceived(SocketInboundFingerKissAcceptPacketData packetData) {
            handle(packetData);
        }

        @Override
        public void onPacketReceived(SocketInboundFingerKissRejectPacketData packetData) {
            handle(packetData);
        }

        @Override
        public void onPacketReceived(SocketInboundFingerKissStartPacketData packetData) {
            handle(packetData);
        }

        @Override
        public void onPacketReceived(SocketInboundFingerKissEndPacketData packetData) {
            handle(packetData);
        }

        public void onPacketReceived(SocketInboundFingerKissMovingPacketData packetData) {
            handle(packetData);
        }

        public void onPacketReceived(SocketInboundFingerKissUnTouchPacketData packetData) {
            handle(packetData);
        }

        public void onPacketReceived(SocketInboundFingerKissTouchingPacketData packetData) {
            handle(packetData);
        }

        @Override
        public void onPacketReceived(SocketInboundFingerKissOverPacketData packetData) {
            handle(packetData);
        }

        @Override
        public void onPacketReceived(SocketInboundGetContinuousFingerKissDayCountPacketData socketInboundGetContinuousFingerKissDayCountPacketData) {
            // not handled
        }

        @Override
        public void onRemindFingerKissPacketReceived() {
            // Only this callback checks for a missing view before using it.
            if (getView() != null) {
                getView().remindFingerKiss();
            }
        }
    }

    /**
     * Decides from the user's settings and the clock whether an incoming request may be shown.
     */
    public static class NoDisturbTimeUtil {
        public static boolean isAllowShow() {
            // All three must hold: notifications on, vibration acceptance on, and not inside the
            // quiet period.
            return Me.get().getSettings().isNotificationEnabled() && Me.get().getSettings().isAcceptVibrationEnabled() && !isNoDisturbingMode();
        }

        private static boolean isNoDisturbTimeSet() {
            return Me.get().getSettings().isQuietPeriodAvailable();
        }

        /**
         * Same-day window: start 13:00 and end 14:00 at 13:30 gives true. A window across
         * midnight, start 22:00 and end 07:00, gives true at 23:30 or 03:00 and false at 12:00.
         * With no quiet period set, the answer is always false.
         */
        private static boolean isNoDisturbingMode() {
            if (!isNoDisturbTimeSet())
                return false;
            long timeStart = millisSinceMidnight(Me.get().getSettings().getQuietPeriod().getStartTime().getHour(), Me.get().getSettings().getQuietPeriod().getStartTime().getMinute());
            long timeEnd = millisSinceMidnight(Me.get().getSettings().getQuietPeriod().getEndTime().getHour(), Me.get().getSettings().getQuietPeriod().getEndTime().getMinute());
            long timeCurrent = millisSinceMidnight(Calendar.getInstance());
            // Strict comparisons mean the edge instants themselves count as outside.
            if (timeStart < timeEnd) {
                if (timeStart < timeCurrent && timeCurrent < timeEnd)
                    return true;
                return false;
            } else if (timeStart > timeEnd) {
                // quiet period spans midnight
                if (timeStart < timeCurrent || timeCurrent < timeEnd)
                    return true;
                return false;
            } else {
                // Equal start and end means no quiet time at all.
                return false;
            }
        }

        /**
         * Difference from today's 00:00:00 on the same clock; for example, 13:30:00 gives
         * 48,600,000 ms.
         */
        private static long millisSinceMidnight(Calendar c) {
            Calendar midnight = Calendar.getInstance();
            midnight.set(Calendar.HOUR_OF_DAY, 0);
            midnight.set(Calendar.MINUTE, 0);
            midnight.set(Calendar.SECOND, 0);
            return c.getTimeInMillis() - midnight.getTimeInMillis();
        }

        /**
         * Places hour:minute on today's date, so 22:00 gives 79,200,000 ms, comparable with the
         * current time's value.
         */
        private static long millisSinceMidnight(int hour, int minute) {

            Calendar c = Calendar.getInstance();
            c.set(Calendar.HOUR_OF_DAY, hour);
            c.set(Calendar.MINUTE, minute);
            c.set(Calendar.SECOND, 0);
            return millisSinceMidnight(c);
        }
    }

}
