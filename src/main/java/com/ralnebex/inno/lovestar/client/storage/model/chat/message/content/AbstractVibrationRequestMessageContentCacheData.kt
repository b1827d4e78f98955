/*
 * Base for vibration request contents that adds an isProcessed flag, set once at construction.
 */
package com.ralnebex.inno.lovestar.client.storage.model.chat.message.content

abstract class AbstractVibrationRequestMessageContentCacheData(
    val isProcessed: Boolean
): VibrationMessageContentCacheData
