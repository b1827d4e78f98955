/*
 * Runs phone-number sign-in: it requests a text or voice captcha, validates the code the user
 * enters, then logs in or registers, and finally fetches global config before signalling
 * navigation. Every request shows loading, goes through the repository, is switched to the main
 * thread by RxThreadSwitchUtil, and has its subscription registered in autoCancelCollection.
 * hasRegister is the shared state: sendGetCaptchaRequest sets it, and sendValidateCaptchaRequest
 * reads it twice, so a captcha must be requested before validation for the login path to be taken.
 * Results reach the UI only through the LiveData fields and the toast and loading helpers, and the
 * last successful number is stored and read back by getLastLoginNumber.
 */
package com.ralnebex.lovestar.modules.login

import androidx.lifecycle.MutableLiveData

import com.lanvevo.android.cache.AvqUtils
import com.lanvevo.android.cache.ContextUtils
import com.lanvevo.android.cache.UserDefaultUtils
import com.ralnebex.inno.lovestar.client.api.http.def.system.HttpValidateCaptchaProtocol
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.system.HttpOutboundGetCaptchaPacketData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.system.HttpOutboundRegisterPacketData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.system.HttpOutboundValidateCaptchaPacketData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.system.LbHttpOutboundLoginPacketData
import com.ralnebex.inno.lovestar.client.common.protocol.http.def.AbsHttpGetCaptchaProtocol
import com.ralnebex.inno.lovestar.client.common.protocol.http.model.inbound.AbsHttpInboundGetCaptchaPacketData
import com.ralnebex.inno.lovestar.client.core.model.misc.MobileNumberImpl
import com.ralnebex.inno.lovestar.client.core.model.system.DeviceType
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.config.HttpInboundGetNormalConfigPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.system.ValidateCaptchaResponseData
import com.ralnebex.lovestar.channel.AndroidChannel
import com.ralnebex.lovestar.common.base.BaseViewModel
import com.ralnebex.lovestar.common.rxjava.RxThreadSwitchUtil
import com.ralnebex.lovestar.common.rxjava.lifeCycle
import com.ralnebex.lovestar.common.utils.getDeviceId
import com.ralnebex.lovestar.common.utils.getDeviceMacAddress
import com.ralnebex.lovestar.modules.application.GrowingIOUtils
import com.ralnebex.lovestar.modules.usercenter.bean.GlobalConfigBean

class LoginViewModel : BaseViewModel<LoginRepository>() {
    /**
     * isTxtCaptcha is true only for the TEXT captcha type, and number is the mobile exactly as it
     * was passed in, without the country code.
     */
    data class SendCaptchaWrapper(val isSuccess: Boolean, val number: String, val isTxtCaptcha: Boolean)

    companion object {
        /**
         * Preference key under which the number is saved, written only after a successful login or
         * registration response.
         */
        private const val LAST_LOGIN_NUMBER = "LOVE_STAR_LAST_LOGIN_NUMBER"
    }

    override fun createRepository(): LoginRepository = LoginRepository()

    /**
     * Set only at the end of the chain, once the global config response has arrived.
     */
    val gotoNextPage: MutableLiveData<Boolean> = MutableLiveData()

    val sendCaptchaResultLiveData: MutableLiveData<SendCaptchaWrapper> = MutableLiveData()
    val validateCaptchaResultLiveData: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Set true when a non-text captcha is sent successfully, while a successful text captcha shows
     * a toast instead.
     */
    var showVoiceCaptchaSuccessTips = MutableLiveData<Boolean>()
    var lastLoginNumberLiveData: MutableLiveData<String> = MutableLiveData()

    // Taken from the captcha response; decides between login and registration.
    var hasRegister: Boolean = false
        /**
         * Only a successful captcha response of the expected type changes this, so it stays false,
         * leading to the REGISTER path, until such a response arrives.
         */
        private set

    /**
     * When nothing has been saved under the key, loadString yields null and the LiveData is left
     * unchanged.
     */
    fun getLastLoginNumber() {
        UserDefaultUtils.loadString(LAST_LOGIN_NUMBER)?.let {
            lastLoginNumberLiveData.value = it
        }
    }

    fun sendGetCaptchaRequest(countryCode: Int, mobile: String, captchaType: AbsHttpGetCaptchaProtocol.CaptchaType) {
        showLoading()
        val reqObj = HttpOutboundGetCaptchaPacketData(MobileNumberImpl(countryCode, mobile), captchaType)
        val disposable = repository.sendGetCaptchaRequest(reqObj)
            .compose(RxThreadSwitchUtil.observableThreadToMain())
            .subscribe {
                hideLoading()
                // Any captcha type other than TEXT is treated as voice for the success feedback.
                val isTxtCaptcha = (captchaType == AbsHttpGetCaptchaProtocol.CaptchaType.TEXT)
                // Posted before the cast below, so the UI receives the outcome even when the
                // response is not AbsHttpInboundGetCaptchaPacketData, in which case hasRegister
                // and the tips are left untouched.
                sendCaptchaResultLiveData.value =
                    SendCaptchaWrapper(it.isOperationSuccessful, mobile, isTxtCaptcha)
                val respObj: AbsHttpInboundGetCaptchaPacketData =
                    it as? AbsHttpInboundGetCaptchaPacketData ?: return@subscribe
                if (it.isOperationSuccessful) {
                    hasRegister = respObj.isHasRegistered
                    if (isTxtCaptcha) {
                        showToast.value = "短信验证码已发送"
                    } else {
                        showVoiceCaptchaSuccessTips.value = true
                    }
                } else {
                    showToast.value = it.tipMsg
                }
            }
        disposable.lifeCycle(autoCancelCollection)
    }

