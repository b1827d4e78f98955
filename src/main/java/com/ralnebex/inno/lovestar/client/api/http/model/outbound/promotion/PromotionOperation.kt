/*
 * Mutable record of one show or click event on a promotion, identified by its id, PromotionType
 * and a timeQuantum string. The nested OperationType maps each event kind to an int code.
 */
package com.ralnebex.inno.lovestar.client.api.http.model.outbound.promotion

class PromotionOperation(
    var promotionId: Long,
    var promotionType: PromotionType,
    var timeQuantum: String,
    var operationType: OperationType,
) {
    enum class OperationType(val value: Int) {
        /**曝光 */
        SHOW(0x1),

        /**点击 */
        CLICK(0x2),
        ;

        companion object {
            /**
             * This is a linear scan over values(), and any code without a match falls back to
             * SHOW, so from(3) returns SHOW.
             */
            fun from(value: Int): OperationType {
                var type = SHOW
                for (operationType in values()) {
                    if (value == operationType.value) {
                        type = operationType
                        break
                    }
                }
                return type
            }
        }
    }
}
