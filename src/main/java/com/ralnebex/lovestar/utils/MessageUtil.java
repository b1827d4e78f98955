/*
 * Fills a ChatMessage display model from an LbMessage, with one builder each for system,
 * vibration, finger kiss, greeting and game content. Each builder casts message.getContent() to
 * its expected class without checking, so callers must dispatch by content kind first; a mismatch
 * throws ClassCastException. Text comes from assemblers, string resources or ViewUtils.strings. An
 * unknown subtype falls back to CommonFunc.getUnknownMessageText with the message's alternative
 * text, usually as a tips row. Game rows are built in two steps, name and icon and then status
 * strings, and the status step compares ids with Me to choose first-person or second-person
 * wording.
 */
package com.ralnebex.lovestar.utils;

import android.content.Context;

import com.lanvevo.android.cache.ContextUtils;
import com.ralnebex.inno.lovestar.client.chat.model.message.content.AbstractFingerKissMessageContent;
import com.ralnebex.inno.lovestar.client.chat.model.message.content.FingerKissMessageContent;
import com.ralnebex.inno.lovestar.client.chat.model.message.content.FingerKissSucceededMessageContent;
import com.ralnebex.inno.lovestar.client.chat.model.message.content.GameMessageContent;
import com.ralnebex.inno.lovestar.client.chat.model.message.content.GreetingMessageContent;
import com.ralnebex.inno.lovestar.client.chat.model.message.content.SystemMessageContent;
import com.ralnebex.inno.lovestar.client.chat.model.message.content.VibrationMessageContent;
import com.ralnebex.inno.lovestar.client.core.model.chat.message.Message;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.inno.lovestar.client.javabehind.model.Me;
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.LbMessage;
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.content.game.AbstractGameEndedMessageContent;
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.content.game.LbAbstractRecognizedGameMessageContent;
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.content.game.LbInterruptedRecognizedGameMessageContent;
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.content.game.LbRecognizedGameMessageContent;
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.content.game.OneVsOneGameEndedMessageContent;
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.content.game.TwoVsTwoGameEndedMessageContent;
import com.ralnebex.inno.lovestar.client.javabehind.model.game.LbGame;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.ChatDirectionType;
import com.ralnebex.lovestar.chat.ChatMessage;
import com.ralnebex.lovestar.message.system.SystemMessageTextAssembler;
import com.ralnebex.lovestar.message.vibration.VibrationMessageTextAssembler;

public class MessageUtil {
    /**
     * System messages are always tips rows. An UNKNOWN subtype shows the alternative text; any
     * other subtype gets text the assembler builds from the whole message. The subtype is copied
     * either way.
     */
    static void createSystemMessageFromMobileMessage(LbMessage message, ChatMessage chatMessage) {
        chatMessage.setDirection(ChatDirectionType.MESSAGE_TIPS);
        SystemMessageContent content = (SystemMessageContent) message.getContent();

        String text = content.getSystemMessageType() == SystemMessageContent.Type.UNKNOWN
                ? CommonFunc.getUnknownMessageText(message.getAlternativeMessage())
                : SystemMessageTextAssembler.INSTANCE.assemble(message);
        chatMessage.setTextContent(text);
        chatMessage.setSystemMessageType(content.getSystemMessageType());
    }

    /**
     * Create data model for vibration messages
     * @param message message
     * @param chatMessage data model
     */
    static void createVibrationMessageFromMobileMessage(LbMessage message, ChatMessage chatMessage) {
        // Only GET_ONLINE_REQUEST and WAKE_UP_REQUEST appear as chat bubbles. Direction IN maps to
        // MESSAGE_FROM, and any other direction maps to MESSAGE_TO. Every other type, UNKNOWN
        // included, becomes a tips row.
        VibrationMessageContent content = (VibrationMessageContent) message.getContent();
        chatMessage.setVibrationMessageType(content.getVibrationMessageType());
        if (chatMessage.getVibrationMessageType() == VibrationMessageContent.Type.GET_ONLINE_REQUEST ||
                chatMessage.getVibrationMessageType() == VibrationMessageContent.Type.WAKE_UP_REQUEST) {
            if (message.getDirection() == Message.Direction.IN) {
                chatMessage.setDirection(ChatDirectionType.MESSAGE_FROM);
            } else {
                chatMessage.setDirection(ChatDirectionType.MESSAGE_TO);
            }
        } else {
            chatMessage.setDirection(ChatDirectionType.MESSAGE_TIPS);
        }
        // Generate content message
        String text = chatMessage.getVibrationMessageType() == VibrationMessageContent.Type.UNKNOWN
                ? CommonFunc.getUnknownMessageText(message.getAlternativeMessage())
                : VibrationMessageTextAssembler.INSTANCE.assemble(message);
        chatMessage.setTextContent(text);
    }

