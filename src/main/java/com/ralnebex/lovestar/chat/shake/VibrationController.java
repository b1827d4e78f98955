/*
 * Drives the incoming-vibration alert: it shows a full-screen bell dialog on the top activity,
 * chooses a ringtone by vibration type, runs vibration patterns and reports accept or reject
 * through IOController using the model and type it stored. One shared instance holds the dialog,
 * model, type, launch activity, a lazily built MediaPlayer and a lock-guarded Vibrator.
 * showVibrateFullScreenDialogue filters each request before showVibrateFullScreenDialogueExec
 * builds the dialog, and the dialog's dismiss listener stops vibration and sound. It also sends
 * outgoing vibration requests as chat messages.
 */
package com.ralnebex.lovestar.chat.shake;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Vibrator;
import android.view.inputmethod.InputMethodManager;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.lanvevo.android.cache.ContextUtils;
import com.lanvevo.android.cache.UserDefaultUtils;
import com.lanvevo.android.model.VibrateModel;
import com.lanvevo.android.utils.UiHandlers;
import com.lanvevo.android.utils.Utils;
import com.ralnebex.inno.lovestar.client.core.log.Logger;
import com.ralnebex.inno.lovestar.client.core.model.vibrate.VibrationType;
import com.ralnebex.inno.lovestar.client.javabehind.facade.MeFacade;
import com.ralnebex.inno.lovestar.client.javabehind.facade.VibrationFacade;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.ChatMessage;
import com.ralnebex.lovestar.chat.ChatMessageUpdater;
import com.ralnebex.lovestar.chat.PersonalChatActivity;
import com.ralnebex.lovestar.dialog.AlertDialogForBell;
import com.ralnebex.lovestar.factory.PersonalChatMessageFactory;
import com.ralnebex.lovestar.homepage.HomepageActivity;
import com.ralnebex.lovestar.io.IOController;
import com.ralnebex.lovestar.mainview.MainTabActivity;
import com.ralnebex.lovestar.mainview.ShanLiaoActivity;
import com.ralnebex.lovestar.modules.application.LoveStarApplication;
import com.ralnebex.lovestar.modules.splash.SplashActivity;
import com.ralnebex.lovestar.setting.myself.MeActivity;
import com.ralnebex.lovestar.setting.myself.privacysecurit.UnlockGesturePwdActivity;
import com.ralnebex.lovestar.utils.CommonFunc;
import com.ralnebex.lovestar.utils.CreateMessageUtil;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class VibrationController {

    /**
     * 震动铃声类型
     */
    public enum CallRingMusic {
        /**
         * Only getSoundUri reads this choice; showVibrateFullScreenDialogueExec sets normalRing or
         * wake_up by vibration type.
         */
        normalRing, wake_up, kiss, video, game
    }

    private Vibrator m_Vibrator = null;
    private MediaPlayer m_MediaPlayer = null;
    /**
     * 震动窗口是否显示
     */
    private boolean m_bIsVibrateFullScreenDialogueShowing = false;
    private static VibrationController s_instance;
    /**
     * Type of the alert now shown; it is passed to accept and reject, and reset to UNKNOWN when a
     * call cancels the alert.
     */
    private VibrationType currentType = VibrationType.UNKNOWN;
    /**
     * Serializes creating and cancelling m_Vibrator between getVibrator and stopVibrate.
     */
    private Lock lock_Vibrator = new ReentrantLock();
    private CallRingMusic callRingMusic = CallRingMusic.normalRing;
    /**
     * Read only when a player is first built, so it applies to the next player after
     * stopPlaySound.
     */
    private boolean isNeedLoopPlaying = false;

    public void setCallingMusic(CallRingMusic callRingMusic) {
        this.callRingMusic = callRingMusic;
    }

    public void setNeedLoopPlaying(boolean isNeedLoopPlaying) {
        this.isNeedLoopPlaying = isNeedLoopPlaying;
    }

    /**
     * If building or starting the player throws, the error is swallowed and vibration is stopped
     * as well.
     */
    public void PlaySound(Context context, MediaPlayer.OnCompletionListener listener_for_play) {
        try {
            getMediaPlayer(context, listener_for_play).start();
        } catch (Exception e) {
            stopVibrate();
        }
    }

    /**
     * Builds the player once with the ring stream, the URI for the current callRingMusic and the
     * given completion listener; setup errors are swallowed, so start may then fail. Later calls
     * reuse and pause that player and ignore the new context and listener, until stopPlaySound
     * releases it.
     */
    private MediaPlayer getMediaPlayer(Context context, MediaPlayer.OnCompletionListener listener_for_play) {
        if (m_MediaPlayer == null) {
            m_MediaPlayer = new MediaPlayer();
            try {
                m_MediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
                m_MediaPlayer.setDataSource(context, getSoundUri(context));
                m_MediaPlayer.setOnCompletionListener(listener_for_play);
                m_MediaPlayer.prepare();
                m_MediaPlayer.seekTo(0);
                if (isNeedLoopPlaying) {
                    m_MediaPlayer.setLooping(true);
                }

            } catch (Exception e) {

            }

        } else {
            m_MediaPlayer.pause();
        }
        return m_MediaPlayer;
    }

    /**
     * wake_up, kiss and video each map to their own fixed resource id of this package; every other
     * value, game included, falls to the last one.
     */
    private Uri getSoundUri(Context context) {
        Uri uri;
        if (callRingMusic == CallRingMusic.wake_up) {
            uri = Uri.parse("android.resource://" + context.getPackageName() + "/2131623941");
        } else if (callRingMusic == CallRingMusic.kiss) {
            uri = Uri.parse("android.resource://" + context.getPackageName() + "/2131623936");
        } else if (callRingMusic == CallRingMusic.video) {
            uri = Uri.parse("android.resource://" + context.getPackageName() + "/2131623937");
        } else {
            uri = Uri.parse("android.resource://" + context.getPackageName() + "/2131623940");
        }
        return uri;
    }

    /**
     * Acts only when the showing flag is set and a model is stored: it reports a reject with the
     * stored type, closes the dialog, whose listener stops vibration and sound, and clears the
     * model and type.
     */
    public void cancelVibrationWhenReceivedTalk() {
        if (this.isVibrateFullScreenDialogueShowing() && currentModel != null) {
            IOController.get().rejectVibration(currentModel.getUuid(), currentModel.getTargetId(), currentModel.getExpiryTime(), currentType);
            if (dlg != null) {
                dismiss();
            }
            currentModel = null;
            currentType = VibrationType.UNKNOWN;
        }
    }

    private AlertDialogForBell dlg;

    /**
     * Closes the dialog only when it was built on MainTabActivity, HomepageActivity or MeActivity.
     */
    public void dismissForMainTabDestroy() {
        if (this.isShowing()) {
            if (dlg.getContext() instanceof MainTabActivity || dlg.getContext() instanceof HomepageActivity ||
                    dlg.getContext() instanceof MeActivity) {
                this.dismiss();
            }
        }
    }

    /**
     * dismissDlg runs before Dialog.dismiss, and any exception is logged, not thrown.
     */
    public void dismiss() {
        if (this.isShowing()) {
            try {
                dlg.dismissDlg();
                dlg.dismiss();
                mLaunchActivity = null;
            } catch (Exception e1) {
                Logger.log(e1);
            }
        }
    }

    public boolean isShowing() {
        return dlg != null && dlg.isShowing();
    }

    /**
     * 应用不在前台时将任务移到后台。
     * */
    public void moveActivityToBack(Activity context, boolean isAppOnTop) {
        if (isAppOnTop) {
            return;
        }
        if (context == null) {
            return;
        }
        context.moveTaskToBack(true);
    }

    /**
     * WAKE_UP builds a wake-up message, while GET_ONLINE and every other type build the get-online
     * one; updater receives the message only when send returns true.
     */
    public boolean sendUserVibrateUserRequest(ChatMessageUpdater updater, long userUuid, String username, String imgUrl, boolean isAppOnTop, VibrationType vibrationType) {
        ChatMessage message = null;
        switch (vibrationType) {
            case GET_ONLINE:
                message = new PersonalChatMessageFactory().getSendingUserVibrateUserMessageWithGetOnline(userUuid, username, imgUrl, isAppOnTop);
                break;
            case WAKE_UP:
                message = new PersonalChatMessageFactory().getSendingUserVibrateUserMessageWithWakeUp(userUuid, username, imgUrl, isAppOnTop);
                break;
            default:
                message = new PersonalChatMessageFactory().getSendingUserVibrateUserMessageWithGetOnline(userUuid, username, imgUrl, isAppOnTop);
                break;
        }

        VibrationFacade vibrationFacade = getVibrationFacade();
        boolean result = vibrationFacade.send(CreateMessageUtil.createSentPrivateChatMessage(message));
        if (result) {
            updateMessage(updater, message);
        }
        return result;
    }

    public void setM_bIsVibrateFullScreenDialogueShowing(boolean isShowing) {
        m_bIsVibrateFullScreenDialogueShowing = isShowing;
    }

    private VibrateModel currentModel;

    /* 接收到震动时显示全屏提示 */
    public void showVibrateFullScreenDialogue(Activity activity, VibrateModel vibrateModel) {
        // No dialog is shown for a null model, a finished activity, a phone call in use or a set
        // showing flag.
        if (vibrateModel == null) {
            return;
        }
        if (Utils.isActivityFinished(activity)) {
            return;
        }
        // Over these screens it retries after 300 ms on whatever activity is then on top, and
        // keeps waiting while that is still one of them.
        if (activity instanceof SplashActivity || activity instanceof UnlockGesturePwdActivity) {
            //闪屏或者手势的时候，等界面生成上去再震动
            UiHandlers.postDelayed(() -> showVibrateFullScreenDialogue(getTopActivity(), vibrateModel), 300);
            return;
        }
        // 验证当前是否在通话
        if (CommonFunc.isPhoneInUse(activity)) {
            return;
        }
        // 验证当前是否已经有震动页面
        if (isVibrateFullScreenDialogueShowing()) {
            return;
        }

        boolean isVibrateAllowed = isVibrateSoundOn();
        showVibrateFullScreenDialogueExec(activity, vibrateModel, isVibrateAllowed);
    }

    public Activity getLaunchActivity() {
        return mLaunchActivity;
    }

    private Activity mLaunchActivity;
    /**
     * Anchors the dialog on the top activity, or on the given one when none is on top. GET_ONLINE
     * and WAKE_UP set type, ring music, text and buttons; any other type sets UNKNOWN and normal
     * ring and adds no buttons. A null portal background becomes an empty string.
     */
    private void showVibrateFullScreenDialogueExec(Activity activity, VibrateModel vibrateModel, boolean isVibrateAllowed) {
        currentModel = vibrateModel;
        Activity currentTopActivity = getTopActivity();
        mLaunchActivity = (null == currentTopActivity) ? activity : currentTopActivity;
        if (mLaunchActivity.getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) mLaunchActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mLaunchActivity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);//隐藏键盘
        }

        // 保存模型状态
        UserDefaultUtils.saveVibrationPlayed(vibrateModel);

        // App是否在显示界面
        boolean mIsAppDisplaying = vibrateModel.isAppOnForeground();

        // 初始化震动提示窗口
        dlg = AlertDialogForBell.getInstance(mLaunchActivity);

        VibrationType vibrationType = vibrateModel.getVibrationType();

        // isVibrateSoundOn returns true without any check, so every dialog gets audio enabled.
        dlg.enablePlayAudio(isVibrateAllowed);
        // Each dismissal clears the showing flag, stops vibration and ringtone, and releases the
        // dialog singleton.
        dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                m_bIsVibrateFullScreenDialogueShowing = false;
                // 停止震动和音乐
                stopVibrateAndSound();
                AlertDialogForBell.release();
            }
        });

        // 根据震动类型设置铃声和提示内容
        switch (vibrationType) {
            case GET_ONLINE:
                currentType = VibrationType.GET_ONLINE;
                setCallingMusic(CallRingMusic.normalRing);
                vibrateModel.setContent(mLaunchActivity.getString(R.string.push_vibration_get_online));
                // 给用户提示界面
                getPersonalVibrateDlgSetting(dlg, mLaunchActivity, vibrateModel, mIsAppDisplaying);
                break;
            case WAKE_UP:
                currentType = VibrationType.WAKE_UP;
                setCallingMusic(CallRingMusic.wake_up);
                vibrateModel.setContent(mLaunchActivity.getString(R.string.push_vibration_wake_up));
                // 给用户提示界面
                getPersonalVibrateDlgSetting(dlg, mLaunchActivity, vibrateModel, mIsAppDisplaying);
                break;
            default:
                setCallingMusic(CallRingMusic.normalRing);
                currentType = VibrationType.UNKNOWN;
                break;
        }
        String userImgUrl = MeFacade.INSTANCE.getPortalBackground();
        if (userImgUrl == null) {
            userImgUrl = "";
        }
        dlg.setPortrait(userImgUrl, dlg, mIsAppDisplaying, mLaunchActivity);
    }

    /**
     * Accept reports acceptance with the current type and opens PersonalChatActivity for the
     * target user. Reject reports rejection and sends the task back when the app was not
     * displaying; lockScreen sits in finally, so it runs even if the reject call throws.
     */
    private void getPersonalVibrateDlgSetting(AlertDialogForBell dialog, Activity mLaunchActivity, VibrateModel personalModel, boolean mIsAppDisplaying) {
        setPersonalVibrateDlgMessage(mLaunchActivity, dialog, personalModel);
        dialog.setOKBtnText(R.string.accept_vibration);
        dialog.setOkBtnImage(R.drawable.selector_vibrate_reply);

        // 确定按钮的点击事件
        dialog.setOnClickListenerPositiveBtn(view -> {
            VdsAgent.lambdaOnClick(view);
            IOController.get().acceptVibration(personalModel.getUuid(), personalModel.getTargetId(), personalModel.getExpiryTime(), currentType);
            /** 下面的intent是直接进入聊天页面 */
            Intent intent = new Intent(mLaunchActivity, PersonalChatActivity.class);
            intent.putExtra("INTENT_KEY_USERID", personalModel.getTargetId());
            intent.putExtra("INTENT_KEY_USER_NAME", personalModel
                    .getTargetNickname());
            intent.putExtra("INTENT_KEY_FROM", ShanLiaoActivity.class.getCanonicalName());
            mLaunchActivity.startActivity(intent);
        });

        // 拒接按钮的点击事件
        dialog.setOnClickListenerNegativeBtn(view -> {
            VdsAgent.lambdaOnClick(view);
            try {
                IOController.get().rejectVibration(personalModel.getUuid(), personalModel.getTargetId(), personalModel.getExpiryTime(), currentType);
                // 应用不在前台时退到后台
                moveActivityToBack(mLaunchActivity, mIsAppDisplaying);
            } finally {
                CommonFunc.lockScreen();
            }
        });
    }

    // 给点对点的提示界面加入数据
    private void setPersonalVibrateDlgMessage(Context context, AlertDialogForBell dialog,
                                             VibrateModel personalModel) {
        // Falls back to the get-online text for null or empty content, and shows the owner's
        // nickname as the name.
        String content = personalModel.getContent();
        if (null == content || content.isEmpty()) {
            dialog.setMessage(context.getString(R.string.push_vibration_get_online));
        } else {
            dialog.setMessage(content);
        }
        dialog.setName( personalModel.getOwnerNickname());
    }

    private boolean isVibrateSoundOn() {
        return true;
    }

    /**
     * Cancels any running pattern before returning, so each new pattern replaces the previous one.
     */
    private Vibrator getVibrator(Context context) {
        lock_Vibrator.lock();
        if (this.m_Vibrator == null) {
            this.m_Vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        }
        m_Vibrator.cancel();
        lock_Vibrator.unlock();
        return this.m_Vibrator;
    }

    private boolean isVibrateFullScreenDialogueShowing() {
        return m_bIsVibrateFullScreenDialogueShowing;
    }


    // 震动准备
    public void vibrateForInitiateShock(Context context) {
        UiHandlers.postDelayed(() -> {
            // Android reads this as off/on steps: wait 150 ms, buzz 460, wait 130, buzz 460, wait
            // 150, buzz 460, 1810 ms in all; repeat -1 plays it once.
            long[] pattern = {150, 460, 130, 460, 150, 460};
            getVibrator(context).vibrate(pattern, -1);
        }, 0);
    }

    // 无声音震动三次
    public void vibrateThrice(Context context) {
        UiHandlers.postDelayed(() -> {
            long[] pattern = {150, 460, 130, 460, 150, 460};
            // Repeat index 3 restarts at the second buzz after 1810 ms, so the stopVibrate posted
            // at 2000 ms cuts it partway through that buzz.
            getVibrator(context).vibrate(pattern, 3);
        }, 0);

        UiHandlers.postDelayed(this::stopVibrate, 2000);
    }

    // 无声音震动一次
    public void vibrateOnce(Context context) {
        UiHandlers.postDelayed(() -> {
            // With repeat 0 this buzzes continuously, so the stopVibrate posted at 300 ms is what
            // limits it to one pulse.
            long[] pattern = {0, 300};
            getVibrator(context).vibrate(pattern, 0);
        }, 0);

        UiHandlers.postDelayed(this::stopVibrate, 300);
    }

    // 一直震动
    public void vibrate(Context context) {
        // Repeat 0 loops a 2450 ms cycle of three buzzes, ending with 640 ms off, until
        // stopVibrate or a new pattern cancels it.
        if (!shouldVibrate(context)) {
            return;
        }
        UiHandlers.postDelayed(() -> {
            long[] pattern = {150, 460, 130, 460, 150, 460, 640};
            getVibrator(context).vibrate(pattern, 0);
        }, 0);
    }

    private boolean shouldVibrate(Context context) {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        boolean shouldVibrate = false;
        // When getAndroidVer reports 16 or more, only the normal and vibrate ringer modes allow
        // vibration; otherwise AudioManager.shouldVibrate decides for the ringer.
        if (CommonFunc.getAndroidVer() >= 16) {
            int ringMode = audio.getRingerMode();
            if (ringMode == AudioManager.RINGER_MODE_SILENT) {
                shouldVibrate = false;
            } else {
                if (ringMode == AudioManager.RINGER_MODE_NORMAL || ringMode == AudioManager.RINGER_MODE_VIBRATE) {
                    shouldVibrate = true;
                } else {
                    shouldVibrate = false;
                }
            }
        } else {
            // 获取系统震动设置
            shouldVibrate = audio.shouldVibrate(AudioManager.VIBRATE_TYPE_RINGER);
        }
        return shouldVibrate;
    }

    // 停止震动
    public void stopVibrate() {
        // Does nothing when no Vibrator has been created yet.
        this.lock_Vibrator.lock();
        if (this.m_Vibrator == null) {
            this.lock_Vibrator.unlock();
            return;
        }
        this.m_Vibrator.cancel();
        this.lock_Vibrator.unlock();
    }

    // 停止震动和音乐
    public void stopVibrateAndSound() {
        stopVibrate();
        stopPlaySound();
    }

    // 停止播放声音
    public void stopPlaySound() {
        // Releases and nulls the player, so the next PlaySound builds a new one with the current
        // ring music and looping.
        if (m_MediaPlayer == null) {
            return;
        }
        if (m_MediaPlayer.isPlaying()) {
            m_MediaPlayer.stop();
        }
        m_MediaPlayer.release();
        m_MediaPlayer = null;
    }

    private Activity getTopActivity() {
        // Casts the shared context to LoveStarApplication; the top activity returned may be null.
        LoveStarApplication application = (LoveStarApplication) ContextUtils.getSharedContext();
        return application.getActivityLifecycleHelper().getTopActivity();
    }

    private VibrationFacade getVibrationFacade() {
        return VibrationFacade.INSTANCE;
    }


    private void updateMessage(ChatMessageUpdater updater, ChatMessage message) {
        if (null != updater) {
            updater.update(message);
        }
    }

    public static VibrationController getInstance() {
        if (null == s_instance) {
            s_instance = new VibrationController();
        }
        return s_instance;
    }
}
