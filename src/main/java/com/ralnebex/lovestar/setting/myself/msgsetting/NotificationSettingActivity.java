/*
 * Shows and edits the user's notification preferences stored in Me.get().getSettings(). On create,
 * the switches are filled from those stored settings, and only after that are listeners attached.
 * Each later toggle queues a server request on the IOController background queue, and its
 * HttpCallback posts back to the UI thread. There, a finished activity is ignored, a failure
 * restores the switch from the stored setting and shows a toast, and a success may enable, disable
 * or hide dependent rows. The quiet period row opens SetQuietPeriodActivity for a result, and the
 * display string it returns replaces the time label.
 */
package com.ralnebex.lovestar.setting.myself.msgsetting;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvevo.android.utils.UiHandlers;
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback;
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData;
import com.ralnebex.inno.lovestar.client.core.model.me.MessageNotificationSetting;
import com.ralnebex.inno.lovestar.client.javabehind.facade.UserFacade;
import com.ralnebex.inno.lovestar.client.javabehind.model.Me;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.io.IOController;
import com.ralnebex.lovestar.mainview.ShanLiaoActivityWithBack;
import com.ralnebex.lovestar.setting.myself.help.WebLoadActivity;
import com.ralnebex.lovestar.setting.myself.utils.SelfStartRedDotShowUtils;
import com.ralnebex.lovestar.setting.myself.utils.UserAboutUrlUtils;
import com.ralnebex.lovestar.utils.ToastUtil;
import com.ralnebex.lovestar.utils.ViewUtils;
import com.ralnebex.lovestar.widget.button.SwitchButton;

import java.util.Locale;

