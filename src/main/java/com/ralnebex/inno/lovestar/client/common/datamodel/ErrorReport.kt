/*
 * Holds one error report and converts it to and from a JsonObject through JSONEntityDesc.
 * Construction fills deviceType from the client settings and userId from UtilityFactory.getMe(),
 * and fromJson later overwrites both along with every other field. toJson always writes "ts" and
 * "uid", even at their -1 defaults, and adds the nullable fields only when they are set. The
 * stackTrace setter turns a null or empty value into a fixed placeholder.
 */
package com.ralnebex.inno.lovestar.client.common.datamodel

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.getIntegerOrNotSet
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.lovestar.client.common.factory.UtilityFactory
import com.ralnebex.inno.lovestar.client.core.json.EntityAssembler
import com.ralnebex.inno.lovestar.client.core.json.JSONEntityDesc
import com.ralnebex.inno.lovestar.client.core.model.network.NetworkStatus
import com.ralnebex.inno.lovestar.client.core.model.system.DeviceType
import com.ralnebex.inno.lovestar.client.core.util.Strings

/**
 * 上报的错误信息数据结构体。
 */
class ErrorReport : JSONEntityDesc {

    /**
     * 时间戳。
     */
    var timestamp: Long = -1

    /**
     * 网络状态。
     */
    var networkType: NetworkStatus? = null

    /**
     * 客户端版本。
     */
    var version: String? = null

    /**
     * 操作系统名称。
     */
    var os: String? = null

    /**
     * 设备型号。
     */
    var deviceModel: String? = null

    /**
     * 设备类型。
     */
    var deviceType: DeviceType? = UtilityFactory.getClientSettings().deviceType
        /**
         * Only code inside this class can change it, and fromJson is the only place that does.
         */
        private set

    /**
     * 堆栈信息。
     */
    var stackTrace: String? = null
        set(value) {
            // The initial null bypasses this setter, so toJson omits "st" until something assigns
            // stackTrace. After any assignment it is never null or empty.
            field = when (Strings.isNullOrEmpty(value)) {
                true -> EMPTY_STACK_TRACE
                else -> value
            }
        }

    /**
     * 自定义补充信息。
     */
    var customInfo: String? = null

    /**
     * 用户ID。
     */
    var userId: Long = -1
        private set

    /**
     * Runs after the property initializers, so every construction replaces userId's -1 default
     * with the current user's id.
     */
    init {
        userId = UtilityFactory.getMe().userId
    }

    override fun fromJson(jsonObject: JsonObject) {
        val deviceType = jsonObject.getIntegerOrNotSet("dv")
        timestamp = jsonObject.getLongOrNotSet("ts")
        val networkType = jsonObject.getIntegerOrNotSet("nwt")
        this.networkType = NetworkStatus.from(networkType)
        version = JsonParser.getString(jsonObject, "ver")
        os = JsonParser.getString(jsonObject, "os")
        deviceModel = JsonParser.getString(jsonObject, "di")
        this.deviceType = DeviceType.from(deviceType)
        userId = jsonObject.getLongOrNotSet("uid")
        // Goes through the stackTrace setter, so a null or empty "st" is stored as the
        // placeholder.
        stackTrace = JsonParser.getString(jsonObject, "st")
        customInfo = JsonParser.getString(jsonObject, "cti")
    }

    /**
     * Keys here must match those read by fromJson. Enum-like fields are written as their value,
     * which the from() calls in fromJson turn back into the enum.
     */
    override fun toJson(): JsonObject {
        val jsonObject = EntityAssembler.createJSONObject()
        EntityAssembler.putLong("ts", timestamp, jsonObject)
        networkType?.apply { jsonObject.put("nwt", value) }
        version?.apply { EntityAssembler.putString("ver", this, jsonObject) }
        os?.apply { EntityAssembler.putString("os", this, jsonObject) }
        deviceModel?.apply { EntityAssembler.putString("di", this, jsonObject) }
        deviceType?.apply { jsonObject.put("dv", value) }
        EntityAssembler.putLong("uid", userId, jsonObject)
        stackTrace?.apply { EntityAssembler.putString("st", this, jsonObject) }
        customInfo?.apply { EntityAssembler.putString("cti", this, jsonObject) }
        return jsonObject
    }

    companion object {
        private const val EMPTY_STACK_TRACE = "empty stack trace"
    }
}
