/*
 * Three builders that work from the shared app context. assembleNetwork maps the current
 * connection to the upload's network type, and assembleDeviceStatisticsInfo lists every installed
 * package. assembleRequestData turns buffered items into one request. Each item supplies its own
 * network type, record time and device info. The common device fields are read again when the
 * batch is assembled, so they describe the device at send time.
 */
package com.ralnebex.lovestar.modules.statistics

import android.app.ActivityManager
import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import android.telephony.TelephonyManager
import com.lanvevo.android.cache.ContextUtils
import com.ralnebex.inno.lovestar.client.api.http.def.statistics.HttpDeviceStatisticsProtocol
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.statistics.CommonStatisticsInfo
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.statistics.DeviceStatisticsInfo
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.statistics.FunctionStatisticsInfo
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.statistics.HttpOutboundDeviceStatisticsPacketData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.statistics.InstalledAppInfo
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.statistics.StatisticsInfo
import com.ralnebex.lovestar.channel.AndroidChannel
import com.ralnebex.lovestar.common.utils.NetworkType
import com.ralnebex.lovestar.common.utils.getNetworkStatus
import com.ralnebex.lovestar.utils.CommonFunc

/**
 * Builds the parts of a statistics upload: the network at record time, the installed apps, and
 * the request that carries a batch of buffered events with the device's common fields.
 */
object StatisticsDataAssembler {

    fun assembleNetwork(): HttpDeviceStatisticsProtocol.NetworkType {
        val context = ContextUtils.getSharedContext()
        // UNKNOWN counts as not connected. The when has no else branch, so a new NetworkType value
        // must be mapped here before this compiles.
        return when (context.getNetworkStatus()) {
            NetworkType.WIFI_CONNECTED -> HttpDeviceStatisticsProtocol.NetworkType.WIFI
            NetworkType.DATA_CONNECTED -> mobileGeneration(context)
            NetworkType.UNKNOWN, NetworkType.NOT_CONNECTED -> HttpDeviceStatisticsProtocol.NetworkType.NOT_CONNECTED
        }
    }

    @Suppress("DEPRECATION")
    private fun mobileGeneration(context: Context): HttpDeviceStatisticsProtocol.NetworkType {
        // With no service or no active network the subtype is null. It falls to THREE_G, as does
        // every cellular subtype other than LTE and NR.
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        return when (manager?.activeNetworkInfo?.subtype) {
            TelephonyManager.NETWORK_TYPE_LTE -> HttpDeviceStatisticsProtocol.NetworkType.FOUR_G
            TelephonyManager.NETWORK_TYPE_NR -> HttpDeviceStatisticsProtocol.NetworkType.FIVE_G
            else -> HttpDeviceStatisticsProtocol.NetworkType.THREE_G
        }
    }

    fun assembleDeviceStatisticsInfo(): DeviceStatisticsInfo {
        val context = ContextUtils.getSharedContext()
        val packageManager = context.packageManager
        val now = System.currentTimeMillis()
        // With flags 0 only basic package info is read. A package without applicationInfo is named
        // by its package name, and one now is shared by every entry.
        val apps = packageManager.getInstalledPackages(0).map {
            InstalledAppInfo(
                it.applicationInfo?.loadLabel(packageManager)?.toString() ?: it.packageName,
                it.lastUpdateTime,
                now
            )
        }
        return DeviceStatisticsInfo(apps)
    }

    fun assembleRequestData(androidId: String?, items: List<StatisticsValueWrapper>): HttpOutboundDeviceStatisticsPacketData {
        val context = ContextUtils.getSharedContext()
        val displayMetrics = context.resources.displayMetrics
        // One StatisticsInfo per item, each with its own copy of the common fields. The device id
        // and memory are read again for each item, and an empty list gives a request with no
        // entries.
        val statisticsInfo = items.map {
            StatisticsInfo(
                CommonStatisticsInfo(
                    systemInfo = "Android " + Build.VERSION.RELEASE,
                    iemi = CommonFunc.getDeviceId(context),
                    androidId = androidId,
                    channelId = AndroidChannel.getInstance().channelId,
                    networkState = it.networkType,
                    deviceInfo = Build.MODEL,
                    resolution = "${displayMetrics.widthPixels}x${displayMetrics.heightPixels}",
                    memory = totalMemoryMB(context)
                ),
                FunctionStatisticsInfo(null, it.functionDefine.actionType, it.recordTime, it.functionDefine.eventId),
                it.deviceInfo
            )
        }
        return HttpOutboundDeviceStatisticsPacketData(statisticsInfo)
    }

    /**
     * Null when the activity service is missing. Otherwise bytes are divided by 1,048,576 and the
     * fraction is dropped: 3,221,225,472 bytes gives 3072.
     */
    private fun totalMemoryMB(context: Context): Long? {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return null
        val info = ActivityManager.MemoryInfo()
        manager.getMemoryInfo(info)
        return info.totalMem / (1024 * 1024)
    }
}
