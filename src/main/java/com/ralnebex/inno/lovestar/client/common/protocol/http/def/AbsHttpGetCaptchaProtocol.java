/*
 * Constants for the captcha-request HTTP call: the relative URL path, the captcha type sent as an
 * int, the numeric result codes a response may carry, and the outbound parameter key names.
 * Nothing here is instantiated directly; the nested holders only have protected constructors.
 */
package com.ralnebex.inno.lovestar.client.common.protocol.http.def;

public abstract class AbsHttpGetCaptchaProtocol {

    public static final String URL = "v1/usr/sndcd";

    /**
     * getValue gives TEXT as 1 and VOICE as 2; there is no lookup from an int back to a constant.
     */
    public enum CaptchaType {

        TEXT(1),
        VOICE(2);

        private final int value;

        CaptchaType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Codes are plain ints rather than an enum, so a code matching none of them still compares
     * without error and must be handled by the caller.
     */
    public static class Result {
        /**
         * 成功.
         */
        public static final int SUCCEED = 0;
        /**
         * 参数非法.
         */
        public static final int ILLEGAL_ARGUMENT = 5;
        /**
         * 失败.
         */
        public static final int FAILURE = 1;

        /**
         * 发送验证码用户不存在
         */
        public final static int USER_NOT_EXIST = 2001;

        /**
         * 手机号非法.
         */
        public static final int ILLEGAL_MOBILE_NUMBER = 2005;

        /**
         * 用户已删除.
         */
        public static final int USER_HAS_BEEN_REMOVED = 2007;

        /**
         * 1. Captcha text length doesn't match.
         */
        public static final int INCORRECT_CAPTCHA_LENGTH = 101;
        /**
         * 2. Phone number invoking API exceeds maximum request limit per day.
         */
        public static final int MAXIMUM_REQUEST_PER_DAY_REACHED = 102;
        /**
         * 3. Phone number invoking is too frequently.
         */
        public static final int REQUEST_TOO_FREQUENTLY = 103;
        /**
         * 4. Phone number validation is trying too many times.
         */
        public static final int VALIDATE_TOO_MANY_TIMES = 104;

        /**
         * Protected, so the holder can be extended but not created freely from outside its
         * package.
         */
        protected Result() {
        }
    }

    /**
     * Parameter names for the outgoing request; each value is sent under its key.
     */
    public static class Outbound {

        public static final String MOBILE_NUMBER = "mid";

        public static final String COUNTRY_CODE = "cc";

        public static final String CAPTCHA_TYPE = "smstp";

        protected Outbound() {
        }
    }
}
