/*
 * Endpoint for fetching a diversion prompt: the device type is sent, and the response carries a
 * target URL, dialog text, button labels, a tip and a diversion type.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.system

object HttpDiversionProtocol {

    const val URL = "e/gdtp"

    const val DEVICE_TYPE = "dvc"

    object Inbound {

        const val URL = "url"

        const val CANCEL_TEXT = "cncltxt"

        const val CONTENT = "txt"

        const val OK_TEXT = "oktxt"

        const val TIP = "tp"

        const val DIVERSION_TYPE = "p"

    }

    object Result {

        const val SUCCEED = 0

    }

}
