/*
 * Parses the data received when messages are revoked or deleted, producing one
 * HmMessagesRemovedConvoData per private chat room in the input array. For each room,
 * parsePrivateChatRoom gathers removed cursors from "dcs" and revoke records from "gdcs". It then
 * drops from the removed set every cursor that CursorExtractor yields for the revoke records, so a
 * cursor reported as revoked is not also listed as removed. Entries of any other room type produce
 * no output.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.change

import com.ralnebex.inno.client.common.json.JsonArray
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getIntegerOrNotSet
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.core.extractor.CursorExtractor
import com.ralnebex.inno.lovestar.client.core.log.Logger
import com.ralnebex.inno.lovestar.client.core.model.chat.room.RoomType
import com.ralnebex.inno.lovestar.client.javabehind.protocol.common.model.data.HmRevokeMessageData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.versatile.chat.convo.HmMessagesRemovedConvoData

import java.util.ArrayList
import java.util.LinkedHashSet

import kotlin.jvm.JvmStatic

object LbHmRemoveMessagesParser {
    /**
     * 解析撤回或者删除消息的消息请求转通收到的数据
     */
    @JvmStatic
    fun parse(array: JsonArray): List<HmMessagesRemovedConvoData> {
        val dataList: MutableList<HmMessagesRemovedConvoData> = ArrayList()
        val len = array.length()
        for (i in 0 until len) {
            val chatRoomNode = JsonParser.getJsonObject(array, i)
            val roomType = parseRoomType(chatRoomNode)
            // Room types other than PRIVATE_CHAT fall into the empty else branch, so the returned
            // list can be shorter than the input array.
            when (roomType) {
                RoomType.PRIVATE_CHAT -> {
                    val removedMessagesConvoData =
                        parsePrivateChatRoom(chatRoomNode)
                    dataList.add(removedMessagesConvoData)
                }

                else -> {
                }
            }
        }
        return dataList
    }

    /**
     * 是否包含消息移除cursor group
     */
    private fun isRemoveCursorsNodeAvailable(rmNode: JsonObject): Boolean {
        return rmNode.has("dcs")
    }

    /**
     * 是否包含消息撤回的数据
     */
    private fun isRevokeCursorsNodeAvailable(rmNode: JsonObject): Boolean {
        return rmNode.has("gdcs")
    }

    private fun parsePrivateChatRoom(rmNode: JsonObject): HmMessagesRemovedConvoData {
        val fid: Long = rmNode.getLongOrNotSet("uid")
        val removeCursors: MutableSet<Long> = LinkedHashSet()
        var revokeData: MutableSet<HmRevokeMessageData> = LinkedHashSet()
        // Without "dcs" the empty removeCursors set is used instead, so the later removeAll works
        // on a mutable set in both branches.
        val deleteCursorSet =
            if (isRemoveCursorsNodeAvailable(rmNode)) parseRemoveMessageCursorNode(rmNode) else removeCursors
        if (isRevokeCursorsNodeAvailable(rmNode)) {
            revokeData = parseRevokeMessageDataNode(rmNode)
        }
        // Revoked messages are reported separately, so their cursors are not counted as removed
        deleteCursorSet.removeAll(CursorExtractor.extractCursorSet(revokeData))
        return HmMessagesRemovedConvoData(
            RoomType.PRIVATE_CHAT,
            fid,
            deleteCursorSet,
            revokeData
        )
    }

    /**
     * 解析消息删除数组
     */
    private fun parseRemoveMessageCursorNode(parent: JsonObject): MutableSet<Long> {
        // LinkedHashSet keeps the array order and keeps only the first of any repeated cursors.
        val removeCursors: MutableSet<Long> = LinkedHashSet()
        val removeCursorsNode = JsonParser.getJsonArray(parent, "dcs")
        val len = removeCursorsNode.length()
        for (i in 0 until len) {
            try {
                // Each element becomes a Long through its string form. Only a JsonException is
                // caught, logged and skipped, leaving the other cursors in place.
                val cursor = removeCursorsNode.get(i).toString()
                removeCursors.add(cursor.toLong())
            } catch (e: JsonException) {
                Logger.log(e)
            }
        }
        return removeCursors
    }

    private fun parseRoomType(chatRoomNode: JsonObject): RoomType {
        val roomTypeValue = chatRoomNode.getIntegerOrNotSet("rmtp")
        return RoomType.from(roomTypeValue)
    }

    private fun parseRevokeMessageDataNode(parent: JsonObject): MutableSet<HmRevokeMessageData> {
        val revokeMessagesNode =
            JsonParser.getJsonArray(parent, "gdcs")
        val result: MutableSet<HmRevokeMessageData> = LinkedHashSet()
        val len = revokeMessagesNode.length()
        for (i in 0 until len) {
            // Records go into a LinkedHashSet in array order, so identical records collapse only
            // as far as HmRevokeMessageData's equality allows.
            val messageNode = JsonParser.getJsonObject(revokeMessagesNode, i)
            result.add(parseRevokeMessageData(messageNode))
        }
        return result
    }

    /**
     * 解析消息撤回的消息数据
     */
    private fun parseRevokeMessageData(messageNode: JsonObject): HmRevokeMessageData {
        val operationUserId = messageNode.getLongOrNotSet("uid")
        val name = JsonParser.getStringOrEmpty(messageNode, "unk")
        val revokedMessageSequence = messageNode.getLongOrNotSet("mscs")
        // The constructor order is user id, revoked sequence, then name, which differs from the
        // order in which the fields are read above.
        return HmRevokeMessageData(
            operationUserId,
            revokedMessageSequence,
            name
        )
    }
}
