/*
 * Contract for a bottom chat input widget: whether only default emoji show, its message field, and
 * sending a message.
 */
package com.ralnebex.lovestar.chat.emoji;

import com.ralnebex.lovestar.chat.ChatMessage;
import com.ralnebex.lovestar.widget.edittext.EditTextWithByteCountCheck;

public interface IChatBottomEmotionWidget {

    /* 是否只显示普通表情, 返回true, 只显示普通的系统表情 */
    boolean isOnlyShowDefaultEmotion();

    EditTextWithByteCountCheck getEdtMessageContent();

    boolean sendMsg(ChatMessage message);
}
