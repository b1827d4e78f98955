/*
 * Finds emoji in text and either attaches EmojiSpan image spans to them, reduces them to
 * placeholders or returns the first matching EmojiInfo. Each scan walks the text one UTF-16 char
 * at a time through one state machine, parseEmoji or its copy in getNickNameFirstEmoji, with a
 * ParseEmojiInfo holding state for that pass. Surrogate chars are packed into a long key looked up
 * in EmojiResourceDataUtils.parseData, single chars are checked against emojiChars, and bracketed
 * tokens such as "[ab]" are looked up in EmotionUtils.EMOTION_MAPS. A span is set only when a
 * lookup finds an entry.
 */
package com.ralnebex.lovestar.chat.chatinput.emoji;

import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.widget.TextView;

import com.ralnebex.inno.lovestar.client.core.log.Logger;
import com.ralnebex.lovestar.utils.EmotionUtils;
import com.ralnebex.lovestar.utils.ViewUtils;

public class LiaoEmoji {
    public static CharSequence replaceEmoji(CharSequence text, Paint.FontMetricsInt fontMetrics, int size) {
        return replaceEmoji(text, fontMetrics, size, true);
    }

    public static CharSequence replaceEmoji(CharSequence text, Paint.FontMetricsInt fontMetrics, int size, boolean alignTop) {
        // Covers the whole text, so text must not be null here.
        return replaceEmoji(text, fontMetrics, size, alignTop, 0, text.length());
    }

    /**
     * Chars are read from text but spans go onto res, which is text itself when it is already
     * Spannable, so such a caller's object gets the spans. An end of 0 returns text untouched.
     */
    public static CharSequence replaceEmoji(CharSequence text, Paint.FontMetricsInt fontMetrics, int size, boolean alignTop, int start, int end) {
        CharSequence res = text;
        if (res != null && end != 0) {
            if (res instanceof Spannable) {
                res = (Spannable) res;
            } else {
                res = Spannable.Factory.getInstance().newSpannable(res);
            }

            Spannable span = (Spannable) res;
            LiaoEmoji.ParseEmojiInfo parseEmojiInfo = new LiaoEmoji.ParseEmojiInfo();

            try {
                for (int i = start; i < end; ++i) {
                    char c = text.charAt(i);
                    parseEmoji(text, fontMetrics, size, span, parseEmojiInfo, i, c, alignTop);
                }
            } catch (Exception e) {
                Logger.log(e);
                return text;
            }
        }

        return res;
    }

    /**
     * A null view is ignored; the view's text size and its paint's font metrics drive emoji
     * sizing.
     */
    public static void parse(CharSequence source, TextView tv) {
        if (null != tv) {
            SpannableString spannableString = getSpannableStringWithContent(source, (int)tv.getTextSize(), tv.getPaint().getFontMetricsInt());
            tv.setText(spannableString, TextView.BufferType.SPANNABLE);
        }
    }

    /**
     * Unlike parse, the view must not be null.
     */
    public static SpannableString getParseText(CharSequence source, TextView tv) {
        return getSpannableStringWithContent(source, (int)tv.getTextSize(), tv.getPaint().getFontMetricsInt());
    }

    public static SpannableString getSpannableStringWithContent(CharSequence content, int size, Paint.FontMetricsInt fontMetricsInt) {
        return getSpannableStringWithContent(content, size, fontMetricsInt, true);
    }

    public static SpannableString getSpannableStringWithContent(CharSequence content, int size, Paint.FontMetricsInt fontMetricsInt, boolean alignTop) {
        SpannableString spannableString;
        // Null or empty content gives an empty SpannableString; unlike replaceEmoji, no exception
        // is caught here.
        if (content != null && content.length() != 0) {
            spannableString = new SpannableString(content);
            ParseEmojiInfo parseEmojiInfo = new ParseEmojiInfo();

            for(int i = 0; i < content.length(); ++i) {
                char c = content.charAt(i);
                parseEmoji(content, fontMetricsInt, size, spannableString, parseEmojiInfo, i, c, alignTop);
            }

            return spannableString;
        } else {
            spannableString = new SpannableString("");
            return spannableString;
        }
    }

