/*
 * Holds the relative path and the response field keys for the global configuration request, so
 * parsers read each config section by these names.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.config

internal object HttpNormalConfigProtocol {

    const val URL = "v1/cnfg/glbl"

    object Inbound {
        const val QQ = "qq"
        const val INTERVAL = "intrvl"
        const val LIMIT = "lmt"
        const val CUSTOMER_CONFIG = "cscnfg"
        const val STATISTICS_CONFIG = "brrypntcnfg"
        const val UPDATE_CONFIG = "upldcnfg"
        /**
         * The two size limits come under separate keys, so a parser has to read each one on its
         * own.
         */
        const val LIMIT_UPLOAD_SIZE = "mxsz"
        const val NORMAL_MAX_UPLOAD_SIZE = "smplmxsz"
    }
}
