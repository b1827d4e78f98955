/*
 * Runs the finger kiss handshake with one peer at a time as a state machine kept in this object's
 * fields. Outgoing calls send socket packets through FingerKissFacade and move the state. Inbound
 * packets arrive through the listener that init registers, and each packet type is routed to its
 * own handle overload. Those overloads check state or sessionId before acting. The initiator goes
 * NONE, REQUEST_SENDING, REQUEST_WAITING_ACCEPT, SUCCESS, while the receiver goes NONE,
 * RESPONSE_WAITING_ACCEPT, RESPONSE_SENDING, SUCCESS; each waiting step arms one delayed timeout,
 * every path back to NONE cancels it, and the UI hears of changes only through the LiveData
 * fields.
 */
package com.ralnebex.lovestar.modules.feed.core

import androidx.lifecycle.MutableLiveData

import com.lanvevo.fingerkiss.result.FingerKissHandleResult
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.fingerkiss.SocketOutboundFingerKissAcceptPacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.fingerkiss.SocketOutboundFingerKissEndPacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.fingerkiss.SocketOutboundFingerKissMovingPacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.fingerkiss.SocketOutboundFingerKissRejectPacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.fingerkiss.SocketOutboundFingerKissRequestPacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.fingerkiss.SocketOutboundFingerKissUnTouchPacketData
import com.ralnebex.inno.lovestar.client.common.defer.DeviceUuidGeneratorProxy
import com.ralnebex.inno.lovestar.client.common.facade.DeviceUtilFacade
import com.ralnebex.inno.lovestar.client.core.log.Logger
import com.ralnebex.inno.lovestar.client.core.thread.UIThread
import com.ralnebex.inno.lovestar.client.core.util.Strings
import com.ralnebex.inno.lovestar.client.javabehind.event.listener.empty.EmptyFingerKissEventListener
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.FingerKissEventManager
import com.ralnebex.inno.lovestar.client.javabehind.facade.FingerKissFacade
import com.ralnebex.inno.lovestar.client.javabehind.model.Me
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.kiss.SocketInboundFingerKissAcceptPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.kiss.SocketInboundFingerKissEndPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.kiss.SocketInboundFingerKissMovingPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.kiss.SocketInboundFingerKissOverPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.kiss.SocketInboundFingerKissRejectPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.kiss.SocketInboundFingerKissRequestPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.kiss.SocketInboundFingerKissStartPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.kiss.SocketInboundFingerKissTouchingPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.kiss.SocketInboundFingerKissUnTouchPacketData

object ScreenTouchLogicManager {

    /**
     * 屏幕触碰交互的状态机管理
     */

    private var sessionId: String? = null

    //发送的序列号
    private var outgoingSequence = 0

    //接收方的userId
    private var reflerenceId = 0L

    /**
     * 15000 ms, used for both the send-request and the send-accept timeouts; waiting for the other
     * side to accept uses the server's expiryTime instead.
     */
    private const val SEND_REQUEST_TIME_OUT = 15 * 1000L

    /**
     * Result code for success in inbound request and accept packets; any other value is passed to
     * the UI as the Int in updateStatusLiveData.
     */
    private const val PACKET_SUCCESS = 0


    private var state = State.NONE
    /**
     * At most one timeout is scheduled at a time, because every scheduling site calls
     * cancelTimeoutIfNeed before assigning a new runnable.
     */
    private var timeoutRunnable: Runnable? = null


    /**
     * Built on first use by registerEvent.
     */
    private val kissListener by lazy {
        FingerKissEventListenerImpl()
    }


    private enum class State {
        NONE,  // 没有请求过
        REQUEST_SENDING,  // 正在发送请求
        REQUEST_WAITING_ACCEPT,  // 发送请求的一方，等待对面接收
        RESPONSE_WAITING_ACCEPT,  // 接收请求的一方，等待发送
        RESPONSE_SENDING,  // 接收请求的一方，正在发送请求
        SUCCESS // 开始亲亲
    }


