/*
 * Holds the path, keys and enums for fetching the product list. The request sends an Int taken
 * from PlatformType.value, and Product groups the per-item keys. Icon.from and PaymentType.from
 * turn Ints back into enum entries and fall back to UNKNOWN.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.payment

object HttpGetProductListProtocol {
    const val URL = "py/gdslst"

    object Outbound {
        const val PLATFORM_TYPE = "ostp"

        /**
         * The Int sent is value, not the ordinal: IOS sends 1 and ANDROID sends 2.
         */
        enum class PlatformType(val value: Int) {
            IOS(1), ANDROID(2)
        }
    }

    object Inbound {
        const val PAYMENTS = "pymntmthds"
        const val PRODUCT_LIST = "gdslst"
        const val HAS_FREE_QUALIFICATION = "fqlfctn"

        object Product {
            const val ID = "id"
            const val NAME = "nm"
            const val DAYS = "dys"
            const val PRICE_AFTER_DISCOUNT_COIN = "dscntprcinc"
            const val PRICE_COIN = "prcinc"
            const val DESCRIPTION = "des"
            const val TYPE = "tp"
            const val PAYMENT_TYPE = "ftp"
            const val TAG = "tg"
            const val ICON = "mrkicntp"
            const val PURCHASABLE = "cnby"
            enum class Icon(val value: Int) {
                UNKNOWN(0), CROWN(1);

                companion object {
                    /**
                     * Searches the entries for a matching value. Any Int without a match, such as
                     * 7 or -1, yields UNKNOWN instead of throwing, and from(1) yields CROWN.
                     */
                    fun from(value: Int): Icon = values().find { it.value == value } ?: UNKNOWN
                }
            }

            enum class PaymentType(val value: Int) {
                UNKNOWN(0), GENERAL(1), AUTO_RENEWAL(2);

                companion object {
                    /**
                     * Applies the same fallback: from(2) gives AUTO_RENEWAL, while from(3) and
                     * from(0) both give UNKNOWN.
                     */
                    fun from(value: Int): PaymentType = values().find { it.value == value } ?: UNKNOWN
                }
            }
        }
    }

    object Result {
        const val SUCCEEDED = 0
        const val FAILED = 1
    }

}
