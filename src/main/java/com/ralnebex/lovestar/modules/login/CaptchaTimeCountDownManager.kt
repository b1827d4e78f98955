/*
 * Keeps one start time per tag, so several captcha countdowns can run independently; addTime
 * starts or restarts a tag, and the other methods measure wall-clock milliseconds since then.
 */
package com.ralnebex.lovestar.modules.login

/**
 * Desc：多个倒计时 文案
 */
object CaptchaTimeCountDownManager {
    private val timeMap = mutableMapOf<String, Long>()

    fun addTime(tag: String) {
        timeMap[tag] = System.currentTimeMillis()
    }

    fun isOverTime(tag: String, duration: Long): Boolean {
        val startTime = timeMap[tag]
        // A tag that was never started counts as expired.
        return if (startTime != null) {
            System.currentTimeMillis() - startTime > duration
        } else {
            true
        }
    }

    fun getElapsedTime(tag: String): Long {
        val startTime = timeMap[tag]
        // A tag with no recorded start returns -1.
        return if (startTime != null) {
            System.currentTimeMillis() - startTime
        } else {
            -1
        }
    }

}
