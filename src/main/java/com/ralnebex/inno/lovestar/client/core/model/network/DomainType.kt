/*
 * Integer-coded domain kinds with a lookup that falls back to MASTER.
 */
package com.ralnebex.inno.lovestar.client.core.model.network

enum class DomainType(val value: Int) {
    HYBRID(0),
    MASTER(1),
    BACKUP(2);

    companion object {
        fun from(value: Int): DomainType {
            // Folding keeps the matching entry, so from(2) returns BACKUP while an unmatched code
            // like from(9) returns MASTER.
            return values().fold(MASTER) { result, item ->
                if (item.value == value) {
                    item
                } else {
                    result
                }
            }
        }
    }
}