    /**
     * All outputs are set with postValue, so handlers and timeouts may run off the main thread;
     * several posts made before the main thread runs can collapse into the last value, which
     * matters for finger positions.
     */
    val showRequestViewLiveData = MutableLiveData<Long>()
    val showResponseViewLiveData = MutableLiveData<Long>()
    /**
     * Pairs a status with the server result code, or with -1 when there is no code.
     */
    val updateStatusLiveData = MutableLiveData<Pair<FingerKissHandleResult, Int>>()
    val startFingerKissLiveData = MutableLiveData<StartKissConfig>()
    val stopFingerKissLiveData = MutableLiveData<Boolean>()
    val loverFingerPositionLiveData = MutableLiveData<Pair<Float, Float>>()
    val loverUnTouchLiveData = MutableLiveData<Unit>()
    val kissSuccessLiveData = MutableLiveData<Unit>()
    val kissOverLiveData = MutableLiveData<Boolean>()


    /**
     * Must run before any inbound packet can reach a handle overload; until then the state changes
     * only through outgoing calls and timeouts.
     */
    fun init() {
        registerEvent()
    }


    /**
     * Only starts from NONE, so a second request during a pending or running session is dropped
     * without effect.
     */
    fun sendFingerKissRequest(receiverUid: Long) {
        if (state != State.NONE) {
            return
        }

        sessionId = null
        cancelTimeoutIfNeed()
        reflerenceId = receiverUid
        // A fresh id is generated for every request.
        val requestId = DeviceUtilFacade.uuidGenerator.uuid
        val data = SocketOutboundFingerKissRequestPacketData(
            getMeId(),
            receiverUid,
            requestId,
            DeviceUuidGeneratorProxy.get().deviceUuid
        )

        state = State.REQUEST_SENDING
        timeoutRunnable = SendRequestTimeoutRunnable()

        // The timeout is armed before the packet is sent, so a request the server never confirms
        // still returns to NONE after 15 s.
        UIThread.delayExecute(timeoutRunnable, SEND_REQUEST_TIME_OUT)
        FingerKissFacade.sendStartFingerKissRequest(data)

        // The request view is shown at once, before the server echoes the request back.
        showRequestViewLiveData.postValue(receiverUid)


    }

    /**
     * Only valid after an inbound request has set RESPONSE_WAITING_ACCEPT. It replaces the
     * wait-for-me timeout with the 15 s send timeout, and the state then stays RESPONSE_SENDING
     * until a start packet arrives.
     */
    fun acceptFingerKiss(receiverUid: Long) {
        if (state != State.RESPONSE_WAITING_ACCEPT) {
            return
        }

        cancelTimeoutIfNeed()
        val data = SocketOutboundFingerKissAcceptPacketData(
            getMeId(),
            receiverUid,
            DeviceUuidGeneratorProxy.get().deviceUuid
        )
        state = State.RESPONSE_SENDING
        timeoutRunnable = SendResponseTimeoutRunnable()
        UIThread.delayExecute(timeoutRunnable, SEND_REQUEST_TIME_OUT)
        FingerKissFacade.sendAcceptFingerKissRequest(data)
    }

    /**
     * Local state is reset as soon as the packet is sent, without waiting for any reply.
     */
    fun rejectFingerKiss(receiverUid: Long) {
        if (state != State.RESPONSE_WAITING_ACCEPT) {
            return
        }

        cancelTimeoutIfNeed()

        val data = SocketOutboundFingerKissRejectPacketData(getMeId(), receiverUid)
        FingerKissFacade.sendRejectFingerKissRequest(data)
        state = State.NONE
        sessionId = null
    }


    /**
     * Unlike the other outgoing calls, this has no state check: it sends the end packet from any
     * state and then resets session, peer and timeout.
     */
    fun sendFingerKissEnd(userId: Long) {
        val data = SocketOutboundFingerKissEndPacketData(
            getMeId(),
            userId,
            DeviceUuidGeneratorProxy.get().deviceUuid
        )

        FingerKissFacade.sendEndFingerKissRequest(data)

        state = State.NONE
        sessionId = null
        reflerenceId = -1L
        cancelTimeoutIfNeed()
    }


    /**
     * Only sent in SUCCESS. For example, after three moves and one untouch the next packet carries
     * sequence 5.
     */
    fun sendTouchMoving(x: Float, y: Float) {
        if (state != State.SUCCESS) {
            return
        }
        outgoingSequence++

        val data = SocketOutboundFingerKissMovingPacketData(
            getMeId(),
            reflerenceId,
            x,
            y,
            outgoingSequence
        )

        FingerKissFacade.sendFingerMovingRequest(data)
    }

