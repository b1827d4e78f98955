/*
 * Base class for HTTP request packets. A send builds body parameters (the data JSON, version,
 * device uuid, device type and channel) and resolves the URL from the `HttpRequest` annotation on
 * the concrete class. It then hands both, with an observer, to the URL accessor. A response is
 * parsed into a fresh `HttpInboundPacketData`, passed to the subclass hooks, and delivered to the
 * callback on the UI thread. On failure, unknown-host errors go to DNS matching, and host errors
 * resend to the primary root and then the spare root, counted per root in `httpRootTimesMap`.
 * Other errors are delivered as the result. `currentRequestParameters` and `cancellableFuture` are
 * set by each send and reused by `resend` and the retries.
 */
package com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base;

import com.ralnebex.inno.client.common.base.utils.CancellableFuture;
import com.ralnebex.inno.client.common.base.utils.EmptyCancellableFuture;
import com.ralnebex.inno.client.common.json.JsonException;
import com.ralnebex.inno.client.common.json.JsonFactory;
import com.ralnebex.inno.client.common.json.JsonObject;
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback;
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCommonResultCode;
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData;
import com.ralnebex.inno.lovestar.client.common.cache.dns.DNSMatchingManager;
import com.ralnebex.inno.lovestar.client.common.datamodel.BodyRequestParameter;
import com.ralnebex.inno.lovestar.client.common.datamodel.RequestParameter;
import com.ralnebex.inno.lovestar.client.common.datamodel.network.AbstractHttpServerManager;
import com.ralnebex.inno.lovestar.client.common.defer.Creators;
import com.ralnebex.inno.lovestar.client.common.defer.DeviceUuidGeneratorProxy;
import com.ralnebex.inno.lovestar.client.common.event.manager.AbsHttpEventManager;
import com.ralnebex.inno.lovestar.client.common.factory.UtilityFactory;
import com.ralnebex.inno.lovestar.client.common.util.RequestObserver;
import com.ralnebex.inno.lovestar.client.common.util.UrlUtil;
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest;
import com.ralnebex.inno.lovestar.client.core.json.JsonEntityParser;
import com.ralnebex.inno.lovestar.client.core.log.Logger;
import com.ralnebex.inno.lovestar.client.core.model.system.Config;
import com.ralnebex.inno.lovestar.client.core.model.system.DeviceType;
import com.ralnebex.inno.lovestar.client.core.thread.UIThread;
import com.ralnebex.inno.lovestar.client.core.util.ReflectUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * HTTP协议包的基类
 *
 */
public abstract class AbstractHttpProtocolPacket {

    public static final String UUID_KEY = "devuuid";

    public static final String USER_ID_KEY = "uid";

    public static final String VERSION_KEY = "ver"; //客户端版本号
    public static final String DATA_KEY = "data";
    public static final String DEVICE_TYPE = "dvtp";  //设备类型
    public static final String CHANNEL_ID = "cid";    //渠道id

    public static final String CREATE_PROTOCOL_TIME_KEY="cpt";

    /**
     * Root last counted by `saveNetworkStatData`; `switchNetworkByStatData` compares it with the
     * spare root to choose the network. It stays null while only full-address URLs are sent.
     */
    private String currentHttpRootUrl;
    /**
     * Number of sends per root URL for this packet instance; the shown code never resets it, so
     * the retry limits apply over the packet's whole life.
     */
    private final HashMap<String, Integer> httpRootTimesMap = new HashMap<>();

    private final HttpCallback callback;

    //服务器返回的标准数据类型
    protected HttpInboundPacketData inboundData;

    //发送请求的参数
    protected RequestParameter[] currentRequestParameters;

    /**
     * 无网络/网络链接等情况之前等待http返回过程的一个对象
     */
    protected CancellableFuture cancellableFuture = EmptyCancellableFuture.INSTANCE;

    protected AbstractHttpProtocolPacket(HttpCallback callback) {
        this.callback = callback;
    }

    protected void createInboundData() {
        this.inboundData = new HttpInboundPacketData();
    }

    /**
     * @param data json数据
     * @return 通用的http请求参数
     */
    protected final List<RequestParameter> getBaseParams(final String data) {
        // Parameter order is data then version; callers append uuid, user or token, and common
        // parameters after these.
        List<RequestParameter> pps = new ArrayList<>();
        pps.add(new BodyRequestParameter(DATA_KEY, data));
        //添加app版本号
        pps.add(new BodyRequestParameter(VERSION_KEY, UtilityFactory.getClientSettings().getAppVersion()));
        return pps;
    }

