/*
 * Adds burn-after-read calls to the history loader contract: whether a sound or audio-file message
 * is playing, the self burn mode, and the self-destruct response.
 */
package com.lanvevo.view.def.peer;

import com.lanvevo.view.def.ChatHistoryLoaderPresenterViewDef;
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData;

public interface PeerChatBurnReadPresentViewDef extends ChatHistoryLoaderPresenterViewDef {
    boolean isSoundMessagePlaying(String messageId);

    boolean isAudioFileMessagePlaying(String messageId);

    void updateSelfBurnedReadModel(boolean burnedReadModel);

    void showSetSelfDestructResponseTip(HttpInboundPacketData packetData);
}
