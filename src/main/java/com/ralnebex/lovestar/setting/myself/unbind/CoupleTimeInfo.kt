/*
 * Serializable holder of nine whole-number couple statistics: counts of shared items plus video
 * and voice durations. It is passed to LoverRecordActivity as an intent extra.
 */
package com.ralnebex.lovestar.setting.myself.unbind

import java.io.Serializable

data class CoupleTimeInfo(var kissCount: Int,
                          var momentPicCount: Int,
                          var loveListCount: Int,
                          var loveLetterCount: Int,
                          var scheduleCount: Int,
                          var videoDuration: Int,
                          var voiceDuration: Int,
                          var gameCount: Int,
                          var messageCount: Int): Serializable
