/*
 * Holds only the path for the error log report; no keys or result codes are defined here.
 */
package com.ralnebex.inno.lovestar.client.baseapi.http.def

object HttpUploadErrorLogProtocol {

    /**
     * URI
     */
    const val URL = "rpt/er"

}
