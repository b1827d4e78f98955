/*
 * Keeps one process-wide list of ChatSettingCallBack listeners and fans each chat-setting action
 * out to them. Listeners register and unregister themselves. doDeleteChatInfoAction and
 * doExitGroupAction call every non-null listener in registration order.
 */
package com.ralnebex.lovestar.chat;

import java.util.ArrayList;
import java.util.List;

public final class ChatSettingManager {
    private List<ChatSettingCallBack> chatSettingCallBackList = new ArrayList<>();

    /**
     * Holder idiom: the instance is created when Holder is first loaded, which happens on the
     * first call.
     */
    public static ChatSettingManager getInstance() {
        return Holder.INSTANCE;
    }

    public void doDeleteChatInfoAction() {
        for (int i = 0; i < chatSettingCallBackList.size(); i++) {
            if (chatSettingCallBackList.get(i) != null) {
                chatSettingCallBackList.get(i).deleteChatInfo();
            }
        }
    }

    public void doExitGroupAction() {
        for (int i = 0; i < chatSettingCallBackList.size(); i++) {
            if (chatSettingCallBackList.get(i) != null) {
                chatSettingCallBackList.get(i).exitGroup();
            }
        }
    }

    /**
     * Duplicates are checked with equals, so a listener already present is not added again.
     */
    public void registerChatSettingCallBack(ChatSettingCallBack chatSettingCallBack) {
        if (!chatSettingCallBackList.contains(chatSettingCallBack)) {
            chatSettingCallBackList.add(chatSettingCallBack);
        }
    }

    /**
     * Matches by reference rather than by equals, and removes at most the first match.
     */
    public void unregisterChatSettingCallBack(ChatSettingCallBack chatSettingCallBack) {
        for (int i = 0; i < chatSettingCallBackList.size(); i++) {
            if (chatSettingCallBackList.get(i) == chatSettingCallBack) {
                chatSettingCallBackList.remove(i);
                break;
            }
        }
    }

    private static final class Holder {
        public static final ChatSettingManager INSTANCE = new ChatSettingManager();
    }
}
