package com.lanvevo.game.viewdef;

import com.lanvevo.game.result.GameConnectStatus;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.game.SocketInboundGamePlayStartPacketData;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.game.SocketInboundGameResultPacketData;

/**
 * View callbacks for the game flow: the invitation and response dialogs, connection status,
 * launching or rejoining a game, and showing its result. Note that handleStatus takes an int user
 * id while the other methods take a long.
 */
public interface GameGlobalViewDef {
    /**
     * 显示接收游戏邀请的弹窗
     *
     * @param fromUserId 邀请人
     */
    void showGameRequestView(long fromUserId);

    /**
     * 显示响应的弹窗
     *
     * @param fromUserId
     * @param gameId
     * @param applicationId
     * @param gameAuthToken
     */
    void showGameResponseView(long fromUserId, String gameId, String applicationId, String gameAuthToken);

    /**
     * 接收游戏连接状态
     *
     * @param status
     * @param userId
     */
    void handleStatus(GameConnectStatus status, int userId);

    /**
     * 接收游戏连接状态
     *
     * @param status
     * @param userId
     * @param gameErrorMsg
     */
    void handleStatus(GameConnectStatus status, int userId, String gameErrorMsg);

    /**
     * 拉起游戏
     *
     * @param data
     */
    void startGame(SocketInboundGamePlayStartPacketData data);

    /**
     * 通过auth重新加入游戏
     *
     * @param gameId
     * @param gameAuthToken
     * @param fromUserId
     */
    void reJoinGameByAuth(String gameId, String gameAuthToken, long fromUserId);

    /**
     * 游戏结束
     *
     * @param resultData
     */
    void gameOver(SocketInboundGameResultPacketData resultData);
}