    protected final HttpCallback getCallback() {
        return this.callback;
    }

    protected AbsHttpEventManager getHttpEventManager() {
        return UtilityFactory.getHttpEventManager();
    }

    protected HttpInboundPacketData getInboundData() {
        return this.inboundData;
    }


    /**
     * 获取子类对应的请求url
     *
     * @return 请求url
     */
    public final String getUrl() {
        // Reflection runs on the runtime class, so it is the concrete subclass's annotation that
        // counts. An empty string is returned when the annotation is absent or cannot be read.
        Class<?> clazz = this.getClass();
        if (ReflectUtil.isAnnotationPresent(clazz, HttpRequest.class)) {
            HttpRequest httpRequest = ReflectUtil.getAnnotation(clazz, HttpRequest.class);
            if (httpRequest != null) {
                return httpRequest.url();
            }
        }
        return "";
    }

    protected void handleException(String response, Exception e) {
        // After lowercasing, a response that is an HTML page with html and body elements only gets
        // its message logged at info. For example, `<HTML><BODY>502</BODY></HTML>` matches. A null
        // or non-HTML response logs the full exception.
        if (response == null || !response.trim().toLowerCase().matches("[\\s\\S]*<html[^>]*>[\\s\\S]*<body[^>]*>[\\s\\S]*</body>[\\s\\S]*</html>[\\s\\S]*")) {
            Logger.log(e);
        } else {
            Logger.info(e.getMessage());
        }
    }

    /**
     * 重新调用上一次发送的请求数据
     */
    public void resend() {
        // Reuses the last parameters but sends them to the server manager's current service root,
        // not the root used last. It replaces `cancellableFuture`.
        cancellableFuture = sendRequest(currentRequestParameters);
    }

    protected void addCommonParams(List<RequestParameter> pps) {
        pps.add(new BodyRequestParameter(DEVICE_TYPE, String.valueOf(DeviceType.ANDROID.getValue())));
        pps.add(new BodyRequestParameter(CHANNEL_ID, Creators.get().getClientChannel().getChannelId()));
    }

    /**
     * 直接发送请求数据,常用于子类发送http请求，里面将结合url和请求参数到底层发送请求数据
     *
     * @param dataJson 请求的json数据
     * @return CancellableAsyncFuture
     */
    protected CancellableFuture sendRequest(JsonObject dataJson) {
        // The request is logged before sending. The parameters then come out as data, ver,
        // devuuid, dvtp, cid.
        Logger.log(String.format("[HTTP REQUEST] %s %s", getUrl(), dataJson.toString()));
        List<RequestParameter> pps = getBaseParams(dataJson.toString());
        //添加device UUid
        pps.add(new BodyRequestParameter(UUID_KEY, DeviceUuidGeneratorProxy.get().getDeviceUuid()));
        addCommonParams(pps);
        return sendRequest(pps.toArray(new RequestParameter[0]));
    }

    protected final CancellableFuture sendRequest(final RequestParameter... requestParameters) {
        // Routes to whatever root the server manager reports as current at call time.
        return sendRequest(getServerManager().getServiceRoot(), requestParameters);
    }

    /**
     * 发送请求数据
     *
     * @param requestParameters 请求的参数
     * @return CancellableAsyncFuture
     */
    protected final CancellableFuture sendRequest(String rootUrl, final RequestParameter... requestParameters) {
        try {
            // The accessor may call `onData` and then `onFinished` with the same body. The
            // volatile flag, visible across threads, stops the response being parsed twice.
            RequestObserver requestObserver = new RequestObserver() {
                //originalData是不是已经被处理过
                private volatile boolean originalHasParsed;

                @Override
                public void onData(String originalData) {
                    onResponseReceived(originalData);
                    originalHasParsed = true;
                }

                @Override
                public void onFinished(String originalData) {
                    if (!originalHasParsed) {
                        onResponseReceived(originalData);
                    }
                }

                @Override
                public void onFailed(int code, String message) {
                    onErrorThenFire(code);
                }
            };
            // Recorded before sending so that host-error retries and `resend` can reuse the same
            // parameters.
            currentRequestParameters = requestParameters;
            String finalUrl = getUrl();
            // Only relative URLs get the root prefix and are counted. An annotated full address
            // bypasses the root and leaves `httpRootTimesMap` unchanged.
            if (!UrlUtil.isFullNetworkAddress(finalUrl)) {
                finalUrl = rootUrl + getUrl();
                saveNetworkStatData(rootUrl);
            }

            // Each send overwrites `cancellableFuture`, so it always refers to the latest attempt.
            cancellableFuture = Creators.get().getUrlAccessor().getData(finalUrl, requestObserver, requestParameters);
            return cancellableFuture;
        } catch (Exception e) {
            // Any exception while building or sending goes through the normal error path. The
            // method then returns whatever `cancellableFuture` holds after that handling.
            onErrorThenFire(HttpCommonResultCode.SEND_REQUEST_ERROR);
            return cancellableFuture;
        }
    }

