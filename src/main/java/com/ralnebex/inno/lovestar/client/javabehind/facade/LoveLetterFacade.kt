/*
 * Exposes love letter operations by delegating each call to LoveLetterAgent, passing arguments and
 * results through unchanged; apart from extending AbstractAgent, it adds no state or logic of its
 * own.
 */
package com.ralnebex.inno.lovestar.client.javabehind.facade

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.agent.AbstractAgent
import com.ralnebex.inno.lovestar.client.javabehind.agent.LoveLetterAgent

object LoveLetterFacade : AbstractAgent() {

    /**
     * The return type is whatever LoveLetterAgent.getUnreadLoveLetterList returns.
     */
    fun getUnreadLoveLetterList() = LoveLetterAgent.getUnreadLoveLetterList()

    /**
     * The agent takes uuid, cursor, roomId, so this method reorders its arguments rather than
     * passing them through positionally.
     */
    fun removeLetter(roomId: Long, uuid: String, cursor: Long) {
        LoveLetterAgent.removeLetter(uuid, cursor, roomId)
    }

    fun sendCheckFreeLoveLetterRequest(callback: HttpCallback?): CancellableFuture {
        return LoveLetterAgent.sendCheckFreeLoveLetterRequest(callback)
    }

    fun sendClearUnreadLoveLetterListRequest() {
        LoveLetterAgent.sendClearUnreadLoveLetterListRequest()
    }

    fun sendCreateLoveLetterRequest(
        backgroundMusicId: Int,
        backgroundColor: String,
        textColor: String,
        pageList: List<String>,
        callback: HttpCallback?
    ): CancellableFuture {
        return LoveLetterAgent.sendCreateLoveLetterRequest(
            backgroundMusicId,
            backgroundColor,
            textColor,
            pageList,
            callback
        )
    }

    /**
     * cursor may be null and is forwarded as is, so how a null cursor is handled is up to
     * LoveLetterAgent.
     */
    fun sendGetLoveLetterListRequest(cursor: Long?, callback: HttpCallback?): CancellableFuture {
        return LoveLetterAgent.sendGetLoveLetterListRequest(cursor, callback)
    }

    fun sendGetLoveLetterRequest(letterId: Long, callback: HttpCallback?): CancellableFuture {
        return LoveLetterAgent.sendGetLoveLetterRequest(letterId, callback)
    }

    /**
     * Unlike removeLetter, uuid may be null here and the arguments go through in their original
     * order.
     */
    fun setLetterRead(roomId: Long, uuid: String?, cursor: Long) {
        LoveLetterAgent.setLetterRead(roomId, uuid, cursor)
    }
}
