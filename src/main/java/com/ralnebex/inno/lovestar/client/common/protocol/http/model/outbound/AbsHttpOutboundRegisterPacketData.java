package com.ralnebex.inno.lovestar.client.common.protocol.http.model.outbound;

import com.google.common.base.Optional;
import com.google.common.base.Strings;
import com.ralnebex.inno.lovestar.client.core.model.misc.MobileNumber;
import com.ralnebex.inno.lovestar.client.core.model.system.DeviceType;
import com.ralnebex.inno.lovestar.client.core.model.user.Gender;

/**
 * Immutable registration fields, all stored as given. The Optional getters report null as absent,
 * and for the avatar URL and invitation code an empty string is also reported as absent.
 */
public abstract class AbsHttpOutboundRegisterPacketData {

    private final MobileNumber mobileNumber;
    private final String nickname;
    private final String avatarUrlExPfx;

    private final String captcha;
    private final String os;
    private final DeviceType deviceType;
    private final String deviceInformation;
    /**
     * A primitive, so the channel id always has a value, 0 when none is meaningful.
     */
    private final int channelId;
    private final String invitationCode;
    private final String imei;
    private final String macAddress;
    private final String advertisingIdentifier;
    private final Gender gender;
    /**
     * Boxed so that null can mean no birthday was given. getBirthday reports null as absent.
     */
    private final Long birthday;

    protected AbsHttpOutboundRegisterPacketData(MobileNumber mobileNumber,
                                                String nickname,
                                                String avatarUrlExPfx,
                                                String captcha,
                                                String os,
                                                DeviceType deviceType,
                                                String deviceInformation,
                                                int channelId,
                                                String invitationCode,
                                                String imei,
                                                String macAddress,
                                                String advertisingIdentifier,
                                                Gender gender,
                                                Long birthday) {
        this.mobileNumber = mobileNumber;
        this.nickname = nickname;
        this.avatarUrlExPfx = avatarUrlExPfx;
        this.captcha = captcha;
        this.os = os;
        this.deviceType = deviceType;
        this.deviceInformation = deviceInformation;
        this.channelId = channelId;
        this.invitationCode = invitationCode;
        this.imei = imei;
        this.macAddress = macAddress;
        this.advertisingIdentifier = advertisingIdentifier;
        this.gender = gender;
        this.birthday = birthday;
    }

    /**
     * Getter method for property <tt>advertisingIdentifier</tt>.
     *
     * @return property value of advertisingIdentifier
     */
    public final String getAdvertisingIdentifier() {
        return advertisingIdentifier;
    }

    /**
     * Getter method for property <tt>avatarUrlExPfx</tt>.
     *
     * @return property value of avatarUrlExPfx
     */
    public final Optional<String> getAvatarUrlExPfx() {
        // Empty becomes absent as well as null, so a present value is never an empty string.
        return Optional.fromNullable(Strings.emptyToNull(avatarUrlExPfx));
    }

    /**
     * Not final, unlike most getters here, so subclasses may override it. The same holds for
     * getGender and getInvitationCode.
     */
    public Optional<Long> getBirthday() {
        return Optional.fromNullable(birthday);
    }

    /**
     * Getter method for property <tt>captcha</tt>.
     *
     * @return property value of captcha
     */
    public final String getCaptcha() {
        return captcha;
    }

    /**
     * Getter method for property <tt>channelId</tt>.
     *
     * @return property value of channelId
     */
    public final int getChannelId() {
        return channelId;
    }

    /**
     * Getter method for property <tt>deviceInformation</tt>.
     *
     * @return property value of deviceInformation
     */
    public final String getDeviceInformation() {
        return deviceInformation;
    }

    /**
     * Getter method for property <tt>deviceType</tt>.
     *
     * @return property value of deviceType
     */
    public final DeviceType getDeviceType() {
        return deviceType;
    }

    public Optional<Gender> getGender() {
        return Optional.fromNullable(gender);
    }

    /**
     * Getter method for property <tt>imei</tt>.
     *
     * @return property value of imei
     */
    public final String getImei() {
        return imei;
    }

    public Optional<String> getInvitationCode() {
        // An empty invitation code is reported as absent, the same as null.
        return Optional.fromNullable(Strings.emptyToNull(invitationCode));
    }

    /**
     * Getter method for property <tt>macAddress</tt>.
     *
     * @return property value of macAddress
     */
    public final String getMacAddress() {
        return macAddress;
    }

    /**
     * Getter method for property <tt>mobileNumber</tt>.
     *
     * @return property value of mobileNumber
     */
    public final MobileNumber getMobileNumber() {
        return mobileNumber;
    }

    /**
     * Getter method for property <tt>nickname</tt>.
     *
     * @return property value of nickname
     */
    public final Optional<String> getNickname() {
        // Only null counts as absent here. An empty nickname is returned as present.
        return Optional.fromNullable(nickname);
    }

    /**
     * Getter method for property <tt>os</tt>.
     *
     * @return property value of os
     */
    public final String getOs() {
        return os;
    }

    /**
     * False only for DeviceType.UNKNOWN. A null device type compares unequal, so it counts as
     * available.
     */
    public final boolean isDeviceTypeAvailable() {
        return (DeviceType.UNKNOWN != getDeviceType());
    }
}
