package com.ralnebex.inno.lovestar.client.javabehind.model.game

/**
 * 小程序游戏数据模型
 *
 */
class LbMiniGame(
    val gameId: Long,
    val imageUrl: String,
    val title: String,
    val linkUrl: String,
    val httpRefer: String
)
