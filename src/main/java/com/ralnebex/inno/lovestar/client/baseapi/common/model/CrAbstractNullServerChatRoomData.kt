/*
 * Base for the null form of ServerChatRoomData: every self-destruct value reads as null and isNull
 * is true.
 */
package com.ralnebex.inno.lovestar.client.baseapi.common.model

abstract class CrAbstractNullServerChatRoomData : ServerChatRoomData {

    override val messageSelfDestructTime: Int?
        get() = null

    override val isMessageSelfDestructModeEnabled: Boolean?
        get() = null

    override val messageSelfDestructSystemMessageDestructTime: Int?
        get() = null

    override val isNull: Boolean = true
}
