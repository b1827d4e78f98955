/*
 * Runs the floating call ball shown during an audio call, as a singleton created lazily. It adds
 * or removes a GlobalLayout holding an AudioFloatView, keeps that view in step with the call
 * status, and opens a pop-up menu whose items mute, unmute, end the call or switch between speaker
 * and headset. An event-bus subscriber swaps the ball for a status-bar notification when the app
 * goes to the background, and swaps back when it returns. A one-second timer on a DispatchQueue
 * counts elapsed call seconds on the UI thread and refreshes the notification while in background;
 * a generation counter discards ticks that were already in flight when the timer is stopped.
 * Showing the ball needs float-window permission, and without it a guide dialog opens instead.
 */
package com.ralnebex.lovestar.audio.controller;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.google.common.base.Optional;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.lanvevo.android.cache.ContextUtils;
import com.lanvevo.android.commons.AndroidUtilities;
import com.lanvevo.android.messenger.DispatchQueue;
import com.lanvevo.android.utils.UiHandlers;
import com.ralnebex.inno.lovestar.client.javabehind.facade.MeFacade;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.audio.base.IAudioBallViewOperation;
import com.ralnebex.lovestar.audio.event.AppStatusEvent;
import com.ralnebex.lovestar.audio.event.AudioTrackManualEvent;
import com.ralnebex.lovestar.audio.model.AudioCurrentStatus;
import com.ralnebex.lovestar.audio.model.AudioRoomStatus;
import com.ralnebex.lovestar.audio.permission.FloatWindowPermissionManager;
import com.ralnebex.lovestar.audio.proxy.AudioProtocolOperationProxy;
import com.ralnebex.lovestar.audio.widget.AudioFloatView;
import com.ralnebex.lovestar.audio.widget.GlobalLayout;
import com.ralnebex.lovestar.chat.PersonalChatActivity;
import com.ralnebex.lovestar.chat.audio.KeepScreenOnManager;
import com.ralnebex.lovestar.chat.shake.VibrationController;
import com.ralnebex.lovestar.kiss.event.EventBusCreator;
import com.ralnebex.lovestar.modules.application.LoveStarApplication;
import com.ralnebex.lovestar.unlock.GestureLockDisplayHelper;
import com.ralnebex.lovestar.utils.CommonFunc;
import com.ralnebex.lovestar.utils.ToastUtil;
import com.ralnebex.lovestar.utils.ViewUtils;
import com.ralnebex.lovestar.widget.alertdialog.ShanLiaoAlertDialogOKCancelWithTitle;
import com.ralnebex.lovestar.widget.listdialog.PopListDialogClickListener;
import com.ralnebex.lovestar.widget.listdialog.PopListDialogItem;
import com.ralnebex.lovestar.widget.listdialog.PopListDialogMenu;
import com.ralnebex.lovestar.widget.listdialog.PopListItemType;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;

public class AudioBallViewController implements IAudioBallViewOperation.IDisplay {

    /*
     * 通知栏
     */
    private static final int AUDIO_NOTIFICATION_ID = 10000;

    // 取消静音
    private static final int UN_MUTE = 0;
    // 自己的静音
    private static final int MUTE = 1;
    // 停止通话
    private static final int STOP_TALK = 2;
    // 扬声器
    private static final int SPEAKER_PHONE = 3;
    // 听筒
    private static final int HEADSET = 4;

    /**
     * Built by createNotification and reset to null by stopAudioTimer; the timer refreshes the
     * notification only while this and remoteView are both set.
     */
    private Notification notification;
    private RemoteViews remoteView;
    /**
     * 开始通话计时
     */
    private Runnable timerTask;
    /**
     * Elapsed call seconds; each timer tick adds one on the UI thread, and stopAudioTimer resets
     * it to 0.
     */
    private int audioTime;
    /**
     * Bumped by stopAudioTimer. It is volatile because the queue thread reads it and the UI thread
     * compares it, so a tick captured before a stop sees a changed value and does nothing.
     */
    private volatile int timerGeneration;
    /**
     * Background queue that only schedules the one-second ticks; the counting itself is posted to
     * the UI thread.
     */
    private final DispatchQueue audioTimeTask;
    private NotificationManager notificationManager;

    /**
     * Initial on-screen position of the ball, computed by setFloatViewPosition before GlobalLayout
     * is built.
     */
    private int startPositionX;
    private int startPositionY;

