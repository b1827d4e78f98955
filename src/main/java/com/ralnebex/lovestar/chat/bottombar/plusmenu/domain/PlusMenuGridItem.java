/*
 * Enumerates the chat plus menu's grid entries, each pairing a numeric id with an icon resource
 * and a localized label, and maps ids back to entries through from.
 */
package com.ralnebex.lovestar.chat.bottombar.plusmenu.domain;

import android.content.Context;

import com.lanvevo.android.cache.ContextUtils;
import com.ralnebex.lovestar.R;

/**
 * Each label is looked up through getContext when the enum class is initialized, so the shared
 * context must be set before any constant is first used, and the text stays fixed from then on.
 */
public enum PlusMenuGridItem {

    /**
     * 相册
     */
    ALBUM(1, R.drawable.menu_photos, getContext().getString(R.string.menu_album)),

    /**
     * 摇一遥
     */
    VIBRATION_GET_ONLINE(2, R.drawable.menu_shake, getContext().getString(R.string.shake)),

    /**
     * 呼叫唤醒
     */
    VIBRATION_WAKE_UP(3, R.drawable.menu_wake_up, getContext().getString(R.string.wake_up)),

    /**
     * 文件
     */
    FILE(4, R.drawable.chat_input_file_icon, getContext().getString(R.string.chat_input_file)),

    /**
     * 视频聊
     */
    VIDEO_TALK(5, R.drawable.menu_video_chat, getContext().getString(R.string.video_chat)),

    /**
     * 位置
     */
    LOCATION(6, R.drawable.menu_location, getContext().getString(R.string.location)),

    /**
     * 语音聊
     */
    AUDIO_TALK(7, R.drawable.menu_audio_chat, getContext().getString(R.string.audio_chat)),

    /**
     * 写情书
     */
    LOVE_LETTER(8, R.drawable.menu_love_letter, getContext().getString(R.string.love_letter)),

    /**
     * 飞吻
     */
    FINGER_kISS(9, R.drawable.menu_kiss, getContext().getString(R.string.menu_kiss)),

    /**
     * 晚安
     */
    GOOD_NIGHT(10, R.drawable.menu_good_night, getContext().getString(R.string.good_night)),

    /**
     * 游戏
     */
    GAME(11, R.drawable.menu_game, getContext().getString(R.string.setting_row_game));

    /**
     * Ids run from 1 to 11 in declaration order and are the values that from matches against.
     */
    private final int id;
    private final int resId;
    private final String itemDes;

    PlusMenuGridItem(int id, int resId, String itemDes) {
        this.id = id;
        this.resId = resId;
        this.itemDes = itemDes;
    }

    //item映射
    public static PlusMenuGridItem from(int itemId) {
        // Linear scan over all eleven constants, so from(5) returns VIDEO_TALK.
        for (PlusMenuGridItem item : PlusMenuGridItem.values()) {
            if (item.getId() == itemId) {
                return item;
            }
        }
        // Any unmatched id, such as 0 or 12, falls back to ALBUM, so from never returns null.
        return ALBUM;
    }

    private static Context getContext() {
        return ContextUtils.getSharedContext();
    }

    public int getId() {
        return id;
    }

    public int getResId() {
        return resId;
    }

    public String getItemDes() {
        return itemDes;
    }

}
