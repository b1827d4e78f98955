/*
 * Decides whether a phone number may unlock the developer entry on the about screen. It hashes the
 * number with MD5 and looks the lowercase hex digest up in a fixed list of digests. The list is
 * rebuilt on every call, and no plain numbers are kept here.
 */
package com.ralnebex.lovestar.setting.myself.aboutme;

import java.security.MessageDigest;
import java.util.ArrayList;

public class SpecialAccountsUtils {
    /**
     * Sixteen 32-character lowercase hex strings, the same form MD5 below returns, so contains can
     * match them by plain string equality.
     */
    private static ArrayList<String> getSpecialAccountsList(){
        ArrayList<String> specialAccountsList = new ArrayList<>();
        specialAccountsList.add("82577447fa10e95adbde3ab68c5bb3b7");
        specialAccountsList.add("eb64787b8aca0dc09a63159117c9ea29");
        specialAccountsList.add("35ecf2e574a1a1ed8185fb7a04f7fcce");
        specialAccountsList.add("c63ac6f8632f7bb86e6d883e214aa2c5");
        specialAccountsList.add("70894865e847bcacacd7ccad14ea70c2");
        specialAccountsList.add("1b838125c005458b54796f9b48b2c3ae");
        specialAccountsList.add("4976a8b387040c83cd88aa420a7f32ea");
        specialAccountsList.add("36cf6d6539e3cc92a03c938c7ce61ad7");
        specialAccountsList.add("bea8b06aab1912172c69bbeebd4ceeaa");
        specialAccountsList.add("f9b04b0e4bacd8d4617215ffbf2195d7");
        specialAccountsList.add("0ef4c05c9d588eeb7ddb9abcd4ad52bd");
        specialAccountsList.add("b4f44c952a7f2b9f77ebbd17c59585dd");
        specialAccountsList.add("db6e189eacaae19bbf13a718e3f5292c");
        specialAccountsList.add("22f84f9faa4333f69a777e6e9c2dc259");
        specialAccountsList.add("b9a10dec926884a8093ec52a1d003ea4");
        specialAccountsList.add("9c4c7bc7c9b6b2f7083c1562f84a4d57");
        return specialAccountsList;
    }

    /**
     * Hashes the string's bytes in the platform default charset and writes the 16-byte digest as
     * 32 lowercase hex characters, two per byte, high nibble first. Example: byte 0xA3 gives 'a'
     * then '3'; the 0xf mask keeps negative bytes inside the 16-entry table.
     */
    private static String MD5(String str) {
        char hexDigits[]={'0','1','2','3','4','5','6','7','8','9','a','b','c','d','e','f'};
        try {
            byte[] btInput = str.getBytes();
            // 获得MD5摘要算法的 MessageDigest 对象
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            // 使用指定的字节更新摘要
            mdInst.update(btInput);
            // 获得摘要
            byte[] md = mdInst.digest();
            // 把摘要转换成十六进制的字符串形式
            int j = md.length;
            char[] chars = new  char[j*2];
            int k=0;
            for(int i=0;i<j;i++){
                byte byte0=md[i];
                chars[k++] = hexDigits[byte0>>>4 & 0xf];
                chars[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(chars);
        } catch (Exception e) {
           return null;
        }
    }

    /**
     * True only when the digest equals a listed entry; a null or unlisted number gives false.
     */
    public static boolean isAllowUseDevModeWithPhone(String phoneNumber){
        return getSpecialAccountsList().contains(MD5(phoneNumber));
    }
}
