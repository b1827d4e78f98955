/*
 * Pages through the bill list. Each request sends a CURSOR, the response returns the next CURSOR,
 * and END tells the caller when to stop.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.fund

internal object HttpGetBillProtocol {

    const val URL = "csh/bllv2"

    object Result {
        const val SUCCEED = 0
        const val FAILURE = 1
    }

    object Outbound {
        const val ACCOUNT_TYPE = "accnttp"
        /**
         * The outbound and inbound cursors share the key "csr".
         */
        const val CURSOR = "csr"
        const val BILL_TYPE = "tp"
    }

    object Inbound {
        const val BILL_LIST = "bl"
        const val CURSOR = "csr"
        const val END = "ise"
    }
}