    fun sendUnTouch() {
        if (state != State.SUCCESS) {
            return
        }

        outgoingSequence++
        val data = SocketOutboundFingerKissUnTouchPacketData(
            getMeId(),
            reflerenceId,
            outgoingSequence,
            DeviceUuidGeneratorProxy.get().deviceUuid
        )

        FingerKissFacade.sendFingerUnTouchRequest(data)
    }


    /**
     * Cancels the scheduled runnable and clears the field, so a later call does nothing.
     */
    private fun cancelTimeoutIfNeed() {
        if (timeoutRunnable != null) {
            UIThread.cancelExecute(timeoutRunnable)
            timeoutRunnable = null
        }
    }

    private fun getMeId(): Long {
        return Me.get().userId
    }

    private class FingerKissEventListenerImpl : EmptyFingerKissEventListener() {
        override fun onPacketReceived(data: SocketInboundFingerKissAcceptPacketData) {
            handle(data)
        }

        override fun onPacketReceived(data: SocketInboundFingerKissMovingPacketData) {
            handle(data)
        }

        override fun onPacketReceived(data: SocketInboundFingerKissTouchingPacketData) {
            handle(data)
        }

        override fun onPacketReceived(data: SocketInboundFingerKissStartPacketData) {
            handle(data)
        }

        override fun onPacketReceived(data: SocketInboundFingerKissRequestPacketData) {
            handle(data)
        }

        override fun onPacketReceived(data: SocketInboundFingerKissUnTouchPacketData) {
            handle(data)
        }

        override fun onPacketReceived(data: SocketInboundFingerKissRejectPacketData) {
            handle(data)
        }

        override fun onPacketReceived(data: SocketInboundFingerKissOverPacketData) {
            handle(data)
        }

        override fun onPacketReceived(data: SocketInboundFingerKissEndPacketData) {
            handle(data)
        }
    }


    /**
     * The server sends this packet both to the requester, as a result for its own request, and to
     * the receiver, as a new incoming request.
     */
    private fun handle(data: SocketInboundFingerKissRequestPacketData) {

        if (data.senderUid == getMeId()) {

            // Ignores repeated echoes and echoes that arrive after the send timeout has already
            // reset the state.
            if (state != State.REQUEST_SENDING) {
                return
            }

            if (data.result == PACKET_SUCCESS) {
                this.sessionId = data.sessionId
                state = State.REQUEST_WAITING_ACCEPT

                updateStatusLiveData.postValue(Pair(FingerKissHandleResult.REQUEST_WAITE_ACCEPT, -1))

                // expiryTime is multiplied by 1000 to give the delay: 30 gives 30000 ms, and 0 or
                // a negative value falls back to 60000 ms.
                val expiryTime = data.expiryTime * 1000
                var useValidTime: Long =
                    if (expiryTime <= 0) 60 * 1000 else expiryTime      //60秒

                cancelTimeoutIfNeed()
                timeoutRunnable = RequestWaitAcceptTimeoutRunnable()
                UIThread.delayExecute(timeoutRunnable, useValidTime)

            } else {
                //失败
                cancelTimeoutIfNeed()
                state = State.NONE
                updateStatusLiveData.postValue(Pair(FingerKissHandleResult.REQUEST_FAILED, data.result))
            }
        } else {
            // An incoming request from the peer. It is not gated on the current state, so it
            // replaces any stored sessionId and pending timeout.
            this.sessionId = data.sessionId
            state = State.RESPONSE_WAITING_ACCEPT

            cancelTimeoutIfNeed()

            timeoutRunnable = ResponseWaitAcceptTimeoutRunnable()
            var useValidTime: Long =
                if (data.expiryTime * 1000 <= 0) 60 * 1000 else data.expiryTime * 1000      //60秒
            UIThread.delayExecute(timeoutRunnable, useValidTime)

            // If PendingDialogHelper allows it, the accept view is shown for the sender; otherwise
            // it asks PendingDialogHelper to bring the app to the foreground.
            if (PendingDialogHelper.isAllowShow(ScreenTouchPendingDialogEvent(data.senderUid))) {
                showResponseViewLiveData.postValue(data.senderUid)
            } else {
                PendingDialogHelper.switchAppToForeground()
            }

        }
    }