    /**
     * Set only when addToWindow succeeds and cleared only when removeFromWindow succeeds, so
     * repeated onShow calls never add the view twice.
     */
    private boolean isShowing;

    // 通话房间状态
    private AudioRoomStatus roomStatus = AudioRoomStatus.IN_ROOM;
    // 默认在手动触发静音之前的状态都处于流恋加载中显示
    private AudioCurrentStatus currentStatus = AudioCurrentStatus.LOADING;

    private GlobalLayout globalLayout;
    private AudioFloatView audioView;
    private MenuItemListenerProxy menuItemListenerProxy;
    // 权限引导对话框
    private ShanLiaoAlertDialogOKCancelWithTitle dialog;

    /**
     * Kept up to date by AppStatusProxy; while it is false, each timer tick also redraws the
     * notification.
     */
    private boolean isForeground = true;

    /**
     * Whether a call is active. It gates ending the call in stopAudio, building the notification
     * on going to background, and re-showing the ball on return.
     */
    private boolean isAudioMode;

    /**
     * Order matters here: the position must be computed before GlobalLayout receives it. The view
     * is built on the application context rather than on an activity.
     */
    private AudioBallViewController() {
        audioTimeTask = new DispatchQueue("audioTimeTask");
        timerTask = new Runnable() {
            @Override
            public void run() {
                // The generation is captured on the queue thread. If stopAudioTimer runs before
                // the posted block, the numbers differ and the stale tick neither counts nor
                // reschedules itself.
                final int generation = timerGeneration;
                UiHandlers.post(() -> {
                    if (generation != timerGeneration) return;
                    audioTime++;
                    if (isForeground) {
                        // Each tick reposts itself, so the timer keeps running until
                        // stopAudioTimer cancels it or changes the generation.
                        audioTimeTask.postRunnable(timerTask, 1000);
                    } else {
                        // Redraws only after createNotification has built the notification and
                        // before stopAudioTimer clears it.
                        if (notification != null && remoteView != null) {
                            showNotification();
                        }
                        audioTimeTask.postRunnable(timerTask, 1000);
                    }
                });
            }
        };
        // Subscribes for the singleton's whole lifetime; nothing here unregisters it.
        EventBusCreator.get().register(new AppStatusProxy());

        setFloatViewPosition();
        Context sharedContext = LoveStarApplication.getApplication().getApplicationContext();
        audioView = new AudioFloatView(sharedContext);
        globalLayout = new GlobalLayout(sharedContext, startPositionX,
                startPositionY, audioView);
        globalLayout.setFloatViewClickListener(new ClickAudioBallListenerProxy());
    }

    /**
     * Stamps the notification with the current wall-clock time as HH:mm, e.g. 14:05. Only
     * notification is checked because createNotification sets it together with remoteView.
     */
    private void showCreateTime() {
        if (notification != null) {
            SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
            remoteView.setTextViewText(R.id.tvCreateTime, format.format(System.currentTimeMillis()));
        }
    }

    /**
     * createNotification must have run first, since remoteView, notification and
     * notificationManager are all used unchecked.
     */
    private  void showNotification() {
        // Elapsed seconds are shown as minutes and seconds; for example, 125 s is shown as "2:05".
        remoteView.setTextViewText(R.id.tvTalkTime,
                String.format(Locale.getDefault(), "%d:%02d", audioTime / 60, audioTime % 60));
        // Shows the bound user's nickname, or an empty string when no user is bound.
        remoteView.setTextViewText(R.id.tvUserName, MeFacade.INSTANCE.getBoundUser() != null ?
                MeFacade.INSTANCE.getBoundUser().getNickname() : "");
        notification.contentView = remoteView;
        // FLAG_NO_CLEAR keeps the notification from being cleared with the others. Notifying with
        // the same ID replaces it in place on every refresh.
        notification.flags |= Notification.FLAG_NO_CLEAR;
        notificationManager.notify(AUDIO_NOTIFICATION_ID, notification);
        VdsAgent.onNotify(notificationManager, AUDIO_NOTIFICATION_ID, notification);
    }

