/*
 * Names the path, the result codes and the key for fetching the tax rate.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.fund

internal object HttpGetTaxRateProtocol {

    const val URL = "csh/gctrc"

    object Result {
        const val SUCCEED = 0
        const val FAILURE = 1
    }

    object Inbound {
        const val TAX_RATE = "ctrc"
    }
}
