/*
 * Builds every resource URL for one chat room background when it is constructed. Each URL joins
 * urlExPfx, an underscore, a width_height size tag and extension, then passes the result through
 * CoreUtil.addResourcePrefix. The three android URLs take their tags from FxSize, and the rest
 * take them from the companion constants.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.chat.setting

import com.ralnebex.inno.lovestar.client.common.util.CoreUtil
import java.io.Serializable

class ChatRoomBackground(
    val id: Int,
    val urlExPfx: String,
    val extension: String
) : Serializable {

    val androidLargeUrl: String
    val androidMediumUrl: String
    val androidSmallUrl: String
    val snapshotUrl: String

    val extraLargeUrl: String
    val extraSmallUrl: String
    val largeUrl: String
    val mediumUrl: String
    val smallUrl: String

    enum class FxSize {
        SMALL,
        MEDIUM,
        LARGE;

        /**
         * Gives the size tag used in URLs. Any value other than SMALL or MEDIUM falls to the large
         * tag.
         */
        override fun toString(): String {
            return when (this) {
                SMALL -> "540_820"
                MEDIUM -> "720_1026"
                else -> "1080_1554"
            }
        }
    }

    init {
        // String concatenation calls FxSize.toString, so urlExPfx "bg/1" with extension ".jpg"
        // becomes "bg/1_1080_1554.jpg". Nothing is inserted before extension, so any dot must be
        // part of it.
        androidLargeUrl = CoreUtil.addResourcePrefix(urlExPfx + "_" + FxSize.LARGE + extension)
        androidMediumUrl = CoreUtil.addResourcePrefix(urlExPfx + "_" + FxSize.MEDIUM + extension)
        androidSmallUrl = CoreUtil.addResourcePrefix(urlExPfx + "_" + FxSize.SMALL + extension)

        extraLargeUrl = CoreUtil.addResourcePrefix(urlExPfx + "_" + SIZE_XL + extension)
        extraSmallUrl = CoreUtil.addResourcePrefix(urlExPfx + "_" + SIZE_XS + extension)

        largeUrl = CoreUtil.addResourcePrefix(urlExPfx + "_" + SIZE_L + extension)
        mediumUrl = CoreUtil.addResourcePrefix(urlExPfx + "_" + SIZE_M + extension)
        smallUrl = CoreUtil.addResourcePrefix(urlExPfx + "_" + SIZE_S + extension)

        snapshotUrl = CoreUtil.addResourcePrefix(urlExPfx + "_" + SIZE_SNAPSHOT + extension)
    }

    companion object {

        private const val SIZE_L = "1080_1920"
        private const val SIZE_M = "750_1334"
        private const val SIZE_S = "720_1280"
        private const val SIZE_SNAPSHOT = "200_300"
        private const val SIZE_XL = "1242_2208"
        private const val SIZE_XS = "640_1136"
    }
}