    /**
     * Builds a fresh notification each time the app goes to background; tapping its root view
     * opens PersonalChatActivity for the bound user.
     */
    private void createNotification() {
        final NotificationCompat.Builder builder;
        notificationManager = (NotificationManager) ContextUtils.getSharedContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        remoteView = new RemoteViews(ContextUtils.getSharedContext().getPackageName(),
                R.layout.layout_notification_audio);
        Intent intent = new Intent(getCurrentActivity(), PersonalChatActivity.class);
        // Falls back to -1 when no user is bound.
        intent.putExtra("INTENT_KEY_USERID",
                Optional.fromNullable(MeFacade.INSTANCE.getBoundUserId()).or(-1L));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Activity currentActivity = getCurrentActivity();
        VdsAgent.onPendingIntentGetActivityShortBefore(currentActivity, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses any matching PendingIntent and replaces
        // its extras with the current user ID.
        PendingIntent pendingIntent =
                PendingIntent.getActivity(currentActivity, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        VdsAgent.onPendingIntentGetActivityShortAfter(currentActivity, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT,
                pendingIntent);

        remoteView.setOnClickPendingIntent(R.id.rlAudioNotificationRoot, pendingIntent);
        builder = new NotificationCompat.Builder(ContextUtils.getSharedContext());
        builder.setWhen(System.currentTimeMillis());
        builder.setSmallIcon(R.drawable.ic_launcher);
        builder.setLargeIcon(ViewUtils.getBitmapWithResId(R.drawable.ic_launcher));
        builder.setContent(remoteView);
        notification = builder.build();
    }

    /**
     * The first tick fires one second after this call.
     */
    public void startAudioTimer() {
        audioTimeTask.postRunnable(timerTask, 1000);
    }

    /**
     * Cancels and clears the notification so background ticks stop redrawing it, invalidates any
     * tick already posted to the UI thread, removes the pending tick and resets the count.
     */
    public void stopAudioTimer() {
        if (notificationManager != null) {
            notificationManager.cancel(AUDIO_NOTIFICATION_ID);
            notification = null;
        }
        timerGeneration++;
        audioTimeTask.cancelRunnable(timerTask);
        audioTime = 0;
    }

    /**
     * Does nothing unless audio mode is on; otherwise it sends the end request and then hides the
     * ball.
     */
    public void stopAudio() {
        if (isAudioMode()) {
            AudioProtocolOperationProxy.INSTANCE.sendAudioEndRequest();
            onDismiss();
        }
    }

    /**
     * Singleton access; Holder creates the instance on the first call.
     */
    public static AudioBallViewController get() {
        return Holder.INSTANCE;
    }

    @Override
    public synchronized void onShow() {
        KeepScreenOnManager.get().addStatus(
                getCurrentActivity(), KeepScreenOnManager.get().
                        getOperationStatusObject(KeepScreenOnManager.CurrentStatus.AUDIO_TALK));

        if(!FloatWindowPermissionManager.hasFloatPermission(ContextUtils.getSharedContext())) {
            showFloatWindowSettingDialog();
            return;
        }

        if (isShowing) return;
        if (globalLayout != null && globalLayout.addToWindow()) {
            isShowing = true;
            // Applies the status stored while the ball was hidden, because updates skip the view
            // when it is not showing.
            onUpdateAudioViewStatus(currentStatus);
        }
    }

    @Override
    public void onDismiss() {
        KeepScreenOnManager.get().removeStatus(
                getCurrentActivity(), KeepScreenOnManager.get().
                        getOperationStatusObject(KeepScreenOnManager.CurrentStatus.AUDIO_TALK));

        if (globalLayout != null && globalLayout.removeFromWindow()) {
            isShowing = false;
        }
    }

    @Override
    public synchronized void onUpdateAudioViewStatus(AudioCurrentStatus status) {
        if (audioView == null || status == null) return;
        // Status is stored before the early returns, so a change made while hidden is drawn on the
        // next onShow. For example, MUTE arriving while hidden is drawn when onShow calls
        // onUpdateAudioViewStatus(MUTE).
        currentStatus = status;
        // Skips redrawing when the view already shows this status.
        if (audioView.getCurrentAudioStatus() == status) return;
        if (!isShowing) return;
        switch (status) {
            case LOADING:
                audioView.onLoading();
                break;
            case MUTE:
                audioView.onMute();
                break;
            case TALKING:
                audioView.onTalking();
                break;
            default:
                break;
        }
    }

    @Override
    public void onUpdateAudioRoomStatus(AudioRoomStatus status) {
        // Null is ignored, keeping the last room status.
        if (status != null) roomStatus = status;
    }

    @Override
    public void setAudioMode(boolean isAudioMode) {
        this.isAudioMode = isAudioMode;
    }

    @Override
    public boolean isAudioMode() {
        return isAudioMode;
    }

    /**
     * Handles a tap on the ball. With no bound user, only a toast appears. Outside the room, the
     * tap opens the chat unless the gesture lock or vibration view is up, in which case the menu
     * is shown. Inside the room, it always shows the menu.
     */
    public void notifyShowBallMenu() {
        if (MeFacade.INSTANCE.getBoundUser() == null) {
            ToastUtil.show(R.string.no_bound_user);
            return;
        }

        if (roomStatus == AudioRoomStatus.OUT_SIDE) {
            if (GestureLockDisplayHelper.get().isUnlockViewShowing() ||
                    VibrationController.getInstance().isShowing()) {
                showAudioMenu();
            } else {
                gotoChatRoom();
            }
        } else {
            showAudioMenu();
        }
    }

    private void setFloatViewPosition() {
        // Places the ball 11dp plus 68dp in from the right edge and 107dp down, less the status
        // bar. For example, on a 1080-px-wide screen where dip2px(11)=33 and dip2px(68)=204, X is
        // 1080-33-204 = 843.
        startPositionX = CommonFunc.getScreenWidth() - ViewUtils.dip2px(11) - ViewUtils.dip2px(68);
        startPositionY = ViewUtils.dip2px(48) * 2 + ViewUtils.dip2px(11) - AndroidUtilities.getStatusBarHeight();
    }

    /**
     * Items depend on currentStatus. LOADING offers only ending the call; MUTE and TALKING offer
     * the speaker/headset toggle, then unmute or mute, then end. Each item carries its constant as
     * the id that MenuItemListenerProxy switches on.
     */
    private void showAudioMenu() {
        if (audioView == null) return;
        PopListDialogMenu mMenu = new PopListDialogMenu(getCurrentActivity());
        mMenu.removeAllItem();
        switch (currentStatus) {
            case LOADING:
                mMenu.addItem(PopListItemType.NORMAL, ContextUtils.getSharedContext().
                        getString(R.string.audio_finish), STOP_TALK);
                break;
            case MUTE:
                addAudioTrackItem(mMenu);
                mMenu.addItem(PopListItemType.NORMAL, ContextUtils.getSharedContext().
                        getString(R.string.audio_un_mute), UN_MUTE);
                mMenu.addItem(PopListItemType.NORMAL, ContextUtils.getSharedContext().
                        getString(R.string.audio_finish), STOP_TALK);
                break;
            case TALKING:
                addAudioTrackItem(mMenu);
                mMenu.addItem(PopListItemType.NORMAL, ContextUtils.getSharedContext().
                        getString(R.string.audio_mute), MUTE);
                mMenu.addItem(PopListItemType.NORMAL, ContextUtils.getSharedContext().
                        getString(R.string.audio_finish), STOP_TALK);
                break;
            default:
                break;
        }
        mMenu.setItemListener(getPopMenuListener());
        mMenu.show();
    }

    /**
     * Offers the route opposite to the current setting: headset when speakerphone is set,
     * speakerphone otherwise.
     */
    private void addAudioTrackItem(PopListDialogMenu menu) {
        if (menu == null) return;
        boolean audioTalkIsSpeakerPhoneModeBySetting =
                AudioTrackManualSettingController.audioTalkIsSpeakerPhoneModeBySetting();
        if (audioTalkIsSpeakerPhoneModeBySetting) {
            menu.addItem(PopListItemType.NORMAL,
                    ContextUtils.getSharedContext().getString(R.string.talk_menu_headset), HEADSET);
        } else {
            menu.addItem(PopListItemType.NORMAL,
                    ContextUtils.getSharedContext().getString(R.string.talk_menu_speaker_phone),
                    SPEAKER_PHONE);
        }
    }

    /**
     * Assumes the shared context is the LoveStarApplication instance; otherwise the cast throws
     * ClassCastException.
     */
    private Activity getCurrentActivity() {
        LoveStarApplication application = (LoveStarApplication)(ContextUtils.getSharedContext());
        return application.getActivityLifecycleHelper().getCurrentActivity();
    }

    /**
     * Created once and reused for every menu.
     */
    private MenuItemListenerProxy getPopMenuListener() {
        if (menuItemListenerProxy == null) {
            menuItemListenerProxy = new MenuItemListenerProxy();
        }
        return menuItemListenerProxy;
    }

    private final class ClickAudioBallListenerProxy implements GlobalLayout.IFloatViewClick {

        @Override
        public void onFloatViewClick() {
            notifyShowBallMenu();
        }
    }

    /**
     * The mute items call the protocol first and then update the ball to match. The speaker and
     * headset items only post an AudioTrackManualEvent for subscribers to switch the route.
     */
    private final class MenuItemListenerProxy implements PopListDialogClickListener {

        @Override
        public void onPopListItemClick(int id, PopListDialogItem item, int position) {
            switch (id) {
                case UN_MUTE:
                    AudioProtocolOperationProxy.INSTANCE.cancelMuteAudio();
                    onUpdateAudioViewStatus(AudioCurrentStatus.TALKING);
                    break;
                case MUTE:
                    AudioProtocolOperationProxy.INSTANCE.muteAudio();
                    onUpdateAudioViewStatus(AudioCurrentStatus.MUTE);
                    break;
                case STOP_TALK:
                    // Has no effect unless audio mode is on.
                    stopAudio();
                    break;
                case SPEAKER_PHONE:
                    EventBusCreator.get().post(new AudioTrackManualEvent(true));
                    break;
                case HEADSET:
                    EventBusCreator.get().post(new AudioTrackManualEvent(false));
                    break;
                default:
                    break;
            }
        }
    }

    public final class AppStatusProxy {
        @Subscribe
        public void handle(AppStatusEvent event) {
            if (event == null) return;
            if (event.isBackground()) {
                isForeground = false;
                // In background the ball is always removed. The notification is built,
                // time-stamped and shown only during a call, in that order, since showNotification
                // needs the fields createNotification sets.
                onDismiss();
                if (isAudioMode) {
                    createNotification();
                    showCreateTime();
                    showNotification();
                }
            } else {
                isForeground = true;
                if (isAudioMode) {
                    // During a call the ball is shown again, which may open the permission dialog
                    // instead.
                    onShow();
                }
                // notificationManager stays null until a notification has been built at least
                // once.
                if (notificationManager != null) {
                    notificationManager.cancel(AUDIO_NOTIFICATION_ID);
                }
            }
        }
    }

    /**
     * Starts the chat from the application context, hence FLAG_ACTIVITY_NEW_TASK; the user ID
     * falls back to -1 as in the notification intent.
     */
    private void gotoChatRoom() {
        Intent intent = new Intent(ContextUtils.getSharedContext(), PersonalChatActivity.class);
        intent.putExtra("INTENT_KEY_USERID",
                Optional.fromNullable(MeFacade.INSTANCE.getBoundUserId()).or(-1L));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ContextUtils.getSharedContext().startActivity(intent);
    }

    /**
     * Allows only one guide dialog at a time: it returns if one is showing, and the dismiss
     * listener clears the field so the next call builds a new one. The cancel button is hidden,
     * leaving the permission request as the only action.
     */
    private void showFloatWindowSettingDialog() {
        if (dialog != null && dialog.isShowing()) {
            return;
        }

        dialog = new ShanLiaoAlertDialogOKCancelWithTitle(getCurrentActivity());
        dialog.setTitle(R.string.open_float_window_permission_title);
        dialog.setMessageRes(R.string.open_float_window_permission_content);
        dialog.getPositiveButton().setText(R.string.open_audio_permission_ok);
        Button btNegativeButton = dialog.getNegativeButton();
        btNegativeButton.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(btNegativeButton, View.GONE);

        dialog.setOnClickPositiveButtonListener(v -> {
            VdsAgent.lambdaOnClick(v);
            FloatWindowPermissionManager.applyPermission(getCurrentActivity());
        });

        dialog.setOnDismissListener(dialog -> {
            // The lambda parameter shadows the field, hence this.dialog.
            this.dialog = null;
        });
        dialog.show();
    }


    /**
     * Class-holder idiom: the JVM builds INSTANCE once, when get() first touches Holder.
     */
    private static class Holder {
        private static AudioBallViewController INSTANCE = new AudioBallViewController();
    }

}
