/*
 * Applies a batch of changed user records from the server and keeps the bound-user state in step
 * with it. `process` updates the user cache for every record, checks the bound user, and only then
 * stores the batch cursor. A missing or empty list skips the record work, but the cursor is still
 * stored. The bound check makes two passes over the same list. The first clears the current bound
 * user when its record says it is no longer bound and fires an unbind event. The second stores a
 * newly bound general user, sends one combined request for the user's own id and fires a bind
 * event.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.processor.chat.message

import com.google.common.base.Optional
import com.ralnebex.inno.lovestar.client.api.socket.model.common.ServerChangedUserData
import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.versatile.ChangedUserData
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.fingerkiss.SocketOutboundGetContinuousFingerKissDayCountPacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.redpacket.SocketOutboundRedPacketGetMilestoneStatusPacketData
import com.ralnebex.inno.lovestar.client.common.defer.Creators
import com.ralnebex.inno.lovestar.client.core.model.user.User
import com.ralnebex.inno.lovestar.client.javabehind.agent.MeAgent
import com.ralnebex.inno.lovestar.client.javabehind.agent.SystemAgent
import com.ralnebex.inno.lovestar.client.javabehind.agent.UserAgent
import com.ralnebex.inno.lovestar.client.javabehind.assembler.socket.request.SocketOutboundCombinedRequestPacketDataAssembler
import com.ralnebex.inno.lovestar.client.javabehind.cache.updater.UserCacheDataUpdater
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.MeEventManager
import com.ralnebex.inno.lovestar.client.javabehind.event.model.me.UserBoundEvent
import com.ralnebex.inno.lovestar.client.javabehind.event.model.me.UserUnboundEvent
import com.ralnebex.inno.lovestar.client.javabehind.model.Me
import com.ralnebex.inno.lovestar.client.javabehind.model.user.GeneralUser

/**
 * [data of ChangedUserData] processor class
 */
class HmUserDataProcessor {

    fun process(data: ChangedUserData) {
        // The cursor is stored only after the record list has been applied.
        processUserDataList(data)
        storeUserDataCursor(data)
    }

    private fun checkCurrentBoundUser(dataList: List<ServerChangedUserData>?) {
        // With no current bound user there is nothing to unbind. The list is non-null here because
        // `processUserDataList` returns early on null.
        val boundUserId = MeAgent.getBoundUserId() ?: return
        for (userData in dataList!!) {
            if (userData.userId == boundUserId) {
                // Acts only on the entry whose userId is the current bound user and whose bound
                // flag is false.
                if (false == userData.bound) {
                    // A missing operator id falls back to -1, which makes `isOperatedByOther` true
                    // for any bound id other than -1.
                    val operationUid = if (userData.operatorUid == null)
                        -1L
                    else
                        userData.operatorUid
                    val isOperatedByOther = operationUid != boundUserId
                    // Mood is cleared and the id dropped before the event fires, so listeners run
                    // against the unbound state.
                    MeAgent.clearMoodOfMyselfAndBoundUser()
                    MeAgent.dropBoundUserId()
                    MeEventManager.fire(UserUnboundEvent(isOperatedByOther))
                }
            }
        }
    }


    private fun checkNewBoundUser(dataList: List<ServerChangedUserData>?) {
        // This is read after `checkCurrentBoundUser`, so an id dropped in that pass is already
        // null here.
        val currentBoundUserId = MeAgent.getBoundUserId()
        var serverBoundUserData: Optional<ServerChangedUserData> =
            Optional.absent()
        for (userData in dataList!!) {
            // Only the first record with `bound` true and the general user type is taken. A
            // missing type counts as unknown and is skipped.
            if (userData.bound == true) {
                val type = userData.userType ?: User.Type.UNKNOWN.value
                if (type == User.Type.GENERAL.value) {
                    serverBoundUserData = Optional.of(userData)
                    break
                }
            }
        }
        if (serverBoundUserData.isPresent) {
            val serverBoundUserId = serverBoundUserData.get().userId
            // A null current id compares as -1, so any server id other than -1 counts as a new
            // bound user. An unchanged id does nothing.
            if (serverBoundUserId != currentBoundUserId ?: -1L) {
                MeAgent.storeBoundUserId(serverBoundUserData.get().userId)
                val myUid = getMyUid()
                // Sends one combined request carrying two packet data objects built for the user's
                // own id, with a fresh id from the uuid generator and null in every other slot.
                SystemAgent.send(
                    SocketOutboundCombinedRequestPacketDataAssembler.assemble(
                        myUid,
                        Creators.get().uuidGenerator.uuid,
                        SocketOutboundGetContinuousFingerKissDayCountPacketData(myUid),
                        null,
                        SocketOutboundRedPacketGetMilestoneStatusPacketData(myUid),
                        null,
                        null,
                        null,
                        null
                    )
                )
                // Fires only if the bound user object can be loaded, although the new id is
                // already stored by then.
                triggerUserBoundEvent()
            }
        }
    }

    private fun getMyUid(): Long {
        return Me.get().userId
    }

    private fun processBoundUser(dataList: List<ServerChangedUserData>?) {
        // The unbind pass runs first, so a switch from one bound user to another drops the old one
        // before the new one is stored.
        checkCurrentBoundUser(dataList)
        checkNewBoundUser(dataList)
    }

    private fun processUserDataList(changedUserData: ChangedUserData) {
        // Skips both the cache updates and the bound-user checks; `process` still stores the
        // cursor.
        if (changedUserData.dataList == null || changedUserData.dataList!!.isEmpty()) {
            return
        }
        storeUserDataChanges(changedUserData.dataList!!)
        processBoundUser(changedUserData.dataList)
    }

    private fun storeUserDataChanges(dataList: List<ServerChangedUserData>) {
        for (userData in dataList) {
            UserCacheDataUpdater.update(userData)
        }
    }

    private fun storeUserDataCursor(data: ChangedUserData) {
        if (null != data.cursor) {
            UserAgent.storeUserDataCursor(data.cursor!!)
        }
    }

    private fun triggerUserBoundEvent() {
        val boundUser: GeneralUser? = MeAgent.getBoundUser()
        // When no bound user object is available, no bind event is fired.
        if (null != boundUser) {
            MeEventManager.fire(UserBoundEvent(boundUser))
        }
    }
}
