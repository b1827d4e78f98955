/*
 * Maps one bot command to a JSON object with keys "cn" and "ch", and back again. A write leaves
 * out an empty hint, and a read turns a missing hint into an empty string, so an empty hint
 * survives a round trip.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.common.serializer.bot.bot

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.lovestar.client.core.model.bot.BotCommand

object BotCommandSerializer {

	fun serialize(command: BotCommand): JsonObject {
		return JsonBuilder()
			.append("cn", command.name)
			.appendIfNotEmpty("ch", command.hint)
			.build()
	}

	fun deserialize(jsonObject: JsonObject): BotCommand {
		return BotCommand(
			name = JsonParser.getStringOrEmpty(jsonObject, "cn"),
			hint = JsonParser.getStringOrEmpty(jsonObject, "ch")
		)
	}
}
