package com.ralnebex.lovestar.upload

import com.ralnebex.inno.lovestar.client.api.http.model.outbound.upload.HttpGetNormalUploadRequestData
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.javabehind.facade.UploadFacade
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.upload.HttpInboundUploadPacketData
import io.reactivex.Observable
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink
import okio.source
import java.io.File

/**
 * The server side of UploadManager: the file body that reports how much of it was sent, and the
 * one-request upload ("v1/flupld/upld") answering with the file's address and id.
 */
object UploadRepository {

    private const val SEGMENT_SIZE = 8 * 1024L

    fun createProgressRequestBody(mediaType: MediaType, file: File, listener: UploadManager.ProgressListener): RequestBody =
        object : RequestBody() {
            override fun contentType(): MediaType = mediaType

            override fun contentLength(): Long = file.length()

            override fun writeTo(sink: BufferedSink) {
                val total = contentLength()
                file.source().use { source ->
                    var written = 0L
                    while (true) {
                        val read = source.read(sink.buffer, SEGMENT_SIZE)
                        if (read == -1L) {
                            break
                        }
                        written += read
                        sink.flush()
                        listener.onProgress(total, written)
                    }
                }
            }
        }

    /** Uploads the body under the file name; md5 is the file's hash, which the server checks. */
    fun requestNormalUpload(fileName: String, md5: String, requestBody: RequestBody): Observable<HttpInboundUploadPacketData> =
        Observable.create { emitter ->
            UploadFacade.sendUpLoadRequest(fileName, HttpGetNormalUploadRequestData(md5), requestBody, HttpCallback { inbound ->
                if (inbound is HttpInboundUploadPacketData) {
                    emitter.onNext(inbound)
                    emitter.onComplete()
                } else {
                    emitter.onError(IllegalStateException("Upload request returned no upload data"))
                }
            })
        }
}
