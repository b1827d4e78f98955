/*
 * Gives each reminder option its own single-bit flag, so several options pack into one Int.
 * getTypeSet unpacks a raw Int into an EnumSet, and toRawValue packs a set back by OR-ing the
 * flags. For example, 0x6 unpacks to BEFORE_10_MINUTES and BEFORE_30_MINUTES.
 */
package com.ralnebex.inno.lovestar.client.common.datamodel.calendar

import java.util.EnumSet

@Suppress("unused")
enum class CalendarRemindType(val value: Int) {
    AT_THAT_TIME(0x1),
    BEFORE_10_MINUTES(0x2),
    BEFORE_30_MINUTES(0x4),
    BEFORE_1_HOUR_MINUTES(0x8),
    BEFORE_2_HOURS_MINUTES(0x10),
    BEFORE_1_DAY_MINUTES(0x20),
    BEFORE_2_DAYS_MINUTES(0x40),
    BEFORE_1_WEEK_MINUTES(0x80),
    BEFORE_2_WEEKS_MINUTES(0x100);
    
    companion object {
        /**
         * Matches one exact flag only, so a combined value such as 0x6, or an unknown one, falls
         * back to AT_THAT_TIME.
         */
        fun from(value: Int): CalendarRemindType {
            for (type in values()) {
                if (type.value == value) {
                    return type
                }
            }
            
            return AT_THAT_TIME
        }
        
        /**
         * Bits above 0x100 match no constant and are dropped.
         */
        fun getTypeSet(rawValue: Int): EnumSet<CalendarRemindType> {
            val typeSet: MutableSet<CalendarRemindType> = HashSet<CalendarRemindType>()
            val allTypes = EnumSet.allOf(CalendarRemindType::class.java)
            for (value in allTypes) {
                val bitValue = value.value
                if (isBitSet(rawValue, bitValue)) {
                    typeSet.add(value)
                }
            }
            
            // EnumSet.copyOf throws on an empty plain collection, so the empty case builds its set
            // with noneOf.
            return if (0 != typeSet.size) EnumSet.copyOf(typeSet) else EnumSet.noneOf(
                CalendarRemindType::class.java
            )
        }
        
        /**
         * An empty set gives 0, and getTypeSet(0) gives an empty set back.
         */
        fun toRawValue(typeSet: EnumSet<CalendarRemindType>): Int {
            var rawValue = 0
            for (type in typeSet) {
                rawValue = rawValue or type.value
            }
            
            return rawValue
        }
        
        private fun isBitSet(data: Int, mask: Int): Boolean {
            return (data and mask) > 0
        }
    }
}
