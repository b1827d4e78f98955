/*
 * HTTP packets that need a logged-in user and a valid local token. `sendRequest(JsonObject)`
 * stores the data and checks login and token. On failure, the callback receives `NOT_LOGGED_IN` or
 * `CACHED_TOKEN_NOT_VALID` at once; otherwise the packet is wrapped and enqueued on the
 * dispatcher. `realSendRequest` builds parameters from the stored data, adding uid and the `atk`
 * token, and sends them through the base class. The wrapper is also stamped on responses, and
 * token errors are retried through the dispatcher.
 */
package com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base;

import com.ralnebex.inno.client.common.base.utils.CancellableFuture;
import com.ralnebex.inno.client.common.base.utils.EmptyCancellableFuture;
import com.ralnebex.inno.client.common.json.JsonFactory;
import com.ralnebex.inno.client.common.json.JsonObject;
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback;
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCommonResultCode;
import com.ralnebex.inno.lovestar.client.common.datamodel.BodyRequestParameter;
import com.ralnebex.inno.lovestar.client.common.datamodel.RequestParameter;
import com.ralnebex.inno.lovestar.client.common.defer.DeviceUuidGeneratorProxy;
import com.ralnebex.inno.lovestar.client.common.factory.AgentFactory;
import com.ralnebex.inno.lovestar.client.common.factory.UtilityFactory;
import com.ralnebex.inno.lovestar.client.common.protocol.http.EmptyHttpCallback;
import com.ralnebex.inno.lovestar.client.core.log.Logger;

import java.util.List;

/**
 * 使用加密数据通讯的 HTTP 协议数据包
 *
 */
public abstract class AbstractSecuredHttpProtocolPacket extends AbstractHttpProtocolPacket {

    public static final String KEY_TOKEN = "atk";

    //存储当前发送请求的data参数
    protected JsonObject currentDataObject = null;

    // The future sendRequest handed to the caller: responses carry it, so the caller finds its
    // request by it (SendBoxManager, ShanLiaoActivity's task map).
    private CancellableFuture requestFuture;

    protected AbstractSecuredHttpProtocolPacket(HttpCallback httpCallback) {
        super(httpCallback);
    }

    protected AbstractSecuredHttpProtocolPacket() {
        this(EmptyHttpCallback.INSTANCE);
    }

    protected long getMyUserId() {
        return UtilityFactory.getMe().getUserId();
    }

    protected CancellableFuture realSendRequest() {
        // Null when `sendRequest(JsonObject)` was never called. Nothing is sent and no callback
        // runs.
        if(currentDataObject == null){
            return EmptyCancellableFuture.INSTANCE;
        }
        Logger.log("[http request] " + getUrl() + " " + currentDataObject.toString());
        CancellableFuture future = EmptyCancellableFuture.INSTANCE;
        //用户还没登录
        if (!AgentFactory.getMeAgent().isLoggedIn()) {
            Logger.error("[http error] Trying to send an encrypted http request while user not logged in!");
            executeCallbackWithError(HttpCommonResultCode.NOT_LOGGED_IN);
        } else if (!validateToken()) {
            Logger.error("[http error] Trying to send an encrypted http request while token not valid!");
            //本地token过期了(此时应该是已登录)
            executeCallbackWithError(HttpCommonResultCode.CACHED_TOKEN_NOT_VALID);
        } else {
            //用户已经登录 才组装通用的参数
            final List<RequestParameter> pps = getBaseParams(currentDataObject.toString());
            //添加device UUid
            pps.add(new BodyRequestParameter(UUID_KEY, DeviceUuidGeneratorProxy.get().getDeviceUuid()));
            pps.add(new BodyRequestParameter(USER_ID_KEY, String.valueOf(getMyUserId())));
            //添加jwt令牌
            pps.add(new BodyRequestParameter(KEY_TOKEN, UtilityFactory.getClientSettings().getToken()));
            //添加设备类型和渠道id
            addCommonParams(pps);
            // The base `sendRequest` records these parameters, so host-error retries resend the
            // same token.
            future = sendRequest(pps.toArray(new RequestParameter[0]));
        }
        return future;
    }

    @Override
    protected void retryCurrentPacket() {
        // A fresh wrapper is handed to the dispatcher's retry path rather than the normal queue.
        SecuredHttpPacketSendProxyDispatcher.INSTANCE.retryRequest(new SecuredHttpPacketRequestWrapper(this));
    }

    protected final CancellableFuture sendRequest() {
        return sendRequest(JsonFactory.createJsonObject());
    }

    @Override
    protected final CancellableFuture sendRequest(JsonObject dataJson) {
        // Stored even when the checks below fail, so a later `realSendRequest` still uses this
        // data.
        this.currentDataObject = dataJson;
        CancellableFuture future = EmptyCancellableFuture.INSTANCE;
        //用户还没登录
        if (!AgentFactory.getMeAgent().isLoggedIn()) {
            Logger.error("[http error] Trying to send an encrypted http request while user not logged in!");
            executeCallbackWithError(HttpCommonResultCode.NOT_LOGGED_IN);
        } else if (!validateToken()) {
            Logger.error("[http error] Trying to send an encrypted http request while token not valid!");
            //本地token过期了(此时应该是已登录)
            executeCallbackWithError(HttpCommonResultCode.CACHED_TOKEN_NOT_VALID);
        } else {
            SecuredHttpPacketRequestWrapper wrapper = new SecuredHttpPacketRequestWrapper(this);
            // The wrapper is both the returned future and the one later placed on inbound data,
            // which lets callers match responses to requests.
            future = requestFuture = wrapper;
            SecuredHttpPacketSendProxyDispatcher.INSTANCE.enqueue(wrapper);
        }
        return future;
    }

    protected final CancellableFuture sendRequestWithoutTokenForRefreshToken(JsonObject dataJson) {
        // Carries no token and runs no login or token check. It sends directly rather than through
        // the dispatcher.
        final List<RequestParameter> pps = getBaseParams(dataJson.toString());
        //添加device UUid
        pps.add(new BodyRequestParameter(UUID_KEY, DeviceUuidGeneratorProxy.get().getDeviceUuid()));
        pps.add(new BodyRequestParameter(USER_ID_KEY, String.valueOf(getMyUserId())));
        addCommonParams(pps);
        return sendRequest(pps.toArray(new RequestParameter[0]));
    }

    @Override
    protected void putAdditionalInfoInResponseData() {
        // Replaces the accessor-level future set by the base class. It stays unchanged while the
        // packet was never enqueued.
        if (requestFuture != null) {
            inboundData.setCancellableFuture(requestFuture);
        }
    }

    protected void executeCallbackWithError(int errorCode) {
        // Calls the callback synchronously on the calling thread, without `triggerEvent` and
        // without setting a future on the result.
        createInboundData();
        inboundData.setResult(errorCode);
        getCallback().execute(inboundData);
    }
}