    /**
     * When senderUid is this user, this is the server's answer to an accept sent by this user,
     * from this device or another one; otherwise the peer has accepted this user's request.
     */
    private fun handle(data: SocketInboundFingerKissAcceptPacketData) {
        if (data.senderUid == getMeId()) {

            val receivedUuid = data.referenceDeviceUuid

            val currentDeviceUuid = DeviceUuidGeneratorProxy.get().deviceUuid

            if (data.result == PACKET_SUCCESS) {
                // Only the device that sent the accept keeps the session; the user's other devices
                // drop back to NONE and report that another device accepted.
                if (Strings.equals(receivedUuid, currentDeviceUuid)) {

                    if (Strings.isNullOrEmpty(this.sessionId)) {
                        this.sessionId = data.sessionId
                    }

                    // The state stays RESPONSE_SENDING, and the start packet moves it to SUCCESS.
                    cancelTimeoutIfNeed()

                } else {
                    Logger.info("[socket] FINGER_KISS receivedUuid ：$receivedUuid currentDeviceUuid: $currentDeviceUuid")
                    state = State.NONE
                    cancelTimeoutIfNeed()
                    updateStatusLiveData.postValue(
                        Pair(
                            FingerKissHandleResult.RESPONSE_ACCEPT_BY_OTHER_DEVICE,
                            data.result
                        )
                    )
                }
            } else {
                state = State.NONE
                cancelTimeoutIfNeed()
                updateStatusLiveData.postValue(
                    Pair(
                        FingerKissHandleResult.RESPONSE_ACCEPT_FAILED,
                        data.result
                    )
                )
            }
        } else {
            // The requester side keeps REQUEST_WAITING_ACCEPT and its wait timeout until the start
            // packet arrives.
            if (Strings.isNullOrEmpty(this.sessionId)) {
                this.sessionId = data.sessionId
            }
        }
    }


    private fun handle(data: SocketInboundFingerKissRejectPacketData) {
        if (!Strings.equals(data.sessionId, sessionId)) {
            return
        }

        sessionId = null
        reflerenceId = -1L

        // A reject sent by this same user, as seen here, is reported as coming from another
        // device, because rejectFingerKiss clears sessionId on the device that rejected.
        if (data.senderUid == getMeId()) {
            cancelTimeoutIfNeed()
            state = State.NONE
            updateStatusLiveData.postValue(Pair(FingerKissHandleResult.RESPONSE_REJECT_BY_OTHER_DEVICE, -1))
        } else {
            cancelTimeoutIfNeed()
            state = State.NONE
            updateStatusLiveData.postValue(Pair(FingerKissHandleResult.REQUEST_REJECT_BY_OTHER, -1))
        }
    }

    /**
     * Only for a session this manager requested or accepted itself: the chat's finger kiss
     * (FingerKissGlobalManager) starts its own sessions on the same packets. Only the device named
     * by referenceDeviceUuid starts the kiss view. The uid passed to the view is always the other
     * side's.
     */
    private fun handle(data: SocketInboundFingerKissStartPacketData) {
        if (state != State.REQUEST_WAITING_ACCEPT && state != State.RESPONSE_SENDING) {
            return
        }
        if (!Strings.equals(data.sessionId, sessionId)) {
            return
        }
        cancelTimeoutIfNeed()
        state = State.SUCCESS
        // The stored uid is always the peer's: with me = 5, sender 5 and receiver 9 it stores 9,
        // and with sender 9 and receiver 5 it also stores 9.
        this.reflerenceId = if (data.senderUid == getMeId()) data.receiverUid else data.senderUid

        // Other devices of the same user still enter SUCCESS here, but no start event is posted on
        // them.
        if (Strings.equals(
                data.referenceDeviceUuid,
                DeviceUuidGeneratorProxy.get().deviceUuid
            )
        ) {
            if (data.senderUid == getMeId()) {
                startFingerKissLiveData.postValue(
                    StartKissConfig(
                        data.receiverUid,
                        data.requestInterval,
                        (data.kissTitle ?: ""),
                        data.totalFeedingTime
                    )
                )
            } else {
                startFingerKissLiveData.postValue(
                    StartKissConfig(
                        data.senderUid,
                        data.requestInterval,
                        (data.kissTitle ?: ""),
                        data.totalFeedingTime
                    )
                )
            }
        }


    }

