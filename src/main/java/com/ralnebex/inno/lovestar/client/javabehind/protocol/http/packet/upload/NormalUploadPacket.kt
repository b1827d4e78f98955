/*
 * Uploads a file body to the "v1/flupld/upld" endpoint as a secured HTTP packet. send turns the
 * hash string and device type into a JSON object. doSendRequest stores that object as
 * currentDataObject, checks login and then the token, and enqueues a
 * SecuredHttpPacketRequestWrapper around this packet on the dispatcher. realSendRequest repeats
 * the same checks against the stored object, adds device, user and token body parameters, and
 * passes the body, file name and parameters to the urlUpload creator. The observer it builds feeds
 * the response or failure back into the packet, so send must have set currentDataObject before
 * realSendRequest can do anything.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.upload

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.client.common.base.utils.EmptyCancellableFuture
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.upload.HttpGetNormalUploadRequestData
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.datamodel.BodyRequestParameter
import com.ralnebex.inno.lovestar.client.common.datamodel.RequestParameter
import com.ralnebex.inno.lovestar.client.common.defer.Creators
import com.ralnebex.inno.lovestar.client.common.defer.DeviceUuidGeneratorProxy
import com.ralnebex.inno.lovestar.client.common.factory.AgentFactory
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.SecuredHttpPacketRequestWrapper
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.SecuredHttpPacketSendProxyDispatcher
import com.ralnebex.inno.lovestar.client.common.util.RequestObserver
import com.ralnebex.inno.lovestar.client.common.util.UrlUtil
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe
import com.ralnebex.inno.lovestar.client.core.log.Logger
import com.ralnebex.inno.lovestar.client.javabehind.model.LbClientSettings
import com.ralnebex.inno.lovestar.client.javabehind.model.Me
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.upload.HttpInboundUploadPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.upload.HttpInboundGetUploadPacketDataParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.serializer.upload.HttpOutboundNormalUploadPacketSerializer

import okhttp3.RequestBody

/**
 * requestBody and fileName are not part of the JSON object; they are handed to the upload call in
 * sendRequest as separate arguments.
 */
@HttpRequest(url = "v1/flupld/upld")
@NotThreadSafe
class NormalUploadPacket(
    callback: HttpCallback?,
    private val outboundData: HttpGetNormalUploadRequestData,
    private val requestBody: RequestBody,
    private val fileName: String
) : AbstractSecuredHttpProtocolPacket(callback) {

    override fun createInboundData() {
        // parse casts inboundData to HttpInboundUploadPacketData, so the type created here and the
        // cast there must stay the same.
        inboundData = HttpInboundUploadPacketData()
    }

    @Throws(JsonException::class)
    override fun parse(rawData: String) {
        HttpInboundGetUploadPacketDataParser.parse(rawData, inboundData as HttpInboundUploadPacketData)
    }

    /**
     * Nothing is serialized again here: the new wrapper carries this packet with the
     * currentDataObject and request body it already holds.
     */
    override fun retryCurrentPacket() {
        val request = SecuredHttpPacketRequestWrapper(this)
        SecuredHttpPacketSendProxyDispatcher.retryRequest(request)
    }

    /**
     * Only hshString and deviceType go into the JSON; the file itself travels in requestBody.
     */
    fun send(): CancellableFuture = doSendRequest(
        HttpOutboundNormalUploadPacketSerializer.serialize(outboundData.hshString, outboundData.deviceType)
    )

    override fun realSendRequest(): CancellableFuture {
        // Stays EmptyCancellableFuture when no data object is set or either check fails, so
        // callers still get a future object.
        var cancellableRunner: CancellableFuture = EmptyCancellableFuture
        // Null until send has run; in that case nothing is logged, no error callback fires and the
        // empty future is returned.
        if (null != currentDataObject) {
            Logger.log("[HTTP REQUEST] " + url + " " + currentDataObject.toString())
            // The order matches doSendRequest: login is checked before the token, so a logged-out
            // user gets -2 even if the token would also fail.
            if (!AgentFactory.getMeAgent().isLoggedIn) {
                executeCallbackWithError(-2)
            } else if (!validateToken()) {
                executeCallbackWithError(-3)
            } else {
                // The base params are built from the JSON text and then gain three body
                // parameters: devuuid from the device UUID proxy, uid as the user id converted to
                // a string, and atk from the client settings token.
                val params = getBaseParams(currentDataObject.toString()).apply {
                    add(BodyRequestParameter("devuuid", DeviceUuidGeneratorProxy.get().deviceUuid))
                    add(BodyRequestParameter("uid", Me.get().userId.toString()))
                    add(BodyRequestParameter("atk", LbClientSettings.get().token))
                }
                cancellableRunner = sendRequest(
                    requestBody, fileName, params.toTypedArray()
                )
            }
        }
        return cancellableRunner
    }

    private fun doSendRequest(jsonObject: JsonObject): CancellableFuture {
        var cancellableFuture: CancellableFuture = EmptyCancellableFuture
        // Stored before the checks, so the JSON stays on the packet even when the request is
        // rejected with -2 or -3.
        currentDataObject = jsonObject
        Logger.log("[HTTP REQUEST] $url $jsonObject")
        if (!AgentFactory.getMeAgent().isLoggedIn) {
            executeCallbackWithError(-2)
        } else if (!validateToken()) {
            executeCallbackWithError(-3)
        } else {
            val request = SecuredHttpPacketRequestWrapper(this)
            // The caller's handle is the same wrapper object that is enqueued on the dispatcher.
            cancellableFuture = request
            SecuredHttpPacketSendProxyDispatcher.enqueue(request)
        }
        return cancellableFuture
    }

    private fun sendRequest(
        requestBody: RequestBody,
        fileName: String,
        params: Array<RequestParameter>
    ): CancellableFuture {
        try {
            val observer = object : RequestObserver {
                // Keeps onFinished from parsing a response that onData already handled
                @Volatile
                private var hasParsed = false
                // The flag is set only after onResponseReceived returns.
                override fun onData(responseBody: String) {
                    onResponseReceived(responseBody)
                    hasParsed = true
                }

                override fun onFinished(responseBody: String) {
                    if (!hasParsed) {
                        onResponseReceived(responseBody)
                    }
                }

                // Transport failures pass on their own code; -11 is used only for exceptions
                // thrown while the call is being set up.
                override fun onFailed(code: Int, message: String) {
                    onErrorThenFire(code)
                }

            }
            // Saved on the packet even if resolving the URL or starting the upload throws below.
            currentRequestParameters = params
            var targetUrl = url
            // A relative path gets the current service root in front, giving the service root
            // followed by "v1/flupld/upld", and network stats are saved for that root; a full
            // address is used unchanged and saves no stats.
            if (!UrlUtil.isFullNetworkAddress(targetUrl)) {
                targetUrl = serverManager.serviceRoot + url
                saveNetworkStatData(serverManager.serviceRoot)
            }
            cancellableFuture = Creators.get().urlUpload.getData(
                targetUrl, observer, requestBody, fileName, params
            )
        } catch (e: Exception) {
            // Any exception while building the observer, resolving the URL or starting the upload
            // is reported as -11; cancellableFuture then keeps whatever it held before.
            onErrorThenFire(-11)
        }
        // Returns the packet's cancellableFuture property, which is not a local declared in this
        // method.
        return cancellableFuture
    }
}
