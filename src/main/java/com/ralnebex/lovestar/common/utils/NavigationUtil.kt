package com.ralnebex.lovestar.common.utils

import android.content.Context

/** The system navigation bar at the bottom of the screen. */
object NavigationUtil {

    fun hasNavigationBar(context: Context): Boolean {
        val id = context.resources.getIdentifier("config_showNavigationBar", "bool", "android")
        return id != 0 && context.resources.getBoolean(id)
    }

    /** Its height in pixels, 0 when the device shows none. */
    fun getBottomNavigationBarHeight(context: Context): Int {
        return if (hasNavigationBar(context)) getNavigationBarHeight(context) else 0
    }
}