    /**
     * Handles the server's end notice for the current session, whoever ended it.
     */
    private fun handle(data: SocketInboundFingerKissEndPacketData) {
        if (!Strings.equals(data.sessionId, sessionId)) {
            return
        }

        sessionId = null

        cancelTimeoutIfNeed()

        // If the session never reached SUCCESS, the request is reported as cancelled and any
        // pending dialog is dropped; otherwise the running kiss view is stopped.
        if (state != State.SUCCESS) {
            updateStatusLiveData.postValue(Pair(FingerKissHandleResult.REQUEST_CANCEL, -1))

            PendingDialogHelper.cancelPending()
        } else {
            // The flag is true when this user sent the end.
            stopFingerKissLiveData.postValue(data.senderUid == getMeId())
        }

        state = State.NONE
        reflerenceId = -1L
    }

    /**
     * Peer position updates are only passed on in SUCCESS, with no session or sequence check.
     */
    private fun handle(data: SocketInboundFingerKissMovingPacketData) {
        if (state == State.SUCCESS) {
            loverFingerPositionLiveData.postValue(Pair(data.x, data.y))
        }

    }

    private fun handle(data: SocketInboundFingerKissUnTouchPacketData) {
        if (state == State.SUCCESS) {
            loverUnTouchLiveData.postValue(Unit)
        }
    }

    private fun handle(data: SocketInboundFingerKissTouchingPacketData) {
        if (state == State.SUCCESS) {
            kissSuccessLiveData.postValue(Unit)
        }
    }

    private fun handle(data: SocketInboundFingerKissOverPacketData) {
        if (state == State.SUCCESS) {
            // result 0 is posted as true, and any other value as false.
            kissOverLiveData.postValue(data.result == 0)
        }
    }


    /**
     * Each timeout has its own runnable class, and its handler returns without doing anything if
     * the state has moved on before it fires.
     */
    private class SendRequestTimeoutRunnable : Runnable {
        override fun run() {
            onSendRequestTimeout()
        }
    }

    /**
     * Fires when the server has not echoed the request within 15 s.
     */
    private fun onSendRequestTimeout() {
        if (state != State.REQUEST_SENDING) {
            return
        }
        updateStatusLiveData.postValue(Pair(FingerKissHandleResult.REQUEST_TIME_OUT, -1))
        state = State.NONE
        cancelTimeoutIfNeed()
        sessionId = null
    }


    private class SendResponseTimeoutRunnable : Runnable {
        override fun run() {
            onSendResponseTimeout()
        }
    }

    /**
     * Fires when the accept was not followed by a start packet within 15 s.
     */
    private fun onSendResponseTimeout() {
        if (state != State.RESPONSE_SENDING) {
            return
        }
        updateStatusLiveData.postValue(Pair(FingerKissHandleResult.RESPONSE_SENDING_TIME_OUT, -1))
        state = State.NONE
        cancelTimeoutIfNeed()
    }

    /**
     * 等待对方同意
     */
    private class RequestWaitAcceptTimeoutRunnable : Runnable {
        override fun run() {
            onRequestWaitAcceptTimeout()
        }
    }

    /**
     * Fires after the server's expiryTime if the peer has neither accepted nor rejected.
     */
    private fun onRequestWaitAcceptTimeout() {
        if (state != State.REQUEST_WAITING_ACCEPT) {
            return
        }
        updateStatusLiveData.postValue(Pair(FingerKissHandleResult.REQUEST_ACCEPT_TIME_OUT, -1))
        //请求超时相当于取消了
        if (reflerenceId > 0L) {
            // Tells the peer the request is over; sendFingerKissEnd already resets the state, and
            // the lines below also cover the case where no peer uid is stored.
            sendFingerKissEnd(reflerenceId)
        }
        cancelTimeoutIfNeed()
        state = State.NONE
        sessionId = null
        reflerenceId = -1L
    }

    /**
     * 等待自己同意
     */
    private class ResponseWaitAcceptTimeoutRunnable : Runnable {
        override fun run() {
            onResponseWaitAcceptTimeout()
        }
    }

    /**
     * Fires after expiryTime if this user has neither accepted nor rejected; no packet is sent,
     * and only local state and the UI are reset.
     */
    private fun onResponseWaitAcceptTimeout() {
        if (state != State.RESPONSE_WAITING_ACCEPT) {
            return
        }

        updateStatusLiveData.postValue(Pair(FingerKissHandleResult.RESPONSE_TIME_OUT, -1))
        cancelTimeoutIfNeed()
        state = State.NONE
        sessionId = null
        reflerenceId = -1L
    }


    /**
     * Connects the inbound packet stream to the handle overloads through kissListener.
     */
    private fun registerEvent() {
        FingerKissEventManager.register(kissListener)
    }


}
