/*
 * Holds a product list response: the products, whether a free qualification is available, and
 * which payment types can be used. Payment-type and product-type codes are decoded from integers
 * by linear scans that return UNKNOWN when nothing matches. Product turns empty desc and tag
 * strings into null through Guava's Strings.emptyToNull, so callers need only a null check.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.payment

import com.google.common.base.Strings
import com.ralnebex.inno.lovestar.client.api.http.def.payment.HttpGetProductListProtocol
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData

class LbHttpInboundGetProductListPacketData : HttpInboundPacketData() {
    var productList: List<Product> = emptyList()
    var isHasFreeQualification = false
    var availablePaymentTypes: List<AvailablePaymentType> = emptyList()

    enum class AvailablePaymentType constructor(val value: Int) {
        /**
         * 0 无效
         */
        UNKNOWN(0),

        /**
         * 1 支付宝
         */
        ALIPAY(1),

        /**
         * 2 微信
         */
        WE_CHAT(2);

        companion object {
            /**
             * Keeps UNKNOWN unless a code matches: from(2) stops at WE_CHAT and returns it, while
             * from(3) returns UNKNOWN.
             */
            fun from(value: Int): AvailablePaymentType {
                var type = UNKNOWN
                for (productType in values()) {
                    if (value == productType.value) {
                        type = productType
                        break
                    }
                }
                return type
            }
        }
    }

    class Product(val id: Int, val name: String, private val desc: String?, val price: Int, val priceAfterDiscount: Int,
                  val type: Type, private val tag: String?, val paymentType: HttpGetProductListProtocol.Inbound.Product.PaymentType,
                  val isPurchasable: Boolean, val icon: HttpGetProductListProtocol.Inbound.Product.Icon?, val days: Int) {

        /**
         * Both null and an empty desc come back as null, so an empty description reads the same as
         * a missing one.
         */
        fun getDesc(): String? {
            return Strings.emptyToNull(desc)
        }

        fun getTag(): String? {
            return Strings.emptyToNull(tag)
        }

        enum class Type constructor(val value: Int) {
            UNKNOWN(0),
            MEMBER(1);

            companion object {
                /**
                 * Only code 1 maps to MEMBER; 0 and every other code give UNKNOWN.
                 */
                fun from(value: Int): Type {
                    for (productType in Type.values()) {
                        if (productType.value == value) {
                            return productType
                        }
                    }
                    return UNKNOWN
                }
            }
        }

    }


}
