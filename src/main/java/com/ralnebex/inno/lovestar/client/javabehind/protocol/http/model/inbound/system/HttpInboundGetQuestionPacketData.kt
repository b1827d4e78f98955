/*
 * Holds the question list as an ImmutableList that starts empty, not null.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.system

import com.google.common.collect.ImmutableList
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.javabehind.model.fund.Question

class HttpInboundGetQuestionPacketData : HttpInboundPacketData() {
    /**
     * To change it, assign a new list; the ImmutableList itself rejects mutation.
     */
    var questions: ImmutableList<Question> =
        ImmutableList.of<Question>()
}
