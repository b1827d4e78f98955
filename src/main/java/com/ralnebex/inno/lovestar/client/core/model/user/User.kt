/*
 * Describes a user: an editable nickname and signature, a read-only Type, and flags for type
 * knowledge and full-data caching, on top of Nullable and UserIdContainer.
 */
package com.ralnebex.inno.lovestar.client.core.model.user

import com.ralnebex.inno.client.common.base.model.Nullable
import com.ralnebex.inno.client.common.base.model.UserIdContainer

interface User : Nullable, UserIdContainer {

    enum class Type(val value: Int) {
        UNKNOWN(-1),
        GENERAL(0),
        OFFICIAL(1),
        BOT(2);

        companion object {

            @JvmStatic
            fun from(value: Int): Type {
                var result = UNKNOWN
                values().forEach {
                    if (it.value == value) {
                        result = it
                        return result
                    }
                }
                return result
            }
        }
    }

    var nickname: String

    var signature: String

    val type: Type

    val isTypeKnown: Boolean

    val fullDataCached: Boolean
}
