/*
 * Animates a TextView by appending trailing dots to a fixed message while a loading flag is set.
 * setTypingText stores the message and starts a chain of handler messages whose what value counts
 * the dots. The handler rewrites the text on each step and schedules the next step 500 ms later.
 * setStopTyping only clears the flag, and the next handler message then empties the dot buffer and
 * ends the chain.
 */
package com.ralnebex.lovestar.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lanvevo.android.cache.AvqUtils;
import com.ralnebex.inno.lovestar.client.core.util.Strings;

import java.lang.ref.WeakReference;

public class TypingLoadingText extends TextView {
    private static final int NUM = 3;
    private boolean isLoading;
    private String message;
    private StringBuilder builder = new StringBuilder();
    UpdateHandler updateHandler;

    public TypingLoadingText(Context context) {
        super(context);
        init();
    }

    public TypingLoadingText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        message = getText().toString();
        updateHandler = new UpdateHandler(this);
    }

    public void setTypingText(String text) {
        setText(text);
        message = getText().toString();
        // A new chain starts only for non-empty text with no chain running; calling this again
        // while loading only changes the message the running chain appends dots to.
        if (!Strings.isNullOrEmpty(getText().toString()) && !isLoading) {
            builder.delete(0, builder.length());
            updateHandler.removeCallbacksAndMessages(null);
            updateHandler.sendEmptyMessage(0);
            isLoading = true;
        }
    }

    public void setStopTyping() {
        isLoading = false;
    }

    private static class UpdateHandler extends Handler {
        private WeakReference<TypingLoadingText> loadingText;

        public UpdateHandler(TypingLoadingText text) {
            this.loadingText = new WeakReference<>(text);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!AvqUtils.Weak.isValidWeak(loadingText)) {
                return;
            }
            TypingLoadingText typingLoadingText = loadingText.get();
            if (!typingLoadingText.isLoading) {
                typingLoadingText.builder.delete(0, typingLoadingText.builder.length());
                return;
            }
            // Cycles through zero to three trailing dots every 500 ms
            int currentMsg = msg.what;
            int nextMsg;
            // With what 0, one dot is shown and 1 is scheduled, and 2 shows three dots. With 3,
            // the buffer is cleared to show the bare message and 0 is scheduled again.
            if (currentMsg >= NUM) {
                nextMsg = 0;
                typingLoadingText.builder.delete(0, typingLoadingText.builder.length());
            } else {
                nextMsg = currentMsg + 1;
                typingLoadingText.builder.append(".");
            }
            typingLoadingText.setText(typingLoadingText.message + typingLoadingText.builder.toString());
            sendEmptyMessageDelayed(nextMsg, 500);
        }

    }
}
