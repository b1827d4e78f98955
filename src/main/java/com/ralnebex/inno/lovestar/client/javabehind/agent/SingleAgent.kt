/*
 * Sends the questionnaire and pairing HTTP requests. Each method builds one packet, hands the
 * nullable callback to it unchanged and returns the CancellableFuture from send, so callers can
 * cancel. Only the submit request carries data; the others send just the callback.
 */
package com.ralnebex.inno.lovestar.client.javabehind.agent

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.single.HttpOutboundSubmitQuestionnairePacketData
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.agent.AbstractAgent
import com.ralnebex.inno.lovestar.client.core.model.misc.Coordinate
import com.ralnebex.inno.lovestar.client.core.model.user.Gender
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.single.HttpCancelPairingPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.single.HttpConfirmPairingPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.single.HttpGetPairingStatusPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.single.HttpGetQuestionnairePacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.single.HttpSubmitQuestionnairePacket

internal object SingleAgent : AbstractAgent() {

    /**
     * A null callback is accepted and passed to the packet as is.
     */
    fun sendGetQuestionnaireRequest(callback: HttpCallback?): CancellableFuture {
        return HttpGetQuestionnairePacket(callback).send()
    }

    fun sendSubmitQuestionnaireRequest(
        callback: HttpCallback?, answerList: List<HttpOutboundSubmitQuestionnairePacketData.Answer>?,
        coordinate: Coordinate?, sexOrientation: Gender, gender: Gender?, birthday: Long?
    ): CancellableFuture {
        // sexOrientation is the only field that must be non-null. The answers, coordinate, gender
        // and birthday may each be null and are passed through unchanged.
        val requestData = HttpOutboundSubmitQuestionnairePacketData(
            answerList, coordinate, sexOrientation, gender, birthday
        )
        return HttpSubmitQuestionnairePacket(callback, requestData).send()
    }

    /**
     * Like the confirm and cancel requests below, this packet takes no data beyond the callback.
     */
    fun sendGetPairingStatusRequest(callback: HttpCallback?): CancellableFuture {
        return HttpGetPairingStatusPacket(callback).send()
    }

    fun sendConfirmPairingRequest(callback: HttpCallback?): CancellableFuture {
        return HttpConfirmPairingPacket(callback).send()
    }

    fun sendCancelPairingRequest(callback: HttpCallback?): CancellableFuture {
        return HttpCancelPairingPacket(callback).send()
    }
}
