/*
 * Fills the sender fields of chat messages. Incoming messages take the other party's details from
 * the user cache. Outgoing ones take the current user's details from Me, with type GENERAL. Both
 * overloads change the given messages in place and return the same object they received.
 */
package com.ralnebex.inno.lovestar.client.javabehind.populator

import com.ralnebex.inno.lovestar.client.core.model.chat.message.Message
import com.ralnebex.inno.lovestar.client.core.model.user.User
import com.ralnebex.inno.lovestar.client.javabehind.agent.UserAgent
import com.ralnebex.inno.lovestar.client.javabehind.model.Me
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.LbMessage
import com.ralnebex.inno.lovestar.client.javabehind.model.user.TypeKnownUser

object UserInfoPopulator {
    @JvmStatic
    fun populateSender(messageList: List<LbMessage>, dialogistUid: Long): List<LbMessage> {
        // The user is looked up once for the whole list, and every incoming message is filled with
        // this one user's details.
        val user = getTypeKnownUserFromCache(dialogistUid)
        for (message in messageList) {
            if (Message.Direction.IN == message.direction) {
                // If that user is not cached, incoming messages keep whatever sender fields they
                // already had, while outgoing ones are still filled.
                if (user == null) continue
                message.senderId = dialogistUid
                message.setSenderNickname(user.nickname)
                message.senderAvatarExPfx = user.avatarUrlExPfx
                message.senderSignature = user.signature
                message.setSenderUserType(user.type)
            } else {
                val me = Me.get()
                message.senderId = me.getUserId()
                message.setSenderNickname(me.getNickname())
                message.senderAvatarExPfx = me.avatarUrlExPfx
                message.senderSignature = me.getSignature()
                message.setSenderUserType(User.Type.GENERAL)
            }
        }
        return messageList
    }

    fun populateSender(message: LbMessage): LbMessage {
        if (Message.Direction.IN == message.direction) {
            // Unlike the list overload, the lookup uses the message's own dialogistUid, and
            // senderId is copied from the cached user.
            val user = getTypeKnownUserFromCache(message.dialogistUid)
            if (user != null) {
                message.senderId = user.userId
                message.senderSignature = user.signature
                message.setSenderNickname(user.nickname)
                message.senderAvatarExPfx = user.avatarUrlExPfx
                message.setSenderUserType(user.type)
            }
        } else {
            val me = Me.get()
            message.senderId = me.getUserId()
            message.setSenderNickname(me.getNickname())
            message.senderSignature = me.getSignature()
            message.senderAvatarExPfx = me.avatarUrlExPfx
            message.setSenderUserType(User.Type.GENERAL)
        }
        return message
    }

    private fun getTypeKnownUserFromCache(userId: Long): TypeKnownUser? {
        return UserAgent.getTypeKnownUserFromCache(userId)
    }
}
