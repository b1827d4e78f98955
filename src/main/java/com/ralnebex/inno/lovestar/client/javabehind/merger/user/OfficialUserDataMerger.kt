/*
 * Wraps official-user data from three inbound shapes (a user-info response entry, changed-user
 * data and gcl data) in the matching data source class. Each overload only constructs its wrapper,
 * and the object keeps no state.
 */
package com.ralnebex.inno.lovestar.client.javabehind.merger.user

import com.ralnebex.inno.lovestar.client.api.socket.model.common.ServerChangedUserData
import com.ralnebex.inno.lovestar.client.javabehind.merger.user.source.official.LbGclOfficialUserDataSource
import com.ralnebex.inno.lovestar.client.javabehind.merger.user.source.official.LbServerOfficialUserInformationDataSource
import com.ralnebex.inno.lovestar.client.javabehind.merger.user.source.official.ServerChangedOfficialUserDataSource
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.gcl.LbGclOfficialUserData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.user.GetUserInfoResponseData

import kotlin.jvm.JvmStatic

object OfficialUserDataMerger {
    @JvmStatic
    fun merge(
        data: GetUserInfoResponseData.OfficialUserData
    ) = LbServerOfficialUserInformationDataSource(data)

    /**
     * Takes the same ServerChangedUserData type as GeneralUserDataMerger.merge; calling this one
     * instead yields an official-user source for it.
     */
    @JvmStatic
    fun merge(
        data: ServerChangedUserData
    ) = ServerChangedOfficialUserDataSource(data)

    @JvmStatic
    fun merge(data: LbGclOfficialUserData) = LbGclOfficialUserDataSource(data)
}