    /**
     * Handles one char of a scan; keyByLong holds the chars of a surrogate sequence, 16 bits each
     * with the newest lowest.
     */
    private static void parseEmoji(CharSequence text, Paint.FontMetricsInt fontMetrics, int size, Spannable span, LiaoEmoji.ParseEmojiInfo parseEmojiInfo, int i, char c, boolean alignTop) {
        if (c != '\ud83c' && c != '\ud83d' && (parseEmojiInfo.keyByLong == 0L || (parseEmojiInfo.keyByLong & 0xFFFFFFFF00000000L) != 0L || c < '\udde6' || c > '\uddfa')) {
            EmojiDrawable emojiDrawable;
            if (parseEmojiInfo.keyByLong > 0L && (c & 0xf000) == 0xd000) {
                parseEmojiInfo.keyByLong <<= 16;
                parseEmojiInfo.keyByLong |= (long)c;
                emojiDrawable = getEmojiDrawable(parseEmojiInfo.keyByLong, fontMetrics);
                if (emojiDrawable != null) {
                    EmojiSpan emojiSpan = new EmojiSpan(emojiDrawable, 0, size, fontMetrics, alignTop, true);
                    if (c >= '\udde6' && c <= '\uddfa') {
                        span.setSpan(emojiSpan, i - 3, i + 1, 0);
                    } else {
                        span.setSpan(emojiSpan, i - 1, i + 1, 0);
                    }
                }

                // Cleared whether or not the lookup hit, so the next sequence starts fresh.
                parseEmojiInfo.keyByLong = 0L;
            } else if (c == '\u20e3') {
                if (i > 0) {
                    int needIndex = i - 1;
                    char needC = text.charAt(needIndex);
                    if ((needC >= '0' && needC <= '9') || needC == '#') {
                        parseEmojiInfo.keyByLong = (long)needC;
                        parseEmojiInfo.keyByLong <<= 16;
                        parseEmojiInfo.keyByLong |= (long)c;
                        emojiDrawable = getEmojiDrawable(parseEmojiInfo.keyByLong, fontMetrics);
                        if (emojiDrawable != null) {
                            span.setSpan(new EmojiSpan(emojiDrawable, 0, size, fontMetrics, alignTop, true), needIndex, i + 1, 0);
                        }

                        parseEmojiInfo.keyByLong = 0L;
                    }
                }
            } else if (inArray(c, EmojiResourceDataUtils.emojiChars)) {
                emojiDrawable = getEmojiDrawable(c, fontMetrics);
                if (emojiDrawable != null) {
                    span.setSpan(new EmojiSpan(emojiDrawable, 0, size, fontMetrics, alignTop, true), i, i + 1, 0);
                }
            } else if (c == '[') {
                parseEmojiInfo.keyByString = new StringBuffer();
                parseEmojiInfo.keyByString.append(c);
            } else if (c == ']' && parseEmojiInfo.keyByString != null) {
                parseEmojiInfo.keyByString.append(c);
                emojiDrawable = getEmotionDrawable(parseEmojiInfo.keyByString.toString(), fontMetrics);
                if (emojiDrawable != null) {
                    // Uses a 15dp fallback size and ratio 1.0; the span starts at the '[', so
                    // "[ab]" closing at i = 7 spans 4..8.
                    span.setSpan(new EmojiSpan(emojiDrawable, 0, ViewUtils.dip2px(15), fontMetrics, alignTop, false), i - parseEmojiInfo.keyByString.length() + 1, i + 1, 0);
                }

                parseEmojiInfo.keyByString = null;
            } else if (parseEmojiInfo.keyByString != null && parseEmojiInfo.keyByString.length() > 0) {
                // Up to seven chars follow '[' before ']', so tokens up to nine chars long can
                // match; one more char drops the token.
                if (parseEmojiInfo.keyByString.length() < 8) {
                    parseEmojiInfo.keyByString.append(c);
                } else {
                    parseEmojiInfo.keyByString = null;
                }
            }
        } else {
            parseEmojiInfo.keyByLong <<= 16;
            parseEmojiInfo.keyByLong |= (long)c;
        }

    }