    /**
     * 发送请求数据,不需要token
     *
     * @return CancellableAsyncFuture
     */
    protected final CancellableFuture sendRequestWithoutToken() {
        return sendRequestWithoutToken(JsonFactory.createJsonObject());
    }

    /**
     * 发送请求数据,不需要token
     *
     * @param dataJson
     * @return CancellableAsyncFuture
     */
    protected final CancellableFuture sendRequestWithoutToken(JsonObject dataJson) {
        List<RequestParameter> pps = getBaseParams(dataJson.toString());
        //添加device UUid
        pps.add(new BodyRequestParameter(UUID_KEY, DeviceUuidGeneratorProxy.get().getDeviceUuid()));
        addCommonParams(pps);
        return sendRequest(pps.toArray(new RequestParameter[0]));
    }

    /**
     * 直接发送统计请求数据,传入统计url和请求参数到底层发送请求数据
     *
     * @return CancellableAsyncFuture
     */
    protected final CancellableFuture sendStatisticRequest(final RequestParameter... requestParameters) {
        return sendRequest(getServerManager().getStatisticRootList(), requestParameters);
    }

    protected final boolean validateToken() {
        return UtilityFactory.getClientSettings().validateToken();
    }

    /**
     * 触发event
     */
    protected void triggerEvent() {
    }


    /**
     * `triggerEvent` runs on the calling thread. The callback is posted to the UI thread and reads
     * `inboundData` when it runs, not when it is posted. A null callback skips only the UI step.
     */
    private void fireListenerAndCallback() {
        triggerEvent();
        if (getCallback() == null) return;
        UIThread.run(new Runnable() {
            @Override
            public void run() {
                getCallback().execute(getInboundData());
            }
        });
    }

    private String getPrimaryServiceRoot() {
        return getServerManager().getPrimaryServiceRoot();
    }

    protected AbstractHttpServerManager getServerManager() {
        return Creators.get().getMidlayerUtilityFactory().getHttpServerManager();
    }

    private String getSpareServiceRoot() {
        return getServerManager().getSpareServiceRoot();
    }

    /**
     * Replaces `inboundData` with a fresh object holding the error code and current future, then
     * lets the subclass add extra fields.
     */
    private void onError(int errorCode) {
        createInboundData();
        this.inboundData.setCancellableFuture(cancellableFuture);
        this.inboundData.setResult(errorCode);
        putAdditionalInfoInResponseData();
    }

    protected void onErrorThenFire(int errorCode) {
        // Decided before branching, from counts already recorded. For example, if
        // `MAX_CDN_RETRY_COUNT` were 2 and the first send went to the primary root (count 1), a
        // host error resends there (count 2). The next host error goes to the spare root until its
        // count reaches `MAX_DIRECT_NETWORK_RETRY_COUNT`. After that, the network falls back to
        // CDN and the error is delivered.
        boolean firstTryCDNNetwork = shouldTryCDNNetwork();
        if (AbstractHttpServerManager.isUnknownHostError(errorCode)) {
            // The packet is handed to DNS matching. No callback fires on this path.
            DNSMatchingManager.INSTANCE.requestHttpDNS(this);
        } else if (AbstractHttpServerManager.isHostError(errorCode) && (firstTryCDNNetwork || shouldTryDirectNetwork())) {
            if (firstTryCDNNetwork) {
                cancellableFuture = sendRequest(getPrimaryServiceRoot(), currentRequestParameters);
            } else {
                cancellableFuture = sendRequest(getSpareServiceRoot(), currentRequestParameters);
            }
        } else {
            //已经尝试过直连方式
            getServerManager().switchToCDNNetwork(getPrimaryServiceRoot());
            onError(errorCode);
            fireListenerAndCallback();
        }
    }

