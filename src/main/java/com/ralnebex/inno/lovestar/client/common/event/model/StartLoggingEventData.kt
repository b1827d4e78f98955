/*
 * Event payload that holds only the end time for starting logging.
 */
package com.ralnebex.inno.lovestar.client.common.event.model

class StartLoggingEventData(val endTime: Long)
