/*
 * Holds root URLs for service, upload, download and statistics HTTP traffic.
 */
package com.ralnebex.inno.lovestar.client.core.model.network

class HttpServerConfig(
    val serviceUrlRoot: String,
    val resourceUploadUrlRoot: String,
    val resourceDownloadUrlRoot: String,
    val statisticUrlRoot: String
)
