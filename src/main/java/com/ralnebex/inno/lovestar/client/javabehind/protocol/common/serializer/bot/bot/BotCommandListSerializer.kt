/*
 * Converts a list of bot commands to and from a JSON array. Each element is handled by
 * BotCommandSerializer, so the per-command keys are defined there. Both directions keep element
 * order. Reading builds an immutable list, so callers cannot change what deserialize returns.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.common.serializer.bot.bot

import com.google.common.collect.ImmutableList
import com.ralnebex.inno.client.common.json.JsonArray
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonFactory
import com.ralnebex.inno.lovestar.client.core.model.bot.BotCommand

object BotCommandListSerializer {

	@JvmStatic
	fun serialize(commandList: Iterable<BotCommand>): JsonArray {
		val jsonArray = JsonFactory.createJsonArray()
		// Any Iterable works here, and an empty one yields an empty array.
		for (command in commandList) {
			val jsonObject = BotCommandSerializer.serialize(command)
			jsonArray.put(jsonObject)
		}
		return jsonArray
	}

	@JvmStatic
	@Throws(JsonException::class)
	fun deserialize(jsonArray: JsonArray): List<BotCommand> {
		val builder = ImmutableList.builder<BotCommand>()
		// The half-open range visits indices 0 to length minus 1, and an empty array returns an
		// empty list.
		for (i in 0..<jsonArray.length()) {
			val commandJsonObject = jsonArray.getJsonObject(i)
			val command = BotCommandSerializer.deserialize(commandJsonObject)
			builder.add(command)
		}
		return builder.build()
	}
}
