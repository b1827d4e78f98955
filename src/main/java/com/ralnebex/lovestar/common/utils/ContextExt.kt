package com.ralnebex.lovestar.common.utils

import android.content.Context

fun Context.dip2px(dpValue: Int): Int {
    return (dpValue * resources.displayMetrics.density + 0.5f).toInt()
}

/** This many dp in pixels on the app's display. */
fun Int.dip2px(): Int = dip2px(this)
