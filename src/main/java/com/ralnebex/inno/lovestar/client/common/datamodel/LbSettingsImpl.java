/*
 * Holds in-memory private-chat and notification preferences behind the LbSettings interface. Every
 * private-chat auto option and accept-vibration starts true, and the finger-kiss reminder starts
 * false. Notifications start ENABLED and the room settings start as an empty list. The setters
 * store values directly, with no validation and no locking.
 */
package com.ralnebex.inno.lovestar.client.common.datamodel;

import com.ralnebex.inno.lovestar.client.baseapi.common.model.ServerPrivateChatRoomSettingsData;
import com.ralnebex.inno.lovestar.client.common.datamodel.user.AbsSettings;
import com.ralnebex.inno.lovestar.client.common.datamodel.user.LbSettings;
import com.ralnebex.inno.lovestar.client.core.model.me.MessageNotificationSetting;

import java.util.Collections;
import java.util.List;

public final class LbSettingsImpl extends AbsSettings implements LbSettings {
    private boolean privateChatAutoLoadImage = true;
    private boolean privateChatAutoLoadSound = true;
    private boolean privateChatAutoSaveImage = true;
    private boolean privateChatAutoPlayAnimation = true;
    private boolean acceptVibrationEnabled = true;
    private boolean fingerKissWechatRemindEnabled = false;

    private MessageNotificationSetting privateChatNotificationSetting = MessageNotificationSetting.ENABLED;
    /**
     * The default is Collections.emptyList, which cannot be modified. The setter may replace it
     * with any list, including null.
     */
    private List<ServerPrivateChatRoomSettingsData> privateChatRoomSettingsDataList = Collections.emptyList();

    /**
     * Defaults come from the field initializers, not from this constructor.
     */
    public LbSettingsImpl() {
    }

    @Override
    public MessageNotificationSetting getPrivateChatNotificationSetting() {
        return privateChatNotificationSetting;
    }

    @Override
    public void setPrivateChatNotificationSetting(MessageNotificationSetting setting) {
        // Stored as given; null is not rejected.
        this.privateChatNotificationSetting = setting;
    }

    @Override
    public List<ServerPrivateChatRoomSettingsData> getPrivateChatRoomSettingsDataList() {
        return privateChatRoomSettingsDataList;
    }

    @Override
    public void setPrivateChatRoomSettingsDataList(List<ServerPrivateChatRoomSettingsData> roomSettingsDataList) {
        // The caller's list object itself is kept, so later changes the caller makes to it show
        // through the getter.
        this.privateChatRoomSettingsDataList = roomSettingsDataList;
    }

    @Override
    public boolean isAcceptVibrationEnabled() {
        return acceptVibrationEnabled;
    }

    @Override
    public void setAcceptVibrationEnabled(boolean enabled) {
        acceptVibrationEnabled = enabled;
    }

    @Override
    public boolean isFingerKissWeChatRemindEnabled() {
        return fingerKissWechatRemindEnabled;
    }

    @Override
    public void setFingerKissWeChatRemindEnabled(boolean enabled) {
        fingerKissWechatRemindEnabled = enabled;
    }

    @Override
    public boolean isPrivateChatAutoLoadImage() {
        return privateChatAutoLoadImage;
    }

    @Override
    public void setPrivateChatAutoLoadImage(boolean enabled) {
        privateChatAutoLoadImage = enabled;
    }

    @Override
    public boolean isPrivateChatAutoLoadSound() {
        return privateChatAutoLoadSound;
    }

    @Override
    public void setPrivateChatAutoLoadSound(boolean enabled) {
        privateChatAutoLoadSound = enabled;
    }

    @Override
    public boolean isPrivateChatAutoPlayAnimation() {
        return privateChatAutoPlayAnimation;
    }

    @Override
    public void setPrivateChatAutoPlayAnimation(boolean enabled) {
        privateChatAutoPlayAnimation = enabled;
    }

    @Override
    public boolean isPrivateChatAutoSaveImage() {
        return privateChatAutoSaveImage;
    }

    @Override
    public void setPrivateChatAutoSaveImage(boolean enabled) {
        privateChatAutoSaveImage = enabled;
    }
}
