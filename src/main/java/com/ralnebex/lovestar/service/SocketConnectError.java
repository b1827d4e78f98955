/*
 * Reports failed socket connections to the server as log packets, one upload at a time. add builds
 * a packet only when the network is up and a current IP is known. uploadConnectFailedLog then
 * either sends that packet or queues it while another upload is in flight. execute, the HTTP
 * callback, clears the in-flight flag and sends the next queued packet. Going to the background
 * empties the queue.
 */
package com.ralnebex.lovestar.service;

import com.lanvevo.android.utils.NetworkChecker;
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.system.HttpOutboundConnectFailedLogPacketData;
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback;
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData;
import com.ralnebex.inno.lovestar.client.common.datamodel.network.ServerType;
import com.ralnebex.inno.client.common.base.model.NetworkType;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.inno.lovestar.client.javabehind.facade.LogFacade;
import com.ralnebex.inno.lovestar.client.javabehind.model.LbClientSettings;
import com.ralnebex.lovestar.utils.ApplicationStatusManager;

import java.util.ArrayList;
import java.util.List;

public class SocketConnectError implements HttpCallback {

    /**
     * At most five packets wait behind the in-flight upload, and later ones are dropped; for
     * example, with one upload running, six quick add calls queue five and lose the sixth.
     */
    private List<HttpOutboundConnectFailedLogPacketData>
            pendingHttpOutboundConnectFailedLogPacketDataList = new ArrayList<>();
    private boolean isSending;

    private static class SocketConnectErrorHolder {

        /**
         * The holder class delays creation until the first get call, and JVM class initialization
         * makes that creation happen once.
         */
        private static final SocketConnectError INSTANCE =
                new SocketConnectError();
    }

    public static SocketConnectError get() {
        return SocketConnectErrorHolder.INSTANCE;
    }

    public void add(String remark, int reasonCode) {
        if (NetworkChecker.isNetworkConnected()) {
            String currentIp = LbClientSettings.get().getCurrentIp();
            if (Strings.isNullOrEmpty(currentIp)) {
                return;
            }
            // The current time in milliseconds is the packet id, so two adds in the same
            // millisecond share an id.
            long id = System.currentTimeMillis();
            NetworkType networkType = NetworkChecker.isWifi()
                    ? NetworkType.WIFI
                    : NetworkType.NOT_WIFI;
            HttpOutboundConnectFailedLogPacketData
                    httpOutboundConnectFailedLogPacketData =
                    new HttpOutboundConnectFailedLogPacketData(currentIp, id,
                            remark, ServerType.SOCKET, "", networkType, "");
            uploadConnectFailedLog(
                    httpOutboundConnectFailedLogPacketData);
        }
    }

    private void uploadConnectFailedLog(
            HttpOutboundConnectFailedLogPacketData data) {
        // In the background the new packet is neither sent nor kept, and the queue is emptied too.
        if (ApplicationStatusManager.getIns().isBackground()) {
            pendingHttpOutboundConnectFailedLogPacketDataList.clear();
            return;
        }
        if (!isSending) {
            isSending = true;
            LogFacade.INSTANCE.uploadConnectFailedLog(this, data);
        } else if (pendingHttpOutboundConnectFailedLogPacketDataList.size() < 5) {
            pendingHttpOutboundConnectFailedLogPacketDataList.add(
                    data);
        }
    }

    @Override
    public void execute(HttpInboundPacketData data) {
        isSending = false;
        // A failed upload in the background drops the queue. A successful one still passes the
        // next packet on, and uploadConnectFailedLog then discards it because the app is in the
        // background.
        if (ApplicationStatusManager.getIns().isBackground() &&
                !data.isOperationSuccessful()) {
            pendingHttpOutboundConnectFailedLogPacketDataList.clear();
            return;
        }
        if (!pendingHttpOutboundConnectFailedLogPacketDataList.isEmpty()) {
            uploadConnectFailedLog(
                    pendingHttpOutboundConnectFailedLogPacketDataList.remove(0));
        }
    }
}
