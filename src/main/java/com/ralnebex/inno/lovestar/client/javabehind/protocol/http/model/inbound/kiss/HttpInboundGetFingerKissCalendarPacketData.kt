/*
 * Holds a finger-kiss calendar reply: whether a replenish voucher is available, and one Day per
 * calendar entry. Each Day decodes its state from a packed int through four single-bit masks.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.kiss

import com.google.common.collect.ImmutableList
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData

class HttpInboundGetFingerKissCalendarPacketData : HttpInboundPacketData() {
    var isReplenishVoucherAvailable: Boolean = false
    var dayList: ImmutableList<Day> = ImmutableList.of()

    /**
     * Every flag lives in rawValue, and each query tests one bit on its own, so several can be
     * true together. For example, 5 (binary 101) reports checked and become-member, but not
     * replenishable or unmatched.
     */
    class Day(private val rawValue: Int) {
        fun couldBeReplenished(): Boolean {
            return isBitSet(rawValue, MASK_COULD_BE_REPLENISHED)
        }

        fun isBecomeMember(): Boolean {
            return isBitSet(rawValue, MASK_BECOME_MEMBER)
        }

        fun isChecked(): Boolean {
            return isBitSet(rawValue, MASK_CHECKED)
        }

        fun isCheckedButUnmatched(): Boolean {
            return isBitSet(rawValue, MASK_CHECKED_BUT_UNMATCHED)
        }

        companion object {
            private const val MASK_COULD_BE_REPLENISHED = 1 shl 1
            private const val MASK_BECOME_MEMBER = 1 shl 2
            private const val MASK_CHECKED = 1 shl 0
            private const val MASK_CHECKED_BUT_UNMATCHED = 1 shl 3

            private fun isBitSet(data: Int, mask: Int): Boolean {
                // Infix and binds tighter than the comparison, so this reads (data and mask) > 0.
                // With these masks the result is either 0 or the mask itself.
                return data and mask > 0
            }
        }

    }
}