    fun sendValidateCaptchaRequest(countryCode: Int, mobile: String, captcha: String) {
        showLoading()
        // For example, hasRegister true from an earlier captcha response sends LOGIN, and the
        // default false sends REGISTER.
        val type = if (hasRegister) HttpValidateCaptchaProtocol.RequestType.LOGIN
        else HttpValidateCaptchaProtocol.RequestType.REGISTER
        val reqObj = HttpOutboundValidateCaptchaPacketData(
            MobileNumberImpl(countryCode, mobile),
            captcha,
            type
        )
        val disposable = repository.sendValidateCaptchaRequest(reqObj)
            .compose(RxThreadSwitchUtil.observableThreadToMain())
            .subscribe {
                val resultData: ValidateCaptchaResponseData =
                    it as? ValidateCaptchaResponseData ?: return@subscribe
                // Both the transport-level result and the captcha check must succeed, and either
                // one false reports false and shows the server tip.
                if (!it.isOperationSuccessful || !resultData.isValidateSuccess) {
                    hideLoading()
                    validateCaptchaResultLiveData.value = false
                    showToast.value = it.tipMsg
                    return@subscribe
                }
                // The values come from the request echoed in the response, not from this method's
                // parameters, and this local countryCode shadows the parameter.
                val countryCode = resultData.requestData.mobileNumber.countryCode
                val number = resultData.requestData.mobileNumber.number
                val captchaResult = resultData.requestData.captcha
                // Loading stays visible from here on, until a failure branch or the global config
                // response hides it.
                if (hasRegister) {
                    sendLoginRequest(countryCode, number, captchaResult)
                } else {
                    sendRegisterRequest(countryCode, number, captchaResult)
                }
            }
        disposable.lifeCycle(autoCancelCollection)
    }

    /**
     * The argument order differs from sendRegisterRequest (device version before device name
     * here), so each positional list must follow its own packet constructor.
     */
    private fun sendLoginRequest(areaCode: Int, num: String, captcha: String) {
        val requestData = LbHttpOutboundLoginPacketData(
            MobileNumberImpl(areaCode, num),
            captcha,
            AvqUtils.context.deviceVersion,
            AvqUtils.context.deviceName,
            DeviceType.ANDROID,
            getDeviceId(ContextUtils.getSharedContext()),
            getDeviceMacAddress(ContextUtils.getSharedContext()),
            ""
        )
        val disposable = repository.sendLoginRequest(requestData)
            .compose(RxThreadSwitchUtil.observableThreadToMain())
            .subscribe {
                if (!it.isOperationSuccessful) {
                    hideLoading()
                    showToast.value = it.tipMsg
                } else {
                    // The number is saved before the config fetch, so it persists even if that
                    // later request yields nothing.
                    UserDefaultUtils.saveString(LAST_LOGIN_NUMBER, num)
                    GrowingIOUtils.registerUserId()
                    sendRequestGlobalConfig()
                }
            }
        disposable.lifeCycle(this.autoCancelCollection)
    }

    /**
     * Channel id is sent only on registration, and the four trailing nulls leave the remaining
     * packet fields unset.
     */
    private fun sendRegisterRequest(areaCode: Int, num: String, captcha: String) {
        val requestData = HttpOutboundRegisterPacketData(
            MobileNumberImpl(areaCode, num),
            captcha,
            DeviceType.ANDROID,
            AvqUtils.context.deviceName,
            AvqUtils.context.deviceVersion,
            getDeviceId(ContextUtils.getSharedContext()),
            "",
            getDeviceMacAddress(ContextUtils.getSharedContext()),
            AndroidChannel.getInstance().channelId,
            null,
            null,
            null,
            null
        )
        val disposable = repository.sendRegisterRequest(requestData)
            .compose(RxThreadSwitchUtil.observableThreadToMain())
            .subscribe {
                if (!it.isOperationSuccessful) {
                    hideLoading()
                    showToast.value = it.tipMsg
                } else {
                    // Same success handling as login, so both paths end in
                    // sendRequestGlobalConfig.
                    UserDefaultUtils.saveString(LAST_LOGIN_NUMBER, num)
                    GrowingIOUtils.registerUserId()
                    sendRequestGlobalConfig()
                }
            }
        disposable.lifeCycle(this.autoCancelCollection)
    }

    private fun sendRequestGlobalConfig() {
        val disposable = repository.sendRequestGlobalConfig()
            .compose(RxThreadSwitchUtil.observableThreadToMain())
            .subscribe {
                hideLoading()
                // postValue queues delivery to the main thread, so observers run after this
                // callback, and thus after setGlobalConfig has stored the values.
                gotoNextPage.postValue(true)
                setGlobalConfig(it)
            }
        disposable.lifeCycle(autoCancelCollection)
    }

    private fun setGlobalConfig(it: HttpInboundGetNormalConfigPacketData) {
        // Writes into the shared GlobalConfigBean object, overwriting whatever an earlier fetch
        // stored.
        with(GlobalConfigBean) {
            this.customerNumber = it.qq
            this.maxLimitUploadSize = it.limitUploadSize
            this.normalLimitUploadSize = it.maxNormalUploadSize

            this.statisticsRecordLimit = it.statisticsConfig.recordLimit
            // The interval is multiplied by 1000 as a Long, so 30 becomes 30000L.
            this.statisticsRequestInterval = it.statisticsConfig.requestInterval * 1000L
        }
    }
}
