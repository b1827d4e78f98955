/*
 * Endpoint that lists socket servers; each entry gives a host and a port, and only a success code
 * is defined.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.system

object HttpGetServerInfoListProtocol {

    const val URL = "v1/srv/gsi"

    object Inbound {

        const val SOCKET_SERVER_INFO_LIST = "skt"

        const val HOST = "h"

        const val PORT = "p"

    }

    object Result {

        const val SUCCEED = 0

    }

}
