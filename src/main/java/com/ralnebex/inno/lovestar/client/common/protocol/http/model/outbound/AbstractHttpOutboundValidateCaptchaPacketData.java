package com.ralnebex.inno.lovestar.client.common.protocol.http.model.outbound;

import com.ralnebex.inno.lovestar.client.core.model.misc.MobileNumber;

/**
 * Immutable pair of mobile number and captcha. The captcha is returned as stored, with no
 * empty-to-null conversion.
 */
public abstract class AbstractHttpOutboundValidateCaptchaPacketData {

    private final MobileNumber mobileNumber;

    private final String captcha;

    protected AbstractHttpOutboundValidateCaptchaPacketData(MobileNumber mobileNumber,
        String captcha) {
        this.mobileNumber = mobileNumber;
        this.captcha = captcha;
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
     * Getter method for property <tt>mobileNumber</tt>.
     *
     * @return property value of mobileNumber
     */
    public final MobileNumber getMobileNumber() {
        return mobileNumber;
    }
}
