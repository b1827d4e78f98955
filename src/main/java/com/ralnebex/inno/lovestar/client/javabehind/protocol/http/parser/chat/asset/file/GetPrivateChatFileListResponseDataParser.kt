/*
 * Private-chat file list parser that gives each file entry to a new PrivateChatFileParser, while
 * the flag and list building stay in the base class.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.chat.asset.file

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.asset.ChatFile
import com.ralnebex.inno.lovestar.client.javabehind.protocol.common.parser.asset.file.PrivateChatFileParser

class GetPrivateChatFileListResponseDataParser : GetChatFileListResponseDataParser() {

    override fun parseChatFile(jsonObject: JsonObject): ChatFile = PrivateChatFileParser().parse(jsonObject)

}
