/*
 * Handles user online and offline switch packets. For another user with a usable id, it updates
 * that user's cached online flag and last active time, stores the user, and fires a
 * UserStatusChangedEventData. Separately, it posts online or offline events on UserEventBus for
 * any user that MeAgent does not report as me. Last, it fires the raw packet to
 * MessageListenerManager.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.processor.user

import com.ralnebex.inno.common.libs.api.socket.SocketSwitchStatusProtocol
import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.user.SocketInboundSwitchStatusPacketData
import com.ralnebex.inno.lovestar.client.common.util.CoreUtil
import com.ralnebex.inno.lovestar.client.core.model.user.User
import com.ralnebex.inno.lovestar.client.javabehind.agent.MeAgent
import com.ralnebex.inno.lovestar.client.javabehind.agent.UserAgent
import com.ralnebex.inno.lovestar.client.javabehind.cache.fetcher.CachedUserDataFetcher
import com.ralnebex.inno.lovestar.client.javabehind.event.bus.UserEventBus
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.MessageListenerManager
import com.ralnebex.inno.lovestar.client.javabehind.event.model.user.UserStatusChangedEventData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.processor.AbstractSocketInboundPacketProcessor

/**
 * 处理好友在线离线状态变化通知.
 *
 *
 * 发射事件：
 * [onOtherUserGotOnline];
 * [onOtherUserGotOffline]。
 *
 */
class SocketInboundSwitchStatusPacketDataProcessor : AbstractSocketInboundPacketProcessor() {

    fun process(data: SocketInboundSwitchStatusPacketData) {
        val userId = data.userId

        // A packet about myself, or one with no usable id, skips the cache update and status
        // event. It still reaches the when below and the final fire.
        if (isFriendStatusChanged(data)) {
            // 更新用户实体在线状态
            // 设置最后活跃时间
            val generalUser = CachedUserDataFetcher.getGeneralUser(userId)
            // If the user is not cached, nothing is stored. onFriendStatusChanged then repeats the
            // lookup and returns early.
            if (generalUser.isPresent) {
                val baseUserModel = generalUser.get()
                // Only TO_ONLINE sets true; TO_OFFLINE, TO_BACKGROUND and any other type set
                // false.
                baseUserModel.online = (SocketSwitchStatusProtocol.OperationType.TO_ONLINE == data.statusType)
                // Set for every status type, not only when coming online.
                baseUserModel.lastActiveTime = CoreUtil.getServerTimestamp()

                // 刷新本地数据
                UserAgent.store(baseUserModel as User)
            }

            // 事件处理 - 关联
            onFriendStatusChanged(data)
        }

        // TO_BACKGROUND is treated like TO_OFFLINE here. Other types post nothing, but the packet
        // is still fired below.
        when (data.statusType) {
            SocketSwitchStatusProtocol.OperationType.TO_ONLINE -> if (!isMe(userId)) {
                // 事件处理
                onOtherUserGotOnline(userId)
            }

            SocketSwitchStatusProtocol.OperationType.TO_OFFLINE, SocketSwitchStatusProtocol.OperationType.TO_BACKGROUND ->
                if (!isMe(userId)) {
                    // 事件处理
                    onOtherUserGotOffline(userId)
                }

            else -> {
            }
        }

        // 触发监听
        MessageListenerManager
            .getInstance()
            .fire(data)
    }

    /**
     * 判定好友状态是否发生变化.
     *
     * @param data [SocketInboundSwitchStatusPacketData]
     * @return true 为 “是” ，false 为 “否”
     */
    private fun isFriendStatusChanged(data: SocketInboundSwitchStatusPacketData): Boolean {
        // The userId comparison matters only when isUserIdAvailable is true, because && stops at a
        // false left side.
        return data.isUserIdAvailable && data.userId != getMyUserId()
    }

    private fun isMe(userId: Long): Boolean {
        return MeAgent.isMe(userId)
    }

    private fun onFriendStatusChanged(data: SocketInboundSwitchStatusPacketData) {
        onFriendStatusChanged(data.userId, data.statusType)
    }

    /**
     * 朋友在线状态改变.
     *
     * @param userId
     * @param status
     */
    private fun onFriendStatusChanged(userId: Long, status: SocketSwitchStatusProtocol.OperationType) {
        // The user is fetched from the cache again rather than taken from process, so this method
        // also works when called on its own.
        val generalUser = CachedUserDataFetcher.getGeneralUser(userId)
        if (!generalUser.isPresent) {
            return
        }

        val baseUserModel = generalUser.get()

        // 拼接事件数据
        val nickname = baseUserModel.nickname
        val avatarURL = baseUserModel.avatarUrlExPfx
        // A null avatar URL becomes an empty string. The nickname is passed as read.
        val eventData = UserStatusChangedEventData(userId, nickname, avatarURL ?: "", status)

        MessageListenerManager.getInstance().fire(eventData)
    }

    private fun onOtherUserGotOffline(userId: Long) {
        // 发射事件：用户离线
        UserEventBus.postUserGotOfflineEvent(userId)
    }

    private fun onOtherUserGotOnline(userId: Long) {
        // 发射事件：用户在线
        UserEventBus.postUserGotOnlineEvent(userId)
    }
}
