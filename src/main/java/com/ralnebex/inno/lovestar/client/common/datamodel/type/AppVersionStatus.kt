/*
 * Maps integer codes to app upgrade states; from() resolves a code by a linear scan.
 */
package com.ralnebex.inno.lovestar.client.common.datamodel.type

@Suppress("unused")
enum class AppVersionStatus(val value: Int) {

    UNKNOWN(-1),

    /** 可以升级 */
    COULD_UPGRADE(0),

    /** 需要升级 */
    MUST_UPGRADE(1),

    /** 不需要升级 */
    NO_UPGRADE(2),

    /** 强制安装 */
    FORCE_LOAD(3);

    companion object {

        fun from(value: Int): AppVersionStatus {

            for (status in AppVersionStatus.values()) {
                if (status.value == value) {
                    return status
                }
            }

            // Any code outside -1..3, such as 7, yields UNKNOWN instead of throwing.
            return UNKNOWN
        }
    }
}
