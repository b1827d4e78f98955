package com.ralnebex.inno.lovestar.client.common.url

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.lovestar.client.common.datamodel.RequestParameter
import com.ralnebex.inno.lovestar.client.common.util.RequestObserver

/**
 * getData is declared to throw Exception, so failures may surface at call time as well as through
 * the observer.
 */
interface UrlAccess {
    /**
     * Network request
     *
     * @param url      request address
     * @param observer callback, see [RequestObserver]
     * @param params   request parameters
     */
    @Throws(Exception::class)
    fun getData(url: String, observer: RequestObserver,
                params: Array<RequestParameter>): CancellableFuture
}
