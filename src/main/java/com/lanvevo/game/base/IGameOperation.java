package com.lanvevo.game.base;

import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.game.SocketOutboundGameRequestPacketData;

/**
 * Game invitation and match operations, each addressed to the other player by user id.
 */
public interface IGameOperation {
    /**
     * 邀请给定用户玩指定游戏
     *
     * @param userId
     * @param gameType
     */
    void sendRequest(long userId, String gameType);

    /**
     * 邀请给定用户玩指定游戏
     *
     * @param userId
     * @param gameType
     * @param messageData
     */
    void sendRequest(long userId, String gameType, SocketOutboundGameRequestPacketData.MessageData messageData);

    /**
     * 接受给定用户的游戏邀请
     *
     * @param userId
     */
    void sendAccept(long userId);

    /**
     * 拒绝给定用户的游戏邀请
     *
     * @param userId
     */
    void sendReject(long userId);

    /**
     * 取消与给定用户的匹配
     *
     * @param userId
     */
    void cancelMatch(long userId);

    /**
     * 结束游戏
     *
     * @param userId
     */
    void sendEnd(long userId);
}
