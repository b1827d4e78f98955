/*
 * Turns numbers into short display strings. The counter formatters show "99+" or "999+" past a
 * cap, numberFormatToKOrW gives a compact k/w form, and formatLetterPage gives Chinese page
 * labels. All methods are static and keep no state.
 */
package com.ralnebex.lovestar.utils;

import java.math.BigDecimal;

public class NumberUtil {

    /**
     * Caps for the counter formatters. A value equal to the cap is still shown in full: 99 gives
     * "99" and 100 gives "99+".
     */
    private static final long MAX_VALUE_CHATROOM_MESSAGE_COUNT = 99;
    private static final long MAX_VALUE_GROUP_MEMBER_COUNT = 9999;
    private static final long MAX_VALUE_MESSAGE_ITEM_COUNT = 999;
    private static final long MAX_VALUE_MESSAGE_COUNT = 999;

    public static String formatMaxMessageCountInChatRoom(long count) {
        if (count <= MAX_VALUE_CHATROOM_MESSAGE_COUNT) {
            return String.valueOf(count);
        }
        return MAX_VALUE_CHATROOM_MESSAGE_COUNT + "+";
    }

    public static String formatMaxMessageItemCount(long count) {
        if (count <= MAX_VALUE_MESSAGE_ITEM_COUNT) {
            return String.valueOf(count);
        }
        return MAX_VALUE_MESSAGE_ITEM_COUNT + "+";
    }

    public static String formatMaxMessageCount(long count) {
        if (count <= MAX_VALUE_MESSAGE_COUNT) {
            return String.valueOf(count);
        }
        return MAX_VALUE_MESSAGE_COUNT + "+";
    }

    /**
     * Below 1000, negatives included, the number is returned unchanged. Otherwise it is divided by
     * 1000 or 10000 and rounded up to one decimal. A quotient above 1 keeps its decimal, so 1001
     * gives "1.1k", 2000 gives "2.0k", 9999 gives "10.0k" and 12345 gives "1.3w". A quotient of
     * exactly 1.0 is cast to int, so 1000 gives "1k" and 10000 gives "1w".
     */
    public static String numberFormatToKOrW(int number) {
        // 小于1000 直接返回
        if (number < 1000) {
            return String.valueOf(number);
        } else if (number < 10000) { // 小于1w但是大于等于1000 使用千做单位
            BigDecimal bigDecimal = new BigDecimal(number);
            BigDecimal divide = bigDecimal.divide(new BigDecimal(1000), 1, BigDecimal.ROUND_UP);
            double v = divide.doubleValue();
            if (divide.doubleValue() > 1) {
                return v + "k";
            } else {
                return (int) v + "k";
            }
        } else {//大于等于1w 使用万做单位
            BigDecimal bigDecimal = new BigDecimal(number);
            BigDecimal divide = bigDecimal.divide(new BigDecimal(10000), 1, BigDecimal.ROUND_UP);
            double v = divide.doubleValue();
            if (divide.doubleValue() > 1) {
                return v + "w";
            } else {
                return (int) v + "w";
            }
        }
    }

    /**
     * Maps a zero-based index from 0 to 19 to the Chinese label for pages one to twenty. Any other
     * index, negatives included, matches no case and returns an empty string.
     */
    public static String formatLetterPage(int page) {
        String p = "";
        switch (page) {
            case 0:
                p = "第一页";
                break;
            case 1:
                p = "第二页";
                break;
            case 2:
                p = "第三页";
                break;
            case 3:
                p = "第四页";
                break;
            case 4:
                p = "第五页";
                break;
            case 5:
                p = "第六页";
                break;
            case 6:
                p = "第七页";
                break;
            case 7:
                p = "第八页";
                break;
            case 8:
                p = "第九页";
                break;
            case 9:
                p = "第十页";
                break;
            case 10:
                p = "第十一页";
                break;
            case 11:
                p = "第十二页";
                break;
            case 12:
                p = "第十三页";
                break;
            case 13:
                p = "第十四页";
                break;
            case 14:
                p = "第十五页";
                break;
            case 15:
                p = "第十六页";
                break;
            case 16:
                p = "第十七页";
                break;
            case 17:
                p = "第十八页";
                break;
            case 18:
                p = "第十九页";
                break;
            case 19:
                p = "第二十页";
                break;

        }
        return p;
    }

}
