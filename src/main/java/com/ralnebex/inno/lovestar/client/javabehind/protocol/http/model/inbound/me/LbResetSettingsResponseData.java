/*
 * Holds the settings values returned for a reset-settings request, paired with the outbound
 * request data it answers. Every setting setter first records its LbSetting key in
 * availableSettings and then stores the value. Each matching ...Available method only asks that
 * set whether the key was recorded, which lets a caller tell a setting filled in as false apart
 * from one never set, since unset booleans also read false. The quiet period is the exception: its
 * setter records nothing, and its availability depends on whether the stored Period reports itself
 * as null, starting from NullPeriod.INSTANCE.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.me;

import com.ralnebex.inno.lovestar.client.api.http.model.outbound.me.HttpOutboundResetSettingsRequestData;
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData;
import com.ralnebex.inno.lovestar.client.common.datamodel.LbSetting;
import com.ralnebex.inno.lovestar.client.core.model.base.NullPeriod;
import com.ralnebex.inno.lovestar.client.core.model.base.Period;
import com.ralnebex.inno.lovestar.client.core.model.me.MessageNotificationSetting;

import java.util.HashSet;
import java.util.Set;

import static com.ralnebex.inno.lovestar.client.common.datamodel.LbSetting.ACCEPT_VIBRATION_ENABLED;
import static com.ralnebex.inno.lovestar.client.common.datamodel.LbSetting.FINGER_KISS_WECHAT_REMIND_ENABLED;
import static com.ralnebex.inno.lovestar.client.common.datamodel.LbSetting.PRIVATE_CHAT_AUTO_LOAD_IMAGE;
import static com.ralnebex.inno.lovestar.client.common.datamodel.LbSetting.PRIVATE_CHAT_AUTO_LOAD_SOUND;
import static com.ralnebex.inno.lovestar.client.common.datamodel.LbSetting.PRIVATE_CHAT_AUTO_PLAY_ANIMATION;
import static com.ralnebex.inno.lovestar.client.common.datamodel.LbSetting.PRIVATE_CHAT_AUTO_SAVE_IMAGE;
import static com.ralnebex.inno.lovestar.client.common.datamodel.LbSetting.PRIVATE_CHAT_NOTIFICATION_SETTING;
import static com.ralnebex.inno.lovestar.client.common.datamodel.LbSetting.SOUND_NOTIFICATION_ENABLED;
import static com.ralnebex.inno.lovestar.client.common.datamodel.LbSetting.VIBRATE_NOTIFICATION_ENABLED;

public final class LbResetSettingsResponseData extends HttpInboundPacketData {
    /**
     * Keys of the settings whose setters have run; as a HashSet it holds a key once however often
     * the same setter is called, and nothing removes a key, so availability only goes from false
     * to true.
     */
    private final Set<LbSetting> availableSettings = new HashSet<>();
    private boolean acceptVibrationEnabled;
    private boolean fingerKissWechatRemindEnabled;
    private boolean messageSoundNotificationEnabled;
    private boolean messageVibrateNotificationEnabled;
    private boolean privateChatAutoLoadImage;
    private boolean privateChatAutoLoadSound;
    private boolean privateChatAutoPlayAnimation;
    private boolean privateChatAutoSaveImage;
    /**
     * Null until setPrivateChatNotificationSetting runs; check
     * isPrivateChatNotificationEnabledAvailable before relying on it.
     */
    private MessageNotificationSetting privateChatNotificationSetting;
    /**
     * Starts as NullPeriod.INSTANCE so isQuietPeriodAvailable reports false until a real period is
     * set.
     */
    private Period quietPeriod = NullPeriod.INSTANCE;
    /**
     * The request this response answers, fixed at construction and returned unchanged by
     * getRequestData.
     */
    private final HttpOutboundResetSettingsRequestData requestData;

    public LbResetSettingsResponseData(HttpOutboundResetSettingsRequestData requestData) {
        this.requestData = requestData;
    }

    public MessageNotificationSetting getPrivateChatNotificationSetting() {
        return privateChatNotificationSetting;
    }

    public void setPrivateChatNotificationSetting(MessageNotificationSetting privateChatNotificationSetting) {
        // The key is recorded even when the argument is null, so availability reports true for a
        // null notification setting.
        addAvailableSetting(PRIVATE_CHAT_NOTIFICATION_SETTING);
        this.privateChatNotificationSetting = privateChatNotificationSetting;
    }

    public Period getQuietPeriod() {
        return quietPeriod;
    }

    public void setQuietPeriod(Period quietPeriod) {
        // Unlike the other setters, this one adds no key to availableSettings; availability comes
        // from the period itself.
        this.quietPeriod = quietPeriod;
    }

    public HttpOutboundResetSettingsRequestData getRequestData() {
        return requestData;
    }

    public boolean isAcceptVibrationEnabled() {
        return acceptVibrationEnabled;
    }

    public void setAcceptVibrationEnabled(boolean acceptVibrationEnabled) {
        addAvailableSetting(ACCEPT_VIBRATION_ENABLED);
        this.acceptVibrationEnabled = acceptVibrationEnabled;
    }

    /**
     * Example: after setAcceptVibrationEnabled(false), isAcceptVibrationEnabled gives false and
     * this gives true; on a fresh object both give false.
     */
    public boolean isAcceptVibrationEnabledAvailable() {
        return isSettingAvailable(ACCEPT_VIBRATION_ENABLED);
    }

    public boolean isFingerKissWechatRemindEnabled() {
        return fingerKissWechatRemindEnabled;
    }

    public void setFingerKissWechatRemindEnabled(boolean fingerKissWechatRemindEnabled) {
        addAvailableSetting(FINGER_KISS_WECHAT_REMIND_ENABLED);
        this.fingerKissWechatRemindEnabled = fingerKissWechatRemindEnabled;
    }

    public boolean isFingerKissWechatRemindEnabledAvailable() {
        return isSettingAvailable(FINGER_KISS_WECHAT_REMIND_ENABLED);
    }

    public boolean isMessageSoundNotificationEnabled() {
        return messageSoundNotificationEnabled;
    }

    public void setMessageSoundNotificationEnabled(boolean messageSoundNotificationEnabled) {
        addAvailableSetting(SOUND_NOTIFICATION_ENABLED);
        this.messageSoundNotificationEnabled = messageSoundNotificationEnabled;
    }

    public boolean isMessageSoundNotificationEnabledAvailable() {
        return isSettingAvailable(SOUND_NOTIFICATION_ENABLED);
    }

    public boolean isMessageVibrateNotificationEnabled() {
        return messageVibrateNotificationEnabled;
    }

    public void setMessageVibrateNotificationEnabled(boolean messageVibrateNotificationEnabled) {
        addAvailableSetting(VIBRATE_NOTIFICATION_ENABLED);
        this.messageVibrateNotificationEnabled = messageVibrateNotificationEnabled;
    }

    public boolean isMessageVibrateNotificationEnabledAvailable() {
        return isSettingAvailable(VIBRATE_NOTIFICATION_ENABLED);
    }

    public boolean isPrivateChatAutoLoadImage() {
        return privateChatAutoLoadImage;
    }

    public void setPrivateChatAutoLoadImage(boolean privateChatAutoLoadImage) {
        addAvailableSetting(PRIVATE_CHAT_AUTO_LOAD_IMAGE);
        this.privateChatAutoLoadImage = privateChatAutoLoadImage;
    }

    public boolean isPrivateChatAutoLoadImageAvailable() {
        return isSettingAvailable(PRIVATE_CHAT_AUTO_LOAD_IMAGE);
    }

    public boolean isPrivateChatAutoLoadSound() {
        return privateChatAutoLoadSound;
    }

    public void setPrivateChatAutoLoadSound(boolean privateChatAutoLoadSound) {
        addAvailableSetting(PRIVATE_CHAT_AUTO_LOAD_SOUND);
        this.privateChatAutoLoadSound = privateChatAutoLoadSound;
    }

    public boolean isPrivateChatAutoLoadSoundAvailable() {
        return isSettingAvailable(PRIVATE_CHAT_AUTO_LOAD_SOUND);
    }

    public boolean isPrivateChatAutoPlayAnimation() {
        return privateChatAutoPlayAnimation;
    }

    public void setPrivateChatAutoPlayAnimation(boolean privateChatAutoPlayAnimation) {
        addAvailableSetting(PRIVATE_CHAT_AUTO_PLAY_ANIMATION);
        this.privateChatAutoPlayAnimation = privateChatAutoPlayAnimation;
    }

    public boolean isPrivateChatAutoPlayAnimationAvailable() {
        return isSettingAvailable(PRIVATE_CHAT_AUTO_PLAY_ANIMATION);
    }

    public boolean isPrivateChatAutoSaveImage() {
        return privateChatAutoSaveImage;
    }

    public void setPrivateChatAutoSaveImage(boolean privateChatAutoSaveImage) {
        addAvailableSetting(PRIVATE_CHAT_AUTO_SAVE_IMAGE);
        this.privateChatAutoSaveImage = privateChatAutoSaveImage;
    }

    public boolean isPrivateChatAutoSaveImageAvailable() {
        return isSettingAvailable(PRIVATE_CHAT_AUTO_SAVE_IMAGE);
    }

    /**
     * Reports whether setPrivateChatNotificationSetting has been called, since that setter is what
     * records PRIVATE_CHAT_NOTIFICATION_SETTING.
     */
    public boolean isPrivateChatNotificationEnabledAvailable() {
        return isSettingAvailable(PRIVATE_CHAT_NOTIFICATION_SETTING);
    }

    public boolean isQuietPeriodAvailable() {
        // Reads through getQuietPeriod and asks the period whether it is the null object; a
        // freshly built response gives false here.
        return !getQuietPeriod().isNull();
    }

    private void addAvailableSetting(LbSetting aSetting) {
        // Only the setting setters call this, so a key is present exactly when its setter has run
        // at least once.
        availableSettings.add(aSetting);
    }

    private boolean isSettingAvailable(LbSetting aSetting) {
        // Pure lookup in availableSettings; it never changes the set.
        return availableSettings.contains(aSetting);
    }
}
