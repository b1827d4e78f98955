/*
 * Shortens notification text to 35 characters plus an ellipsis. cutMessage cuts by code point
 * through subUTF8String, so no surrogate pair is split. cutEmotion then drops a bracket marker
 * that was left unclosed near the end.
 */
package com.ralnebex.lovestar.push;

import com.ralnebex.inno.lovestar.client.core.util.Strings;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;

public class NotificationTxtUtils {
    private static final int DEFAULT_LENGTH = 35;

    private static String subUTF8String(String value, int length) { // 截取utf8 编码的字符串
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int n = value.length();
        int count = 0;
        // Without surrogate pairs every char is one code point, so a plain substring keeps exactly
        // length characters; cutMessage calls this only for text longer than length.
        if (n == value.codePointCount(0, n)) { // 不含代理对时直接按字符截取
            return value.substring(0, length);
        }

        // Otherwise the loop walks the bytes in the default charset (UTF-8 on Android).
        // Continuation bytes (0x80–0xBF) stay with their lead byte, and each lead byte counts as
        // one character, so the 36th lead byte stops the loop with 35 whole code points kept.
        for (byte b : value.getBytes(Charset.defaultCharset())) {
            int bb = b & 0xff;
            if (bb >= 128 && bb < 192) { // 首位为10,多字节字符的后续字节
                baos.write(b);
                continue;
            }
            if (count++ >= length) {
                break;
            }
            if (bb >= 0 && bb < 128) { // 首位为0,字符为半角
                baos.write(b);
            } else if (bb >= 192 && bb < 224) { // 首位为110,字符为两字节
                baos.write(b);
            } else if (bb >= 224 && bb < 240) { // 首位为1110,字符占三字节
                baos.write(b);
            } else if (bb >= 240 && bb < 248) {
                baos.write(b);
            } else if (bb >= 248 && bb < 252) {
                baos.write(b);
            } else if (bb >= 252) {
                baos.write(b);
            }
        }
        return new String(baos.toByteArray(), Charset.defaultCharset());
    }

    public static String cutMessage(String originMessage) {
        String messageText = originMessage;

        // The test counts UTF-16 units, so text of 36 or more units is cut, while the cut itself
        // keeps 35 code points.
        if (messageText.length() > DEFAULT_LENGTH) {
            messageText = NotificationTxtUtils.cutEmotion(NotificationTxtUtils
                    .subUTF8String(messageText, DEFAULT_LENGTH))
                    + "…";
        }
        return messageText;
    }

    // 去掉末尾被截断的表情标记
    private static String cutEmotion(String body) {
        if (Strings.isNullOrEmpty(body)) {
            return "";
        }
        String cut = body;
        int openIndex, closeIndex, limit;
        openIndex = cut.lastIndexOf("[");
        closeIndex = cut.lastIndexOf("]");

        // limit is 4 chars from the end, or 7 if the text already ends with the ellipsis. Example:
        // a 35-char cut whose last "[" is at index 33, with no "]" after it, gives limit 31, so it
        // is trimmed to 33 chars before "…" is added; a "[" at index 31 would stay.
        limit = cut.endsWith("…") ? cut.length() - 7 : cut.length()
                - 4;
        // Only an unclosed "[" counts: either there is no "]" at all or the last "]" comes before
        // it.
        if ((closeIndex < 0 || closeIndex < openIndex) && (openIndex > limit)) {
            cut = cut.substring(0, openIndex);
        }
        return cut;
    }
}