    static void createFingerKissMessage(LbMessage message, ChatMessage chatMessage) {
        AbstractFingerKissMessageContent fingerKissMessageContent = (AbstractFingerKissMessageContent) message
                .getContent();
        // Only branches that read string resources use this context. The default branch and the
        // ranked success branch never touch it.
        Context context = ContextUtils.getSharedContext();
        switch (fingerKissMessageContent.getFingerKissMessageType()) {
            case ASK_FOR_FINGER_KISS_AND_CANCELED:
                // For a canceled request, the outgoing side sees the specific outcome text, while
                // the incoming side sees the generic finger kiss text. FINGER_KISS_NOT_ACCEPTED
                // below follows the same rule.
                if (message.getDirection() == Message.Direction.OUT) {
                    chatMessage.setTextContent(
                            context.getString(R.string.ask_for_finger_kiss_and_canceled));
                } else {
                    chatMessage
                            .setTextContent(context.getString(R.string.finger_kiss_message_content));
                }
                break;
            case FINGER_KISS_SUCCEEDED:
                // The cast matches the FINGER_KISS_SUCCEEDED type this case switched on.
                FingerKissSucceededMessageContent content = (FingerKissSucceededMessageContent) fingerKissMessageContent;
                // If either value is positive, the ranking fields and the success type are stored
                // and no text is set. For example, percentage 0 and rank 3 takes this branch. Only
                // when both are 0 or less does the row get formatted text with the duration from
                // timeFormatForTalkAudio.
                if (content.getAbovePercentage() > 0 || content.getRank() > 0) {
                    chatMessage.setAbovePercentage(content.getAbovePercentage());
                    chatMessage.setRank(content.getRank());
                    chatMessage.setKissDuration(content.getDuration());
                    chatMessage.setKissMessageType(FingerKissMessageContent.Type.FINGER_KISS_SUCCEEDED);
                } else {
                    chatMessage.setTextContent(String.format(
                            context.getString(R.string.finger_kiss_succeeded),
                            TimeFormatUtil.timeFormatForTalkAudio(content.getDuration())));
                }
                break;
            case FINGER_KISS_BE_DENIED:
                chatMessage.setTextContent(context.getString(R.string.finger_kiss_be_denied));
                break;
            case FINGER_KISS_NOT_ACCEPTED:
                if (message.getDirection() == Message.Direction.OUT) {
                    chatMessage
                            .setTextContent(context.getString(R.string.finger_kiss_not_accepted));
                } else {
                    chatMessage
                            .setTextContent(context.getString(R.string.finger_kiss_message_content));
                }
                break;
            case CONNECTION_ESTABLISHED_BUT_NOT_SUCCEEDED:
                chatMessage.setTextContent(
                        context.getString(R.string.connection_established_but_not_succeeded));
                break;
            // Known types keep the direction the caller already set. Only an unrecognized type is
            // forced into a tips row with the alternative text.
            default:
                chatMessage
                        .setTextContent(CommonFunc.getUnknownMessageText(message.getAlternativeMessage()));
                chatMessage.setDirection(ChatDirectionType.MESSAGE_TIPS);
        }
    }

    static void createGreetingMessage(LbMessage message, ChatMessage chatMessage) {
        GreetingMessageContent content = (GreetingMessageContent) message.getContent();
        GreetingMessageContent.Type greetingType = content.getGreetingType();

        // Only GOODNIGHT, AWAKE and REPLY_GOODNIGHT keep their own text and greeting type. Any
        // other type becomes a tips row.
        switch (greetingType) {
            case GOODNIGHT:
            case AWAKE:
            case REPLY_GOODNIGHT:
                chatMessage.setTextContent(content.getText());
                chatMessage.setGreetingMessageType(content.getGreetingType());
                break;
            default:
                chatMessage
                        .setTextContent(CommonFunc.getUnknownMessageText(message.getAlternativeMessage()));
                chatMessage.setDirection(ChatDirectionType.MESSAGE_TIPS);
        }
    }

