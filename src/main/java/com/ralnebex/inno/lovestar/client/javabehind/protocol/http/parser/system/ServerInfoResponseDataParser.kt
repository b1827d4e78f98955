/*
 * Turns a load-balancer server-list response into socket server addresses. parse acts only when
 * the response data already reports success. It then reads the "skt" array from the data object,
 * and the private helper maps each element's "h" host and "p" port into a SocketServerInfo. The
 * resulting immutable list is wrapped in ServerInfoData.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.system

import com.google.common.collect.ImmutableList
import com.ralnebex.inno.client.common.json.JsonArray
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonFactory
import com.ralnebex.inno.client.common.json.getIntegerOrNotSet
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.lovestar.client.api.socket.model.common.ServerInfoData
import com.ralnebex.inno.lovestar.client.core.json.HttpResponseDataParser
import com.ralnebex.inno.lovestar.client.core.model.network.SocketServerInfo
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.system.LbGetServerInfoListResponseData

import kotlin.jvm.JvmStatic

object ServerInfoResponseDataParser {
  @JvmStatic
  @Throws(JsonException::class)
  fun parse(rawData: String, serverInfoResponseData: LbGetServerInfoListResponseData) {
    // isOperationSuccessful must be set before parse is called. When it is false, serverInfoData
    // is left untouched and rawData is not read at all.
    if (serverInfoResponseData.isOperationSuccessful) {
      val dataObject = HttpResponseDataParser.getDataObject(JsonFactory.createJsonObject(rawData))
      val serverInfoArray = JsonParser.getJsonArray(dataObject, "skt")
      val socketServerInfoList = parseServerInfoList(serverInfoArray)
      serverInfoResponseData.serverInfoData = ServerInfoData(socketServerInfoList)
    }
  }


  /**
   * Entries keep the array's order, and an empty array gives ServerInfoData an empty list.
   */
  private fun parseServerInfoList(serverInfoArray: JsonArray): ImmutableList<SocketServerInfo> =
      ImmutableList.builder<SocketServerInfo>().apply {
        repeat(serverInfoArray.length()) {
          val jsonObject = JsonParser.getJsonObject(serverInfoArray, it)
          val host = JsonParser.getStringOrEmpty(jsonObject, "h")
          // The port is whatever getIntegerOrNotSet returns and is passed to SocketServerInfo
          // without a range check.
          val port: Int = jsonObject.getIntegerOrNotSet("p")
          val socketServerInfo = SocketServerInfo(host, port)
          add(socketServerInfo)
        }
      }.build()
}
