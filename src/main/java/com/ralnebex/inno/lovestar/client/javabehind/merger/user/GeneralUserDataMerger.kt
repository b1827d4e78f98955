/*
 * Groups four factory overloads that each wrap a different kind of incoming general-user data (a
 * chat message sender, changed-user data, a user-info response entry and gcl data) in its matching
 * data source class. Kotlin picks the overload from the static argument type, and each call
 * constructs a new source while the object keeps no state.
 */
package com.ralnebex.inno.lovestar.client.javabehind.merger.user

import com.ralnebex.inno.lovestar.client.api.socket.model.common.ServerChangedUserData
import com.ralnebex.inno.lovestar.client.javabehind.merger.user.source.general.GclGeneralUserDataSource
import com.ralnebex.inno.lovestar.client.javabehind.merger.user.source.general.ServerGeneralUserInformationDataSource
import com.ralnebex.inno.lovestar.client.javabehind.merger.user.source.general.ServerHmGeneralUserDataSource
import com.ralnebex.inno.lovestar.client.javabehind.merger.user.source.general.ServerMessageDataGeneralSenderDataSource
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.gcl.LbGclGeneralUserData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.user.GetUserInfoResponseData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.message.ServerChatMessageData

import kotlin.jvm.JvmStatic

object GeneralUserDataMerger {
    @JvmStatic
    fun merge(
        data: ServerChatMessageData.SenderData
    ) = ServerMessageDataGeneralSenderDataSource(data)

    /**
     * ServerChangedUserData is also accepted by OfficialUserDataMerger.merge; which object is
     * called decides which source class wraps it.
     */
    @JvmStatic
    fun merge(
        data: ServerChangedUserData
    ) = ServerHmGeneralUserDataSource(data)

    @JvmStatic
    fun merge(
        data: GetUserInfoResponseData.GeneralUserData
    ) = ServerGeneralUserInformationDataSource(data)

    @JvmStatic
    fun merge(data: LbGclGeneralUserData) = GclGeneralUserDataSource(data)
}
