/*
 * Builds the client's single socket protocol processor and, on first use, passes a fixed list of
 * inbound packet classes to registerServerPackage. The registration runs in the object's init
 * block, so it happens after the AbsSocketProtocolProcessor constructor and before callers can
 * reach any member of this object. A new SocketServerPackageCollection is created, viewed as its
 * AbstractServerPackageCollection base type, and given one Java Class object per packet type
 * inside an apply block. The two packet classes from the common protocol package are registered
 * first. After them come this module's own packet classes, grouped under topic comments.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.util

import com.ralnebex.inno.lovestar.client.common.protocol.json.AbsSocketProtocolProcessor
import com.ralnebex.inno.lovestar.client.common.protocol.socket.AbstractServerPackageCollection
import com.ralnebex.inno.lovestar.client.common.protocol.socket.SocketServerPackageCollection
import com.ralnebex.inno.lovestar.client.common.protocol.socket.packet.inbound.SocketInboundAuthenticationPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.LbSocketInboundMessageServerReceivedPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.LbSocketInboundRemoveMessagePacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.SocketInboundHandShakePacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.anniversary.SocketInboundAnniversaryRemindPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.anniversary.SocketInboundGetAnniversaryRemindListPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.anniversary.SocketInboundNewAnniversaryNotificationPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.article.LbSocketInboundRecommendArticlePacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.bot.SocketInboundGetRecommendedBotListPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.bot.SocketInboundInlineBotQueryPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.calendar.SocketInboundCalendarRemindPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.calendar.SocketInboundGetCalendarRemindListPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.cat.SocketInboundCoupleBindStatusPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.cat.SocketInboundCoupleBreakUpPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.cat.SocketInboundCoupleFoodStatusPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.cat.SocketInboundCoupleGetCatFoodPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.cat.SocketInboundCoupleRecallCatPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.cat.SocketInboundCoupleRemindGetCatFoodPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.chat.SocketInboundClearMessagesPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.chat.SocketInboundConvoReadConfirmPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.chat.SocketInboundEditMessagePacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.chat.SocketInboundIgnoreUnreadPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.chat.SocketInboundMessagePacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.chat.SocketInboundMessageSendFailedPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.chat.SocketInboundSetMessageReadPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.chat.input.SocketInboundStartInputPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.chat.input.SocketInboundStopInputPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.chat.media.SocketInboundMediaChatAcceptPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.chat.media.SocketInboundMediaChatEndPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.chat.media.SocketInboundMediaChatGetChannelKeyPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.chat.media.SocketInboundMediaChatInitPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.chat.media.SocketInboundMediaChatRejectPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.chat.media.SocketInboundMediaChatRequestPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.chat.media.SocketInboundMediaChatResumePacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.chat.media.SocketInboundMediaChatStartPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.chat.media.SocketInboundVideoChatFaceFeaturePacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.chat.media.SocketInboundVideoChatStickerConfirmPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.chat.media.SocketInboundVideoChatStickerPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.chat.media.SocketInboundVideoChatTouchPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.chat.media.SocketInboundVideoChatTouchSucceededPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.chat.room.LbSocketInboundEnterChatRoomPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.chat.room.LbSocketInboundQuitChatRoomPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.chat.vibrate.LbSocketInboundReplyVibrationPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.chat.vibrate.LbSocketInboundVibratePacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.checklist.SocketInboundChecklistChangedPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.game.SocketInboundGameAcceptPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.game.SocketInboundGameEndPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.game.SocketInboundGameMatchingEndPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.game.SocketInboundGameMatchingStartPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.game.SocketInboundGamePlayStartPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.game.SocketInboundGameRejectPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.game.SocketInboundGameRequestPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.game.SocketInboundGameResultPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.game.SocketInboundGetGameStatusPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.kiss.SocketInboundFingerKissAcceptPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.kiss.SocketInboundFingerKissEndPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.kiss.SocketInboundFingerKissMovingPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.kiss.SocketInboundFingerKissOverPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.kiss.SocketInboundFingerKissRejectPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.kiss.SocketInboundFingerKissRequestPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.kiss.SocketInboundFingerKissStartPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.kiss.SocketInboundFingerKissTouchingPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.kiss.SocketInboundFingerKissUnTouchPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.kiss.SocketInboundGetContinuousFingerKissDayCountPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.kiss.SocketInboundRemindFingerKissPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.loveletter.SocketInboundGetUnreadLoveLetterListPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.misc.LbSocketInboundBatchMessagePacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.misc.LbSocketInboundDataChangedPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.misc.LbSocketInboundNoticePacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.misc.SocketInboundGetPendingMessagePacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.misc.SocketInboundHmPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.moment.LbSocketInboundMomentBackgroundChangedPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.redpacket.SocketInboundGetRedPacketPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.redpacket.SocketInboundRedPacketGetBalancePacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.redpacket.SocketInboundRedPacketGetMilestonePacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.single.SocketInboundPairingCoupleBreakupPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.user.LbSocketInboundSwitchStatusPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.user.SocketInboundUserMoodChangedPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.user.SocketInboundUserStatusPacket

/**
 * Being a Kotlin object, it has one instance, which is created during JVM class initialization on
 * first access. The JVM serializes that initialization, so the registrations below run once even
 * if several threads touch the object at the same moment.
 */
