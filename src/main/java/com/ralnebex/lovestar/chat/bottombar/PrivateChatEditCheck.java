/*
 * Attaches a text watcher to a private chat's input box. Before each edit it records the old text,
 * and on each change it offers large insertions to InputMethodImage and asks the activity to check
 * typing status. In GIF mode it debounces the text and reports it to the bot listener one second
 * after the last change.
 */
package com.ralnebex.lovestar.chat.bottombar;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;

import com.ralnebex.lovestar.chat.ChatActivity;
import com.ralnebex.lovestar.chat.PersonalChatActivity;
import com.ralnebex.lovestar.chat.bottombar.input.InputMethodImage;
import com.ralnebex.lovestar.chat.emoji.ChatInputBottomWidget;

public class PrivateChatEditCheck extends ChatEditCheck {

    protected InputChangeListener mInputChangeListener;
    /**
     * Delivers the debounced text as botInputFinish with the current botId, which is read when the
     * message is handled, not when it was queued.
     */
    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (mInputChangeListener != null) {
                String message = (String) msg.obj;
                mInputChangeListener.inputMessageObser(InputChangedState.botInputFinish, message, botId);
            }
        }
    };

    public PrivateChatEditCheck(Context context, ChatInputBottomWidget chatInputBottomWidget) {
        super();
        // The context must be a ChatActivity for InputMethodImage and a PersonalChatActivity for
        // the typing check, or the casts throw ClassCastException.
        this.context = (Activity) context;

        inputMethodImage = new InputMethodImage((ChatActivity) this.context);
        this.chatInputBottomWidget = chatInputBottomWidget;

        // Without a widget no watcher is attached, and the check does nothing.
        if (this.chatInputBottomWidget == null) return;

        initAtController();
        setListener();
    }

    public void setBotInputChangeListener(InputChangeListener inputChangeListener) {
        this.mInputChangeListener = inputChangeListener;
    }

    public void setListener() {
        chatInputBottomWidget.getEdtMessageContent().addTextChangedExtListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int after) {

                setChatBefore(s.toString());
                setProcessed(false);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String editString = s.toString();
                if (!editString.isEmpty()) {
                    textChangedForInputMethodImage(s, start, count);
                }
                ((PersonalChatActivity) context).checkSendTyping();

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isGifMode) {
                    Message message = mHandler.obtainMessage();
                    message.what = 1;
                    // Any pending report is cancelled before the new one is queued: typing "a" and
                    // then "ab" 400 ms later delivers only "ab", at 1400 ms.
                    if (mHandler.hasMessages(1)) {
                        mHandler.removeCallbacksAndMessages(null);
                    }
                    message.obj = s.toString().trim();
                    mHandler.sendMessageDelayed(message, loadingTime);
                }
            }
        });
    }

    public void initAtController() {


    }



}
