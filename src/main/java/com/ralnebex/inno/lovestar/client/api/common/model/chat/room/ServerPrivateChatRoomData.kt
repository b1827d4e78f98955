/*
 * Holds one private chat room as sent by the server. The room id and the two self-destruct times
 * go to the base class. Every other field is a nullable property, set by
 * ServerPrivateChatRoomDataParser. The room type is fixed as PRIVATE_CHAT, which lets callers tell
 * this apart from NullServerChatRoomData.
 */
package com.ralnebex.inno.lovestar.client.api.common.model.chat.room

import com.ralnebex.inno.lovestar.client.api.common.model.user.BindingType
import com.ralnebex.inno.lovestar.client.baseapi.common.model.CrAbstractServerChatRoomData
import com.ralnebex.inno.lovestar.client.core.model.chat.room.RoomType
import com.ralnebex.inno.lovestar.client.core.model.user.MembershipType

class ServerPrivateChatRoomData(
  roomId: Long,
  messageSelfDestructTime: Int?,
  messageSelfDestructSystemMessageDestructTime: Int?,
  val beCoupleTimestamp: Long?,
  _portalBackground: String?,
  val membershipExpiryTime: Long?,
  val membershipType: MembershipType?,
  val startupImageUrlExPfx: String?,
  val remindFingerKissEnabled: Boolean?,
  val bindingType: BindingType?,
  val autoUnbindTime: Long?,
  val alreadyConfirmPairingUserId: Long?,
) : CrAbstractServerChatRoomData(
  roomId,
  messageSelfDestructTime,
  messageSelfDestructSystemMessageDestructTime,
), ServerChatRoomData {
  /**
   * A null or blank background, such as "  ", is stored as null, so readers only need a null
   * check.
   */
  val portalBackground = _portalBackground.takeUnless { it.isNullOrBlank() }

  override val roomType: RoomType = RoomType.PRIVATE_CHAT
}