object SocketProtocolProcessor : AbsSocketProtocolProcessor() {
    /**
     * The superclass constructor finishes before this block runs, so nothing in
     * AbsSocketProtocolProcessor's own constructor can see these registrations. If any call here
     * throws, the object's initialization fails. The JVM then reports later accesses as
     * NoClassDefFoundError instead of running the block again. No class appears twice in this
     * block, so nothing here depends on how registerServerPackage treats a repeat.
     */
    init {
        (SocketServerPackageCollection() as AbstractServerPackageCollection).apply {
            // The enclosing expression upcasts the collection to AbstractServerPackageCollection,
            // but calls still dispatch to any override in SocketServerPackageCollection. No field
            // of this object holds the instance, and the registerServerPackage calls are the only
            // use made of it. Authentication is registered first and, like the next line, comes
            // from the common protocol package rather than this module's packet packages.
            registerServerPackage(SocketInboundAuthenticationPacket::class.java)
            // This class is written with its full package name because it is not imported. That
            // pins the common package's SocketInboundDisconnectPacket, even if a class with the
            // same simple name is imported into this file later.
            registerServerPackage(com.ralnebex.inno.lovestar.client.common.protocol.socket.packet.inbound.SocketInboundDisconnectPacket::class.java)
            // user status
            registerServerPackage(LbSocketInboundSwitchStatusPacket::class.java)
            // chatting
            registerServerPackage(LbSocketInboundEnterChatRoomPacket::class.java)
            // Each call passes the packet's Java Class through ::class.java, not an instance, so
            // no packet object is built here. A packet type left out of this block is never handed
            // to registerServerPackage by this object.
            registerServerPackage(LbSocketInboundQuitChatRoomPacket::class.java)
            registerServerPackage(SocketInboundStartInputPacket::class.java)
            registerServerPackage(SocketInboundStopInputPacket::class.java)
            // notification
            registerServerPackage(LbSocketInboundDataChangedPacket::class.java)
            // The topic labels are plain comments. The heading a class sits under has no effect on
            // the call; only its position in the call sequence changes when a line is moved.
            registerServerPackage(SocketInboundHmPacket::class.java)
            registerServerPackage(SocketInboundIgnoreUnreadPacket::class.java)
            registerServerPackage(LbSocketInboundVibratePacket::class.java)
            registerServerPackage(LbSocketInboundReplyVibrationPacket::class.java)
            registerServerPackage(SocketInboundMessageSendFailedPacket::class.java) // 消息发送失败回执
            registerServerPackage(LbSocketInboundNoticePacket::class.java)
            registerServerPackage(SocketInboundSetMessageReadPacket::class.java)
            registerServerPackage(SocketInboundClearMessagesPacket::class.java)
            registerServerPackage(LbSocketInboundBatchMessagePacket::class.java)
            registerServerPackage(SocketInboundUserStatusPacket::class.java)
            registerServerPackage(SocketInboundConvoReadConfirmPacket::class.java)
            // connect
            registerServerPackage(SocketInboundHandShakePacket::class.java)
            // This call and the next two are listed under the connect label together with the
            // handshake packet. They run in the order written, directly after it.
            registerServerPackage(LbSocketInboundMessageServerReceivedPacket::class.java)
            registerServerPackage(LbSocketInboundRemoveMessagePacket::class.java)
            registerServerPackage(SocketInboundEditMessagePacket::class.java)
            // message
            registerServerPackage(SocketInboundMessagePacket::class.java)
            // finger kiss
            registerServerPackage(SocketInboundFingerKissAcceptPacket::class.java)
            // The finger kiss classes are split into two runs. This first run ends at
            // SocketInboundFingerKissMovingPacket, and the day-count and remind packets come
            // later, after the cat group.
            registerServerPackage(SocketInboundFingerKissEndPacket::class.java)
            registerServerPackage(SocketInboundFingerKissOverPacket::class.java)
            registerServerPackage(SocketInboundFingerKissRejectPacket::class.java)
            registerServerPackage(SocketInboundFingerKissUnTouchPacket::class.java)
            registerServerPackage(SocketInboundFingerKissRequestPacket::class.java)
            registerServerPackage(SocketInboundFingerKissStartPacket::class.java)
            registerServerPackage(SocketInboundFingerKissTouchingPacket::class.java)
            registerServerPackage(SocketInboundFingerKissMovingPacket::class.java)
            // cat
            registerServerPackage(SocketInboundCoupleGetCatFoodPacket::class.java)
            registerServerPackage(SocketInboundCoupleFoodStatusPacket::class.java)
            registerServerPackage(SocketInboundCoupleBindStatusPacket::class.java)
            registerServerPackage(SocketInboundCoupleBreakUpPacket::class.java)
            registerServerPackage(SocketInboundCoupleRecallCatPacket::class.java)
            registerServerPackage(SocketInboundCoupleRemindGetCatFoodPacket::class.java)
            // finger kiss
            registerServerPackage(SocketInboundGetContinuousFingerKissDayCountPacket::class.java)
            // This is the second finger kiss run. Because the grouping exists only in comments, a
            // new class for this topic can go in either run.
            registerServerPackage(SocketInboundRemindFingerKissPacket::class.java)
            // red packet
            registerServerPackage(SocketInboundGetRedPacketPacket::class.java)
            registerServerPackage(SocketInboundRedPacketGetBalancePacket::class.java)
            registerServerPackage(SocketInboundRedPacketGetMilestonePacket::class.java)
            // video chat
            registerServerPackage(SocketInboundMediaChatAcceptPacket::class.java)
            // The video chat label covers the MediaChat classes, listed in alphabetical order of
            // their suffixes, and then the VideoChat classes after them.
            registerServerPackage(SocketInboundMediaChatEndPacket::class.java)
            registerServerPackage(SocketInboundMediaChatGetChannelKeyPacket::class.java)
            registerServerPackage(SocketInboundMediaChatInitPacket::class.java)
            registerServerPackage(SocketInboundMediaChatRejectPacket::class.java)
            registerServerPackage(SocketInboundMediaChatRequestPacket::class.java)
            registerServerPackage(SocketInboundMediaChatResumePacket::class.java)
            registerServerPackage(SocketInboundMediaChatStartPacket::class.java)
            registerServerPackage(SocketInboundVideoChatTouchPacket::class.java)
            registerServerPackage(SocketInboundVideoChatTouchSucceededPacket::class.java)
            registerServerPackage(SocketInboundVideoChatFaceFeaturePacket::class.java)
            registerServerPackage(SocketInboundVideoChatStickerPacket::class.java)
            registerServerPackage(SocketInboundVideoChatStickerConfirmPacket::class.java)

            // anniversary
            registerServerPackage(SocketInboundAnniversaryRemindPacket::class.java)
            registerServerPackage(SocketInboundGetAnniversaryRemindListPacket::class.java)
            registerServerPackage(SocketInboundNewAnniversaryNotificationPacket::class.java)

            // calendar
            registerServerPackage(SocketInboundCalendarRemindPacket::class.java)
            registerServerPackage(SocketInboundGetCalendarRemindListPacket::class.java)

            // moment background change
            registerServerPackage(LbSocketInboundMomentBackgroundChangedPacket::class.java)

            // checklist
            registerServerPackage(SocketInboundChecklistChangedPacket::class.java)

            // mood friends
            registerServerPackage(SocketInboundUserMoodChangedPacket::class.java)

            // love letter
            registerServerPackage(SocketInboundGetUnreadLoveLetterListPacket::class.java)

            // bot
            registerServerPackage(SocketInboundGetRecommendedBotListPacket::class.java)
            registerServerPackage(SocketInboundInlineBotQueryPacket::class.java)

            // game
            registerServerPackage(SocketInboundGameAcceptPacket::class.java)
            registerServerPackage(SocketInboundGameEndPacket::class.java)
            registerServerPackage(SocketInboundGameMatchingEndPacket::class.java)
            registerServerPackage(SocketInboundGameMatchingStartPacket::class.java)
            registerServerPackage(SocketInboundGamePlayStartPacket::class.java)
            registerServerPackage(SocketInboundGameRejectPacket::class.java)
            registerServerPackage(SocketInboundGameRequestPacket::class.java)
            registerServerPackage(SocketInboundGetGameStatusPacket::class.java)
            // This is the last call in the game run. Each later label holds one class, and the
            // block ends with SocketInboundGetPendingMessagePacket. A new inbound packet type
            // needs an import plus one more registerServerPackage line inside this apply block.
            registerServerPackage(SocketInboundGameResultPacket::class.java)

            // single status
            registerServerPackage(SocketInboundPairingCoupleBreakupPacket::class.java)

            // article recommend
            registerServerPackage(LbSocketInboundRecommendArticlePacket::class.java)

            // getPendingMessages
            registerServerPackage(SocketInboundGetPendingMessagePacket::class.java)
        }
    }
}
