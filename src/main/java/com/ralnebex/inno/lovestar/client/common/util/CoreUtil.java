package com.ralnebex.inno.lovestar.client.common.util;

import com.ralnebex.inno.lovestar.client.common.defer.Creators;
import com.ralnebex.inno.lovestar.client.core.model.network.HttpServerCluster;
import com.ralnebex.inno.lovestar.client.core.model.system.Config;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.inno.lovestar.client.core.util.Toolbox;

/**
 * Resource addresses (the server sends them without the download root) and the server clock.
 */
public final class CoreUtil {

    private CoreUtil() {
    }

    /** The current resource download root before a path; full addresses and "" stay as they are. */
    public static String addResourcePrefix(final String url) {
        if (Strings.isNullOrEmpty(url) || hasPrefix(url)) {
            return url;
        }
        return Creators.get().getMidlayerUtilityFactory().getHttpServerManager().getResourceDownloadRoot() + url;
    }

    /** The path without the primary or spare download root; none (not uploaded yet) is empty. */
    public static String deleteResourcePrefix(final String url) {
        if (Strings.isNullOrEmpty(url)) {
            return "";
        }
        HttpServerCluster cluster = Toolbox.getInstance().getCreator().getServerCluster();
        for (String root : new String[]{cluster.getPrimary().getResourceDownloadUrlRoot(),
                cluster.getSpare().getResourceDownloadUrlRoot()}) {
            if (!Strings.isNullOrEmpty(root) && url.startsWith(root)) {
                return url.substring(root.length());
            }
        }
        return url;
    }

    /** Whether the address already starts with http:// or https://. */
    public static boolean hasPrefix(final String url) {
        return url != null && UrlUtil.isFullNetworkAddress(url);
    }

    /** Local time moved by the difference to the server's clock learnt at login. */
    public static long getServerTimestamp() {
        return System.currentTimeMillis()
                + Creators.get().getMidlayerUtilityFactory().getClientSettings().getServerTimeDifference();
    }

    public static boolean isMessageSendTimeout(final long timestamp) {
        return getServerTimestamp() - timestamp > Config.MESSAGE_SEND_TIMEOUT;
    }
}
