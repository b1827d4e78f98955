/*
 * Forwards the single-user pairing and questionnaire requests to SingleAgent, and each call
 * returns the agent's non-null CancellableFuture so the caller can cancel it. Pairing has cancel,
 * confirm and status requests, and the questionnaire has a fetch and a submit. The object is
 * declared as a subclass of AbstractAgent, though its methods call only SingleAgent.
 */
package com.ralnebex.inno.lovestar.client.javabehind.facade

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.single.HttpOutboundSubmitQuestionnairePacketData
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.agent.AbstractAgent
import com.ralnebex.inno.lovestar.client.core.model.misc.Coordinate
import com.ralnebex.inno.lovestar.client.core.model.user.Gender
import com.ralnebex.inno.lovestar.client.javabehind.agent.SingleAgent

object SingleFacade : AbstractAgent() {

    /**
     * See [com.ralnebex.inno.lovestar.client.javabehind.agent.SingleAgent.sendCancelPairingRequest]
     */
    fun sendCancelPairingRequest(callback: HttpCallback?): CancellableFuture {
        return SingleAgent.sendCancelPairingRequest(callback)
    }

    /**
     * See [com.ralnebex.inno.lovestar.client.javabehind.agent.SingleAgent.sendConfirmPairingRequest]
     */
    fun sendConfirmPairingRequest(callback: HttpCallback?): CancellableFuture {
        return SingleAgent.sendConfirmPairingRequest(callback)
    }

    /**
     * See [com.ralnebex.inno.lovestar.client.javabehind.agent.SingleAgent.sendGetPairingStatusRequest]
     */
    fun sendGetPairingStatusRequest(callback: HttpCallback?): CancellableFuture {
        return SingleAgent.sendGetPairingStatusRequest(callback)
    }

    /**
     * See [com.ralnebex.inno.lovestar.client.javabehind.agent.SingleAgent.sendGetQuestionnaireRequest]
     */
    fun sendGetQuestionnaireRequest(callback: HttpCallback?): CancellableFuture {
        return SingleAgent.sendGetQuestionnaireRequest(callback)
    }

    /**
     * See [com.ralnebex.inno.lovestar.client.javabehind.agent.SingleAgent.sendSubmitQuestionnaireRequest]
     */
    fun sendSubmitQuestionnaireRequest(
        callback: HttpCallback?,
        answerList: List<HttpOutboundSubmitQuestionnairePacketData.Answer>?,
        coordinate: Coordinate?,
        sexOrientation: Gender,
        gender: Gender?,
        birthday: Long?,
    ): CancellableFuture {
        return SingleAgent.sendSubmitQuestionnaireRequest(
            callback,
            answerList,
            coordinate,
            sexOrientation,
            gender,
            birthday
        )
    }
}
