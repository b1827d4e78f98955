package com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.system

/**
 * 断开连接
 * pub: {
 *      m:Int, // 断开类型
 *      dt:Int, // 持续时间
 *      et:Int, //断开时间
 *      rs:String,//断开原因枚举
 *      devn:String //设备名字
 * }
 */
object SocketDisconnectProtocol {

    /**
     * Push only, with no NAME constant. REASON is an enumerated string code.
     */
    object Inbound {
        const val TYPE = "m"
        const val DURATION = "dt"
        const val END_TIME = "et"
        const val REASON = "rs"
        const val DEVICE_NAME = "devn"
    }

}
