package com.ralnebex.inno.lovestar.client.core.model.base

import java.util.Date

/**
 * A span of calendar days, from the start date to the end date.
 */
class DatePeriod(val startDate: Date, val endDate: Date)
