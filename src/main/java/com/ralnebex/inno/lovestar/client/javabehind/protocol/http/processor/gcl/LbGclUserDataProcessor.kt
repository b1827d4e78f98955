/*
 * Applies the user part of the response. It caches user data, reconciles MeAgent's bound-user id
 * against the GENERAL users in the list, and stores the user data cursor unless a forced
 * initialization is pending. An unbind clears mood and the stored id, then fires UserUnboundEvent.
 * A new binding stores the id and sends one combined socket request. Binding changes are applied
 * before the force-init check, so they take effect even when the cursor is not stored.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.processor.gcl

import com.google.common.base.Optional
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.fingerkiss.SocketOutboundGetContinuousFingerKissDayCountPacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.redpacket.SocketOutboundRedPacketGetMilestoneStatusPacketData
import com.ralnebex.inno.lovestar.client.baseapi.http.model.inbound.gcl.CrGclUserData
import com.ralnebex.inno.lovestar.client.common.defer.Creators
import com.ralnebex.inno.lovestar.client.core.model.user.User
import com.ralnebex.inno.lovestar.client.javabehind.agent.MeAgent
import com.ralnebex.inno.lovestar.client.javabehind.agent.SystemAgent
import com.ralnebex.inno.lovestar.client.javabehind.agent.UserAgent
import com.ralnebex.inno.lovestar.client.javabehind.agent.UserRegistry
import com.ralnebex.inno.lovestar.client.javabehind.assembler.socket.request.SocketOutboundCombinedRequestPacketDataAssembler
import com.ralnebex.inno.lovestar.client.javabehind.cache.updater.UserCacheDataUpdater
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.MeEventManager
import com.ralnebex.inno.lovestar.client.javabehind.event.model.me.UserUnboundEvent
import com.ralnebex.inno.lovestar.client.javabehind.model.Me
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.gcl.HttpInboundGetChatRoomAndUserDataPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.gcl.LbGclGeneralUserData

internal class LbGclUserDataProcessor {
    fun process(data: HttpInboundGetChatRoomAndUserDataPacketData) {
        processUserDataList(data.userDataList)
        processBoundUser(data.userDataList)
        // The pending force-init flag is cleared only later, by
        // LbHttpInboundGetMyChatRoomAndUserDataPacketDataProcessor, so it is still set when this
        // check runs.
        if (UserRegistry.isMyChatRoomAndUserDataNeedForceInitialized(myUserId)) {
            return
        }
        storeUserDataCursor(data)
    }

    private fun processUserDataList(dataList: List<CrGclUserData>) {
        if (dataList.isEmpty()) {
            return
        }
        UserCacheDataUpdater.updateGclUserData(dataList)
    }

    private fun processBoundUser(dataList: List<CrGclUserData>) {
        // A present id takes the already-bound path; null takes the not-bound-yet path.
        val optionalBoundUserId: Optional<Long> = Optional.fromNullable(MeAgent.getBoundUserId())
        if (optionalBoundUserId.isPresent) {
            processBoundUserWhileAlreadyBound(optionalBoundUserId.get(), dataList)
        } else {
            processBoundUserWhileNotBoundYet(dataList)
        }
    }

    /**
     * Makes two passes over the GENERAL users. For example, with bound id 5, user 5 with isBound
     * false and user 9 with isBound true, user 5 triggers the unbind and event, then 9 is stored
     * and onUserBound runs. If user 5 were still bound, nothing would change.
     */
    private fun processBoundUserWhileAlreadyBound(currentBoundUserId: Long, dataList: List<CrGclUserData>) {
        val generalUserDataList: List<LbGclGeneralUserData> = filterGeneralUserList(dataList)
        for (userData in generalUserDataList) {
            if (userData.userId == currentBoundUserId && !userData.isBound) {
                // operatedByUser is true when the unbind was performed by the current user's own
                // id.
                val operatedByUser = userData.operatorUid == myUserId

                // Both steps run before the event fires, so the bound id is already dropped when
                // listeners are called.
                MeAgent.clearMoodOfMyselfAndBoundUser()
                MeAgent.dropBoundUserId()
                MeEventManager.fire(UserUnboundEvent(operatedByUser))
            }
        }
        var newBoundUserData: Optional<LbGclGeneralUserData> = Optional.absent()
        for (userData in generalUserDataList) {
            if (userData.isBound) {
                newBoundUserData = Optional.of(userData)
                break
            }
        }
        // A bound user equal to the current id is neither re-stored nor re-requested.
        if (newBoundUserData.isPresent && newBoundUserData.get().userId != currentBoundUserId) {
            MeAgent.storeBoundUserId(newBoundUserData.get().userId)
            onUserBound()
        }
    }

    private fun processBoundUserWhileNotBoundYet(dataList: List<CrGclUserData>) {
        for (userData in filterGeneralUserList(dataList)) {
            // Only the first bound GENERAL user in list order is stored.
            if (userData.isBound) {
                MeAgent.storeBoundUserId(userData.userId)
                onUserBound()
                break
            }
        }
    }

    /**
     * Builds one combined request with the current user's id and a fresh uuid. Only the
     * finger-kiss day count and red-packet milestone slots are filled; the others are passed as
     * null.
     */
    private fun onUserBound() {
        val myUserId = myUserId
        SystemAgent.send(
            SocketOutboundCombinedRequestPacketDataAssembler.assemble(
                myUserId,
                Creators.get().uuidGenerator.uuid,
                SocketOutboundGetContinuousFingerKissDayCountPacketData(myUserId),
                null,
                SocketOutboundRedPacketGetMilestoneStatusPacketData(myUserId),
                null,
                null,
                null,
                null
            )
        )
    }

    /**
     * Read from Me on every access, so it is never a cached copy.
     */
    private val myUserId: Long
        get() = Me.get().userId

    /**
     * Keeps only GENERAL users, in their original order, then casts them. The cast assumes every
     * GENERAL entry is an LbGclGeneralUserData, or it throws ClassCastException.
     */
    private fun filterGeneralUserList(dataList: List<CrGclUserData>): List<LbGclGeneralUserData> {
        return dataList.filter { userData  ->
            User.Type.GENERAL == userData.userType
        }.map { userData ->
            userData as LbGclGeneralUserData
        }
    }

    private fun storeUserDataCursor(data: HttpInboundGetChatRoomAndUserDataPacketData) {
        UserAgent.storeUserDataCursor(data.userDataCursor)
    }
}
