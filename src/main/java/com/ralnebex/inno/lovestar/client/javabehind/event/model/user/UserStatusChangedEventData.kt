/*
 * Holds one user's status switch as a socket protocol operation type, with uid, nickname and an
 * avatar URL.
 */
package com.ralnebex.inno.lovestar.client.javabehind.event.model.user

import com.ralnebex.inno.common.libs.api.socket.SocketSwitchStatusProtocol
import com.ralnebex.inno.lovestar.client.common.util.CoreUtil

/**
 * 用户状态改变事件数据。
 *
 * @param avatarUrlExPfx 不带前缀的原始的头像 URL。
 */
class UserStatusChangedEventData(
    val uid: Long,
    val nickname: String,
    private val avatarUrlExPfx: String,
    val status: SocketSwitchStatusProtocol.OperationType,
) {

    /**
     * Computed once at construction by passing the raw value to CoreUtil.addResourcePrefix; the
     * raw value stays private.
     */
    val avatarUrl: String = CoreUtil.addResourcePrefix(avatarUrlExPfx)

}
