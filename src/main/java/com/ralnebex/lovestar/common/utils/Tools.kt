/*
 * Top-level helpers shared across the app for unit conversion, resource lookup, status and
 * navigation bar sizing, screen size, date parsing and formatting, and string tidying. Helpers
 * without a Context parameter read resources through ContextUtils.getSharedContext(), so that
 * shared context must be ready before they are called. The three private fields are a process-wide
 * cache used only by the screen size getters. The other helpers keep no state between calls.
 */
package com.ralnebex.lovestar.common.utils

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.util.DisplayMetrics
import android.view.View
import android.view.Window
import android.view.WindowManager
import com.lanvevo.android.cache.AvqUtils
import com.lanvevo.android.cache.ContextUtils
import java.io.ByteArrayOutputStream
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale

/**
 * Zero means not yet measured. Once a getter stores a value it is returned for the rest of the
 * process, whatever Context is passed later.
 */
private var screenHeight: Int = 0
private var screenWidth: Int = 0
private var realScreenHeight: Int = 0

/**
 * Description: 基础工具
 */
fun dip2px(dpValue: Int): Int {
    val scale: Float = ContextUtils.getSharedContext().resources.displayMetrics.density
    // Adding 0.5 before truncating rounds positive results to the nearest pixel: 3dp at density
    // 1.5 is 4.5, plus 0.5 gives 5.
    return (dpValue * scale + 0.5f).toInt()
}

fun dip2pxOfFloat(dpValue: Float): Float {
    val scale = ContextUtils.getSharedContext().resources.displayMetrics.density
    // The result stays a float, so no rounding offset is added: 10dp at density 2 returns 20.
    return dpValue * scale
}

/**
 * sp转化为px
 *
 * @param spValue sp值
 * @return sp转换后的px
 */
fun sp2px(spValue: Float): Int {
    val scale: Float = ContextUtils.getSharedContext().resources.displayMetrics.scaledDensity
    // Uses scaledDensity, which includes the user's font size setting, and rounds the same way as
    // dip2px.
    return (spValue * scale + 0.5f).toInt()
}

fun strings(res: Int): String {
    return ContextUtils.getSharedContext().getString(res)
}

fun strings(res: Int, vararg formatArgs: Any): String {
    return ContextUtils.getSharedContext().getString(res, *formatArgs)
}

fun colors(color: Int): Int {
    // Context.getColor(int) exists only from API 23; older devices go through Resources.getColor.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        ContextUtils.getSharedContext().getColor(color)
    } else {
        ContextUtils.getSharedContext().resources.getColor(color)
    }
}

/**
 * 设置状态栏颜色（只针对Android5.0以上有效）
 */
fun setStatusBarColor(activity: Activity, color: Int) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        val window = activity.window
        val decorView = window.decorView
        // This adds LAYOUT_STABLE to the existing visibility flags, so a light status bar flag set
        // earlier is kept.
        decorView.systemUiVisibility = decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        activity.window.statusBarColor = color
    }
}

fun shortToast(toast: String) {
    ToastKt.short(toast)
}

fun getDateByTimeStamp(pattern: String, stamp: Long): String {
    val date = Date(stamp)
    val format = SimpleDateFormat(pattern)
    return format.format(date)
}

fun isIDCardLegal(idCard: String): Boolean {
    // Accepts only lengths 15 and 18. A 15-character value passes on length alone, and only
    // 18-character values have their check character verified.
    if (idCard.length != 15 && idCard.length != 18) return false
    if (idCard.length != 18) return true
    val verifyCode = charArrayOf('1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2')
    val factor = intArrayOf(7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2)
    val x = idCard.toCharArray()
    var sum = 0
    // Each of the first 17 characters is turned into its digit value and multiplied by the weight
    // at the same index.
    for (i in 0..16) sum += (x[i] - '0') * factor[i]
    // The weighted sum modulo 11 picks the expected last character from verifyCode. The match is
    // case sensitive, so a lowercase x never matches 'X'.
    return x[17] == verifyCode[sum % 11]
}

fun timeToStamp(timers: String, format: String): Long {
    return try {
        val date = SimpleDateFormat(format, Locale.getDefault())
        val d = date.parse(timers)
        d!!.time
    } catch (e: ParseException) {
        e.printStackTrace()
        // A string that does not match the format returns 0, so callers cannot tell a parse
        // failure from the epoch.
        0
    }
}

/**
 * 手机号码脱敏
 */
fun String.maskCodeOfPhoneNumber(): String {
    // Only 11-character strings are masked. Indices 3 to 6 are replaced, so "13812345678" becomes
    // "138****5678", and any other length comes back unchanged.
    return if (length == 11) {
        replaceRange(3, 7, "****")
    } else {
        this
    }
}

/**
 * 用于获取状态栏的高度。
 *
 * @return 返回状态栏高度的像素值。
 */
fun getStatusBarHeight(context: Context): Int {
    // Reads the platform's own status_bar_height dimension, so the value follows the device's
    // system resources.
    val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
    return context.resources.getDimensionPixelSize(resourceId)
}

/**
 * 获取导航栏高度
 *
 * @return 返回导航栏高度的像素值。
 */
fun getNavigationBarHeight(context: Context): Int {
    var navigationBarHeight = 0
    val resourcesId: Int = context.resources.getIdentifier("config_showNavigationBar", "bool", "android")
    // Checks that the config_showNavigationBar resource exists and that its boolean value is
    // true.
    if (resourcesId != 0 && context.resources.getBoolean(resourcesId)) {
        val id: Int = context.resources.getIdentifier("navigation_bar_height", "dimen", "android")
        navigationBarHeight = context.resources.getDimensionPixelSize(id)
    }
    return navigationBarHeight
}

