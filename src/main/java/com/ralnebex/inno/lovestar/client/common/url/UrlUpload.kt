package com.ralnebex.inno.lovestar.client.common.url

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.lovestar.client.common.datamodel.RequestParameter
import com.ralnebex.inno.lovestar.client.common.util.RequestObserver

import okhttp3.RequestBody

/**
 * Like UrlAccess, but the body is an okhttp3 RequestBody sent along with fileName; failures may
 * also be thrown as Exception.
 */
interface UrlUpload {
    /**
     * File upload network request
     * @param url  request address
     * @param observer callback see [RequestObserver]
     * @param requestBody the request body
     * @param params request parameters
     */
    @Throws(Exception::class)
    fun getData(url: String, observer: RequestObserver, requestBody: RequestBody,
                fileName: String, params: Array<RequestParameter>): CancellableFuture
}
