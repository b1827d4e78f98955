/*
 * Holds the state that chat input checkers share: the hosting activity, the input widget, GIF
 * mode, the bot id and the text before the last edit. Its one shared routine watches for large
 * insertions and strips them from the input box when InputMethodImage claims them.
 */
package com.ralnebex.lovestar.chat.bottombar;

import android.app.Activity;

import com.ralnebex.lovestar.chat.bottombar.input.InputMethodImage;
import com.ralnebex.lovestar.chat.emoji.ChatInputBottomWidget;

public abstract class ChatEditCheck {
    /**
     * 输入框内容说明
     */
    public enum  InputChangedState{
        empty, //输入框为空
        botInput,//前缀输入
        botInputFinish,//输入栏停止输入
        normalInput,//普通输入
    }

    protected static final char AT = '@';

    protected Activity context;
    protected InputMethodImage inputMethodImage;
    protected ChatInputBottomWidget chatInputBottomWidget;
    protected boolean isGifMode;
    protected String chatBefore = "";
    protected boolean processed = false;

    protected final int loadingTime = 1000;
    protected long botId;


    //---------------input message operator--------------
    public void setChatBefore(String chatBefore) {
        this.chatBefore = chatBefore;
    }

    public boolean isProcessed() {
        return processed;
    }

    public void setProcessed(boolean processed) {
        this.processed = processed;
    }

    public void setBotId(long botId) {
        this.botId = botId;
    }

    public void setGifMode(boolean gifMode) {
        isGifMode = gifMode;
    }

    protected void textChangedForInputMethodImage(CharSequence s, int start, int count){
        // Only insertions of six or more characters, such as a paste, are offered to
        // InputMethodImage, so typing a single character never reaches it.
        if (count > 5) {
            if (chatInputBottomWidget == null) return;

            if (inputMethodImage != null) {
                String inputText = s.toString().substring(start, start + count);
                if (inputMethodImage.textChanged(s.toString().substring(start, start + count))) {
                    // String.replace drops every occurrence of the inserted text, not just the one
                    // at start, before the whole box content is replaced.
                    String rtnText = s.toString().replace(inputText, "");
                    chatInputBottomWidget.getEdtMessageContent().setText(rtnText);
                }
            }
        }
    }

    public interface InputChangeListener{
        public void inputMessageObser(InputChangedState state, String message, long robotId);
    }


}
