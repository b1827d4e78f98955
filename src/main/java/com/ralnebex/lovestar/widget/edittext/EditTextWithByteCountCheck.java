/*
 * Text field that adds character weighting and extra hooks to the count-checking editor. It gives
 * per-character weights to the base class and passes selection changes and pre-IME key events to
 * optional listeners. While getContentPrmpt returns non-null text, it keeps the cursor before that
 * text instead of running the base selection logic.
 */
package com.ralnebex.lovestar.widget.edittext;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import com.ralnebex.lovestar.utils.StringUtil;

public class EditTextWithByteCountCheck extends EditTextWithCountCheck {
    // When false, the base class selection handling is skipped
    public boolean isUserMentionRange = true;
    public OnSelectionChangedListener onSelectionChangedListener;
    private OnKeyPreListener keyPreListener;

    public EditTextWithByteCountCheck(Context context) {
        this(context, null);
    }

    public EditTextWithByteCountCheck(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditTextWithByteCountCheck(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Each emoji code point weighs 1, however many UTF-16 units it takes.
     */
    @Override
    public int getEmojiCheckLength(int codePoint) {
        return 1;
    }

    /**
     * Chinese characters and Chinese punctuation weigh 2 and any other char weighs 1, so "a中" adds
     * up to 1 + 2 = 3.
     */
    @Override
    public int getCharCheckLength(char c) {
        if (StringUtil.isChinese(c) || StringUtil.isChinesePunctuation(c)) {
            return 2;
        }
        return 1;
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        // The listener gets the requested positions before the cursor is moved, and this path
        // skips the base handling whatever isUserMentionRange holds.
        String last = getContentPrmpt();
        if (last != null) {
            if (onSelectionChangedListener != null) {
                onSelectionChangedListener.onSelectionChanged(selStart, selEnd);
            }
            // Keep the cursor just before the trailing prompt text, or at the end if it is absent
            setSelection(getText().toString().lastIndexOf(last) == -1 ?
                    getText().toString().length() : getText().toString().lastIndexOf(last));
        } else {
            if (isUserMentionRange) {
                super.onSelectionChanged(selStart, selEnd);
            }
            if (onSelectionChangedListener != null) {
                onSelectionChangedListener.onSelectionChanged(selStart, selEnd);
            }
        }
    }

    public void setOnSelectionChangedListener(OnSelectionChangedListener onSelectionChangedListener) {
        this.onSelectionChangedListener = onSelectionChangedListener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyPreListener != null) {
            return keyPreListener.onKeyPre(keyCode, event) || super.onKeyPreIme(keyCode, event);
        } else {
            return super.onKeyPreIme(keyCode, event);
        }
    }

    public void setKeyPreListener(OnKeyPreListener keyPreListener) {
        this.keyPreListener = keyPreListener;
    }

    public interface OnSelectionChangedListener {
        void onSelectionChanged(int selStart, int selEnd);
    }

    public interface OnKeyPreListener {
        boolean onKeyPre(int keyCode, KeyEvent event);
    }
}
