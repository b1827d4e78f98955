/*
 * Ended-game message for two-versus-two games; every shared field is passed on to the base class
 * unchanged.
 */
package com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.content.game

import com.ralnebex.inno.lovestar.client.javabehind.model.game.LbGame

/**
 * Only Game2v2 is accepted, but the inherited game property exposes it as the base Game type.
 */
class TwoVsTwoGameEndedMessageContent(game: LbRecognizedGameMessageContent.Game2v2, result: LbGame.Result, rankButtonVisible: Boolean, showOffButtonVisible: Boolean,
                                      /** 胜利方的连胜数  */
                                      val consecutiveWins: Int, showOffBackgroundImageUrl: String, rank: Int) : AbstractGameEndedMessageContent(game, result, rankButtonVisible, showOffButtonVisible, showOffBackgroundImageUrl, rank)
