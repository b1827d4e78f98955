/*
 * Turns the finger-kiss view calls into FingerKissEvent objects posted on the kiss module's own
 * EventBus, and passes gestures, the touch interval and the stop call to the shared response
 * proxy. The show methods record the target user and post a first-show REQUEST or RESPONSE event.
 * A later handleResult posts an UPDATE for that stored user, so it depends on a show call having
 * come first; otherwise the id is still 0. Response views and result updates are gated by the
 * user's notification, vibration and no-disturb settings and by KissViewStateCacheHelper.
 */
package com.ralnebex.lovestar.kiss.def;

import android.content.Intent;

import com.lanvevo.android.broadcast.LiaoBroadcastManager;
import com.lanvevo.android.cache.ContextUtils;
import com.lanvevo.fingerkiss.result.FingerKissHandleResult;
import com.lanvevo.fingerkiss.viewdef.FingerKissGlobalViewDef;
import com.ralnebex.inno.lovestar.client.javabehind.facade.UserFacade;
import com.ralnebex.inno.lovestar.client.javabehind.model.Me;
import com.ralnebex.lovestar.chat.PersonalChatActivity;
import com.ralnebex.lovestar.kiss.event.EventBusCreator;
import com.ralnebex.lovestar.kiss.event.FingerKissEvent;
import com.ralnebex.lovestar.kiss.helper.KissViewStateCacheHelper;
import com.ralnebex.lovestar.kiss.proxy.FingerKissConnectProxy;
import com.ralnebex.lovestar.kiss.proxy.FingerKissResponseEventProxy;
import com.ralnebex.lovestar.modules.application.LoveStarApplication;
import com.ralnebex.lovestar.setting.myself.utils.NoDisturbTimeUtil;
import com.ralnebex.lovestar.unlock.pendingreq.PendingCleanHelper;
import com.ralnebex.lovestar.unlock.pendingreq.PendingReqHelper;
import com.ralnebex.lovestar.utils.Definition;

/**
 * 定义一个具体的接口实现连接、发送event
 */

public class FingerKissViewDefImpl implements FingerKissGlobalViewDef {
    /**
     * Holds the most recently built event; each posting method replaces it rather than changing an
     * event already on the bus.
     */
    private FingerKissEvent event;
    /**
     * Set only by the show methods and read by handleResult; startFingerKiss uses its own userId
     * and does not change it.
     */
    private long targetUserId;

    /** The dialogs' proxy subscribes to the events posted here before the first one comes. */
    public FingerKissViewDefImpl() {
        FingerKissConnectProxy.get();
    }

    @Override
    public void showRequestDialog(long targetUserId) {
        this.targetUserId = targetUserId;
        event = new FingerKissEvent(targetUserId);
        event.setType(FingerKissEvent.FingerKissType.REQUEST);
        event.setFirstShow(true);
        // Posted with no settings or view-state checks, unlike the response path.
        sendFingerKissConnectEvent(event);
    }

    @Override
    public void showResponseDialog(long targetUserId) {
        //先判断用户的设置是否允许震动，通知，勿扰。不允许则直接跳回
        // The request carries no type: the finger kiss answers it in the chat room, and
        // feed-the-cat (ScreenTouchEventProxy) everywhere else.
        if (isAllowShowFingerResponseViewBySetting() &&
                KissViewStateCacheHelper.get().isAllowShowResponseKissView() && isChatRoomInFront()) {
            // The notification broadcast goes out before the PendingReqHelper check, so it is sent
            // even when the dialog event is then held back.
            sendNotificationBroadcast(UserFacade.INSTANCE.getUserFromCache(targetUserId).getNickname());
            this.targetUserId = targetUserId;
            event = new FingerKissEvent(targetUserId);
            event.setType(FingerKissEvent.FingerKissType.RESPONSE);
            event.setFirstShow(true);
            // The event is a BasePendingRequest with action FINGER_KISS, and it is posted here
            // only when PendingReqHelper allows it.
            if (PendingReqHelper.get().isAllowShow(event)) {
                sendFingerKissConnectEvent(event);
            }
        }
    }

