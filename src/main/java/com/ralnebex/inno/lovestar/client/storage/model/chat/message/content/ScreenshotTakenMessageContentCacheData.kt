/*
 * Field-less singleton for system content recording a screenshot taken in self-destruct mode; it
 * inherits isNull as false from its base class.
 */
package com.ralnebex.inno.lovestar.client.storage.model.chat.message.content

import com.ralnebex.inno.lovestar.client.chat.model.message.content.SystemMessageContent

object ScreenshotTakenMessageContentCacheData : NotNullSystemMessageContentCacheData() {
    override val systemMessageType: SystemMessageContent.Type
        get() = SystemMessageContent.Type.SCREENSHOT_TAKEN_IN_SELF_DESTRUCT_MODE
}
