/*
 * Null-safe equality: the same reference or both null are equal, otherwise a.equals(b) decides.
 */
package com.ralnebex.lovestar.utils;

public class ObjUtils {
    public static boolean equal(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }
}
