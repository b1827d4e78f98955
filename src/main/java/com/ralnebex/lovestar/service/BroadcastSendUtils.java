/*
 * Packs app events into Intents and sends them through LiaoBroadcastManager so receivers elsewhere
 * in the app can react. Each method sets an action string and a few extras; many push events share
 * the LOCATION_RECEIVE_MESSAGE action and are told apart by the int stored under INTENT_KEY_INT.
 * Every method sends an ordered broadcast except the message-status update, which uses a plain
 * sendBroadcast. Receivers must read the same extra keys and actions written here, so renaming one
 * breaks them without any error at send time.
 */
package com.ralnebex.lovestar.service;

import android.content.Intent;

import com.lanvevo.android.broadcast.LiaoBroadcastManager;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.lovestar.homepage.mood.MoodUtils;
import com.ralnebex.lovestar.utils.ApplicationStatusManager;

public final class BroadcastSendUtils {

    /**
     * Convenience overload that reports the love letter as not read.
     */
    public static void sendBroadcastWithUpdateMessageStatus(String messageId, int status) {
        sendBroadcastWithUpdateMessageStatus(messageId, status, false);
    }

    public static void sendBroadcastWithUpdateMessageStatus(String messageId, int status, boolean loveLetterIsRead) {
        Intent intent = new Intent();
        // Here CHAT_PREFERENCE_MESSAGE_KEY holds a message id, while several push methods below
        // put a nickname under the same key, so a receiver must know the action and flag to
        // interpret it.
        intent.putExtra("CHAT_PREFERENCE_MESSAGE_KEY", messageId);
        intent.putExtra("message_status", status);
        intent.putExtra("LOVE_LETTER_IS_READ", loveLetterIsRead);
        intent.setAction("com.ralnebex.lovestarbankactivity.ACTION_MESSAGE_UPDATE_BROADCAST");
        // The only unordered send in this class.
        LiaoBroadcastManager.getInstance().sendBroadcast(intent);
    }

    /**
     * Tells listeners which room had messages read on another device so the push unread count can
     * be updated; the room id travels as a long under INTENT_KEY_ROOM_ID.
     */
    public static void sendBroadcastUpdatePushUnreadCountWhenReceivedOtherDeviceReadMsgEvent(long roomId) {
        Intent intent = new Intent();
        intent.setAction("com.ralnebex.lovestarbankactivity.readmsg");
        intent.putExtra("INTENT_KEY_ROOM_ID", roomId);
        LiaoBroadcastManager.getInstance().sendOrderedBroadcast(intent);
    }

    /**
     * The flag selects the push kind on the shared receive action; MOMENT_ID is stored as a long,
     * so receivers must read it with a long getter.
     */
    public static void sendBroadcastWithMomentContentPush(int flag, String momentUser, long momentItemId) {
        Intent mIntent = new Intent();
        mIntent.putExtra("INTENT_KEY_INT", flag);
        mIntent.putExtra("SENDER_NICKNAME", momentUser);
        mIntent.putExtra("MOMENT_ID", momentItemId);
        mIntent.setAction("com.ralnebex.lovestarbankactivity.LOCATION_RECEIVE_MESSAGE");
        LiaoBroadcastManager.getInstance().sendOrderedBroadcast(mIntent);
    }

    /**
     * Same action and keys as the moment content push, but without a moment id.
     */
    public static void sendBroadcastWithMomentBackgroundChangedPush(int flag, String momentUser) {
        Intent mIntent = new Intent();
        mIntent.putExtra("INTENT_KEY_INT", flag);
        mIntent.putExtra("SENDER_NICKNAME", momentUser);
        mIntent.setAction("com.ralnebex.lovestarbankactivity.LOCATION_RECEIVE_MESSAGE");
        LiaoBroadcastManager.getInstance().sendOrderedBroadcast(mIntent);
    }

    /**
     * The vibration value and nickname go under chat preference keys rather than SENDER_NICKNAME,
     * so readers of this flag look under CHAT_PREFERENCE_MESSAGE_KEY for the name.
     */
    public static void sendBroadcastWithVibrateMessage(int flag, String vibrate, String nickName) {
        Intent intent = new Intent();
        intent.putExtra("INTENT_KEY_INT", flag);
        intent.putExtra("CHAT_PREFERENCE_VIBRATION_KEY", vibrate);
        intent.putExtra("CHAT_PREFERENCE_MESSAGE_KEY", nickName);
        intent.setAction("com.ralnebex.lovestarbankactivity.LOCATION_RECEIVE_MESSAGE");
        LiaoBroadcastManager.getInstance().sendOrderedBroadcast(intent);
    }

    /**
     * Passes a null nickname, so the resulting intent carries only the flag.
     */
    public static void sendBroadcastWithAuthError(int flag) {
        sendBroadcastWithReceivedMessage(flag, null);
    }

    public static void sendBroadcastWithReceivedMessage(int flag, String nickName) {
        Intent intent = new Intent();
        intent.putExtra("INTENT_KEY_INT", flag);
        // The nickname extra is added only when non-empty; for example a null or "" name yields an
        // intent whose only extra is INTENT_KEY_INT, and receivers must handle that absence.
        if (!Strings.isNullOrEmpty(nickName)) {
            intent.putExtra("CHAT_PREFERENCE_MESSAGE_KEY", nickName);
        }
        intent.setAction("com.ralnebex.lovestarbankactivity.LOCATION_RECEIVE_MESSAGE");
        LiaoBroadcastManager.getInstance().sendOrderedBroadcast(intent);
    }