    @Override
    public void handleResult(FingerKissHandleResult result, int extraCode) {
        // Runs before the null check, so pending data is cleaned for every result, null included,
        // even when no update is posted.
        PendingCleanHelper.cleanFingerKissPendingData(result);
        // Unlike showResponseDialog, this has no chat-room check, but it also needs the connect
        // proxy to report a dialog showing.
        if (result != null &&
                FingerKissConnectProxy.get().isShowing() &&
                isAllowShowFingerResponseViewBySetting() &&
                KissViewStateCacheHelper.get().isAllowShowResponseKissView()) {
            // The user comes from the last show call, not from the result.
            event = new FingerKissEvent(targetUserId);
            event.setType(FingerKissEvent.FingerKissType.UPDATE);
            event.setStatus(result);
            event.setExtraCode(extraCode);
            event.setFirstShow(false);
            sendFingerKissConnectEvent(event);
        }
    }

    @Override
    public void startFingerKiss(long userId, long intervalTime, final String customTitle) {
        // The interval is set on the same proxy singleton that later gets the gesture calls.
        getProxy().setTouchSendIntervalTime(intervalTime);
        event = new FingerKissEvent(userId);
        event.setType(FingerKissEvent.FingerKissType.UPDATE);
        event.setFirstShow(false);
        // connectSuccess true with firstShow false marks this UPDATE as the start of the kiss, not
        // a handled result; customTitle may be null.
        event.setConnectSuccess(true);
        event.setCustomTitle(customTitle);
        sendFingerKissConnectEvent(event);
    }

    @Override
    public void stopFingerKiss(boolean matchSuccess) {
        getProxy().stopFingerKiss(matchSuccess);
    }

    @Override
    public void fingerKissMoveTo(float x, float y) {
        getProxy().fingerMoveTo(x,y);
    }

    @Override
    public void fingerKissTouchUp() {
        getProxy().fingerUp();
    }

    @Override
    public void fingerKissMatch() {
        getProxy().fingerMatch();
    }

    @Override
    public void fingerKissOver() {
        getProxy().fingerOver();
    }

    @Override
    public void remindFingerKiss() {
        // Uses the same action as the request notification and is told apart only by the
        // INTENT_KEY_INT value.
        Intent intent = new Intent();
        intent.putExtra("INTENT_KEY_INT", Definition.CHAT_INTENT_TYPE_FINGER_KISS_REMIND);
        intent.setAction("com.ralnebex.lovestarbankactivity.LOCATION_RECEIVE_MESSAGE");
        LiaoBroadcastManager.getInstance().sendBroadcast(intent);
    }

    /**
     * Fetched on every call, so all the forwarding methods share one proxy instance.
     */
    private FingerKissResponseEventProxy getProxy() {
        return FingerKissResponseEventProxy.get();
    }

    private void sendFingerKissConnectEvent(FingerKissEvent event) {
        // Goes to the bus from EventBusCreator, not the default EventBus, so only subscribers
        // registered there receive it.
        EventBusCreator.get().post(event);
    }

    private void sendNotificationBroadcast(String nickName) {
        Intent intent = new Intent();

        intent.putExtra("INTENT_KEY_INT", Definition.CHAT_INTENT_TYPE_FINGER_KISS_REQUEST);
        intent.putExtra("SENDER_NICKNAME", nickName);
        intent.setAction("com.ralnebex.lovestarbankactivity.LOCATION_RECEIVE_MESSAGE");
        // Sent as an ordered broadcast, while the remind broadcast is a plain one.
        LiaoBroadcastManager.getInstance().sendOrderedBroadcast(intent);
    }

    private boolean isChatRoomInFront() {
        // True only when the top activity is a PersonalChatActivity; the shared context must be
        // the LoveStarApplication for the cast.
        return ((LoveStarApplication) ContextUtils.getSharedContext()).getActivityLifecycleHelper().getTopActivity() instanceof PersonalChatActivity;
    }

    private boolean isAllowShowFingerResponseViewBySetting() {
        // All three must hold: notifications on, vibration accepted, and not inside the no-disturb
        // time.
        return Me.get().getSettings().isNotificationEnabled() &&
                Me.get().getSettings().isAcceptVibrationEnabled() &&
                !NoDisturbTimeUtil.isNoDisturbingMode();
    }
}
