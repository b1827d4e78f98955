package com.ralnebex.inno.lovestar.client.common.protocol.http.model.outbound;

import com.google.common.base.Strings;
import com.ralnebex.inno.lovestar.client.core.model.misc.MobileNumber;
import com.ralnebex.inno.lovestar.client.core.model.system.DeviceType;

/**
 * Immutable login fields. The constructor stores every argument as given, with no null or empty
 * checks.
 */
public abstract class AbsHttpOutboundLoginPacketData {

    private final MobileNumber mobileNumber;

    /**
     * May be null or empty. Test with isCaptchaAvailable before relying on it.
     */
    private final String captcha;
    private final String os;
    private final String deviceModel;
    private final DeviceType deviceType;

    protected AbsHttpOutboundLoginPacketData(MobileNumber mobileNumber,
                                             String captcha,
                                             String os,
                                             String deviceModel,
                                             DeviceType deviceType) {
        this.mobileNumber = mobileNumber;
        this.captcha = captcha;
        this.os = os;
        this.deviceModel = deviceModel;
        this.deviceType = deviceType;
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
     * Getter method for property <tt>deviceModel</tt>.
     *
     * @return property value of deviceModel
     */
    public final String getDeviceModel() {
        return deviceModel;
    }

    /**
     * Getter method for property <tt>deviceType</tt>.
     *
     * @return property value of deviceType
     */
    public final DeviceType getDeviceType() {
        return deviceType;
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
     * Getter method for property <tt>os</tt>.
     *
     * @return property value of os
     */
    public final String getOs() {
        return os;
    }

    /**
     * True only for a captcha that is neither null nor empty. An empty string counts as missing.
     */
    public final boolean isCaptchaAvailable() {
        return !Strings.isNullOrEmpty(getCaptcha());
    }
}
