/*
 * Holds the parsed reply to a get-user-info request, together with the outbound request data that
 * produced it. The result sits in userData, and its concrete class tells what kind of user came
 * back. UnrecognizedUserData carries only an id. The human subclasses add nickname, avatar, online
 * flag and last active time, and GeneralUserData also adds mood fields.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.user

import com.ralnebex.inno.client.common.base.model.UserIdContainerImpl
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.user.HttpOutboundGetUserInfoPacketData
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.core.model.user.User

class GetUserInfoResponseData(val requestData: HttpOutboundGetUserInfoPacketData) :
    HttpInboundPacketData() {
    /**
     * Stays null until a parsed result is stored, so readers must check it before use.
     */
    var userData: UserData? = null

    class OfficialUserData(
        userId: Long,
        nickname: String,
        avatarUrlExPfx: String?,
        online: Boolean,
        lastActiveTime: Long
    ) : HumanUserData(userId, nickname, avatarUrlExPfx, online, lastActiveTime) {
        override val userType: User.Type = User.Type.OFFICIAL
    }

    class GeneralUserData(
        userId: Long,
        nickname: String,
        avatarUrlExPfx: String?,
        online: Boolean,
        lastActiveTime: Long,
        val moodId: Int,
        val lastChangeMoodTime: Long
    ) : HumanUserData(userId, nickname, avatarUrlExPfx, online, lastActiveTime) {
        override val userType: User.Type = User.Type.GENERAL
    }

    /**
     * Common base of OfficialUserData and GeneralUserData, which differ only in userType and the
     * mood fields.
     */
    abstract class HumanUserData(
        userId: Long,
        nickname: String,
        avatarUrlExPfx: String?,
        val isOnline: Boolean,
        val lastActiveTime: Long
    ) : RecognizedUserData(userId, nickname, avatarUrlExPfx)

    abstract class RecognizedUserData(
        userId: Long,
        val nickname: String,
        val avatarUrlExPfx: String?
    ) : UserData(userId)

    class UnrecognizedUserData(userId: Long) : UserData(userId) {
        override val userType: User.Type = User.Type.UNKNOWN
    }

    /**
     * Each concrete subclass here fixes userType to one value: OFFICIAL, GENERAL or UNKNOWN.
     */
    abstract class UserData(userId: Long) : UserIdContainerImpl(userId) {
        abstract val userType: User.Type
    }
}
