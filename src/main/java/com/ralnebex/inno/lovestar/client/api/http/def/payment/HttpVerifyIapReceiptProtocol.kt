/*
 * Holds the path, request keys and result codes for verifying an Iap receipt. ORDER_NUMBER shares
 * its key string with the Iap order reply's ORDER_ID.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.payment

object HttpVerifyIapReceiptProtocol {
    const val URL = "py/ipvrfyrcpt"

    object Outbound {
        const val ORDER_NUMBER = "ottrdn"
        const val RECEIPT = "rcptdt"
    }

    object Result {
        const val SUCCEEDED = 0
        const val FAILED = 1
        const val ILLEGAL_ARGUMENTS = 5
        const val ORDER_NOT_EXIST = 60006
        const val RECEIPT_NOT_MATCH = 60007
        const val DUPLICATED_REQUEST = 60010
    }
}
