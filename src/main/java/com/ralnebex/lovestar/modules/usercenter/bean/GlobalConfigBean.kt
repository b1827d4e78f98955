/*
 * Process-wide holder for config values supplied by the server, where 0 means the value has not
 * been loaded yet.
 */
package com.ralnebex.lovestar.modules.usercenter.bean

object GlobalConfigBean {
    /**
     * 普通限制
     */
    var normalLimitUploadSize = 0
    /**
     * 最高限额度
     */
    var maxLimitUploadSize = 0
    /**
     * qq号
     */
    var customerNumber = 0
    /**
     * 限制多少条数据
     */
    var statisticsRecordLimit = 0
    /**
     * 区间时间
     */
    var statisticsRequestInterval:Long = 0


    /**
     * True while any of these three fields is still 0; the two statistics fields are not checked.
     */
    fun isEmpty(): Boolean {
        return normalLimitUploadSize == 0 || maxLimitUploadSize == 0 || customerNumber == 0
    }
}
