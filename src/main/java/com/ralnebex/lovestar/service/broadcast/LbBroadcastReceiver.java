/*
 * Turns push broadcasts into system notifications. onReceive copies the intent extras into fields,
 * re-registers this receiver as an IOController observer and asks for an unread count refresh.
 * onUpdateUnreadCount then unregisters, applies the app-state and base show filters, picks a
 * content assembler by type code, and builds and sends the notification. The fields are the only
 * channel between the two steps, so the callback uses whatever the latest onReceive stored. Type
 * 59392 also opens a forced vibration screen at once.
 */
package com.ralnebex.lovestar.service.broadcast;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.inno.lovestar.client.javabehind.facade.AnniversaryFacade;
import com.ralnebex.inno.lovestar.client.javabehind.model.Me;
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.LbMessage;
import com.ralnebex.lovestar.http.MemCacheManager;
import com.ralnebex.lovestar.io.IOController;
import com.ralnebex.lovestar.io.UpdateUnreadCountCallback;
import com.ralnebex.lovestar.mainview.MainTabActivity;
import com.ralnebex.lovestar.messagepush.LoveStarPushManager;
import com.ralnebex.lovestar.push.NotificationManager;
import com.ralnebex.lovestar.push.NotificationShowCondition;
import com.ralnebex.lovestar.push.assmbler.base.PushContentParamsAssembler;
import com.ralnebex.lovestar.push.assmbler.impl.AnniversaryRemindPushContentAssembler;
import com.ralnebex.lovestar.push.assmbler.impl.CalendarRemindPushContentAssembler;
import com.ralnebex.lovestar.push.assmbler.impl.ChatRoomMessagePushContentAssembler;
import com.ralnebex.lovestar.push.assmbler.impl.CreateAnniversaryPushContentAssembler;
import com.ralnebex.lovestar.push.assmbler.impl.CreateLoveListPushContentAssembler;
import com.ralnebex.lovestar.push.assmbler.impl.CreateMomentCommentPushContentAssembler;
import com.ralnebex.lovestar.push.assmbler.impl.CreateMomentPushContentAssembler;
import com.ralnebex.lovestar.push.assmbler.impl.FingerKissRemindPushContentAssembler;
import com.ralnebex.lovestar.push.assmbler.impl.FingerKissRequestPushContentAssembler;
import com.ralnebex.lovestar.push.assmbler.impl.GameRequestPushContentAssembler;
import com.ralnebex.lovestar.push.assmbler.impl.MatchSuccessByCodePushContentAssembler;
import com.ralnebex.lovestar.push.assmbler.impl.MomentBgChangedPushContentAssembler;
import com.ralnebex.lovestar.push.assmbler.impl.MoodChangedPushContentAssembler;
import com.ralnebex.lovestar.push.assmbler.impl.RecommendArticlePushContentAssembler;
import com.ralnebex.lovestar.push.assmbler.impl.SinglePairSuccessPushContentAssembler;
import com.ralnebex.lovestar.setting.myself.utils.NoDisturbTimeUtil;
import com.ralnebex.lovestar.utils.ApplicationStatusManager;
import com.ralnebex.lovestar.utils.CommonFunc;

import java.util.Calendar;

public class LbBroadcastReceiver extends BroadcastReceiver implements UpdateUnreadCountCallback {
    /**
     * Given at construction; the callback uses it for the widget broadcast instead of the context
     * passed to onReceive.
     */
    private Context context;
    private int type;
    private String uuid;
    private String senderName;
    private long momentId;
    private long loveTaskId;
    private String anniversaryUUID;
    private long anniversaryTime;
    private String moodContent;
    private String remindCalendarContent;
    private String gameName;
    private long articleId;
    private long authorId;
    private String articleIntroInfo;
    private int articleType;
    private String anniversaryMsg;

