/*
 * Immutable advertiser record. Its import type is decoded from an Int, and additionalInfo is the
 * only field that may be null.
 */
package com.ralnebex.inno.lovestar.client.javabehind.model.promotion

class Advertiser(val id: Long, val name: String, val importType: ImportType, val additionalInfo: String?) {

    enum class ImportType(val value: Int) {
        UNKNOWN(0), API(1), SDK(2);

        companion object {
            /**
             * Scans values() for a constant with a matching code and falls back to UNKNOWN instead
             * of throwing. For example, from(7) returns UNKNOWN.
             */
            fun from(value: Int) = run {
                var type = UNKNOWN
                for (e in values()) {
                    if (value == e.value) {
                        type = e
                        break
                    }
                }
                type
            }
        }

    }
}
