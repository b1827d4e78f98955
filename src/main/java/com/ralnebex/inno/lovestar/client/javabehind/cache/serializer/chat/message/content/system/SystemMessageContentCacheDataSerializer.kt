/*
 * Sends a system message's cache data to the serializer for its kind. The public serialize picks a
 * branch by the systemMessageType field, casts the data to the matching cache data class, and
 * calls a private overload that forwards to that kind's own serializer object. No state is kept
 * between calls, so the object can be used from anywhere without setup.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.chat.message.content.system

import com.ralnebex.inno.client.common.json.JsonFactory
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.chat.model.message.content.SystemMessageContent
import com.ralnebex.inno.lovestar.client.storage.model.chat.message.content.MessageRevokedSystemMessageContentCacheData
import com.ralnebex.inno.lovestar.client.storage.model.chat.message.content.ScreenshotTakenMessageContentCacheData
import com.ralnebex.inno.lovestar.client.storage.model.chat.message.content.SelfDestructModeDisabledMessageContentCacheData
import com.ralnebex.inno.lovestar.client.storage.model.chat.message.content.SelfDestructModeEnabledMessageContentCacheData
import com.ralnebex.inno.lovestar.client.storage.model.chat.message.content.SystemMessageContentCacheData

internal object SystemMessageContentCacheDataSerializer {

    fun serialize(cacheData: SystemMessageContentCacheData): JsonObject {
        // Each cast assumes that the type field agrees with the runtime class; if they differ, the
        // cast throws ClassCastException. A type with no branch gets an empty JSON object instead
        // of an error.
        return when (cacheData.systemMessageType) {
            SystemMessageContent.Type.REVOKE_MESSAGE -> serialize(cacheData as MessageRevokedSystemMessageContentCacheData)
            SystemMessageContent.Type.SELF_DESTRUCT_MODE_ENABLED -> serialize(cacheData as SelfDestructModeEnabledMessageContentCacheData)
            SystemMessageContent.Type.SCREENSHOT_TAKEN_IN_SELF_DESTRUCT_MODE -> serialize(cacheData as ScreenshotTakenMessageContentCacheData)
            SystemMessageContent.Type.SELF_DESTRUCT_MODE_DISABLED -> serialize(cacheData as SelfDestructModeDisabledMessageContentCacheData)
            else -> JsonFactory.createJsonObject()
        }
    }

    /**
     * The private overloads differ only in their parameter type. The cast in each branch above
     * therefore picks one of them at compile time, and the public serialize never calls itself.
     */
    private fun serialize(cacheData: MessageRevokedSystemMessageContentCacheData): JsonObject {
        return MessageRevokedSystemMessageContentCacheDataSerializer.serialize(cacheData)
    }

    private fun serialize(cacheData: ScreenshotTakenMessageContentCacheData): JsonObject {
        return ScreenshotTakenMessageContentCacheDataSerializer.serialize(cacheData)
    }

    private fun serialize(cacheData: SelfDestructModeDisabledMessageContentCacheData): JsonObject {
        return SelfDestructModeDisabledMessageContentCacheDataSerializer.serialize(cacheData)
    }

    private fun serialize(cacheData: SelfDestructModeEnabledMessageContentCacheData): JsonObject {
        return SelfDestructModeEnabledMessageContentCacheDataSerializer.serialize(cacheData)
    }
}
