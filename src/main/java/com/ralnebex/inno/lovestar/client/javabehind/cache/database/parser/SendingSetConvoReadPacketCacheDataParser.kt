/*
 * Converts stored rows of pending set-conversation-read packets into
 * SendingSetConvoReadPacketCacheData, preserving input order. Each row supplies send_times, uuid,
 * cursor and dialogist_uid to the private single-row parse.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.database.parser

import com.ralnebex.inno.lovestar.client.storage.model.packet.SendingSetConvoReadPacketCacheData
import com.ralnebex.inno.lovestar.client.storage.parser.CacheDataParser

object SendingSetConvoReadPacketCacheDataParser {
	@JvmStatic
	fun parse(dataList: Iterable<Map<String, String>>): List<SendingSetConvoReadPacketCacheData> {
		val out: MutableList<SendingSetConvoReadPacketCacheData> = ArrayList()
		// Rows are handled one at a time with no catch, so an exception on any row aborts the
		// list.
		for (data in dataList) out.add(parse(data))

		return out
	}

	private fun parse(data: Map<String, String>): SendingSetConvoReadPacketCacheData {
		return SendingSetConvoReadPacketCacheData(
				CacheDataParser.getIntegerOrNotSet(data, "send_times"),
				CacheDataParser.getString(data, "uuid"),
				CacheDataParser.getLongOrNotSet(data, "cursor"),
				CacheDataParser.getLongOrNotSet(data, "dialogist_uid")
		)
	}
}
