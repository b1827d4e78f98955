/*
 * Gives the cat-feeding screens one object with feed-named calls, each passing straight through to
 * the matching finger-kiss or touch call on ScreenTouchLogicManager. The request, accept, reject
 * and end calls take the other user's id, while the finger calls take none.
 */
package com.ralnebex.lovestar.modules.feed

import com.ralnebex.lovestar.modules.feed.core.ScreenTouchLogicManager

object FeedCatPacketFacade {

    /**
     * 发送FeedCat请求
     */
    fun sendFeedCatRequest(targetUserId: Long) {
        ScreenTouchLogicManager.sendFingerKissRequest(targetUserId)
    }

    /**
     * 接受FeedCat请求
     */
    fun acceptFeedCatRequest(targetUserId: Long) {
        ScreenTouchLogicManager.acceptFingerKiss(targetUserId)
    }

    /**
     * 拒绝FeedCat请求
     */
    fun rejectFeedCatRequest(targetUserId: Long) {
        ScreenTouchLogicManager.rejectFingerKiss(targetUserId)
    }

    /**
     * 结束FeedCat请求
     */
    fun sendFeedCatEndRequest(targetUserId: Long) {
        ScreenTouchLogicManager.sendFingerKissEnd(targetUserId)
    }

    /**
     * 发送手指移动坐标信息
     */
    fun sendFingerMovingRequest(scaleX: Float, scaleY: Float) {
        // The scaled pair is passed on unchanged; unlike the request calls, no target user id is
        // sent with it.
        ScreenTouchLogicManager.sendTouchMoving(scaleX, scaleY)
    }

    /**
     * 发送手指抬起信息
     */
    fun sendFingerUpRequest() {
        ScreenTouchLogicManager.sendUnTouch()
    }
}