/**
 * 获取屏幕宽
 *
 * @param context
 * @return 返回屏幕宽的像素值。
 */
fun getScreenWidth(context: Context): Int {
    // getScreenWidth, getScreenHeight and getRealScreenHeight each measure once and then return
    // the cached field. getRealMetrics includes areas such as the navigation bar, which getMetrics
    // leaves out.
    if (screenWidth == 0) {
        val displayMetrics = DisplayMetrics()
        val wm = context
            .getSystemService(Context.WINDOW_SERVICE) as WindowManager
        wm.defaultDisplay.getMetrics(displayMetrics)
        screenWidth = displayMetrics.widthPixels
    }
    return screenWidth
}

/**
 * 获取屏幕高
 *
 * @param context
 * @return 返回屏幕高的像素值。
 */
fun getScreenHeight(context: Context): Int {
    if (screenHeight == 0) {
        val displayMetrics = DisplayMetrics()
        val wm = context
            .getSystemService(Context.WINDOW_SERVICE) as WindowManager
        wm.defaultDisplay.getMetrics(displayMetrics)
        screenHeight = displayMetrics.heightPixels
    }
    return screenHeight
}

fun getRealScreenHeight(context: Context): Int {
    if (realScreenHeight == 0) {
        val displayMetrics = DisplayMetrics()
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        wm.defaultDisplay.getRealMetrics(displayMetrics)
        realScreenHeight = displayMetrics.heightPixels
    }
    return realScreenHeight
}

/**
 * 达到水滴屏效果，实际上跟状态栏高度相同，业务逻辑判断不准确难以达到效果，开发者可调整高度达到个人 UI 要求
 */
fun adaptNotchStatusBar(context: Context, statusBar: View?) {
    if (statusBar == null) {
        return
    }
    val layoutParams = statusBar.layoutParams
    // The view's existing layout params are reused and reassigned so the new height triggers a
    // relayout.
    layoutParams.height = getStatusBarHeight(context)
    statusBar.layoutParams = layoutParams
}

/**
 * 去掉多余的0
 */
fun subZeroAndDot(s: String): String {
    var str = s
    // Only strings with a dot after the first character are trimmed, so ".50" and "100" stay
    // unchanged.
    if (str.indexOf(".") > 0) {
        // Anchored at the end, this removes every trailing zero: "12.500" becomes "12.5" and
        // "3.00" becomes "3.", and the next line then yields "3".
        str = str.replace("0+?$".toRegex(), "") //去掉多余的0
        str = str.replace("[.]$".toRegex(), "") //如最后一位是.则去掉
    }
    return str
}

fun getAppPackageName(context: Context): String {
    val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    val list = am.getRunningTasks(1)
    val origin = list[0].topActivity
    return origin.packageName
}

fun bitmap2byte(bitmap: Bitmap): ByteArray {
    val baos = ByteArrayOutputStream()
    // PNG is lossless, so the quality argument of 100 has no effect on the output bytes.
    bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos)
    return baos.toByteArray()
}

fun setStatusBarTextColor(window: Window, lightStatusBar: Boolean) {
    val decorView = window.decorView
    val oldVis = decorView.systemUiVisibility
    val newVis = oldVis or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
    var tempVis = newVis
    // The light status bar flag is only set or cleared from API 23. Earlier versions get only
    // LAYOUT_STABLE added to the existing flags.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        tempVis = if (lightStatusBar) {
            newVis or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            newVis and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }
    decorView.systemUiVisibility = tempVis
}

fun getIntervalDay(time: Long): Int {
    var date1: Date? = null
    var date2: Date? = null
    val nowTime = System.currentTimeMillis()
    val dayFormat = SimpleDateFormat("yyyyMMdd")
    try {
        // Formatting to yyyyMMdd and parsing back drops the time of day, leaving local midnight
        // for both dates.
        date1 = dayFormat.parse(dayFormat.format(time))
    } catch (e: ParseException) {
        e.printStackTrace()
    }
    try {
        date2 = dayFormat.parse(dayFormat.format(nowTime))
    } catch (e: ParseException) {
        e.printStackTrace()
    }
    val calendar: Calendar = GregorianCalendar()
    val calendar2: Calendar = GregorianCalendar()
    calendar.time = date1
    calendar2.time = date2
    // Rounding absorbs 23 or 25 hour days around daylight saving changes. The +1 counts both ends,
    // so a stamp from today gives 1 and one from yesterday gives 2.
    return (Math.round((calendar2.timeInMillis - calendar.timeInMillis).toDouble() / (1000 * 3600 * 24)) + 1).toInt()
}

/**
 * 毫秒时间戳转化为 yyyy-MM-dd 日期
 */
fun getStringDate(time: Long): String {
    val format = SimpleDateFormat("yyyy-MM-dd")
    return format.format(time)
}

/**
 * 获取当前应用的版本号
 */
fun getCurVersion(): Int {
    val versionName: String = AvqUtils.context.getVersionName(ContextUtils.getSharedContext())
    if (versionName.isEmpty()) {
        return 0
    }
    // Removing the dots and then the leading zeros turns "1.2.10" into 1210 and "0.9.1" into 91.
    // Text that still is not a number yields 0.
    val curVersionNumber: String = versionName.replace(".", "")
        .replace("^(0+)".toRegex(), "")
    return if (curVersionNumber.isNotEmpty()) {
        curVersionNumber.toIntOrNull() ?: 0
    } else {
        0
    }
}
