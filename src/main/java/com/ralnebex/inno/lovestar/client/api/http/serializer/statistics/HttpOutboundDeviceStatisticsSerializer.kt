/*
 * Packs a batch of statistics records into a JsonObject holding one compressed, encoded payload.
 * serialize first builds a JSON array with one object per StatisticsInfo. Each object always
 * carries the common part and adds the function and device parts only when they are present. The
 * array's text is then turned into bytes, compressed with Creators' gzipUtil and encoded with its
 * deferBase64. The helpers below only build JSON and share no state.
 */
package com.ralnebex.inno.lovestar.client.api.http.serializer.statistics

import com.ralnebex.inno.client.common.json.JsonArray
import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonFactory
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.statistics.CommonStatisticsInfo
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.statistics.DeviceStatisticsInfo
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.statistics.FunctionStatisticsInfo
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.statistics.HttpOutboundDeviceStatisticsPacketData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.statistics.InstalledAppInfo
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.statistics.StatisticsInfo
import com.ralnebex.inno.lovestar.client.common.defer.Creators

object HttpOutboundDeviceStatisticsSerializer {

    @JvmStatic
    fun serialize(data: HttpOutboundDeviceStatisticsPacketData): JsonObject {
        val jsonArray = getStatisticsInfoArray(data)
        // toByteArray encodes the array's text as UTF-8 before compression, so a receiver can read
        // the records only after decoding and decompressing the pnt value.
        val dataByteArray = Creators.get().gzipUtil.compress(jsonArray.toString().toByteArray())
        return JsonBuilder()
            .append("pnt", Creators.get().deferBase64.base64(dataByteArray))
            .build()
    }

    private fun getStatisticsInfoArray(data: HttpOutboundDeviceStatisticsPacketData): JsonArray {
        val statisticsInfoList = data.statisticsInfo
        val jsonArray = JsonFactory.createJsonArray()
        // Records keep their list order, and an empty list still produces an empty array that is
        // compressed and sent like any other.
        for (statisticsInfo in statisticsInfoList) {
            jsonArray.put(getStatisticsInfo(statisticsInfo))
        }
        return jsonArray
    }

    private fun getStatisticsInfo(data: StatisticsInfo): JsonObject {
        val builder = JsonBuilder()
            .append("cmmn", getCommonStatisticsInfo(data.commonStatistics))
        data.functionStatistics?.let {
            builder.append("actn", getFunctionStatisticsInfo(it))
        }
        data.deviceStatistics?.let {
            builder.append("dvc", getDeviceStatisticsInfo(it))
        }
        return builder.build()
    }

    /**
     * deviceType, systemInfo, channelId and networkState are written with append on every call,
     * while the device and location fields after them are optional and go through appendIfNotNull.
     */
    private fun getCommonStatisticsInfo(commonInfo: CommonStatisticsInfo): JsonObject {
        return JsonBuilder()
            .append("dvtp", commonInfo.deviceType.value)
            .append("os", commonInfo.systemInfo)
            .append("cid", commonInfo.channelId)
            .append("ntwrk", commonInfo.networkState.value)
            .appendIfNotNull("imei", commonInfo.iemi)
            .appendIfNotNull("andrdid", commonInfo.androidId)
            .appendIfNotNull("dv", commonInfo.deviceInfo)
            .appendIfNotNull("rsltn", commonInfo.resolution)
            .appendIfNotNull("mmry", commonInfo.memory)
            .appendIfNotNull("lat", commonInfo.latitude)
            .appendIfNotNull("lng", commonInfo.longitude)
            .build()
    }

    private fun getFunctionStatisticsInfo(functionInfo: FunctionStatisticsInfo): JsonObject {
        return JsonBuilder()
            .append("typ", functionInfo.actionType.value)
            .appendIfNotNull("rfrpg", functionInfo.prePage)
            .appendIfNotNull("acttm", functionInfo.actionTimestamp)
            .appendIfNotNull("evnt", functionInfo.eventId)
            .build()
    }

    /**
     * When installedApp is null this returns an empty object, so the dvc key is still written
     * whenever deviceStatistics is non-null.
     */
    private fun getDeviceStatisticsInfo(deviceInfo: DeviceStatisticsInfo): JsonObject {
        val builder = JsonBuilder()
        deviceInfo.installedApp?.let {
            builder.append("apps", getInstalledAppInfoArray(it))
        }
        return builder.build()
    }

    private fun getInstalledAppInfoArray(data: List<InstalledAppInfo>): JsonArray {
        val jsonArray = JsonFactory.createJsonArray()
        for (info in data) {
            // Entries rejected by getAppInfo are dropped rather than written as empty objects, so
            // the array can be shorter than the input list.
            val appInfo = getAppInfo(info) ?: continue
            jsonArray.put(appInfo)
        }
        return jsonArray
    }

    private fun getAppInfo(data: InstalledAppInfo): JsonObject? {
        // 如果包名、更新时间、统计时间全部为空，跳过这段数据
        if (data.appName.isNullOrEmpty() && data.statisticsTime == null && data.updateTime == null) {
            return null
        }
        return JsonBuilder()
            .appendIfNotNull("nm", data.appName)
            .appendIfNotNull("updttm", data.updateTime)
            .appendIfNotNull("acttm", data.statisticsTime)
            .build()
    }
}
