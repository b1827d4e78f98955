/*
 * Settings parsed from the server; isNull is fixed at false, so callers treat every instance as
 * real data.
 */
package com.ralnebex.inno.lovestar.client.baseapi.common.model.system

class ServerSystemConfigDataImpl(
    override val loggingEndTime: Long,
    override val compressImageSize: Int
) : ServerSystemConfigData {

    override val isNull: Boolean = false

}
