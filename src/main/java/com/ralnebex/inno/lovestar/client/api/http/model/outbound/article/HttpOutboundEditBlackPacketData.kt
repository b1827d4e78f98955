/*
 * Request to put uid on the blacklist or take it off, with the operation given as an enum that
 * carries an integer value.
 */
package com.ralnebex.inno.lovestar.client.api.http.model.outbound.article

class HttpOutboundEditBlackPacketData(
        /**
         * uid
         */
        val uid: Long,

        /**
         * 黑名单操作类型
         */
        val tp: BlackListOperationType
) {
    /**
     * 黑名单操作类型
     */
    enum class BlackListOperationType constructor(val value: Int) {
        /**
         * 加入黑名单
         */
        BLACK_LIST(0),

        /**
         * 取消黑名单
         */
        CANCEL_BLACK_LIST(1);
        companion object{
            fun from(value: Int): BlackListOperationType{
                for(type in BlackListOperationType.values()){
                    if(type.value == value){
                        return type
                    }
                }
                // Unknown values fall back to BLACK_LIST; for example, from(1) gives
                // CANCEL_BLACK_LIST and from(5) gives BLACK_LIST.
                return BLACK_LIST
            }
        }
    }
}
