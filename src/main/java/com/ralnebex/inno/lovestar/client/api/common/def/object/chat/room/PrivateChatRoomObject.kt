/*
 * Holds the keys for a private chat room between two users. They cover pairing state, membership,
 * message self-destruct times, background and startup image settings.
 */
package com.ralnebex.inno.lovestar.client.api.common.def.`object`.chat.room

object PrivateChatRoomObject {
    /**
     * USER_ID_1 and USER_ID_2 are two distinct keys, so a room record names both of its users.
     */
    const val USER_ID_1 = "suid"
    const val USER_ID_2 = "buid"
    /**
     * ROOM_TYPE and BINDING_TYPE are separate keys, so a room carries both a room type and a
     * binding type.
     */
    const val ROOM_TYPE = "rmtp"
    const val BINDING_TYPE = "bndngtp"
    const val AUTO_UNBIND_TIME = "snglbndnget"
    const val BE_COUPLE_TIME = "intcplt"

    //单向配对确认用户的user id
    const val ALREADY_CONFIRM_PAIRING_USER_ID = "snglbndngcnfrmuid"

    //此对象表示一件M的过期时间
    const val MEMBERSHIP_EXPIRY_TIME = "mmbrshpexprtm"
    const val MEMBERSHIP_TYPE = "mmbrshpftp"

    //消息自毁时间，秒为单位
    const val MESSAGE_SELF_DESTRUCT_TIME = "sdt"
    // 单独控制系统消息撤回的时间，以秒为单位
    const val SELF_DESTRUCT_SYSTEM_MESSAGE_DESTRUCT_TIME = "stmsdt"

    //会话背景
    const val PORTAL_BACKGROUND = "bg"
    //开机画面素材id前缀 只需要id
    const val STARTUP_IMAGE_EX_PFX = "appstrtimg"
    //是否提醒对方手指抚摸
    const val REMIND_FINGER_KISS_ENABLED = "efkar"
}
