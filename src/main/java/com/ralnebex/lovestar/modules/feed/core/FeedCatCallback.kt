/*
 * Callbacks a feed-cat session reports through: finishing, success, food in an invalid area,
 * finger movement, and restarting with new settings.
 */
package com.ralnebex.lovestar.modules.feed.core

interface FeedCatCallback {
    fun finishFeedCat(bySelf:Boolean)


    fun feedCatSuccess()

    fun feedFailureByFoodInInvalidArea()


    fun feedingCat()


    fun loverFingerUp()

    fun loverFingerMoveTo(scaleX:Float,scaleY:Float)

    fun startAgain(title:String,requestInterval:Int,totalFeedingTime:Int)

}
