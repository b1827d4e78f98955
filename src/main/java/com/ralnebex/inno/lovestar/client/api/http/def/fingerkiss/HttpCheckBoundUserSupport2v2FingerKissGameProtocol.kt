/*
 * Names the path, the result codes and the response keys for checking whether the bound user
 * supports the two-versus-two finger kiss game.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.fingerkiss

internal object HttpCheckBoundUserSupport2v2FingerKissGameProtocol {

    const val URL = "gms/chckcplsppt2v2fngrkssgm"

    object Result {
        /**
         * Result code 0 marks success and 1 marks failure.
         */
        const val SUCCEEDED = 0
        const val FAILED = 1
    }

    object Inbound {
        const val GAME_ID = "gid"
        const val SUPPORTED = "iss" // 0: 不支持 1: 支持
    }
}
