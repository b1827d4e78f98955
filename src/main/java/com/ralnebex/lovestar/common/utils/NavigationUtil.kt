package com.ralnebex.lovestar.common.utils

import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.view.WindowManager

/**
 * The system navigation bar at the bottom of the screen.
 */
object NavigationUtil {

    /** Whether a navigation bar takes room: the real screen is taller than the usable one. */
    fun hasNavigationBar(activity: Activity): Boolean {
        val display = (activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
        val real = Point()
        val usable = Point()
        display.getRealSize(real)
        display.getSize(usable)
        return real.y > usable.y || real.x > usable.x
    }

    /** The bar's height while it shows, else 0. */
    fun getBottomNavigationBarHeight(activity: Activity): Int =
        if (hasNavigationBar(activity)) getNavigationBarHeight(activity) else 0
}
