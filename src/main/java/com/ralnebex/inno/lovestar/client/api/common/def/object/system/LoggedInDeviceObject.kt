package com.ralnebex.inno.lovestar.client.api.common.def.`object`.system

/**
 * 描述：账号登录设备信息对象
 */
object LoggedInDeviceObject {
    
    /** 设备类型 */
    const val DEVICE_TYPE = "dv"
    
    /** 设备UUID */
    const val DEVICE_UUID = "uuid"
    
    /** 操作系统 */
    const val OS = "os"
    
    /** 版本 */
    const val VERSION = "ver"

    /** ip */
    const val IP = "ip"

    /** 位置 */
    const val LOCATION = "sa"

    /** 设备信息 */
    const val DEVICE_INFORMATION = "di"

    /** 是否为当前设备 */
    const val IS_CURRENT_DEVICE = "c"

    /** 最后一次活跃时间 */
    const val LAST_ACTIVE_TIME = "lat"
}
