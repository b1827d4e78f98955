/*
 * Process-wide singleton that asks, through a task queued on IOController, whether the bound user
 * supports the 2v2 finger kiss game. It caches the answer and the game id for later synchronous
 * reads. Call checkLoverIsSupportKissGame first; until its response arrives, the getters return
 * false and null.
 */
package com.ralnebex.lovestar.kiss.ui.helper;

import com.ralnebex.inno.lovestar.client.javabehind.facade.FingerKissFacade;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.kiss.HttpInboundCheckBoundUserSupport2v2FingerKissGamePacketData;
import com.ralnebex.lovestar.io.IOController;

public class Kiss2V2GameGuideViewDisplayHelper {

    private boolean isSupportKissGameWithLover;
    private String kissGameId;

    private Kiss2V2GameGuideViewDisplayHelper() {
    }

    /**
     * Holder idiom: INSTANCE is built when get() first touches this class, and JVM class
     * initialization ensures only one instance is made.
     */
    private static class Holder {
        public static final Kiss2V2GameGuideViewDisplayHelper INSTANCE;

        static {
            INSTANCE = new Kiss2V2GameGuideViewDisplayHelper();
        }
    }

    public static Kiss2V2GameGuideViewDisplayHelper get() {
        return Kiss2V2GameGuideViewDisplayHelper.Holder.INSTANCE;
    }

    /**
     * 检测当前与好友是否支持亲吻对战
     */
    public void checkLoverIsSupportKissGame() {
        IOController.get().queueExecuteJavaBehindTask(() -> FingerKissFacade.INSTANCE.sendCheckBoundUserSupport2v2FingerKissGameRequest(packetData -> {
            if (packetData.isOperationSuccessful()) {
                final HttpInboundCheckBoundUserSupport2v2FingerKissGamePacketData data = (HttpInboundCheckBoundUserSupport2v2FingerKissGamePacketData) packetData;
                isSupportKissGameWithLover = data.isSupported();
                kissGameId = data.getGameId();
            } else {
                // On failure only the support flag is reset; any kissGameId from an earlier
                // successful response is kept.
                isSupportKissGameWithLover = false;
            }
        }));
    }

    public boolean isSupportKissGameWithLover() {
        return isSupportKissGameWithLover;
    }

    public String getKissGameId() {
        return kissGameId;
    }
}
