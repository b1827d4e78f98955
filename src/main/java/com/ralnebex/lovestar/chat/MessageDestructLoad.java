/*
 * One static HashMap, shared process-wide, mapping string keys to longs.
 */
package com.ralnebex.lovestar.chat;

import java.util.HashMap;
import java.util.Map;

/**
 * Description: 去加载阅后即焚的消息map
 */
public class MessageDestructLoad {
    public static Map<String, Long> destructMap = new HashMap<>();
}
