/*
 * Chooses, for each HttpRootType, between the server cluster's primary roots (the CDN route) and
 * its spare roots, and learns from download results when to switch. The state is static and shared
 * by every instance: a map from root type to the time that type was moved to the spare route, and
 * a counter of consecutive primary download host errors. Root getters call shouldTryCdn, which
 * serves the spare root while that time is within Config.RESET_NETWORK_INTERVAL and otherwise
 * clears the entry and serves the primary.
 */
package com.ralnebex.inno.lovestar.client.common.datamodel.network;

import com.google.common.base.Strings;
import com.google.common.collect.ImmutableList;
import com.ralnebex.inno.lovestar.client.common.datamodel.type.HttpRootType;
import com.ralnebex.inno.lovestar.client.common.util.UrlUtil;
import com.ralnebex.inno.lovestar.client.core.model.base.AtomicInt;
import com.ralnebex.inno.lovestar.client.core.model.network.HttpServerCluster;
import com.ralnebex.inno.lovestar.client.core.model.system.Config;
import com.ralnebex.inno.lovestar.client.core.util.Toolbox;

import java.net.HttpURLConnection;
import java.util.concurrent.ConcurrentHashMap;

public abstract class AbstractHttpServerManager {

    /**
     * Negative result codes passed to saveResourceHttpRequestData alongside real HTTP statuses;
     * isHostError counts HOST_ERROR as a host failure but not UNKNOWN_HOST_ERROR.
     */
    public static final int HOST_ERROR = -2;
    public static final int UNKNOWN_HOST_ERROR = -3;
    /**
     * Number of consecutive host errors from the primary download root needed before downloads
     * move to the spare root.
     */
    private static final int RETRY_CDN_NETWORK_LIMIT = 3;
    /**
     * A key's presence means that type is on the spare route; its value is when it was put there,
     * and shouldTryCdn drops it after Config.RESET_NETWORK_INTERVAL.
     */
    private static final ConcurrentHashMap<HttpRootType, Long> cdnFailureTimestampMap = new ConcurrentHashMap<>();
    private static AtomicInt cdnLinkErrorCount = new AtomicInt(0);

    public String getDownloadEmotionURL() {
        return getResourceUploadRoot() + "emotion/download";
    }

    public final String getPrimaryServiceRoot() {
        return getServerCluster().getPrimary().getServiceUrlRoot();
    }

    public final String getResourceDownloadRoot() {
        return shouldTryCdn(HttpRootType.RESOURCE_DOWNLOAD) ?
                getServerCluster().getPrimary().getResourceDownloadUrlRoot() : getSpareResourceRoot();
    }

    public String getResourceUploadRoot() {
        return shouldTryCdn(HttpRootType.RESOURCE_UPLOAD) ?
                getServerCluster().getPrimary().getResourceUploadUrlRoot() :
                getServerCluster().getSpare().getResourceUploadUrlRoot();
    }

    public String getServiceRoot() {
        return shouldTryCdn(HttpRootType.SERVICE) ? getPrimaryServiceRoot() : getSpareServiceRoot();
    }

    /**
     * 获取资源上传的备用地址
     */
    public String getSpareResourceUploadRoot() {
        return getServerCluster().getSpare().getResourceUploadUrlRoot();
    }

    public final String getSpareServiceRoot() {
        return getServerCluster().getSpare().getServiceUrlRoot();
    }

    /**
     * 获取备用地址上传路径
     */
    public String getSpareUploadURL() {
        return getSpareResourceUploadRoot() + getUploadUrlPath();
    }

    public String getStatisticRootList() {
        return getServerCluster().getPrimary().getStatisticUrlRoot();
    }

    public String getUploadURL() {
        return getResourceUploadRoot() + getUploadUrlPath();
    }

    /**
     * Compares what UrlUtil.getDomainUrl returns with the primary and spare download roots by
     * exact string equality, so the roots must be stored in that same form. Null, empty or
     * unparsable URLs give false.
     */
    public final boolean isInternalResourceHost(final String urlString) {
        if (!Strings.isNullOrEmpty(urlString)) {
            String rootUrlString = UrlUtil.getDomainUrl(urlString);
            if (!Strings.isNullOrEmpty(rootUrlString)) {
                ImmutableList<String> resourceDownloadRootList = getResourceDownloadRootList();
                return resourceDownloadRootList.contains(rootUrlString);
            }
        }
        return false;
    }

    /**
     * Resets any URL to CDN.
     */
    public final void resetToCDNNetwork() {
        for (HttpRootType httpRootType : HttpRootType.values()) {
            switchToCdn(httpRootType);
        }
    }