    public LbBroadcastReceiver(Context context) {
        this.context = context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        VdsAgent.onBroadcastReceiver(this, context, intent);
        // A missing type reads as 0, which matches no case in the switch, so no assembler is
        // created.
        type = intent.getIntExtra("INTENT_KEY_INT", 0);
        uuid = intent.getStringExtra("CHAT_PREFERENCE_MESSAGE_KEY");
        senderName = intent.getStringExtra("SENDER_NICKNAME");
        // Missing ids read as -1 and are handed to the assemblers unchanged.
        momentId = intent.getLongExtra("MOMENT_ID", -1);
        anniversaryMsg = intent.getStringExtra("INTENT_ANNIVERSARY_MSG");
        loveTaskId = intent.getLongExtra("LOVE_LIST_TASK_ID", -1);
        anniversaryUUID = intent.getStringExtra("INTENT_ANNIVERSARY_UUID");
        // A missing time reads as 0, the epoch, which checkNeedNotification still compares against
        // today.
        anniversaryTime = intent.getLongExtra("INTENT_ANNIVERSARY_TIME", 0);
        moodContent  = intent.getStringExtra("INTENT_MOOD_CONTENT");
        remindCalendarContent = intent.getStringExtra("EDIT_CALENDAR_TITLE");
        // Kept local because only the forced vibration uses it.
        String vibrationContent = intent.getStringExtra("CHAT_PREFERENCE_VIBRATION_KEY");
        gameName = intent.getStringExtra("INTENT_VALUE_GAME_NAME");
        articleId = intent.getLongExtra("INTENT_RECOMMEND_ARTICLE_ID", -1);
        authorId = intent.getLongExtra("INTENT_RECOMMEND_ARTICLE_AUTHOR_ID", -1);
        articleIntroInfo = intent.getStringExtra("INTENT_RECOMMEND_ARTICLE_INTRO");
        articleType = intent.getIntExtra("INTENT_RECOMMEND_ARTICLE_TYPE", 0);
        // Removing first avoids registering this receiver twice when broadcasts repeat.
        IOController.get().removeObserver(this);
        IOController.get().addObserver(this);
        IOController.get().updateUnreadCount();
        // The forced vibration is handled here, outside the notification filters in
        // onUpdateUnreadCount.
        if (59392 == type) {
            dealForceShake(context, vibrationContent);
        }
    }

    @Override
    public void onUpdateUnreadCount(int unreadCount) {
        // Unregistering comes before any early return, so every path leaves this receiver detached
        // from IOController.
        IOController.get().removeObserver(this);
        // In the background nothing is shown unless LoveStarPushManager reports that pushes are
        // posted by the local device.
        if(ApplicationStatusManager.getIns().isBackground() && !LoveStarPushManager.get().isPostPushByLocalDevice()) {
            return;
        }
        // Type 17, which maps to the calendar reminder assembler, is skipped while the app is in
        // the foreground.
        if(ApplicationStatusManager.getIns().isForeground() && type == 17) {
            return;
        }
        // Existing notifications are cleared before the base condition check, so they go away even
        // when this broadcast ends up showing nothing.
        LoveStarPushManager.get().clearNotification();
        if(!NotificationShowCondition.isShowNoticeBaseCondition(type)) {
            return;
        }
        // Stays 0 except on the chat path, so every other type passes 0 to sendNotification.
        long totalUnreadCount = 0L;
        // Stays null when no case applies or a case declines, and then no notification is sent.
        PushContentParamsAssembler assembler = null;
        switch (type) {
            case 18:{
                assembler = new SinglePairSuccessPushContentAssembler();
                break;
            }
            case 19:{
                assembler = new MatchSuccessByCodePushContentAssembler(senderName);
                break;
            }
            case 59394:{
                assembler = new CreateMomentPushContentAssembler(momentId, senderName);
                break;
            }
            case 59395:{
                assembler = new CreateMomentCommentPushContentAssembler(momentId, senderName);
                break;
            }
            case 59393:{
                assembler = new FingerKissRequestPushContentAssembler(senderName);
                break;
            }
            case 59399:{
                assembler = new MomentBgChangedPushContentAssembler(senderName);
                break;
            }
            case 59400:{
                assembler = new FingerKissRemindPushContentAssembler();
                break;
            }
            case 59396:{
                // Shown at most once per anniversary and reminder kind, because
                // checkNeedNotification records the uuid as soon as it approves.
                if(checkNeedNotification()) {
                    assembler = new AnniversaryRemindPushContentAssembler(anniversaryMsg);
                }
                break;
            }
            case 59397:{
                assembler = new CreateLoveListPushContentAssembler(loveTaskId, senderName);
                break;
            }
            case 59398:{
                assembler = new CreateAnniversaryPushContentAssembler(anniversaryMsg);
                break;
            }
            case 16:{
                assembler = new MoodChangedPushContentAssembler(senderName, moodContent);
                break;
            }
            case 17:{
                assembler = new CalendarRemindPushContentAssembler(remindCalendarContent);
                break;
            }
            case 59401: {
                assembler = new GameRequestPushContentAssembler(senderName, gameName);
                break;
            }
            // Types 10 and 59392 share the chat path. An empty uuid breaks without an assembler. A
            // uuid missing from MemCacheManager returns before the widget update as well.
            case 10:
            case 59392: {
                if(Strings.isNullOrEmpty(uuid)) {
                    break;
                }
                LbMessage message = MemCacheManager.get().getPrivateMobileMessage(uuid);
                if(message == null) {
                    return;
                }
                totalUnreadCount = IOController.get().getMyTotalUnreadCount();
                assembler = new ChatRoomMessagePushContentAssembler(message, totalUnreadCount);
                break;
            }
            case 59408: {
                assembler = new RecommendArticlePushContentAssembler(articleId, authorId, articleType, articleIntroInfo);
                break;
            }
            default:{
                break;
            }
        }
        // Only a positive total from the chat path refreshes the widget.
        if (totalUnreadCount > 0) {
            CommonFunc.sendWidgetBroadcast(context, totalUnreadCount, true);
        }
        if(assembler != null) {
            int pushId = assembler.getPushId();
            Notification notification = NotificationManager.get().build(assembler);
            NotificationManager.get().sendNotification(pushId, notification, totalUnreadCount);
        }
    }

