/*
 * Reads a stored system message JSON string and returns the matching SystemMessageContent. It
 * reads the integer "tp" code, maps it through SystemMessageContent.Type.from and dispatches on
 * the result. General text goes to GeneralSystemMessageContentSerializer. Revoke and
 * self-destruct-enabled records are parsed by their cache-data serializers and then built by
 * assemblers. The screenshot and self-destruct-disabled cases return fixed objects, and every
 * other type falls back to NullSystemMessageContent.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.chat.message.content.system

import com.ralnebex.inno.client.common.json.JsonFactory
import com.ralnebex.inno.client.common.json.getIntegerOrNotSet
import com.ralnebex.inno.lovestar.client.chat.model.message.content.NullSystemMessageContent
import com.ralnebex.inno.lovestar.client.chat.model.message.content.ScreenshotTakenMessageContent
import com.ralnebex.inno.lovestar.client.chat.model.message.content.SelfDestructModeDisabledMessageContent
import com.ralnebex.inno.lovestar.client.chat.model.message.content.SystemMessageContent
import com.ralnebex.inno.lovestar.client.core.util.Strings
import com.ralnebex.inno.lovestar.client.javabehind.assembler.message.content.system.RevokeMessageContentAssembler
import com.ralnebex.inno.lovestar.client.javabehind.assembler.message.content.system.SelfDestructModeEnabledMessageContentAssembler

import kotlin.jvm.JvmStatic

object LbSystemMessageContentSerializer {
    private const val SYSTEM_MESSAGE_TYPE = "tp"

    @JvmStatic
    fun deserialize(rawContent: String): SystemMessageContent {
        // Declared nullable so the result of Type.from can be stored here; a null type, like
        // UNKNOWN, lands in the else branch.
        var type: SystemMessageContent.Type? = SystemMessageContent.Type.UNKNOWN

        // When Strings.isNullOrEmpty reports true, parsing is skipped and type stays UNKNOWN, so
        // the result is NullSystemMessageContent instead of a parse error.
        if (!Strings.isNullOrEmpty(rawContent)) {
            val jsonObject = JsonFactory.createJsonObject(rawContent)
            type = SystemMessageContent.Type.from(jsonObject.getIntegerOrNotSet(SYSTEM_MESSAGE_TYPE))
        }

        return when (type) {
            SystemMessageContent.Type.GENERAL -> {
                GeneralSystemMessageContentSerializer.deserialize(rawContent)
            }
            SystemMessageContent.Type.SCREENSHOT_TAKEN_IN_SELF_DESTRUCT_MODE -> {
                ScreenshotTakenMessageContent
            }
            SystemMessageContent.Type.SELF_DESTRUCT_MODE_ENABLED -> {
                deserializeSelfDestructModeEnabledMessageContent(rawContent)
            }
            SystemMessageContent.Type.SELF_DESTRUCT_MODE_DISABLED -> {
                SelfDestructModeDisabledMessageContent
            }
            SystemMessageContent.Type.REVOKE_MESSAGE -> {
                deserializeRevokeMessageContent(rawContent)
            }
            else -> {
                NullSystemMessageContent
            }
        }
    }

    /**
     * The raw JSON is parsed a second time into MessageRevokedSystemMessageContentCacheData, which
     * the assembler then turns into domain content.
     */
    private fun deserializeRevokeMessageContent(rawContent: String)
            : SystemMessageContent {
        return RevokeMessageContentAssembler.assemble(
            MessageRevokedSystemMessageContentCacheDataSerializer.deserialize(rawContent))
    }

    private fun deserializeSelfDestructModeEnabledMessageContent(rawContent: String) : SystemMessageContent {
        return SelfDestructModeEnabledMessageContentAssembler.assemble(
            SelfDestructModeEnabledMessageContentCacheDataSerializer.deserialize(rawContent))
    }
}
