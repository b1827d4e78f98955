/*
 * Applies a received status event to a human user. An online event marks the user online, an
 * offline event with an explicit time marks them offline with that last active time, and every
 * other event type changes nothing. The two private overloads are chosen by whether the event
 * itself is passed along.
 */
package com.ralnebex.inno.lovestar.client.javabehind.merger.user.source.human

import com.ralnebex.inno.lovestar.client.javabehind.event.model.user.UserStatusOfflineWithExplicitLastActiveTimeReceivedEvent
import com.ralnebex.inno.lovestar.client.javabehind.event.model.user.UserStatusReceivedEvent
import com.ralnebex.inno.lovestar.client.javabehind.model.user.AbstractHumanUser

class HumanUserStatusReceivedEventDataSource(
    private val data: UserStatusReceivedEvent
) : HumanUserDataSource {
    override fun into(user: AbstractHumanUser): Boolean {
        // The offline branch casts data to the offline event subclass to read its lastActiveTime.
        return when (data.getType()) {
            // 用户在线，应该更新
            UserStatusReceivedEvent.Type.ONLINE -> updateUserStatusFromStatusEvent(user)
            // 用户离线，应该更新最后在线时间
            UserStatusReceivedEvent.Type.OFFLINE_WITH_EXPLICIT_LAST_ACTIVE_TIME -> updateUserStatusFromStatusEvent(
                user,
                data as UserStatusOfflineWithExplicitLastActiveTimeReceivedEvent
            )
            else -> false
        }
    }

    private fun updateUserStatusFromStatusEvent(
        user: AbstractHumanUser,
        event: UserStatusOfflineWithExplicitLastActiveTimeReceivedEvent
    ): Boolean {
        // Only a differing lastActiveTime triggers the write; with equal times the method returns
        // false and online is not touched.
        return if (user.lastActiveTime != event.lastActiveTime) {
            user.online = false
            user.lastActiveTime = event.lastActiveTime
            true
        } else false
    }

    private fun updateUserStatusFromStatusEvent(
        user: AbstractHumanUser
    ): Boolean {
        // An already online user is left alone and returns false; otherwise lastActiveTime is set
        // to -1 together with online = true.
        return if (!user.online) {
            user.online = true
            user.lastActiveTime = -1
            true
        } else false
    }
}