    /**
     * Compares only the month and day of anniversaryTime with today in the default time zone,
     * ignoring the year. A match marks the uuid as reminded; otherwise it is marked as
     * pre-reminded. It returns true only the first time for that kind. For example, an
     * anniversaryTime on 5 March with today 5 March takes the reminded path, while today 4 March
     * takes the pre-remind path. The mark is stored before the notification is built.
     */
    private boolean checkNeedNotification() {
        Calendar calendar= Calendar.getInstance();
        calendar.setTimeInMillis(anniversaryTime);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);
        Calendar now= Calendar.getInstance();
        int currentMonth = now.get(Calendar.MONTH);
        if(day == now.get(Calendar.DATE) && month == currentMonth) {
            if (AnniversaryFacade.INSTANCE.isAnniversaryReminded(anniversaryUUID)) {
                return false;
            }
            AnniversaryFacade.INSTANCE.storeRemindedAnniversaryUuid(anniversaryUUID);
        } else {
            if (AnniversaryFacade.INSTANCE.isAnniversaryPreReminded(anniversaryUUID)) {
                return false;
            }
            AnniversaryFacade.INSTANCE.storePreRemindedAnniversaryUuid(anniversaryUUID);
        }
        return true;
    }

    /**
     * Needs non-null content, notifications enabled outside no-disturb time, and the accept
     * vibration setting on. It then unlocks the screen and opens MainTabActivity carrying the
     * content and the vibration flags.
     */
    protected void dealForceShake(Context context, String vibrationContent) {
        if (vibrationContent == null) {
            return;
        }
        if (!isShowVibrationByNoticeSetting()) {
            return;
        }
        if (!Me.get().getSettings().isAcceptVibrationEnabled()) {
            return;
        }
        CommonFunc.unlockScreen(context);

        Intent intent = new Intent(context, MainTabActivity.class);
        intent.putExtra("INTENT_KEY_VIBRATE", true);
        intent.putExtra("INTENT_KEY_STRING", vibrationContent);
        intent.putExtra("IS_START_BY_VIBRATION", true);
        // NEW_TASK lets a non-activity context start the activity. CLEAR_TOP with SINGLE_TOP
        // reuses an existing MainTabActivity, which receives the intent through onNewIntent,
        // instead of stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * Requires app notifications to be on and the no-disturb window to be inactive.
     */
    private boolean isShowVibrationByNoticeSetting() {
        return Me.get().getSettings().isNotificationEnabled()
                && !NoDisturbTimeUtil.isNoDisturbingMode();
    }
}
