package com.ralnebex.lovestar.common.utils

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.provider.Settings
import android.telephony.TelephonyManager

fun Context.dip2px(dpValue: Int): Int {
    return (dpValue * resources.displayMetrics.density + 0.5f).toInt()
}

/** This many dp in pixels on the app's display. */
fun Int.dip2px(): Int = dip2px(this)

@SuppressLint("HardwareIds")
fun Context.getAndroidId(): String? {
    return Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
}

@Suppress("DEPRECATION")
fun Context.getNetworkStatus(): NetworkType {
    val manager = getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return NetworkType.UNKNOWN
    val info = manager.activeNetworkInfo
    if (info == null || !info.isConnected) {
        return NetworkType.NOT_CONNECT
    }
    if (info.type == ConnectivityManager.TYPE_WIFI) {
        return NetworkType.WIFI
    }
    if (info.type != ConnectivityManager.TYPE_MOBILE) {
        return NetworkType.UNKNOWN
    }
    return when (info.subtype) {
        TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_EDGE, TelephonyManager.NETWORK_TYPE_CDMA,
        TelephonyManager.NETWORK_TYPE_1xRTT, TelephonyManager.NETWORK_TYPE_IDEN -> NetworkType.MOBILE_2G
        TelephonyManager.NETWORK_TYPE_LTE -> NetworkType.MOBILE_4G
        TelephonyManager.NETWORK_TYPE_NR -> NetworkType.MOBILE_5G
        else -> NetworkType.MOBILE_3G
    }
}

/**
 * A blurred copy of [source] for a dialog background: shrunk to an eighth and drawn back up with
 * filtering.
 */
fun blur(context: Context, source: Bitmap): Bitmap {
    val small = Bitmap.createScaledBitmap(source, maxOf(1, source.width / 8), maxOf(1, source.height / 8), true)
    val blurred = Bitmap.createScaledBitmap(small, source.width, source.height, true)
    if (small != blurred) {
        small.recycle()
    }
    return blurred
}
