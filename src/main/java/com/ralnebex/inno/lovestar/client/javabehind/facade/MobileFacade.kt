/*
 * Reports the current user's presence to the server over the socket connection, and passes
 * database, token and pending-message calls through to the agents and the cache. The
 * switchCurrentUserTo* methods skip the send when the locally stored status already matches. The
 * forceSwitch* methods first record the new status in LbClientSettings and then send a status
 * packet through send(), and they do nothing unless SocketStatus.authorized is set. Packets carry
 * whichever user is current at send time, because myUid is read from Me on every access. The
 * token-refresh decision combines timestamps from the shared registry cache with the tokens and
 * flags held in LbClientSettings.
 */
package com.ralnebex.inno.lovestar.client.javabehind.facade

import com.google.common.base.Strings
import com.ralnebex.inno.common.libs.api.socket.SocketSwitchStatusProtocol
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.system.SocketOutboundGetPendingMessageRequestData
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.system.SocketOutboundHandShakePacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.system.SocketPendingMessageConfirmRequestData
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.user.SocketOutboundSwitchStatusPacketData
import com.ralnebex.inno.lovestar.client.common.defer.DeviceUuidGeneratorProxy
import com.ralnebex.inno.lovestar.client.common.protocol.socket.packet.outbound.SocketOutboundSwitchStatusPacket
import com.ralnebex.inno.lovestar.client.core.app.status.AppStatusFacade
import com.ralnebex.inno.lovestar.client.core.connection.Connection
import com.ralnebex.inno.lovestar.client.core.model.network.SocketStatus
import com.ralnebex.inno.lovestar.client.core.protocol.socket.packet.outbound.AbstractSocketOutboundPacket
import com.ralnebex.inno.lovestar.client.javabehind.agent.MeAgent
import com.ralnebex.inno.lovestar.client.javabehind.agent.UserRegistry
import com.ralnebex.inno.lovestar.client.javabehind.agent.chat.ChatAgent
import com.ralnebex.inno.lovestar.client.javabehind.cache.manager.CacheProxy
import com.ralnebex.inno.lovestar.client.javabehind.cache.manager.SharedRegistry
import com.ralnebex.inno.lovestar.client.javabehind.model.LbClientSettings
import com.ralnebex.inno.lovestar.client.javabehind.model.Me
import com.ralnebex.inno.lovestar.client.javabehind.model.type.UserStatus
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.system.SocketOutboundGetPendingMessagePacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.system.SocketOutboundHandShakePacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.system.SocketOutboundPendingMessageConfirmPacket
import java.util.Date

object MobileFacade {

    /**
     * Stores BACKGROUND locally, sends the TO_BACKGROUND packet, then clears the current room
     * info. When the socket is not authorized, neither the stored status nor the room info
     * changes.
     */
    fun forceSwitchCurrentUserToBackground() {
        if (SocketStatus.authorized) {
            LbClientSettings.setCurrentMobileUserStatus(UserStatus.BACKGROUND)
            val data: SocketOutboundSwitchStatusPacketData = SocketOutboundSwitchStatusPacketData(
                myUid,
                SocketSwitchStatusProtocol.OperationType.TO_BACKGROUND
            )
            send(SocketOutboundSwitchStatusPacket(data))
            LbClientSettings.clearCurrentRoomInfo()
        }
    }

    /**
     * Follows the same steps as the background switch but uses OFFLINE and TO_OFFLINE. The room
     * info is cleared only after the packet is handed to send().
     */
    fun forceSwitchCurrentUserToOffline() {
        if (SocketStatus.authorized) {
            LbClientSettings.setCurrentMobileUserStatus(UserStatus.OFFLINE)
            val data: SocketOutboundSwitchStatusPacketData = SocketOutboundSwitchStatusPacketData(
                myUid,
                SocketSwitchStatusProtocol.OperationType.TO_OFFLINE
            )
            send(SocketOutboundSwitchStatusPacket(data))
            LbClientSettings.clearCurrentRoomInfo()
        }
    }

    /**
     * Unlike the background and offline switches, going online leaves the current room info in
     * place.
     */
    fun forceSwitchCurrentUserToOnline() {
        if (SocketStatus.authorized) {
            LbClientSettings.setCurrentMobileUserStatus(UserStatus.ONLINE)
            val data: SocketOutboundSwitchStatusPacketData = SocketOutboundSwitchStatusPacketData(
                myUid,
                SocketSwitchStatusProtocol.OperationType.TO_ONLINE
            )
            send(SocketOutboundSwitchStatusPacket(data))
        }
    }

    /**
     * Get my all unread count.
     *
     * @return total unread count
     */
    fun getMyTotalUnreadCount(): Int {
        return ChatAgent.getTotalUnreadCount()
    }

    /**
     * Delegates entirely to CacheProxy, and the Boolean result comes from there unchanged.
     */
    fun checkNeedUpgradeDatabaseAndWriteCurrentVersionIfNotAvailable(): Boolean {
        return CacheProxy.checkNeedUpgradeDatabaseAndWriteCurrentVersionIfNotAvailable()
    }

