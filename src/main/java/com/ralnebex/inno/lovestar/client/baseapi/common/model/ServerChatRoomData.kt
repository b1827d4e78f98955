package com.ralnebex.inno.lovestar.client.baseapi.common.model

import com.ralnebex.inno.client.common.base.model.Nullable

/**
 * Check isNull() first: the null variant returns null for all three values.
 */
interface ServerChatRoomData : Nullable {
    /**
     * Time duration in seconds for self-destruction messages,
     * e.g. -1 means this chat room does not support the mode, or 0 means self-destruction is disable.
     */
    val messageSelfDestructTime: Int?

    val messageSelfDestructSystemMessageDestructTime: Int?

    /**
     * For UI. null if server cannot provide [messageSelfDestructTime].
     */
    val isMessageSelfDestructModeEnabled: Boolean?
}
