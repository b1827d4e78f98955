/*
 * Declares one callback that hands a received ServerNoticeData to its implementer.
 */
package com.ralnebex.inno.lovestar.client.javabehind.event.listener.def

import com.ralnebex.inno.lovestar.client.api.socket.model.common.ServerNoticeData

interface NoticeEventListener { fun onServerNoticeDataReceived(data: ServerNoticeData) }