public class NotificationSettingActivity extends ShanLiaoActivityWithBack implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Identifies the SetQuietPeriodActivity result in onActivityResult; no other request code is
     * handled there.
     */
    private static final int REQUEST_CODE_NO_DISTURBING = 1;

    private TextView tvSelfStartGuide;
    private SwitchButton sbAllNotice, sbVoice, sbShake, sbMsgNotify, sbHiddenMsgContent, sbAcceptVibrate;
    private LinearLayout llHiddenMsgDetails;
    private RelativeLayout rlNoDisturbing;
    private TextView tvTime;
    /**
     * Both flags are derived from the stored private-chat setting by setMsgNotificationSetting;
     * for example DO_NOT_SHOW_DETAILS gives true and true, and DISABLED gives false and true.
     */
    boolean isShowMessageNotification, isNotShowMessageDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_msg_notification_voice);
        initLayout();
        initData();
        // Listeners are attached only after initData, so the setChecked calls made while filling
        // the switches cannot reach onCheckedChanged and send requests.
        addListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, so coming back from the self-start guide page reflects the
        // red-dot state that onClick reset.
        setSelfStartViewVisibility();
    }

    private void initLayout() {
        tvSelfStartGuide = findViewById(R.id.tvSelfStartGuide);
        sbAllNotice = findViewById(R.id.sbAllNotice);
        sbVoice = findViewById(R.id.sbSound);
        sbShake = findViewById(R.id.sbShake);
        sbMsgNotify = findViewById(R.id.sbMsgNotify);
        sbHiddenMsgContent = findViewById(R.id.sbHiddenMsgContent);
        llHiddenMsgDetails = findViewById(R.id.llHiddenMsgDetails);
        sbAcceptVibrate = findViewById(R.id.sbAcceptVibrate);
        rlNoDisturbing = findViewById(R.id.rlNoDisturbing);
        tvTime = findViewById(R.id.tvTime);
    }

    /**
     * Reads each flag from the locally held settings, not from the server, and then derives the
     * dependent UI: the message-notification switch pair, which sub-switches are enabled, and the
     * quiet period label.
     */
    private void initData() {
        boolean isNotification = Me.get().getSettings().isNotificationEnabled();
        boolean isSoundNotification = Me.get().getSettings().isSoundNotificationEnabled();
        boolean isVibrateNotification = Me.get().getSettings().isVibrateNotificationEnabled();
        boolean isAcceptVibration = Me.get().getSettings().isAcceptVibrationEnabled();
        sbAllNotice.setChecked(isNotification);
        sbAcceptVibrate.setChecked(isAcceptVibration);
        sbVoice.setChecked(isSoundNotification);
        sbShake.setChecked(isVibrateNotification);
        setMsgNotificationSetting();
        enableSubUI(isNotification);
        setQuietPeriodTime(isNotification);
    }

    /**
     * The red-dot check runs on the IOController queue, and only the visibility change is posted
     * to the UI thread, where the label's visibility follows the check's result.
     */
    private void setSelfStartViewVisibility() {
        IOController.get().queueExecuteJavaBehindTask(new Runnable() {
            @Override
            public void run() {
                boolean isShow = SelfStartRedDotShowUtils.isNeedShowRedDot();
                UiHandlers.post(new Runnable() {
                    @Override
                    public void run() {
                        if (tvSelfStartGuide != null) {
                            ViewUtils.setViewVisibility(isShow, tvSelfStartGuide);
                        }
                    }
                });
            }
        });
    }

    /**
     * Maps the three-valued stored setting onto two switches, then enables and shows the
     * hide-details row only when message notification is on. For ENABLED, the notify switch is
     * checked and hide-details is unchecked. DISABLED leaves hide-details checked even though its
     * row is then hidden. Also called after a failed request to put both switches back to the
     * stored value.
     */
    private void setMsgNotificationSetting() {
        switch (Me.get().getSettings().getPrivateChatNotificationSetting()) {
            case DISABLED:
                isShowMessageNotification = false;
                isNotShowMessageDetails = true;
                break;
            case ENABLED:
                isShowMessageNotification = true;
                isNotShowMessageDetails = false;
                break;
            case DO_NOT_SHOW_DETAILS:
                isShowMessageNotification = true;
                isNotShowMessageDetails = true;
                break;
        }
        sbMsgNotify.setChecked(isShowMessageNotification);
        sbHiddenMsgContent.setChecked(isNotShowMessageDetails);
        setMessageDetailsViewVisible(isShowMessageNotification);
    }

    /**
     * The label is filled after a 300 ms delay and skipped if the activity has finished by then.
     * With notifications on, the row is clickable and shows the stored period zero-padded; for
     * example, start 22:05 and end 7:00 give "22:05 -- 07:00". When no period is set, it shows the
     * close string. With notifications off, it shows the close string and the row stops responding
     * to clicks.
     */
    private void setQuietPeriodTime(boolean isAllNotice) {
        UiHandlers.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isActivityFinished()) {
                    return;
                }
                if (isAllNotice) {
                    rlNoDisturbing.setClickable(true);
                    if (!Me.get().getSettings().isQuietPeriodAvailable()) {
                        tvTime.setText(getString(R.string.close));
                    } else {
                        int startHour = Me.get().getSettings().getQuietPeriod().getStartTime().getHour();
                        int startMinute = Me.get().getSettings().getQuietPeriod().getStartTime().getMinute();
                        int endHour = Me.get().getSettings().getQuietPeriod().getEndTime().getHour();
                        int endMinute = Me.get().getSettings().getQuietPeriod().getEndTime().getMinute();
                        String result = String.format(Locale.getDefault(), "%02d:%02d -- %02d:%02d", startHour, startMinute, endHour, endMinute);
                        tvTime.setText(result);
                    }
                } else {
                    tvTime.setText(getString(R.string.close));
                    rlNoDisturbing.setClickable(false);
                }
            }
        }, 300);

    }

    private void addListener() {
        tvSelfStartGuide.setOnClickListener(this);
        sbAllNotice.setOnCheckedChangeListener(this);
        sbVoice.setOnCheckedChangeListener(this);
        sbShake.setOnCheckedChangeListener(this);
        sbMsgNotify.setOnCheckedChangeListener(this);
        sbHiddenMsgContent.setOnCheckedChangeListener(this);
        sbAcceptVibrate.setOnCheckedChangeListener(this);
        rlNoDisturbing.setOnClickListener(this);
    }

    @Override
    public void gotoActivityForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    protected String getTitleString() {
        return getString(R.string.notification_setting_title);
    }

    /**
     * Makes the sub-switches follow the master switch. The hide-details switch is changed only
     * when message notification is both enabled and checked, so turning everything off leaves its
     * enabled state as it was and hides its row instead. For example, enabled false disables
     * sbMsgNotify first, the test then fails, and the row goes GONE.
     */
    private void enableSubUI(boolean enabled) {
        sbVoice.setEnabled(enabled);
        sbShake.setEnabled(enabled);
        sbAcceptVibrate.setEnabled(enabled);
        sbMsgNotify.setEnabled(enabled);
        if (sbMsgNotify.isEnabled() && sbMsgNotify.isChecked()) {
            sbHiddenMsgContent.setEnabled(enabled);
        }
        llHiddenMsgDetails.setVisibility(enabled && sbMsgNotify.isChecked() && sbMsgNotify.isEnabled() ? View.VISIBLE : View.GONE);

    }

    /**
     * Unlike enableSubUI, this sets the hide-details switch and row purely from the argument,
     * without checking the master switch.
     */
    private void setMessageDetailsViewVisible(boolean enabled) {
        sbHiddenMsgContent.setEnabled(enabled);
        llHiddenMsgDetails.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.rlNoDisturbing:
                gotoActivityForResult(new Intent(getContext(), SetQuietPeriodActivity.class), REQUEST_CODE_NO_DISTURBING);
                break;
            case R.id.tvSelfStartGuide:
                // The URL is the guide base URL with the device manufacturer appended directly, so
                // the page shown depends on the device maker; the red-dot state is reset after the
                // launch.
                WebLoadActivity.launch(this, getString(R.string.self_start_setting_web_title), UserAboutUrlUtils.getUserSelfStartGuideUrl() + Build.MANUFACTURER);
                SelfStartRedDotShowUtils.resetValueWhenClickSelfStartGuideView();
                break;
        }
    }

    /**
     * Runs on the IOController queue. The setting sent combines this switch with the hide-details
     * switch: on with hide-details checked sends DO_NOT_SHOW_DETAILS, on without it sends ENABLED,
     * and off sends DISABLED whatever hide-details shows.
     */
    private void setMessageNotificationEnable(final boolean isChecked) {
        MessageNotificationSetting setting;

        if (isChecked) {
            if (sbHiddenMsgContent.isChecked()) {
                setting = MessageNotificationSetting.DO_NOT_SHOW_DETAILS;
            } else {
                setting = MessageNotificationSetting.ENABLED;
            }
        } else {
            setting = MessageNotificationSetting.DISABLED;
        }
        UserFacade.INSTANCE.sendChangePrivateChatNotificationSettingRequest(new HttpCallback() {

            @Override
            public void execute(final HttpInboundPacketData responseData) {
                UiHandlers.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isActivityFinished()) {
                            return;
                        }
                        // The self-start label is re-evaluated on every response, whether it
                        // succeeded or failed.
                        setSelfStartViewVisibility();
                        // On success, the hide-details row follows the new state. On failure,
                        // setMsgNotificationSetting resets both switches from the stored setting.
                        if (responseData.isOperationSuccessful()) {
                            setMessageDetailsViewVisible(isChecked);
                        } else {
                            setMsgNotificationSetting();
                            ToastUtil.show(getContext(), getString(R.string.set_fails));
                        }
                    }
                });
            }
        }, setting);
    }

    /**
     * Sends only DO_NOT_SHOW_DETAILS or ENABLED, never DISABLED, since this switch is usable only
     * while message notification is on. A failure rolls both message switches back through
     * setMsgNotificationSetting; a success leaves the UI as the user set it.
     */
    private void setShowMessageDetailsNotificationEnable(final boolean isChecked) {
        MessageNotificationSetting setting;
        if (isChecked) {
            setting = MessageNotificationSetting.DO_NOT_SHOW_DETAILS;
        } else {
            setting = MessageNotificationSetting.ENABLED;
        }
        UserFacade.INSTANCE.sendChangePrivateChatNotificationSettingRequest(new HttpCallback() {

            @Override
            public void execute(final HttpInboundPacketData responseData) {
                UiHandlers.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isActivityFinished()) {
                            return;
                        }
                        if (!responseData.isOperationSuccessful()) {
                            setMsgNotificationSetting();
                            ToastUtil.show(getContext(), getString(R.string.set_fails));
                        }
                    }
                });
            }
        }, setting);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_NO_DISTURBING && resultCode == RESULT_OK) {
            UiHandlers.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isActivityFinished()) {
                        return;
                    }
                    tvTime.setText(data.getStringExtra(SetQuietPeriodActivity.TIME_STR));
                }
            }, 1000);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.sbAllNotice:
                IOController.get().queueExecuteJavaBehindTask(new Runnable() {
                    @Override
                    public void run() {
                        setAllNotification(isChecked);
                    }
                });
                break;
            case R.id.sbSound:
                IOController.get().queueExecuteJavaBehindTask(new Runnable() {
                    @Override
                    public void run() {
                        setSoundNotificationEnable(isChecked);
                    }
                });
                break;
            case R.id.sbShake:
                IOController.get().queueExecuteJavaBehindTask(new Runnable() {
                    @Override
                    public void run() {
                        setMessageVibrateNotificationEnable(isChecked);
                    }
                });
                break;
            case R.id.sbMsgNotify:
                IOController.get().queueExecuteJavaBehindTask(new Runnable() {
                    @Override
                    public void run() {
                        setMessageNotificationEnable(isChecked);
                    }
                });
                break;
            case R.id.sbHiddenMsgContent:
                IOController.get().queueExecuteJavaBehindTask(new Runnable() {
                    @Override
                    public void run() {
                        setShowMessageDetailsNotificationEnable(isChecked);
                    }
                });
                break;
            case R.id.sbAcceptVibrate:
                IOController.get().queueExecuteJavaBehindTask(new Runnable() {
                    @Override
                    public void run() {
                        setAcceptVibrationNotificationEnable(isChecked);
                    }
                });
                break;
        }

    }

    /**
     * On failure, the switch is set back to the stored vibrate flag. Success changes nothing on
     * screen because the switch already shows the new state.
     */
    private void setMessageVibrateNotificationEnable(final boolean isChecked) {
        UserFacade.INSTANCE.sendSetMessageVibrateNotificationEnabledRequest(new HttpCallback() {
            @Override
            public void execute(final HttpInboundPacketData responseData) {
                UiHandlers.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isActivityFinished()) {
                            return;
                        }
                        if (!responseData.isOperationSuccessful()) {
                            sbShake.setChecked(Me.get().getSettings().isVibrateNotificationEnabled());
                            ToastUtil.show(getContext(), getString(R.string.set_fails));
                        }
                    }
                });
            }
        }, isChecked);
    }

    /**
     * Same rollback pattern as the vibrate switch, but this one also re-evaluates the self-start
     * label on every response.
     */
    private void setAcceptVibrationNotificationEnable(final boolean isChecked) {
        UserFacade.INSTANCE.sendSetVibrationNotificationEnabledRequest(new HttpCallback() {
            @Override
            public void execute(final HttpInboundPacketData responseData) {
                UiHandlers.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isActivityFinished()) {
                            return;
                        }
                        setSelfStartViewVisibility();
                        if (!responseData.isOperationSuccessful()) {
                            sbAcceptVibrate.setChecked(Me.get().getSettings().isAcceptVibrationEnabled());
                            ToastUtil.show(getContext(), getString(R.string.set_fails));
                        }
                    }
                });
            }
        }, isChecked);
    }

    /**
     * Sets the sound switch back to the stored value when the server reports the change as
     * unsuccessful.
     */
    private void setSoundNotificationEnable(final boolean isChecked) {

        UserFacade.INSTANCE.sendSetMessageSoundNotificationEnabledRequest(new HttpCallback() {

            @Override
            public void execute(final HttpInboundPacketData responseData) {
                UiHandlers.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isActivityFinished()) {
                            return;
                        }
                        if (!responseData.isOperationSuccessful()) {
                            sbVoice.setChecked(Me.get().getSettings().isSoundNotificationEnabled());
                            ToastUtil.show(getContext(), getString(R.string.set_fails));
                        }
                    }
                });
            }
        }, isChecked);
    }

    /**
     * This is the master switch. Success enables or disables the sub-switches and refreshes the
     * quiet period label for the new state. Failure restores both the switch and the label from
     * the stored flag.
     */
    private void setAllNotification(final boolean isChecked) {

        UserFacade.INSTANCE.sendSetNotificationEnabledRequest(new HttpCallback() {

            @Override
            public void execute(final HttpInboundPacketData responseData) {
                UiHandlers.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isActivityFinished()) {
                            return;
                        }
                        if (responseData.isOperationSuccessful()) {
                            enableSubUI(isChecked);
                            setQuietPeriodTime(isChecked);
                        } else {
                            sbAllNotice.setChecked(Me.get().getSettings().isNotificationEnabled());
                            setQuietPeriodTime(Me.get().getSettings().isNotificationEnabled());
                            ToastUtil.show(getContext(), getString(R.string.set_fails));
                        }
                    }
                });
            }
        }, isChecked);
    }


}
