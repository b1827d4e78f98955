/*
 * Server system settings as callers read them; the inherited isNull tells the empty singleton
 * apart from parsed data.
 */
package com.ralnebex.inno.lovestar.client.baseapi.common.model.system

import com.ralnebex.inno.client.common.base.model.Nullable

interface ServerSystemConfigData : Nullable {

    val loggingEndTime: Long

    val compressImageSize: Int

}