    /**
     * @param serverUrl 下载图片用urlString
     * @param result    请求结果，如
     *                  {@link #UNKNOWN_HOST_ERROR}
     *                  {@link #HOST_ERROR}
     *                  {@link HttpURLConnection#HTTP_OK}
     */
    public final void saveResourceHttpRequestData(
            final String serverUrl,
            final int result) {
        // Only download hosts pass this check, so upload and service results are ignored.
        if (!isInternalResourceHost(serverUrl)) {
            return;
        }
        String host = UrlUtil.getDomainUrl(serverUrl);
        if (host == null) {
            return;
        }
        // Example: three 502 results in a row from the primary host raise the counter to 1, 2 and
        // 3; at 3 it is zeroed and RESOURCE_DOWNLOAD moves to the spare root. A host error from
        // the spare host means both have failed, so the route returns to primary at once.
        if (isHostError(result)) {
            if (getSpareResourceRoot().equals(host)) {//主备站都无法访问，重置缓存，network设置都为cdn
                cdnLinkErrorCount.reset();
                switchToCdn(HttpRootType.RESOURCE_DOWNLOAD);
            } else if (cdnLinkErrorCount.incrementAndGet() >= RETRY_CDN_NETWORK_LIMIT) {//利用cdn_link_error_count做一次协调，当主站连续访问3次都错误时才切换备站并且cdn_link_error_count归零
                cdnLinkErrorCount.reset();
                switchToDirectNetwork(HttpRootType.RESOURCE_DOWNLOAD);
            }
        } else if (result >= 0) {
            if (getSpareResourceRoot().equals(host)) { //当请求到达备站时，如果备站正常返回，那么就直接挂上备站
                cdnLinkErrorCount.reset();
                switchToDirectNetwork(HttpRootType.RESOURCE_DOWNLOAD);
            } else {//当主站正常返回即为错误计数清零即可
                cdnLinkErrorCount.reset();
                switchToCdn(HttpRootType.RESOURCE_DOWNLOAD);
            }
        } else {
            // Other negative codes, including UNKNOWN_HOST_ERROR, neither switch nor count, but
            // they still break a run of consecutive errors.
            cdnLinkErrorCount.reset();
        }
    }

    /**
     * The URL must equal a root exactly; otherwise it maps to UNKNOWN, and the switch lands on an
     * entry that no root getter here reads.
     */
    public void switchToCDNNetwork(final String url) {
        HttpRootType rootType = getRootType(url);
        switchToCdn(rootType);
    }

    public void switchToDirectNetwork(final String url) {
        HttpRootType rootType = getRootType(url);
        switchToDirectNetwork(rootType);
    }

    /**
     * putIfAbsent keeps the earliest timestamp, so repeated calls while on the spare route do not
     * extend the Config.RESET_NETWORK_INTERVAL window.
     */
    public final void switchToDirectNetwork(final HttpRootType type) {
        cdnFailureTimestampMap.putIfAbsent(type, System.currentTimeMillis());
    }

    private ImmutableList<String> getResourceDownloadRootList() {
        HttpServerCluster serverCluster = getServerCluster();

        ImmutableList.Builder<String> httpServerBuilder = ImmutableList.builder();

        httpServerBuilder.add(serverCluster.getPrimary().getResourceDownloadUrlRoot());
        httpServerBuilder.add(serverCluster.getSpare().getResourceDownloadUrlRoot());

        return httpServerBuilder.build();
    }

    private ImmutableList<String> getResourceUploadRootList() {
        HttpServerCluster serverCluster = getServerCluster();

        ImmutableList.Builder<String> httpServerBuilder = ImmutableList.builder();

        httpServerBuilder.add(serverCluster.getPrimary().getResourceUploadUrlRoot());
        httpServerBuilder.add(serverCluster.getSpare().getResourceUploadUrlRoot());

        return httpServerBuilder.build();
    }

    private HttpRootType getRootType(final String url) {
        HttpRootType rootType = HttpRootType.UNKNOWN;

        if (!Strings.isNullOrEmpty(url)) {
            if (getResourceDownloadRootList().contains(url)) {
                rootType = HttpRootType.RESOURCE_DOWNLOAD;
            } else if (getServiceRootList().contains(url)) {
                rootType = HttpRootType.SERVICE;
            } else if (getResourceUploadRootList().contains(url)) {
                rootType = HttpRootType.RESOURCE_UPLOAD;
            }
        }

        return rootType;
    }

    private HttpServerCluster getServerCluster() {
        return Toolbox.getInstance().getCreator().getServerCluster();
    }

    private ImmutableList<String> getServiceRootList() {
        HttpServerCluster serverCluster = getServerCluster();

        ImmutableList.Builder<String> httpServerBuilder = ImmutableList.builder();

        httpServerBuilder.add(serverCluster.getPrimary().getServiceUrlRoot());
        httpServerBuilder.add(serverCluster.getSpare().getServiceUrlRoot());

        return httpServerBuilder.build();
    }

    private String getSpareResourceRoot() {
        return getServerCluster().getSpare().getResourceDownloadUrlRoot();
    }

    /**
     * Example: with an entry at time T, calls before T plus the interval return false. The first
     * call at or after that time removes the entry through switchToCdn and returns true, as does
     * any call when no entry exists.
     */
    private boolean shouldTryCdn(final HttpRootType type) {
        Long lastFailureTs = cdnFailureTimestampMap.get(type);
        if (lastFailureTs != null &&
                (lastFailureTs + Config.RESET_NETWORK_INTERVAL > System.currentTimeMillis())) {
            return false;
        } else {
            switchToCdn(type);
            return true;
        }
    }

    private void switchToCdn(final HttpRootType type) {
        cdnFailureTimestampMap.remove(type);

        if (HttpRootType.RESOURCE_DOWNLOAD == type) {
            cdnLinkErrorCount.reset();
        }
    }

    /**
     * True for HOST_ERROR and HTTP 500, 502, 503 and 504; every other code, including 404 and
     * UNKNOWN_HOST_ERROR, returns false.
     */
    public static boolean isHostError(final int result) {
        switch (result) {
            case HOST_ERROR:
            case HttpURLConnection.HTTP_INTERNAL_ERROR:
            case HttpURLConnection.HTTP_BAD_GATEWAY:
            case HttpURLConnection.HTTP_UNAVAILABLE:
            case HttpURLConnection.HTTP_GATEWAY_TIMEOUT:
                return true;
            default:
                return false;
        }
    }

    public static boolean isUnknownHostError(final int result) {
        return result == UNKNOWN_HOST_ERROR;
    }

    protected abstract String getUploadUrlPath();

}
