/*
 * Builds finger-kiss message content from an inbound message by switching on its sub type. Four of
 * the five recognised outcomes map straight to payload-free singleton objects. Only the succeeded
 * case parses the raw content as JSON and reads three integer fields from it. A sub type that
 * matches no branch yields the unknown-content object, so this code raises no error for it.
 */
package com.ralnebex.inno.lovestar.client.javabehind.assembler.message.content.fingerkiss

import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.Serializer
import com.ralnebex.inno.client.common.json.getIntegerOrNotSet
import com.ralnebex.inno.lovestar.client.chat.model.message.content.AskForFingerKissAndCanceledMessageContent
import com.ralnebex.inno.lovestar.client.chat.model.message.content.FingerKissBeDeniedMessageContent
import com.ralnebex.inno.lovestar.client.chat.model.message.content.FingerKissConnectionEstablishedButNotSucceededMessageContent
import com.ralnebex.inno.lovestar.client.chat.model.message.content.FingerKissMessageContent
import com.ralnebex.inno.lovestar.client.chat.model.message.content.FingerKissMessageContent.Type.ASK_FOR_FINGER_KISS_AND_CANCELED
import com.ralnebex.inno.lovestar.client.chat.model.message.content.FingerKissMessageContent.Type.CONNECTION_ESTABLISHED_BUT_NOT_SUCCEEDED
import com.ralnebex.inno.lovestar.client.chat.model.message.content.FingerKissMessageContent.Type.FINGER_KISS_BE_DENIED
import com.ralnebex.inno.lovestar.client.chat.model.message.content.FingerKissMessageContent.Type.FINGER_KISS_NOT_ACCEPTED
import com.ralnebex.inno.lovestar.client.chat.model.message.content.FingerKissMessageContent.Type.FINGER_KISS_SUCCEEDED
import com.ralnebex.inno.lovestar.client.chat.model.message.content.FingerKissNotAcceptedMessageContent
import com.ralnebex.inno.lovestar.client.chat.model.message.content.FingerKissSucceededMessageContent
import com.ralnebex.inno.lovestar.client.chat.model.message.content.UnknownFingerKissMessageContent
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.message.ServerChatMessageData

// 指触吻
object FingerKissMessageContentAssembler {

    @JvmStatic
    @Throws(JsonException::class)
    fun assemble(data: ServerChatMessageData): FingerKissMessageContent {
        // Branch order does not matter because each sub type appears once. Only the
        // FINGER_KISS_SUCCEEDED branch touches `rawContentData`, so that is the only branch here
        // that can throw JsonException.
        return when (FingerKissMessageContent.Type.from(data.contentSubType)){
            ASK_FOR_FINGER_KISS_AND_CANCELED -> AskForFingerKissAndCanceledMessageContent
            FINGER_KISS_SUCCEEDED -> assembleFingerKissSucceededMessageContent(data)
            FINGER_KISS_BE_DENIED -> FingerKissBeDeniedMessageContent
            FINGER_KISS_NOT_ACCEPTED -> FingerKissNotAcceptedMessageContent
            CONNECTION_ESTABLISHED_BUT_NOT_SUCCEEDED -> FingerKissConnectionEstablishedButNotSucceededMessageContent
            else ->  UnknownFingerKissMessageContent
        }
    }

    /**
     * This helper is kept private because it assumes the sub type has already been checked as
     * succeeded. Calling it for other sub types would parse a body that may have a different
     * shape.
     */
    @Throws(JsonException::class)
    private fun assembleFingerKissSucceededMessageContent(data: ServerChatMessageData): FingerKissSucceededMessageContent {
        // `with` makes the parsed JSON object the receiver, so the getIntegerOrNotSet calls below
        // read from it. Malformed raw content fails at createJsonObject, before any field is read.
        with(Serializer.createJsonObject(data.rawContentData)){
            val dur= getIntegerOrNotSet("dur")
            val rnk= getIntegerOrNotSet("rnk")
            val prcntg= getIntegerOrNotSet("prcntg")
            // The values are passed by position as dur, rnk and then prcntg, and all three are
            // integers. Reordering these arguments or the constructor's parameters would swap
            // fields without any compile error.
            return FingerKissSucceededMessageContent(dur,rnk,prcntg)
        }
    }
}
