/*
 * Colors every regex-matched mention in the text, such as "@name", and keeps the caret and
 * selection from stopping inside one. Each text change reruns colorMentionString, which rebuilds
 * mRangeArrayList, and the selection and backspace logic read that list. A first backspace in or
 * at the end of a mention selects the whole mention, and a second backspace deletes it.
 * mIsSelected and mLastSelectedRange carry that state between HackInputConnection and
 * onSelectionChanged. A listener is called whenever a single '@' is typed.
 */
package com.ralnebex.lovestar.widget.edittext;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 一个支持@昵称用于修改颜色的EditText
 *
 */

public class MentionEditText extends EditText{
    /**
     * A match can start with the whitespace before the '@', so every user of the pattern trims the
     * match first.
     */
    public static final String DEFAULT_MENTION_PATTERN = "(^|\\s)@[\\S]+"; //默认的匹配模式是以@起始，并且后面紧跟非空白字符的字符串
    /**
     * Holds [from, to) pairs in text order, and only colorMentionString or addMentionRange rebuild
     * it.
     */
    private List<Range> mRangeArrayList;  //记录@Mention的字符串所在的位置Range
    private Pattern mPattern;     //匹配@Mention的正则表达式
    private int mMentionTextColor;//修改的@Mention字符窜的颜色
    private OnMentionInputListener mOnMentionInputListener; //@Mention字段输入回调监听器

    private boolean mIsSelected;        //标志位的作用是一次按下删除键直接删除mLastSelectedRange对应的@字符串
    private Range mLastSelectedRange;   //上一次光标选中范围所在的特殊@字符串

    public MentionEditText(Context context) {
        super(context);
        init();
    }

