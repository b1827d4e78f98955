/*
 * Builds a ServerPrivateChatRoomData from one room JSON object by reading each short key and
 * passing it to the matching constructor parameter. The room id is not read directly. It is chosen
 * between the room's two user ids, depending on which one is the current user. Optional fields
 * come from nullable getters, and enum codes are converted only when present.
 */
package com.ralnebex.inno.lovestar.client.api.common.parser.chat.room

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getBoolean
import com.ralnebex.inno.client.common.json.getInteger
import com.ralnebex.inno.client.common.json.getIntegerOrNotSet
import com.ralnebex.inno.client.common.json.getLong
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.api.common.model.chat.room.ServerPrivateChatRoomData
import com.ralnebex.inno.lovestar.client.api.common.model.user.BindingType
import com.ralnebex.inno.lovestar.client.common.factory.UtilityFactory
import com.ralnebex.inno.lovestar.client.core.model.user.MembershipType

object ServerPrivateChatRoomDataParser {
  fun parse(jsonObject: JsonObject): ServerPrivateChatRoomData {
    val dialogistUserId = parseDialogistUid(jsonObject)
    val messageSelfDestructTime = jsonObject.getIntegerOrNotSet("sdt")
    val messageSelfDestructSystemMessageDestructTime = jsonObject.getIntegerOrNotSet("stmsdt")
    val beCoupleTimestamp = jsonObject.getLong("intcplt")
    // An empty background passed from here becomes null in the data class.
    val background = JsonParser.getStringOrEmpty(jsonObject, "bg")
    val membershipExpiryTime = jsonObject.getLong("mmbrshpexprtm")
    // A missing code leaves membershipType null instead of sending a default into
    // MembershipType.from.
    val membershipType = jsonObject.getInteger("mmbrshpftp")?.let { MembershipType.from(it) }
    val startupImage = JsonParser.getString(jsonObject, "appstrtimg")

    val remindFingerKissEnabled = jsonObject.getBoolean("efkar")
    // A missing code gives null, while an unknown code such as 9 becomes BindingType.UNKNOWN.
    val bindingType = jsonObject.getInteger("bndngtp")?.let { BindingType.from(it) }
    val autoUnbindTime = jsonObject.getLong("snglbndnget")
    val alreadyConfirmPairingUserId = jsonObject.getLong("snglbndngcnfrmuid")

    return ServerPrivateChatRoomData(
      roomId = dialogistUserId,
      messageSelfDestructTime = messageSelfDestructTime,
      messageSelfDestructSystemMessageDestructTime = messageSelfDestructSystemMessageDestructTime,
      beCoupleTimestamp = beCoupleTimestamp,
      _portalBackground = background,
      membershipExpiryTime = membershipExpiryTime,
      membershipType = membershipType,
      startupImageUrlExPfx = startupImage,

      remindFingerKissEnabled = remindFingerKissEnabled,
      bindingType = bindingType,
      autoUnbindTime = autoUnbindTime,
      alreadyConfirmPairingUserId = alreadyConfirmPairingUserId,
    )
  }

  // 房间 id 取对方的用户 id
  private fun parseDialogistUid(jsonObject: JsonObject): Long {
    // The logged-in user's id decides which side of the room is the other person.
    val selfUserId = UtilityFactory.getMe().userId
    // If suid is the current user, buid is the other side; otherwise suid is. E.g. self 10, suid
    // 10, buid 20 gives 20; suid 30 gives 30.
    return jsonObject.getLongOrNotSet("suid").let { suid ->
      if (selfUserId == suid) jsonObject.getLongOrNotSet("buid") else suid
    }
  }
}
