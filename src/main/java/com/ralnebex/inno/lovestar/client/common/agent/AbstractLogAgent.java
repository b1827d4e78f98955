/*
 * Sends client log uploads: cache-data uploads go through UploadCacheDataProtocolPacket with no
 * callback or future, and log uploads through UploadLogProtocolPacket with a callback and a
 * returned CancellableFuture. Subclasses supply sendUploadHttpLogRequest.
 */
package com.ralnebex.inno.lovestar.client.common.agent;

import com.ralnebex.inno.client.common.base.utils.CancellableFuture;
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback;
import com.ralnebex.inno.lovestar.client.common.protocol.http.model.outbound.HttpOutboundUploadCacheDataPacketData;
import com.ralnebex.inno.lovestar.client.common.protocol.http.model.outbound.HttpOutboundUploadLogPacketData;
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.log.UploadCacheDataProtocolPacket;
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.log.UploadLogProtocolPacket;

@SuppressWarnings("NullableProblems")
public abstract class AbstractLogAgent {

    public final void send(final HttpOutboundUploadCacheDataPacketData data) {
        new UploadCacheDataProtocolPacket().send(data);
    }

    public final CancellableFuture send(final HttpOutboundUploadLogPacketData data, final HttpCallback callback) {
        return new UploadLogProtocolPacket(callback).send(data);
    }

    protected final void sendUploadCacheDataRequest(final String type, final String data) {
        // The data constructor takes data first and type second, the reverse of this method's
        // parameters; swapping them would send the type as the payload.
        final HttpOutboundUploadCacheDataPacketData httpOutboundUploadCacheDataPacketData = new HttpOutboundUploadCacheDataPacketData(
                data, type);

        this.send(httpOutboundUploadCacheDataPacketData);
    }

    public abstract CancellableFuture sendUploadHttpLogRequest();
}
