/*
 * Turns one inbound socket JSON packet into a SocketInboundHmPacketData by reading its data node
 * and passing each sub-node to its own parser. parse starts every result with an empty default
 * (absent Optionals, nulls, an empty list) and fills them only when the data node is not null. It
 * then groups the chat parts into an HmChatData and puts everything together with the result code
 * and uuid read from the outer object. Two private helpers read the "dmc" node and the "dtkl"
 * device token array. The object keeps no state between calls.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.change

import com.google.common.base.Optional
import com.google.common.collect.ImmutableMap
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.getIntegerOrDefault
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.client.common.json.JsonParser.getJsonArray
import com.ralnebex.inno.client.common.json.JsonParser.getJsonObject
import com.ralnebex.inno.client.common.json.JsonParser.getStringOrEmpty
import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.system.SocketInboundOfflinePendingMessagePacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.versatile.ChangedUserData
import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.versatile.HmChangedMeData
import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.versatile.LbHmChangedMessageReadCountData
import com.ralnebex.inno.lovestar.client.api.socket.parser.versatile.CrAbstractSocketInboundHmPacketDataParser
import com.ralnebex.inno.lovestar.client.api.socket.parser.versatile.CrHmPendingMessageDataParser
import com.ralnebex.inno.lovestar.client.api.socket.parser.versatile.HmChangedUserDataParser
import com.ralnebex.inno.lovestar.client.api.socket.parser.versatile.LbHmChangedMeDataParser
import com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.system.SocketHmProtocol
import com.ralnebex.inno.lovestar.client.baseapi.common.model.system.ServerSystemConfigData
import com.ralnebex.inno.lovestar.client.baseapi.common.parser.ServerSystemConfigDataParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.common.model.inbound.HmRemovedConvoListData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.common.parser.chat.LbHmRemovedConvosDataParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.notice.AbstractSocketInboundNoticePacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.versatile.ChangedChatRoomData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.versatile.ReadMessageCursorData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.versatile.SocketInboundHmPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.versatile.chat.HmChatData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.versatile.chat.convo.HmMessagesRemovedConvoListData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.versatile.chat.convo.HmPrivateChatConvoListData
import com.ralnebex.inno.lovestar.client.storage.model.chat.message.UnrecognizedMessageCacheData

object SocketInboundHmPacketDataParser: CrAbstractSocketInboundHmPacketDataParser() {
    fun parse(jsonObject: JsonObject?): SocketInboundHmPacketData {
        // Collects unrecognized messages from the "cvs" array only. It stays empty when "pmsg" is
        // missing, but it is still passed to HmChatData.
        val messageList = ArrayList<UnrecognizedMessageCacheData>()
        var serverSystemConfigData: Optional<ServerSystemConfigData> = Optional.absent()
        var changedMeData: HmChangedMeData? = null
        var noticeList: List<AbstractSocketInboundNoticePacketData> = emptyList()
        var deviceTokenMap: ImmutableMap<String, String>? = null
        var changedChatRoomData: ChangedChatRoomData? = null
        var changedMessageReadCountData: LbHmChangedMessageReadCountData? = null
        var changedMessageReadCursorData: ReadMessageCursorData? = null
        var changedUserData: ChangedUserData? = null
        var hmPendingMessageData: SocketInboundOfflinePendingMessagePacketData? = null
        var removedConvoListData: Optional<HmRemovedConvoListData> = Optional.absent()
        var hmPrivateChatConvoListData: HmPrivateChatConvoListData? = null
        var hmRemovedMessageConvoListData: HmMessagesRemovedConvoListData? = null
        // The `!!` makes a null jsonObject throw NullPointerException before anything is parsed.
        // The result code and uuid are read later from jsonObject itself, not from dataNode.
        val dataNode = getDataNode(jsonObject!!)
        // A val that each branch assigns exactly once. It is -1 when the data node is null, so
        // callers can tell that no server timestamp was read.
        val dataTimestamp: Long
        if (!dataNode.isNull()) {
            val privateNode = getJsonObject(dataNode, "pmsg")
            if (!privateNode.isNull()) {
                val privateConvoArray = getJsonArray(privateNode, "cvs")
                // The same "cvs" array feeds two parsers. One builds the convo list, and the other
                // adds the messages it does not recognize to messageList.
                val privateConvoList = LbHmPrivateChatDataParser.parse(privateConvoArray)
                messageList.addAll(LbHmUnrecognizedMessageDataParser.parse(privateConvoArray))
                // A missing "cvstp" falls back to ALL_CONVERSATIONS's value before it is mapped by
                // RequestType.from.
                val requestType = SocketHmProtocol.RequestType.from(
                    getIntegerOrDefault(
                        privateNode,
                        "cvstp",
                        SocketHmProtocol.RequestType.ALL_CONVERSATIONS.value,
                    )
                )

                hmPrivateChatConvoListData = HmPrivateChatConvoListData(requestType, privateConvoList)
            }

            // 用户相关的ChangeLog
            val meNode = getJsonObject(dataNode, "msich")
            if (!meNode.isNull()) {
                // deviceTokenMap is null when "ich" is null or when its "dtkl" gives no entries.
                // Inside the same let, "scfg" is read from "ich", so serverSystemConfigData is set
                // only when "msich", "ich" and "scfg" are all present.
                deviceTokenMap = getJsonObject(meNode, "ich")
                    .let {
                        if (!it.isNull()) {
                            val deviceTokenMapOp = parseDeviceTokenMap(it)

                            val serverSystemConfigNode = getJsonObject(it, "scfg")
                            if (!serverSystemConfigNode.isNull()) {
                                serverSystemConfigData =
                                    Optional.of(ServerSystemConfigDataParser.parse(serverSystemConfigNode))
                            }
                            deviceTokenMapOp.orNull()
                        } else {
                            null
                        }
                    }

                // Parsed from the whole "msich" node, whether or not "ich" was present.
                changedMeData = LbHmChangedMeDataParser.parse(meNode)
            }

            // Stays null when the data node has no "dmc" object.
            hmRemovedMessageConvoListData = parseRemovedMessagesData(dataNode).orNull()

            // 离线消息
            if (dataNode.has("pdmsg")) {
                val pendingMessageDataArray = getJsonArray(dataNode, "pdmsg")
                hmPendingMessageData = CrHmPendingMessageDataParser.parse(pendingMessageDataArray)
            }

            // This parser and the ones below receive the whole data node rather than a sub-node.
            // They run whenever the data node is not null.
            changedChatRoomData = HmChangedChatRoomDataParser.parse(dataNode)

            noticeList = LbHmNoticeDataListParser.parse(dataNode)

            changedMessageReadCountData = HmChangedMessageReadCountDataParser.parse(dataNode)

            changedMessageReadCursorData = HmChangedMessageReadCursorDataParser.parse(dataNode)

            changedUserData = HmChangedUserDataParser.parse(dataNode)

            dataTimestamp = parseServerTimestamp(dataNode)

            removedConvoListData = LbHmRemovedConvosDataParser().parse(dataNode)
        } else {
            dataTimestamp = -1L
        }

        // Built even when the data node is null. In that case it holds nulls and an empty message
        // list.
        val lbChatData = HmChatData(hmPrivateChatConvoListData,
            removedConvoListData.orNull(),
            hmRemovedMessageConvoListData,
            messageList)


        // Optionals are unwrapped with orNull, so absent values reach the packet as null.
        return SocketInboundHmPacketData(
            parseResultCode(jsonObject),
            parseUuid(jsonObject),
            serverSystemConfigData.orNull(),
            dataTimestamp,
            noticeList,
            changedMeData,
            deviceTokenMap,
            changedChatRoomData,
            changedMessageReadCountData,
            changedMessageReadCursorData,
            changedUserData,
            hmPendingMessageData,
            lbChatData,
        )
    }

    /**
     * Returns absent when "dmc" is null. Otherwise it pairs "cs", read with getLongOrNotSet, with
     * the list parsed from the "csl" array.
     */
    private fun parseRemovedMessagesData(dataNode: JsonObject): Optional<HmMessagesRemovedConvoListData> {
        var messagesRemovedConvoListData: Optional<HmMessagesRemovedConvoListData> = Optional.absent()
        val dmcNode = getJsonObject(dataNode, "dmc")
        if (!dmcNode.isNull()) {
            val changedStartUuid: Long = getLongOrNotSet(dmcNode, "cs")
            val csl = LbHmRemoveMessagesParser.parse(getJsonArray(dmcNode, "csl"))
            messagesRemovedConvoListData = Optional.of(HmMessagesRemovedConvoListData(changedStartUuid, csl))
        }
        return messagesRemovedConvoListData
    }

    /**
     * Builds a map from "uuid" to "dtk" for each object in "dtkl". If two items share a uuid, the
     * later one wins: items (a, x) then (a, y) give {a=y}. A missing key or an empty array gives
     * absent.
     */
    @Suppress("SameParameterValue")
    private fun parseDeviceTokenMap(initChatNode: JsonObject): Optional<ImmutableMap<String, String>> {
        var deviceTokenMap: Optional<ImmutableMap<String, String>> = Optional.absent()
        if (initChatNode.has("dtkl")) {
            val deviceTokenArray = getJsonArray(initChatNode, "dtkl")
            val deviceTokenMapToMake = mutableMapOf<String, String>()
            for (i in 0 until deviceTokenArray.length()) {
                val item = getJsonObject(deviceTokenArray, i)
                deviceTokenMapToMake[getStringOrEmpty(item, "uuid")] =
                    getStringOrEmpty(item, "dtk")
            }
            // Only a non-empty map is wrapped, so the caller gets null and never an empty map.
            if (deviceTokenMapToMake.isNotEmpty()) {
                deviceTokenMap = Optional.of(ImmutableMap.copyOf(deviceTokenMapToMake))
            }
        }
        return deviceTokenMap
    }
}
