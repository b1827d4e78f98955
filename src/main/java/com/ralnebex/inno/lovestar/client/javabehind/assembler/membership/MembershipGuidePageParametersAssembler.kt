/*
 * Builds the query string for the membership guide page. It reads the membership expiry and type
 * from the chat room with the bound user, the app version from the client settings, and avatar and
 * nickname values for both the current user and the bound user. The seven values are joined as
 * key=value pairs under short keys.
 */
package com.ralnebex.inno.lovestar.client.javabehind.assembler.membership

import com.ralnebex.inno.lovestar.client.core.model.user.MembershipType
import com.ralnebex.inno.lovestar.client.core.url.UrlCodec
import com.ralnebex.inno.lovestar.client.javabehind.agent.MeAgent
import com.ralnebex.inno.lovestar.client.javabehind.agent.chat.ChatAgent
import com.ralnebex.inno.lovestar.client.javabehind.model.LbClientSettings
import com.ralnebex.inno.lovestar.client.javabehind.model.Me

import kotlin.jvm.JvmStatic

object MembershipGuidePageParametersAssembler {

  @JvmStatic
  fun assemble(): String {
    // 会员过期时间
    var membershipExpiryTime: Long = 0
    // 当前会员类型
    var membershipType = MembershipType.UNKNOWN
    // 当前绑定用户id
    MeAgent.getBoundUserId()?.let { boundUserId ->
      // 会话信息
      val chatRoom = ChatAgent.getChatRoom(boundUserId)
      // When there is no bound user, this block is skipped, so expiry stays 0 and the type stays
      // UNKNOWN.
      membershipExpiryTime = chatRoom.membershipExpiryTime ?: 0
      membershipType = chatRoom.membershipType ?: MembershipType.UNKNOWN
    }
    // 我的信息
    val me = Me.get()
    // 伴侣信息
    val boundUser = MeAgent.getBoundUser()
    // 伴侣头像
    val boundUserAvatarUrl = boundUser?.avatarUrl
      ?: ""
    // 伴侣昵称
    val boundUserNickname = UrlCodec.encode(
      boundUser?.nickname
        ?: ""
    )
    // 当前会员类型
    val typeValue = membershipType.value
    // App版本
    val appVersion: String = LbClientSettings.get().getAppVersion()
    // Only the avatar URLs and nicknames are URL-encoded; expiry, type value and version are
    // appended raw. For example, with no bound user the string starts with met=0&mft= followed by
    // UNKNOWN's value.
    return "$MEMBERSHIP_EXPIRY_TIME=" + membershipExpiryTime +
        "&$MEMBERSHIP_PAYMENT_TYPE=" + typeValue +
        "&$APP_VERSION=" + appVersion +
        "&$MY_AVATAR_URL=" + UrlCodec.encode(me.getAvatarUrl()) +
        "&$MY_NICKNAME=" + UrlCodec.encode(me.getNickname()) +
        "&$BOUND_USER_AVATAR_URL=" + UrlCodec.encode(boundUserAvatarUrl) +
        "&$BOUND_USER_NICKNAME=" + boundUserNickname
  }

  /**
   * Query parameter keys; the page that reads the string has to use these same names.
   */
  private const val MEMBERSHIP_EXPIRY_TIME = "met"
  private const val MEMBERSHIP_PAYMENT_TYPE = "mft"
  private const val APP_VERSION = "v"
  private const val MY_AVATAR_URL = "usrpt"
  private const val MY_NICKNAME = "usrnm"
  private const val BOUND_USER_AVATAR_URL = "tousrpt"
  private const val BOUND_USER_NICKNAME = "tousrnm"
}
