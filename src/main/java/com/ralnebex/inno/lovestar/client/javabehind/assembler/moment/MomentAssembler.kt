/*
 * Builds Moment and MomentComment models from either a create-moment server reply or cached moment
 * data, turning each sender id into display info. The current user's info comes from Me or
 * MeAgent, and other senders come from UserAgent. The list overload first gathers the distinct
 * sender ids and fetches them from the user cache in one call, and then each moment uses that map.
 * The single-moment overload and every comment look up users one at a time instead. Comments are
 * built into an immutable list tied to their moment's id.
 */
package com.ralnebex.inno.lovestar.client.javabehind.assembler.moment

import com.google.common.collect.ImmutableList
import com.ralnebex.inno.lovestar.client.common.datamodel.user.UserDisplayInfoImpl
import com.ralnebex.inno.lovestar.client.core.model.moment.Moment
import com.ralnebex.inno.lovestar.client.core.model.moment.MomentComment
import com.ralnebex.inno.lovestar.client.javabehind.agent.MeAgent
import com.ralnebex.inno.lovestar.client.javabehind.agent.UserAgent
import com.ralnebex.inno.lovestar.client.javabehind.model.Me
import com.ralnebex.inno.lovestar.client.javabehind.model.user.TypeKnownUser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.moment.HttpInboundCreateMomentPacketData
import com.ralnebex.inno.lovestar.client.storage.model.moment.MomentCacheData
import com.ralnebex.inno.lovestar.client.storage.model.moment.MomentCommentCacheData

object MomentAssembler {

    /**
     * A freshly created moment starts with zero comments and an empty immutable comment list, and
     * its location and content are echoed from the outbound request.
     */
    fun assemble(data: HttpInboundCreateMomentPacketData): Moment {
        val me = Me.get()
        val displayInfo = UserDisplayInfoImpl(me.userId, me.nickname, me.avatarUrlExPfx)
        return with(data) {
            Moment(
                momentId, displayInfo, timestamp,
                outboundData.location, outboundData.content, 0, ImmutableList.of()
            )
        }
    }

    /**
     * Results keep the input order. An empty list still makes one cache call with an empty id set
     * and returns an empty result.
     */
    fun assemble(dataList: List<MomentCacheData>): List<Moment> {
        val resultList = arrayListOf<Moment>()
        val userMap = UserAgent.getTypeKnownUserFromCache(extractSenderIdSet(dataList))
        dataList.forEach { resultList.add(assemble(userMap, it)) }
        return resultList
    }

    fun assemble(data: MomentCacheData): Moment {
        val displayInfo = if (MeAgent.isMe(data.senderId)) {
            MeAgent.myDisplayInfo
        } else {
            val generalUser = UserAgent.getOrCreateGeneralUser(data.senderId)
            UserDisplayInfoImpl(
                generalUser.userId, generalUser.nickname, generalUser.avatarUrlExPfx
            )
        }
        return Moment(
            data.id, displayInfo, data.timestamp, data.location,
            data.content, data.commentCount, assembleCommentList(data.id, data.commentCacheDataList)
        )
    }

    /**
     * Unlike the single-moment overload, this does not fetch a sender missing from userMap; that
     * sender falls back to its bare id with a blank nickname and avatar.
     */
    private fun assemble(userMap: Map<Long, TypeKnownUser>, data: MomentCacheData): Moment {
        val displayInfo = if (MeAgent.isMe(data.senderId)) {
            MeAgent.myDisplayInfo
        } else if (userMap.containsKey(data.senderId)) {
            val user = userMap[data.senderId]!!
            UserDisplayInfoImpl(
                user.userId, user.nickname, user.avatarUrlExPfx
            )
        } else {
            UserDisplayInfoImpl(data.senderId, "", "")
        }

        return Moment(
            data.id, displayInfo, data.timestamp, data.location, data.content,
            data.commentCount, assembleCommentList(data.id, data.commentCacheDataList)
        )
    }

    private fun assemble(momentId: Long, data: MomentCommentCacheData): MomentComment {
        val displayInfo = if (MeAgent.isMe(data.senderId)) {
            MeAgent.myDisplayInfo
        } else {
            // The cast throws ClassCastException if the returned user is not a TypeKnownUser.
            val typeKnownUser = UserAgent.getOrCreateGeneralUser(data.senderId) as TypeKnownUser
            UserDisplayInfoImpl(
                typeKnownUser.userId, typeKnownUser.nickname, typeKnownUser.avatarUrlExPfx
            )
        }
        return MomentComment(data.id, momentId, displayInfo, data.timestamp, data.isNew, data.content)
    }

    private fun assembleCommentList(momentId: Long, dataList: List<MomentCommentCacheData>): List<MomentComment> {
        val builder = ImmutableList.Builder<MomentComment>()
        dataList.forEach { builder.add(assemble(momentId, it)) }
        return builder.build()
    }

    /**
     * Uses a set so that a sender who appears across several moments is requested only once.
     */
    private fun extractSenderIdSet(dataCollection: Collection<MomentCacheData>): Set<Long> {
        val dstSet = hashSetOf<Long>()
        dataCollection.forEach { dstSet.add(it.senderId) }
        return dstSet
    }
}
