/*
 * Names the path, keys and result codes for exchanging an external account's code for an access
 * token and an open ID.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.me

object HttpGetAccessTokenProtocol {

    const val URL = "scl/gatk"

    object Outbound {

        const val ACCOUNT_TYPE = "tp"
        const val CODE = "cd"

        enum class AccountType(val value: Int) {

            /**
             * WECHAT's value 1 is sent under ACCOUNT_TYPE, and it is the only account type
             * defined.
             */
            WECHAT(1)

        }

    }

    object Inbound {

        const val TOKEN = "atk"
        const val OPEN_ID = "opnid"

    }

    internal object Result {

        const val SUCCEED = 0
        const val FAILURE = 1

    }

}
