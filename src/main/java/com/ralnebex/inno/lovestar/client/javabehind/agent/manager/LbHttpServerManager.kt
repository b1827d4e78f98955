/*
 * Singleton AbstractHttpServerManager whose one override, getUploadUrlPath, supplies the fixed
 * path segment "upload".
 */
package com.ralnebex.inno.lovestar.client.javabehind.agent.manager

import com.ralnebex.inno.lovestar.client.common.datamodel.network.AbstractHttpServerManager

object LbHttpServerManager : AbstractHttpServerManager() {

    private const val UPLOAD_URL_PATH = "upload"

    override fun getUploadUrlPath(): String = UPLOAD_URL_PATH

}
