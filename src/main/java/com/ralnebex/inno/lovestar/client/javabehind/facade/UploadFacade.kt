/*
 * Gives Java one upload entry point that builds a request packet and sends it at once, keeping
 * nothing between calls.
 */
package com.ralnebex.inno.lovestar.client.javabehind.facade

import com.ralnebex.inno.lovestar.client.api.http.model.outbound.upload.HttpGetNormalUploadRequestData
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.upload.NormalUploadPacket
import okhttp3.RequestBody

/**
 * Java 到 Kotlin behind 层的 Facade 模式封装层。
 *
 * 用于避免 Java 感知调用 Kotlin 的接口。
 */
object UploadFacade {

    /**
     * Builds a new NormalUploadPacket on each call, with the arguments reordered into callback,
     * data, body, file name.
     */
    fun sendUpLoadRequest(fileName: String, data: HttpGetNormalUploadRequestData, requestBody: RequestBody, callback: HttpCallback?) =
        NormalUploadPacket(callback, data, requestBody, fileName).send()
}
