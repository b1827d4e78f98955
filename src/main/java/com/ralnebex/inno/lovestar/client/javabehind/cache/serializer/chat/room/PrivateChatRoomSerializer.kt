/*
 * Stores a private chat room's settings as a JSON string with abbreviated keys, and rebuilds the
 * room from that string. The public deserialize parses the text and hands the object to a private
 * overload that fills a fresh PrivateChatRoomImpl. On a JsonException it logs and returns
 * NullPrivateChatRoom instead. serialize leaves out several nullable fields when they are null.
 * The reader mirrors this with has-checks or nullable getters, so an omitted field comes back as
 * null or the impl's default rather than a made-up value.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.chat.room

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonFactory
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.getBooleanOrFalse
import com.ralnebex.inno.client.common.json.getBooleanOrTrue
import com.ralnebex.inno.client.common.json.getIntegerOrNotSet
import com.ralnebex.inno.client.common.json.getInteger
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.client.common.json.getLong
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.lovestar.client.api.common.model.user.BindingType
import com.ralnebex.inno.lovestar.client.core.log.Logger
import com.ralnebex.inno.lovestar.client.core.model.user.MembershipType
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.room.NullPrivateChatRoom
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.room.PrivateChatRoom
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.room.PrivateChatRoomImpl

object PrivateChatRoomSerializer {

    //消息自动销毁 时间
    private const val M_SELF_DESTRUCT_TIME = "sdt"

    //消息自动销毁 时间 销毁系统消息时间
    private const val M_SELF_DESTRUCT_SDMT = "stmsdt"

    //个人聊天室可进入通知 时间
    private const val ENABLE_NOTIFICATION_TIME = "ent"

    // 聊天室的绑定类型
    private const val BINDING_TYPE = "bndngtp"

    //会员过期时间
    private const val MEMBERSHIP_EXPIRY_TIME = "mmbrshpexprtm"

    //会员类型
    private const val MEMBERSHIP_TYPE = "mmbrshpftp"

    //聊天室能否聊天
    private const val ENABLE_CHAT = "ec"

    //是否进入过聊天室
    private const val ENTERED_BEFORE = "eb"

    //恋爱开始时间
    private const val BE_COUPLE_TIME = "intcplt"

    //是否启用弹跳手指
    private const val REMIND_FINGER_KISS_ENABLED = "efkar"

    //启动图片
    private const val STARTUP_IMAGE_URL_EX_PFX = "appstrtimg"

    // 单方解绑过后，自动恢复成情侣关系的，具体某一天时间戳，时间 时间戳
    private const val AUTO_UNBIND_TIME = "snglbndnget"
    // 能恢复情侣关系的用户id
    private const val ALREADY_CONFIRM_PAIRING = "snglbndngcnfrmuid"

    /**
     * Result starts as NullPrivateChatRoom, so a parse failure still returns a non-null room.
     */
    fun deserialize(rawData: String): PrivateChatRoom {
        var result: PrivateChatRoom = NullPrivateChatRoom
        try {
            val data = JsonFactory.createJsonObject(rawData)
            result = deserialize(data)
        } catch (e: JsonException) {
            Logger.log(e)
        }
        return result
    }

    fun serialize(room: PrivateChatRoom): String {
        // The system-message destruct time is written only together with the self-destruct time,
        // matching the reader, which reads it only inside that key's check. The membership type
        // goes in as its integer value, guarded by a non-null check; the UNKNOWN fallback only
        // gives the call a non-null argument.
        val jsonObject = JsonBuilder()
            .appendIfNotNull(ENABLE_NOTIFICATION_TIME, room.enableNotificationTime)
            .appendIfNotNull(M_SELF_DESTRUCT_TIME, room.messageSelfDestructTime)
            .appendIfTrue(
                room.messageSelfDestructTime != null,
                M_SELF_DESTRUCT_SDMT,
                room.messageSelfDestructSystemMessageDestructTime
            )
            .append(ENABLE_CHAT, room.chatEnabled)
            .append(ENTERED_BEFORE, room.enteredBefore)
            .append(BE_COUPLE_TIME, room.beCoupleTime)
            .appendIfNotNull(MEMBERSHIP_EXPIRY_TIME, room.membershipExpiryTime)
            .appendIfTrue(room.membershipType != null, MEMBERSHIP_TYPE, (room.membershipType ?: MembershipType.UNKNOWN).value)
            .appendIfNotNull(STARTUP_IMAGE_URL_EX_PFX, room.startupImageUrlExPfx)
            .append(REMIND_FINGER_KISS_ENABLED, room.remindFingerKissEnabled)
            .append(BINDING_TYPE, room.bindingType.value)
            .appendIfNotNull(AUTO_UNBIND_TIME, room.autoUnbindTime)
            .appendIfNotNull(ALREADY_CONFIRM_PAIRING, room.alreadyConfirmPairingUserId)
            .build()

        return jsonObject.toString()
    }

    private fun deserialize(jsonObject: JsonObject): PrivateChatRoom {
        val privateChatRoom: PrivateChatRoom = PrivateChatRoomImpl()
        // Only a present key sets this time, so a room stored without it keeps the value
        // PrivateChatRoomImpl starts with.
        if (jsonObject.has(ENABLE_NOTIFICATION_TIME)) {
            privateChatRoom.enableNotificationTime = getLongOrNotSet(jsonObject, ENABLE_NOTIFICATION_TIME)
        }
        if (jsonObject.has(M_SELF_DESTRUCT_TIME)) {
            privateChatRoom.messageSelfDestructTime = getIntegerOrNotSet(jsonObject, M_SELF_DESTRUCT_TIME)
            // Read only under the self-destruct check, because serialize writes it only when the
            // self-destruct time is set. If it is still absent, it gets the not-set value.
            privateChatRoom.messageSelfDestructSystemMessageDestructTime = getIntegerOrNotSet(jsonObject, M_SELF_DESTRUCT_SDMT)
        }
        // getInteger is nullable here, unlike getIntegerOrNotSet. A missing key, or a null from
        // BindingType.from, falls back to UNKNOWN; for example, no bndngtp key gives
        // BindingType.UNKNOWN.
        val bindingType: BindingType = (getInteger(jsonObject, BINDING_TYPE)
            ?.toInt()
            ?.let { BindingType.from(it) }) ?: BindingType.UNKNOWN
        privateChatRoom.membershipExpiryTime = getLong(jsonObject, MEMBERSHIP_EXPIRY_TIME)
        // Unlike the binding type, a missing membership type stays null, and serialize then leaves
        // it out again.
        val membershipType: MembershipType? = getInteger(jsonObject, MEMBERSHIP_TYPE)?.toInt()
            ?.let { MembershipType.from(it) }
        with(privateChatRoom) {
            this.membershipType = membershipType
            beCoupleTime = getLongOrNotSet(jsonObject, BE_COUPLE_TIME)
            // Defaults differ per flag. Absent chat-enabled and entered-before values read as
            // false, but an absent finger-kiss reminder reads as true, and the startup image comes
            // from a nullable getter.
            chatEnabled = getBooleanOrFalse(jsonObject, ENABLE_CHAT)
            enteredBefore = getBooleanOrFalse(jsonObject, ENTERED_BEFORE)
            startupImageUrlExPfx = JsonParser.getString(jsonObject, STARTUP_IMAGE_URL_EX_PFX)
            remindFingerKissEnabled = getBooleanOrTrue(jsonObject, REMIND_FINGER_KISS_ENABLED)
            this.bindingType = bindingType
            // These two are written only when non-null, so an absent key reads back as
            // null.
            autoUnbindTime = getLong(jsonObject, AUTO_UNBIND_TIME)
            alreadyConfirmPairingUserId = getLong(jsonObject, ALREADY_CONFIRM_PAIRING)
        }
        return privateChatRoom
    }
}
