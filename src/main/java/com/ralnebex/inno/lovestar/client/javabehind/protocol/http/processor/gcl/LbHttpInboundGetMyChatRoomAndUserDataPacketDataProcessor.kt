/*
 * Handles a successful chat-room-and-user response by running the user processor before the
 * chat-room processor, then updating per-user flags and the chat-room cursor in UserRegistry. A
 * failed response changes nothing.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.processor.gcl

import com.ralnebex.inno.lovestar.client.javabehind.agent.ChangedDataAgent
import com.ralnebex.inno.lovestar.client.javabehind.agent.UserRegistry
import com.ralnebex.inno.lovestar.client.javabehind.model.Me
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.gcl.HttpInboundGetChatRoomAndUserDataPacketData

internal class LbHttpInboundGetMyChatRoomAndUserDataPacketDataProcessor {
    fun process(data: HttpInboundGetChatRoomAndUserDataPacketData) {
        if (!data.isOperationSuccessful) {
            return
        }
        LbGclUserDataProcessor().process(data)
        GclChatRoomDataProcessor().process(data)

        // For a response sent with no request types, the first time marks the data as initialized
        // and requests chat panel data once; later responses see the flag and skip this.
        if (data.outboundData.requestTypeSet.isEmpty()
            && !UserRegistry.isMyChatRoomAndUserDataInitialized(myUid)
        ) {
            UserRegistry.storeMyChatRoomAndUserDataInitialized(myUid)
            ChangedDataAgent.sendGetChatPanelDataRequest()
        }

        // A pending force-init is consumed here: the flag is cleared and the chat-room cursor is
        // not stored for this response, matching the user processor, which skipped its cursor
        // earlier.
        if (UserRegistry.isMyChatRoomAndUserDataNeedForceInitialized(myUid)) {
            UserRegistry.storeMyChatRoomAndUserDataNeedForceInitialized(myUid, false)
            return
        }

        UserRegistry.storeChatRoomDataCursor(myUid, data.chatRoomDataCursor)
    }

    /**
     * Read from Me on every access.
     */
    private val myUid: Long
        get() = Me.get().userId
}
