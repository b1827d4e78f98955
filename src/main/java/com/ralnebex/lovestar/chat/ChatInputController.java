/*
 * Holds the input state of one chat screen: the members to @-mention, the users referred to in the
 * message body, and the uuid of the message being replied to. setAtList appends to both lists
 * after a contact choice. cleanRecord empties both lists and resets the reply id. The bottom
 * widget and edit checker are only stored here through setters.
 */
package com.ralnebex.lovestar.chat;

import android.app.Activity;

import com.ralnebex.lovestar.chat.bottombar.ChatEditCheck;
import com.ralnebex.lovestar.chat.datamodel.TalkToPersonalData;
import com.ralnebex.lovestar.chat.emoji.ChatInputBottomWidget;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 所有聊天输入框相关的操作都通过这里进行中转
 */
public class ChatInputController {
    /**支持在群聊@ */
    protected final List<TalkToPersonalData> talkToPersonalNames = new ArrayList<>();
    /** 正文@具体谁*/
    protected final List<TalkToPersonalData> contentReferUsers = new ArrayList<>();
    /**引用消息的消息id*/
    protected String replyUuid;
    protected boolean isRegistered;
    protected Activity activity;
    protected ChatInputBottomWidget m_cwChatWidget;
    protected ChatEditCheck chatEditCheck;

    public ChatInputController (Activity act){
        activity = act;
    }

    public String getReplyUuid() {
        return replyUuid;
    }

    public void setReplyUuid(String replyUuid) {
        this.replyUuid = replyUuid;
    }

    /**
     * Returns the live list, so a caller's changes alter this controller's state.
     */
    public List<TalkToPersonalData> getTalkToPersonalNames() {
        return talkToPersonalNames;
    }

    public List<TalkToPersonalData> getContentReferUsers() {
        return contentReferUsers;
    }

    public void setM_cwChatWidget(ChatInputBottomWidget m_cwChatWidget) {
        this.m_cwChatWidget = m_cwChatWidget;
    }

    public void setChatEditCheck(ChatEditCheck chatEditCheck) {
        this.chatEditCheck = chatEditCheck;
    }

    //在相关联系人列表中做选择后，对被选中的在@列表和引用列表赋值
    public void setAtList(List<TalkToPersonalData> talkPerson, final List<TalkToPersonalData> referUsers) {
        // Appends rather than replaces; a null list is skipped and duplicates are kept.
        if (talkPerson != null) {
            talkToPersonalNames.addAll(talkPerson);
        }
        if (referUsers != null) {
            contentReferUsers.addAll(referUsers);
        }
    }

    /**
     * Sets the reply id to an empty string, not null, so getReplyUuid returns "" after clearing.
     */
    public void cleanRecord() {
        //清空bottom的@和引用列表
        talkToPersonalNames.clear();
        contentReferUsers.clear();
        //清空引用
        replyUuid = "";
    }
}
