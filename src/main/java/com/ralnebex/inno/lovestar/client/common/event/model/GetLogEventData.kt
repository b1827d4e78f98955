/*
 * Carries a log request's date, hash and log type as event data.
 */
package com.ralnebex.inno.lovestar.client.common.event.model

import com.ralnebex.inno.lovestar.client.common.datamodel.type.LogType

class GetLogEventData(val date: Long, val hash: String, val logType: LogType)
