package com.ralnebex.inno.lovestar.client.common.protocol.http.model.outbound;

import com.google.common.base.Strings;
import com.ralnebex.inno.client.common.base.model.NetworkType;

/**
 * Immutable fields for a connect-failure log entry. The constructor stores them as given.
 */
public abstract class AbstractHttpOutboundConnectFailedLogPacketData {

    private final String clientIp;

    private final long timestamp;

    private final String host;

    private final String hostIp;

    /**
     * This is the datamodel NetworkType, not the enum nested in
     * AbstractHttpUploadHttpRecordProtocol.
     */
    private final NetworkType networkType;

    private final String customMessage;

    protected AbstractHttpOutboundConnectFailedLogPacketData(String clientIp,
        long timestamp,
        String host,
        String hostIp,
        NetworkType networkType,
        String customMessage) {
        this.clientIp = clientIp;
        this.timestamp = timestamp;
        this.host = host;
        this.hostIp = hostIp;
        this.networkType = networkType;
        this.customMessage = customMessage;
    }

    /**
     * Getter method for property <tt>clientIp</tt>.
     *
     * @return property value of clientIp
     */
    public final String getClientIp() {
        return clientIp;
    }

    /**
     * Getter method for property <tt>customMessage</tt>.
     *
     * @return property value of customMessage
     */
    public final String getCustomMessage() {
        // Returns null for both a null and an empty message, so callers need to test only for
        // null.
        return Strings.emptyToNull(customMessage);
    }

    /**
     * Getter method for property <tt>host</tt>.
     *
     * @return property value of host
     */
    public final String getHost() {
        return host;
    }

    /**
     * Getter method for property <tt>hostIp</tt>.
     *
     * @return property value of hostIp
     */
    public final String getHostIp() {
        // An empty host IP is also reported as null. clientIp and host are returned as stored,
        // empty strings included.
        return Strings.emptyToNull(hostIp);
    }

    /**
     * Getter method for property <tt>networkType</tt>.
     *
     * @return property value of networkType
     */
    public final NetworkType getNetworkType() {
        return networkType;
    }

    /**
     * Getter method for property <tt>timestamp</tt>.
     *
     * @return property value of timestamp
     */
    public final long getTimestamp() {
        return timestamp;
    }
}
