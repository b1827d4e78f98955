/*
 * Stores chat link entries as JSON array text, with one object per ChatLink, and rebuilds them
 * from that text. Each object holds the link's own list of URLs as a nested JSON array that is
 * first turned into a string, so reading it back parses JSON twice. deserialize also resolves each
 * sender through UserAgent and falls back to a placeholder Sender. serializeForMap writes the same
 * object layout but produces one ChatLinkItem per link instead of a single text.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.asset

import com.google.common.collect.ImmutableList
import com.ralnebex.inno.client.common.json.JsonArray
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.Serializer
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.api.socket.model.common.ServerChatLinkItemData
import com.ralnebex.inno.lovestar.client.core.json.JSONUtil
import com.ralnebex.inno.lovestar.client.core.log.Logger
import com.ralnebex.inno.lovestar.client.core.model.user.User
import com.ralnebex.inno.lovestar.client.javabehind.agent.UserAgent
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.asset.ChatLink
import com.ralnebex.inno.lovestar.client.javabehind.model.user.Sender
import com.ralnebex.inno.lovestar.client.storage.model.chat.ChatLinkItem

object ChatLinkSerializer {
    fun deserialize(rawData: String): List<ChatLink> {
        val cacheDataList: MutableList<ChatLink> = ArrayList()

        // The try wraps the whole loop, so the first JsonException stops parsing and returns only
        // the entries read before it. For a three-element array with a bad second element, one
        // ChatLink comes back.
        try {
            val jsonArray: JsonArray = JSONUtil.createJsonArray(rawData)
            val length = jsonArray.length()
            for (i in 0 until length) {
                val jsonObject: JsonObject = JsonParser.getJsonObject(jsonArray, i)

                val mscs: Long = jsonObject.getLongOrNotSet("mscs")
                val uid: Long = jsonObject.getLongOrNotSet("uid")
                val timestamp: Long = jsonObject.getLongOrNotSet("tmstp")
                val uuid: String = JsonParser.getStringOrEmpty(jsonObject, "uuid")
                val mainId: Long = jsonObject.getLongOrNotSet("mainId")

                val linkList: ImmutableList.Builder<ServerChatLinkItemData> =
                    ImmutableList.Builder<ServerChatLinkItemData>()
                // urllinkarray holds an array encoded as a string rather than a nested array, so
                // it is parsed a second time here.
                val linkArray: JsonArray =
                    JSONUtil.createJsonArray(JsonParser.getStringOrEmpty(jsonObject, "urllinkarray"))
                val linkCount = linkArray.length()
                for (j in 0 until linkCount) {
                    val linkObject: JsonObject = JsonParser.getJsonObject(linkArray, j)
                    val chatLink: String = JsonParser.getStringOrEmpty(linkObject, "urllink")
                    linkList.add(ServerChatLinkItemData(chatLink))
                }
                // When no sender is known for uid, a Sender with that uid, empty strings and
                // User.Type.UNKNOWN keeps the ChatLink constructible.
                var sender: Sender? = UserAgent.getSender(uid)
                if (sender == null) {
                    sender = Sender(uid, "", "", User.Type.UNKNOWN)
                }
                cacheDataList.add(ChatLink(mainId, mscs, timestamp, uuid, sender, linkList.build()))
            }
        } catch (e: JsonException) {
            Logger.log(e)
        }

        return cacheDataList
    }

    fun serialize(chatLinkList: List<ChatLink>): String {
        val chatLinkArray: JsonArray = Serializer.createJsonArray()
        for (chatLink in chatLinkList) {
            val jsonObject: JsonObject = Serializer.createJsonObject()
            Serializer.put(jsonObject, "mscs", chatLink.cursor)
            // Only the sender's userId is kept, and deserialize rebuilds the rest of the Sender
            // from it.
            Serializer.put(jsonObject, "uid", chatLink.sender.userId)
            Serializer.put(jsonObject, "tmstp", chatLink.timestamp)
            Serializer.put(jsonObject, "uuid", chatLink.uuid)
            Serializer.put(jsonObject, "mainId", chatLink.id)
            val linkArray: JsonArray = JSONUtil.createJsonArray()
            for (link in chatLink.linkList) {
                val linkObject: JsonObject = Serializer.createJsonObject()
                Serializer.put(linkObject, "urllink", link.url)
                linkArray.put(linkObject)
            }
            // Stored through toString to match the string form that deserialize parses with
            // createJsonArray.
            Serializer.put(jsonObject, "urllinkarray", linkArray.toString())
            chatLinkArray.put(jsonObject)
        }
        return chatLinkArray.toString()
    }

    /**
     * Builds a fresh one-element array for each ChatLink, so each ChatLinkItem's second string is
     * valid input for deserialize and yields a single ChatLink. The third string is the bare URL
     * array. For a link with two URLs, the item holds the uuid, a one-object array text and a
     * two-object array text.
     */
    fun serializeForMap(chatLinkList: List<ChatLink>): List<ChatLinkItem> {
        val resultList: MutableList<ChatLinkItem> = ArrayList()
        for (chatLink in chatLinkList) {
            val jsonArray: JsonArray = JSONUtil.createJsonArray()
            val jsonObject: JsonObject = Serializer.createJsonObject()
            Serializer.put(jsonObject, "mscs", chatLink.cursor)
            Serializer.put(jsonObject, "uid", chatLink.sender.userId)
            Serializer.put(jsonObject, "tmstp", chatLink.timestamp)
            Serializer.put(jsonObject, "uuid", chatLink.uuid)
            Serializer.put(jsonObject, "mainId", chatLink.id)
            val linkArray: JsonArray = JSONUtil.createJsonArray()
            for (link in chatLink.linkList) {
                val linkObject: JsonObject = Serializer.createJsonObject()
                Serializer.put(linkObject, "urllink", link.url)
                linkArray.put(linkObject)
            }
            Serializer.put(jsonObject, "urllinkarray", linkArray.toString())
            jsonArray.put(jsonObject)
            resultList.add(ChatLinkItem(chatLink.uuid, jsonArray.toString(), linkArray.toString()))
        }
        return resultList
    }
}
