/*
 * Holds short string keys as compile-time constants named for private chat room settings; Kotlin
 * inlines each const val at its use sites, so callers see a changed value only after they are
 * recompiled.
 */
package com.ralnebex.inno.lovestar.client.storage.def.data.chat

object RawPrivateChatRoomCacheData {
    const val DESTRUCT_SYSTEM_MESSAGE_DESTRUCT_TIME = "stmsdt"
    const val STARTUP_IMAGE_EX_PFX = "appstrtimg"
    const val REMIND_FINGER_KISS_ENABLED = "efkar"

    const val ALREADY_CONFIRM_PAIRING_USER_ID = "snglbndngcnfrmuid"
    const val SELF_DESTRUCT_TIME = "sdt"
    const val BE_COUPLE_TIME = "intcplt"
    const val ENABLE_NOTIFICATION_TIME = "ent"
    const val AUTO_UNBIND_TIME = "snglbndnget"
    const val BINDING_TYPE = "bndngtp"
    const val MEMBERSHIP_TYPE = "mmbrshpftp"
    const val MEMBERSHIP_EXPIRY_TIME = "mmbrshpexprtm"

    const val CHAT_ENABLED = "ec"
    const val ENTERED_BEFORE = "eb"
}