    /**
     * Carries no extras; the action alone signals the event, as in the next two methods.
     */
    public static void sendBroadcastWithAvatarChanged() {
        Intent intent = new Intent();
        intent.setAction("com.ralnebex.lovestarbankINTENT_KEY_REFRESH_HEADER");
        LiaoBroadcastManager.getInstance().sendOrderedBroadcast(intent);
    }

    public static void sendBroadcastWithLoveDayBackgroundChanged() {
        Intent intent = new Intent();
        intent.setAction("com.ralnebex.lovestarbankINTENT_KEY_LOVE_DAY_AND_BACKGROUD");
        LiaoBroadcastManager.getInstance().sendOrderedBroadcast(intent);
    }

    public static void sendBroadcastWithSingleStateChanged() {
        Intent intent = new Intent();
        intent.setAction("com.ralnebex.lovestarbankACTION_FRESH_SINGLE_STATUS");
        LiaoBroadcastManager.getInstance().sendOrderedBroadcast(intent);
    }

    /**
     * The upload outcome travels as a boolean under UPDATE_PROTRAIT_STATES.
     */
    public static void sendBroadcastWithUploadAvatarStatus(boolean status) {
        Intent uploadAvatarIntent = new Intent();
        uploadAvatarIntent.setAction("com.ralnebex.lovestarbankactivity.update_portrait");
        uploadAvatarIntent.putExtra("UPDATE_PROTRAIT_STATES", status);
        LiaoBroadcastManager.getInstance().sendOrderedBroadcast(uploadAvatarIntent);
    }

    /**
     * Sent with no extras; only the action identifies the event.
     */
    public static void sendBroadcastWithUpdateMomentBgFailure() {
        Intent updateBgIntent = new Intent();
        updateBgIntent.setAction("com.ralnebex.lovestarbankUPDATE_MOMENTBG");
        LiaoBroadcastManager.getInstance().sendOrderedBroadcast(updateBgIntent);
    }

    /**
     * taskId goes under LOVE_LIST_TASK_ID as a long alongside the sender nickname.
     */
    public static void sendBroadcastWithCreatedLoveListPush(int flag, String nickName, long taskId) {
        Intent intent = new Intent();
        intent.putExtra("INTENT_KEY_INT", flag);
        intent.setAction("com.ralnebex.lovestarbankactivity.LOCATION_RECEIVE_MESSAGE");
        intent.putExtra("SENDER_NICKNAME", nickName);
        intent.putExtra("LOVE_LIST_TASK_ID", taskId);
        LiaoBroadcastManager.getInstance().sendOrderedBroadcast(intent);
    }

    /**
     * cursor is passed as a long under LOVE_LIST_CURSOR on its own action, separate from the
     * shared receive action.
     */
    public static void sendBroadcastWithLoveListShowRedDot(long cursor) {
        Intent intent = new Intent();
        intent.putExtra("LOVE_LIST_CURSOR", cursor);
        intent.setAction("com.ralnebex.lovestarbankactivity.love_list_red_dot");
        LiaoBroadcastManager.getInstance().sendOrderedBroadcast(intent);
    }

    public static void sendBroadcastWithMoodChangedPush(int flag, String nickName, int moodId) {
        Intent intent = new Intent();
        intent.putExtra("INTENT_KEY_INT", flag);
        intent.setAction("com.ralnebex.lovestarbankactivity.LOCATION_RECEIVE_MESSAGE");
        intent.putExtra("SENDER_NICKNAME", nickName);
        intent.putExtra("INTENT_MOOD_ID", moodId);
        // Besides the raw moodId, the text MoodUtils.getImageResText returns for it is resolved at
        // send time, so receivers get both the id and the text.
        intent.putExtra("INTENT_MOOD_CONTENT", MoodUtils.getImageResText(moodId));
        LiaoBroadcastManager.getInstance().sendOrderedBroadcast(intent);
    }

    /**
     * Uses the same EDIT_CALENDAR_ID and EDIT_CALENDAR_TITLE keys as the remind broadcast below,
     * with content stored as the title.
     */
    public static void sendBroadcastWithCalendarRemindPush(int flag, String content, long id) {
        Intent intent = new Intent();
        intent.putExtra("INTENT_KEY_INT", flag);
        intent.setAction("com.ralnebex.lovestarbankactivity.LOCATION_RECEIVE_MESSAGE");
        intent.putExtra("EDIT_CALENDAR_ID", id);
        intent.putExtra("EDIT_CALENDAR_TITLE", content);
        LiaoBroadcastManager.getInstance().sendOrderedBroadcast(intent);
    }

    public static void sendBroadcastWithRemindCalendar(long timestamp, String remindContent, String remindUuid, long senderUid, long id) {
        // Returns early while ApplicationStatusManager reports the app in the background, so no
        // remind broadcast goes out then; this is the only conditional send in the class.
        if(ApplicationStatusManager.getIns().isBackground()){
            return;
        }
        Intent intent = new Intent();
        intent.setAction("com.ralnebex.lovestarbankaction_recv_remind_calendar");
        intent.putExtra("EDIT_CALENDAR_UUID", remindUuid);
        intent.putExtra("EDIT_CALENDAR_ID", id);
        intent.putExtra("EDIT_CALENDAR_TIMESTAMP", timestamp);
        intent.putExtra("EDIT_CALENDAR_SENDER_UID", senderUid);
        intent.putExtra("EDIT_CALENDAR_TITLE", remindContent);
        LiaoBroadcastManager.getInstance().sendOrderedBroadcast(intent);
    }
}
