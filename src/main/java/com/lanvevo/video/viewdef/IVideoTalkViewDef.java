/*
 * Operations a video-talk view implements: showing a VideoTalkResult with a serial value, touches
 * at a point and their confirmation, sticker exchange with the lover, and starting or answering a
 * talk by id.
 */
package com.lanvevo.video.viewdef;

import com.lanvevo.video.callbck.IVideoCallback;
import com.lanvevo.video.result.VideoTalkResult;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.media.SocketInboundVideoChatTouchSucceededPacketData;

public interface IVideoTalkViewDef {
    void handleResult(VideoTalkResult videoTalkResult, int serialValue);

    void touchAtPoint(float x, float y);

    void stopVideoByOtherLeaveRoom();

    void touchSuccess(SocketInboundVideoChatTouchSucceededPacketData touchSucceededPacketData);

    void receivedStickerFromLover(int code);

    void loverHandleResultWithSticker(boolean isAccept, int code, int talkId);

    void sendStickerToLoverFailure();

    /**
     * The IVideoCallback given here takes its stop and init-failure notices keyed by a long
     * talkId.
     */
    void startVideoTalk(long key, long talkId, String avVal, IVideoCallback callback);

    void showResponseView(long talkId);
}
