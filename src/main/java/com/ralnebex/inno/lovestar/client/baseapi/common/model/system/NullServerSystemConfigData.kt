/*
 * Singleton ServerSystemConfigData whose isNull is true, with a compressImageSize of 0 and a
 * loggingEndTime of -1.
 */
package com.ralnebex.inno.lovestar.client.baseapi.common.model.system

object NullServerSystemConfigData : ServerSystemConfigData {

    override val compressImageSize: Int = 0

    override val loggingEndTime: Long = -1

    override val isNull: Boolean = true

}