    public MentionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MentionEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /** 重写onCreateInputConnection方法做Hack操作 */
    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Wraps the keyboard's connection so that backspace from both hardware key events and soft
        // keyboards reaches the mention logic below.
        return new HackInputConnection(super.onCreateInputConnection(outAttrs), true, this);
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText(text, type);
    }

    /** 文本改变时重新标记@字符串的颜色 **/
    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        if (mPattern == null) {
            return; // 父类构造时init尚未执行，init结束时再着色
        }
        colorMentionString();
    }

    /** 监听选中范围的变化 **/
    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // The backspace handler selects a mention from to back to from; this check matches it in
        // either direction and returns early, so mIsSelected stays set for the second backspace.
        if (mLastSelectedRange != null && mLastSelectedRange.isEqual(selStart, selEnd)) {
            return;
        }
        //重置标志位用于再次按删除键直接删除对应的@字符串
        Range closestRange = getRangeOfClosestMentionString(selStart, selEnd);
        // A caret at a mention's end, e.g. 5 for a mention at 3..5, must start the two-step delete
        // again.
        if (closestRange != null && closestRange.to == selEnd) {
            mIsSelected = false;
        }

        //修正范围
        Range range = getRangeOfNearbyMentionString(selStart, selEnd);
        if (range == null) {
            return;
        }
        if (selStart == selEnd) {
            // Each setSelection call runs this method again with the corrected bounds.
            setSelection(range.getAnchorPosition(selStart));
        } else {
            // Pushes a selection edge that falls inside the mention out to the mention's edge, so
            // a selection never splits a mention.
            if (selEnd < range.to) {
                setSelection(selStart, range.to);
            }
            if (selStart > range.from) {
                setSelection(range.from, selEnd);
            }
        }
    }

    /**
     * 设置匹配@字符串的正则表达式
     */
    public void setPattern(String pattern) {
        // Spans already in the text stay until the next text change runs colorMentionString again;
        // setMentionTextColor works the same way.
        mPattern = Pattern.compile(pattern);
    }

    public void setMentionTextColor(int mentionTextColor) {
        mMentionTextColor = mentionTextColor;
    }

    /**
     * 获取mentionString的列表
     * @param removePrefix 是否去掉前缀
     */
    public List<String> getMentionList(boolean removePrefix) {
        // The result keeps the order of first appearance and drops duplicates: "hi @a @a" gives
        // ["@a"], or ["a"] with removePrefix.
        List<String> list = new ArrayList<>();
        if (TextUtils.isEmpty(getText().toString())) {
            return list;
        }
        //通过正则取得@Mention的字符串
        Matcher matcher = mPattern.matcher(getText().toString());
        while (matcher.find()) {
            String mention = matcher.group().trim();
            //去掉匹配结果的第一个字符
            if (removePrefix) {
                // Removes the first character after trimming, which is the '@' under the default
                // pattern.
                mention = mention.substring(1);
            }
            if (!list.contains(mention)) {
                list.add(mention);
            }
        }
        return list;
    }

    /** 设置@Mention字段输入回调监听器 **/
    public void setOnMentionInputListener(OnMentionInputListener onMentionInputListener) {
        mOnMentionInputListener = onMentionInputListener;
    }

    /** init 操作和设置默认的@Mention方式 **/
    private void init() {
        // This runs after the super constructor, so text set from XML attributes is colored by the
        // colorMentionString call at the end.
        mRangeArrayList = new ArrayList<>(5);
        mPattern = Pattern.compile(DEFAULT_MENTION_PATTERN);
        mMentionTextColor = Color.BLACK;

        //通过继承TextWatcher接口监控@字符的输入
        addTextChangedListener(new MentionTextWatcher());
        colorMentionString();
    }

    /** 将@字符标记颜色 **/
    private void colorMentionString() {
        // Resets the two-step delete, because any edit can shift or remove the mention that was
        // selected.
        mIsSelected = false; // 文字有改动就重置选中状态， 用于再次按删除键可以删除对应的@字符串
        //清空之前存储的@字符换的位置信息列表
        if (mRangeArrayList != null) {
            mRangeArrayList.clear();
        }

        //EditText没有内容时直接返回
        Editable editable = getText();
        if (editable == null || TextUtils.isEmpty(editable.toString())) {
            return;
        }
        //移除原先存在的颜色Span再重新着色
        ForegroundColorSpan[] foregroundColorSpans = editable.getSpans(0, editable.length(), ForegroundColorSpan.class);
        // Removes every ForegroundColorSpan in the text, not just mention colors, before coloring
        // again.
        for (ForegroundColorSpan colorSpan : foregroundColorSpans) {
            editable.removeSpan(colorSpan);
        }

        //通过正则取得@mentionString的字符串
        String string = editable.toString();
        Matcher matcher = mPattern.matcher(string);
        int fromIndex = -1;
        while (matcher.find()) {
            String mention = matcher.group().trim();
            int startIndex;
            // The position comes from the match itself, which ends where the mention ends: in
            // "hi @a @a" the first "@a" lands at 3..5 and the second at 6..8.
            startIndex = matcher.end() - mention.length();
            // fromIndex holds the exclusive end of the mention.
            fromIndex = startIndex + mention.length();
            // EXCLUSIVE_EXCLUSIVE stops text typed right at either edge from taking the mention
            // color.
            editable.setSpan(new ForegroundColorSpan(mMentionTextColor), startIndex, fromIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mRangeArrayList.add(new Range(startIndex, fromIndex));
        }
    }

    /** 对给定的字符串着色 **/
    public void addMentionRange(String range) {
        //清空之前存储的@字符换的位置信息列表
        if (mRangeArrayList != null) {
            // Replaces every recorded range and color with one for the given string alone; the
            // next text change runs colorMentionString, which replaces it again.
            mRangeArrayList.clear();
        }

        //EditText没有内容时直接返回
        Editable editable = getText();
        if (editable == null || TextUtils.isEmpty(editable.toString())) {
            return;
        }
        //移除原先存在的颜色Span再重新着色
        ForegroundColorSpan[] foregroundColorSpans = editable.getSpans(0, editable.length(), ForegroundColorSpan.class);
        for (ForegroundColorSpan colorSpan : foregroundColorSpans) {
            editable.removeSpan(colorSpan);
        }

        int startIndex;
        // Only the first occurrence is colored: in "hi @bob" the string "@bob" gives 3..7. If the
        // string is absent, the text is left with no color and no ranges.
        startIndex = editable.toString().indexOf(range);
        if (startIndex == -1) {
            return;
        }
        int fromIndex = startIndex + range.length();
        editable.setSpan(new ForegroundColorSpan(mMentionTextColor), startIndex, fromIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mRangeArrayList.add(new Range(startIndex, fromIndex));
    }

    /** 返回s能否和正则匹配 **/
    private boolean checkMentionRange(String s) {
        // find() succeeds on a match anywhere in s, not only when all of s matches.
        Matcher matcher = mPattern.matcher(s);
        if (matcher.find()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 找出包含当前选中范围的@字符串
     */
    private Range getRangeOfClosestMentionString(int selectionStart, int selectionEnd) {
        if (mRangeArrayList == null) {
            return null;
        }
        // Bounds are inclusive at both ends, so a caret at from or to also finds the mention; the
        // first range in text order wins.
        for (Range range : mRangeArrayList) {
            if (range.contains(selectionStart, selectionEnd)) {
                return range;
            }
        }
        return null;
    }

    /**
     * 找出选中范围的边界落在其内部的@字符串
     */
    private Range getRangeOfNearbyMentionString(int selectionStart, int selectionEnd) {
        if (mRangeArrayList == null) {
            return null;
        }
        for (Range range : mRangeArrayList) {
            if (range.isWrappedBy(selectionStart, selectionEnd)) {
                return range;
            }
        }
        return null;
    }

    /** 私有的成员内部类用来封装一个@字段的起始位置和结束位置信息 **/
    private class Range {
        /**
         * from is inclusive and to is exclusive.
         */
        int from;
        int to;

        public Range(int from, int to) {
            this.from = from;
            this.to = to;
        }

        /** 光标修正后移动到距离较近的from或者to **/
        public int getAnchorPosition(int cursorPosition) {
            // The caret moves to the nearer edge, and a tie goes to to. For 3..8, a caret at 5
            // gives 2-3 < 0, so it moves to 3; a caret at 6 gives 3-2 >= 0, so it moves to 8.
            int prevDelta = cursorPosition - from;
            int nextDelta = to - cursorPosition;
            if (prevDelta - nextDelta >= 0) {
                return to;
            } else {
                return from;
            }
        }

        /** 判断光标是否包含在内 **/
        public boolean contains(int selectionStart, int selectionEnd) {
            return (from <= selectionStart && to >= selectionEnd);
        }

        /** 判断选中范围是否与Range相同（不区分方向） **/
        public boolean isEqual(int selectionStart, int selectionEnd) {
            return (from == selectionStart && to == selectionEnd) || (from == selectionEnd && to == selectionStart);
        }

        /**
         * 判断选中范围的起点或终点是否落在from与to之间，
         * 用于修正光标位置从而可以快速的从一个@字符串的from移动到to
         */
        public boolean isWrappedBy(int selectionStart, int selectionEnd) {
            // Uses strict comparisons: for 3..8, the selection (3,8) is not wrapped, but (4,8) is.
            return ((selectionStart > from && selectionStart < to) || (selectionEnd > from && selectionEnd < to));
        }
    }

    /** 输入@回调Listener给宿主可以弹出对话框供用户选择插入的@字符串 **/
    public interface OnMentionInputListener {
        void onMentionCharacterInput();
    }

    private class MentionTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // A count of 1 means a single character was inserted at start, so pasting "@x" (count
            // 2) does not fire the listener.
            if (count == 1 && !TextUtils.isEmpty(s) && '@' == s.toString().charAt(start)) { //新输入的字符
                if (mOnMentionInputListener != null) {
                    mOnMentionInputListener.onMentionCharacterInput();
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /** 内部类用来截获删除键事件，判断删除键影响到的@字段 **/
    private class HackInputConnection extends InputConnectionWrapper {
        private EditText mEditText;

        public HackInputConnection(InputConnection target, boolean mutable, MentionEditText view) {
            super(target, mutable);
            mEditText = view;
        }

        /** 判断当前删除键按下 可能影响的@字段的位置 **/
        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            //按下了DEL键
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                //取得当前的选中区域
                int selectionStart = mEditText.getSelectionStart();
                int selectionEnd = mEditText.getSelectionEnd();
                //选择了@的位置
                Range range = getRangeOfClosestMentionString(selectionStart, selectionEnd);
                //不在@字符串内，按正常删除处理
                if (range == null) {
                    mIsSelected = false;
                    return super.sendKeyEvent(event);
                }

                // With the caret at range.from the mention lies after it, so backspace deletes the
                // character before it as usual.
                if (!mIsSelected && selectionStart != range.from) {
                    mIsSelected = true;
                    mLastSelectedRange = range;
                    // The selection is set backwards, from to to from, which is the form
                    // onSelectionChanged recognizes through isEqual.
                    setSelection(range.to, range.from);
                    return true;
                } else {
                    mIsSelected = false;
                    return super.sendKeyEvent(event);
                }
            }
            // ACTION_UP and all other keys pass through unchanged.
            return super.sendKeyEvent(event);
        }

        /** 软键盘 会首先调用 {@link HackInputConnection#deleteSurroundingText(int, int)} 然后继续调用 sendKeyEvent算法**/
        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            // Only a one-character backspace is turned into DEL key events. Because of &&, the up
            // event is skipped when the down event returns false.
            if (beforeLength == 1 && afterLength == 0) {
                // backspace
                return sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
                        && sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
            }
            return super.deleteSurroundingText(beforeLength, afterLength);
        }
    }
}
