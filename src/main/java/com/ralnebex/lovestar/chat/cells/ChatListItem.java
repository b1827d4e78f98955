/*
 * Contract for one row of the chat list: a type tag plus a view factory. The Type enum lists the
 * row kinds, grouped by direction (send or receive) and by chat kind: personal, group,
 * destruct-after-reading, and invitations.
 */
package com.ralnebex.lovestar.chat.cells;

import android.view.View;
import android.view.ViewGroup;

public interface ChatListItem {
    /**
     * Lets a list adapter choose the layout kind for the row before binding it.
     */
    Type getType();

    /**
     * convertView follows Android's Adapter.getView convention: it is a previously built view
     * offered for reuse and may be null.
     */
    View getView(View convertView, ViewGroup parent);

    /**
     * The grouping comments mark where each run of constants starts; TO_ and SEND_ constants
     * describe outgoing rows, and RECEIVE_ constants describe incoming ones.
     */
    public enum Type {
        UNREAD,
        DATE,
        /**
         * 添加陌生人
         */
        ADD_STRANGER,
        BOT_WELCOME,
        INVITE_UNREGISTER_USER,
        TALK,
        FROM,
        TO,
        TO_TEXT,
        GROUP_SEND_LOCATION,
        TO_SOUND,
        TO_STICKER,
        TO_POKE,
        SEND_VIBRATION,
        PROMOTION,
        /**阅后即焚功能*/
        SECURED_SEND_IMAGE,
        /**
         * The destruct-mode send kinds cover images, sound, video and GIFs.
         */
        SECURED_SEND_SOUND,
        SECURED_SEND_VIDEO,
        SECURED_SEND_GIF,
        /**发送 在个人群组*/
        PERSONAL_SEND_TEXT,
        PERSONAL_SEND_IMAGE,
        PERSONAL_SEND_VIDEO,
        PERSONAL_SEND_CARD,
        PERSONAL_SEND_BOT_CARD,
        PERSONAL_SEND_LOCATION,
        PERSONAL_SEND_FILE,
        PERSONAL_SEND_AUDIO_FILE,
        PERSONAL_SEND_GIF,
        PERSONAL_SEND_LOVE_LETTER,
        PERSONAL_SEND_REDPACKET,
        SEND_FINGER_KISS,   //手指啵
        SEND_FINGER_KISS_LAST,//最后一次手指啵
        SEND_SLEEP,     //睡觉
        SEND_WAKE_UP,   //起床
        SEND_SWEET_DREAM, //晚安
        SEND_GAME, //小游戏
        /**接收 在个人群组*/
        PERSONAL_RECEIVE_IMAGE,
        PERSONAL_RECEIVE_SOUND,
        PERSONAL_RECEIVE_VIDEO,
        PERSONAL_RECEIVE_LOCATION,
        PERSONAL_RECEIVE_STICKER,
        PERSONAL_RECEIVE_POKE,
        PERSONAL_RECEIVE_CARD,
        PERSONAL_RECEIVE_BOT_CARD,
        PERSONAL_RECEIVE_VIBRATION,
        PERSONAL_RECEIVE_GIF,
        PERSONAL_RECEIVE_AUDIO_FILE,
        PERSONAL_RECEIVE_FILE,          //接收文件
        PERSONAL_RECEIVE_RED_PACKET,     //接收红包
        PERSONAL_RECEIVE_LOVE_LETTER,

        /**
         * Incoming counterparts of the SEND_ finger kiss, sleep, wake-up, good-night and game
         * kinds listed above.
         */
        RECEIVE_FINGER_KISS,   //手指啵
        RECEIVE_FINGER_KISS_LAST,//最后一次手指啵
        RECEIVE_SLEEP,     //睡觉
        RECEIVE_WAKE_UP,   //起床
        RECEIVE_SWEET_DREAM, //晚安
        RECEIVE_GAME, //小游戏
        /**发送在群组*/
        GROUP_TIPS,
        GROUP_SEND,
        GROUP_SEND_IMAGE,
        GROUP_SEND_VIDEO,
        GROUP_SEND_SOUND,
        GROUP_SEND_STICKER,
        GROUP_SEND_POKE,
        GROUP_SEND_CARD,
        GROUP_SEND_BOT_CARD,
        GROUP_SEND_FILE,
        GROUP_SEND_AUDIO_FILE,
        GROUP_SEND_GIF,
        GROUP_SEND_REDPACKET,
        /**接收在群组*/
        GROUP_RECEIVE_NORMAL,
        GROUP_RECEIVE_EMOTION,
        GROUP_RECEIVE_SOUND,
        GROUP_RECEIVE_IMAGE,
        GROUP_RECEIVE_VIDEO,
        GROUP_RECEIVE_LOCATION,
        GROUP_RECEIVE_POKE,
        GROUP_RECEIVE_CARD,
        GROUP_RECEIVE_BOT_CARD,
        GROUP_RECEIVE_VIBRATION,
        GROUP_RECEIVE_GIF,
        GROUP_RECEIVE_AUDIO_FILE,
        GROUP_RECEIVE_FILE,              //接收文件
        GROUP_RECEIVE_RED_PACKET,        //接收红包

        /**
         * Group invitation rows, shown in both private and group chats and in both directions.
         */
        PRIVATE_TO_GROUP_INVITE,
        PRIVATE_FROM_GROUP_INVITE,
        GROUP_CHAT_TO_GROUP_INVITE,
        GROUP_CHAT_FROM_GROUP_INVITE,
        COLLECT_RED_PACKET, //自己红包被谁领走了

    }
}