    fun upgradeDatabase() {
        CacheProxy.upgradeDatabase()
    }

    fun rebuildDatabase() {
        CacheProxy.rebuildDatabase()
    }

    /**
     * Returns true only when all of these hold: the user is logged in, the token age has reached
     * its valid duration, the token and refresh token are both non-empty, and no refresh is
     * already marked as running. Example: with validDuration 3600 and lastRefreshTime 3,600,000 ms
     * before now, 3,600,000 >= 3600 * 1000, so the age check passes.
     */
    fun checkNeedRefreshToken(): Boolean {
        val registry: SharedRegistry = CacheProxy.getRegistryCache()
        val lastRefreshTime: Long = registry.tokenLastRefreshTime
        val validDuration: Long = registry.tokenValidDuration
        val now: Long = Date().getTime()
        // The age check uses the absolute difference, so a stored refresh time that is ahead of
        // the device clock by at least the duration also counts as expired.
        if (MeAgent.isLoggedIn()) {
            // valid duration is in seconds
            if (Math.abs(now - lastRefreshTime) >= validDuration * 1000) {
                val settings: LbClientSettings = LbClientSettings.get()
                if (!Strings.isNullOrEmpty(settings.getToken())) {
                    val settings2: LbClientSettings = LbClientSettings.get()
                    if (!Strings.isNullOrEmpty(settings2.getRefreshToken())) {
                        val settings3: LbClientSettings = LbClientSettings.get()
                        // When isRefreshingToken is set, this returns false, so callers are not
                        // told to start another refresh while one is flagged as in progress.
                        if (!settings3.isRefreshingToken) {
                            return true
                        }
                    }
                }
            }
        }
        return false
    }

    fun removePushToken() {
        UserRegistry.removePushToken(myUid)
    }

    /**
     * Both parameters are nullable but are asserted with !!. A null key or fingerprint therefore
     * throws a NullPointerException before any packet is built or sent.
     */
    fun sendHandShakeRequest(publicKey: String?, fingerPrint: String?) {
        val packetData: SocketOutboundHandShakePacketData =
            SocketOutboundHandShakePacketData(publicKey!!, fingerPrint!!)
        send(SocketOutboundHandShakePacket(packetData))
    }

    /**
     * Asks the server for messages queued for this user on this device. The device is identified
     * by the UUID from DeviceUuidGeneratorProxy.
     */
    fun sendGetPendingMessageRequest() {
        val packetData: SocketOutboundGetPendingMessageRequestData =
            SocketOutboundGetPendingMessageRequestData(
                myUid,
                DeviceUuidGeneratorProxy.get().getDeviceUuid()
            )
        send(SocketOutboundGetPendingMessagePacket(packetData))
    }

    /**
     * Acknowledges one pending message by its uuid, tagged with the same user id and device UUID
     * that the fetch request uses.
     */
    fun sendPendingMessageConfirmRequest(uuid: String) {
        val packetData: SocketPendingMessageConfirmRequestData =
            SocketPendingMessageConfirmRequestData(
                myUid,
                uuid,
                DeviceUuidGeneratorProxy.get().getDeviceUuid()
            )
        send(SocketOutboundPendingMessageConfirmPacket(packetData))
    }

    /**
     * Sends only when three checks pass: the socket is authorized, the stored status is not
     * already BACKGROUND, and AppStatusFacade says the server should be told. The forced call then
     * checks authorization again.
     */
    fun switchCurrentUserToBackground() {
        if (SocketStatus.authorized) {
            val status: UserStatus? = LbClientSettings.getCurrentMobileUserStatus()
            if (UserStatus.BACKGROUND != status) {
                if (AppStatusFacade.shallTellServerOnSwitchingToBackground()) {
                    forceSwitchCurrentUserToBackground()
                }
            }
        }
    }

    /**
     * Skips the send when the stored status is already OFFLINE, so repeated calls in that state
     * send no further packet.
     */
    fun switchCurrentUserToOffline() {
        if (SocketStatus.authorized &&
            UserStatus.OFFLINE != LbClientSettings.getCurrentMobileUserStatus()
        ) {
            forceSwitchCurrentUserToOffline()
        }
    }

    /**
     * There is no authorization check here; forceSwitchCurrentUserToOnline does it. When the
     * socket is unauthorized, the stored status stays unchanged, so a later call will try again.
     */
    fun switchCurrentUserToOnline() {
        if (UserStatus.ONLINE != LbClientSettings.getCurrentMobileUserStatus()) {
            forceSwitchCurrentUserToOnline()
        }
    }

    /**
     * Read anew from Me.get() on each use rather than cached in this object.
     */
    private val myUid: Long
        get() = Me.get().userId

    /**
     * Every packet in this object goes out through the Connection singleton's send.
     */
    private fun send(packet: AbstractSocketOutboundPacket) {
        Connection.get().send(packet)
    }
}