    /**
     * Both steps cast to LbAbstractRecognizedGameMessageContent, so game content that is not
     * recognized throws here. The order of the two steps is independent, because each one writes
     * different fields.
     */
    static void createGameMessage(LbMessage message, ChatMessage chatMessage) {
        setGameNameAndIcon(message, chatMessage);
        setGameStatus(message, chatMessage);
    }

    private static void setGameNameAndIcon(LbMessage message, ChatMessage chatMessage) {
        GameMessageContent gameMessageContent = (GameMessageContent) message.getContent();
        LbRecognizedGameMessageContent.Game game = ((LbAbstractRecognizedGameMessageContent) gameMessageContent)
                .getGame();
        String iconUrlExPrefix = game.getIconUrlExPfx();
        String gameName = game.getName();

        chatMessage.setGameId(game.getId());
        chatMessage.setGameIconUrl(iconUrlExPrefix);
        chatMessage.setGameName(gameName);
    }

    /**
     * Starts with connect status true and both strings null. ENDED clears the flag and fills in
     * result data. The interruption types keep the flag and set the request wording together with
     * a connect-status line. A type that no case covers leaves both strings null and the flag
     * true.
     */
    private static void setGameStatus(LbMessage message, ChatMessage chatMessage) {
        String gameStatus = null;
        String connectStatus = null;

        GameMessageContent gameMessageContent = (GameMessageContent) message.getContent();
        LbAbstractRecognizedGameMessageContent recognizedGameMessageContent =
                (LbAbstractRecognizedGameMessageContent) gameMessageContent;
        LbRecognizedGameMessageContent.Game game = recognizedGameMessageContent.getGame();

        //CONNECTING
        chatMessage.setIsGameConnectStatus(true);

        GameMessageContent.Type messageType = gameMessageContent.getGameMessageType();
        switch (messageType) {
            case ENDED:
                chatMessage.setIsGameConnectStatus(false);
                AbstractGameEndedMessageContent endedRecognizedGameMessageContent =
                        (AbstractGameEndedMessageContent) recognizedGameMessageContent;
                chatMessage.setShowGameLeaderBoard(endedRecognizedGameMessageContent.isRankButtonVisible());
                chatMessage.setShowGameShareBtn(endedRecognizedGameMessageContent.isShowOffButtonVisible());
                chatMessage.setGameRank(endedRecognizedGameMessageContent.getRank());
                chatMessage.setGameShowOffBackgroundImageUrl(endedRecognizedGameMessageContent.getShowOffBackgroundImageUrl());
                chatMessage.setGameResult(endedRecognizedGameMessageContent.getResult());

                // game status
                LbGame.Type gameType = game.getType();
                // For one-vs-one, a null or empty winner name gives the draw text, and otherwise
                // the win text includes that name. The result enum is stored above but not used
                // for this text.
                if (gameType == LbGame.Type.ONE_VS_ONE) {
                    OneVsOneGameEndedMessageContent oneVsOneGameEndedMessageContent =
                            (OneVsOneGameEndedMessageContent) endedRecognizedGameMessageContent;
                    if (Strings.isNullOrEmpty(oneVsOneGameEndedMessageContent.getWinnerName())) {
                        gameStatus = ViewUtils.strings(R.string.game_chat_row_result_draw);
                    } else {
                        gameStatus = ViewUtils.strings(R.string.game_chat_row_1_vs_1_win,
                                oneVsOneGameEndedMessageContent.getWinnerName());
                    }
                } else {
                    // For other game types, WIN has text only for TWO_VS_TWO. With 3 consecutive
                    // wins, the consecutive template gets 3; with 1 or 0, the plain win text is
                    // used. WIN in any other type leaves the status null, and the consecutive
                    // count is stored only for two-vs-two.
                    switch (endedRecognizedGameMessageContent.getResult()) {
                        case WIN:
                            if (gameType == LbGame.Type.TWO_VS_TWO) {
                                int consecutiveWins =
                                        ((TwoVsTwoGameEndedMessageContent) endedRecognizedGameMessageContent)
                                                .getConsecutiveWins();
                                chatMessage.setConsecutiveWins(consecutiveWins);
                                if (consecutiveWins > 1) {
                                    gameStatus = ViewUtils.strings(R.string.game_chat_row_2_vs_2_win_consecutive,
                                            consecutiveWins);
                                } else {
                                    gameStatus =
                                            ViewUtils.strings(R.string.game_chat_row_2_vs_2_win_not_consecutive);
                                }
                            }
                            break;
                        case LOSE:
                            gameStatus = ViewUtils.strings(R.string.game_chat_row_result_lose);
                            break;
                        case DRAW:
                            gameStatus = ViewUtils.strings(R.string.game_chat_row_result_draw);
                            break;
                        default:
                    }
                }
                break;
            case REFUSED:
                LbInterruptedRecognizedGameMessageContent refuseRecognizedGameMessageContent =
                        (LbInterruptedRecognizedGameMessageContent) recognizedGameMessageContent;
                // The request wording follows the message sender: "sent" if it is the current user
                // and "received" otherwise. The connect line names whoever acted, using the
                // operator uid.
                gameStatus = getGameStatusWithNotEnd(message.getSenderId());
                connectStatus = getConnectStatus(R.string.game_connect_status_refuse,
                        refuseRecognizedGameMessageContent.getOperatorUid());
                break;
            case MATCHING_FAILED:
                gameStatus = getGameStatusWithNotEnd(message.getSenderId());
                // No operator is used here, so the connect text is fixed.
                connectStatus = ViewUtils.strings(R.string.game_connect_status_match_failed);
                break;
            case NO_REPLY:
                LbInterruptedRecognizedGameMessageContent noReplyRecognizedGameMessageContent =
                        (LbInterruptedRecognizedGameMessageContent) recognizedGameMessageContent;
                gameStatus = getGameStatusWithNotEnd(message.getSenderId());
                connectStatus = getConnectStatus(R.string.game_connect_status_no_reply,
                        noReplyRecognizedGameMessageContent.getOperatorUid());
                break;
            case CANCELED:
                LbInterruptedRecognizedGameMessageContent canceledRecognizedGameMessageContent =
                        (LbInterruptedRecognizedGameMessageContent) recognizedGameMessageContent;
                gameStatus = getGameStatusWithNotEnd(message.getSenderId());
                connectStatus = getConnectStatus(R.string.game_connect_status_cancel,
                        canceledRecognizedGameMessageContent.getOperatorUid());
                break;
            case MATCHING_CANCELED:
                LbInterruptedRecognizedGameMessageContent matchingCanceledRecognizedGameMessageContent =
                        (LbInterruptedRecognizedGameMessageContent) recognizedGameMessageContent;
                gameStatus = getGameStatusWithNotEnd(message.getSenderId());
                connectStatus = getConnectStatus(R.string.game_matching_cancel,
                        matchingCanceledRecognizedGameMessageContent.getOperatorUid());
                break;
        }

        // Both fields are written even when null, which clears any values the model held before.
        chatMessage.setGameStatus(gameStatus);
        chatMessage.setGameConnectStatus(connectStatus);
    }

    /**
     * The status template gets the "myself" or "his" string, chosen by whether the id matches the
     * current user. For example, if the operator uid equals Me's id, the refuse template is filled
     * with the "myself" string. Callers pass operator uids through the senderId parameter.
     */
    private static String getConnectStatus(int status, long senderId) {
        return ViewUtils.strings(status,
                ViewUtils.strings(isMeSend(senderId) ? R.string.myself : R.string.game_his));
    }

    private static String getGameStatusWithNotEnd(long senderId) {
        return isMeSend(senderId)
                ? ViewUtils.strings(R.string.game_chat_row_send_request)
                : ViewUtils.strings(R.string.game_chat_row_received_request);
    }

    /**
     * Compares against the id Me holds at call time, so the wording follows whichever user is
     * loaded at that moment.
     */
    private static boolean isMeSend(long senderId) {
        return senderId == Me.get().getUserId();
    }
}
