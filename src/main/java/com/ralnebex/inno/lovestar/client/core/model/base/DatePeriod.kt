package com.ralnebex.inno.lovestar.client.core.model.base

import java.util.Date

/**
 * A span of days, from [start] to [end].
 */
class DatePeriod(val start: Date, val end: Date)
