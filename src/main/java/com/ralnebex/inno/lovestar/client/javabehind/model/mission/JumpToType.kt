/*
 * Gives the kind of target a mission jumps to. Each constant has an int code, and from maps a code
 * back to its constant.
 */
package com.ralnebex.inno.lovestar.client.javabehind.model.mission

/**
 * 跳转的目标类型.
 */
enum class JumpToType(val value: Int) {

    UNKNOWN(0),

    /**
     * 跳转 app 内的原生页面.
     */
    APP_NATIVE(1),

    /**
     * 跳转 h5 页面.
     */
    H5_WEB(2);

    companion object {

        /**
         * An unmatched code, e.g. 3, returns UNKNOWN instead of throwing.
         */
        fun from(value: Int): JumpToType {
            var result = UNKNOWN
            for (it in values()) {
                if (value == it.value) {
                    result = it
                    break
                }
            }
            return result
        }
    }
}
