package com.ralnebex.inno.lovestar.client.common.protocol.http.model.outbound;

import com.ralnebex.inno.lovestar.client.common.protocol.http.def.AbsHttpGetCaptchaProtocol;
import com.ralnebex.inno.lovestar.client.core.model.misc.MobileNumber;

/**
 * Immutable pair of mobile number and captcha type for a captcha request.
 */
public abstract class AbsHttpOutboundGetCaptchaPacketData {

    private final MobileNumber mobileNumber;

    private final AbsHttpGetCaptchaProtocol.CaptchaType captchaType;

    /**
     * Both arguments are stored as given, with no null check.
     */
    protected AbsHttpOutboundGetCaptchaPacketData(MobileNumber mobileNumber,
        AbsHttpGetCaptchaProtocol.CaptchaType captchaType) {
        this.mobileNumber = mobileNumber;
        this.captchaType = captchaType;
    }

    /**
     * Getter method for property <tt>captchaType</tt>.
     *
     * @return property value of captchaType
     */
    public final AbsHttpGetCaptchaProtocol.CaptchaType getCaptchaType() {
        return captchaType;
    }

    /**
     * Getter method for property <tt>mobileNumber</tt>.
     *
     * @return property value of mobileNumber
     */
    public final MobileNumber getMobileNumber() {
        return mobileNumber;
    }
}
