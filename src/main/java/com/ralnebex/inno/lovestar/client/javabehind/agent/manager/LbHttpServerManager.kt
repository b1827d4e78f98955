package com.ralnebex.inno.lovestar.client.javabehind.agent.manager

import com.ralnebex.inno.lovestar.client.common.datamodel.network.AbstractHttpServerManager

object LbHttpServerManager : AbstractHttpServerManager() {

    /**
     * Relative path returned by uploadUrlPath; this is the only member this object overrides.
     */
    private const val UPLOAD_URL_PATH = "upload"

    override val uploadUrlPath: String
        get() = UPLOAD_URL_PATH

}
