/*
 * Ended-game message for one-versus-one games, adding the winner's nickname to the shared
 * ended-game fields.
 */
package com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.content.game

import com.ralnebex.inno.lovestar.client.javabehind.model.game.LbGame

/**
 * Requiring Game1v1 keeps two-versus-two games out, but the inherited game property is still typed
 * as Game.
 */
class OneVsOneGameEndedMessageContent(game: LbRecognizedGameMessageContent.Game1v1, result: LbGame.Result, rankButtonVisible: Boolean, showOffButtonVisible: Boolean,
                                      /** 胜利者昵称  */
                                      val winnerName: String, showOffBackgroundImageUrl: String, rank: Int) : AbstractGameEndedMessageContent(game, result, rankButtonVisible, showOffButtonVisible, showOffBackgroundImageUrl, rank)