    /**
     * Replaces each emoji that EmotionUtils.isEmojiCharacter recognizes with "[emoji]"; i then
     * skips the rest of its getEmojiLength chars, so one sequence yields one placeholder.
     */
    public static String replaceNotificationEmoji(CharSequence text) {
        String chatText = "";
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            //emoji
            int codePoint = text.toString().codePointAt(i);
            if (EmotionUtils.isEmojiCharacter(codePoint)) {
                chatText += "[emoji]";
                i += EmotionUtils.getEmojiLength(codePoint) - 1;
                continue;
            }
            chatText += c;
        }
        return chatText;
    }

    /**
     * 获取字符串昵称第一个拥有表情的对象
     */
    public static EmojiInfo getNickNameFirstEmoji(CharSequence text) {

        // Runs the same states as parseEmoji, with the extend-key test written positively, but
        // returns the first EmojiInfo found instead of setting spans; null when the text has none.
        ParseEmojiInfo parseEmojiInfo = new ParseEmojiInfo();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\ud83c' || c == '\ud83d' || (parseEmojiInfo.keyByLong != 0 && (parseEmojiInfo.keyByLong & 0xFFFFFFFF00000000L) == 0 && c >= '\udde6' && c <= '\uddfa')) {
                parseEmojiInfo.keyByLong <<= 16;
                parseEmojiInfo.keyByLong |= (long) c;
            } else if (parseEmojiInfo.keyByLong > 0 && (c & 0xf000) == 0xd000 ) {
                parseEmojiInfo.keyByLong <<= 16;
                parseEmojiInfo.keyByLong |= (long) c;
                EmojiInfo emojiInfo = getEmojiInfoWithCode(parseEmojiInfo.keyByLong);
                if (emojiInfo != null) {
                    return emojiInfo;
                }
                parseEmojiInfo.keyByLong = 0;
            } else if (c == '\u20e3') {
                if (i > 0) {
                    int needIndex = i - 1;
                    char c2 = text.charAt(needIndex);
                    if ((c2 >= '0' && c2 <= '9') || c2 == '#') {
                        parseEmojiInfo.keyByLong = c2;
                        parseEmojiInfo.keyByLong <<= 16;
                        parseEmojiInfo.keyByLong |= (long) c;
                        EmojiInfo emojiInfo = getEmojiInfoWithCode(parseEmojiInfo.keyByLong);
                        if (emojiInfo != null) {
                            return emojiInfo;
                        }
                        parseEmojiInfo.keyByLong = 0;
                    }
                }
            } else if (inArray(c, EmojiResourceDataUtils.emojiChars)) {
                EmojiInfo emojiInfo = getEmojiInfoWithCode(c);
                if (emojiInfo != null) {
                    return emojiInfo;
                }
            } else if (c == '[') {
                parseEmojiInfo.keyByString = new StringBuffer();
                parseEmojiInfo.keyByString.append(c);
            } else if (c == ']' && parseEmojiInfo.keyByString != null) {
                parseEmojiInfo.keyByString.append(c);
                EmojiInfo emojiInfo = EmotionUtils.EMOTION_MAPS.get(parseEmojiInfo.keyByString.toString());
                if (emojiInfo != null) {
                    return emojiInfo;
                }
                parseEmojiInfo.keyByString = null;
            } else if (parseEmojiInfo.keyByString != null && parseEmojiInfo.keyByString.length() > 0) {
                if (parseEmojiInfo.keyByString.length() < 8) {
                    parseEmojiInfo.keyByString.append(c);
                } else {
                    parseEmojiInfo.keyByString = null;
                }
            }
        }

        return null;
    }

    /**
     * 获取EmojiInfo
     */
    public static EmojiInfo getEmojiInfoWithCode(long keyLong) {
        // Null for an unknown key.
        return EmojiResourceDataUtils.parseData.get(Long.valueOf(keyLong));
    }

    /**
     * Both lookups return null for an unknown key, which makes the callers skip the span.
     */
    public static EmojiDrawable getEmojiDrawable(long keyLong, Paint.FontMetricsInt fontMetrics) {
        return LiaoEmoji.getEmojiDrawable(fontMetrics, EmojiResourceDataUtils.parseData.get(Long.valueOf(keyLong)));
    }

    public static EmojiDrawable getEmotionDrawable(String keyString, Paint.FontMetricsInt fontMetrics) {
        return LiaoEmoji.getEmojiDrawable(fontMetrics, EmotionUtils.EMOTION_MAPS.get(keyString));
    }

    /**
     * Each hit gets a new drawable, since its size depends on the given metrics.
     */
    private static EmojiDrawable getEmojiDrawable(Paint.FontMetricsInt fontMetrics, EmojiInfo emojiInfo) {
        if (emojiInfo == null) {
            return null;
        } else {
            return new EmojiDrawable(emojiInfo, fontMetrics);
        }
    }

    /**
     * Linear search; an empty array gives false.
     */
    private static boolean inArray(char key, char[] array) {
        char[] rc = array;
        int c = array.length;

        for(int i = 0; i < c; ++i) {
            char c1 = rc[i];
            if (c1 == key) {
                return true;
            }
        }

        return false;
    }

    /**
     * Scan state carried across the per-char calls of one pass; each pass builds its own instance,
     * so passes never share it. keyByString is null when no bracket token is open.
     */
    private static class ParseEmojiInfo {
        long keyByLong;
        StringBuffer keyByString;

        ParseEmojiInfo() {
            keyByLong = 0L;
            keyByString = null;
        }
    }
}
