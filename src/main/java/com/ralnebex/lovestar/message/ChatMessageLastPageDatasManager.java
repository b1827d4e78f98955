/*
 * Holds one process-wide map from long keys to GetPrivateChatMessagesResponseData, reached only
 * through get(). The instance lives in a nested holder class, so the JVM creates it lazily on the
 * first call to get() and initialises it exactly once.
 */
package com.ralnebex.lovestar.message;

import com.ralnebex.inno.lovestar.client.javabehind.model.GetPrivateChatMessagesResponseData;

import java.util.HashMap;
import java.util.Map;

public class ChatMessageLastPageDatasManager {
    private Map<Long, GetPrivateChatMessagesResponseData> privateChatMessagesResponseDataMap = new HashMap<>();

    /**
     * Returns null both for an absent key and for a key stored with a null value, since HashMap
     * allows null values; use containsPrivateChatMessagesResponseData to tell the two cases apart.
     */
    public GetPrivateChatMessagesResponseData getPrivateChatMessagesResponseData(long key) {
        return privateChatMessagesResponseDataMap.get(key);
    }

    public boolean containsPrivateChatMessagesResponseData(long key) {
        return privateChatMessagesResponseDataMap.containsKey(key);
    }

    private static class ChatMessageLastPageDatasHolder {
        private static final ChatMessageLastPageDatasManager INSTANCE = new ChatMessageLastPageDatasManager();
    }

    public static ChatMessageLastPageDatasManager get() {
        return ChatMessageLastPageDatasHolder.INSTANCE;
    }
}