    protected void onResponseReceived(String originalData) {
        // A response arrived, so the root that answered becomes the current network: the spare
        // root switches to direct, anything else to CDN on the primary root.
        switchNetworkByStatData();

        try {
            parseTextResponse(originalData);
            // Neither the decryption-error branch nor the token-error branch fires the callback
            // here. The token branch starts a refresh only if none is running, then calls the
            // retry hook.
            if (HttpCommonResultCode.SERVER_DECRYPTION_ERROR == inboundData.getResult()) {
                //服务器解密错误
                UtilityFactory.getHttpEventManager().onServerDecryptionError();
            } else if (HttpCommonResultCode.TOKEN_ERROR == inboundData.getResult()) {
                //jwt token过期，刷新令牌
                if (!UtilityFactory.getClientSettings().isRefreshingToken()) {
                    UtilityFactory.getClientSettings().sendRefreshTokenRequest();
                }
                retryCurrentPacket();
            } else {
                //数据解析成功，处理业务数据
                process(inboundData);
                fireListenerAndCallback();
            }
        } catch (Exception e) {
            // Catches failures from parsing, from `process` and from dispatching alike, and
            // reports all of them as `RESPONSE_DATA_FORMAT_ERROR`.
            handleException(originalData, e);
            onError(HttpCommonResultCode.RESPONSE_DATA_FORMAT_ERROR);
            fireListenerAndCallback();
        }
    }

    protected void retryCurrentPacket() {
    }

    protected void process(HttpInboundPacketData recvData) {
    }

    protected boolean responseNeedDecrypt() {
        return true;
    }

    /**
     * 执行base http decode 过程, 将服务器响应数据填充到事件数据里.
     *
     * @param response 服务器响应的数据
     * @throws JsonException JSON解析异常
     */
    private void parseJSONString(String response) throws JsonException {
        // The standard fields are filled first; the subclass `parse` then receives the same
        // trimmed string.
        JsonEntityParser.updateWithJson(response, this.inboundData);
        parse(response);
    }

    /**
     * 解析数据，子类可以实现这个方法
     *
     * @param response
     * @throws JsonException
     */
    protected void parse(String response) throws JsonException {
    }

    /**
     * 对服务器响应数据进行解析
     *
     * @param response (转化后)服务器响应数据
     * @throws JsonException
     */
    private void parseTextResponse(final String response) throws JsonException {
        //初始化数据
        createInboundData();
        //记录当前请求的future
        this.inboundData.setCancellableFuture(cancellableFuture);
        // A null response throws here, and `onResponseReceived` turns that into a format error.
        final String finalResponse = response.trim();
        parseJSONString(finalResponse);
        putAdditionalInfoInResponseData();
    }

    protected void putAdditionalInfoInResponseData() {
    }

    protected void saveNetworkStatData(String httpRootUrl) {
        currentHttpRootUrl = httpRootUrl;
        Integer rootTimes = httpRootTimesMap.get(httpRootUrl);
        // The first send to a root stores 1; later sends increment it.
        if (rootTimes == null)
            httpRootTimesMap.put(httpRootUrl, 1);
        else {
            httpRootTimesMap.put(httpRootUrl, rootTimes + 1);
        }
    }

    private boolean shouldTryCDNNetwork() {
        Integer rootTimes = httpRootTimesMap.get(getPrimaryServiceRoot());
        // Null means this packet never sent to the primary root, so a retry there is allowed.
        return rootTimes == null || rootTimes < Config.MAX_CDN_RETRY_COUNT;
    }

    private boolean shouldTryDirectNetwork() {
        Integer rootTimes = httpRootTimesMap.get(getSpareServiceRoot());
        return rootTimes == null || rootTimes < Config.MAX_DIRECT_NETWORK_RETRY_COUNT;
    }

    private void switchNetworkByStatData() {
        // Equality with the spare root selects direct mode. Null or any other root selects CDN
        // mode.
        if (getSpareServiceRoot().equals(currentHttpRootUrl)) {
            getServerManager().switchToDirectNetwork(getSpareServiceRoot());
        } else {
            getServerManager().switchToCDNNetwork(getPrimaryServiceRoot());
        }
    }
}
